package com.caldavan.ganggartoonandroid.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;

import com.caldavan.ganggartoonandroid.widget.span.TypefaceSpan;

/**
 * Applies one typeface to a whole text by wrapping it in a span-capable string.
 */
public class TypefaceUtils {
    public static SpannableString applyTypeface(Typeface typeface, CharSequence text) {
        SpannableString spannable = new SpannableString(text);
        TypefaceSpan span = new TypefaceSpan(typeface);

        // The span covers the full length, and EXCLUSIVE_EXCLUSIVE stops text later inserted at
        // either edge from picking up the typeface.
        spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
