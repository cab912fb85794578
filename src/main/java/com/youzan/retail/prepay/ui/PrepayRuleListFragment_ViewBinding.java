/*
 * Connects PrepayRuleListFragment's add-rule container field and add-rule click handler to views
 * found in the inflated layout, and later clears them in unbind.
 */
package com.youzan.retail.prepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.prepay.R;

public class PrepayRuleListFragment_ViewBinding<T extends PrepayRuleListFragment> implements Unbinder {
  protected T target;

  private View viewAddRechargeRule;

  @UiThread
  public PrepayRuleListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the container id is missing from the source view
    // or has the wrong type.
    target.mAddRuleContainer = Utils.findRequiredViewAsType(source, R.id.add_rule_container, "field 'mAddRuleContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_recharge_rule, "method 'addRule'");
    viewAddRechargeRule = view;
    // Debounced listener, so rapid repeated taps forward to addRule only once per debounce window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addRule();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAddRuleContainer = null;

    viewAddRechargeRule.setOnClickListener(null);
    viewAddRechargeRule = null;

    this.target = null;
  }
}
