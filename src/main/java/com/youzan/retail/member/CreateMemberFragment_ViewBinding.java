/*
 * Binds the mTest view of CreateMemberFragment and sends its clicks to test() through a debouncing
 * listener; unbind removes the listener and clears both references.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateMemberFragment_ViewBinding<T extends CreateMemberFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View testView;

  @UiThread
  public CreateMemberFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.test, "field 'mTest' and method 'test'");
    target.mTest = Utils.castView(view, R.id.test, "field 'mTest'", TextView.class);
    testView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.test();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTest = null;

    // The listener is detached before the reference is dropped, so a late click cannot reach a
    // target that has already been cleared.
    testView.setOnClickListener(null);
    testView = null;

    this.target = null;
  }
}
