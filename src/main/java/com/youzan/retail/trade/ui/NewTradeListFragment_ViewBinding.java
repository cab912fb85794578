/*
 * Connects a list fragment to its inflated layout. The constructor looks up eight required views
 * by id and stores each in a field of the target. Four of those views get click listeners that
 * call the target's back, clickOfflineContainer, cancel and filter methods. The same four views
 * are also kept in this binding so that unbind can later detach their listeners. The constructor
 * must run first. Unbind then nulls the target's fields, removes the listeners and drops the
 * target, and it may only be called once.
 */
package com.youzan.retail.trade.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.widget.item.SearchView;
import com.youzan.retail.trade.R;

public class NewTradeListFragment_ViewBinding<T extends NewTradeListFragment> implements Unbinder {
  protected T target;

  /**
   * This and the three View fields below exist only so unbind can remove the click listener set on
   * each view.
   */
  private View backView;

  private View offlineContainerView;

  private View cancelView;

  private View filterContainerView;

  @UiThread
  public NewTradeListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mFilter = Utils.findRequiredViewAsType(source, R.id.trade_filter, "field 'mFilter'", TextView.class);
    // Reused for each clickable view: it is looked up once as a plain View, cast into the target's
    // field, saved in the matching binding field, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.trade_back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.trade_back, "field 'mBack'", ImageView.class);
    this.backView = view;
    // Only doClick is overridden; the debouncing base class decides when a tap reaches
    // target.back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mTradeListSearchContainer = Utils.findRequiredViewAsType(source, R.id.trade_list_search_container, "field 'mTradeListSearchContainer'", LinearLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.trade_list_searchview, "field 'mSearchView'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.trade_list_offline_container, "field 'mOfflineContainer' and method 'clickOfflineContainer'");
    target.mOfflineContainer = Utils.castView(view, R.id.trade_list_offline_container, "field 'mOfflineContainer'", RelativeLayout.class);
    this.offlineContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickOfflineContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.trade_search_cancel, "field 'mCancel' and method 'cancel'");
    target.mCancel = Utils.castView(view, R.id.trade_search_cancel, "field 'mCancel'", TextView.class);
    this.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.trade_list_filter_container, "field 'mFilterContainer' and method 'filter'");
    target.mFilterContainer = Utils.castView(view, R.id.trade_list_filter_container, "field 'mFilterContainer'", LinearLayout.class);
    this.filterContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.filter();
      }
    });
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.trade_down_arrow, "field 'mArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is cleared at the end of unbind, so a second call fails here instead of dereferencing
    // the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFilter = null;
    target.mBack = null;
    target.mTradeListSearchContainer = null;
    target.mSearchView = null;
    target.mOfflineContainer = null;
    target.mCancel = null;
    target.mFilterContainer = null;
    target.mArrow = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // fragment after unbind.
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.offlineContainerView.setOnClickListener(null);
    this.offlineContainerView = null;
    this.cancelView.setOnClickListener(null);
    this.cancelView = null;
    this.filterContainerView.setOnClickListener(null);
    this.filterContainerView = null;

    this.target = null;
  }
}
