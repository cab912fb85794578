/*
 * Looks up the three views of a MemberPointsDetailFragment in an inflated root view and assigns
 * them to its fields, then clears them again in unbind. Each lookup is by id and checks the view's
 * type.
 */
package com.youzan.retail.member.points;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.common.widget.item.BillDetailItemView;
import com.youzan.retail.member.R;

public class MemberPointsDetailFragment_ViewBinding<T extends MemberPointsDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MemberPointsDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in the message.
    target.mPointsValue = Utils.findRequiredViewAsType(source, R.id.member_points_detail_points_value, "field 'mPointsValue'", TextView.class);
    target.mCreateTime = Utils.findRequiredViewAsType(source, R.id.member_points_detail_creattime, "field 'mCreateTime'", BillDetailItemView.class);
    target.mRewardCondition = Utils.findRequiredViewAsType(source, R.id.member_points_detail_reward_condition, "field 'mRewardCondition'", BillDetailItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPointsValue = null;
    target.mCreateTime = null;
    target.mRewardCondition = null;

    // Dropping the target makes this binding unusable afterwards.
    this.target = null;
  }
}
