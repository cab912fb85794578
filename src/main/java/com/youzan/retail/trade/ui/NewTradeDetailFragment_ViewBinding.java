/*
 * Binds the starView and cancelStar views of a NewTradeDetailFragment. It wires cancelStar clicks
 * to onCancelStarClick through a DebouncingOnClickListener, and unbind undoes both the bindings
 * and the listener.
 */
package com.youzan.retail.trade.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.widget.StarView;
import com.youzan.retail.trade.R;

public class NewTradeDetailFragment_ViewBinding<T extends NewTradeDetailFragment> implements Unbinder {
  /**
   * Kept separately so that unbind can still detach the click listener after target.cancelStar has
   * been cleared.
   */
  private View cancelStarView;

  protected T target;

  @UiThread
  public NewTradeDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.starView = Utils.findRequiredViewAsType(source, R.id.starView, "field 'starView'", StarView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancelStar, "field 'cancelStar' and method 'onCancelStarClick'");
    target.cancelStar = view;
    cancelStarView = view;
    // Clicks go through DebouncingOnClickListener, which filters out rapid repeated taps before
    // calling onCancelStarClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelStarClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws IllegalStateException on a second call. Otherwise it nulls both fields, removes the
    // listener and drops cancelStarView, so the binding keeps no reference to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.starView = null;
    target.cancelStar = null;

    cancelStarView.setOnClickListener(null);
    cancelStarView = null;

    this.target = null;
  }
}
