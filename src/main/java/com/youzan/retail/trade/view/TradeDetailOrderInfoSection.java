/*
 * Shows an order's numbers and timestamps in a block whose title bar toggles the content on and
 * off. init inflates the layout, registers the section itself as the title bar's click listener
 * and applies the starting state through updateExpandState. fillOrderInfo then fills each line
 * from NewTradeBO, showing a line only when its source value is present, non-empty or a positive
 * timestamp, and hiding it otherwise. The expanded flag is shared by onClick and
 * updateExpandState, while fillOrderInfo sets the content's visibility on its own.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NewTradeBO;

public class TradeDetailOrderInfoSection extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView titleTV;
    private LinearLayout contentLayout;
    private TextView orderNoTV;
    private TextView createTimeTV;
    private TextView receiveTimeTV;
    private TextView shipmentsTimeTV;
    private TextView finishTimeTV;
    private TextView closeTimeTV;

    private TextView outerNoTV;
    private TextView payFlowNoTV;
    private TextView payTimeTV;
    private TextView shoppingGuideTV;
    /**
     * Starts false and is flipped only by a tap on the title bar.
     */
    private boolean expanded;

    public TradeDetailOrderInfoSection(Context context) {
        this(context, null);
    }

    public TradeDetailOrderInfoSection(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TradeDetailOrderInfoSection(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Content is visible while expanded is false, paired with the unselect icon, and hidden while
     * it is true, paired with the select icon; the icon sits at the right end of the title.
     */
    private void updateExpandState() {
        contentLayout.setVisibility(expanded ? GONE : VISIBLE);
        int drawableId = expanded ? R.mipmap.ic_section_select : R.mipmap.ic_section_unselect;
        titleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    private void init(Context context) {
        this.context = context;

        View rootView = View.inflate(this.context, R.layout.view_trade_detail_order_info_section, this);

        View titleBar = rootView.findViewById(R.id.layout_order_info_title);
        // The section itself is the listener, and onClick checks the view id, so only this bar
        // toggles the block.
        titleBar.setOnClickListener(this);
        titleTV = (TextView) rootView.findViewById(R.id.tv_order_info_title);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.layout_order_info_content);
        orderNoTV = (TextView) rootView.findViewById(R.id.tv_order_info_order_no);
        createTimeTV = (TextView) rootView.findViewById(R.id.tv_order_info_create_time);
        receiveTimeTV = (TextView) rootView.findViewById(R.id.tv_order_info_receive_time);
        shipmentsTimeTV = (TextView) rootView.findViewById(R.id.tv_order_info_shipments_time);
        finishTimeTV = (TextView) rootView.findViewById(R.id.tv_order_info_finish_time);
        closeTimeTV = (TextView) rootView.findViewById(R.id.tv_order_info_close_time);
        outerNoTV = (TextView) rootView.findViewById(R.id.tv_order_info_outer_no);
        payFlowNoTV = (TextView) rootView.findViewById(R.id.tv_order_info_pay_flow_no);
        payTimeTV = (TextView) rootView.findViewById(R.id.tv_order_info_pay_time);
        shoppingGuideTV = (TextView) rootView.findViewById(R.id.tv_order_info_shopping_guide);

        // Applies the starting state: expanded is false, so the content shows with the unselect
        // icon.
        updateExpandState();
    }

    public void fillOrderInfo(NewTradeBO tradeBO) {
        // With no trade or no main order info the whole content is hidden, and every line keeps
        // whatever an earlier fill left in it.
        if (tradeBO == null || tradeBO.mainOrderInfo == null) {
            contentLayout.setVisibility(GONE);
            return;
        }

        NewTradeBO.MainOrderInfoEntity mainOrderInfoEntity = tradeBO.mainOrderInfo;

        // Forced visible whatever the expanded flag holds, so a fill after the user collapsed the
        // block shows the content again until the next tap.
        contentLayout.setVisibility(VISIBLE);

        // Each line sets visibility on both branches, so filling again with a different order
        // hides lines that the previous order showed.
        if (!TextUtils.isEmpty(mainOrderInfoEntity.orderNo)) {
            orderNoTV.setVisibility(VISIBLE);
            orderNoTV.setText(context.getString(R.string.trade_info_order_no_format, mainOrderInfoEntity.orderNo));
        } else {
            orderNoTV.setVisibility(GONE);
        }

        // The timestamps are boxed values, so null is checked before the comparison; null or
        // non-positive hides the line, otherwise the value is formatted with the pattern
        // yyyy-MM-dd HH:mm:ss.
        if (mainOrderInfoEntity.createTime != null && mainOrderInfoEntity.createTime > 0) {
            createTimeTV.setVisibility(VISIBLE);
            createTimeTV.setText(
                context.getString(
                    R.string.trade_info_create_time_format,
                    DateUtil.formatTimestampMillis(mainOrderInfoEntity.createTime, "yyyy-MM-dd HH:mm:ss")
                )
            );
        } else {
            createTimeTV.setVisibility(GONE);
        }

        // The receive line appears only for orderType 35 and reuses expressTime, so such an order
        // with expressTime set shows the same timestamp on both the receive and the shipments
        // lines.
        if (mainOrderInfoEntity.orderType != null && mainOrderInfoEntity.orderType == 35) {
            if (mainOrderInfoEntity.expressTime != null && mainOrderInfoEntity.expressTime > 0) {
                receiveTimeTV.setVisibility(VISIBLE);
                receiveTimeTV.setText(
                    context.getString(
                        R.string.trade_info_receive_time_format,
                        DateUtil.formatTimestampMillis(mainOrderInfoEntity.expressTime, "yyyy-MM-dd HH:mm:ss")
                    )
                );
            } else {
                receiveTimeTV.setVisibility(GONE);
            }
        } else {
            receiveTimeTV.setVisibility(GONE);
        }

        // The shipments line depends only on expressTime, for every order type.
        if (mainOrderInfoEntity.expressTime != null && mainOrderInfoEntity.expressTime > 0) {
            shipmentsTimeTV.setVisibility(VISIBLE);
            shipmentsTimeTV.setText(
                    context.getString(
                            R.string.trade_info_shipments_time_format,
                            DateUtil.formatTimestampMillis(mainOrderInfoEntity.expressTime, "yyyy-MM-dd HH:mm:ss")
                    )
            );
        } else {
            shipmentsTimeTV.setVisibility(GONE);
        }

        // successTime feeds the finish line and closeTime the close line below, each under the
        // same null and positive check.
        if (mainOrderInfoEntity.successTime != null && mainOrderInfoEntity.successTime > 0) {
            finishTimeTV.setVisibility(VISIBLE);
            finishTimeTV.setText(
                    context.getString(
                            R.string.trade_info_finish_time_format,
                            DateUtil.formatTimestampMillis(mainOrderInfoEntity.successTime, "yyyy-MM-dd HH:mm:ss")
                    )
            );
        } else {
            finishTimeTV.setVisibility(GONE);
        }

        if (mainOrderInfoEntity.closeTime != null && mainOrderInfoEntity.closeTime > 0) {
            closeTimeTV.setVisibility(VISIBLE);
            closeTimeTV.setText(
                    context.getString(
                            R.string.trade_info_close_time_format,
                            DateUtil.formatTimestampMillis(mainOrderInfoEntity.closeTime, "yyyy-MM-dd HH:mm:ss")
                    )
            );
        } else {
            closeTimeTV.setVisibility(GONE);
        }

        if (mainOrderInfoEntity.payTime != null && mainOrderInfoEntity.payTime > 0) {
            payTimeTV.setVisibility(VISIBLE);
            payTimeTV.setText(
                    context.getString(
                            R.string.trade_info_pay_time_format,
                            DateUtil.formatTimestampMillis(mainOrderInfoEntity.payTime, "yyyy-MM-dd HH:mm:ss")
                    )
            );
        } else {
            payTimeTV.setVisibility(GONE);
        }

        // A null or empty saleName hides the shopping guide line.
        if (!TextUtils.isEmpty(mainOrderInfoEntity.saleName)) {
            shoppingGuideTV.setVisibility(VISIBLE);
            shoppingGuideTV.setText(
                    context.getString(R.string.trade_info_shopping_guide_format, mainOrderInfoEntity.saleName)
            );
        } else {
            shoppingGuideTV.setVisibility(GONE);
        }

        NewTradeBO.PaymentInfoEntity paymentInfo = tradeBO.paymentInfo;
        // Without payment info both transaction number lines are hidden; the timestamp lines above
        // do not depend on it.
        if (paymentInfo == null) {
            outerNoTV.setVisibility(GONE);
            payFlowNoTV.setVisibility(GONE);
        } else {
            // Only the first outer number is shown; any further entries in the list are not
            // displayed.
            if (paymentInfo.outerTransactionNumberList != null && !paymentInfo.outerTransactionNumberList.isEmpty()) {
                outerNoTV.setVisibility(VISIBLE);
                outerNoTV.setText(
                        context.getString(
                                R.string.trade_info_outer_no_format,
                                paymentInfo.outerTransactionNumberList.get(0)
                        )
                );
            } else {
                outerNoTV.setVisibility(GONE);
            }

            // The same rule applies to the inner numbers, which feed the pay flow line.
            if (paymentInfo.innerTransactionNumberList != null && !paymentInfo.innerTransactionNumberList.isEmpty()) {
                payFlowNoTV.setVisibility(VISIBLE);
                payFlowNoTV.setText(
                        context.getString(
                                R.string.trade_info_pay_flow_no_format,
                                paymentInfo.innerTransactionNumberList.get(0)
                        )
                );
            } else {
                payFlowNoTV.setVisibility(GONE);
            }

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Compares by id because the section itself is the listener; a toggle flips the flag and
        // reapplies it at once.
        if (R.id.layout_order_info_title == id) {
            expanded = !expanded;
            updateExpandState();
        }
    }
}
