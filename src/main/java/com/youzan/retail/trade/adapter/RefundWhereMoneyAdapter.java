/*
 * Binds each refund fund record to a row showing its refund number, type, amount and where the
 * money goes, plus a timeline of up to three trace rows (trace1, trace2, trace3) whose content
 * depends on refundMode. Mode 0 names the destination from refundFeeGo and fills the timeline from
 * refundFeeFlowList; when there are later entries, trace1 acts as a tap-to-expand summary. Modes 1
 * and 2 show a fixed destination text and a single trace row through bindTrace. Because rows are
 * recycled, the mode-0 branches for list sizes 1 to 3 and bindTrace set the visibility of all
 * three trace rows before filling them.
 */
package com.youzan.retail.trade.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.vo.RefundWhereMoneyVO;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

public class RefundWhereMoneyAdapter extends QuickAdapter<RefundWhereMoneyVO.RefundFundGosBean> {
    public RefundWhereMoneyAdapter(int layoutRes, List<RefundWhereMoneyVO.RefundFundGosBean> data) {
        super(layoutRes, data);
    }

    @Override
    public void onBindItem(AutoViewHolder holder, final int position, final RefundWhereMoneyVO.RefundFundGosBean item) {
        // After the base binding, the number, type and amount are set for every mode; the amount
        // gets a ￥ prefix after AmountUtil.formatNumberString formats refundFee.
        super.onBindItem(holder, position, item);
        ((TextView)holder.getView(R.id.refundId)).setText(item.refundNo);
        ((TextView)holder.getView(R.id.refundType)).setText(item.refundType);
        ((TextView)holder.getView(R.id.money)).setText("￥" + AmountUtil.formatNumberString(item.refundFee));

        // Modes other than 0, 1 and 2 set only the number, type and amount above.
        switch (item.refundMode){
            case 0:
                // The destination line is the refund-to prefix string followed directly by
                // refundFeeGo.
                String refundTo = holder.getItemView().getContext().getResources().getString(R.string.trade_refund_to);
                ((TextView)holder.getView(R.id.where)).setText(refundTo + item.refundFeeGo);
                // Only list sizes 1, 2 and 3 set up the trace rows; a null list or any other size
                // changes none of them.
                if (item.refundFeeFlowList != null) {
                    // With one entry, the timeline is trace1 alone, with the status in the theme
                    // colour and no arrow.
                    if (item.refundFeeFlowList.size() == 1) {
                        holder.getView(R.id.trace1).setVisibility(View.VISIBLE);
                        holder.getView(R.id.trace2).setVisibility(View.GONE);
                        holder.getView(R.id.trace3).setVisibility(View.GONE);
                        RefundWhereMoneyVO.RefundFeeFlowListBean one = item.refundFeeFlowList.get(0);
                        if (one != null) {
                            ViewGroup trace1 = (ViewGroup) holder.getView(R.id.trace1);
                            // Resource 0 clears the indicator, as trace1 shows none while
                            // collapsed. The time uses the pattern yyyy-MM-dd HH:mm:ss through
                            // DateUtil.formatTimestampMillis, as every other trace row here does.
                            trace1.findViewById(R.id.indicator).setBackgroundResource(0);
                            ((TextView)trace1.findViewById(R.id.time)).setText(DateUtil.formatTimestampMillis(one.time, "yyyy-MM-dd HH:mm:ss"));
                            TextView status = (TextView)trace1.findViewById(R.id.status);
                            status.setTextColor(BaseApp.get().getResources().getColor(R.color.theme_base));
                            status.setText(one.status);
                            trace1.findViewById(R.id.arrow).setVisibility(View.GONE);
                            // Clearing the click listener matters because a recycled row may still
                            // carry the expand toggle from a binding with more entries.
                            trace1.setOnClickListener(null);
                        }
                    } else if (item.refundFeeFlowList.size() == 2) {
                        holder.getView(R.id.trace1).setVisibility(View.VISIBLE);
                        holder.getView(R.id.trace2).setVisibility(View.GONE);
                        holder.getView(R.id.trace3).setVisibility(View.GONE);
                        RefundWhereMoneyVO.RefundFeeFlowListBean one = item.refundFeeFlowList.get(0);
                        if (one != null) {
                            // trace1 is final so the anonymous listener below can capture it.
                            final ViewGroup trace1 = (ViewGroup) holder.getView(R.id.trace1);
                            trace1.findViewById(R.id.indicator).setBackgroundResource(0);
                            ((TextView)trace1.findViewById(R.id.time)).setText(DateUtil.formatTimestampMillis(one.time, "yyyy-MM-dd HH:mm:ss"));
                            TextView status = (TextView)trace1.findViewById(R.id.status);
                            status.setTextColor(BaseApp.get().getResources().getColor(R.color.theme_base));
                            status.setText(one.status);
                            trace1.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
                            trace1.setOnClickListener(new View.OnClickListener() {
                                // The expanded flag lives in this listener and starts false on
                                // each bind, which matches trace2 being set GONE above.
                                boolean expanded = false;
                                @Override
                                public void onClick(View v) {
                                    // Each tap flips the flag: the first tap shows trace2 and
                                    // gives trace1 the current indicator, and the second tap hides
                                    // trace2 and clears the indicator.
                                    expanded = !expanded;
                                    if (expanded){
                                        trace1.findViewById(R.id.indicator).setBackgroundResource(R.drawable.trade_indicator_current);
                                        holder.getView(R.id.trace2).setVisibility(View.VISIBLE);
                                    }else{
                                        trace1.findViewById(R.id.indicator).setBackgroundResource(0);
                                        holder.getView(R.id.trace2).setVisibility(View.GONE);
                                    }
                                }
                            });
                            // Entry 1 is read only when entry 0 is non-null; as the last entry, it
                            // gets the last indicator.
                            RefundWhereMoneyVO.RefundFeeFlowListBean two = item.refundFeeFlowList.get(1);
                            if (two != null) {
                                ViewGroup trace2 = (ViewGroup) holder.getView(R.id.trace2);
                                trace2.findViewById(R.id.indicator).setBackgroundResource(R.drawable.trade_indicator_last);
                                ((TextView)trace2.findViewById(R.id.time)).setText(DateUtil.formatTimestampMillis(two.time, "yyyy-MM-dd HH:mm:ss"));
                                ((TextView)trace2.findViewById(R.id.status)).setText(two.status);
                            }
                        }
                    } else if (item.refundFeeFlowList.size() == 3) {
                        // Three entries work like two, but the toggle shows or hides trace2 and
                        // trace3 together; entry 1 gets the mid indicator and entry 2 the last.
                        // Example: after one tap all three rows are visible, and after a second
                        // tap only trace1 is.
                        holder.getView(R.id.trace1).setVisibility(View.VISIBLE);
                        holder.getView(R.id.trace2).setVisibility(View.GONE);
                        holder.getView(R.id.trace3).setVisibility(View.GONE);
                        RefundWhereMoneyVO.RefundFeeFlowListBean one = item.refundFeeFlowList.get(0);
                        if (one != null) {
                            final ViewGroup trace1 = (ViewGroup) holder.getView(R.id.trace1);
                            trace1.findViewById(R.id.indicator).setBackgroundResource(0);
                            ((TextView)trace1.findViewById(R.id.time)).setText(DateUtil.formatTimestampMillis(one.time, "yyyy-MM-dd HH:mm:ss"));
                            TextView status = (TextView)trace1.findViewById(R.id.status);
                            status.setTextColor(BaseApp.get().getResources().getColor(R.color.theme_base));
                            status.setText(one.status);
                            trace1.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
                            trace1.setOnClickListener(new View.OnClickListener() {
                                boolean expanded = false;
                                @Override
                                public void onClick(View v) {
                                    expanded = !expanded;
                                    if (expanded){
                                        trace1.findViewById(R.id.indicator).setBackgroundResource(R.drawable.trade_indicator_current);
                                        holder.getView(R.id.trace2).setVisibility(View.VISIBLE);
                                        holder.getView(R.id.trace3).setVisibility(View.VISIBLE);
                                    }else{
                                        trace1.findViewById(R.id.indicator).setBackgroundResource(0);
                                        holder.getView(R.id.trace2).setVisibility(View.GONE);
                                        holder.getView(R.id.trace3).setVisibility(View.GONE);
                                    }
                                }
                            });
                            RefundWhereMoneyVO.RefundFeeFlowListBean two = item.refundFeeFlowList.get(1);
                            if (two != null) {
                                ViewGroup trace2 = (ViewGroup) holder.getView(R.id.trace2);
                                trace2.findViewById(R.id.indicator).setBackgroundResource(R.drawable.trade_indicator_mid);
                                ((TextView)trace2.findViewById(R.id.time)).setText(DateUtil.formatTimestampMillis(two.time, "yyyy-MM-dd HH:mm:ss"));
                                ((TextView)trace2.findViewById(R.id.status)).setText(two.status);
                                // Entry 2 is read only when entries 0 and 1 are both non-null.
                                RefundWhereMoneyVO.RefundFeeFlowListBean three = item.refundFeeFlowList.get(2);
                                if (three != null) {
                                    ViewGroup trace3 = (ViewGroup) holder.getView(R.id.trace3);
                                    trace3.findViewById(R.id.indicator).setBackgroundResource(R.drawable.trade_indicator_last);
                                    ((TextView)trace3.findViewById(R.id.time)).setText(DateUtil.formatTimestampMillis(three.time, "yyyy-MM-dd HH:mm:ss"));
                                    ((TextView)trace3.findViewById(R.id.status)).setText(three.status);
                                }
                            }
                        }
                    }
                }
                break;
            // Modes 1 and 2 use bindTrace with a mode-specific tip string as the single trace
            // status.
            case 1:
                ((TextView)holder.getView(R.id.where)).setText(R.string.trade_refund_cash);
                bindTrace(holder, R.string.trade_refund_cash_tips, item);
                break;
            case 2:
                ((TextView)holder.getView(R.id.where)).setText(R.string.trade_refund_mark);
                bindTrace(holder, R.string.trade_refund_mark_tips, item);
                break;
            default:
                break;
        }
    }

    /**
     * Shows trace2 alone with no indicator background, the record's updateTime as its time, and
     * tipRes as its status text. trace1 is hidden here, so a toggle listener left on it from an
     * earlier mode-0 binding cannot be tapped.
     */
    private void bindTrace(AutoViewHolder holder, int tipRes, RefundWhereMoneyVO.RefundFundGosBean item){
        holder.getView(R.id.trace1).setVisibility(View.GONE);
        holder.getView(R.id.trace2).setVisibility(View.VISIBLE);
        holder.getView(R.id.trace3).setVisibility(View.GONE);
        View trace2 = holder.getView(R.id.trace2);
        trace2.findViewById(R.id.indicator).setBackground(null);
        ((TextView)trace2.findViewById(R.id.time)).setText(DateUtil.formatTimestampMillis(item.updateTime, "yyyy-MM-dd HH:mm:ss"));
        ((TextView)trace2.findViewById(R.id.status)).setText(tipRes);
    }
}
