/*
 * Paged list of staff that keeps only those StaffRole.hasManagerRole accepts. loadPage fetches a
 * page through StaffCashierTask and filters it. The adapter built in onCreate wraps the base
 * class's items list. Tapping a row posts a bundle with a router key and the staff under "data",
 * the key StaffDetailFragment reads. The add button opens StaffAddFragment as a dialog.
 */
package com.youzan.retail.staff.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.staff.R;
import com.youzan.retail.staff.adapter.StaffListAdapter;
import com.youzan.retail.staff.bo.StaffBO;
import com.youzan.retail.staff.bo.StaffListBO;
import com.youzan.retail.staff.constants.StaffRole;
import com.youzan.retail.staff.service.StaffCashierTask;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Nav
public class StaffListFragment extends AbsListFragment<StaffBO> implements ItemClickSupport.OnItemClickListener {
    private StaffListAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.staff_list_fragment;
    }

    @NonNull
    @Override
    protected Observable<List<StaffBO>> loadPage(int pn) {
        // Filtering happens after paging, so a page can return fewer than getPageSize() staff, or
        // none, when the server page holds non-managers.
        return new StaffCashierTask().fetchStaffList(getPageSize(), pn).map(new Func1<StaffListBO, List<StaffBO>>() {
            public List<StaffBO> filterManagers(StaffListBO staffList) {
                // Sized to the unfiltered page, the largest the result can be.
                List<StaffBO> filters = new ArrayList(staffList.staffs.size());
                for (StaffBO staff : staffList.staffs) {
                    if (StaffRole.hasManagerRole(staff)) {
                        filters.add(staff);
                    }
                }
                return filters;
            }

            @Override
            public List<StaffBO> call(StaffListBO staffBOs) {
                return filterManagers(staffBOs);
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // A null item at the tapped position posts nothing.
        StaffBO staff = adapter.getItem(position);
        if (null != staff) {
            Bundle bundle = new Bundle();
            // The route names the detail screen; the staff travels under "data", the key
            // StaffDetailFragment.loadStaff reads.
            bundle.putString("TO_DETAIL_ROUTER", "staff/cashier_detail");
            bundle.putParcelable("data", staff);
            setBundle(bundle);
        }
    }

    @Override
    protected void setupViews(ViewGroup root) {
        super.setupViews(root);
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);

        root.findViewById(R.id.setting_add_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() is null once the fragment is detached, and then the dialog is not
                // shown.
                if (StaffListFragment.this.getActivity() != null) {
                    new StaffAddFragment().show(StaffListFragment.this.getActivity().getSupportFragmentManager(),
                            "cashier_add");
                }
            }
        });
    }

    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Returns the adapter made in onCreate, so this is null if called before onCreate.
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected String getTitle() {
        return getString(R.string.staff_title_personal_cashier_manage);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter shares the base class's items list rather than a copy, so loaded pages show
        // up through it.
        adapter = new StaffListAdapter(items);
    }
}
