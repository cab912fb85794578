/*
 * Connects the filter fragment to its inflated layout in two steps, with the fragment's fields
 * valid only between them. The constructor runs on the UI thread once the layout exists: it looks
 * up every required view under source, stores each one in the fragment, and then attaches
 * debounced click listeners to the two buttons. unbind undoes all of it and can run only once. A
 * missing id or a view of the wrong type makes the constructor throw at once, so the fragment is
 * never left with a null field.
 */
package com.youzan.retail.trade.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.trade.R;
import com.youzan.retail.trade.view.TradeFilterCommonSection;
import com.youzan.retail.trade.view.TradeFilterDateAndTimeSection;
import com.youzan.retail.trade.view.TradeFilterDateSection;

/**
 * Binds NewTradeListFilterFragment's filter sections and containers, each to the id named like its
 * field, routes the reset and confirm buttons to cancelFilter and filter, and clears them on
 * unbind.
 */
public class NewTradeListFilterFragment_ViewBinding<T extends NewTradeListFilterFragment> implements Unbinder {
  /**
   * The fragment being bound. It is set to null as the last step of unbind, and that null is what
   * marks the binding as cleared.
   */
  protected T target;

  /**
   * The reset and confirm views are kept here so unbind can detach their listeners without looking
   * them up again.
   */
  private View tradeFilterResetView;

  private View tradeFilterConfirmView;

  /**
   * Precondition: source must contain every id below with a compatible view type.
   * Utils.findRequiredViewAsType throws IllegalStateException otherwise, and the quoted "field
   * '…'" text is only used to name the field in that message.
   */
  @UiThread
  public NewTradeListFilterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mPlaceOrderTime = Utils.findRequiredViewAsType(source, R.id.mPlaceOrderTime, "field 'mPlaceOrderTime'", TradeFilterCommonSection.class);
    target.mPlaceOrderTimeContainer = Utils.findRequiredViewAsType(source, R.id.mPlaceOrderTimeContainer, "field 'mPlaceOrderTimeContainer'", LinearLayout.class);
    // The start and end of the order time use the date-and-time section type, while the send-date
    // pick further down uses the date-only section type.
    target.mPlaceOrderStartTime = Utils.findRequiredViewAsType(source, R.id.mPlaceOrderStartTime, "field 'mPlaceOrderStartTime'", TradeFilterDateAndTimeSection.class);
    target.mPlaceOrderEndTime = Utils.findRequiredViewAsType(source, R.id.mPlaceOrderEndTime, "field 'mPlaceOrderEndTime'", TradeFilterDateAndTimeSection.class);
    target.mStartTimeContainer = Utils.findRequiredViewAsType(source, R.id.mStartTimeContainer, "field 'mStartTimeContainer'", LinearLayout.class);
    target.mEndTimeContainer = Utils.findRequiredViewAsType(source, R.id.mEndTimeContainer, "field 'mEndTimeContainer'", LinearLayout.class);
    target.mMarketingChannel = Utils.findRequiredViewAsType(source, R.id.mMarketingChannel, "field 'mMarketingChannel'", TradeFilterCommonSection.class);
    target.mOrderStatus = Utils.findRequiredViewAsType(source, R.id.mOrderStatus, "field 'mOrderStatus'", TradeFilterCommonSection.class);
    target.mOrderType = Utils.findRequiredViewAsType(source, R.id.mOrderType, "field 'mOrderType'", TradeFilterCommonSection.class);
    target.mPayWay = Utils.findRequiredViewAsType(source, R.id.mPayWay, "field 'mPayWay'", TradeFilterCommonSection.class);
    target.mExpressWay = Utils.findRequiredViewAsType(source, R.id.mExpressWay, "field 'mExpressWay'", TradeFilterCommonSection.class);
    target.mRefundWay = Utils.findRequiredViewAsType(source, R.id.mRefundWay, "field 'mRefundWay'", TradeFilterCommonSection.class);
    target.mMultiStore = Utils.findRequiredViewAsType(source, R.id.mMultiStore, "field 'mMultiStore'", TradeFilterCommonSection.class);
    target.mSendDateContainer = Utils.findRequiredViewAsType(source, R.id.mSendDateContainer, "field 'mSendDateContainer'", LinearLayout.class);
    target.mSelfFetchDate = Utils.findRequiredViewAsType(source, R.id.mSelfFetchDate, "field 'mSelfFetchDate'", TradeFilterCommonSection.class);
    target.mSendDatePickContainer = Utils.findRequiredViewAsType(source, R.id.mSendDatePickContainer, "field 'mSendDatePickContainer'", LinearLayout.class);
    target.mSendDatePick = Utils.findRequiredViewAsType(source, R.id.mSendDatePick, "field 'mSendDatePick'", TradeFilterDateSection.class);
    target.mSendTime = Utils.findRequiredViewAsType(source, R.id.mSendTime, "field 'mSendTime'", TradeFilterCommonSection.class);
    // These two containers are bound only as ViewGroup, so the layout may use any ViewGroup
    // subclass for them.
    target.mSendTimeContainer = Utils.findRequiredViewAsType(source, R.id.mSendTimeContainer, "field 'mSendTimeContainer'", ViewGroup.class);
    target.mSendTimePickContainer = Utils.findRequiredViewAsType(source, R.id.mSendTimePickContainer, "field 'mSendTimePickContainer'", ViewGroup.class);
    target.mSendTimePickStart = Utils.findRequiredViewAsType(source, R.id.mSendTimePickStart, "field 'mSendTimePickStart'", TradeFilterDateAndTimeSection.class);
    target.mSendTimePickEnd = Utils.findRequiredViewAsType(source, R.id.mSendTimePickEnd, "field 'mSendTimePickEnd'", TradeFilterDateAndTimeSection.class);
    target.mCashier = Utils.findRequiredViewAsType(source, R.id.mCashier, "field 'mCashier'", TradeFilterCommonSection.class);
    target.mStar = Utils.findRequiredViewAsType(source, R.id.mStar, "field 'mStar'", TradeFilterCommonSection.class);
    target.mOrderStatusContainer = Utils.findRequiredViewAsType(source, R.id.mOrderStatusContainer, "field 'mOrderStatusContainer'", LinearLayout.class);
    target.mOrderTypeContainer = Utils.findRequiredViewAsType(source, R.id.mOrderTypeContainer, "field 'mOrderTypeContainer'", LinearLayout.class);
    target.mMarketingChannelContainer = Utils.findRequiredViewAsType(source, R.id.mMarketingChannelContainer, "field 'mMarketingChannelContainer'", LinearLayout.class);
    target.mPayWayContainer = Utils.findRequiredViewAsType(source, R.id.mPayWayContainer, "field 'mPayWayContainer'", LinearLayout.class);
    target.mExpressWayContainer = Utils.findRequiredViewAsType(source, R.id.mExpressWayContainer, "field 'mExpressWayContainer'", LinearLayout.class);
    target.mRefundWayContainer = Utils.findRequiredViewAsType(source, R.id.mRefundWayContainer, "field 'mRefundWayContainer'", LinearLayout.class);
    target.mMultiStoreContainer = Utils.findRequiredViewAsType(source, R.id.mMultiStoreContainer, "field 'mMultiStoreContainer'", LinearLayout.class);
    target.mCashierContainer = Utils.findRequiredViewAsType(source, R.id.mCashierContainer, "field 'mCashierContainer'", LinearLayout.class);
    target.mStarContainer = Utils.findRequiredViewAsType(source, R.id.mStarContainer, "field 'mStarContainer'", LinearLayout.class);
    // One local is reused for both buttons; the fields keep each one for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.trade_filter_reset, "method 'cancelFilter'");
    tradeFilterResetView = view;
    // A debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a fast double tap does not call cancelFilter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the final constructor parameter, not the field, so it keeps
        // calling the fragment until unbind removes the listener.
        target.cancelFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.trade_filter_confirm, "method 'filter'");
    tradeFilterConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filter();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this one. Calling it on an already-cleared binding
   * throws.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field lets the old view tree be garbage-collected while the fragment
    // object itself lives on.
    target.mPlaceOrderTime = null;
    target.mPlaceOrderTimeContainer = null;
    target.mPlaceOrderStartTime = null;
    target.mPlaceOrderEndTime = null;
    target.mStartTimeContainer = null;
    target.mEndTimeContainer = null;
    target.mMarketingChannel = null;
    target.mOrderStatus = null;
    target.mOrderType = null;
    target.mPayWay = null;
    target.mExpressWay = null;
    target.mRefundWay = null;
    target.mMultiStore = null;
    target.mSendDateContainer = null;
    target.mSelfFetchDate = null;
    target.mSendDatePickContainer = null;
    target.mSendDatePick = null;
    target.mSendTime = null;
    target.mSendTimeContainer = null;
    target.mSendTimePickContainer = null;
    target.mSendTimePickStart = null;
    target.mSendTimePickEnd = null;
    target.mCashier = null;
    target.mStar = null;
    target.mOrderStatusContainer = null;
    target.mOrderTypeContainer = null;
    target.mMarketingChannelContainer = null;
    target.mPayWayContainer = null;
    target.mExpressWayContainer = null;
    target.mRefundWayContainer = null;
    target.mMultiStoreContainer = null;
    target.mCashierContainer = null;
    target.mStarContainer = null;

    // Listeners are removed before the references are dropped. Otherwise each view would keep the
    // fragment reachable through its anonymous listener.
    tradeFilterResetView.setOnClickListener(null);
    tradeFilterResetView = null;
    tradeFilterConfirmView.setOnClickListener(null);
    tradeFilterConfirmView = null;

    this.target = null;
  }
}
