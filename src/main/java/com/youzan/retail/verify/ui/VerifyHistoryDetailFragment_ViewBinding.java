/*
 * Binds the three typed views of the history detail screen: findRequiredViewAsType throws if a
 * view is missing or has the wrong class. unbind nulls those fields and then the target, so a
 * second unbind throws IllegalStateException.
 */
package com.youzan.retail.verify.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.common.base.widget.item.ItemsSection;
import com.youzan.retail.verify.R;
import com.youzan.titan.TitanRecyclerView;

public class VerifyHistoryDetailFragment_ViewBinding<T extends VerifyHistoryDetailFragment> implements Unbinder {
    protected T target;

    @UiThread
    public VerifyHistoryDetailFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The description strings name the field that failed, for the error message.
        target.mOperateSection = Utils.findRequiredViewAsType(source, R.id.items_operate, "field 'mOperateSection'", ItemsSection.class);
        target.mVerifyGoodsRv = Utils.findRequiredViewAsType(source, R.id.verify_goods_rv, "field 'mVerifyGoodsRv'", TitanRecyclerView.class);
        target.mBuySection = Utils.findRequiredViewAsType(source, R.id.items_buy, "field 'mBuySection'", ItemsSection.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Reached when unbind is called again after the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mOperateSection = null;
        target.mVerifyGoodsRv = null;
        target.mBuySection = null;

        this.target = null;
    }
}
