/*
 * Copies the pay way chosen in a string filter section into the dialog's filter request,
 * rebuilding the request from the current one; a null choice is passed on as null.
 */
package com.youzan.retail.trade.view;

import com.youzan.retail.trade.bo.FilterRequest;

class TradeFilterPayWayListener implements TradeFilterSection.FilterItemChangeListener<String> {

  TradeFilterDialog dialog;

  TradeFilterPayWayListener(TradeFilterDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemChanged(String payWay) {
    dialog.filterRequest =
        new FilterRequest.Maker().with(dialog.filterRequest).payWay(payWay).make();
  }
}
