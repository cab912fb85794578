/*
 * Hosts the goods picking screen, which is built from an optional category list, a SKU list and an
 * on-demand search panel, each shown as a child fragment in its own container. Category picks flow
 * through an observer into showSkuList, which reloads the SKU list with the chosen category id and
 * removes any open search panel. Bundles from the SKU list and the search panel are passed up
 * through setBundle. Whether the category list appears follows the DAO's hasCategories answer,
 * checked when the view is created and again on category or discount change events from the bus.
 * The barcode scanner is registered under one key while the fragment is visible and resumed, and
 * unregistered when it is hidden or its view is torn down.
 */
package com.youzan.retail.goods.ui;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.database.po.Category;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.TimeLimitedDiscount;
import com.youzan.retail.common.sync.SyncManager;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.dao.CategoryBizDao;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import rx.Subscription;
import rx.functions.Action1;

@Nav
public class GoodsSelectFragment extends BaseFragment {
    private static final String TAG = GoodsSelectFragment.class.getSimpleName();

    @BindView(R.id.category_list)
    public View categoryView;
    @BindView(R.id.sku_list)
    public FrameLayout mGoodsListContainer;
    @BindView(R.id.goods_search_bar_layout)
    public View mGoodsSearchBarLayout;

    @BindView(R.id.goods_mode_img)
    public ImageView modeImg;

    @Nullable
    private BaseFragment categoryFragment;
    @Nullable
    private SKUListFragment skuListFragment;
    @Nullable
    private GoodsSearchFragment searchFragment;
    private Subscription busSubscription;

    private final CategoryBizDao categoryDao = new CategoryBizDao();

    @OnClick(R.id.goods_mode_img)
    void modeClick() {
        if (skuListFragment != null) {
            RetailSettings.setBoolean(RetailSettings.goodsShowMode, !RetailSettings.getBoolean(RetailSettings.goodsShowMode));
            skuListFragment.applyDisplayMode();
            updateModeImage();
        }
    }

    @OnClick(R.id.goods_search_layout)
    void searchClick() {
        // Shows the search fragment in its own container; bundles it emits are re-posted from this
        // fragment through setBundle.
        searchFragment = getChildYzFragmentManager().showFragment(getContext(), R.id.goods_search_container,
                GoodsSearchFragment.class, null, 2);
        if (searchFragment != null) {
            searchFragment.observe(this, new Observer<Bundle>() {
                @Override
                public void onChanged(@Nullable Bundle data) {
                    setBundle(data);
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_select;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = null;
        // A home that finishes (torn down once a notice's or a shop switch's new home is up) leaves
        // the scanner registration to the home now in use.
        if (!getActivity().isFinishing()) {
            Navigator.invokeMethod("scanner_unregister", "SALE_GOODS_SELECT");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Keeps getUserVisibleHint in step with the hidden state, which onResume reads to decide
        // whether to register the scanner again.
        setUserVisibleHint(!hidden);
        // register the scanner only while visible
        if (!hidden) {
            Navigator.invokeMethod("scanner_register", this, "SALE_GOODS_SELECT");
            // Each time the screen is shown, goods, categories and discounts are synced again.
            SyncManager.getInstance().syncClasses(Goods.class, Category.class, TimeLimitedDiscount.class);
        } else {
            Navigator.invokeMethod("scanner_unregister", "SALE_GOODS_SELECT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onHiddenChanged(true) the hint is false, so resuming while hidden leaves the
        // scanner unregistered.
        if (getUserVisibleHint()) {
            Navigator.invokeMethod("scanner_register", this, "SALE_GOODS_SELECT");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bus is subscribed before the first category check. showSkuList(null) shows the SKU
        // list with no category id and leaves the search bar visibility as it is.
        subscribeRxBus();
        showSkuList(null);
        observeCategoryVisible();
        subscribeSearchKeyboard();
    }

    /**
     * Adds or removes the category list so that its presence matches isVisible. Removing it also
     * hides its container and reloads the SKU list with no category. Once it is shown, each bundle
     * it posts that carries category_id reloads the SKU list for that id.
     */
    private void setCategoryVisible(Boolean isVisible) {
        // Compares "list present" with the requested state: a list that is showing with true, or
        // no list with false, returns at once.
        if (categoryFragment != null == isVisible) {
            return;
        }
        if (categoryFragment != null) {
            categoryFragment.removeSelf();
            categoryFragment = null;
            categoryView.setVisibility(View.GONE);
            showSkuList(null);
        } else {
            BaseFragment newCateFragment = getChildYzFragmentManager().showFragment(getContext(), R.id.category_list, NewCategoryListFragment.class, null, 2);
            // categoryFragment is null on this branch, so the test passes only when showFragment
            // returned a non-null fragment.
            if (newCateFragment != categoryFragment) {
                categoryFragment = newCateFragment;
                categoryFragment.observe(this, new Observer<Bundle>() {
                    @Override
                    public void onChanged(@Nullable Bundle data) {
                        if (data == null) {
                            return;
                        }
                        if (data.containsKey("category_id")) {
                            showSkuList(data.getLong("category_id"));
                        }
                    }
                });
            }
            categoryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the SKU list for a category id, or with no id when null, then closes any search panel.
     * Id -3 shows the search bar, any other non-null id hides it, and a null id leaves the bar as
     * it is.
     */
    private void showSkuList(Long id) {
        Bundle bundle = new Bundle();
        if (id != null) {
            bundle.putLong("category_id", id);
            // category -3 shows the search bar
            if (id == -3L) {
                mGoodsSearchBarLayout.setVisibility(View.VISIBLE);
            } else {
                mGoodsSearchBarLayout.setVisibility(View.GONE);
            }
        }
        SKUListFragment  listFragment = getChildYzFragmentManager().showFragment(getContext(), R.id.sku_list, SKUListFragment.class, bundle, 2);
        // The manager may hand back the fragment already in the container; an observer is added
        // only to a new instance, so one instance does not get a second observer.
        if (skuListFragment != listFragment) {
            skuListFragment = listFragment;
            skuListFragment.observe(this, new Observer<Bundle>() {
                @Override
                public void onChanged(@Nullable Bundle data) {
                    setBundle(data);
                }
            });
        }
        // Every SKU list change therefore also closes the search panel.
        hideSearchFragment();
    }

    private void updateModeImage() {
        // A true flag gives the image icon and false gives the text icon.
        if (RetailSettings.getBoolean(RetailSettings.goodsShowMode)) {
            modeImg.setImageResource(R.mipmap.icon_goods_switch_img);
        } else {
            modeImg.setImageResource(R.mipmap.icon_goods_switch_text);
        }
    }

    // receive rx events for category and discount data changes
    private void subscribeRxBus() {
        // A repeated call replaces the earlier subscription instead of adding a second listener.
        if(busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = RxBus.getInstance().observe()
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent data) {
                        String action = data.getAction();
                        // data changed, check again whether categories are shown
                        if ("com.youzan.normandy.CATEGORY_LIST_CHANGE".equals(action) || "com.youzan.normandy.TLD_ACTIVITY_CHANGE".equals(action)) {
                            observeCategoryVisible();
                        }
                    }
                });
    }

    /**
     * Forwards a keyboard_value string to the search panel; bundles without that key, or calls
     * made before any search panel was opened, are ignored.
     */
    private void forwardKeyboardValue(@NonNull Bundle bundle) {
        if(searchFragment != null && bundle.containsKey("keyboard_value")) {
            searchFragment.onKeyboardInput(bundle.getString("keyboard_value"));
        }
    }

    private void observeCategoryVisible() {
        // The answer goes to setCategoryVisible; errors are only logged and leave the current
        // layout in place.
        categoryDao.hasCategories()
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasCategories) {
                        setCategoryVisible(hasCategories);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, String.format("setCategoryVisible : error = %s", throwable.getMessage()));
                    }
                });
    }

    private void subscribeSearchKeyboard() {
        // Listens to bundles posted on this fragment itself, so keyboard input sent to it reaches
        // the search panel.
        observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle data) {
                if(data != null) {
                    forwardKeyboardValue(data);
                }
            }
        });
    }

    private void hideSearchFragment() {
        // Looks the panel up by container id and removes whatever fragment sits there.
        BaseFragment fragment = getChildYzFragmentManager().findFragment(R.id.goods_search_container);
        if(fragment != null) {
            fragment.removeSelf();
        }
    }

}
