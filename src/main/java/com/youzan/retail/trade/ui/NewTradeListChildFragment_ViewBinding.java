/*
 * Binds the fragment's three view fields and routes clicks on the three shortcut views to its
 * filter handlers, each through a DebouncingOnClickListener. The constructor needs the inflated
 * layout, since findRequiredView throws when an id is absent. unbind reverses every binding and
 * may run only once.
 */
package com.youzan.retail.trade.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.trade.R;

public class NewTradeListChildFragment_ViewBinding<T extends NewTradeListChildFragment> implements Unbinder {
  protected T target;

  private View filterByAllView;

  private View filterWaitSendOutView;

  private View filterByRefundingView;

  @UiThread
  public NewTradeListChildFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mInitContainer = Utils.findRequiredViewAsType(source, R.id.trade_list_init_container, "field 'mInitContainer'", RelativeLayout.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.trade_list_empty_text, "field 'mEmptyText'", TextView.class);
    target.mListContainer = Utils.findRequiredViewAsType(source, R.id.trade_list_container, "field 'mListContainer'", LinearLayout.class);
    filterByAllView = Utils.findRequiredView(source, R.id.trade_list_filter_by_all, "method 'filterByAll'");
    filterByAllView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterByAll();
      }
    });
    filterWaitSendOutView = Utils.findRequiredView(source, R.id.trade_list_filter_by_wait_send_out, "method 'filterWaitSendOut'");
    filterWaitSendOutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterWaitSendOut();
      }
    });
    filterByRefundingView = Utils.findRequiredView(source, R.id.trade_list_filter_by_refunding, "method 'filterByRefunding'");
    filterByRefundingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterByRefunding();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInitContainer = null;
    target.mEmptyText = null;
    target.mListContainer = null;

    // Listeners are cleared before the views are dropped, so the views no longer reach target
    // through the anonymous listeners.
    filterByAllView.setOnClickListener(null);
    filterByAllView = null;
    filterWaitSendOutView.setOnClickListener(null);
    filterWaitSendOutView = null;
    filterByRefundingView.setOnClickListener(null);
    filterByRefundingView = null;

    this.target = null;
  }
}
