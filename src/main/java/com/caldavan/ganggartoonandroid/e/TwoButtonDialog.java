/*
 * Shows a confirm dialog with ok and cancel buttons; title, description, button labels and
 * listeners are stored by setters and applied in onCreate. Setters called after the dialog is
 * first shown have no effect on it. Each label falls back to an app string when unset, and a
 * button does nothing on click unless a listener was given.
 */
package com.caldavan.ganggartoonandroid.e;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.a.BaseDialog;

public class TwoButtonDialog extends BaseDialog {

    private TextView titleView, descView;
    private LinearLayout okLayout, cancelLayout;
    /**
     * Null means the layout's own text stays in place.
     */
    private String title, desc;
    private String okText, cancelText;
    private TextView okTextView, cancelTextView;

    private View.OnClickListener okClickListener, cancelClickListener;
    private int descGravity;

    public TwoButtonDialog(Context context) {
        super(context);
    }

    public void setOnOkClickListener(View.OnClickListener listener) {
        this.okClickListener = listener;
    }

    public void setTitleText(String str) {
        this.title = str;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setDescription(String str) {
        this.desc = str;
    }

    public void setOkText(String str){
        this.okText = str;
    }

    public void setCancelText(String str){
        this.cancelText = str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_button);
        titleView = (TextView) findViewById(R.id.dialog_two_button_tv_title);
        descView = (TextView) findViewById(R.id.dialog_two_button_tv_desc);
        okLayout = (LinearLayout) findViewById(R.id.dialog_two_button_ll_ok);
        okTextView =(TextView) findViewById(R.id.btn_ok_text);
        cancelTextView =(TextView) findViewById(R.id.btn_cancel_text);
        cancelLayout = (LinearLayout) findViewById(R.id.dialog_two_button_ll_cancel);
        if (title != null)
            titleView.setText(title);

        // Gravity is set only when there is a description. Nothing sets descGravity here, so it
        // stays 0, which a TextView reads as top and start, the layout's own default.
        if (desc != null) {
            descView.setText(desc);
            descView.setGravity(descGravity);
        }

        if (okClickListener != null)
            okLayout.setOnClickListener(okClickListener);

        if (cancelClickListener != null)
            cancelLayout.setOnClickListener(cancelClickListener);

        if(okText != null)
            okTextView.setText(okText);
        else
            okTextView.setText(getContext().getString(R.string.btn_ok));

        if(cancelText != null)
            cancelTextView.setText(cancelText);
        else
            cancelTextView.setText(getContext().getString(R.string.cancel));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // WRAP_CONTENT makes the window as wide as its layout rather than the theme's default
        // dialog width.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

    }
}
