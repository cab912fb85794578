/*
 * Connects a PeriodLogisticsFragment to the views of its inflated layout and later detaches them,
 * using Butterknife's Unbinder contract. The constructor looks up fifteen ids in the source view
 * and stores each, cast to its expected type, in a field of the target fragment. unbind nulls
 * those same fields and then the target reference. It must be constructed once after inflation and
 * unbound at most once, since a second unbind throws.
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

public class PeriodLogisticsFragment_ViewBinding<T extends PeriodLogisticsFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value is what marks the
   * bindings as already cleared.
   */
  protected T target;

  @UiThread
  public PeriodLogisticsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, with the quoted field name in the message, so a layout that drops or retypes
    // any of these ids fails here at bind time rather than later as a null pointer in the
    // fragment.
    target.mImagesShrinkView = Utils.findRequiredViewAsType(source, R.id.image_shrink_view, "field 'mImagesShrinkView'", ImagesShrinkView.class);
    target.mCurrentState = Utils.findRequiredViewAsType(source, R.id.trade_logistics_current_state, "field 'mCurrentState'", TextView.class);
    target.mOrderNoTitle = Utils.findRequiredViewAsType(source, R.id.trade_order_no_title, "field 'mOrderNoTitle'", TextView.class);
    target.mOrderNo = Utils.findRequiredViewAsType(source, R.id.trade_order_no, "field 'mOrderNo'", TextView.class);
    target.mOrderNoContainer = Utils.findRequiredViewAsType(source, R.id.trade_order_no_container, "field 'mOrderNoContainer'", LinearLayout.class);
    target.mSendWay = Utils.findRequiredViewAsType(source, R.id.trade_send_way, "field 'mSendWay'", TextView.class);
    target.mSendWayTitle = Utils.findRequiredViewAsType(source, R.id.trade_send_way_title, "field 'mSendWayTitle'", TextView.class);
    target.mSender = Utils.findRequiredViewAsType(source, R.id.trade_sender, "field 'mSender'", TextView.class);
    target.mSenderTitle = Utils.findRequiredViewAsType(source, R.id.trade_sender_title, "field 'mSenderTitle'", TextView.class);
    target.mSendDate = Utils.findRequiredViewAsType(source, R.id.trade_send_date, "field 'mSendDate'", TextView.class);
    target.mSendDateTitle = Utils.findRequiredViewAsType(source, R.id.trade_send_date_title, "field 'mSendDateTitle'", TextView.class);
    target.mReceivingAddress = Utils.findRequiredViewAsType(source, R.id.trade_receiving_address, "field 'mReceivingAddress'", TextView.class);
    // The address container is bound separately from the address text so the fragment can address
    // the whole row, not only its label.
    target.mReceivingAddressContainer = Utils.findRequiredViewAsType(source, R.id.trade_logistics_receiving_address_container, "field 'mReceivingAddressContainer'", LinearLayout.class);
    target.mPackageTrackView = Utils.findRequiredViewAsType(source, R.id.trade_logistics_track, "field 'mPackageTrackView'", PackageTrackView.class);
    target.mLogisticsDesc = Utils.findRequiredViewAsType(source, R.id.trade_logistics_desc, "field 'mLogisticsDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local first means the null check and all the clears below act on one
    // consistent reference.
    T target = this.target;
    // Guarding on null makes a repeated unbind an explicit error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the fragment drop its references to the old view tree while the
    // fragment object itself stays alive.
    target.mImagesShrinkView = null;
    target.mCurrentState = null;
    target.mOrderNoTitle = null;
    target.mOrderNo = null;
    target.mOrderNoContainer = null;
    target.mSendWay = null;
    target.mSendWayTitle = null;
    target.mSender = null;
    target.mSenderTitle = null;
    target.mSendDate = null;
    target.mSendDateTitle = null;
    target.mReceivingAddress = null;
    target.mReceivingAddressContainer = null;
    target.mPackageTrackView = null;
    target.mLogisticsDesc = null;

    // Cleared last, after all fields, so the guard above trips on any later call.
    this.target = null;
  }
}
