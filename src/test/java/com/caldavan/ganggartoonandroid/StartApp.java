/*
 * A single Robolectric run on a fixed 360x640 dp xhdpi screen with native graphics. It resets the
 * backend, launches through the splash screen to MainActivity, and waits until more than eight
 * distinct texts are visible. It then prints the activity, the title of the selected bottom tab
 * and those texts, and saves a PNG of the decor view. The texts helper walks the view tree
 * depth-first into a LinkedHashSet, so the printed texts keep the order in which they were found,
 * without repeats.
 */
package com.caldavan.ganggartoonandroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldavan.ganggartoonandroid.activity.main.MainActivity;
import com.moviestorerose.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The start: runs the app in Robolectric from its launcher activity against the backend
 * stand-in, prints what the main screen shows and saves a screenshot to target/start.png.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        Recorder.backend();
        MainActivity main = Recorder.launch();
        // More than 8 texts is the readiness test; a new set is built on each poll, so texts that
        // have left the screen are not counted.
        Recorder.until(() -> texts(main.getWindow().getDecorView(), new LinkedHashSet<>()).size() > 8);

        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        System.out.println("Activity: " + main.getClass().getSimpleName());
        System.out.println("Tab: " + tabs.getMenu().findItem(tabs.getSelectedItemId()).getTitle());
        System.out.println("Shows: " + texts(main.getWindow().getDecorView(), new LinkedHashSet<>()));

        View screen = main.getWindow().getDecorView();
        // An ARGB_8888 bitmap the size of the laid-out decor view; quality 100 is ignored for PNG,
        // which is lossless.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * The texts of the views that are on screen.
     */
    private static Set<String> texts(View view, Set<String> found) {
        // A view counts only when it is VISIBLE and getGlobalVisibleRect finds part of it on
        // screen; a group that fails this skips its whole subtree, and empty texts are left out.
        if (view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect())) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                found.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), found);
                }
            }
        }
        return found;
    }
}
