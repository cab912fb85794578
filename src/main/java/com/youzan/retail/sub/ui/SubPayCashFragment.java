/*
 * Shows the cash payment summary before payment: the total, the discount, the discount method and
 * the rounded amount to take. It also shows a shop welcome line and a member header. newInstance
 * stores the order and shop name in the arguments, onCreate reads them back and onViewCreated
 * fills the bound views. onCreate reads the arguments without a null check, so the fragment
 * depends on being built through newInstance.
 */
package com.youzan.retail.sub.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.sub.Order;
import com.youzan.retail.sub.R;
import com.youzan.retail.sub.R2;
import com.youzan.retail.sub.widget.ListTextLayout;

//现金支付，展示优惠的页面
public class SubPayCashFragment extends BaseFragment {

    private Order order;
    private String shopName;

    @BindView(R2.id.member_header_shop_welcome)
    TextView shopTitleTV;
    @BindView(R2.id.sub_order_member_layout)
    View orderMemberLayout;
    @BindView(R2.id.member_header_name)
    TextView nameTV;
    @BindView(R2.id.member_header_split)
    View mNameSplit;
    @BindView(R2.id.member_header_phone)
    TextView phoneTV;
    @BindView(R2.id.list_text_layout)
    ListTextLayout mListTextLayout;

    /**
     * Both values go into the arguments under the keys that onCreate reads back.
     */
    public static SubPayCashFragment newInstance(Order order, String shopName) {

        Bundle args = new Bundle();
        args.putParcelable("ARGS_ORDER", order);
        args.putString("ARGS_ORDER_SHOP_NAME", shopName);

        SubPayCashFragment fragment = new SubPayCashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        order = bundle.getParcelable("ARGS_ORDER");
        shopName = bundle.getString("ARGS_ORDER_SHOP_NAME");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListTextLayout.addItem(getString(R.string.sub_order_submit_sum_money_space), String.format(getString(R.string.sub_amount_unit), order.getBalanceDue()));
        // The discount amount uses the minus amount format, and a colour resource id is passed as
        // the third argument; the last row goes through addTotalItem instead of addItem.
        mListTextLayout.addItem(getString(R.string.sub_order_submit_discount_space), String.format(getString(R.string.sub_amount_unit_minus), order.getDiscount()), R.color.scarlet_weight);
        mListTextLayout.addItem(getString(R.string.sub_order_submit_discount_way), order.getDiscountInfo());
        mListTextLayout.addTotalItem(getString(R.string.sub_order_submit_sum_should_take), String.format(getString(R.string.sub_amount_unit), order.getRoundedTo()));
        // The shop name is formatted into sub_welcome_you_tail as it is, even when null.
        shopTitleTV.setText(getString(R.string.sub_welcome_you_tail, shopName));
        // Without a member the whole header is hidden. With one, the name and formatted mobile are
        // shown, and an empty name also hides the name view and its separator so the header does
        // not start with a stray split.
        if (order.getMember() == null) {
            orderMemberLayout.setVisibility(View.GONE);
        } else {
            orderMemberLayout.setVisibility(View.VISIBLE);
            nameTV.setText(order.getMember().name);
            phoneTV.setText(StringUtil.formatMobile(order.getMember().mobile));
            if (TextUtils.isEmpty(order.getMember().name)) {
                mNameSplit.setVisibility(View.GONE);
                nameTV.setVisibility(View.GONE);
            }
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_pay_cash;
    }
}
