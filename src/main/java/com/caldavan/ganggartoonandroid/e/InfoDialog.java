/*
 * Shows a one-button message dialog whose title, description, gravity and click action are stored
 * by setters and applied once when the dialog is first created. Setters must therefore be called
 * before show; later calls do not change a dialog that is already built.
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

public class InfoDialog extends BaseDialog {

    private TextView titleView, descView;
    private LinearLayout okLayout;
    /**
     * Null means the layout's own text stays in place.
     */
    private String title, desc;
    private TextView okTextView;
    private String okText;

    private View.OnClickListener okClickListener;
    /**
     * Used only when a description is set; 0 unless setDescGravity is called.
     */
    private int descGravity;

    public InfoDialog(Context context) {
        super(context);
    }

    public void setDescGravity(int gravity) {
        this.descGravity = gravity;
    }

    public void setOnOkClickListener(View.OnClickListener listener) {
        this.okClickListener = listener;
    }

    public void setTitleText(String str) {
        this.title = str;
    }

    public void setDescription(String str) {
        this.desc = str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info);
        titleView = (TextView) findViewById(R.id.dialog_info_tv_title);
        descView = (TextView) findViewById(R.id.dialog_info_tv_desc);
        okLayout = (LinearLayout) findViewById(R.id.dialog_info_ll_ok);
        okTextView = (TextView) findViewById(R.id.btn_ok_text);
        if (title != null)
            titleView.setText(title);

        if (desc != null) {
            descView.setText(desc);
            descView.setGravity(descGravity);
        }

        if (okClickListener != null)
            okLayout.setOnClickListener(okClickListener);

        if(okText != null)
            okTextView.setText(okText);
        else
            okTextView.setText(getContext().getString(R.string.btn_ok));


        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Set after setContentView so the window fits its layout instead of the theme's default
        // dialog width.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
