/*
 * Span that swaps the paint's typeface for the text it covers; it sets the typeface in both the
 * measuring and the drawing pass, so measured widths match what is drawn.
 */
package com.caldavan.ganggartoonandroid.widget.span;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Sets one typeface on the text it covers.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
