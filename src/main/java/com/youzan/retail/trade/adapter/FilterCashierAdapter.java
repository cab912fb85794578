/*
 * Filter adapter whose rows are cashier staff entries, each labelled with the entry's name field.
 */
package com.youzan.retail.trade.adapter;

import android.widget.TextView;

import com.youzan.retail.trade.bo.CashierStaffBO;

public class FilterCashierAdapter extends FilterAdapter<CashierStaffBO> {

    @Override
    protected void bindItemText(TextView tv, CashierStaffBO item) {
        tv.setText(item.name);
    }
}
