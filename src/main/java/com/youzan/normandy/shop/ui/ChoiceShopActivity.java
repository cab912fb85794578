package com.youzan.normandy.shop.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.retail.common.base.AbsBaseActivity;
import com.youzan.retail.common.base.YzFragmentManager;
import com.youzan.retail.shop.R;
import com.youzan.router.annotation.Nav;

/**
 * Shop choice after sign-in: shows the shop list ({@link SwitchShopFragment}) with its own bar and
 * title. A chosen shop is switched to by the list, which then opens the home screen.
 */
@Nav
public class ChoiceShopActivity extends AbsBaseActivity {

    /**
     * Set when this screen opens; the list reads and clears it with its first page, so a single
     * shop with a manager role is switched to without a tap.
     */
    public static boolean fromLogin = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.shop_choice_activity;
    }

    @Override
    protected boolean isToolbarEnabled() {
        // The list fragment draws the bar and title instead.
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start. A recreated screen keeps its restored list, so no second
        // list is stacked and fromLogin is not set again.
        if (savedInstanceState == null) {
            fromLogin = true;
            Bundle args = new Bundle();
            // The screen's toolbar is off, so the list shows its own bar.
            args.putBoolean("EXTRA_BAR_CONFIG", true);
            args.putString("EXTRA_SHOP_TITLE", getString(R.string.shop_account_title_choice_shop));
            new YzFragmentManager(getSupportFragmentManager())
                    .showFragment(this, R.id.shop_choice_container, SwitchShopFragment.class, args, 3);
        }
    }
}
