/*
 * Lists SKUs that can be redeemed with points in a grid, loaded in pages of 500 through
 * PointGoodsVM, with a column count and row binding that follow the stored display flag. The
 * points ratio comes from the arguments at creation, or later from a posted bundle that also
 * refreshes the list, and every bound row receives it along with the display flag. When the
 * network is up, a click turns the SKU and the ratio into a JSON string and posts it with a
 * shopping cart route for the host. A bus event for point goods changes reloads the list, and the
 * scanner is registered under one key only while this fragment and its parent are visible.
 */
package com.youzan.retail.goods.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.imagepicker.choosepic.GridSpacingItemDecoration;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.NetworkManager;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.AbsListV2Fragment;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.PointGoods;
import com.youzan.retail.common.database.po.PointGoodsSKU;
import com.youzan.retail.common.sync.SyncManager;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.retail.goods.vm.PointGoodsVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * @Description 展示积分商品列表
 */
@Nav
public class PointGoodsSKUListFragment extends AbsListV2Fragment<PointGoodsSKU>
        implements ItemClickSupport.OnItemClickListener {

    @BindView(R.id.textView)
    public TextView emptyText;

    private static final String TAG = PointGoodsSKUListFragment.class.getSimpleName();
    /**
     * Ratio passed into the click JSON and into every row; stays 0 until a bundle supplies one.
     */
    private Long pointsRatio = 0L;
    private Subscription busSubscription;
    private QuickBindingAdapter<PointGoodsSKU> adapter;
    private PointGoodsVM viewModel;
    /**
     * Read once when the fragment is constructed; the grid columns and the row bindings use this
     * copy.
     */
    private boolean showImageMode = RetailSettings.getBoolean(RetailSettings.goodsShowMode);

    /**
     * listen rx event for point goods data change
     */
    private void isLastItemVisible() {
        // Replacing any earlier subscription keeps a single listener when the views are set up
        // again.
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = RxBus.getInstance().observe()
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent data) {
                        String action = data.getAction();
                        //if point goods changed, reload the list
                        if ("com.youzan.normandy.POINT_GOODS_CHANGE".equals(action)) {
                            reload();
                        }
                    }
                });
    }


    /**
     * grid column count
     */
    private int cancelPendingLoad() {
        // Image mode gives 3 columns and text mode 4; both the layout manager and the spacing
        // decoration use this value, so the two match.
        return showImageMode ? 3 : 4;
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        // Posted bundles without the ratio key change nothing. With the key, the list is refreshed
        // so that rows re-bind with the new ratio, and goods and point goods are synced.
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_POINTS_RATIO")) {
                Log.i(TAG, "onNewInstance : has exchange radio");
                pointsRatio = bundle.getLong("EXTRA_POINTS_RATIO", 0L);
                refresh();
                SyncManager.getInstance().syncClasses(Goods.class, PointGoods.class);
            }
        }
    }

    /**
     * 商品点击事件
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // When offline, a click only shows a hint and posts nothing.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            ToastUtil.show(getContext(), getString(R.string.good_point_sale_offline_hint));
            return;
        }
        // position indexes the base class's item list, the same list the adapter was given.
        PointGoodsSKU skuItem = getItems().get(position);
        String json = GoodsUtil.buildPointSkuJson(skuItem, pointsRatio);
        // An empty JSON from the helper posts nothing.
        if (!TextUtils.isEmpty(json)) {
            Bundle bundle = new Bundle();
            bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
            bundle.putString("EXTRA_ADD_POINT_GOODS", json);
            setBundle(bundle);
        }
    }

    @Override
    protected void initViews(ViewGroup container) {
        super.initViews(container);
        ((TitanRecyclerView) getRecyclerView()).setOnItemClickListener(this);
        getRecyclerView().setHasFixedSize(true);
        // Columns come from the same count the layout manager uses, with 15 dp spacing converted
        // to pixels.
        getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(cancelPendingLoad(), DensityUtil.dpToPx(getContext(), 15), false));
        // The bus subscription is made with the views and ended in onDestroyView.
        isLastItemVisible();
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        // The flag is also passed to the adapter, which is skipped before the adapter exists.
        super.setHasMore(hasMore);
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }
    }

    @NonNull
    @Override
    protected Observable<List<PointGoodsSKU>> loadPage(int page) {
        // page is 1-based: page 2 reads from row 500.
        return viewModel.loadSKUList((page - 1) * getPageSize(), getPageSize());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.goods_point_sku_list;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.goods_point_select_title);
    }

    @Override
    protected int getPageSize() {
        return 500;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (null == adapter) {
            // Created once and reused. It binds over getItems(), and each row is given the current
            // ratio and display flag before the default binding runs.
            adapter = new QuickBindingAdapter<PointGoodsSKU>(R.layout.goods_point_goods_list_item,
                    BR.item, getItems()) {
                @Override
                protected void bindItem(QuickBindingViewHolder<PointGoodsSKU> holder, int position) {
                    holder.getBinding().setVariable(BR.pointsRatio, pointsRatio);
                    holder.getBinding().setVariable(BR.showImageMode, showImageMode);
                    super.bindItem(holder, position);
                }
            };
        }
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), cancelPendingLoad());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before the first loadPage call.
        viewModel = ViewModelProviders.of(this).get(PointGoodsVM.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_POINTS_RATIO")) {
                Log.i(TAG, "onCreate : has exchange radio");
                // Same key as in onBundlePosted, but here the ratio is only stored and goods and
                // point goods are synced, with no refresh.
                pointsRatio = bundle.getLong("EXTRA_POINTS_RATIO", 0L);
                SyncManager.getInstance().syncClasses(Goods.class, PointGoods.class);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = null;
        Navigator.invokeMethod("scanner_unregister", "POINT_GOODS_SEARCH");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Keeps the hint in step for the check in onResume.
        setUserVisibleHint(!hidden);
        // register the scanner only while this and the parent are visible
        if (!hidden) {
            // A visible child under a hidden or missing parent stays unregistered.
            boolean isParentVisible = getParentFragment() != null&&getParentFragment().isVisible();
            if(isParentVisible)
            Navigator.invokeMethod("scanner_register", this, "POINT_GOODS_SEARCH");
        } else {
            Navigator.invokeMethod("scanner_unregister", "POINT_GOODS_SEARCH");
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each refresh also asks for goods and point goods to sync.
        SyncManager.getInstance().syncClasses(Goods.class, PointGoods.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isParentVisible = getParentFragment() != null && getParentFragment().isVisible();
        // Same two conditions as in onHiddenChanged, so resuming while hidden, or under a hidden
        // parent, does not register the scanner.
        if (getUserVisibleHint() && isParentVisible) {
            Navigator.invokeMethod("scanner_register", this, "POINT_GOODS_SEARCH");
        }
    }
}
