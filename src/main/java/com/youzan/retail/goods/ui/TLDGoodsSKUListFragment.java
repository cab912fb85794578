/*
 * Shows a paged grid of discount SKUs from TLDBizDao, with a title bar and the same normal and
 * sold-out row layouts as the category list. The constructor reads the column setting and the
 * negative-stock flag. createAdapter builds a new TitanAdapter over the base class's items list
 * each time it runs and stores it for setHasMore and the bus handler. A bus subscription made in
 * setupViews and dropped in onDestroyView re-reads the negative-stock flag and rebinds the rows.
 * Tapping a row posts an add-to-cart bundle.
 */
package com.youzan.retail.goods.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.dao.TLDBizDao;
import com.youzan.retail.goods.databinding.GoodsListItemBinding;
import com.youzan.retail.goods.databinding.GoodsListSoldOutItemBinding;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

@Nav
public class TLDGoodsSKUListFragment extends AbsListFragment<SKU> implements ItemClickSupport.OnItemClickListener{

    private TitanAdapter adapter;
    /**
     * Set only in the constructor, so the layout manager's span count and the row bindings keep
     * the value the fragment was created with.
     */
    private boolean useThreeColumns;
    private boolean negativeStockEnabled;
    @BindView(R.id.textView)
    public TextView emptyText;
    private Subscription busSubscription;

    public TLDGoodsSKUListFragment() {
        useThreeColumns = RetailSettings.getBooleanOrDefault(RetailSettings.goodsShowMode, false);
        negativeStockEnabled = (Boolean) Navigator.invokeMethod("setting_negative_stock", new Object[0]);
    }

    /**
     * Replaces the bus subscription; only negative-stock changes matter
     * here, and they trigger a rebind but never a reload.
     */
    private void subscribeNegativeStockChanges() {
        // Unsubscribing first keeps at most one live subscription if setupViews runs again.
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                String action = intent.getAction();
                if ("com.youzan.normandy.ACTION_NEGATIVE_SETTING_CHANGE".equals(action)) {
                    negativeStockEnabled = (Boolean) Navigator.invokeMethod("setting_negative_stock", new Object[0]);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_tld_goods;
    }

    @Override
    @NonNull
    protected Observable<List<SKU>> loadPage(int page) {
        // The offset is (page - 1) * 240; for example, page 2 requests 240 rows from offset 240. A
        // new TLDBizDao is created on every call.
        return new TLDBizDao().getDiscountSkus((page - 1) * getPageSize(), getPageSize());
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
        // Hands setBundle an add-to-cart bundle built from the tapped SKU.
        setBundle(GoodsUtil.buildAddToCartBundle(items.get(position)));
    }

    @Override
    protected void setupViews(ViewGroup rootView) {
        super.setupViews(rootView);

        emptyText.setText(R.string.empty_sku_list);

        ((TitanRecyclerView)recyclerView).setOnItemClickListener(this);

        // Re-reads the setting into a local used only for the decoration; useThreeColumns, set in
        // the constructor, still drives the span count and the bindings. The spacing here is 15
        // dp.
        boolean threeColumns = RetailSettings.getBooleanOrDefault(RetailSettings.goodsShowMode, false);

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                threeColumns ? 3 : 4 ,
                DensityUtil.dpToPx(getContext(), 15.0),
                false));

        subscribeNegativeStockChanges();
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // Skipped until createAdapter has assigned the adapter.
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }
    }

    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        // Assigns a fresh adapter on every call, so setHasMore and the bus handler act on the
        // newest one.
        adapter = new TitanAdapter<SKU>() {
            @Override
            public long getDataItemId(int position) {
                return position;
            }

            @Override
            protected final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                QuickBindingViewHolder<SKU> holder = null;
                switch (viewType) {
                    // Type 1 inflates the sold-out layout; 0 and any other type use the normal
                    // layout.
                    default:
                    case 0:
                        holder = new QuickBindingViewHolder<SKU>(
                                GoodsListItemBinding.inflate(
                                        LayoutInflater.from(parent.getContext()),
                                        parent,
                                        false
                                )
                        );
                        break;
                    case 1:
                        holder = new QuickBindingViewHolder<SKU>(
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
                holder.getRootView().findViewById(R.id.goods_item_question).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's position at click time, so the popup shows the SKU now
                        // in that row.
                        new SKUPopView(getContext(), items.get(holder.getAdapterPosition())).setAnchorView(v).show();
                    }
                });
                holder.getBinding().setVariable(BR.threeColumns, useThreeColumns);
                holder.setVariable(BR.sku, items.get(position));
                // Applies the bound variables immediately so the row is measured with its new
                // content.
                holder.getBinding().executePendingBindings();
            }

            @Override
            protected final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindSku((QuickBindingViewHolder<SKU>)holder, position);
            }

            @Override
            protected int getDataItemViewType(int position) {
                int status = items.get(position).getGoods().getSoldStatus();
                // Gives type 1 only when negative stock is disabled, the goods' sold status is 2
                // and the network is available; otherwise it uses the base class's type.
                if (!negativeStockEnabled
                        && status == 2
                        && NetworkManager.getInstance().isNetworkAvailable())  {
                    return 1;
                } else {
                    return super.getDataItemViewType(position);
                }
            }
        };
        adapter.setData(items);
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Uses 3 columns when the constructor read goodsShowMode as true, and 4 otherwise.
        return new GridLayoutManager(getContext(), useThreeColumns ? 3 : 4);
    }

    @Override
    protected int getPageSize() {
        // Sets 240 rows per page, used for both the limit and the offset in loadPage.
        return 240;
    }


    @Override
    protected String getTitle() {
        return getString(R.string.goods_TLD_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops bus handling once the view is gone, because the handler touches the adapter.
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = null;
    }

}
