/*
 * Lists the shops the user belongs to, page by page, and switches the session to a chosen shop.
 * loadPage feeds AbsListFragment from ShopTask.queryShops. On the first load after login, a single
 * shop the user manages is switched to automatically. Taps and that automatic switch both call
 * ShopSwitchVM.switchShop with the POS serial and type. The observer from setupViews reports
 * errors, or on success initializes push, restarts at the home route in a cleared task and
 * finishes the activity. Bar visibility and title come from the fragment arguments, and an empty
 * list shows a message with a link that creates a shop.
 */
package com.youzan.normandy.shop.ui;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.cashier.support.utils.DeviceUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.normandy.shop.adapter.ChoiceShopAdapter;
import com.youzan.pay.channel_sdk.YouzanPOSImpl;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.shop.R;
import com.youzan.retail.shop.ShopUtil;
import com.youzan.retail.shop.model.Shop;
import com.youzan.retail.shop.model.ShopCarmenObject;
import com.youzan.retail.shop.service.ShopTask;
import com.youzan.retail.shop.vm.ShopSwitchVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Nav
public class SwitchShopFragment extends AbsListFragment<Shop> implements ItemClickSupport.OnItemClickListener {

    /**
     * Wraps the inherited items list, so rows the base class adds to items appear in this adapter;
     * it exists from construction, before createAdapter is asked for it.
     */
    private ChoiceShopAdapter adapter = new ChoiceShopAdapter(items);
    /**
     * Defaults used when no arguments are supplied; onCreate and onNewArguments overwrite showBar
     * and title from the same two keys.
     */
    private boolean showBar = true;
    private String title = "";
    private ShopSwitchVM viewModel;

    @Override
    public void onNewArguments(Bundle base) {
        super.onNewArguments(base);
        if (base != null) {
            showBar = base.getBoolean("EXTRA_BAR_CONFIG", true);
            // Here a missing title falls back to the switch-shop string resource, whereas onCreate
            // falls back to an empty string.
            title = base.getString("EXTRA_SHOP_TITLE",
                    getString(R.string.shop_account_title_switch_shop));
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.choice_shop_fragment;
    }

    @Override
    @NonNull
    protected Observable<List<Shop>> loadPage(int pageIndex) {
        // Asks for getPageSize() shops at pageIndex and maps the response to its shop list, which
        // is returned unchanged, null included.
        return new ShopTask().queryShops(getPageSize(), pageIndex).map(new Func1<ShopCarmenObject, List<Shop>>() {
            @Override
            public List<Shop> call(ShopCarmenObject shopCarmenObject) {
                return extractShops(shopCarmenObject);
            }

            private List<Shop> extractShops(ShopCarmenObject shopCarmenObject) {
                // fromLogin is a static flag on ChoiceShopActivity; clearing it here limits the
                // automatic switch check to the first page mapped after the flag was set, whatever
                // that page holds.
                if (ChoiceShopActivity.fromLogin) {
                    ChoiceShopActivity.fromLogin = false;
                    // Switches automatically only when the response holds exactly one shop and the
                    // user has the manager role in it; two shops, or one shop without that role,
                    // are just listed.
                    if (shopCarmenObject.shop != null && shopCarmenObject.shop.size() == 1 && ShopUtil.hasManagerRole(shopCarmenObject.shop.get(0))) {
                        showProgress();
                        YouzanPOSImpl posSdk = new YouzanPOSImpl(getContext());
                        String posSn = posSdk.getSN();
                        String posType = DeviceUtil.isSupportedDevice() ? "pos" : "";
                        // Uses the viewModel field assigned in setupViews, so setupViews must have
                        // run before a page result is mapped here.
                        viewModel.switchShop(shopCarmenObject.shop.get(0), posSn, posType);
                    }
                }
                return shopCarmenObject.shop;
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // Only managers may switch; anyone else gets a warning toast. Tapping the shop that is
        // already current does nothing, so no progress is shown and no request is sent.
        if (ShopUtil.hasManagerRole(items.get(position))) {
            if (!ShopUtil.isCurrentShop(items.get(position))) {
                showProgress();
                YouzanPOSImpl posSdk = new YouzanPOSImpl(getContext());
                String posSn = posSdk.getSN();
                // posType is "pos" on a device DeviceUtil supports and an empty string otherwise;
                // the serial is read from the POS SDK on every switch.
                String posType = DeviceUtil.isSupportedDevice() ? "pos" : "";
                viewModel.switchShop(items.get(position), posSn, posType);
            }
        } else {
            ToastUtil.show(getContext(), R.string.shop_switch_warning);
        }
    }

    @Override
    protected void setupViews(ViewGroup base) {
        super.setupViews(base);
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);
        viewModel = ViewModelProviders.of(this).get(ShopSwitchVM.class);
        viewModel.getSwitchResult().observe(this, new Observer<LiveResult<Boolean>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Boolean> result) {
                // A result may arrive after the fragment lost its activity; this returns before
                // hideProgress, so nothing is shown, navigated or hidden in that case.
                if (getActivity() == null) {
                    return;
                }
                if (result != null) {
                    if (result.getError() != null) {
                        // A NetException with code 235101008 is shown as an alert dialog with a
                        // positive button that must be dismissed; every other error, network or
                        // not, becomes a toast of its message.
                        if (result.getError() instanceof NetException && ((NetException)result.getError()).code == 235101008) {
                            DialogUtil.createAlertDialog(getContext(), result.getError().getMessage()
                                    , getString(R.string.positive), null);
                        } else {
                            ToastUtil.show(getContext(), result.getError().getMessage());
                        }
                    } else {
                        if (getActivity() != null) {
                            // Calls the router's init_push method before leaving this screen.
                            Navigator.invokeMethod("init_push", getContext());
                            // NEW_TASK with CLEAR_TASK replaces the whole task with the home
                            // screen; the hosting activity then reports RESULT_OK and finishes.
                            Navigator.ActivityRouter navigator = new Navigator.Builder(SwitchShopFragment.this)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .build();
                            navigator.navigateTo("//home/home_home");
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                }
                // Reached for null results and for handled errors and successes alike, as long as
                // the activity was present.
                hideProgress();
            }
        });
    }

    @Override
    protected void onLoadError(Throwable e) {
        super.onLoadError(e);
        // Adds a toast with the exception message on top of the base class's load-error handling.
        ToastUtil.show(BaseApp.get(), e.getMessage());
    }

    @Override
    protected void onDataLoaded(List<Shop> data) {
        super.onDataLoaded(data);
        // The empty-view text is set after every loaded page, whether or not the page held any
        // shops.
        setupEmptyView();
    }

    @Override
    protected void setHasMore(boolean more) {
        super.setHasMore(more);
        if (adapter != null) {
            // Mirrors the base class's more-pages flag into the adapter.
            adapter.setLoadMore(more);
        }
    }

    private void setupEmptyView() {
        SpannableString spanString = new SpannableString("你目前还没有店铺，请 创建 或者联系店长将你添加到店铺员工");
        MyClickableSpan span = new MyClickableSpan();
        // Offsets 11 to 13 (end exclusive) cover the same two-character word that getMenuText
        // returns; if the message text changes, these offsets must move with it.
        spanString.setSpan(span, 11, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextView mTvContent;
        // The empty view must be a TextView, or this cast throws.
        mTvContent = (TextView) getEmptyView();
        mTvContent.setText(spanString);
        // LinkMovementMethod is what routes taps to the ClickableSpan; the transparent highlight
        // hides the pressed-state background.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // The menu item and the empty-view link open the same shop-creation route.
        Navigator.ActivityRouter navigator = new Navigator.Builder(this).build();
        navigator.navigateTo("//shopcreate_shop");
    }

    @Override
    protected CharSequence getMenuText() {
        return "创建";
    }

    @Override
    protected boolean isBarVisible() {
        return showBar;
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        return adapter;
    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected String getTitle() {
        return title;
    }

    /**
     * Non-static inner class that uses the fragment's context and resources, so it only works
     * while the fragment is attached.
     */
    class MyClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Navigator.ActivityRouter navigator = new Navigator.Builder(getContext()).build();
            navigator.navigateTo("//shopcreate_shop");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Paints the link in the theme colour and removes the default underline of a
            // ClickableSpan.
            ds.setColor(getResources().getColor(R.color.theme_base));
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same two keys as onNewArguments, with an empty-string title default.
        Bundle args = getArguments();
        if (args != null) {
            showBar = args.getBoolean("EXTRA_BAR_CONFIG", true);
            title = args.getString("EXTRA_SHOP_TITLE", "");
        }
    }
}
