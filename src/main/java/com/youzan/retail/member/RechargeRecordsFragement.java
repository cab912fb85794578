/*
 * Lists one member's recharge records of a single type as a paged list. setupViews reads the
 * member id and record type from the fragment arguments and picks the empty-list message. loadPage
 * later uses both to fetch a page and turns each record into a display row of amount, description
 * and time. The adapter binds those rows and formats zero or positive amounts through a string
 * resource.
 */
package com.youzan.retail.member;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.cashier.support.utils.AmountUtil;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.member.bo.CommonListBO;
import com.youzan.retail.member.bo.RechargeItemBO;
import com.youzan.retail.member.service.MemberTask;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RechargeRecordsFragement extends AbsListFragment<CommonListBO> {
    private MemberTask memberTask = new MemberTask();
    private QuickAdapter<CommonListBO> adapter;
    private String memberId;
    /**
     * Stays 0 when the arguments carry no type, so the fragment then behaves as type 0.
     */
    private int recordType;

    @Override
    protected int getContentLayoutId() {
        return R.layout.member_fragment_recharge_records;
    }

    @NonNull
    @Override
    protected Observable<List<CommonListBO>> loadPage(int pageNum) {
        // memberId must already be set from the arguments: Long.valueOf throws
        // NumberFormatException for a null or non-numeric id, before any request is made.
        return memberTask.fetchRechargeItemsByType(getPageSize(), pageNum, recordType, Long.valueOf(memberId)).map(new Func1<List<RechargeItemBO>, List<CommonListBO>>() {
            @Override
            public List<CommonListBO> call(List<RechargeItemBO> rechargeItemBOs) {
                List<CommonListBO> rechargeRecordsBOs = new ArrayList<>();
                for (RechargeItemBO item : rechargeItemBOs) {
                    CommonListBO bo = new CommonListBO();
                    // The record amount is treated as cents and turned into a yuan string by
                    // AmountUtil; the adapter later parses this string as a double.
                    bo.amount = AmountUtil.centsToYuan(String.valueOf(item.amount));
                    bo.content = item.desc;
                    // createdAt is converted to milliseconds first; the pattern gives a two-digit
                    // year and 24-hour time down to the second.
                    bo.time = DateUtil.formatTimestampMillis(DateUtil.toMillis(item.createdAt), "yy-MM-dd HH:mm:ss");
                    rechargeRecordsBOs.add(bo);
                }
                return rechargeRecordsBOs;
            }
        });
    }

    @Override
    protected void setupViews(ViewGroup rootView) {
        super.setupViews(rootView);
        // Without arguments neither field is set and the empty message keeps its layout text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_MEMBER_ID")) {
                memberId = bundle.getString("EXTRA_MEMBER_ID");
            }
            if (bundle.containsKey("EXTRA_RECHARGE_RECORD_TYPE")) {
                recordType = bundle.getInt("EXTRA_RECHARGE_RECORD_TYPE");
            }
            TextView emptyTextView = (TextView) rootView.findViewById(R.id.member_empty_textView);
            // Types 0, 1 and 2 each get their own empty message; any other type keeps the layout
            // default.
            if (recordType == 0) {
                emptyTextView.setText(R.string.member_no_recharge_record);
            } else if (recordType == 1) {
                emptyTextView.setText(R.string.member_no_recharge_pay_record);
            } else if (recordType == 2) {
                emptyTextView.setText(R.string.member_no_recharge_refund_record);
            }
        }
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is built once and reused, wrapping the base class's items list.
        if (adapter == null) {
            adapter = new QuickAdapter<CommonListBO>(R.layout.member_layout_common_list_item, items) {
                @Override
                public void onBindItem(AutoViewHolder holder, int position, CommonListBO bo) {
                    super.onBindItem(holder, position, bo);
                    try {
                        TextView title = holder.getTextView(R.id.member_common_title);
                        title.setText(bo.content);
                        title.setTextColor(ContextCompat.getColor(getContext(), R.color.member_title));
                        TextView tvDate = holder.getTextView(R.id.member_common_date);
                        tvDate.setText(bo.time);
                        tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.member_light_paragraph));
                        TextView amount = holder.getTextView(R.id.member_common_amount);
                        amount.setTextColor(ContextCompat.getColor(getContext(), R.color.member_text_color));
                        String positiveStr = getString(R.string.positive_format);
                        // Zero and positive amounts go through the positive_format string
                        // resource; negative amounts already carry their sign and are shown
                        // unchanged. If the amount string is not a number, the
                        // NumberFormatException is caught and the amount text is left as it was,
                        // after the title, date and colors have been set.
                        if (Double.valueOf(bo.amount) >= 0) {
                            amount.setText(String.format(positiveStr, bo.amount));
                        } else {
                            amount.setText(String.format("%1$s", bo.amount));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
