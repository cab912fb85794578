/*
 * Connects NormalLogisticsFragment's view fields to the views of an inflated layout, and later
 * releases them. The constructor looks up each of the 13 ids in source with
 * Utils.findRequiredViewAsType, which fails and names the field if a view is missing or has the
 * wrong type. unbind sets every one of those fields and the stored target to null, so the fragment
 * no longer holds the views; the cleared target makes a second unbind throw.
 */
package com.youzan.retail.trade.ui.logistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.trade.R;
import com.youzan.retail.trade.view.ImagesShrinkView;
import com.youzan.retail.trade.view.track.PackageTrackView;

public class NormalLogisticsFragment_ViewBinding<T extends NormalLogisticsFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already released.
   */
  protected T target;

  @UiThread
  public NormalLogisticsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups use R ids, while the fragment's annotations use R2.
    target.mImagesShrinkView = Utils.findRequiredViewAsType(source, R.id.image_shrink_view, "field 'mImagesShrinkView'", ImagesShrinkView.class);
    target.mCurrentState = Utils.findRequiredViewAsType(source, R.id.trade_logistics_current_state, "field 'mCurrentState'", TextView.class);
    target.mSendWayTitle = Utils.findRequiredViewAsType(source, R.id.trade_send_way_title, "field 'mSendWayTitle'", TextView.class);
    target.mSendWay = Utils.findRequiredViewAsType(source, R.id.trade_send_way, "field 'mSendWay'", TextView.class);
    target.mOrderNo = Utils.findRequiredViewAsType(source, R.id.trade_order_no, "field 'mOrderNo'", TextView.class);
    target.mOrderNoTitle = Utils.findRequiredViewAsType(source, R.id.trade_order_no_title, "field 'mOrderNoTitle'", TextView.class);
    target.mOrderNoContainer = Utils.findRequiredViewAsType(source, R.id.trade_order_no_container, "field 'mOrderNoContainer'", LinearLayout.class);
    target.mSender = Utils.findRequiredViewAsType(source, R.id.trade_sender, "field 'mSender'", TextView.class);
    target.mSenderTitle = Utils.findRequiredViewAsType(source, R.id.trade_sender_title, "field 'mSenderTitle'", TextView.class);
    target.mSendDate = Utils.findRequiredViewAsType(source, R.id.trade_send_date, "field 'mSendDate'", TextView.class);
    target.mReceivingAddress = Utils.findRequiredViewAsType(source, R.id.trade_receiving_address, "field 'mReceivingAddress'", TextView.class);
    target.mPackageTrackView = Utils.findRequiredViewAsType(source, R.id.trade_logistics_track, "field 'mPackageTrackView'", PackageTrackView.class);
    target.mLogisticsDesc = Utils.findRequiredViewAsType(source, R.id.trade_logistics_desc, "field 'mLogisticsDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here instead of silently nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImagesShrinkView = null;
    target.mCurrentState = null;
    target.mSendWayTitle = null;
    target.mSendWay = null;
    target.mOrderNo = null;
    target.mOrderNoTitle = null;
    target.mOrderNoContainer = null;
    target.mSender = null;
    target.mSenderTitle = null;
    target.mSendDate = null;
    target.mReceivingAddress = null;
    target.mPackageTrackView = null;
    target.mLogisticsDesc = null;

    // Clearing target last is what makes the check above reject a second call.
    this.target = null;
  }
}
