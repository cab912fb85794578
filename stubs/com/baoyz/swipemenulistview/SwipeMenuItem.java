/*
 * Stand-in for the swipemenulistview library (com.baoyz.swipemenulistview), which no registry
 * serves: only the members this app calls, under the short names its calls use. A row does not
 * slide here; the menu items are built and kept, and performMenuItemClick runs the listener.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One action of a row's menu: background, width, title, title size and colour. */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** setBackground. */
    public void a(Drawable background) {
        this.background = background;
    }

    /** setWidth. */
    public void c(int width) {
        this.width = width;
    }

    /** setTitle. */
    public void a(String title) {
        this.title = title;
    }

    /** setTitleSize. */
    public void a(int titleSize) {
        this.titleSize = titleSize;
    }

    /** setTitleColor. */
    public void b(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public int getWidth() {
        return width;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
