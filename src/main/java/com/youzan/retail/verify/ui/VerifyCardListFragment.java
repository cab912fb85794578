/*
 * Pages card verification records from VerifyTask and shows them in a linear list with sticky
 * headers, filtered by the optional "ARGS_VERIFY_HISTORY" string argument. Tapping a row, or the
 * first page arriving while the fragment is visible to the user, marks that row as selected in the
 * adapter and hands a card-detail routing bundle to setBundle. setUserVisibleHint keeps the
 * visibility flag and refreshes on becoming visible, so each time the tab is shown the list
 * reloads and the first row is opened again. After each first page the empty view is shown or
 * hidden to match the data.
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
import com.youzan.retail.verify.adapter.VerifyCardListAdapter;
import com.youzan.retail.verify.service.VerifyTask;
import com.youzan.retail.verify.vo.VerifyCardRecordListVO;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;

public class VerifyCardListFragment extends AbsListFragment<VerifyCardRecordListVO>
        implements ItemClickSupport.OnItemClickListener {
    /**
     * Built at field initialisation from the inherited items; createAdapter returns this same
     * instance, so the sticky decoration, openDetail and setHasMore all act on the adapter the
     * list displays.
     */
    private VerifyCardListAdapter adapter = new VerifyCardListAdapter(items);
    private View listEmptyView;
    /**
     * Last value passed to setUserVisibleHint, false until then; it decides whether a first page
     * auto-opens the first record.
     */
    private boolean userVisible;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_verify_list;
    }

    @NonNull
    @Override
    protected Observable<List<VerifyCardRecordListVO>> loadPage(int page) {
        // Stays null when there are no arguments or the key is absent, and is passed to the task
        // as it is.
        String argument = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            argument = bundle.getString("ARGS_VERIFY_HISTORY");
        }
        return new VerifyTask().getVerifyCardRecordList(argument, page);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        openDetail(position);
    }

    @Override
    protected void setupViews(ViewGroup rootView) {
        super.setupViews(rootView);
        ((TitanRecyclerView)recyclerView).setOnItemClickListener(this);
        listEmptyView = rootView.findViewById(R.id.empty_view);
    }

    @Override
    protected void onDataLoaded(List<VerifyCardRecordListVO> data) {
        super.onDataLoaded(data);
        // Only a first load (page number 1 or lower) moves the selection and updates the empty
        // view; later pages append without changing either.
        if (getPage() <= 1) {
            if (userVisible) {
                openDetail(0);
            }
            // Null and empty data both count as empty, so the empty view shows in either case.
            setEmptyVisible(data == null || data.isEmpty());
        }

    }

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // Keeps the adapter's has-more flag in step with the base class after every change.
        adapter.setHasMore(hasMore);
    }

    private void openDetail(int position) {
        // The selection is set before notifyDataSetChanged so rows redraw with the new highlight;
        // the same notify fires onChanged below, which rebuilds the sticky headers.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "verify/verify_card_detail");
        // Guards the empty list: openDetail(0) on zero items gives 0 > 0 false, so the bundle
        // carries only the route key and no record id.
        if (adapter.getItems().size() > position) {
            bundle.putLong("ARGS_VERIFY_HISTORY", adapter.getItems().get(position).recordId);
        }
        setBundle(bundle);
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Reads recyclerView, so the base class must have created it before calling createAdapter.
        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        // Every full data change invalidates the decoration's headers, so headers are rebuilt from
        // the new data instead of reusing ones made for the previous list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });
        return adapter;
    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    private void setEmptyVisible(boolean visible) {
        // Needs setupViews to have run first, or listEmptyView is still null.
        listEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Only becoming visible reloads; hiding just clears the flag, so a load that finishes
        // while hidden does not open a detail.
        if (isVisibleToUser) {
            refresh();
        }
    }
}
