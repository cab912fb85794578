/*
 * Shows one page at a time in a single container, switched by commands that reach handle from
 * onCreate and from onNewIntent. handle decodes the SubEntity, keeps the latest non-empty shop
 * name in shopName, and picks a page by the action number; the pay and cart pages built afterwards
 * get that stored name. Cart and welcome commands reuse the page already shown when it is the
 * matching kind, and the other commands replace it through show.
 */
package com.youzan.retail.sub;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.BaseActivity;
import com.youzan.retail.common.sub.SubEntity;
import com.youzan.retail.sub.ui.SubOrderGoodsAddFragment;
import com.youzan.retail.sub.ui.SubPayCashDoneFragment;
import com.youzan.retail.sub.ui.SubPayCashFragment;
import com.youzan.retail.sub.ui.SubPayNonCashDoneFragment;
import com.youzan.retail.sub.ui.SubPayScanFragment;
import com.youzan.retail.sub.ui.SubPayThirdWayFragment;
import com.youzan.router.annotation.Nav;

/**
 * The customer display ("//sub/main"). Each command arrives as a SubEntity in the "json" extra,
 * at start or, the activity being single-top, through onNewIntent; its action picks the page.
 *
 * @see com.youzan.retail.common.sub.SubSender
 */
@Nav
public class SubActionActivity extends BaseActivity {

    private static final String TAG = SubActionActivity.class.getSimpleName();
    /**
     * Payment type that picks the cash done page in case 7; any other type gets the non-cash one.
     */
    private static final int CASH_PAY = 1;

    private String shopName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_activity_action);
        // Only a fresh start adds the welcome page; after a restore, the FragmentManager brings
        // back the page that was showing.
        if (savedInstanceState == null) {
            showDefault();
        }
        // The launching intent may itself carry a command.
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest command rather than the launching one.
        setIntent(intent);
        handle(intent);
    }

    /**
     * An intent without a parsable "json" extra, or with an action not listed, changes nothing.
     */
    private void handle(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String json = intent.getExtras().getString("json");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        SubEntity entity;
        // Malformed JSON is logged and dropped, leaving the current page as it is.
        try {
            entity = new Gson().fromJson(json, SubEntity.class);
        } catch (Exception e) {
            Log.e(TAG, "handle : error = " + e.getMessage());
            return;
        }
        if (entity == null) {
            return;
        }
        // A command without a shop name keeps the last one: after shopName "A" and then an empty
        // one, pages still show "A".
        if (!TextUtils.isEmpty(entity.shopName)) {
            shopName = entity.shopName;
        }
        Log.d(TAG, "handle : action = " + entity.action);
        switch (entity.action) {
            case 2: // cart
                showCart(entity);
                break;
            case 3: // order, cash to be paid
                // Order pages need an order; without one the command is ignored.
                if (entity.order != null) {
                    show(SubPayCashFragment.newInstance(entity.order, shopName));
                }
                break;
            case 4: // order, paid by a third-party way
                if (entity.order != null) {
                    show(SubPayThirdWayFragment.newInstance(entity.order, shopName));
                }
                break;
            case 5: // order with its payment QR code
                if (entity.order != null) {
                    show(SubPayScanFragment.newInstance(entity.order, shopName, entity.qrCode));
                }
                break;
            case 7: // order done
                if (entity.order != null) {
                    show(entity.order.getPaymentType() == CASH_PAY
                            ? SubPayCashDoneFragment.newInstance(entity.order)
                            : SubPayNonCashDoneFragment.newInstance(entity.order));
                }
                break;
            // Returns to the welcome page, or only renews its name if that page is already shown.
            case 14: // shop name: back to the welcome page
                showDefault();
                break;
        }
    }

    /**
     * A cart page already shown takes the new cart through onBundlePosted; otherwise a new one is
     * shown.
     */
    private void showCart(SubEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_ORDER", entity.order);
        bundle.putString("SHOP_NAME", shopName);
        bundle.putString("SHOP_CARTS", entity.shopCarts);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.sub_action_container);
        // Reusing a shown cart page hands it the new cart without a replace transaction.
        if (current instanceof SubOrderGoodsAddFragment && current.isAdded()) {
            ((SubOrderGoodsAddFragment) current).onBundlePosted(bundle);
            return;
        }
        SubOrderGoodsAddFragment fragment = new SubOrderGoodsAddFragment();
        fragment.setArguments(bundle);
        show(fragment);
    }

    private void showDefault() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.sub_action_container);
        if (current instanceof SubDefaultFragment) {
            ((SubDefaultFragment) current).setShopName(shopName);
            return;
        }
        show(SubDefaultFragment.newInstance(shopName));
    }

    /**
     * replace drops the current page. commitAllowingStateLoss lets a command that arrives after
     * the state is saved still switch pages instead of throwing. The commit runs later on the main
     * thread, so findFragmentById sees the new page only after it has run.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.sub_action_container, fragment)
                .commitAllowingStateLoss();
    }
}
