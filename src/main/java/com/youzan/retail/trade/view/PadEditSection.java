/*
 * Edit section for the pad layout that fills the AbsEditSection template with PadEditView items
 * under the shared pad section header layout.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.youzan.retail.trade.R;
import com.youzan.retail.trade.view.product.AbsEditSection;
import com.youzan.retail.trade.view.product.AbsEditView;

public class PadEditSection extends AbsEditSection {

    public PadEditSection(Context context) {
        super(context);
    }

    public PadEditSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsEditView getItemView() {
        return new PadEditView(context);
    }

    @Override
    protected int getTopViewRes() {
        return R.layout.view_pad_section_top;
    }
}
