package com.youzan.retail.device;

import android.content.Context;

import com.youzan.cashier.support.model.PrintInfoList;

import java.util.List;

/**
 * A part of a receipt template that knows the lines it prints.
 */
public interface Printable {
    List<PrintInfoList> print(Context context);
}
