package com.youzan.cashier.support.utils;

import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.model.ColumnItem;
import com.youzan.cashier.support.model.DivideItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.RowItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The bank card slip printed after a card payment: a title naming the copy, one row per field of
 * the terminal's slip data (name left, value right, in the terminal's order), and for the
 * merchant's copy a line for the card holder's signature.
 */
public class PrintUtil {

    /**
     * Returns two lists, the centred title and then the body. A null slip still gives both
     * dividers, and the signature label for the merchant copy.
     */
    public static List<PrintInfoList> buildPrintInfo(Map<String, String> slip, boolean merchantCopy) {
        List<PrintInfoList> lists = new ArrayList<>();

        PrintInfoList title = new PrintInfoList();
        title.format = new Format().setAlign(1).setFontSize(2);
        title.items.add(new RowItem().addColumn(new ColumnItem(merchantCopy ? "商户存根" : "持卡人存根", null)));
        lists.add(title);

        PrintInfoList body = new PrintInfoList();
        body.format = new Format().setFontSize(1);
        body.items.add(new DivideItem("-"));
        if (slip != null) {
            // Rows follow the map's iteration order, so the caller's map type decides the order of
            // fields on the slip.
            for (Map.Entry<String, String> field : slip.entrySet()) {
                // A null value prints as an empty right column, so every field row keeps two
                // columns.
                body.items.add(new RowItem()
                        .addColumn(new ColumnItem(field.getKey(), null))
                        .addColumn(new ColumnItem(field.getValue() == null ? "" : field.getValue(), null)));
            }
        }
        body.items.add(new DivideItem("-"));
        // Only the merchant copy gets the signature label and the two extra null dividers after
        // it.
        if (merchantCopy) {
            body.items.add(new RowItem().addColumn(new ColumnItem("持卡人签名：", null)));
            body.items.add(new DivideItem(null));
            body.items.add(new DivideItem(null));
        }
        body.items.add(new DivideItem(null));
        lists.add(body);
        return lists;
    }
}
