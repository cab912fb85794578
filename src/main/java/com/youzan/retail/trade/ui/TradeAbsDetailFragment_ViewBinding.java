/*
 * Connects a TradeAbsDetailFragment's seven section fields to views in an inflated layout, and
 * disconnects them later. The constructor looks up each view by id in source and casts it to the
 * field's type. unbind clears every field and then the stored target, so each binding can be
 * unbound only once.
 */
package com.youzan.retail.trade.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.common.base.widget.item.ItemsSection;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.view.PadProductSection;
import com.youzan.retail.trade.view.TradeHighlightSection;
import com.youzan.retail.trade.view.TradeTitleSection;

public class TradeAbsDetailFragment_ViewBinding<T extends TradeAbsDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TradeAbsDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used only in that error message.
    target.mTitleSection = Utils.findRequiredViewAsType(source, R.id.trade_title_section, "field 'mTitleSection'", TradeTitleSection.class);
    target.mHighlightSection = Utils.findRequiredViewAsType(source, R.id.trade_highlight_section, "field 'mHighlightSection'", TradeHighlightSection.class);
    target.mTopItemsSection = Utils.findRequiredViewAsType(source, R.id.trade_items_top_section, "field 'mTopItemsSection'", ItemsSection.class);
    target.mProductSection = Utils.findRequiredViewAsType(source, R.id.trade_product_section, "field 'mProductSection'", PadProductSection.class);
    target.mBottomItemsSection = Utils.findRequiredViewAsType(source, R.id.trade_items_bottom_section, "field 'mBottomItemsSection'", ItemsSection.class);
    target.mPriceItemsSection = Utils.findRequiredViewAsType(source, R.id.trade_items_price_section, "field 'mPriceItemsSection'", ItemsSection.class);
    target.mMemberItemsSection = Utils.findRequiredViewAsType(source, R.id.trade_items_member_section, "field 'mMemberItemsSection'", ItemsSection.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and fails fast instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleSection = null;
    target.mHighlightSection = null;
    target.mTopItemsSection = null;
    target.mProductSection = null;
    target.mBottomItemsSection = null;
    target.mPriceItemsSection = null;
    target.mMemberItemsSection = null;

    // Dropping the reference releases the fragment and marks this binding as spent, which the null
    // check above relies on.
    this.target = null;
  }
}
