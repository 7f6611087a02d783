package com.caldavan.ganggartoonandroid.model2;

/**
 * Posted on the event bus when the item view type (grid or list) was switched in the toolbar.
 */
public class ItemViewTypeEvent {

    /**
     * Int code of the chosen layout, grid or list, read through getViewType.
     */
    private int viewType;

    public ItemViewTypeEvent(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
