/*
 * Copies each cashier choice into the dialog's filter request by rebuilding the request from the
 * current one with FilterRequest.Maker, so its other fields carry over; a null choice passes a
 * null cashier id.
 */
package com.youzan.retail.trade.view;

import com.youzan.retail.trade.bo.CashierStaffBO;
import com.youzan.retail.trade.bo.FilterRequest;

class TradeFilterCashierListener
    implements TradeFilterSection.FilterItemChangeListener<CashierStaffBO> {

  TradeFilterDialog dialog;

  TradeFilterCashierListener(TradeFilterDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemChanged(CashierStaffBO item) {
    dialog.filterRequest =
        new FilterRequest.Maker().with(dialog.filterRequest).cashierId(item == null ? null
            : String.valueOf(item.adminId)).make();
  }
}
