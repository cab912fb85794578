/*
 * Shows the SKUs of one Bale in a grid, with a header built from the bale's price, count, title,
 * time range and rule text. The Bale arrives as a parcelable in either the fragment arguments or a
 * posted bundle. Its JSON goods-id list is parsed into baleGoodsIds, which loadPage passes to
 * GoodsVM with an offset and limit for each page. Because onCreate reads the arguments before
 * initViews fills the header, the header can use the bale. An RxBus subscription reloads the list
 * on two goods-change actions and ends in onDestroyView. The column count is 3 or 4, depending on
 * compactLayout.
 */
package com.youzan.retail.goods.ui.bale;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.youzan.imagepicker.choosepic.GridSpacingItemDecoration;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.AbsListV2Fragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.database.po.Bale;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.common.sync.SyncManager;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.retail.goods.vm.GoodsVM;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

@Nav
public class GoodsBaleFragment extends AbsListV2Fragment<SKU> implements ItemClickSupport.OnItemClickListener {
    private static final String TAG = GoodsBaleFragment.class.getSimpleName();
    /**
     * The same key is looked up in the fragment arguments and in posted bundles.
     */
    private static final String BUNDLE_EXTRA_KEY = "EXTRA_BALE_INFO";
    private Bale bale;
    /**
     * Set by buildBaleInfo. It stays null if no bale arrives, and it is passed as it is to the
     * view model on every page load.
     */
    private List<Long> baleGoodsIds;
    private GoodsVM viewModel;
    private QuickBindingAdapter<SKU> baleAdapter;
    /**
     * Evaluated once per instance. It chooses both the column count and the compactLayout binding
     * variable.
     */
    private boolean compactLayout = RetailSettings.isShopguideShop(RetailSettings.goodsShowMode);
    /**
     * Kept so that a new subscription can drop the previous one first, and so that onDestroyView
     * can end it.
     */
    private Subscription busSubscription;

    @BindView(R.id.bale_activity_time)
    TextView mBaleActivityTime;
    @BindView(R.id.bale_activity_hint)
    TextView mBaleActivityHint;

    // Reloads the list whenever a goods change broadcast arrives on the bus
    private void isLastItemVisible() {
        // This method runs from both onCreate and initViews, so dropping the old subscription
        // first keeps at most one subscription alive.
        if (null != busSubscription) {
            busSubscription.unsubscribe();
        }
        busSubscription = RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                handleIntent(intent);
            }

            private void handleIntent(Intent intent) {
                final String action = intent.getAction();
                // Actions other than these two are ignored.
                if ("com.youzan.normandy.POINT_GOODS_CHANGE".equals(action)
                        || "com.youzan.normandy.GOODS_LIST_CHANGE".equals(action)) {
                    // listen goods change
                    reload();
                }
            }
        });
    }

    private void buildBaleInfo(Bundle bundle) {
        // A null bundle leaves any bale and ids already parsed untouched.
        if (null == bundle) return;
        try {
            // Any exception in this block is only logged. A bale assigned before the failure stays
            // assigned.
            bale = bundle.getParcelable(BUNDLE_EXTRA_KEY);
            if (bale == null) {
                Log.e(TAG, "buildBaleInfo : bale == null");
                return;
            }

            // Malformed JSON gives an empty id list rather than an exception.
            baleGoodsIds = parseGoodsIds(bale.getGoodsIdList());
        } catch (Exception error) {
            Log.e(TAG, "buildBaleInfo : error = " + error.getMessage());
        }
    }

    private void cancelPendingLoad() {
        // Without a bale, the header and title are left as they are.
        if(bale == null) {
            Log.e(TAG, "buildBaleInfo : bale == null");
            return;
        }

        // Both timestamps are in milliseconds and use the same pattern, so the time text reads as
        // start and end in one format.
        String start = DateUtil.formatTimestampMillis(bale.getStartAt(), "yyyy-MM-dd HH:mm:ss");
        String end = DateUtil.formatTimestampMillis(bale.getEndAt(), "yyyy-MM-dd HH:mm:ss");

        //title
        setTitle(getString(R.string.goods_bale_alias,
                AmountUtil.formatNumberString(bale.getBalePrice()),
                bale.getBaleNum()));

        //subtitle
        setTitleDesc("("+bale.getTitle()+")");

        //desc
        mBaleActivityTime.setText(getString(R.string.goods_bale_time, start, end));

        //info
        mBaleActivityHint.setText(bale.getRuleExplain());
    }

    private int requestNextPage() {
        // Both the grid layout manager and the spacing decoration call this, so their column
        // counts always agree.
        return compactLayout ? 3 : 4;
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);

        // The return value is discarded. The same call runs again on every refresh.
        SyncManager.getInstance().getDestinations(Goods.class);

        // A posted bundle without the key keeps the current bale.
        if (bundle != null && bundle.containsKey(BUNDLE_EXTRA_KEY)) {
            buildBaleInfo(bundle);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // The position indexes getItems(), the list the adapter was built on.
        setBundle(GoodsUtil.buildAddToCartBundle(getItems().get(position)));
    }

    @Override
    protected void initViews(ViewGroup container) {
        super.initViews(container);
        // Tells RecyclerView that changes to the adapter's content do not change the list's own
        // size.
        getRecyclerView().setHasFixedSize(true);
        ((TitanRecyclerView)getRecyclerView()).setOnItemClickListener(this);

        // The 15 dp gap is converted to pixels, and the span matches createLayoutManager.
        getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(requestNextPage(),
                DensityUtil.dpToPx(getContext(), 15.0), false));

        //init view
        cancelPendingLoad();

        isLastItemVisible();
    }

    @Override
    protected void setHasMore(boolean value) {
        super.setHasMore(value);
        if (baleAdapter != null) {
            baleAdapter.setHasMore(value);
        }
    }

    @NonNull
    @Override
    protected Observable<List<SKU>> loadPage(int page) {
        // Pages are numbered from 1, so the offset is (page - 1) * pageSize. For example, page 3
        // with a page size of 20 asks for offset 40 and limit 20.
        return viewModel.queryGoods(baleGoodsIds, (page - 1) * getPageSize(), getPageSize(), true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.goods_bale_list_fragment;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (baleAdapter == null) {
            // Created once and cached, so setHasMore can reach the same instance.
            baleAdapter = new QuickBindingAdapter<SKU>(R.layout.goods_bale_list_item,
                    BR.item, getItems()) {
                @Override
                protected void bindItem(QuickBindingViewHolder<SKU> holder, int position) {
                    // Set on every bind, because view holders are recycled.
                    holder.getBinding().setVariable(BR.compactLayout, compactLayout);
                    super.bindItem(holder, position);
                }
            };
        }
        return baleAdapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), requestNextPage());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before the first loadPage call, because loadPage dereferences it.
        viewModel = ViewModelProviders.of(this).get(GoodsVM.class);
        // Subscribes on create and unsubscribes in onDestroyView; initViews subscribes again
        // whenever the view is recreated.
        isLastItemVisible();

        Bundle bundle = getArguments();
        // The arguments go through the same path as a posted bundle.
        if (bundle != null && bundle.containsKey(BUNDLE_EXTRA_KEY)) {
            buildBaleInfo(bundle);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != busSubscription) {
            busSubscription.unsubscribe();
        }
        // Cleared so that a later call to isLastItemVisible starts a fresh subscription without
        // trying to drop an ended one.
        busSubscription = null;
    }

    private List<Long> parseGoodsIds(@NonNull String idsJson) {
        List<Long> idsList;
        try {
            // The TypeToken keeps the generic type, so Gson builds a List of Long rather than its
            // default numeric type. For example, "[12,34]" becomes [12L, 34L].
            Type type = new TypeToken<List<Long>>(){}.getType();
            idsList = new Gson().fromJson(idsJson, type);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "buildBaleInfo : error = " + e.getMessage());
            // An empty list means the query has no goods ids to match.
            idsList = Collections.emptyList();
        }
        return idsList;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Runs after the base refresh, so a pull-to-refresh also repeats the sync lookup done in
        // onBundlePosted.
        SyncManager.getInstance().getDestinations(Goods.class);
    }
}
