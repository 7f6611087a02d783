package com.caldavan.ganggartoonandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.caldavan.ganggartoonandroid.activity.main.MainActivity;
import com.caldavan.ganggartoonandroid.activity.splashscreen.SplashScreenActivity;

import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test support: the waiting, resetting and launching that tests against the backend stand-in need.
 */
public class Recorder {
    /**
     * Runs the main looper, its clock going on 50 ms a round, until the condition holds (Retrofit
     * answers on the main thread).
     */
    public static void until(BooleanSupplier condition) {
        // The limit is wall time, not looper time, because replies come from network threads that
        // looper time does not advance.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the looper clock 50 ms so delayed posts such as the splash delay
            // run. The 5 ms sleep lets the network threads catch up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the last round posted for the current time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resets the backend stand-in, points the app at it and drops the app's singletons that the
     * previous test's application left behind.
     */
    public static BackendServer backend() {
        BackendServer server = BackendServer.start();
        // Dropped so that the next getInstance rebuilds them for this test's application and
        // server.
        clear(UserPrefs.class, "instance");
        clear(RetrofitClient.class, "instance");
        return server;
    }

    /**
     * Starts the app from its launcher activity and follows the splash screen to the main screen.
     */
    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class, mainIntent()).setup().get();
    }

    /**
     * Starts the splash screen from the launcher and returns the intent it opens the main screen
     * with, for tests that drive the main screen's lifecycle themselves.
     */
    public static Intent mainIntent() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.moviestorerose.activity", SplashScreenActivity.class.getName());
        // Launched with the launcher intent, as the system starts the app.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * The main screen as the system gives it back after the app's process was killed in the
     * background: the screen stops and saves its state, and a new one is made from that state.
     */
    public static MainActivity restore(MainActivity main) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(main);
        host.callActivityOnStop(main);
        Bundle state = new Bundle();
        host.callActivityOnSaveInstanceState(main, state);
        // The state makes a round trip through a Parcel so that anything that cannot be parcelled
        // fails here, as it would after a real process death.
        Parcel kept = Parcel.obtain();
        state.writeToParcel(kept, 0);
        kept.setDataPosition(0);
        state = Bundle.CREATOR.createFromParcel(kept);
        // Without the app's loader, app Parcelables in the state, such as BundleSavedState, could
        // not be rebuilt.
        state.setClassLoader(main.getClassLoader());
        return Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            // A static field, so no target object is needed.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
