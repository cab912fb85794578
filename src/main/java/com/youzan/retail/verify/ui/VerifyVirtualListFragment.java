/*
 * Pages through verification records with VerifyTask.getVirtualRecordList and shows them in a
 * linear list whose sticky headers come from the adapter. Tapping a row marks it selected and
 * posts a bundle that routes to the detail screen with that row's orderNo. A first-page load does
 * the same for row 0 while the fragment is visible to the user. setUserVisibleHint records
 * visibility and refreshes each time the fragment becomes visible. The empty view is updated only
 * after first-page loads.
 */
package com.youzan.retail.verify.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.adapter.VerifyVirtualListAdapter;
import com.youzan.retail.verify.service.VerifyTask;
import com.youzan.retail.verify.vo.VerifyVirtualRecordListVO;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;

/**
 * 核销记录列表
 */
public class VerifyVirtualListFragment extends AbsListFragment<VerifyVirtualRecordListVO> implements ItemClickSupport.OnItemClickListener {

    /**
     * The adapter shares the base class's items list, so pages loaded by AbsListFragment appear in
     * it directly.
     */
    private VerifyVirtualListAdapter adapter = new VerifyVirtualListAdapter(items);
    /**
     * The last value passed to setUserVisibleHint, false until the first call.
     */
    private boolean userVisible;
    private View emptyView;

    /**
     * The selection is set and redrawn even when position is out of range; the bundle then carries
     * the route but no ARGS_VERIFY_HISTORY, so the detail screen loads nothing. E.g. with an empty
     * first page, openDetail(0) finds size 0, which is not greater than 0.
     */
    private void openDetail(int position) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();

        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "verify/verify_virtual_detail");
        if (adapter.getData().size() > position) {
            bundle.putString("ARGS_VERIFY_HISTORY", adapter.getData().get(position).orderNo);
        }
        setBundle(bundle);
    }

    private void setEmptyVisible(boolean visible) {
        // emptyView is assigned in setupViews, so this must not run before it.
        emptyView.setVisibility(
                visible ? View.VISIBLE : View.GONE
        );
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_verify_list;
    }

    @NonNull
    @Override
    protected Observable<List<VerifyVirtualRecordListVO>> loadPage(int page) {
        return new VerifyTask().getVirtualRecordList(page);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        openDetail(position);
    }

    @Override
    protected void setupViews(ViewGroup container) {
        super.setupViews(container);
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);
        emptyView = container.findViewById(R.id.empty_view);
    }

    @Override
    protected void onDataLoaded(List<VerifyVirtualRecordListVO> list) {
        super.onDataLoaded(list);
        // Limiting this to page 1 stops a later page from jumping the selection back to row 0 or
        // toggling the empty view.
        if (getPage() <= 1) {
            if (userVisible) {
                openDetail(0);
            }
            // A null or empty first page shows the empty view, and any rows hide it.
            setEmptyVisible(list == null || list.isEmpty());
        }
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        adapter.setHasMore(hasMore);
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Sticky headers are cached by the decoration; onChanged fires on full notifications such
        // as openDetail's notifyDataSetChanged, and invalidating them then keeps the headers in
        // step with the data.
        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Each time the fragment becomes visible it reloads from page 1, and because
            // userVisible is now true, row 0 is opened again.
            refresh();
        }
    }
}
