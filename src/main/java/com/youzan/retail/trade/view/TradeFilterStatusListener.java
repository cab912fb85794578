/*
 * Copies the status chosen in a string filter section into the dialog's filter request, rebuilding
 * the request from the current one; a null choice is passed on as null.
 */
package com.youzan.retail.trade.view;

import com.youzan.retail.trade.bo.FilterRequest;

class TradeFilterStatusListener implements TradeFilterSection.FilterItemChangeListener<String> {

  TradeFilterDialog dialog;

  TradeFilterStatusListener(TradeFilterDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemChanged(String status) {
    dialog.filterRequest =
        new FilterRequest.Maker().with(dialog.filterRequest).status(status).make();
  }
}
