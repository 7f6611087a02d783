/*
 * Declares a single no-argument refresh callback for implementers to provide.
 */
package com.caldavan.ganggartoonandroid.widget.callback;

public interface Refreshable {
    void refresh();
}
