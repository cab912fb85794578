/*
 * Shows the store's SKUs that match a search value passed in the fragment arguments, as a paged
 * grid, and returns a chosen one to the caller. onCreate stores the value, and the base list
 * fragment then calls loadPage to fetch each page from GoodsBizDao into the shared items list. The
 * adapter and the layout manager both read that list and the column count. Tapping an item sends
 * back an add-to-cart bundle and closes the screen, while an item's question icon opens a SKU
 * popup.
 */
package com.youzan.retail.goods.ui.goods;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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
import com.youzan.retail.goods.ui.SKUPopView;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;

@Nav
public class GoodsMultiScanResultFragment extends AbsListFragment<SKU> implements ItemClickSupport.OnItemClickListener {
    private boolean gridMode = RetailSettings.getBoolean(RetailSettings.KEY_GOODS_LIST_MODE);
    /**
     * Column count is 3 when the list-mode setting is on and 4 otherwise; the layout manager and
     * the spacing decoration both use it, so their column counts stay in step.
     */
    private int getSpanCount() {
        return gridMode ? 3 : 4;
    }

    private String searchValue;

    private GoodsBizDao goodsBizDao = new GoodsBizDao();
    private QuickBindingAdapter<SKU> adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.goods_multi_scan_result;
    }

    @NonNull
    @Override
    protected Observable<List<SKU>> loadPage(int pageNo) {
        // Turns the page number into a row offset, so page 3 with a page size of 20 starts at row
        // 40.
        return goodsBizDao.listSkus(searchValue, null, (pageNo - 1) * getPageSize(), getPageSize(), true);
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position, long id) {
        // The result bundle is set before navigating back so that the caller receives it.
        setBundle(GoodsUtil.buildAddToCartBundle(this.items.get(position)));
        onNavBackClick();
    }

    @Override
    protected void setupViews(ViewGroup rootView) {
        super.setupViews(rootView);

        setBarTitle(getString(R.string.goods_mutil_scan_title));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(getSpanCount(), DensityUtil.dpToPx(getContext(), 10.0),
                        false));
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);
    }

    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is built only once and reused on later calls, keeping it bound to the same
        // items list.
        if (adapter == null) {
            adapter = new QuickBindingAdapter<SKU>(R.layout.goods_list_item, BR.item, items) {
                @Override
                protected void bindItem(QuickBindingViewHolder<SKU> holder, final int position) {
                    holder.getRootView().findViewById(R.id.goods_item_question).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the position captured when the row was bound to pick the SKU.
                            new SKUPopView(getContext(), items.get(position)).setAnchorView(v).show();
                        }
                    });
                    super.bindItem(holder, position);
                }
            };
        }
        return adapter;
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // The adapter may not exist yet when this is called, so the null check is needed.
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
       return new GridLayoutManager(getContext(), getSpanCount());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If the key is absent the value is an empty string; with no arguments it stays null.
            this.searchValue = arguments.getString("EXTRA_SEARCH_VALUE", "");
        }

    }
}
