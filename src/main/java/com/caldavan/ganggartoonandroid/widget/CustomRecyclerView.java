/*
 * A RecyclerView whose vertical flings start at 70 percent of the detected speed, so lists travel
 * a shorter distance; horizontal flings are unchanged.
 */
package com.caldavan.ganggartoonandroid.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerView extends RecyclerView {

    /**
     * Set only by the one-argument constructor; the AttributeSet constructors leave it null.
     */
    Context context;

    public CustomRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The int cast truncates toward zero, so -1001 becomes -700.
        return super.fling(velocityX, (int) (velocityY*0.7)); //slow down
    }
}
