/*
 * Stand-in for the swipemenulistview library (com.baoyz.swipemenulistview), which no registry
 * serves: only the members this app calls, under the short names its calls use. A row does not
 * slide here; the menu items are built and kept, and performMenuItemClick runs the listener.
 */
package com.baoyz.swipemenulistview;

/** Builds the menu of one row (create). */
public interface SwipeMenuCreator {
    void a(SwipeMenu menu);
}
