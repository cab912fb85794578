/*
 * Connects the contact phone view of a SettingAboutFragment to its phoneCall method with a
 * debounced click listener, and undoes that link in unbind.
 */
package com.youzan.retail.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.settings.R;

public class SettingAboutFragment_ViewBinding<T extends SettingAboutFragment> implements Unbinder {
  protected T target;

  private View contactPhoneView;

  @UiThread
  public SettingAboutFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, so the layout and the fragment must stay in
    // step.
    contactPhoneView = Utils.findRequiredView(source, R.id.shop_contact_phone_text, "method 'phoneCall'");
    contactPhoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.phoneCall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    contactPhoneView.setOnClickListener(null);
    contactPhoneView = null;

    this.target = null;
  }
}
