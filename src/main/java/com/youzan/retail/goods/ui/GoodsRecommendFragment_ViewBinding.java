/*
 * Binds GoodsRecommendFragment's views by id and wires four tiles to its click methods. The
 * constructor looks up each required view and stores it in the target's field. For each clickable
 * tile it attaches a debouncing listener that calls the matching method, and keeps that tile here
 * so unbind can detach the listener. unbind clears every field it set and then the target, so a
 * second call throws.
 */
package com.youzan.retail.goods.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.goods.R;
import com.youzan.titan.TitanRecyclerView;

public class GoodsRecommendFragment_ViewBinding<T extends GoodsRecommendFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these four views is held only so unbind can remove its click listener.
   */
  private View timeLimitedLayoutView;

  private View pointsLayoutView;

  private View memberLayoutView;

  private View packageLayoutView;

  /**
   * findRequiredView throws with the given description when an id is missing from the inflated
   * layout, so the layout and these fields must stay in step.
   */
  @UiThread
  public GoodsRecommendFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.time_limited_activity_layout, "field 'mTimeLimitedLayout' and method 'TLDClick'");
    target.mTimeLimitedLayout = view;
    timeLimitedLayoutView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // calls TLDClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TLDClick();
      }
    });
    target.mTimeLimitedContent = Utils.findRequiredViewAsType(source, R.id.time_limited_activity_content, "field 'mTimeLimitedContent'", TextView.class);
    target.mPointsContent = Utils.findRequiredViewAsType(source, R.id.points_activity_content, "field 'mPointsContent'", TextView.class);
    target.mBaleContent = Utils.findRequiredViewAsType(source, R.id.package_activity_content, "field 'mBaleContent'", TextView.class);
    target.mTopSalesRV = Utils.findRequiredViewAsType(source, R.id.top_sales_rv, "field 'mTopSalesRV'", TitanRecyclerView.class);
    target.mTopSaleLayout = Utils.findRequiredView(source, R.id.goods_top_sale_layout, "field 'mTopSaleLayout'");
    target.mGoodsSyncingLayout = Utils.findRequiredView(source, R.id.goods_syncing_layout, "field 'mGoodsSyncingLayout'");
    // This tile has no field in the fragment; only its click method is bound.
    view = Utils.findRequiredView(source, R.id.points_activity_layout, "method 'pointsClick'");
    pointsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pointsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.member_activity_layout, "method 'memberActivityClick'");
    memberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memberActivityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.package_activity_layout, "method 'packageActivityClick'");
    packageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.packageActivityClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTimeLimitedLayout = null;
    target.mTimeLimitedContent = null;
    target.mPointsContent = null;
    target.mBaleContent = null;
    target.mTopSalesRV = null;
    target.mTopSaleLayout = null;
    target.mGoodsSyncingLayout = null;

    // Listeners are removed so the views no longer reach the fragment through these anonymous
    // classes.
    timeLimitedLayoutView.setOnClickListener(null);
    timeLimitedLayoutView = null;
    pointsLayoutView.setOnClickListener(null);
    pointsLayoutView = null;
    memberLayoutView.setOnClickListener(null);
    memberLayoutView = null;
    packageLayoutView.setOnClickListener(null);
    packageLayoutView = null;

    this.target = null;
  }
}
