/*
 * Shows the result of a cart stock check: goods with negative stock and goods that are
 * unavailable, each in its own section. SaleNegativeUtils.checkCartStock emits a pair of lists,
 * and each non-empty list fills its list view and is kept for update(). The cart route is told
 * when the warning appears and when its view is destroyed. update() hands both lists back to the
 * cart route and closes the fragment.
 */
package com.youzan.retail.sale.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.imagepicker.choosepic.GridSpacingItemDecoration;
import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.sale.BR;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.utils.SaleNegativeUtils;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@Nav
public class NegativeStockWarningFragment extends BaseFragment {

    @BindView(R.id.negative_stock_rv) TitanRecyclerView negativeRv;
    @BindView(R.id.unavailable_rv) TitanRecyclerView unavailableRv;
    @BindView(R.id.negative_stock_head) View negativeStockHead;
    @BindView(R.id.unavailable_head) View unavailableHead;
    /**
     * Each stays null unless the stock check returned a non-empty list for it, and update() then
     * passes null for that key.
     */
    private List<GoodsSkuVO> unavailableGoods;
    private List<GoodsSkuVO> negativeGoods;

    @OnClick(R.id.negative_stock_close)
    void close() {
        removeSelf();
    }

    /**
     * Posts a bundle to the cart route saying whether this warning is currently showing: true from
     * onViewCreated, false from onDestroyView.
     */
    private void navigateCart(boolean show) {
        Bundle bundle = new Bundle();
        bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
        bundle.putBoolean("ARGS_SHOW_NEGATIVE_STOCK_WARNING_FRAGMENT", show);
        setBundle(bundle);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_negative_stock_warning;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        navigateCart(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pair's first list holds the negative-stock goods, shown as a vertical list. The
        // second holds the unavailable goods, shown as a three-column grid with 10dp spacing. A
        // null or empty list hides its header instead.
        SaleNegativeUtils.checkCartStock()
                .subscribe(new Action1<Pair<List<GoodsSkuVO>, List<GoodsSkuVO>>>() {
                    @Override
                    public void call(Pair<List<GoodsSkuVO>, List<GoodsSkuVO>> lists) {
                        if (lists != null) {
                            if (lists.first == null || lists.first.isEmpty()) {
                                negativeStockHead.setVisibility(View.GONE);
                            } else {
                                negativeStockHead.setVisibility(View.VISIBLE);
                                negativeGoods = lists.first;
                                negativeRv.setLayoutManager(new LinearLayoutManager(getContext()));
                                negativeRv.setAdapter(new QuickBindingAdapter<>(R.layout.sale_negative_stock_item, BR.viewModel, lists.first));
                                negativeRv.setNestedScrollingEnabled(false);
                            }

                            if (lists.second == null || lists.second.isEmpty()) {
                                unavailableHead.setVisibility(View.GONE);
                            } else {
                                unavailableHead.setVisibility(View.VISIBLE);
                                unavailableGoods = lists.second;
                                unavailableRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
                                unavailableRv.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dpToPx(getContext(), 10.0), false));
                                unavailableRv.setAdapter(new QuickBindingAdapter<>(R.layout.sale_list_sold_out_item, BR.viewModel, lists.second));
                                unavailableRv.setNestedScrollingEnabled(false);

                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed check only shows the error message; both sections keep their
                        // layout defaults.
                        ToastUtil.showMessage(getContext(), throwable.getMessage());
                    }
                });
        // Runs as soon as subscribe returns, whether or not the stock check has emitted yet.
        navigateCart(true);
    }

    @OnClick(R.id.update_order)
    void update() {
        Bundle bundle = new Bundle();
        bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
        bundle.putParcelableArrayList("ARGS_GOODS_TO_REMOVE", (ArrayList<? extends Parcelable>) unavailableGoods);
        bundle.putParcelableArrayList("ARGS_GOODS_TO_MINUS", (ArrayList<? extends Parcelable>) negativeGoods);
        setBundle(bundle);
        removeSelf();
    }
}
