/*
 * Connects the card-selection fragment's back label, empty view, mobile label and card list to its
 * fields, and routes clicks on back, cancel and next to the matching methods. unbind reverses
 * every step so the fragment no longer points at these views.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.titan.TitanRecyclerView;

public class MemberShipStepOneWhitelistFragment_ViewBinding<T extends MemberShipStepOneWhitelistFragment> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept here only so that unbind can detach their listeners.
   */
  private View backView;

  private View cancelView;

  private View nextView;

  @UiThread
  public MemberShipStepOneWhitelistFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back view is looked up once because it is both the mBackView field and the click target
    // for back.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBackView' and method 'back'");
    target.mBackView = Utils.castView(view, R.id.back, "field 'mBackView'", TextView.class);
    backView = view;
    // A debouncing listener is used so that a quick repeated tap does not run the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
    target.mMobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobile'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'mRecyclerView'", TitanRecyclerView.class);
    // Cancel and next are only click targets, so no fragment field is set for them.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'next'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackView = null;
    target.mEmptyView = null;
    target.mMobile = null;
    target.mRecyclerView = null;

    // Detaching the listeners keeps the views from holding the fragment after unbinding.
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
