// Stand-in for DraggablePanel's fork (working replacement): places the panel's top view again on request.
package com.github.pedrovgs.transformer;

public class Transformer {

    private final Runnable placeTopView;

    /**
     * placeTopView lays the top view out for the panel's current state and margins.
     */
    public Transformer(Runnable placeTopView) {
        this.placeTopView = placeTopView;
    }

    /**
     * Places the top view again, for example after a margin change. The drag offset is not used,
     * as nothing is dragged.
     */
    public void updatePosition(float verticalDragOffset) {
        placeTopView.run();
    }
}
