/*
 * Lists SKUs page by page from GoodsSKUVM and reacts to requests posted by other pages to the
 * activity-scoped GoodsSkuUiVm. A posted SKU list is deleted by id. An editing SKU opens the edit
 * dialog with request code 0, and a selected SKU opens the store goods edit page after a
 * permission check. Results of delete and load come back through LiveResult observers, which show
 * a toast or the detail. A tap, or a freshly loaded SKU, sends a detail bundle through setBundle.
 */
package com.youzan.retail.goods.ui.sku;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.MockDialogWrapperActivity;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.utils.FragmentUtilsKt;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.ui.GoodsTransparentActivity;
import com.youzan.retail.goods.ui.offline.GoodsOfflineEditFragment;
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm;
import com.youzan.retail.goods.vm.GoodsSKUVM;
import com.youzan.retail.goods.vo.GoodsSKUVO;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The goods manager's SKU list ("//goods/goods_sku_list"): the SKUs the server search finds, one
 * row each; a tap shows that SKU in the detail area ("//goods/goods_sku_detail"). A delete asked
 * for on the detail page is sent from here, and the list then reloads; an edit asked for there opens
 * the SKU edit page (once saved, the list reloads and the detail shows the saved SKU), a send to
 * the store opens the store goods edit page for that SKU.
 */
public class GoodsSKUListFragment extends AbsListFragment<GoodsSKUVO> implements ItemClickSupport.OnItemClickListener {

    private GoodsSKUVM viewModel;
    private QuickBindingAdapter<GoodsSKUVO> adapter;
    /**
     * Set just before the edit dialog opens and read in onActivityResult to reload that SKU.
     */
    private long editingSkuId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(GoodsSKUVM.class);
        // An error shows its message in a toast; a success shows the returned text and refreshes
        // the list, which is how a delete shows up.
        viewModel.getMessageResult().observe(this, new Observer<LiveResult<String>>() {
            @Override
            public void onChanged(@Nullable LiveResult<String> result) {
                if (result == null) {
                    return;
                }
                if (result.getError() != null) {
                    ToastUtil.show(getContext(), result.getError().getMessage());
                } else {
                    ToastUtil.show(getContext(), result.getValue());
                    refresh();
                }
            }
        });
        // A loaded SKU is shown in the detail area, as if its row had been tapped.
        viewModel.getSkuResult().observe(this, new Observer<LiveResult<GoodsSKUVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<GoodsSKUVO> result) {
                if (result == null) {
                    return;
                }
                if (result.getError() != null) {
                    ToastUtil.show(getContext(), result.getError().getMessage());
                } else {
                    showDetail(result.getValue());
                }
            }
        });
        ViewModelProviders.of(getActivity()).get(GoodsSkuUiVm.class).getSkuList().observe(this, new Observer<List<GoodsSKUVO>>() {
            @Override
            public void onChanged(@Nullable List<GoodsSKUVO> skus) {
                // A null or empty list is ignored, so deleteSkus is never called with no ids.
                if (skus == null || skus.isEmpty()) {
                    return;
                }
                // Only the ids are sent; for example, SKUs with ids 11 and 12 become
                // deleteSkus([11, 12]).
                ArrayList<Long> ids = new ArrayList<>();
                for (GoodsSKUVO sku : skus) {
                    ids.add(sku.getSkuId());
                }
                viewModel.deleteSkus(ids);
            }
        });
        ViewModelProviders.of(getActivity()).get(GoodsSkuUiVm.class).getEditingSku().observe(this, new Observer<GoodsSKUVO>() {
            @Override
            public void onChanged(@Nullable GoodsSKUVO sku) {
                // The id is kept before the launch so the result handler knows which SKU to
                // reload.
                editingSkuId = sku.getSkuId();
                Bundle bundle = new Bundle();
                bundle.putParcelable("EXTRA_GOODS_SKU", sku);
                // Request code 0 is the one onActivityResult checks.
                MockDialogWrapperActivity.startForResult(GoodsSKUListFragment.this, GoodsSKUEditFragment.class, bundle, 0);
            }
        });
        ViewModelProviders.of(getActivity()).get(GoodsSkuUiVm.class).getSelectedSku().observe(this, new Observer<GoodsSKUVO>() {
            @Override
            public void onChanged(@Nullable GoodsSKUVO sku) {
                // The page opens only for a non-null SKU and when checkPermission passes for this
                // code.
                if (sku != null && FragmentUtilsKt.checkPermission(GoodsSKUListFragment.this, 107104102L)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("EXTRA_SKU_ID", sku.getSkuId());
                    // The launch mode travels in the arguments to GoodsOfflineEditFragment, and
                    // the request uses code 1.
                    bundle.putInt("EXTRA_LAUNCH_MODE", 0);
                    GoodsTransparentActivity.startForResult(GoodsSKUListFragment.this, GoodsOfflineEditFragment.class, bundle, 1);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result of the edit dialog refreshes the list and reloads the edited SKU; the
        // result of request 1 is passed to super only.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            refresh();
            // the detail beside the list shows the SKU as saved
            viewModel.loadSku(String.valueOf(editingSkuId));
        }
    }

    @NonNull
    @Override
    protected Observable<List<GoodsSKUVO>> loadPage(int page) {
        return viewModel.querySkus(null, 0, null, getPageSize(), page);
    }

    @Override
    protected void setupViews(ViewGroup root) {
        super.setupViews(root);
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is built once and kept, so the calls to setHasMore reach the instance the
        // list actually shows.
        if (adapter == null) {
            adapter = new QuickBindingAdapter<>(R.layout.goods_sku_item, BR.goodsSKU, items);
        }
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // setHasMore may run before createAdapter, so the null check skips the adapter until it
        // exists.
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        showDetail(items.get(position));
    }

    /**
     * Shared by row taps and the loaded-SKU observer; the whole SKU goes in the bundle, not just
     * its id.
     */
    private void showDetail(GoodsSKUVO sku) {
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "//goods/goods_sku_detail");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 3);
        bundle.putParcelable("EXTRA_GOODS_SKU", sku);
        setBundle(bundle);
    }
}
