/*
 * Robolectric tests of log in, register, Facebook login, forgot password and log out. Each test
 * starts from a reset BackendServer with the intro already marked as seen. Screens are built one
 * at a time: a click records the started intent, the test builds the next activity from it, and
 * receiveResult hands a screen's result back to the screen that opened it, as the system would.
 * The main and loginIntent fields are set by launch and loginScreen, so those must run before
 * header or any result passing that uses them. Assertions check both the UI and what the backend
 * recorded or still holds.
 */
package com.caldavan.ganggartoonandroid.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldavan.ganggartoonandroid.Recorder;
import com.caldavan.ganggartoonandroid.activity.login.forgot.ForgotPasswordActivity;
import com.caldavan.ganggartoonandroid.activity.login.register.RegisterActivity;
import com.caldavan.ganggartoonandroid.activity.main.MainActivity;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.facebook.FacebookActivity;
import com.moviestorerose.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Log in, register, Facebook login, forgot password and log out, from the main screen's drawer
 * through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer backend;
    private MainActivity main;
    private Intent loginIntent;

    @Before
    public void setUp() {
        backend = Recorder.backend();
        // Marks the intro as seen, so Recorder.launch lands on the main screen without the intro
        // fragment over it.
        UserPrefs.getInstance().setFirstTimeLaunch(false);
    }

    private MainActivity launch() {
        main = Recorder.launch();
        return main;
    }

    /** The drawer header's login button opens the login screen for result 1. */
    private Activity loginScreen() {
        main.findViewById(R.id.activity_main_tv_login).performClick();
        // Login must be started for result with request code 1; its intent is kept so the login
        // result can later be fed back to main.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        loginIntent = started.intent;
        return Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Fails unless the next started activity is of the expected type, then builds and sets up
        // that type from the recorded intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sets the text directly without key events; text watchers still see the change.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void logIn(Activity login, String email, String password) {
        type(login, R.id.login_edt_email, email);
        type(login, R.id.login_edt_password, password);
        login.findViewById(R.id.login_btn_login).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String header(int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    private static String dialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_info_tv_desc);
    }

    private static CharSequence error(Activity screen, int id) {
        // getError is null when the field has no error set, which the tests use to show that a
        // field passed validation.
        return ((TextView) screen.findViewById(id)).getError();
    }

    @Test
    public void demoUserLogsInFromTheDrawerAndTheHeaderShowsTheTimeLeft() {
        // Subscription time in seconds: 172800 + 10800 + 240 + 30 = 183870, that is 2 days, 3
        // hours, 4 minutes and 30 seconds, so the header must start with the remain title, " 2 ",
        // the day word and " 3 ".
        backend.setSubscription(BackendServer.DEMO_EMAIL, 2 * 86400 + 3 * 3600 + 4 * 60 + 30);
        launch();
        Activity login = loginScreen();
        logIn(login, BackendServer.DEMO_EMAIL, BackendServer.DEMO_PASSWORD);
        Recorder.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Delivers the login result to main for request 1, after which the drawer header fills in
        // with the remaining time.
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
        Recorder.until(() -> header(R.id.activity_main_tv_remain_day).length() > 0);
        assertEquals(BackendServer.DEMO_EMAIL, header(R.id.activity_main_username));
        assertTrue(header(R.id.activity_main_tv_remain_day).startsWith(main.getString(R.string.remain_title)
                + " 2 " + main.getString(R.string.remain_day) + " 3 "));
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_tv_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_drawer_menu_logout).getVisibility());
        // The first subscription request must carry the demo user's backend token in the
        // G-Authorization header.
        assertEquals(backend.tokenOf(BackendServer.DEMO_EMAIL),
                backend.requests("/v1/user/isSubscription").get(0).getHeader("G-Authorization"));
    }

    @Test
    public void badFieldsAreMarkedAndAWrongPasswordShowsTheLoginError() {
        launch();
        Activity login = loginScreen();
        // With both fields empty, both errors are set and no request is sent.
        logIn(login, "", "");
        assertEquals(login.getString(R.string.email_invalid), error(login, R.id.login_edt_email));
        assertEquals(login.getString(R.string.password_required), error(login, R.id.login_edt_password));
        // A malformed email alone is refused: its error stays, the password error is cleared, and
        // /v1/user/auth is still untouched after both attempts.
        logIn(login, "not-an-email", "secret");
        assertEquals(login.getString(R.string.email_invalid), error(login, R.id.login_edt_email));
        assertNull(error(login, R.id.login_edt_password));
        assertTrue(backend.requests("/v1/user/auth").isEmpty());

        // Valid input with a wrong password reaches the backend; the login error dialog shows, the
        // screen stays open and no token is stored.
        logIn(login, BackendServer.DEMO_EMAIL, "wrong");
        Recorder.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(login.getString(R.string.login_error), dialogText());
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.getInstance().hasUserToken());
    }

    @Test
    public void newUserRegistersThenLogsIn() {
        launch();
        Activity login = loginScreen();
        login.findViewById(R.id.login_tv_register).performClick();
        // Register is started for result from login; its result code and intent are passed back to
        // login below.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        Activity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        type(register, R.id.register_edt_email, "new@example.com");
        type(register, R.id.register_edt_password, "pass5678");
        register.findViewById(R.id.register_btn_register).performClick();
        Recorder.until(register::isFinishing);

        // The register result shows the success dialog on login; the same credentials then log in,
        // and the stored email is the new address.
        shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(login.getString(R.string.register_success), dialogText());
        logIn(login, "new@example.com", "pass5678");
        Recorder.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("new@example.com", UserPrefs.getInstance().getEmail());
    }

    @Test
    public void aTakenEmailIsRefusedOnTheRegisterScreen() {
        // Built without an intent and without a main screen; the backend refuses the existing demo
        // email, and the screen stays open with its message.
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_edt_email, BackendServer.DEMO_EMAIL);
        type(register, R.id.register_edt_password, "other");
        register.findViewById(R.id.register_btn_register).performClick();
        Recorder.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("This email address is already registered", dialogText());
        assertFalse(register.isFinishing());
    }

    @Test
    public void facebookButtonsStartTheSdkLoginScreen() {
        launch();
        Activity login = loginScreen();
        // The login screen's Facebook button starts FacebookActivity.
        login.findViewById(R.id.login_btn_facebook).performClick();
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The register screen's Facebook choice comes back to the login screen, which starts it too.
        login.findViewById(R.id.login_tv_register).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        Activity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        register.findViewById(R.id.register_btn_facebook).performClick();
        shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordChecksTheEmailThenShowsTheServersAnswer() {
        launch();
        Activity login = loginScreen();
        login.findViewById(R.id.login_tv_forgot_password).performClick();
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        // "nobody@" fails the check on the device, so the invalid-email dialog shows; it is
        // dismissed so that the later wait can tell when a new dialog is up.
        type(forgot, R.id.activity_forgot_edt_name, "nobody@");
        forgot.findViewById(R.id.activity_forgot_create_user_li).performClick();
        assertEquals(forgot.getString(R.string.email_invalid), dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        type(forgot, R.id.activity_forgot_edt_name, BackendServer.DEMO_EMAIL);
        forgot.findViewById(R.id.activity_forgot_create_user_li).performClick();
        // Waits on isShowing rather than on non-null, because the dismissed dialog remains the
        // latest until the server's answer opens a new one.
        Recorder.until(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("A password reset link has been sent to " + BackendServer.DEMO_EMAIL, dialogText());
        // Exactly one forgot-password request reached the backend, and Ok on the answer dialog
        // finishes the screen.
        assertEquals(1, backend.requests("/v1/user/forgotpassword").size());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_ll_ok).performClick();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void logoutAsksThenClearsTheUserAndTellsTheServer() {
        // A signed-in state is put straight into UserPrefs with a real backend token, so the
        // launch opens main already logged in.
        String token = backend.tokenOf(BackendServer.DEMO_EMAIL);
        UserPrefs.getInstance().setUserToken(token);
        UserPrefs.getInstance().setEmail(BackendServer.DEMO_EMAIL);
        launch();
        main.findViewById(R.id.btn_drawer_menu_logout).performClick();
        // Logout asks first in a two-button dialog, and the request is sent after its Ok.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(main.getString(R.string.logout_confirm), text(dialog, R.id.dialog_two_button_tv_desc));
        dialog.findViewById(R.id.dialog_two_button_ll_ok).performClick();
        Recorder.until(() -> !backend.requests("/v1/user/logout").isEmpty());

        assertEquals(token, backend.requests("/v1/user/logout").get(0).getHeader("G-Authorization"));
        // The server drops the token, the app clears the token and email, and the drawer goes back
        // to its logged-out look.
        assertNull(backend.tokenOf(BackendServer.DEMO_EMAIL));
        assertNull(UserPrefs.getInstance().getUserToken());
        assertNull(UserPrefs.getInstance().getEmail());
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_tv_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_username).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_drawer_menu_logout).getVisibility());
    }
}
