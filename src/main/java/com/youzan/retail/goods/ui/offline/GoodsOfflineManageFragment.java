/*
 * Shows a paged list of store goods whose filter is the status held in the activity-scoped
 * GoodsSkuUiVm. When a status is set in that view model, the label is updated and the list
 * reloads. An arguments bundle posted there opens the edit page for a result, and an OK result
 * also reloads the list. Row taps, new arguments and bundles from the detail pane all end in
 * either a bundle handed up through setBundle or a call to reloadData.
 */
package com.youzan.retail.goods.ui.offline;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.ui.GoodsTransparentActivity;
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm;
import com.youzan.retail.goods.vm.OfflineGoodsVM;
import com.youzan.retail.goods.vo.GoodsOfflineStatus;
import com.youzan.retail.goods.vo.OfflineGoodsVO;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import yz.rqg.ppdf.PPDialogFragment;

/**
 * The store goods list: pages of the shop's store goods, narrowed by the status picked in
 * GoodsOfflineStatusFragment; a row opens its detail beside the list, the menu opens the more
 * actions, whose "publish" opens GoodsOfflineEditFragment to create a store goods item.
 */
@Nav
public class GoodsOfflineManageFragment extends AbsListFragment<OfflineGoodsVO>
        implements ItemClickSupport.OnItemClickListener {

    /**
     * Matched in onActivityResult, so only edit results reload the list.
     */
    private static final int REQUEST_EDIT = 1;

    /**
     * Scoped to this fragment, so the query state does not outlive it.
     */
    private OfflineGoodsVM offlineGoodsVm;
    /**
     * Null means no filter; it is set only by the offline status observer.
     */
    private GoodsOfflineStatus status;
    private TextView statusView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offlineGoodsVm = ViewModelProviders.of(this).get(OfflineGoodsVM.class);
        // The activity scope lets other pages in the same activity post statuses and edit requests
        // that reach this fragment.
        GoodsSkuUiVm skuUiVm = ViewModelProviders.of(getActivity()).get(GoodsSkuUiVm.class);
        skuUiVm.getArguments().observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                // A null bundle posted to the LiveData is ignored, so nothing is launched.
                if (bundle != null) {
                    openEdit(bundle);
                }
            }
        });
        skuUiVm.getOfflineStatus().observe(this, new Observer<GoodsOfflineStatus>() {
            @Override
            public void onChanged(@Nullable GoodsOfflineStatus offlineStatus) {
                status = offlineStatus;
                // Called before the reload so the label matches the filter being queried.
                showStatus();
                reloadData();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.goods_offline_manage_fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.goods_offline_manage_title);
    }

    @Override
    protected CharSequence getMenuText() {
        return getString(R.string.goods_offline_more);
    }

    @Override
    protected void setupViews(ViewGroup root) {
        super.setupViews(root);
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);
        statusView = root.findViewById(R.id.goods_offline_status);
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The current status, possibly null, goes to the popup so it can show the active
                // choice.
                args.putParcelable("EXTRA_GOODS_STATUS", status);
                PPDialogFragment.Companion.newInstance(GoodsOfflineStatusFragment.class, args,
                        ContextCompat.getColor(v.getContext(), android.R.color.white))
                        .showAt(v, getChildFragmentManager(), "goods_offline_status", 0, 0);
            }
        });
        // Covers a status that arrived before the views existed, when showStatus was skipped.
        showStatus();
    }

    private void showStatus() {
        // Null until setupViews runs, so a status that arrives earlier is only stored.
        if (statusView != null) {
            // With no status chosen, the label shows the default status title.
            statusView.setText(status == null ? getString(R.string.goods_offline_status_title) : status.getSaleStatusText());
        }
    }

    @Override
    public void onMenuClick() {
        // The popup is anchored to the fragment's root view; before onCreateView or after
        // onDestroyView that is null and the menu does nothing.
        View anchor = getView();
        if (anchor != null) {
            PPDialogFragment.Companion.newInstance(GoodsOfflineMoreActionFragment.class, new Bundle(),
                    ContextCompat.getColor(anchor.getContext(), android.R.color.white))
                    .showAt(anchor, getChildFragmentManager(), "goods_offline_more", 0, 0);
        }
    }

    private void openEdit(Bundle args) {
        GoodsTransparentActivity.startForResult(this, GoodsOfflineEditFragment.class, args, REQUEST_EDIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits leave the list as it is.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            reloadData();
        }
    }

    @Override
    public void onNewArguments(Bundle args) {
        reloadData();
    }

    /**
     * The detail beside the list changed a goods item (TO_LIST_DATA): the list loads again.
     */
    @Override
    public void onBundleReceived(@NonNull Bundle bundle) {
        reloadData();
    }

    @Override
    protected Observable<List<OfflineGoodsVO>> loadPage(int pageIndex) {
        // The defaults -1 and null are passed when no status is set; with a status, its sale value
        // and a one-element list holding its display value are passed. For example, no filter
        // gives queryOfflineGoods(-1, null, null, pageSize, page, null).
        int saleStatus = -1;
        ArrayList<Integer> displays = null;
        if (status != null) {
            saleStatus = status.getSaleStatus().getSaleValue();
            displays = new ArrayList<>();
            displays.add(status.getDisplayStatus().getDisplayValue());
        }
        return offlineGoodsVm.queryOfflineGoods(saleStatus, displays, null, getPageSize(), pageIndex, null);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Each row binds its OfflineGoodsVO to the layout's BR.goods variable.
        return new QuickBindingAdapter<>(R.layout.goods_offline_list_item, BR.goods, items);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // Positions outside the list, such as -1 for a row already removed, are ignored.
        if (position < 0 || position >= items.size()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The bundle names the detail route, the router flag and the tapped goods id; setBundle
        // hands it to the hosting shell.
        bundle.putString("TO_DETAIL_ROUTER", "//goods/offline_goods_detail");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 3);
        bundle.putLong("EXTRA_ITEM_ID", items.get(position).getGoodsId());
        setBundle(bundle);
    }
}
