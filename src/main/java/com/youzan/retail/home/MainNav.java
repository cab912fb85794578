package com.youzan.retail.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.R;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.BindNav;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The main navigation: the chosen shop's name and one entry per area. An entry opens its route: a
 * page is shown beside the navigation (the home screen reads TO_MAIN_ROUTER), a screen of its own
 * is started. A route that no module in the app registers shows a notice. The cash register opens
 * first; given a settings page (detail_fragment, as a notice's intent names it, on start or handed
 * to the home in use), 设置 then opens with that page, once.
 */
public class MainNav extends BaseFragment implements BindNav, View.OnClickListener {

    /**
     * ENTRY_IDS and ENTRY_ROUTES are paired by index. An entry must be added to both arrays at the
     * same position, or a click opens another entry's route or reads past the end of ENTRY_ROUTES.
     */
    static final int[] ENTRY_IDS = {
            R.id.home_nav_cash, R.id.home_nav_trade, R.id.home_nav_member, R.id.home_nav_goods,
            R.id.home_nav_stock, R.id.home_nav_verify, R.id.home_nav_asset, R.id.home_nav_message, R.id.home_nav_settings,
            R.id.home_nav_account, R.id.home_nav_switch_shop
    };
    static final String[] ENTRY_ROUTES = {
            "//home/home_cash", "//trade/home", "//member/sale_customer", "//goods/store_goods_manager",
            "//stock/home", "verify/verify_history", "//asset/home", "//messagemessagetab", "settings/home",
            "//shop/account_home", "//shop/switch_shop"
    };

    private View selected;
    private Subscription busSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.home_main_nav;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView shopName = (TextView) view.findViewById(R.id.home_nav_shop_name);
        shopName.setText(RetailSettings.getString(RetailSettings.shopName));
        // the settings post "refersh_action" once saved: a renamed shop shows its new name
        busSubscription = RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                if ("refersh_action".equals(intent.getAction())) {
                    shopName.setText(RetailSettings.getString(RetailSettings.shopName));
                }
            }
        });
        // Every entry's click goes through onClick, which finds its route by the view id.
        for (int id : ENTRY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        // This happens only on a first creation, so a recreated view does not open the cash page
        // again.
        if (savedInstanceState == null) {
            onClick(view.findViewById(R.id.home_nav_cash));
            if (getArguments() != null && getArguments().containsKey("detail_fragment")) {
                // posted, so the cash page is in place first and 设置 lies above it, as on a normal start
                final View settings = view.findViewById(R.id.home_nav_settings);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onClick(settings);
                    }
                });
            }
        }
    }

    /**
     * A notice's intent handed to the home in use: 设置 opens with the page it names, once, as on a
     * start with it.
     */
    void openNotice(Intent intent) {
        // The page is recorded only when the home has arguments; without them the notice is
        // ignored.
        if (intent.hasExtra("detail_fragment") && getArguments() != null) {
            getArguments().putString("detail_fragment", intent.getStringExtra("detail_fragment"));
            // This needs the view to exist: getView() is null before onViewCreated and after
            // onDestroyView.
            onClick(getView().findViewById(R.id.home_nav_settings));
        }
    }

    @Override
    public void onDestroyView() {
        // The subscription is ended together with the view, because its handler holds the view's
        // shop name TextView.
        busSubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The selection moves only when open returns true, that is, when a page is shown beside
        // the navigation. A started screen or a missing route leaves the previous entry selected.
        for (int i = 0; i < ENTRY_IDS.length; i++) {
            if (ENTRY_IDS[i] == v.getId() && open(ENTRY_ROUTES[i])) {
                if (selected != null) {
                    selected.setSelected(false);
                }
                selected = v;
                v.setSelected(true);
            }
        }
    }

    /**
     * True when the route's page or screen opened.
     */
    private boolean open(String route) {
        try {
            Class target = Navigator.findClass(route);
            // A screen of its own is started, and false is returned so that its entry does not
            // stay selected.
            if (target != null && Activity.class.isAssignableFrom(target)) {
                new Navigator.Builder(this).build().navigateTo(route);
                return false;
            }
            // A class that is neither a screen nor a page gets the same notice as a route no
            // module registers.
            if (target == null || !BaseFragment.class.isAssignableFrom(target)) {
                throw new MappingNotFoundException();
            }
            Bundle bundle = new Bundle();
            bundle.putString("TO_MAIN_ROUTER", route);
            bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
            if ("//shop/switch_shop".equals(route)) {
                bundle.putString("EXTRA_SHOP_TITLE", getString(R.string.shop_account_title_switch_shop));
            }
            // This copies the pending settings page, which is null when there is none.
            if ("settings/home".equals(route) && getArguments() != null) {
                bundle.putString("detail_fragment", getArguments().getString("detail_fragment"));
                // the notice's page is shown once; after that 设置 opens as on a normal start
                getArguments().remove("detail_fragment");
            }
            setBundle(bundle);
            return true;
        } catch (MappingNotFoundException e) {
            ToastUtil.show(getContext(), R.string.home_route_missing);
            return false;
        }
    }
}
