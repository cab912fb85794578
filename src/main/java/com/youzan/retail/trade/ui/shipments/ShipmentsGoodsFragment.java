/*
 * Lets the user pick which goods of a trade to ship. onCreate loads the order's goods through
 * ShipmentsVM into the shared goods list, which the recycler adapter renders. Row taps and the
 * select-all button flip isChecked on those same objects and refresh the count label. The next
 * button packs the checked goods, plus the view model's address, store id and third-party flag,
 * into a Bundle routed to "//trade/shipments", where ShipmentsFragment reads them. Rows whose
 * isDelivery() is true can never be checked.
 */
package com.youzan.retail.trade.ui.shipments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.vm.ShipmentsVM;
import com.youzan.retail.trade.vo.ShipmentsGoodsVO;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

@Nav
public class ShipmentsGoodsFragment extends AbsBarFragment implements View.OnClickListener {
    /**
     * Read in onCreate; the goods load uses its order number.
     */
    private NewTradeBO trade;

    private ShipmentsVM viewModel;
    /**
     * The same list instance backs the adapter, so results clear and refill it in place instead of
     * replacing it.
     */
    private List<ShipmentsGoodsVO> goods = new ArrayList<>();
    /**
     * Holds the action the select-all button will perform next, not the current state: true means
     * the next tap checks rows. It is reset to true in onViewCreated.
     */
    private boolean allSelected;

    private TextView selectAllText;
    private TextView countText;

    private TitanRecyclerView goodsList;

    /**
     * Collects the checked rows in list order and skips null rows; with none checked it shows a
     * toast and routes nothing.
     */
    private void submitSelected() {
        ArrayList<ShipmentsGoodsVO> selectedGoods = new ArrayList<>();
        for (ShipmentsGoodsVO goodsVO : goods) {
            if (goodsVO == null || !goodsVO.isChecked) {
                continue;
            }
            selectedGoods.add(goodsVO);
        }
        if (selectedGoods.isEmpty()) {
            ToastUtil.show(getContext(), R.string.trade_shipments_empty_goods);
            return;
        }

        // These key names match the ones ShipmentsFragment and ShipmentsWayFragment read back:
        // trade, selected goods, address and store id.
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_TRADE_NO", trade);
        bundle.putParcelableArrayList("EXTRA_SELECT_GOODS", selectedGoods);
        bundle.putBoolean("EXTRA_IS_SUPPORT_THIRD", viewModel.isThirdEnabled());
        bundle.putParcelable("EXTRA_ADDRESS_INFO", viewModel.getAddress());
        bundle.putString("EXTRA_STORE_ID", viewModel.getStoreId());
        bundle.putString("TO_DETAIL_ROUTER", "//trade/shipments");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 2);
        setBundle(bundle);
    }

    /**
     * Applies the pending action to every selectable row, then flips allSelected and the button
     * label. Example: three rows with one delivered and allSelected true gives two checked rows
     * and a count of 2; allSelected then becomes false and the label switches to the cancel text.
     */
    private void toggleSelectAll() {
        if (goods == null || goods.isEmpty()) {
            return;
        }
        int selectedCount = 0;
        for (ShipmentsGoodsVO vo : goods) {
            if (vo == null || vo.isDelivery()) {
                continue;
            }
            // Rows already delivered are skipped here, as a tap on such a row cannot change it.
            vo.isChecked = allSelected;
            // When clearing, the count stays 0; when checking, it counts each selectable row.
            selectedCount = allSelected ? selectedCount + 1 : 0;
        }
        goodsList.getAdapter().notifyDataSetChanged();
        // The count is of the rows checked, so null and delivered rows are not counted.
        countText.setText(getString(R.string.trade_shipments_had_selected_format,
                selectedCount));
        // The flip comes after the rows are set, so the rows receive the old action.
        allSelected = !allSelected;
        selectAllText.setText(allSelected ? R.string.trade_shipments_select_all
                : R.string.trade_shipments_select_all_cancel);
    }

    /**
     * Called after a single row tap. It counts the checked non-null rows and syncs the select-all
     * button: with 0 checked the next tap selects all, and with a count equal to goods.size() the
     * next tap clears. Any count in between leaves the button as it was.
     */
    private void refreshSelectCount() {
        int selectedCount = 0;
        for (ShipmentsGoodsVO vo : goods) {
            if (vo == null) {
                continue;
            }
            selectedCount = vo.isChecked ? selectedCount + 1 : selectedCount;
        }
        countText.setText(getString(R.string.trade_shipments_had_selected_format,
                selectedCount));
        if (selectedCount == 0) {
            allSelected = true;
            selectAllText.setText(R.string.trade_shipments_select_all);
        } else if (selectedCount == goods.size()) {
            allSelected = false;
            selectAllText.setText(R.string.trade_shipments_select_all_cancel);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_shipments_goods;
    }

    @Override
    @Nullable
    protected String getBackText() {
        return getString(R.string.refunded_order_detail_title);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.trade_shipments_goods);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_select_all == id) {
            toggleSelectAll();
        } else if (R.id.tv_select_next == id) {
            submitSelected();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            removeSelf();
            return;
        }
        trade = bundle.getParcelable("EXTRA_TRADE_NO");
        if (trade == null || trade.mainOrderInfo  == null || trade.mainOrderInfo.expressType == null) {
            removeSelf();
            return;
        }
        // The view model is scoped to this fragment.
        viewModel = ViewModelProviders.of(this).get(ShipmentsVM.class);
        // Each result hides the progress shown before loadGoods. An error shows its message and
        // leaves the current list as it is.
        viewModel.getGoodsResult().observe(this, new Observer<LiveResult<List<ShipmentsGoodsVO>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<ShipmentsGoodsVO>> result) {
                hideProgress();
                if (result == null) {
                    return;
                }
                Throwable error = result.getError();
                if (error != null) {
                    ToastUtil.show(getContext(), error.getMessage());
                    return;
                }
                List<ShipmentsGoodsVO> list = result.getValue();
                // A null list empties the screen rather than keeping the old rows.
                goods.clear();
                if (list != null) {
                    goods.addAll(list);
                }
                // LiveData delivers only while this fragment is at least started, which comes
                // after onViewCreated has set goodsList.
                goodsList.getAdapter().notifyDataSetChanged();
            }
        });
        showProgress();
        viewModel.loadGoods(trade.mainOrderInfo.orderNo);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectAllText = view.findViewById(R.id.tv_select_all);
        selectAllText.setOnClickListener(this);
        // Reset each time the view is built, in step with the select-all label set next.
        allSelected = true;
        selectAllText.setText(R.string.trade_shipments_select_all);
        view.findViewById(R.id.tv_select_next).setOnClickListener(this);
        countText = view.findViewById(R.id.tv_select_count);
        countText.setText(getString(R.string.trade_shipments_had_selected_format, 0));

        goodsList = view.findViewById(R.id.rc_goods);
        goodsList.setAdapter(
                new QuickAdapter<ShipmentsGoodsVO>(R.layout.view_shipments_goods, goods) {
                    @Override
                    public void onBindItem(AutoViewHolder viewHolder, int pos, final ShipmentsGoodsVO item) {
                        super.onBindItem(viewHolder, pos, item);
                        // A tap toggles the row unless it is delivered, then rebinds the list and
                        // recounts.
                        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!item.isDelivery()) {
                                    item.isChecked = !item.isChecked;
                                    notifyDataSetChanged();
                                    refreshSelectCount();
                                }
                            }
                        });

                        CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.ck_goods);
                        View uncheckableView = viewHolder.getView(R.id.view_uncheckable);

                        //如果商品不可用
                        if (item.isDelivery()) {
                            uncheckableView.setVisibility(View.VISIBLE);
                            checkBox.setVisibility(View.GONE);
                        } else {
                            uncheckableView.setVisibility(View.GONE);
                            checkBox.setVisibility(View.VISIBLE);
                            // The checkbox is set from the model on every bind, because row views
                            // are reused.
                            checkBox.setChecked(item.isChecked);
                        }

                        YzImgView photo = (YzImgView) viewHolder.getView(R.id.iv_goods_photo);
                        photo.setImageUrl(item.url);
                        viewHolder.getTextView(R.id.tv_goods_name).setText(item.goodsName);
                        viewHolder.getTextView(R.id.tv_goods_desc).setText(item.skuDesc);
                        viewHolder.getTextView(R.id.tv_goods_spu).setText(item.spuNo);
                        viewHolder.getTextView(R.id.tv_goods_count).setText(
                                getString(R.string.trade_shipments_amount_format, item.num));

                        // Delivered rows also show their delivery state text beside the
                        // uncheckable marker.
                        TextView uncheckableText = viewHolder.getTextView(R.id.tv_delivery_desc);
                        if (item.isDelivery()) {
                            uncheckableText.setVisibility(View.VISIBLE);
                            uncheckableText.setText(item.deliveryStateDesc);
                        } else {
                            uncheckableText.setVisibility(View.GONE);
                        }
                    }
                });
        // All goods arrive in one load, so the list offers no further pages.
        goodsList.setHasMore(false);
    }
}
