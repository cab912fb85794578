/*
 * Chooses the grid width from the item count before filling the grid: a multiple of four gives 4
 * columns (8 items, or 0), anything else gives 3 (6 items make two full rows).
 */
package com.youzan.mobile.share.hunterview;

import android.content.Context;

import java.util.List;

public class SmartHunterView extends HunterView {

    protected SmartHunterView(Context context) {
        super(context);
    }

    @Override
    public void setHunterItemList(List<HunterItem> itemList) {
        if (itemList != null) {
            if (itemList.size() % 4 == 0) {
                setColumnNum(4);
            } else {
                setColumnNum(3);
            }
        }
        super.setHunterItemList(itemList);
    }
}
