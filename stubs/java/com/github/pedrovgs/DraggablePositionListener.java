// Stand-in for DraggablePanel's fork (working replacement): told where the panel is, in percent of its travel.
package com.github.pedrovgs;

public interface DraggablePositionListener {

    /**
     * verticalPercent is 0 maximised and 100 minimised or closed; horizontalPercent is -100
     * closed to the left, 100 closed to the right and 0 otherwise.
     */
    void onPositionChanged(int verticalPercent, int horizontalPercent);
}
