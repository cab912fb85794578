/*
 * Shows the summary for a third-party payment: a shop welcome line, a member header when the order
 * has a member, and rows for the total, the discount, the discount method and the rounded amount
 * to collect. newInstance writes the order and shop name into the arguments. onCreate reads them
 * and takes the member from the order, and onViewCreated fills the bound views. It matches the
 * scan screen without the QR part.
 */
package com.youzan.retail.sub.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.sub.Member;
import com.youzan.retail.common.sub.Order;
import com.youzan.retail.sub.R;
import com.youzan.retail.sub.R2;
import com.youzan.retail.sub.widget.ListTextLayout;

//第三方支付，展示优惠的页面
public class SubPayThirdWayFragment extends BaseFragment {
    private Order order;
    private String shopName;
    /**
     * Taken from the order in onCreate; it stays null when the order or its member is missing, and
     * a null member hides the header.
     */
    private Member member;

    @BindView(R2.id.list_text_layout)
    ListTextLayout mListTextLayout;
    @BindView(R2.id.sub_order_member_layout)
    LinearLayout mMemberLayout;
    @BindView(R2.id.member_header_shop_welcome)
    TextView mShopNameView;
    @BindView(R2.id.member_header_name)
    TextView mMemberName;
    @BindView(R2.id.member_header_split)
    View mNameSplit;
    @BindView(R2.id.member_header_phone)
    TextView mMemberMobile;
    @BindView(R2.id.member_header_member)
    TextView mMemberLevel;


    /**
     * Both values are stored under the keys onCreate reads back.
     */
    public static SubPayThirdWayFragment newInstance(Order order, String shopName) {

        Bundle args = new Bundle();
        args.putParcelable("ARGS_ORDER", order);
        args.putString("ARGS_ORDER_SHOP_NAME", shopName);

        SubPayThirdWayFragment fragment = new SubPayThirdWayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, order and shop name stay null and the member is never looked up.
        if (bundle != null) {
            order = bundle.getParcelable("ARGS_ORDER");
            shopName = bundle.getString("ARGS_ORDER_SHOP_NAME");
        }
        if (order != null) {
            member = order.getMember();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The shop name is formatted into the welcome string as it is, even when null.
        mShopNameView.setText(getString(R.string.sub_welcome_you_tail, shopName));
        // With a member, the header shows the name and formatted mobile, and an empty name hides
        // both the name view and its separator. Without one, the whole header is gone.
        if (member != null) {
            mMemberLayout.setVisibility(View.VISIBLE);
            mMemberName.setText(member.name);
            mMemberMobile.setText(StringUtil.formatMobile(member.mobile));
            if (TextUtils.isEmpty(member.name)) {
                mNameSplit.setVisibility(View.GONE);
                mMemberName.setVisibility(View.GONE);
            }
        } else {
            mMemberLayout.setVisibility(View.GONE);
        }
        mListTextLayout.addItem(getString(R.string.sub_order_submit_sum_money_space), String.format(getString(R.string.sub_amount_unit), order.getBalanceDue()));
        // The discount uses the minus amount format plus a colour resource id, and the final row
        // goes through addTotalItem to stand apart as the amount to collect.
        mListTextLayout.addItem(getString(R.string.sub_order_submit_discount_space), String.format(getString(R.string.sub_amount_unit_minus), order.getDiscount()), R.color.scarlet_weight);
        mListTextLayout.addItem(getString(R.string.sub_order_submit_discount_way), order.getDiscountInfo());
        mListTextLayout.addTotalItem(getString(R.string.sub_order_submit_sum_should_take), String.format(getString(R.string.sub_amount_unit), order.getRoundedTo()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_pay_third_way;
    }
}
