/*
 * Turns one handover detail into the print blocks for a shift-handover receipt. getPrintInfoList
 * adds four PrintInfoList blocks in order: a title, basic shift information, a bold income-detail
 * heading, and the income, refund and net cash figures. Each block has its own Format and its own
 * list of rows and divider items. Labels come from string resources on the held Context, and
 * amounts pass through formatAmount.
 */
package com.youzan.retail.staff.dto;

import android.content.Context;
import android.graphics.Typeface;

import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.model.ColumnItem;
import com.youzan.cashier.support.model.DivideItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.RowItem;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.interfaces.PrintSaleContent;
import com.youzan.retail.staff.R;
import com.youzan.retail.staff.bo.HandoverDetailBO;

import java.util.ArrayList;
import java.util.List;

public class HandoverTransfer implements PrintSaleContent {

    private Context context;
    private HandoverDetailBO handoverDetail;

    public HandoverTransfer(Context context, HandoverDetailBO handoverDetail) {
        this.context = context;
        this.handoverDetail = handoverDetail;
    }

    /**
     * Builds a two-column row with the label first and the value second. The label uses font size
     * 4 and the value font size 7; the basic-information block uses this helper.
     */
    private RowItem createRow(String title, String content) {
        ColumnItem.ColumnFormat titleFormat = new ColumnItem.ColumnFormat().setFontSize(4);
        ColumnItem.ColumnFormat contentFormat = new ColumnItem.ColumnFormat().setFontSize(7);

        return new RowItem()
                .addColumn(new ColumnItem(title, titleFormat))
                .addColumn(new ColumnItem(content, contentFormat));
    }

    /**
     * Concatenates the amount into a string, formats it with AmountUtil and prefixes the yen sign;
     * for 1250 the util receives "1250", and a negative value such as -300 is passed on as "-300".
     */
    private String formatAmount(long amount) {
        return "￥" + AmountUtil.formatAmountString("" + amount);
    }

    /**
     * Uses the same layout as createRow; the only difference is a label font size of 5 instead of
     * 4, and the channel, cash and refund rows of the income block use it.
     */
    private RowItem createWideRow(String title, String content) {
        ColumnItem.ColumnFormat titleFormat = new ColumnItem.ColumnFormat().setFontSize(5);
        ColumnItem.ColumnFormat contentFormat = new ColumnItem.ColumnFormat().setFontSize(7);

        return new RowItem()
                .addColumn(new ColumnItem(title, titleFormat))
                .addColumn(new ColumnItem(content, contentFormat));
    }

    @Override
    public List<PrintInfoList> getPrintInfoList() {
        // The code reads handoverDetail and its performance, income and refund objects without
        // null checks, so each one must be non-null or this method throws NullPointerException.
        List<PrintInfoList> infoLists = new ArrayList<>();

        // 打印交班单
        PrintInfoList titleData = new PrintInfoList();
        titleData.items = new ArrayList<>();
        titleData.format = new Format().setTextSize(3).setAlign(1);
        titleData.items.add(new RowItem().addColumn(new ColumnItem(context.getString(R.string.staff_handover_print_title), null)));
        infoLists.add(titleData);

        // 基础信息
        PrintInfoList infoData = new PrintInfoList();
        infoData.items = new ArrayList<>();
        infoData.format = new Format().setTextSize(1);
        // A DivideItem built from a space separates groups of rows; the same item is placed
        // between every group here and in the income block.
        infoData.items.add(new DivideItem(" "));
        infoData.items.add(createRow(context.getString(R.string.staff_handover_print_cashier),
                String.format("%s(%s)", handoverDetail.adminName, handoverDetail.adminPhoneNumber)));
        infoData.items.add(createRow(context.getString(R.string.staff_handover_print_start),
                DateUtil.formatTimestampMillis(handoverDetail.startWorkTime, "yyyy-MM-dd HH:mm:ss")));
        infoData.items.add(createRow(context.getString(R.string.staff_handover_print_end),
                DateUtil.formatTimestampMillis(handoverDetail.shiftWorkTime, "yyyy-MM-dd HH:mm:ss")));
        infoData.items.add(new DivideItem(" "));

        infoData.items.add(createRow(context.getString(R.string.staff_handover_print_sale_total),
                formatAmount(handoverDetail.performance.totalSalePrice)));
        // The order count is printed as a plain number, not through formatAmount, so it carries no
        // currency sign.
        infoData.items.add(createRow(context.getString(R.string.staff_handover_print_order_total),
                String.valueOf(handoverDetail.performance.orderCount)));
        infoData.items.add(new DivideItem(" "));
        infoLists.add(infoData);

        // 收银业绩
        PrintInfoList salesData = new PrintInfoList();
        salesData.items = new ArrayList<>();
        // This block holds only the income-detail heading, a dash DivideItem carrying label text.
        // It prints in bold with the same alignment value as the title.
        salesData.format = new Format().setTypeface(Typeface.DEFAULT_BOLD).setAlign(1);
        salesData.items.add(new DivideItem("-").setText(context.getString(R.string.staff_handover_print_income_detail)));
        infoLists.add(salesData);

        PrintInfoList incomeData = new PrintInfoList();
        incomeData.items = new ArrayList<>();
        incomeData.format = new Format().setTextSize(1);
        incomeData.items.add(new DivideItem(" "));

        incomeData.items.add(createWideRow(context.getString(R.string.staff_handover_print_income_stored_value),
                formatAmount(handoverDetail.performance.income.prePaidCardAmount)));
        incomeData.items.add(createWideRow(context.getString(R.string.staff_handover_print_income_weixin),
                formatAmount(handoverDetail.performance.income.wxAmount)));
        incomeData.items.add(createWideRow(context.getString(R.string.staff_handover_print_income_alipay),
                formatAmount(handoverDetail.performance.income.aliAmount)));
        incomeData.items.add(createWideRow(context.getString(R.string.staff_handover_print_income_shuaka),
                formatAmount(handoverDetail.performance.income.posAmount)));
        incomeData.items.add(createWideRow(context.getString(R.string.staff_handover_print_income_symbolpay),
                formatAmount(handoverDetail.performance.income.symbolPayAmount)));
        incomeData.items.add(new DivideItem(" "));
        incomeData.items.add(createWideRow(context.getString(R.string.staff_handover_print_income_cash),
                formatAmount(handoverDetail.performance.income.cashAmount)));
        incomeData.items.add(createWideRow(context.getString(R.string.staff_handover_print_return),
                formatAmount(handoverDetail.performance.income.chargeAmount)));
        incomeData.items.add(new DivideItem(" "));

        // The refund group has rows for the cash, stored_value, weixin and alipay labels; the
        // shuaka and symbolpay income labels have no refund row.
        incomeData.items.add(createWideRow(context.getString(R.string.staff_handover_print_refund_cash),
                formatAmount(handoverDetail.performance.refund.cashRefundAmount)));
        incomeData.items.add(createWideRow(context.getString(R.string.staff_handover_print_refund_stored_value),
                formatAmount(handoverDetail.performance.refund.prePaidCardRefundAmount)));
        incomeData.items.add(createWideRow(context.getString(R.string.staff_handover_print_refund_weixin),
                formatAmount(handoverDetail.performance.refund.wxRefundAmount)));
        incomeData.items.add(createWideRow(context.getString(R.string.staff_handover_print_refund_alipay),
                formatAmount(handoverDetail.performance.refund.aliRefundAmount)));

        incomeData.items.add(new DivideItem(" "));
        // The closing line puts label and amount into one column instead of two. Its amount is
        // shiftWorkCashAmount minus cashRefundAmount: with 5000 and 1200, formatAmount receives
        // 3800, and a refund larger than the shift cash gives a negative value.
        incomeData.items.add(new RowItem().addColumn(new ColumnItem(context.getString(R.string.staff_handover_print_cash)
                + formatAmount(handoverDetail.performance.income.shiftWorkCashAmount -
                handoverDetail.performance.refund.cashRefundAmount), null)));
        infoLists.add(incomeData);
        return infoLists;
    }
}
