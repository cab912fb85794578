/*
 * Attaches RefundDetailFragment to its inflated layout and detaches it again. The constructor runs
 * on the UI thread and stores each required view in the fragment. Three of the looked-up views
 * also get debounced click listeners, and those views are kept in this object. The fragment's
 * fields are usable only until unbind, which clears them, removes the listeners and can run only
 * once.
 */
package com.youzan.retail.trade.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.trade.R;

/**
 * Binds RefundDetailFragment's fields to the ids its @BindView annotations name, and its three
 * click methods (their @OnClick names no id) to the views they serve: the back arrow (back), the
 * consult record row (consultRecordContainer) and the row with the steps' arrow (refundStateRow).
 * Clears them on unbind.
 */
public class RefundDetailFragment_ViewBinding<T extends RefundDetailFragment> implements Unbinder {
  /**
   * Nulled as the last step of unbind; a null target means the bindings are already cleared.
   */
  protected T target;

  /**
   * The three click views are held so unbind can remove their listeners. Only
   * consultRecordContainer is also a field of the fragment.
   */
  private View consultRecordContainerClickView;

  private View refundStateRowClickView;

  private View backClickView;

  /**
   * Every id below must exist under source with a compatible type, or the lookup throws
   * IllegalStateException and binding stops at that view.
   */
  @UiThread
  public RefundDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
    // Here the field name refunStateTab and the id with the same name are used as they stand.
    target.refunStateTab = Utils.findRequiredViewAsType(source, R.id.refunStateTab, "field 'refunStateTab'", ViewGroup.class);
    target.refundStateContainer = Utils.findRequiredViewAsType(source, R.id.refundStateContainer, "field 'refundStateContainer'", ViewGroup.class);
    target.whereMoneyContainer = Utils.findRequiredViewAsType(source, R.id.whereMoneyContainer, "field 'whereMoneyContainer'", ViewGroup.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.consultContent = Utils.findRequiredViewAsType(source, R.id.consultContent, "field 'consultContent'", TextView.class);
    target.consultDate = Utils.findRequiredViewAsType(source, R.id.consultDate, "field 'consultDate'", TextView.class);
    target.goodsInfoContainer = Utils.findRequiredViewAsType(source, R.id.goodsInfoContainer, "field 'goodsInfoContainer'", ViewGroup.class);
    target.refundWay = Utils.findRequiredViewAsType(source, R.id.refundWay, "field 'refundWay'", TextView.class);
    target.refundState = Utils.findRequiredViewAsType(source, R.id.refundState, "field 'refundState'", TextView.class);
    // The arrow is bound only as a View, so any view type in the layout will do.
    target.refundStateArrow = Utils.findRequiredViewAsType(source, R.id.refundStateArrow, "field 'refundStateArrow'", View.class);
    target.refundReason = Utils.findRequiredViewAsType(source, R.id.refundReason, "field 'refundReason'", TextView.class);
    target.refundPhone = Utils.findRequiredViewAsType(source, R.id.refundPhone, "field 'refundPhone'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.transportFee = Utils.findRequiredViewAsType(source, R.id.transportFee, "field 'transportFee'", TextView.class);
    target.refundTip = Utils.findRequiredViewAsType(source, R.id.refundTip, "field 'refundTip'", TextView.class);
    target.refundDetailTab = Utils.findRequiredViewAsType(source, R.id.refundDetailTab, "field 'refundDetailTab'", ViewGroup.class);
    // A single lookup serves both the field and the click listener, which is why the error text
    // names both.
    View consultRecordContainerView = Utils.findRequiredView(source, R.id.consultRecordContainer, "field 'consultRecordContainer' and method 'onConsultRecordClick'");
    // castView checks that the found view is a ViewGroup and throws if it is not, before the
    // listener is attached.
    target.consultRecordContainer = Utils.castView(consultRecordContainerView, R.id.consultRecordContainer, "field 'consultRecordContainer'", ViewGroup.class);
    consultRecordContainerClickView = consultRecordContainerView;
    consultRecordContainerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final constructor parameter, so it reaches the fragment until
        // unbind removes it.
        target.onConsultRecordClick();
      }
    });
    target.returnsCount = Utils.findRequiredViewAsType(source, R.id.returnsCount, "field 'returnsCount'", TextView.class);
    target.returnsGo = Utils.findRequiredViewAsType(source, R.id.returnsGo, "field 'returnsGo'", TextView.class);
    target.refundImgsContainer = Utils.findRequiredViewAsType(source, R.id.refundImgsContainer, "field 'refundImgsContainer'", ViewGroup.class);
    target.refundAnnounceContainer = Utils.findRequiredViewAsType(source, R.id.refundAnnounceContainer, "field 'refundAnnounceContainer'", ViewGroup.class);
    target.operatorContainer = Utils.findRequiredViewAsType(source, R.id.operatorContainer, "field 'operatorContainer'", ViewGroup.class);
    target.tipsContainer = Utils.findRequiredViewAsType(source, R.id.tipsContainer, "field 'tipsContainer'", ViewGroup.class);
    // The refund-state row is bound only for its click and is never stored in the fragment.
    View refundStateRowView = Utils.findRequiredView(source, R.id.refundStateRow, "method 'onRefundStateClick'");
    refundStateRowClickView = refundStateRowView;
    refundStateRowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefundStateClick();
      }
    });
    // The back view is also bound only for its click.
    View backView = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backClickView = backView;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  /**
   * Subclasses must call this. A second call throws before any field is touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references lets the old view tree be collected while the fragment object
    // stays alive.
    target.title = null;
    target.subTitle = null;
    target.refunStateTab = null;
    target.refundStateContainer = null;
    target.whereMoneyContainer = null;
    target.tips = null;
    target.consultContent = null;
    target.consultDate = null;
    target.goodsInfoContainer = null;
    target.refundWay = null;
    target.refundState = null;
    target.refundStateArrow = null;
    target.refundReason = null;
    target.refundPhone = null;
    target.money = null;
    target.transportFee = null;
    target.refundTip = null;
    target.refundDetailTab = null;
    // This clears the fragment's field; the same view's listener is removed below through
    // consultRecordContainerClickView.
    target.consultRecordContainer = null;
    target.returnsCount = null;
    target.returnsGo = null;
    target.refundImgsContainer = null;
    target.refundAnnounceContainer = null;
    target.operatorContainer = null;
    target.tipsContainer = null;

    // Listeners are removed before the views are dropped, because each anonymous listener keeps
    // the fragment reachable.
    consultRecordContainerClickView.setOnClickListener(null);
    consultRecordContainerClickView = null;
    refundStateRowClickView.setOnClickListener(null);
    refundStateRowClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;

    // This must come last, since the null target is the "already cleared" marker checked above.
    this.target = null;
  }
}
