package com.caldavan.ganggartoonandroid.activity.main.payment;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.vending.billing.IInAppBillingService;
import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.MainActivity;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.helper.TokenGenerator;
import com.caldavan.ganggartoonandroid.widget.error.ErrorFragment;

public class PaymentFragment extends ErrorFragment implements PaymentContract.PaymentView {

    private LinearLayout statusBar;
    private WebView webView;
    private PaymentContract.PaymentPresenter presenter;
    private FrameLayout progressContainer;
    /**
     * Set only between onServiceConnected and onServiceDisconnected; onDestroy treats a non-null
     * value as the sign that a binding must be released.
     */
    private IInAppBillingService billingService;
    private ServiceConnection serviceConnection;

    public static PaymentFragment newInstance() {
        PaymentFragment fragment = new PaymentFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Views must be bound here before setupPayment, because configureWebView reads webView and
     * progressContainer.
     */
    private void initViews(View rootView) {
        // Returning true consumes any touch the child views leave unhandled, so it does not fall
        // through to views behind this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        webView = rootView.findViewById(R.id.wv_store);
        progressContainer = rootView.findViewById(R.id.progress_loading_container);
        statusBar = rootView.findViewById(R.id.view_status_bar);
    }

    private void setupPayment() {
        configureWebView();
        bindBillingService();
    }

    /**
     * The connection object is kept in a field because unbindService in onDestroy needs the same
     * instance that was bound.
     */
    private void bindBillingService() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                Log.d("asdf","service Connect");
            }
        };
        // Android refuses implicit intents for bindService, so the action is paired with an
        // explicit package.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later through
        // onServiceConnected, so billingService stays null until then.
        getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void configureWebView() {
        // JavaScript is enabled and may open windows without a user gesture; the wide viewport
        // setting makes the page honour its viewport meta tag.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // The client is set before loadUrl so the first page's start and finish callbacks reach
        // it; its constructor already shows the progress overlay.
        webView.setWebViewClient(new PaymentWebViewClient(progressContainer));
        // The path is the user token, then a newly generated token: tokens u1 and g1 give
        // .../methods/u1/g1?client=android.
        webView.loadUrl("https://payments.example/v1/payments/methods/" + UserPrefs.getInstance().getUserToken() + "/" + TokenGenerator.getInstance().generateToken(getContext()) + "?client=android");
    }

    @Override
    public void showMessage(String message) {
        // The host must be MainActivity; the message is passed with the activity to the
        // controller's purchase call.
        MainActivity activity = (MainActivity) getActivity();
        activity.controller.purchase(activity, message);
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it already exists when onCreateView calls onViewCreated on it.
        presenter = new PaymentPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store, container, false);
        // initViews must run before setupPayment, which uses the bound WebView and progress
        // container.
        initViews(rootView);
        setupPayment();
        presenter.onViewCreated();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The presenter is told first; the billing binding is released only while a binder is
        // still held.
        presenter.onDestroy();
        if (billingService != null) {
            getActivity().unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    /**
     * Tracks whether a page is loading, hides the progress overlay on finish, shows dialogs for
     * load and certificate errors, and intercepts every navigation.
     */
    private class PaymentWebViewClient extends WebViewClient {

        /**
         * Shared by onPageStarted, onPageFinished and the delayed timeout runnables, which read it
         * only when they fire.
         */
        private boolean loading = false;
        /**
         * Built while onCreateView runs on the main thread, so posted runnables run there and can
         * show dialogs.
         */
        private final Handler handler = new Handler();
        private FrameLayout progress;

        public PaymentWebViewClient(FrameLayout progress) {
            this.progress = progress;
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clearing the flag makes any pending timeout runnable do nothing when it fires.
            loading = false;
            progress.setVisibility(View.GONE);
        }


        @Override
        public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loading = true;

            // builds a retry dialog if the page is still loading after the timeout
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // Both checks run after the delay, so a page that finished within 60 seconds,
                    // or attached being false, shows no dialog.
                    if (loading && attached) {
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .create();

                        dialog.setTitle(getString(R.string.dialog_error_title));
                        dialog.setMessage(getString(R.string.error_connection_time_out));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.retry), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                di.dismiss();
                                // Retry clears the WebView cache and loads again the URL whose
                                // load stalled.
                                webView.clearCache(true);
                                webView.loadUrl(url);
                            }
                        });
                        dialog.show();
                    }
                }
            };
            // 60 * 1000 = 60000 ms, i.e. 60 seconds; each page start posts its own runnable and
            // none is removed.
            handler.postDelayed(runnable, 60 * 1000);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .create();

            dialog.setTitle(getString(R.string.dialog_error_title));
            dialog.setMessage(description);
            // Touching outside cannot dismiss the dialog; only its button or a back cancel closes
            // it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    di.dismiss();
                    webView.clearCache(true);
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // The window is read after show(), and only when present, to dim the screen behind the
            // dialog almost fully.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setDimAmount(0.95f);
            }
        }


        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The load is cancelled first, so a page with any certificate error is never shown and
            // the dialog only reports which error it was.
            handler.cancel();
            String title = "SSL Certificate Error";
            String message = "SSL Certificate error.";
            String cancelText = "cancel";

            // Known primary errors get a specific message; any other code keeps the generic one.
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentFragment.this.getActivity());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d("url",url);
            if (url != null) {
                if (url.contains("gangcartoon://payment")) {
                    Uri uri = Uri.parse(url);
                    String action = uri.getQueryParameter("action");
                    // A null action becomes an empty string because a switch on a null string
                    // throws.
                    switch (action == null ? "" : action) {
                        case "done":
                            mainActivity.onBackPressed();
                            break;
                        case "cancel":
                            mainActivity.onBackPressed();
                            break;
                        case "iap":
                            String productId = uri.getQueryParameter("productId");
                            presenter.purchase(productId);
                            break;
                    }
                } else {
                    webView.loadUrl(url);
                }
            }
            return true;
        }
    }
}
