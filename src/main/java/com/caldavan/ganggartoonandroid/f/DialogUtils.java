/*
 * Resizes the message text of an AlertDialog to the app's body text size once the dialog is on
 * screen.
 */
package com.caldavan.ganggartoonandroid.f;

import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.TextView;

import com.moviestorerose.activity.R;

public class DialogUtils {

    public static void applyBodyTextSize(AlertDialog dialog) {
        // The message view exists only once the dialog is showing; before that the call does
        // nothing.
        if(dialog!=null && dialog.isShowing()) {
            //this is the ID for the message view
            TextView messageText = (TextView) dialog.getWindow().findViewById(android.R.id.message);
            float fontSize = dialog.getContext().getResources().getDimension(R.dimen.text_size_body);
            // getDimension already returns pixels, so the size is set in PX. With a 16sp dimen at
            // a scale of 2 that is 32px, which the default sp unit would scale again to 64.
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
    }

}
