/*
 * Reads the shop name from its arguments in onCreate and writes it into the welcome view once the
 * view exists. setShopName lets the activity swap the name without replacing the page.
 */
package com.youzan.retail.sub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.retail.common.base.BaseFragment;

/**
 * The customer display's resting page: a welcome line with the shop's name.
 */
public class SubDefaultFragment extends BaseFragment {

    @BindView(R2.id.member_header_shop_welcome)
    TextView mShopNameView;

    private String shopName;

    public static SubDefaultFragment newInstance(String shopName) {
        Bundle args = new Bundle();
        // The key read back in onCreate.
        args.putString("ARGS_ORDER_SHOP_NAME", shopName);

        SubDefaultFragment fragment = new SubDefaultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, shopName stays null and the welcome line shows an empty name.
        if (bundle != null) {
            shopName = bundle.getString("ARGS_ORDER_SHOP_NAME");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showShopName();
    }

    /**
     * A later message with a shop name renews the welcome line; one without keeps it.
     */
    public void setShopName(String shopName) {
        if (TextUtils.isEmpty(shopName)) {
            return;
        }
        this.shopName = shopName;
        // Before the view is bound, the name is only stored; onViewCreated shows it.
        if (mShopNameView != null) {
            showShopName();
        }
    }

    private void showShopName() {
        // A null name is formatted as an empty string into sub_welcome_you_tail.
        mShopNameView.setText(getString(R.string.sub_welcome_you_tail,
                shopName == null ? "" : shopName));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_default;
    }
}
