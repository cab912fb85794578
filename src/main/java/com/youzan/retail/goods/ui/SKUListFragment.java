/*
 * Shows a paged grid of SKUs selected by categoryId, which comes from the arguments in onCreate or
 * from a posted bundle. Before each load, onLoadStart expands a normal category into itself plus
 * its children, and loadPage picks a DAO query from categoryId and the page number. One
 * TitanAdapter indexes the base class's items list and draws each SKU with a normal or sold-out
 * layout. RxBus events, handled between setupViews and onDestroyView, either reload the data or
 * rebind the rows. Tapping a row posts an add-to-cart bundle.
 */
package com.youzan.retail.goods.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.imagepicker.choosepic.GridSpacingItemDecoration;
import com.youzan.retail.common.NetworkManager;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.bo.SchedulerTransformer;
import com.youzan.retail.common.database.po.Category;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.common.database.po.TimeLimitedDiscount;
import com.youzan.retail.common.sync.SyncManager;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.dao.CategoryBizDao;
import com.youzan.retail.goods.dao.GoodsBizDao;
import com.youzan.retail.goods.dao.TLDBizDao;
import com.youzan.retail.goods.databinding.GoodsListItemBinding;
import com.youzan.retail.goods.databinding.GoodsListSoldOutItemBinding;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.router.Navigator;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class SKUListFragment extends AbsListFragment<SKU> implements ItemClickSupport.OnItemClickListener {
    /**
     * Null when no arguments were given. It is 0 when the arguments or a posted bundle lack
     * category_id, because Bundle.getLong then returns 0. The values 0, -1 and -3 take special
     * paths in loadPage and are skipped by onLoadStart.
     */
    private Long categoryId;
    private List<Long> categoryIds;
    private TitanAdapter<SKU> adapter;
    /**
     * True selects 3 grid columns and false selects 4; the value is also pushed into every row
     * binding.
     */
    private boolean useThreeColumns;
    /**
     * When false, goods with sold status 2 get the sold-out layout while the network is available.
     */
    private boolean negativeStockEnabled;
    private TLDBizDao tldBizDao = new TLDBizDao();
    private GoodsBizDao goodsBizDao = new GoodsBizDao();

    private CategoryBizDao categoryBizDao = new CategoryBizDao();
    @BindView(R.id.textView)
    public TextView emptyText;
    private Subscription busSubscription;

    public SKUListFragment() {
        negativeStockEnabled = (Boolean) Navigator.invokeMethod("setting_negative_stock", new Object[0]);
    }

    private void subscribeBusEvents() {
        // Drops any earlier subscription first, so a second setupViews call does not leave two
        // listeners reloading the list.
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                String action = intent.getAction();
                // Goods or discount changes reload the data. A negative-stock setting change only
                // re-reads the flag and calls notifyDataSetChanged, which makes
                // getDataItemViewType run again and can switch rows between layouts.
                if ("com.youzan.normandy.GOODS_LIST_CHANGE".equals(action)
                        || "com.youzan.normandy.TLD_ACTIVITY_CHANGE".equals(action)) {
                    reloadData();
                } else if ("com.youzan.normandy.ACTION_NEGATIVE_SETTING_CHANGE".equals(action)) {
                    negativeStockEnabled = (Boolean) Navigator.invokeMethod("setting_negative_stock", new Object[0]);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Builds the adapter that is shared with items; it is created once by createAdapter and
     * re-attached by applyDisplayMode.
     */
    private TitanAdapter<SKU> buildAdapter() {
        final TitanAdapter<SKU> adapter = new TitanAdapter<SKU>() {
            @Override
            public long getDataItemId(int position) {
                return position;
            }

            @Override
            protected final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                QuickBindingViewHolder<SKU> holder;
                // Type 1 inflates the sold-out layout; type 0 and any other value fall through
                // default into the normal layout.
                switch (viewType) {
                    default:
                    case 0:
                        holder = new QuickBindingViewHolder<>(
                                GoodsListItemBinding.inflate(
                                        LayoutInflater.from(parent.getContext()),
                                        parent,
                                        false
                                )
                        );
                        break;
                    case 1:
                        holder = new QuickBindingViewHolder<>(
                                GoodsListSoldOutItemBinding.inflate(
                                        LayoutInflater.from(parent.getContext()),
                                        parent,
                                        false
                                )
                        );
                        break;
                }
                return holder;
            }

            private void bindSku(QuickBindingViewHolder<SKU> holder, int position) {
                // The listener reads holder.getAdapterPosition() at click time instead of using
                // the bound position, so the popup shows the SKU now in that row even after items
                // shift.
                holder.getRootView().findViewById(R.id.goods_item_question).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SKUPopView(getContext(), items.get(holder.getAdapterPosition())).setAnchorView(v).show();
                    }
                });
                holder.getBinding().setVariable(BR.threeColumns, useThreeColumns);
                holder.setVariable(BR.sku, items.get(position));
                // Applies the threeColumns and sku variables now instead of on the next frame, so
                // the row is measured with its new content.
                holder.getBinding().executePendingBindings();
            }

            @Override
            protected final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindSku((QuickBindingViewHolder<SKU>) holder, position);
            }

            @Override
            protected int getDataItemViewType(int position) {
                int status = items.get(position).getGoods().getSoldStatus();
                // Returns 1 only when all three conditions hold; for example, status 2 while
                // offline keeps the base type.
                if (!negativeStockEnabled
                        && status == 2
                        && NetworkManager.getInstance().isNetworkAvailable()) {
                    return 1;
                } else {
                    return super.getDataItemViewType(position);
                }
            }
        };
        adapter.setData(items);
        return adapter;
    }

    /**
     * Re-applies the column setting after it changes. It installs a new grid layout manager, swaps
     * the spacing decoration and re-attaches the adapter so rows rebind with the new
     * useThreeColumns.
     */
    public void applyDisplayMode() {
        recyclerView.setLayoutManager(createLayoutManager());
        // Removes the decoration at index 0, which setupViews or an earlier call added, so the
        // spacing does not stack.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        useThreeColumns = RetailSettings.getBooleanOrDefault(RetailSettings.goodsShowMode, false);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                useThreeColumns ? 3 : 4,
                DensityUtil.dpToPx(getContext(), 10.0),
                false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.sku_list;
    }

    /**
     * Picks the query from categoryId. Null or 0 emits a null list through SchedulerTransformer,
     * -1 asks tldBizDao for discount SKUs, -3 lists SKUs with no category filter, and any other id
     * lists SKUs in categoryIds, which onLoadStart must have filled. The offset is (page - 1) *
     * getPageSize(); for example, page 3 requests 24 rows from offset 48.
     */
    @NonNull
    @Override
    protected Observable<List<SKU>> loadPage(int page) {
        if (categoryId == null || categoryId == 0) {
            return Observable.just((List<SKU>) null).compose(SchedulerTransformer.create());
        } else if (categoryId == -1) {
            return tldBizDao.getDiscountSkus((page - 1) * getPageSize(), getPageSize());
        } else if (categoryId == -3) {
            return goodsBizDao.listSkus(null, null,
                    getPageSize() * (page - 1), getPageSize(), true);
        } else {
            return goodsBizDao.listSkus(null, categoryIds,
                    (page - 1) * getPageSize(), getPageSize(), true);
        }
    }

    /**
     * Replaces categoryId from the posted bundle and refreshes. A missing key gives 0, which
     * loadPage answers with a null list.
     */
    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        this.categoryId = bundle.getLong("category_id");
        refresh();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
        setBundle(GoodsUtil.buildAddToCartBundle(items.get(position)));
    }

    @Override
    protected void setupViews(ViewGroup rootView) {
        super.setupViews(rootView);

        // Null means the fragment got no arguments, so the all-categories empty message is shown;
        // any id, including 0, gets the generic message.
        if (categoryId == null) {
            emptyText.setText(R.string.empty_sku_list_in_all_category);
        } else {
            emptyText.setText(R.string.empty_sku_list);
        }

        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        useThreeColumns = RetailSettings.getBooleanOrDefault(RetailSettings.goodsShowMode, false);
        // Adds the spacing decoration that applyDisplayMode later removes at index 0, with 3 or 4
        // spans and 10 dp spacing.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                useThreeColumns ? 3 : 4,
                DensityUtil.dpToPx(getContext(), 10.0),
                false));

        subscribeBusEvents();
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // Forwards the flag so the adapter's has-more state matches the base class; this is
        // skipped before createAdapter has run.
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        // Keeps the single adapter instance so that buildAdapter's data binding and setHasMore
        // stay on the same object.
        if (adapter == null) {
            adapter = buildAdapter();
        }
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Also refreshes useThreeColumns so the span count and the row bindings agree.
        useThreeColumns = RetailSettings.getBooleanOrDefault(RetailSettings.goodsShowMode, false);
        return new GridLayoutManager(getContext(), useThreeColumns ? 3 : 4);
    }

    @Override
    protected int getPageSize() {
        return 24;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getLong("category_id");
        } else {
            categoryId = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = null;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // After the base refresh, asks SyncManager to sync goods, categories and time-limited
        // discounts.
        SyncManager.getInstance().syncClasses(Goods.class, Category.class, TimeLimitedDiscount.class);
    }

    @Override
    protected void onLoadStart() {
        super.onLoadStart();
        // query the selected category together with its sub-categories
        if (categoryId != null && categoryId != 0 && categoryId != -1 && categoryId != -3) {
            // Reuses one list and clears it on each load, so repeated loads do not pile up ids;
            // for example, category 12 with children 15 and 16 gives [12, 15, 16]. Null children
            // are skipped, and a null child list leaves only the category itself.
            if (categoryIds == null) {
                categoryIds = new ArrayList<>();
            }
            categoryIds.clear();
            categoryIds.add(categoryId);
            List<Category> childCategories = categoryBizDao.getChildCategories(categoryId);
            if (childCategories != null) {
                for (Category childCategory : childCategories) {
                    if (childCategory != null) {
                        categoryIds.add(childCategory.getId());
                    }
                }
            }
        }
    }
}
