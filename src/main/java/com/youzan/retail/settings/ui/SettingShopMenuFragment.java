/*
 * Runs the settings side menu. Each menu row stands for a route string. navigateTo posts that
 * route in a bundle under TO_DETAIL_ROUTER and marks the matching row as selected. The first route
 * comes from the detail_fragment argument, falling back to settings/shop_info. Later routes come
 * from row clicks or from bundles that reach onBundlePosted. highlightMenu keeps exactly one row
 * selected in selectedMenuItem, clearing the old row before setting the new one, and hides the
 * soft keyboard on every navigation. Most rows are bound with CheckForVisible permission ids, but
 * the shop info, certification and bar-code rows are not.
 */
package com.youzan.retail.settings.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.bizperm.annotations.CheckForVisible;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.settings.R;
import com.youzan.router.annotation.Nav;

@Nav
public class SettingShopMenuFragment extends AbsBarFragment implements View.OnClickListener {

    @BindView(R.id.setting_shop_info)
    public View shopInfo;
    @BindView(R.id.setting_certification)
    public View certification;
    @CheckForVisible(permIds = 104101103)
    @BindView(R.id.setting_payment_method)
    public View payment;
    @CheckForVisible(permIds = 104103101)
    @BindView(R.id.setting_coupon_setting)
    public View coupon;
    @CheckForVisible(permIds = 104104101)
    @BindView(R.id.setting_erase_zero_setting)
    public View eraseZero;
    @CheckForVisible(permIds = 104106101)
    @BindView(R.id.setting_auto_print_setting)
    public View autoPrint;
    @CheckForVisible(permIds = 104109101)
    @BindView(R.id.setting_sub_setting)
    public View subSetting;
    @CheckForVisible(permIds = 104107101)
    @BindView(R.id.setting_personal_cashier_manage)
    public View cashierManage;
    @CheckForVisible(permIds = 105101101)
    @BindView(R.id.setting_hand_over_manage)
    public View handOver;
    @CheckForVisible(permIds = 104113101)
    @BindView(R.id.setting_negative_stock_setting)
    public View negativeStockSetting;
    @BindView(R.id.setting_bar_code_setting)
    View barCodeSetting;


    /**
     * The one highlighted row; null only until the first navigateTo.
     */
    private View selectedMenuItem;

    private void navigateTo(String menuName) {
        Bundle args = new Bundle();
        args.putString("TO_DETAIL_ROUTER", menuName);
        // The route is posted before the row is highlighted, and highlighting needs the bound row
        // views and a non-null activity.
        setBundle(args);
        highlightMenu(menuName);
    }

    private void highlightMenu(String menuName) {
        if (selectedMenuItem != null) {
            selectedMenuItem.setSelected(false);
        }

        // Any route not listed, including settings/shop_info itself and an unknown string from
        // onBundlePosted, falls to the default and highlights the shop-info row; for example,
        // settings/other is still posted but shop info gets selected.
        switch (menuName) {
            case "settings/approve_info":
                selectedMenuItem = certification;
                break;
            case "settings/payment_methods":
                selectedMenuItem = payment;
                break;
            case "settings/shop_promotion_setting":
                selectedMenuItem = coupon;
                break;
            case "settings/to_zero_setting":
                selectedMenuItem = eraseZero;
                break;
            case "settings/ticket_setting":
                selectedMenuItem = autoPrint;
                break;
            case "settings/sub_setting":
                selectedMenuItem = subSetting;
                break;
            case "staff/cashier_setting":
                selectedMenuItem = cashierManage;
                break;
            case "settings/handover_setting":
                selectedMenuItem = handOver;
                break;
            case "settings/bar_code_state":
                selectedMenuItem = barCodeSetting;
                break;
            case "settings/negative_stock_setting":
                selectedMenuItem = negativeStockSetting;
                break;
            default:
                selectedMenuItem = shopInfo;
                break;
        }
        selectedMenuItem.setSelected(true);
        // Hiding through the decor view's window token closes the keyboard whichever field in the
        // window has focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // open the menu given in the arguments, shop info by default
        Bundle passedInArgs = this.getArguments();
        String menuName = "settings/shop_info";
        if (passedInArgs != null) {
            // The two-argument getString returns the fallback when the key is missing or maps to
            // null, so every such case starts at shop info.
            menuName = passedInArgs.getString("detail_fragment", "settings/shop_info");
        }
        super.onViewCreated(view, savedInstanceState);

        // navigateTo runs only after super.onViewCreated has returned.
        navigateTo(menuName);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_menu_fragment;
    }

    @Override
    public void onBundlePosted(Bundle data) {
        super.onBundlePosted(data);
        if (data != null) {
            String detailFragment = data.getString("detail_fragment");
            // A bundle with a missing or empty detail_fragment is ignored and leaves the current
            // selection as it is.
            if (!TextUtils.isEmpty(detailFragment)) {
                navigateTo(detailFragment);
            }
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_title);
    }

    @OnClick({R.id.setting_shop_info, R.id.setting_certification, R.id.setting_payment_method, R.id.setting_erase_zero_setting, R.id.setting_coupon_setting, R.id.setting_auto_print_setting, R.id.setting_negative_stock_setting, R.id.setting_bar_code_setting, R.id.setting_hand_over_manage, R.id.setting_sub_setting, R.id.setting_personal_cashier_manage})
    @Override
    public void onClick(View view) {
        // All eleven ids in the OnClick list have their own branch, so the final else runs only
        // for some other view that uses this fragment as its listener.
        int i = view.getId();
        if (i == R.id.setting_shop_info) {
            navigateTo("settings/shop_info");

        } else if (i == R.id.setting_certification) {
            navigateTo("settings/approve_info");

        } else if (i == R.id.setting_payment_method) {
            navigateTo("settings/payment_methods");

        } else if (i == R.id.setting_coupon_setting) {
            navigateTo("settings/shop_promotion_setting");

        } else if (i == R.id.setting_erase_zero_setting) {
            navigateTo("settings/to_zero_setting");

        } else if (i == R.id.setting_auto_print_setting) {
            navigateTo("settings/ticket_setting");

        } else if (i == R.id.setting_bar_code_setting) {
            navigateTo("settings/bar_code_state");

        } else if (i == R.id.setting_sub_setting) {
            navigateTo("settings/sub_setting");

        } else if (i == R.id.setting_personal_cashier_manage) {
            navigateTo("staff/cashier_setting");

        } else if (i == R.id.setting_hand_over_manage) {
            navigateTo("settings/handover_setting");

        } else if (i == R.id.setting_negative_stock_setting) {
            navigateTo("settings/negative_stock_setting");

        } else {
            // Any other view falls back to shop info, the same default used in onViewCreated.
            navigateTo("settings/shop_info");
        }
    }
}
