package com.youzan.retail.common.ui.categorypicker;

/**
 * Listener on CategoryTreeBean callback
 */

public interface OnCategoryPickedListener {
    /**
     * Call when category was picked
     * @param tag page index
     * @param category category data
     */
    void onCategoryPicked(int tag, CategoryTreeBean category);

}
