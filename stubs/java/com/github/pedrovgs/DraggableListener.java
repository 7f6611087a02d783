// Stand-in for DraggablePanel (working replacement): told when the panel is maximised, minimised or closed.
package com.github.pedrovgs;

public interface DraggableListener {

    void onMaximized();

    void onMinimized();

    void onClosedToLeft();

    void onClosedToRight();
}
