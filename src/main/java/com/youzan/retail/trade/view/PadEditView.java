/*
 * An AbsEditView whose only specialisation is the pad edit layout returned by getViewRes.
 */
package com.youzan.retail.trade.view;

import android.content.Context;

import com.youzan.retail.trade.R;
import com.youzan.retail.trade.view.product.AbsEditView;

public class PadEditView extends AbsEditView {

    public PadEditView(Context context) {
        super(context);
    }

    @Override
    protected int getViewRes() {
        return R.layout.view_pad_edit;
    }
}
