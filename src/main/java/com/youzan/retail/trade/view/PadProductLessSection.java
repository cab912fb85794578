/*
 * Product section that fills the AbsProductSection template with PadProductLessView items and its
 * own header layout, unlike PadProductSection, which uses the shared pad section header.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.youzan.retail.trade.R;
import com.youzan.retail.trade.view.product.AbsProductSection;
import com.youzan.retail.trade.view.product.AbsProductView;

public class PadProductLessSection extends AbsProductSection {

    public PadProductLessSection(Context context) {
        this(context, null);
    }

    public PadProductLessSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsProductView getItemView() {
        return new PadProductLessView(context);
    }

    @Override
    protected int getTopViewRes() {
        return R.layout.view_pad_product_less_section_top;
    }
}
