/*
 * Lets a layout set a view's width through data binding, always writing into the view's existing
 * LayoutParams.
 */
package com.youzan.retail.common.databinding;

import android.databinding.BindingAdapter;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

public class SimpleViewAdapter {
    /**
     * Sets the layout width; a width of 0 is replaced with 1.
     */
    @BindingAdapter("layout_width")
    public static void bindWidth(@NonNull View view, int width) {
        // The view must already have LayoutParams; this code changes that object in place instead
        // of creating a new one.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Negative sizes pass through unchanged, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep
        // their meaning, while 0 becomes 1 pixel.
        params.width = width == 0 ? 1 : width;
        view.setLayoutParams(params);
    }
}
