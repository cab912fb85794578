/*
 * Shows the first tab of the verification history: a paged, sticky-header list of self-fetch codes
 * loaded page by page from VerifyTask.getSelfFetchCodeList. Tapping a row highlights it and posts
 * a Bundle routing to the history detail with that row's record. When the first page loads while
 * the tab is visible, the first row is opened automatically and the empty view is shown or hidden.
 * Becoming visible triggers refresh each time.
 */
package com.youzan.retail.verify.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.adapter.VerifyHistoryAdapter;
import com.youzan.retail.verify.service.VerifyTask;
import com.youzan.retail.verify.vo.VerifyHistory;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;

/**
 * 进店核销记录列表第一栏 自提单号
 */
public class VerifyShopListFragment extends AbsListFragment<VerifyHistory>
        implements ItemClickSupport.OnItemClickListener {

    /**
     * Built over the inherited items list, so the adapter shows whatever the base list fragment
     * loads into it.
     */
    private VerifyHistoryAdapter adapter = new VerifyHistoryAdapter(items);

    /**
     * Holds the latest value from setUserVisibleHint, which FragmentPagerAdapter updates as tabs
     * change. It gates the automatic opening of the first row.
     */
    private boolean userVisible;
    private View listEmptyView;

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        openDetail(position);
    }

    private void openDetail(int position) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "verify/verify_history_detail");
        // The route Bundle is posted even when position is past the data. On an empty first page,
        // openDetail(0) posts verify_history_detail without ARGS_VERIFY_HISTORY.
        if (adapter.getData().size() > position) {
            bundle.putParcelable("ARGS_VERIFY_HISTORY", (Parcelable) adapter.getData().get(position));
        }
        setBundle(bundle);
    }

    @Override
    protected void setupViews(ViewGroup root) {
        super.setupViews(root);
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);
        listEmptyView = root.findViewById(R.id.empty_view);
    }

    @Override
    protected void onDataLoaded(List<VerifyHistory> data) {
        super.onDataLoaded(data);
        // Only a page number of 1 or below updates the empty view and the auto-open. Later pages
        // append without touching either.
        if (getPage() <= 1) {
            if (userVisible) openDetail(0);
            showEmptyView(data == null || data.isEmpty());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // Each switch to this tab reloads through refresh(), while hiding the tab only clears
        // userVisible.
        if (isVisibleToUser) {
            refresh();
        }
    }

    private void showEmptyView(boolean show){
        // listEmptyView is set in setupViews; calling this before then fails.
        listEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isBarVisible() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.verify_history);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_verify_list;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The decoration reads header data from the same adapter, so both must share one instance.
        final StickyRecyclerHeadersDecoration stickyHeaderDecor =
                new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(stickyHeaderDecor);
        // Cached headers are only invalidated on a full onChanged. Range notifications are not
        // overridden, so they keep the old headers.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyHeaderDecor.invalidateHeaders();
            }
        });
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @NonNull
    @Override
    protected Observable<List<VerifyHistory>> loadPage(int page) {
        return new VerifyTask().getSelfFetchCodeList(page);
    }

    @Override
    protected void setHasMore(boolean hasMoreData) {
        super.setHasMore(hasMoreData);
        // Keeps the adapter's own more-data flag matching the base class's paging state.
        adapter.setHasMore(hasMoreData);
    }
}
