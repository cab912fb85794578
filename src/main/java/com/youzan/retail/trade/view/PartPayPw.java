/*
 * Pops up a fixed-size window that lists partial payments, one row per entry with name, amount,
 * pay way and time. The constructor inflates the layout, wires a recycler adapter to the pays list
 * and sets the window's size and touch behaviour, so the window is ready to show as soon as it is
 * built. Callers then push data through updatePays, which refills that same list in place and asks
 * the adapter to redraw.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.PartPayDetailBO;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.divider.HorizontalDivider;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PartPayPw extends PopupWindow {

    private Context context;
    /**
     * Shared by reference with the adapter built in initViews, so it must only be changed in
     * place; assigning a new list here would leave the adapter bound to the old one.
     */
    private List<PartPayDetailBO.PartPay> pays = new ArrayList<>(0);
    private View rootView;
    private TitanRecyclerView recyclerView;

    public PartPayPw(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = View.inflate(context, R.layout.view_part_pay_popup, null);
        recyclerView = (TitanRecyclerView) rootView.findViewById(R.id.recycle_view);
        recyclerView.setAdapter(new QuickAdapter<PartPayDetailBO.PartPay>(R.layout.view_part_pay_item, pays) {
            @Override
            public void onBindItem(AutoViewHolder holder, int position, PartPayDetailBO.PartPay partPay) {

                TextView namePartPayTV = holder.getView(R.id.tv_part_pay_name);
                // Visibility is set on both branches because row holders are reused: a row hidden
                // for an empty name would otherwise stay hidden when it is rebound to an entry
                // that has one.
                if (TextUtils.isEmpty(partPay.name)) {
                    namePartPayTV.setVisibility(View.GONE);
                } else {
                    namePartPayTV.setVisibility(View.VISIBLE);
                    namePartPayTV.setText(context.getString(R.string.trade_part_pay_name_format, partPay.name));
                }

                TextView pricePartPayTV = holder.getView(R.id.tv_part_pay_price);
                // The amount line is always shown; realPay is turned into a string and formatted
                // by AmountUtil before it goes into the format string.
                pricePartPayTV.setText(context.getString(R.string.trade_part_pay_price_format, AmountUtil.formatAmountString(String.valueOf(partPay.realPay))));

                TextView wayPartPayTV = holder.getView(R.id.tv_part_pay_way);
                if (TextUtils.isEmpty(partPay.payWayDesc)) {
                    wayPartPayTV.setVisibility(View.GONE);
                } else {
                    wayPartPayTV.setVisibility(View.VISIBLE);
                    wayPartPayTV.setText(context.getString(R.string.trade_part_pay_way_format, partPay.payWayDesc));
                }

                TextView timePartPayTV = holder.getView(R.id.tv_part_pay_time);
                // A createTime of zero or below counts as missing; otherwise it is formatted with
                // the pattern yyyy-MM-dd HH:mm:ss.
                if (partPay.createTime <= 0) {
                    timePartPayTV.setVisibility(View.GONE);
                } else {
                    timePartPayTV.setVisibility(View.VISIBLE);
                    timePartPayTV.setText(
                            context.getString(
                                    R.string.trade_part_pay_time_format,
                                    DateUtil.formatTimestampMillis(partPay.createTime, "yyyy-MM-dd HH:mm:ss")
                            )
                    );
                }
            }
        });
        recyclerView.setHasMore(false);
        recyclerView.addItemDecoration(
                new HorizontalDivider.Builder(context).colorRes(R.color.line_split).build()
        );

        // The size is fixed at 200 by 100 dp, whatever the number of payments.
        setWidth(DensityUtil.dpToPx(context, 200));
        setHeight(DensityUtil.dpToPx(context, 100));

        setContentView(rootView);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        update();
    }

    /**
     * Clears before copying, so each call replaces the old rows; a null list leaves the popup
     * empty, and the whole list is redrawn rather than single rows.
     */
    public void updatePays(List<PartPayDetailBO.PartPay> newItems) {
        pays.clear();
        if (newItems != null) {
            pays.addAll(newItems);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
