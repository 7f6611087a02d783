package com.caldavan.ganggartoonandroid.a;

import android.app.Dialog;
import android.content.Context;

/**
 * Parent of the app's dialogs; subclasses set their own content in onCreate.
 */
public class BaseDialog extends Dialog {

    /**
     * Takes the context the dialog is shown in, as Dialog requires.
     */
    public BaseDialog(Context context) {
        super(context);
    }
}
