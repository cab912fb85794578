/*
 * Generated-style binder that fills SettingMaterialFragment's three view fields by id and routes
 * menu clicks to onShareClick through a debouncing listener. The constructor binds, and unbind
 * reverses it exactly once.
 */
package com.youzan.retail.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingMaterialFragment_ViewBinding<T extends SettingMaterialFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the menu view.
   */
  private View menuView;

  @UiThread
  public SettingMaterialFragment_ViewBinding(final T target, View view) {
    this.target = target;

    target.mBackImageView = Utils.findRequiredViewAsType(view, R.id.web_view_back, "field 'mBackImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(view, R.id.web_view_title, "field 'mTitleTextView'", TextView.class);
    // The menu view is looked up once and used for both the field and the click binding; castView
    // checks that it is a TextView.
    view = Utils.findRequiredView(view, R.id.web_view_menu, "field 'mMenuTextView' and method 'onShareClick'");
    target.mMenuTextView = Utils.castView(view, R.id.web_view_menu, "field 'mMenuTextView'", TextView.class);
    menuView = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap
    // opens one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackImageView = null;
    target.mTitleTextView = null;
    target.mMenuTextView = null;

    menuView.setOnClickListener(null);
    menuView = null;

    this.target = null;
  }
}
