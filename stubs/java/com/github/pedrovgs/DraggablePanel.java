// Stand-in for DraggablePanel and its fork (working replacement): a panel with a top (player) and a bottom fragment.
package com.github.pedrovgs;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DraggablePanel extends FrameLayout {

    // The modes of resizeTopView.
    private static final int MODE_FULLSCREEN = 2;

    private FragmentManager fragmentManager;
    private Fragment topFragment;
    private Fragment bottomFragment;
    private int topViewHeight;
    private int topFragmentMarginRight;
    private int topFragmentMarginBottom;
    private boolean clickToMaximizeEnabled;
    private DraggableView draggableView;

    /**
     * Panel attributes set in XML are ignored in this stub, unlike the library, which reads them;
     * use the setters before initializeView().
     */
    public DraggablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setTopFragment(Fragment topFragment) {
        this.topFragment = topFragment;
    }

    public void setBottomFragment(Fragment bottomFragment) {
        this.bottomFragment = bottomFragment;
    }

    public void setTopViewHeight(int topViewHeight) {
        this.topViewHeight = topViewHeight;
    }

    /**
     * The distance of the minimised top view from the right edge.
     */
    public void setTopFragmentMarginRight(int topFragmentMarginRight) {
        this.topFragmentMarginRight = topFragmentMarginRight;
    }

    /**
     * The distance of the minimised top view from the bottom edge.
     */
    public void setTopFragmentMarginBottom(int topFragmentMarginBottom) {
        this.topFragmentMarginBottom = topFragmentMarginBottom;
    }

    /**
     * When enabled, a tap on the minimised top view maximises the panel.
     */
    public void setClickToMaximizeEnabled(boolean clickToMaximizeEnabled) {
        this.clickToMaximizeEnabled = clickToMaximizeEnabled;
    }

    /**
     * Call after the setters: builds the panel's view, maximised, and adds the top and bottom
     * fragments to its containers with the tags "topFragment" and "bottomFragment".
     */
    public void initializeView() {
        draggableView = new DraggableView(getContext(), topViewHeight, topFragmentMarginRight,
                topFragmentMarginBottom, clickToMaximizeEnabled);
        addView(draggableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fragmentManager.beginTransaction()
                .replace(DraggableView.TOP_VIEW_ID, topFragment, "topFragment")
                .replace(DraggableView.BOTTOM_VIEW_ID, bottomFragment, "bottomFragment")
                .commit();
    }

    public DraggableView getDraggableView() {
        return draggableView;
    }

    public void maximize() {
        draggableView.setState(DraggableView.MAXIMIZED);
    }

    public void minimize() {
        draggableView.setState(DraggableView.MINIMIZED);
    }

    public void closeToLeft() {
        draggableView.setState(DraggableView.CLOSED_AT_LEFT);
    }

    public void closeToRight() {
        draggableView.setState(DraggableView.CLOSED_AT_RIGHT);
    }

    public boolean isMaximized() {
        return draggableView.hasState(DraggableView.MAXIMIZED);
    }

    public boolean isMinimized() {
        return draggableView.hasState(DraggableView.MINIMIZED);
    }

    public boolean isClosedAtLeft() {
        return draggableView.hasState(DraggableView.CLOSED_AT_LEFT);
    }

    public boolean isClosedAtRight() {
        return draggableView.hasState(DraggableView.CLOSED_AT_RIGHT);
    }

    /**
     * Sets the top view's height at run time; mode 2 is fullscreen (the bottom view is hidden),
     * mode 1 the normal panel.
     */
    public void resizeTopView(int height, int mode) {
        draggableView.resizeTopView(height, mode == MODE_FULLSCREEN);
    }
}
