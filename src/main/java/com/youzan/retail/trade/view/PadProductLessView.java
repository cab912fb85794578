/*
 * An AbsProductView that differs only in supplying the view_pad_product_less layout through
 * getViewRes.
 */
package com.youzan.retail.trade.view;

import android.content.Context;

import com.youzan.retail.trade.R;
import com.youzan.retail.trade.view.product.AbsProductView;

public class PadProductLessView extends AbsProductView {

    public PadProductLessView(Context context) {
        super(context);
    }

    @Override
    protected int getViewRes() {
        return R.layout.view_pad_product_less;
    }
}
