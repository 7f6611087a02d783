/*
 * Shows a blocking progress dialog with an optional title that must be set before show. Because
 * the user cannot cancel it, the code that showed it must dismiss it when the work ends.
 */
package com.caldavan.ganggartoonandroid.e;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.a.BaseDialog;

public class LoadingDialog extends BaseDialog {

    private TextView titleView;
    private String title;

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setTitleText(String str) {
        this.title = str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        titleView = (TextView) findViewById(R.id.dialog_loading_tv_title);
        if (title != null)
            titleView.setText(title);

        // Back presses and outside taps are both ignored, so the dialog stays until code dismisses
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
