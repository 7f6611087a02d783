// Stand-in for DraggablePanel and its fork (working replacement): the panel's view, a top (player) and a bottom container.
package com.github.pedrovgs;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.github.pedrovgs.transformer.Transformer;

public class DraggableView extends FrameLayout {

    static final int MAXIMIZED = 0;
    static final int MINIMIZED = 1;
    static final int CLOSED_AT_LEFT = 2;
    static final int CLOSED_AT_RIGHT = 3;

    // Fixed container ids, so that fragments restored by the FragmentManager find them again.
    // They lie far below resource ids and beyond what View.generateViewId hands out in practice.
    static final int TOP_VIEW_ID = 0x00ffff01;
    static final int BOTTOM_VIEW_ID = 0x00ffff02;

    // The minimised top view is this fraction of its full size.
    private static final float MINIMIZED_SCALE = 0.5f;

    private final FrameLayout topView;
    private final FrameLayout bottomView;
    private final Transformer transformer = new Transformer(this::placeTopView);
    private DraggableListener draggableListener;
    private DraggablePositionListener positionListener;
    private int state = MAXIMIZED;
    private int topViewHeight;
    private int marginRight;
    private int marginBottom;
    private boolean fullscreen;
    private final boolean clickToMaximize;

    DraggableView(Context context, int topViewHeight, int marginRight, int marginBottom, boolean clickToMaximize) {
        super(context);
        this.topViewHeight = topViewHeight;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.clickToMaximize = clickToMaximize;
        topView = new FrameLayout(context);
        topView.setId(TOP_VIEW_ID);
        bottomView = new FrameLayout(context);
        bottomView.setId(BOTTOM_VIEW_ID);
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, topViewHeight));
        applyState();
    }

    public void setDraggableListener(DraggableListener draggableListener) {
        this.draggableListener = draggableListener;
    }

    public void setDraggablePositionListener(DraggablePositionListener positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * Takes effect at the next layout or getTransformer().updatePosition(..).
     */
    public void setNewMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public Transformer getTransformer() {
        return transformer;
    }

    public boolean isMaximized() {
        return state == MAXIMIZED;
    }

    /**
     * Lays the top view out again and places it for the current state.
     */
    public void refreshTopView() {
        topView.requestLayout();
        placeTopView();
    }

    boolean hasState(int state) {
        return this.state == state;
    }

    /**
     * Shows the panel for the new state, then tells the position listener and the listener, even
     * when the state does not change (as the library does).
     */
    void setState(int state) {
        // Jumps straight to the new state with no animation, where the library slides the view
        // there.
        this.state = state;
        applyState();
        if (positionListener != null) {
            int horizontal = state == CLOSED_AT_LEFT ? -100 : state == CLOSED_AT_RIGHT ? 100 : 0;
            positionListener.onPositionChanged(state == MAXIMIZED ? 0 : 100, horizontal);
        }
        if (draggableListener != null) {
            if (state == MAXIMIZED) {
                draggableListener.onMaximized();
            } else if (state == MINIMIZED) {
                draggableListener.onMinimized();
            } else if (state == CLOSED_AT_LEFT) {
                draggableListener.onClosedToLeft();
            } else {
                draggableListener.onClosedToRight();
            }
        }
    }

    /**
     * Fullscreen hides the bottom view, so the top view can take the whole height.
     */
    void resizeTopView(int height, boolean fullscreen) {
        this.topViewHeight = height;
        this.fullscreen = fullscreen;
        applyState();
    }

    // Maximised: the top view at the top with the bottom view below it. Minimised: the top view
    // small at the bottom right, the bottom view hidden. Closed: nothing shows.
    private void applyState() {
        setVisibility(state == MAXIMIZED || state == MINIMIZED ? VISIBLE : GONE);
        bottomView.setVisibility(state == MAXIMIZED && !fullscreen ? VISIBLE : GONE);
        topView.getLayoutParams().height = topViewHeight;
        ((LayoutParams) bottomView.getLayoutParams()).topMargin = topViewHeight;
        topView.requestLayout();
        bottomView.requestLayout();
        placeTopView();
    }

    // Minimised, the top view is scaled about its bottom right corner and moved so that corner
    // sits at this view's bottom right, inside the margins.
    private void placeTopView() {
        boolean minimized = state == MINIMIZED;
        float scale = minimized ? MINIMIZED_SCALE : 1f;
        topView.setPivotX(topView.getWidth());
        topView.setPivotY(topView.getHeight());
        topView.setScaleX(scale);
        topView.setScaleY(scale);
        topView.setTranslationX(minimized ? getWidth() - marginRight - topView.getRight() : 0);
        topView.setTranslationY(minimized ? getHeight() - marginBottom - topView.getBottom() : 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeTopView();
    }

    // With click to maximise, a tap on the minimised top view maximises the panel instead of
    // reaching the views inside it.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Drags are never intercepted, so the user cannot drag the panel as in the library; only a
        // tap on the minimised top view is taken.
        return isOnMinimizedTopView(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isOnMinimizedTopView(event)) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setState(MAXIMIZED);
        }
        return true;
    }

    private boolean isOnMinimizedTopView(MotionEvent event) {
        Rect hit = new Rect();
        topView.getHitRect(hit);
        return clickToMaximize && state == MINIMIZED && hit.contains((int) event.getX(), (int) event.getY());
    }
}
