/*
 * Shows the top-selling SKUs as a paged three-column grid. Each page is fetched as a list of Long
 * pairs from GoodsTask and turned into SKU objects by GoodsBizDao through flatMap before the base
 * list fragment receives it. The display-mode setting is read once when the fragment is
 * constructed and pushed into every item binding. One adapter instance is created lazily and
 * cached so that has-more updates reach it. Clicking a grid cell passes a bundle built from that
 * SKU to setBundle.
 */
package com.youzan.retail.goods.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.imagepicker.choosepic.GridSpacingItemDecoration;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.dao.GoodsBizDao;
import com.youzan.retail.goods.http.task.GoodsTask;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Nav
public class TopSaleGoodsSKUListFragment extends AbsListFragment<SKU> implements
        ItemClickSupport.OnItemClickListener {
    /**
     * Built on the first createAdapter call and reused after that; it stays null until then, so
     * any code that uses it has to check for null.
     */
    private QuickBindingAdapter<SKU> skuAdapter;

    @BindView(R.id.textView)
    public TextView emptyText;

    /**
     * Read only once, from RetailSettings.goodsShowMode with a default of false, so a setting
     * change made after construction is not seen by this instance.
     */
    private boolean displayFlag;

    public TopSaleGoodsSKUListFragment() {
        displayFlag = RetailSettings.getBooleanOrDefault(RetailSettings.goodsShowMode, false);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.sku_list;
    }

    @NonNull
    @Override
    protected Observable<List<SKU>> loadPage(int page) {
        // Page size and page number go to the task unchanged; the Long pairs it emits are then
        // resolved against the local DAO, so a page holds only the SKUs the DAO can return.
        return new GoodsTask().fetchTopSaleGoodsSkus(getPageSize(), page)
                .flatMap(new Func1<List<Pair<Long, Long>>, Observable<List<SKU>>>() {
                    @Override
                    public Observable<List<SKU>> call(final List<Pair<Long, Long>> pairList) {
                        return new GoodsBizDao().getSkusByPairs(pairList);
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // The position indexes items, the same list the adapter was built on, so the clicked cell
        // maps directly to its SKU.
        setBundle(GoodsUtil.buildAddToCartBundle(items.get(position)));
    }

    @Override
    protected void setupViews(ViewGroup container) {
        super.setupViews(container);

        emptyText.setText(R.string.empty_sku_list);

        ((TitanRecyclerView)recyclerView).setOnItemClickListener(this);
        // The span of 3 here must match the span count in createLayoutManager. The 10 dp gap is
        // converted to pixels for this device. The cast above throws ClassCastException if the
        // list view is not a TitanRecyclerView.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dpToPx(getContext(),
                10.0), false));
    }

    @Override
    protected void setHasMore(boolean value) {
        super.setHasMore(value);
        // The base class can call this before createAdapter has run, so the forward to the adapter
        // is skipped in that case.
        if (skuAdapter != null) {
            skuAdapter.setHasMore(value);
        }
    }

    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (skuAdapter == null) {
            skuAdapter = new QuickBindingAdapter<SKU>(R.layout.goods_list_item, BR.item,
                    items) {
                @Override
                protected void bindItem(QuickBindingViewHolder<SKU> holder, int position) {
                    // Set on every bind, because view holders are recycled; the flag is in place
                    // before the base class binds the item.
                    holder.getBinding().setVariable(BR.displayFlag, displayFlag);
                    super.bindItem(holder, position);
                }
            };
        }
        return skuAdapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 3);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.goods_top_sale_title);
    }
}
