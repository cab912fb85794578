/*
 * Lists points rules page by page and hands a chosen rule to the detail route through setBundle.
 * loadPage fetches each page through MemberTask and passes the list on unchanged. Its only other
 * effect is that page 1 also sends its first rule. A tap on a row sends that row's rule with the
 * same keys. createAdapter builds the adapter once over the inherited items list, and setHasMore
 * forwards the paging flag to it.
 */
package com.youzan.retail.member.points;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.member.BR;
import com.youzan.retail.member.R;
import com.youzan.retail.member.bo.MemberPointsBO;
import com.youzan.retail.member.service.MemberTask;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * desc: 积分规则列表页面
 */
@Nav
public class MemberPointsListFragment extends AbsListFragment<MemberPointsBO> {

    /**
     * Null until createAdapter first runs; it is kept so that setHasMore can reach the same
     * instance the list shows.
     */
    private TitanAdapter<MemberPointsBO> adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.member_fragment_points_list;
    }

    @Override
    protected void setupViews(ViewGroup contentView) {
        super.setupViews(contentView);
        setBarTitle(getString(R.string.member_rule_list));

        ((TitanRecyclerView)recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // These keys are the ones read on the other side; "EXTRA_POINTS_DETAIL" is what
                // MemberPointsDetailFragment reads its rule from.
                Bundle args = new Bundle();
                args.putString("TO_DETAIL_ROUTER", "//member/points_detail");
                args.putInt("FRAGMENT_ROUTER_FLAG", 3);
                // The position indexes the same items list the adapter was built over, so it picks
                // the tapped rule.
                args.putParcelable("EXTRA_POINTS_DETAIL", items.get(position));
                setBundle(args);
            }
        });
    }

    @NonNull
    @Override
    protected Observable<List<MemberPointsBO>> loadPage(int page) {
        // The map returns the page list as is, so paging in the base class is not affected by the
        // setBundle below.
        return new MemberTask().fetchPointsRules(page, getPageSize())
                .map(new Func1<List<MemberPointsBO>, List<MemberPointsBO>>() {
                    @Override
                    public List<MemberPointsBO> call(List<MemberPointsBO> pointsRuleList) {
                        // On the first page, open the detail of the first entry
                        if (pointsRuleList != null && pointsRuleList.size() > 0 && page == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TO_DETAIL_ROUTER", "//member/points_detail");
                            bundle.putInt("FRAGMENT_ROUTER_FLAG", 3);
                            bundle.putParcelable("EXTRA_POINTS_DETAIL", pointsRuleList.get(0));
                            setBundle(bundle);
                        }
                        // A null or empty page is returned unchanged and sends nothing.
                        return pointsRuleList;
                    }
                });
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        // The base class keeps its own state first. The adapter gets the flag only once it exists.
        super.setHasMore(hasMore);
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }
    }

    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Repeated calls return the same adapter, so the field always matches what the list
        // displays.
        if (adapter == null) {
            // Each row is inflated from member_layout_points_list_item and bound through the
            // BR.userInfoId variable.
            adapter = new QuickBindingAdapter<>(R.layout.member_layout_points_list_item, BR.userInfoId, items);
        }
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }
}
