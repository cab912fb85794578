/*
 * Stand-in for the swipemenulistview library (com.baoyz.swipemenulistview), which no registry
 * serves: only the members this app calls, under the short names its calls use. A row does not
 * slide here; the menu items are built and kept, and performMenuItemClick runs the listener.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView whose rows carry a menu built by a SwipeMenuCreator. */
public class SwipeMenuListView extends ListView {

    /** onMenuItemClick(position, menu, index); true closes the menu. */
    public interface OnMenuItemClickListener {
        boolean a(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    /** What a tap on the menu item at index of the row at position does. */
    public boolean performMenuItemClick(int position, int index) {
        if (onMenuItemClickListener == null) {
            return false;
        }
        SwipeMenu menu = new SwipeMenu(getContext());
        if (menuCreator != null) {
            menuCreator.a(menu);
        }
        return onMenuItemClickListener.a(position, menu, index);
    }
}
