/*
 * Shows the settings screen: a back arrow and three text rows that open terms, app info and
 * contact dialogs. onCreate builds the presenter with this fragment as its listener. onCreateView
 * then inflates the layout, binds the views, attaches click handlers and starts the presenter, so
 * start runs only after every view field is set. The contact and app info rows use InfoDialog with
 * centred text and an OK button that dismisses it. The terms row shows a web page inside an
 * AlertDialog.
 */
package com.caldavan.ganggartoonandroid.activity.main.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.base.BaseFragment;
import com.caldavan.ganggartoonandroid.e.InfoDialog;

public class SettingFragment extends BaseFragment implements SettingContract.SettingListener {

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created in onCreate, so it already exists when onCreateView calls start on it.
     */
    private SettingContract.Presenter presenter;

    private LinearLayout settingLayout;
    private ImageView backButton;
    private TextView termsText;
    private TextView aboutText;
    private TextView contactText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SettingPresenter(this);
    }

    private void bindViews(View view) {

        // Consume touches so they do not reach views underneath this fragment
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Each id must exist in fragment_setting with a matching view type, or setListeners fails
        // on a null field.
        settingLayout = (LinearLayout) view.findViewById(R.id.fragment_setting_li);
        backButton = (ImageView) view.findViewById(R.id.fragment_setting_iv_back);
        termsText = (TextView) view.findViewById(R.id.tv_term_and_condition);
        aboutText = (TextView) view.findViewById(R.id.tv_about_app);
        contactText = (TextView) view.findViewById(R.id.tv_contact);

    }

    /**
     * Must run after bindViews, because it dereferences the fields that bindViews fills.
     */
    private void setListeners() {

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen through the host activity's back handling, so whatever that
                // activity does on back also applies here.
                getActivity().onBackPressed();
            }
        });

        this.termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermsDialog();
            }
        });

        this.aboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppInfoDialog();
            }
        });

        this.contactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });

    }

    private void showContactDialog() {

        // The local is final so the OK listener can dismiss this same dialog instance.
        final InfoDialog infoDialog = new InfoDialog(getContext());
        infoDialog.setTitleText(getString(R.string.contact));
        infoDialog.setDescGravity(Gravity.CENTER);
        infoDialog.setDescription("E-mail : support@helpdesk.example" + " " + "\n" + "\n" + "Support Number : 02-000-0000");
        infoDialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();
    }

    private void showAppInfoDialog() {

        final InfoDialog infoDialog = new InfoDialog(getContext());
        infoDialog.setTitleText(getString(R.string.dialog_app_info));
        infoDialog.setDescGravity(Gravity.CENTER);
        // The description is the app name, then a blank line, then a fixed version label.
        infoDialog.setDescription(getString(R.string.app_name) + "\n" + "\n" + "เวอร์ชั่น 2.1.4");
        infoDialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();
    }

    private void showTermsDialog() {

        // No buttons are added, so the dialog closes only through the standard cancel paths, such
        // as the back key.
        final AlertDialog.Builder warningDialog = new AlertDialog.Builder(getContext());
        final WebView webView = new WebView(getContext());
        webView.loadUrl("https://portal.example/terms");
        webView.setWebViewClient(new WebViewClient() {
            // Loading the URL in the same view and returning true keeps followed links inside the
            // dialog instead of handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        warningDialog.setView(webView);
        warningDialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_setting, container, false);

        this.bindViews(v);
        this.setListeners();
        presenter.start();

        return v;
    }
}
