/*
 * Binds DeviceStateFragment's three status labels and its settings button. The constructor looks
 * up each required view, assigns it to the fragment's fields and wires a debounced click to
 * settings(); unbind() clears those fields and the listener.
 */
package com.youzan.retail.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceStateFragment_ViewBinding<T extends DeviceStateFragment> implements Unbinder {
  protected T target;

  private View settingsView;

  @UiThread
  public DeviceStateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, so a layout change fails at bind time.
    target.mScale = Utils.findRequiredViewAsType(source, R.id.scale, "field 'mScale'", TextView.class);
    target.mGun = Utils.findRequiredViewAsType(source, R.id.gun, "field 'mGun'", TextView.class);
    target.mSale = Utils.findRequiredViewAsType(source, R.id.sale, "field 'mSale'", TextView.class);
    settingsView = Utils.findRequiredView(source, R.id.settings, "method 'settings'");
    // Debouncing keeps a rapid double tap from calling settings() twice.
    settingsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was nulled by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mScale = null;
    target.mGun = null;
    target.mSale = null;

    settingsView.setOnClickListener(null);
    settingsView = null;

    this.target = null;
  }
}
