/*
 * Callback taking a picked AreaModel and its loc index.
 */
package com.youzan.retail.common.ui.areapicker;

public interface OnAreaPickedListener {
    void onAreaPicked(int loc, AreaModel area);
}
