/*
 * Robolectric tests open the redeem, purchase and settings screens from MainActivity's drawer and
 * check what they send to a BackendServer and what they show. setUp gets a fresh backend per test
 * and clears the first-launch flag. Each test then calls launch with the token it needs, which
 * also sets the demo email and starts the activity. open clicks a drawer item and waits for the
 * fragment tagged "MainFragment", which the tests check by type. In the purchase test,
 * NotingBilling replaces the activity's billing processor and records what the activity asks of
 * the library.
 */
package com.caldavan.ganggartoonandroid.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.caldavan.ganggartoonandroid.Recorder;
import com.caldavan.ganggartoonandroid.activity.login.LoginActivity;
import com.caldavan.ganggartoonandroid.activity.main.payment.PaymentFragment;
import com.caldavan.ganggartoonandroid.activity.main.redeem.RedeemFragment;
import com.caldavan.ganggartoonandroid.activity.main.setting.SettingFragment;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;
import com.moviestorerose.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Redeem, purchase and settings, opened from the main screen's drawer against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private BackendServer backend;
    /**
     * Set by launch; redeemBroughtBackFromSavedState replaces it with the restored activity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        backend = Recorder.backend();
        UserPrefs.getInstance().setFirstTimeLaunch(false);
    }

    private void launch(String token) {
        UserPrefs.getInstance().setUserToken(token);
        UserPrefs.getInstance().setEmail(BackendServer.DEMO_EMAIL);
        main = Recorder.launch();
    }

    /**
     * Returns the tagged fragment so tests can check which screen the drawer item opened.
     */
    private Fragment open(int drawerItem) {
        main.findViewById(drawerItem).performClick();
        Recorder.until(() -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") != null);
        return main.getSupportFragmentManager().findFragmentByTag("MainFragment");
    }

    /**
     * Goes through the views, so the fragment's own length check and request run as on a real tap.
     */
    private void redeem(String code) {
        ((TextView) main.findViewById(R.id.fragment_redeem_edt_promotion)).setText(code);
        main.findViewById(R.id.fragment_redeem_btn_confirm).performClick();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_tv_desc)).getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first WebView found. A leaf that is not a
     * ViewGroup skips the loop and gives null.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The real billing library with the app's key and handler; it notes what MainActivity asks of it. */
    private static class NotingBilling extends BillingProcessor {
        /**
         * One entry per purchase call: the product id plus whether the library reported the
         * purchase as started.
         */
        final List<String> purchases = new ArrayList<>();
        /**
         * One entry per activity result: whether the library said it handled it.
         */
        final List<Boolean> results = new ArrayList<>();

        NotingBilling(MainActivity main) {
            // Passes the activity as both context and billing handler, so library callbacks go to
            // MainActivity.
            super(main, Constants.CryptoConfig.publicKey, main);
        }

        @Override
        public boolean purchase(Activity activity, String productId) {
            boolean started = super.purchase(activity, productId);
            purchases.add(productId + (started ? " started" : " not started"));
            return started;
        }

        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled = super.handleActivityResult(requestCode, resultCode, data);
            results.add(handled);
            return handled;
        }
    }

    @Test
    public void loggedOutRedeemAndPurchaseAskForLogin() {
        // Logged out, both drawer items start LoginActivity for a result with request code 1, and
        // no fragment is opened.
        launch(null);
        for (int item : new int[]{R.id.btn_drawer_menu_redeem, R.id.btn_drawer_menu_purchase}) {
            main.findViewById(item).performClick();
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(1, started.requestCode);
        }
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MainFragment"));
    }

    @Test
    public void redeemWantsSixteenCharactersThenShowsTheServersRefusal() {
        String token = backend.tokenOf(BackendServer.DEMO_EMAIL);
        launch(token);
        assertTrue(open(R.id.btn_drawer_menu_redeem) instanceof RedeemFragment);
        // A 15-character code is refused locally with a toast, and no redeem request reaches the
        // backend.
        redeem("ABCD1234EFGH567");
        assertEquals("กรุณากดรหัสโปรโมชั่นให้ครบ 16 หลัก", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/v1/user/redeem").isEmpty());

        // With 16 characters the request is sent with the token in G-Authorization and the code in
        // the body. The server's refusal shows as a toast, and the progress bar is hidden
        // afterwards.
        redeem("ABCD1234EFGH5678");
        Recorder.until(() -> "This code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(token, backend.requests("/v1/user/redeem").get(0).getHeader("G-Authorization"));
        assertTrue(backend.requests("/v1/user/redeem").get(0).getBody().readUtf8().contains("\"ABCD1234EFGH5678\""));
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void redeemWithAnUnknownTokenAsksForLogin() {
        launch("expired-token");
        open(R.id.btn_drawer_menu_redeem);
        redeem("ABCD1234EFGH5678");
        // An unknown token is only refused by the server, so the login toast comes after its
        // answer.
        Recorder.until(() -> main.getString(R.string.text_login).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void redeemBroughtBackFromSavedStateStillSendsTheCode() {
        launch(backend.tokenOf(BackendServer.DEMO_EMAIL));
        open(R.id.btn_drawer_menu_redeem);
        // The app was ended in the background; its screen comes back from the saved state.
        main = Recorder.restore(main);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MainFragment") instanceof RedeemFragment);
        redeem("ABCD1234EFGH5678");
        Recorder.until(() -> "This code is not valid".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void redeemWithTheServerUnreachableSaysWhy() {
        launch(backend.tokenOf(BackendServer.DEMO_EMAIL));
        open(R.id.btn_drawer_menu_redeem);
        // Port 1 on the loopback address gives a failed connection, so the redeem call fails and
        // shows the connection-failure toast.
        Constants.Host.loginTypeTwoUrl = "http://127.0.0.1:1/v1/";
        RetrofitClient.getInstance(); // the next call builds its client on the changed URL
        redeem("ABCD1234EFGH5678");
        Recorder.until(() -> main.getString(R.string.text_connection_failure_please_retry)
                .equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the no-internet toast shows instead of the connection-failure
        // one.
        shadowOf(network).setActiveNetworkInfo(null);
        redeem("ABCD1234EFGH5678");
        Recorder.until(() -> main.getString(R.string.text_no_internet_connection_please_retry)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void storePageHasTheTokenAndItsPurchaseNeverCompletes() {
        String token = backend.tokenOf(BackendServer.DEMO_EMAIL);
        launch(token);
        NotingBilling billing = new NotingBilling(main);
        // Swapped in before the purchase screen opens, so the store page's purchase link reaches
        // NotingBilling.
        main.controller = billing;
        assertTrue(open(R.id.btn_drawer_menu_purchase) instanceof PaymentFragment);
        WebView page = main.findViewById(R.id.wv_store);
        // The store page loaded on open carries the user token as a path segment.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://payments.example/v1/payments/methods/" + token + "/"));

        // The web client intercepts the app-scheme link with action=iap and passes its productId
        // to purchase. In this environment the library reports the purchase as not started.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "gangcartoon://payment?action=iap&productId=package_30_days");
        assertEquals("[package_30_days not started]", billing.purchases.toString());

        // A purchase answer that Play did not sign reaches the library, which refuses it.
        Intent forged = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"package_30_days\",\"purchaseToken\":\"t\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "bm90IHNpZ25lZA==");
        // The result goes through MainActivity to the library, which handles it (true). Yet no
        // payment request is sent, no dialog appears and the purchase screen stays.
        shadowOf(main).callOnActivityResult(32459, Activity.RESULT_OK, forged);
        assertEquals("[true]", billing.results.toString());
        // Runs everything queued on the main looper, so any payment request or dialog would
        // already exist by the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.requests("/v1/payment").isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MainFragment") instanceof PaymentFragment);

        // The action=done link closes the purchase screen, leaving no tagged fragment.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "gangcartoon://payment?action=done");
        Recorder.until(() -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") == null);
    }

    @Test
    public void aStorePageStillLoadingAfterAMinuteOffersRetry() {
        launch(backend.tokenOf(BackendServer.DEMO_EMAIL));
        open(R.id.btn_drawer_menu_purchase);
        WebView page = main.findViewById(R.id.wv_store);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A page that starts and finishes within the minute shows no dialog after 61 s.
        client.onPageStarted(page, "https://payments.example/quick", null);
        client.onPageFinished(page, "https://payments.example/quick");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(ShadowDialog.getLatestDialog());

        client.onPageStarted(page, "https://payments.example/slow", null);
        // A page that starts but never finishes brings the timeout dialog after 61 s. Its positive
        // button loads the same URL again and closes the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AlertDialog timeout = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(timeout.isShowing());
        assertEquals(main.getString(R.string.error_connection_time_out),
                ((TextView) timeout.findViewById(android.R.id.message)).getText().toString());
        timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Recorder.until(() -> "https://payments.example/slow".equals(shadowOf(page).getLastLoadedUrl()));
        assertFalse(timeout.isShowing());
    }

    @Test
    public void settingsShowTermsAboutAndContactThenGoBack() {
        // Settings open without a login, unlike redeem and purchase.
        launch(null);
        assertTrue(open(R.id.btn_drawer_menu_setting) instanceof SettingFragment);
        main.findViewById(R.id.tv_term_and_condition).performClick();
        // The terms dialog holds a WebView that loads the terms page, and webViewIn finds it under
        // the dialog's decor view.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertEquals("https://portal.example/terms",
                shadowOf(webViewIn(terms.getWindow().getDecorView())).getLastLoadedUrl());
        terms.dismiss();

        main.findViewById(R.id.tv_about_app).performClick();
        // The about dialog text starts with the app name and ends with the version; its OK button
        // closes it.
        assertTrue(dialogText().startsWith(main.getString(R.string.app_name)));
        assertTrue(dialogText().endsWith("2.1.4"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_ll_ok).performClick();

        // The contact dialog lists the support contact details; its OK button leaves the latest
        // dialog no longer showing.
        main.findViewById(R.id.tv_contact).performClick();
        assertTrue(dialogText().contains("support@helpdesk.example"));
        assertTrue(dialogText().contains("02-000-0000"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_ll_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The back arrow removes the settings fragment, so the tag lookup turns null.
        main.findViewById(R.id.fragment_setting_iv_back).performClick();
        Recorder.until(() -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") == null);
    }
}
