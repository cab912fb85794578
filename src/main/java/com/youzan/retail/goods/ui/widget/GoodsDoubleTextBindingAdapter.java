/*
 * Lets data-binding layouts set a GoodsDoubleText subtitle through the goodsSubText attribute.
 */
package com.youzan.retail.goods.ui.widget;

import android.databinding.BindingAdapter;

public class GoodsDoubleTextBindingAdapter {
    @BindingAdapter("goodsSubText")
    public static void bindSubText(GoodsDoubleText doubleText,String subText){
        doubleText.setTextSub(subText);
    }
}
