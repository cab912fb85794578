/*
 * Shows a sales-screen summary with three counts: time-limited goods, points goods and bundle
 * activities. It also shows a grid of top-selling SKUs, plus tiles that lead to detail pages.
 * onCreate subscribes to the view model's live data first. Then onViewCreated builds the adapter
 * and calls loadData, which reads the compact-mode setting and triggers four view-model loads on
 * an IO thread before configuring the grid on the main thread. Results come back through the
 * observers, which update the texts and the grid; the recommended-pairs result goes to
 * updateTopSales, which asks for the matching SKUs. The compact flag chooses 3 or 4 columns, a
 * 6-item cap and the per-item binding.
 */
package com.youzan.retail.goods.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.youzan.imagepicker.choosepic.GridSpacingItemDecoration;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.database.po.PointGoodsSKU;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.bo.SaleMemberBo;
import com.youzan.retail.goods.http.dto.PointsSettingsDTO;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.retail.goods.vm.GoodsRecommVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Nav
public class GoodsRecommendFragment extends BaseFragment implements ItemClickSupport.OnItemClickListener {
    @BindView(R.id.package_activity_content)
    TextView mBaleContent;
    @BindView(R.id.points_activity_content)
    TextView mPointsContent;
    @BindView(R.id.time_limited_activity_layout)
    View mTimeLimitedLayout; //限时折扣
    @BindView(R.id.time_limited_activity_content)
    TextView mTimeLimitedContent;
    @BindView(R.id.top_sales_rv)
    TitanRecyclerView mTopSalesRV;
    @BindView(R.id.goods_top_sale_layout)
    View mTopSaleLayout; //热销产品
    @BindView(R.id.goods_syncing_layout)
    View mGoodsSyncingLayout;//商品正在同步中Layout
    private GoodsRecommVM viewModel;
    /**
     * Backing list for the top-sales grid. It is replaced rather than edited when new
     * recommendations arrive, and both click handlers read it by position, so it must stay the
     * list the adapter was last given.
     */
    private List<SKU> skus = new ArrayList<>();
    private QuickBindingAdapter<SKU> skuAdapter;
    /**
     * Written on an IO thread inside loadData and then read on the main thread by
     * setupRecyclerView and item binding; it stays false until the first load finishes.
     */
    private boolean isCompact = false;


    /**
     * Colours the number inside the formatted text starting at offset 2, so the format must place
     * the count right after its first two characters; for count "12" the span covers offsets 2 to
     * 4.
     */
    private void setGoodsSumText(TextView textView, String count) {
        Spannable spannable = new SpannableString(String.format(getString(R.string.goods_recommend_sum_goods), count));
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_base)), 2, count.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * Uses the same colouring as setGoodsSumText for the bundle-activity total; a null list is
     * shown as 0.
     */
    private void setActivitySumText(List<Object> activities) {
        String size = String.valueOf(activities == null ? 0 : activities.size());
        Spannable spannable = new SpannableString(String.format(getString(R.string.goods_recommend_sum_activities), size));
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_base)), 2, size.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBaleContent.setText(spannable);
    }

    /**
     * An empty or missing pair list hides the whole top-sales section and loads nothing. Otherwise
     * the section is shown and the view model is asked for the SKUs those pairs describe.
     */
    private void updateTopSales(List<Pair<Long, Long>> pairList) {
        if (pairList == null || pairList.size() == 0) {
            mTopSaleLayout.setVisibility(View.GONE);
        } else {
            mTopSaleLayout.setVisibility(View.VISIBLE);
            viewModel.loadSkusByPairs(pairList);
        }
    }


    private void setupRecyclerView() {
        mTopSalesRV.setLayoutManager(createLayoutManager());

        // loadData can run more than once, because onBundlePosted calls it, so the decoration
        // added by an earlier call is removed first; without this each reload would stack another
        // 10dp gap.
        if (mTopSalesRV.getItemDecorationCount() > 0) {
            mTopSalesRV.removeItemDecorationAt(0);
        }
        // The spacing column count must match createLayoutManager: 3 in compact mode, 4 otherwise.
        mTopSalesRV.addItemDecoration(new GridSpacingItemDecoration(isCompact ? 3 : 4,
                DensityUtil.dpToPx(getContext(), 10.0), false));

        mTopSalesRV.setAdapter(skuAdapter);
    }

    /**
     * Creates the grid adapter over skus and then starts loading. It runs from onViewCreated,
     * after onCreate has set viewModel, which loadData needs.
     */
    private void setupAdapter() {
        mTopSalesRV.setOnItemClickListener(this);
        skuAdapter = new QuickBindingAdapter<SKU>(R.layout.goods_list_item, BR.q, skus) {
            @Override
            protected void bindItem(final QuickBindingViewHolder<SKU> holder, final int position) {
                // The compact flag is set before super.bindItem binds the SKU itself, so each row
                // is laid out in the current mode.
                holder.getBinding()
                        .setVariable(BR.m, isCompact);
                holder.getRootView().findViewById(R.id.goods_item_question).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time, so the popup shows whatever SKU skus
                        // holds at that index when the icon is tapped.
                        new SKUPopView(getContext(), skus.get(position)).setAnchorView(v).show();
                    }
                });
                super.bindItem(holder, position);
            }
        };
        loadData();
    }


    private void observeViewModel() {
        // Must run before loadData, which calls this view model's load methods; onCreate precedes
        // onViewCreated, so the order holds.
        viewModel = ViewModelProviders.of(this).get(GoodsRecommVM.class);
        viewModel.skuLiveData.observe(this, new Observer<LiveResult<List<SKU>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<SKU>> listLiveResult) {
                // A null result, an error or a null value all count as 0. This time-limited total
                // is written into the time-limited tile's text.
                int count = listLiveResult != null && listLiveResult.getError() == null && listLiveResult.getValue() != null
                        ? listLiveResult.getValue().size() : 0;
                setGoodsSumText(mTimeLimitedContent, String.valueOf(count));
            }
        });

        viewModel.pointSkuLiveData.observe(this, new Observer<LiveResult<List<PointGoodsSKU>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<PointGoodsSKU>> listLiveResult) {
                int count = listLiveResult != null && listLiveResult.getError() == null && listLiveResult.getValue() != null
                        ? listLiveResult.getValue().size() : 0;
                setGoodsSumText(mPointsContent, String.valueOf(count));
            }
        });
        // An error is passed on as null, which hides the top-sales section.
        viewModel.pairLiveData.observe(this, new Observer<LiveResult<List<Pair<Long, Long>>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<Pair<Long, Long>>> listLiveResult) {
                updateTopSales(listLiveResult != null && listLiveResult.getError() == null
                        ? listLiveResult.getValue() : null);
            }
        });

        viewModel.recommSkuLiveData.observe(this, new Observer<LiveResult<List<SKU>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<SKU>> listLiveResult) {
                // An error leaves the grid and the syncing notice as they were. An empty success
                // shows the syncing notice without clearing the grid.
                if (listLiveResult != null && listLiveResult.getError() == null) {
                    if (listLiveResult.getValue() != null && listLiveResult.getValue().size() > 0) {
                        mGoodsSyncingLayout.setVisibility(View.GONE);
                        List<SKU> newDatas = listLiveResult.getValue();
                        //如果是紧凑模式，就取前两行
                        newDatas = isCompact && newDatas.size() > 6 ? newDatas.subList(0, 6) : newDatas;
                        // skus is reassigned before setData so the click handlers index the list
                        // the adapter shows. For example, 10 results in compact mode become the
                        // first 6, two rows of 3 columns.
                        skus = newDatas;
                        skuAdapter.setData(skus);
                    } else {
                        mGoodsSyncingLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        viewModel.baleActivityLiveData.observe(this, new Observer<LiveResult<List<Object>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<Object>> listLiveResult) {
                // Errors, null values and empty lists all end as a displayed count of 0.
                if (listLiveResult != null && listLiveResult.getError() == null) {
                    if (listLiveResult.getValue() != null && listLiveResult.getValue().size() > 0) {
                        setActivitySumText(listLiveResult.getValue());
                    } else {
                        setActivitySumText(null);
                    }
                } else {
                    setActivitySumText(null);
                }
            }
        });

    }

    // 预先完成一套下来的耗时动作之后再初始化view
    private void loadData() {
        // just(0) only seeds the chain. The map runs on an IO thread, and the subscriber then runs
        // setupRecyclerView on the main thread, so isCompact is already set when the grid is
        // configured.
        Observable.just(0).observeOn(Schedulers.io())
                .map(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer i) {
                        // Re-read on every load, so a reload triggered by a posted bundle picks up
                        // a changed display mode.
                        isCompact = RetailSettings.getBooleanOrDefault(RetailSettings.goodsShowMode, false);
                        viewModel.loadTimeLimitedSkus();
                        viewModel.loadPointSkus();
                        viewModel.loadRecommendPairs();
                        viewModel.loadBaleActivities();
                        return 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        setupRecyclerView();
                    }
                });
    }

    /**
     * Posts a bundle that names the time-limited goods route under TO_DETAIL_ROUTER.
     */
    @OnClick(R.id.time_limited_activity_layout)
    void TLDClick() {
        //点击限时单品
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "//goods/TLD_goods");
        setBundle(bundle);
    }

    /**
     * Any bundle posted to this fragment triggers a full reload: the setting, all four view-model
     * loads and the grid setup.
     */
    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModel();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Scanner registration is paired with the fragment being visible: it registers on show and
        // resume, and unregisters on hide and view destruction; a home that finishes (torn down once
        // a notice's or a shop switch's new home is up) leaves the registration to the home now in
        // use, its own page, no longer shown, taking no scans.
        if (!getActivity().isFinishing()) {
            Navigator.invokeMethod("scanner_unregister", "SALE_GOODS_SELECT");
        }
    }

    /**
     * Keeps the user-visible hint in step with show and hide, so onResume registers the scanner
     * only while this page is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setUserVisibleHint(!hidden);
        if (!hidden) {
            Navigator.invokeMethod("scanner_register", this, "SALE_GOODS_SELECT");
        } else {
            Navigator.invokeMethod("scanner_unregister", "SALE_GOODS_SELECT");
        }
    }

    /**
     * The visibility check skips registration while the fragment is hidden, matching the
     * unregister done in onHiddenChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            Navigator.invokeMethod("scanner_register", this, "SALE_GOODS_SELECT");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapter();
    }

    /**
     * position indexes skus, which the recommendations observer keeps equal to the adapter's data.
     */
    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position, long id) {
        setBundle(GoodsUtil.buildAddToCartBundle(skus.get(position)));
    }

    /**
     * Reads the setting itself; the local shadows the field. It yields the same 3 or 4 columns
     * that loadData has just stored in isCompact.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        boolean isCompact = RetailSettings.getBooleanOrDefault(RetailSettings.goodsShowMode, false);
        return new GridLayoutManager(getContext(), isCompact ? 3 : 4);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_fra_recommend;
    }


    /**
     * Opens the prepay recharge home, prefilled with the cart's member when one can be read. The
     * member info arrives as JSON; a parse failure is printed and treated as no member.
     */
    @OnClick(R.id.member_activity_layout)
    void memberActivityClick() {
        String cartMemberInfo = (String) Navigator.invokeMethod("get_cart_member_info");
        SaleMemberBo memberBo = null;
        if (!TextUtils.isEmpty(cartMemberInfo)) {
            try {
                memberBo = new Gson().fromJson(cartMemberInfo, SaleMemberBo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PREPAY_MODULE_SOURCE", 3);
        if (null != memberBo) {
            // Only a positive buyer id and a non-empty mobile are passed, so a cart without a
            // parsed member sends neither key.
            if (memberBo.buyId > 0) {
                bundle.putString("EXTRA_MEMBER_ID", String.valueOf(memberBo.buyId));
            }
            if(!TextUtils.isEmpty(memberBo.mobile)){
                bundle.putString("EXTRA_MEMBER_MOBILE", memberBo.mobile);
            }

        }
        final Navigator.ActivityRouter navigator = new Navigator.Builder(getContext()).putExtras(bundle).build();
        navigator.navigateTo("//prepay/recharge_home");

    }

    @OnClick(R.id.package_activity_layout)
    void packageActivityClick() {
        //点击组合商品活动
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "//sale/bale_list");
        setBundle(bundle);
    }

    /**
     * Fetches the points ratio before navigating, and the reply is parsed as JSON. The points
     * goods route is posted only when a ratio is present, so a reply without one does nothing. A
     * failure shows its message as a toast.
     */
    @OnClick(R.id.points_activity_layout)
    void pointsClick() {
        //点击积分商品
        ((Observable<String>) Navigator.invokeMethod("pull_points_ratio"))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        PointsSettingsDTO settingsDTO = new Gson().fromJson(s, PointsSettingsDTO.class);
                        if (settingsDTO != null && settingsDTO.ratio != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TO_DETAIL_ROUTER", "//goods/select_point_goods");
                            bundle.putLong("EXTRA_POINTS_RATIO", settingsDTO.ratio);
                            setBundle(bundle);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.show(getContext(), throwable.getMessage());
                    }
                });

    }
}
