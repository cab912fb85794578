/*
 * A popup that gathers pay way, time range, status and cashier filters into one FilterRequest and
 * posts it on RxBus as an Intent. Section listeners and onTimeChanged replace filterRequest with
 * rebuilt copies. Reset clears every section and the request before posting, while confirm posts
 * the request as it stands; both then close the popup.
 */
package com.youzan.retail.trade.view;

import android.content.Intent;
import android.view.View;

import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.widget.PopDialog;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.FilterRequest;

public class TradeFilterDialog extends PopDialog implements View.OnClickListener,
    PopDialog.OnEasyDialogShow, FilterTimeSection.ChangeTimeListener {

  private TradeFilterStringSection payWaySection;

  private FilterTimeSection timeSection;

  private TradeFilterStringSection statusSection;

  private TradeFilterCashierSection cashierSection;

  /**
   * Package-private so the per-section listener classes can replace it with rebuilt copies.
   */
  FilterRequest filterRequest;


  protected TradeFilterDialog() {
    super(null);
  }

  @Override
  public void onEasyDialogShow() {
    cashierSection.notifySelectionChanged();
    cashierSection.loadStaffPage();
  }

  /**
   * Two rebuilds in sequence: the second starts from the first's result, so both times end up in
   * the final request.
   */
  @Override
  public void onTimeChanged(long beginTime, long endTime) {
    filterRequest =
        new FilterRequest.Maker().with(filterRequest).beginTime(beginTime).make();
    filterRequest =
        new FilterRequest.Maker().with(filterRequest).endTime(endTime).make();
  }

  /**
   * Subscribers receive an Intent with the "com.youzan.normandy.FILTER_CHANGE" action, carrying
   * the request under "ARGS_TRADE_FILTER".
   */
  public void sendFilterBroadcast() {
    Intent intent = new Intent("com.youzan.normandy.FILTER_CHANGE");
    intent.putExtra("ARGS_TRADE_FILTER", filterRequest);
    RxBus.getInstance().post(intent);
  }

  @Override
  public void onClick(View v) {
    // Clearing a section notifies its listener, which may replace filterRequest. clear() therefore
    // runs after all sections are reset, on whichever request object is current at that point.
    if (v.getId() == R.id.trade_filter_reset) {
      payWaySection.clearSelection();
      timeSection.reset();
      statusSection.clearSelection();
      cashierSection.clearSelection();
      filterRequest.clear();

      sendFilterBroadcast();

      close();
    } else if (v.getId() == R.id.trade_filter_positive) {
      sendFilterBroadcast();

      close();
    }
  }
}
