/*
 * Lists five fixed sales channels and marks the one whose id equals selectedChannelId. The
 * selection comes from the "EXTRA_CHANNEL_ID" argument in onCreate and from later posted bundles.
 * It defaults to -1, the id of the first entry. A click posts the channel id to the
 * activity-scoped GoodsSkuUiVm and closes the enclosing dialog two fragment levels up when there
 * is one.
 */
package com.youzan.retail.goods.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm;
import com.youzan.retail.goods.vo.GoodsChannelVO;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 渠道筛选页
 */
public class GoodsChannelFilterFragment extends AbsListFragment<GoodsChannelVO> implements View.OnClickListener,
        ItemClickSupport.OnItemClickListener {
    private long selectedChannelId = -1L;
    private QuickBindingAdapter<GoodsChannelVO> channelAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.goods_channel_filter_fragment;
    }

    @NonNull
    @Override
    protected Observable<List<GoodsChannelVO>> loadPage(int page) {
        // The page argument is ignored; the same fixed list is emitted synchronously on every
        // call.
        List<GoodsChannelVO> channels = new ArrayList<>();
        channels.add(new GoodsChannelVO(-1L, "全部"));
        channels.add(new GoodsChannelVO(6L, "网店与门店"));
        channels.add(new GoodsChannelVO(4L, "网店"));
        channels.add(new GoodsChannelVO(2L, "门店"));
        channels.add(new GoodsChannelVO(1L, "未设置销售渠道"));
        return Observable.just(channels);
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        if (bundle != null) {
            selectedChannelId = bundle.getLong("EXTRA_CHANNEL_ID", -1L);
            // A redraw is enough, because each row's selected flag is recomputed from
            // selectedChannelId during binding.
            if (channelAdapter != null) {
                channelAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取默认的渠道ID
        final Bundle bundle = getArguments();
        if (bundle != null) {
            selectedChannelId = bundle.getLong("EXTRA_CHANNEL_ID", -1L);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
        // position comes straight from the click listener and is used without a range check.
        final GoodsChannelVO channel = items.get(position);
        // Using getActivity() as the owner shares the view model with other fragments of the same
        // activity; postValue hands the id over on the main thread.
        ViewModelProviders.of(getActivity()).get(GoodsSkuUiVm.class).getSelectedChannelId().postValue(channel.getChannelId());

        // Only the grandparent is tested for DialogFragment; the direct parent is never dismissed,
        // and a grandparent of any other type is left open.
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            fragment = fragment.getParentFragment();
        }

        if (fragment != null && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    @Override
    protected void setupViews(ViewGroup root) {
        super.setupViews(root);
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnClickListener(this);
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Created once and reused across calls, bound to the shared items list.
        if (channelAdapter == null) {
            channelAdapter = new QuickBindingAdapter<GoodsChannelVO>(R.layout.goods_channel_item, BR.c, items) {
                @Override
                protected void bindItem(@NonNull QuickBindingViewHolder<GoodsChannelVO> holder, int position) {
                    // The row's channel id is compared with the primitive selectedChannelId, so ==
                    // compares values.
                    holder.getBinding().setVariable(BR.d,
                            GoodsChannelFilterFragment.this.items.get(position).getChannelId() == selectedChannelId);
                    super.bindItem(holder, position);
                }
            };
        }

        return channelAdapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }
}
