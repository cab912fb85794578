/*
 * Shows a paged list of units fetched through GoodsSKUVM and lets the user pick one, marking the
 * row whose name equals the name passed in the arguments. A tap stores the chosen unit in this
 * fragment's bundle and then presses back, so the result is set before the screen closes. The
 * title bar's back area pops the back stack, and its second right text opens the create screen.
 * When that screen reports a non-null bundle, or an activity result with code 17 and RESULT_OK
 * arrives, the list reloads. onCreate must run before loading, since it sets up the view model
 * that loadPage calls.
 */
package com.youzan.retail.goods.ui.unit;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.utils.FragmentUtilsKt;
import com.youzan.retail.common.widget.GoodsSimpleTitle;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.vm.GoodsSKUVM;
import com.youzan.retail.goods.vo.GoodsUnitVO;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;

public class GoodsUnitListFragment extends AbsListFragment<GoodsUnitVO> implements ItemClickSupport.OnItemClickListener {

    private QuickBindingAdapter adapter;
    private GoodsSKUVM skuViewModel;
    /**
     * Read from the "EXTRA_UNIT_NAME" argument; it stays null when there are no arguments, and
     * then no row with a non-null name is marked.
     */
    private String unitName;

    //添加新单位
    void openCreateUnit() {
        // Opens the create-unit screen in place of this list and keeps the
        // list on the back stack, so it comes back after creation.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        FragmentUtilsKt.setSlideAnimations(ft);
        GoodsUnitCreateFragment fragment = new GoodsUnitCreateFragment();
        ft.replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
        // The observer is bound to this fragment's lifecycle; only a non-null bundle from the
        // create screen reloads the list, and null leaves it as it is.
        fragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle != null) {
                  refresh();
                }
            }
        });
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.goods_unit_list_fragment;
    }

    @NonNull
    @Override
    protected Observable<List<GoodsUnitVO>> loadPage(int page) {
        // The first argument is always 1; the page number and the base class's page size are
        // passed through unchanged.
        return skuViewModel.queryUnits(1,getPageSize(),page);
    }

    @Override
    public void onItemClick(RecyclerView rv, View v, int position, long id) {
        // A null entry at the tapped position is ignored, so nothing is returned and the screen
        // stays open.
        GoodsUnitVO vo = items.get(position);
        if (vo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("EXTRA_UNIT_VALUE", vo);
            // The bundle is set before onBackPressed, so the result is already in place when the
            // fragment leaves.
            setBundle(bundle);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    protected void setupViews(ViewGroup view) {
        super.setupViews(view);
        // The next line casts the base class's recyclerView to TitanRecyclerView, which throws
        // unless the layout supplies that type.
        recyclerView.setHasFixedSize(true);
        ((TitanRecyclerView)recyclerView).setOnItemClickListener(this);

        final GoodsSimpleTitle title = (GoodsSimpleTitle) view.findViewById(R.id.action_bar);

        title.getBackGroup().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        title.getSecondRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreateUnit();
            }
        });

    }

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // The adapter can still be null if this runs before createAdapter, so the flag is only
        // forwarded once the adapter exists.
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Built once and reused, so later calls return the same adapter backed by the same items
        // list.
        if (adapter == null) {
            adapter = new QuickBindingAdapter<GoodsUnitVO>(R.layout.goods_unit_item, BR.unit, items) {
                @Override
                protected void bindItem(QuickBindingViewHolder<GoodsUnitVO> holder, int position) {
                    // Each row's selected variable is true only when its unit name equals
                    // unitName; with unitName "kg", only rows named "kg" are marked.
                    holder.getBinding().setVariable(BR.selected, TextUtils.equals(unitName, GoodsUnitListFragment.this.items.get(position).getUnitName()));
                    super.bindItem(holder, position);
                }
            };
        }
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both conditions must hold: a cancelled result or any other request code does not reload.
        if(resultCode==Activity.RESULT_OK&&requestCode==17){
          refresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields "" rather than null.
            unitName = bundle.getString("EXTRA_UNIT_NAME", "");
        }
        // The view model is scoped to this fragment, so it lasts across configuration changes for
        // as long as the fragment does.
        skuViewModel = ViewModelProviders.of(this).get(GoodsSKUVM.class);
    }
}
