/*
 * Shows the finished cash order as label-value rows in a ListTextLayout. The rows are the member's
 * formatted mobile when the order has a member, then the amount due, the amount received and the
 * change. newInstance writes the order into the fragment arguments, onCreate reads it back along
 * with its member, and onViewCreated adds the rows once the bound view exists.
 */
package com.youzan.retail.sub.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.sub.Member;
import com.youzan.retail.common.sub.Order;
import com.youzan.retail.sub.R;
import com.youzan.retail.sub.R2;
import com.youzan.retail.sub.widget.ListTextLayout;

//现金折扣订单完成页
public class SubPayCashDoneFragment extends BaseFragment {
    @BindView(R2.id.list_text_layout)
    ListTextLayout mListTextLayout;

    private Order order;
    private Member member;

    /**
     * Stores the order under ARGS_ORDER so onCreate can read it back, including when the fragment
     * is recreated from its arguments.
     */
    public static SubPayCashDoneFragment newInstance(Order order) {

        Bundle args = new Bundle();
        args.putParcelable("ARGS_ORDER", order);

        SubPayCashDoneFragment fragment = new SubPayCashDoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            order = bundle.getParcelable("ARGS_ORDER");
        }
        // The member is only looked up when an order was found, so a missing order leaves both
        // fields null.
        if (order != null) {
            member = order.getMember();
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The account row appears only for orders with a member, so an order without one shows
        // three rows instead of four.
        if (member != null) {
            mListTextLayout.addItem(getString(R.string.sub_member_account), StringUtil.formatMobile(member.mobile));
        }
        mListTextLayout.addItem(getString(R.string.sub_order_should_new), String.format(getString(R.string.sub_amount_unit), order.getRoundedTo()));
        mListTextLayout.addItem(getString(R.string.sub_order_reality_text), String.format(getString(R.string.sub_amount_unit), order.getReceivedPrice()));
        // The change row is the only one given a resolved colour value and the extra true flag;
        // the rows above use the plain two-argument form.
        mListTextLayout.addItem(getString(R.string.sub_order_give_back), String.format(getString(R.string.sub_amount_unit), order.getChange()), ContextCompat.getColor(view.getContext(), R.color.scarlet), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_pay_non_cash_done;
    }
}
