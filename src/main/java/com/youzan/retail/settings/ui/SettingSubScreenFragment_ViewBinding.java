/*
 * Binds the single settings_sub view of SettingSubScreenFragment. It stores the view, cast to
 * ListItemTextView, in mSubSettingBtn and routes debounced clicks to subSetting. unbind clears the
 * field and detaches the listener. A second unbind throws IllegalStateException because the first
 * one nulls target.
 */
package com.youzan.retail.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.settings.R;

public class SettingSubScreenFragment_ViewBinding<T extends SettingSubScreenFragment> implements Unbinder {
  protected T target;

  private View subSettingView;

  @UiThread
  public SettingSubScreenFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.settings_sub, "field 'mSubSettingBtn' and method 'subSetting'");
    // castView throws if the view found under settings_sub is not a ListItemTextView.
    target.mSubSettingBtn = Utils.castView(view, R.id.settings_sub, "field 'mSubSettingBtn'", ListItemTextView.class);
    subSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subSetting(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSubSettingBtn = null;

    // The listener captures target, so it is removed before the view reference is dropped.
    subSettingView.setOnClickListener(null);
    subSettingView = null;

    this.target = null;
  }
}
