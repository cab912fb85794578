/*
 * Filter adapter for plain strings, showing each string itself as the row label.
 */
package com.youzan.retail.trade.adapter;

import android.widget.TextView;

/**
 * 通用的文本筛选adapter
 */
public class FilterStringAdapter extends FilterAdapter<String> {
    @Override
    protected void bindItemText(TextView tv, String item) {
        tv.setText(item);
    }
}
