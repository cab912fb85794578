/*
 * Sets everything up in its constructor: a ListView over the strings using the platform one-line
 * row layout, inside a focusable white wrap-content popup that closes on outside touch.
 */
package com.youzan.mobile.zanim.frontend.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A popup menu of plain text rows; a tap closes it and reports the row's index.
 */
public class ListPopupWindow extends PopupWindow {

    public ListPopupWindow(Context context, List<String> items, final Function1<Integer, Unit> onItemClick) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        // The popup closes before the callback runs; position is 0-based, so the third row reports
        // 2.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            onItemClick.invoke(position);
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 0xffffffff is opaque white.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
