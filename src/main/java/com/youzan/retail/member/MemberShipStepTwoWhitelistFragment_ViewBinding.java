/*
 * Connects the fragment's annotated fields and click methods to the inflated layout. The
 * constructor looks up each required view by id, casts it into its field, and attaches debounced
 * click listeners that call clickBirthday, clickGuide, cancelHandle and confirmHandle. unbind
 * reverses this by nulling the fragment's view fields, detaching the four listeners and dropping
 * the target, and it can run only once per binding.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.member.ui.widget.SimpleEditItemView;

public class MemberShipStepTwoWhitelistFragment_ViewBinding<T extends MemberShipStepTwoWhitelistFragment>
  implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept so unbind can remove their listeners; cancel and confirm have no
   * field in the fragment.
   */
  private View birthdayView;
  private View guideView;
  private View cancelHandleView;
  private View confirmHandleView;

  @UiThread public MemberShipStepTwoWhitelistFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mNameItemView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameItemView'", SimpleEditItemView.class);
    // Birthday and guide are both a field and a click target, so each is found once, then cast and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.birthday, "field 'mBirthdayItemView' and method 'clickBirthday'");
    target.mBirthdayItemView = Utils.castView(view, R.id.birthday, "field 'mBirthdayItemView'", SimpleEditItemView.class);
    birthdayView = view;
    // Wrapping the handler in ButterKnife's debouncing listener stops rapid repeat taps from each
    // firing clickBirthday.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickBirthday();
      }
    });
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.sexual_radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mMobileView = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobileView'", TextView.class);
    target.mVipLevel = Utils.findRequiredViewAsType(source, R.id.vip_level, "field 'mVipLevel'", TextView.class);
    target.mGuideContainer =
      Utils.findRequiredViewAsType(source, R.id.member_guide_container, "field 'mGuideContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.guide, "field 'mGuideItemView' and method 'clickGuide'");
    target.mGuideItemView = Utils.castView(view, R.id.guide, "field 'mGuideItemView'", SimpleEditItemView.class);
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_handle, "method 'cancelHandle'");
    cancelHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cancelHandle();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_handle, "method 'confirmHandle'");
    confirmHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.confirmHandle();
      }
    });
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind fails here instead of touching freed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNameItemView = null;
    target.mBirthdayItemView = null;
    target.mRadioGroup = null;
    target.mMobileView = null;
    target.mVipLevel = null;
    target.mGuideContainer = null;
    target.mGuideItemView = null;

    // Detaching listeners before dropping the view references ends the views' hold on the fragment
    // through the anonymous listeners.
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    guideView.setOnClickListener(null);
    guideView = null;
    cancelHandleView.setOnClickListener(null);
    cancelHandleView = null;
    confirmHandleView.setOnClickListener(null);
    confirmHandleView = null;

    this.target = null;
  }
}
