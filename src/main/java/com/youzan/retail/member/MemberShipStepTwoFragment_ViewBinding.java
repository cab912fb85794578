/*
 * Connects the quick sign-up fragment's name, birthday and gender views to its fields, and routes
 * clicks on the birthday field, cancel and confirm to the matching methods. unbind undoes each
 * binding and listener.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.member.ui.widget.SimpleEditItemView;

public class MemberShipStepTwoFragment_ViewBinding<T extends MemberShipStepTwoFragment> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept only so that unbind can remove their listeners.
   */
  private View birthdayView;

  private View cancelHandleView;

  private View confirmHandleView;

  @UiThread
  public MemberShipStepTwoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", SimpleEditItemView.class);
    // The birthday view is looked up once because it is both the mBirthday field and the click
    // target for clickBirthday.
    view = Utils.findRequiredView(source, R.id.birthday, "field 'mBirthday' and method 'clickBirthday'");
    target.mBirthday = Utils.castView(view, R.id.birthday, "field 'mBirthday'", SimpleEditItemView.class);
    birthdayView = view;
    // A debouncing listener keeps a quick double tap from calling the fragment method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBirthday();
      }
    });
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.sexual_radio_group, "field 'mRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.cancel_handle, "method 'cancelHandle'");
    cancelHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelHandle();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_handle, "method 'confirmHandle'");
    confirmHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmHandle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these are cleared, any later use of the fragment's view fields meets null.
    target.mName = null;
    target.mBirthday = null;
    target.mRadioGroup = null;

    // Removing the listeners keeps the views from holding on to the fragment.
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    cancelHandleView.setOnClickListener(null);
    cancelHandleView = null;
    confirmHandleView.setOnClickListener(null);
    confirmHandleView = null;

    this.target = null;
  }
}
