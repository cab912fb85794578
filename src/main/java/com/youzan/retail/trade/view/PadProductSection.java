/*
 * Product section that fills the AbsProductSection template with PadProductView items under
 * view_pad_section_top, the same header PadEditSection uses.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.youzan.retail.trade.R;
import com.youzan.retail.trade.view.product.AbsProductSection;
import com.youzan.retail.trade.view.product.AbsProductView;

public class PadProductSection extends AbsProductSection {

    public PadProductSection(Context context) {
        this(context, null);
    }

    public PadProductSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsProductView getItemView() {
        return new PadProductView(context);
    }

    @Override
    protected int getTopViewRes() {
        return R.layout.view_pad_section_top;
    }

}
