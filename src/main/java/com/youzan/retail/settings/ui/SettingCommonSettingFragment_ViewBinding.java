/*
 * Connects each clickable row in the common-settings layout to its handler on the fragment, and
 * removes those links again on unbind. The constructor looks up six views by id, keeps each in a
 * field and gives each a debouncing click listener that calls the matching fragment method; unbind
 * clears every listener and reference and may run only once.
 */
package com.youzan.retail.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.settings.R;

public class SettingCommonSettingFragment_ViewBinding<T extends SettingCommonSettingFragment> implements Unbinder {
  protected T target;

  /**
   * One field per bound view so unbind can reach each view again to clear its listener.
   */
  private View viewClearButton;

  private View viewCheckNetButton;

  private View viewUploadLog;

  private View viewCheckVersion;

  private View viewCheckPatch;

  private View viewAboutUs;

  @UiThread
  public SettingCommonSettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description names the handler
    // that needed the view in that error.
    view = Utils.findRequiredView(source, R.id.clear_button, "method 'clearCache'");
    viewClearButton = view;
    // The debouncing listener drops a click that arrives right after another, so quick double taps
    // do not call a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_net_button, "method 'checkNet'");
    viewCheckNetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkNet();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_log, "method 'uploadLog'");
    viewUploadLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_version, "method 'checkVersion'");
    viewCheckVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_patch, "method 'checkPatch'");
    viewCheckPatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkPatch();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "method 'aboutUs'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutUs();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, since the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the listeners removes the views' references to the fragment held by the anonymous
    // listeners.
    viewClearButton.setOnClickListener(null);
    viewClearButton = null;
    viewCheckNetButton.setOnClickListener(null);
    viewCheckNetButton = null;
    viewUploadLog.setOnClickListener(null);
    viewUploadLog = null;
    viewCheckVersion.setOnClickListener(null);
    viewCheckVersion = null;
    viewCheckPatch.setOnClickListener(null);
    viewCheckPatch = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;

    this.target = null;
  }
}
