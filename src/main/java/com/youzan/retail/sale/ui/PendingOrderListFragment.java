/*
 * Lists the held orders kept by SaleProcessor's pending-order list, one row per order with its
 * time, optional shopping guide, total and goods. Deleting removes the order from that list,
 * updates the adapter and posts a bus event. Taking an order posts its index on RxBus for a
 * listener to act on and closes the screen. The title shows the current order count.
 */
package com.youzan.retail.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarV2Fragment;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.logic.PendingOrder;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.retail.sale.vo.ShoppingGuideBO;
import com.youzan.retail.sale.widget.SalePendingGoodsItemView;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.divider.HorizontalDivider;
import com.youzan.titan.holder.AutoViewHolder;

@Nav
public class PendingOrderListFragment extends AbsBarV2Fragment {

    private TitanRecyclerView listView;

    @Override
    protected int getLayoutResId() {
        return R.layout.sale_fra_penging_order_list;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.sale_pending_order_list);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (TitanRecyclerView) view.findViewById(R.id.listPendingOrder);
        // Rows are bound from SaleProcessor.getInstance().getPendingOrders(), which removeOrder
        // also edits.
        listView.setAdapter(new QuickAdapter<PendingOrder>(R.layout.sale_pending_order_item_layout,
                SaleProcessor.getInstance().getPendingOrders()) {
            @Override
            public void onBindItem(AutoViewHolder holder, int position, final PendingOrder item) {
                // pendingTime is taken as epoch milliseconds and formatted as year-month-day and
                // 24-hour time.
                holder.getTextView(R.id.tvPendingTime).setText(
                        String.format(getString(R.string.sale_pending_order_time), DateUtil.formatTimestampMillis(
                                item.pendingTime, "yyyy-MM-dd HH:mm:ss"
                        ))
                );
                ShoppingGuideBO guide = item.shoppingGuideBO;
                // Visibility is set in both branches because holders are reused, and a row without
                // a guide must not keep a previous order's guide text.
                if (guide == null) {
                    holder.getTextView(R.id.tvShoppingGuide).setVisibility(View.GONE);
                } else {
                    holder.getTextView(R.id.tvShoppingGuide).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tvShoppingGuide).setText(
                            String.format(getString(R.string.sale_pending_order_guide), guide.name)
                    );
                }

                holder.getTextView(R.id.tvPendingMoney).setText(item.orderTotalPrice);

                LinearLayout layout = (LinearLayout) holder.getView(R.id.pendingGoodsContainer);
                // Cleared first because a reused holder still contains the goods views of the
                // order it last showed.
                layout.removeAllViews();
                for (GoodsSkuVO goods : item.goodsUiList) {
                    SalePendingGoodsItemView itemView = new SalePendingGoodsItemView(PendingOrderListFragment.this.getContext());
                    layout.addView(itemView);
                    itemView.setGoodsSku(goods);
                }

                // The listeners capture the order itself, not the position, so the click acts on
                // whatever index the order has at that moment.
                holder.getTextView(R.id.btDeleteOrder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeOrder(item);
                    }
                });

                holder.getTextView(R.id.btTakingOrder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takeOrder(item);
                    }
                });

            }
        });
        listView.setHasMore(false);
        listView.addItemDecoration(new HorizontalDivider.Builder(getContext())
                .colorRes(R.color.line_split)
                .withDefaults().build());
        refreshTitle();
    }

    /**
     * Finds the order's current index; an order no longer in the list is ignored. That same index
     * drives notifyItemRemoved, a bus event announces the deletion, and the fragment closes once
     * no pending orders remain.
     */
    private void removeOrder(PendingOrder item) {
        int index = SaleProcessor.getInstance().getPendingOrders().indexOf(item);
        if (index >= 0) {
            SaleProcessor.getInstance().getPendingOrders().remove(index);
            listView.getAdapter().notifyItemRemoved(index);
            RxBus.getInstance().post(new Intent("TAKING_ORDER_LIST_DELETE_ORDER"));

            if (SaleProcessor.getInstance().getPendingOrders().isEmpty()) {
                removeSelf();
            }
            // Still runs after removeSelf for the last order, so the title count reaches 0.
            refreshTitle();
        }
    }

    /**
     * Does not take the order here: it sends the order's current index under TAKING_ORDER_INDEX
     * for the RxBus listener, then closes. An order no longer in the list sends nothing.
     */
    private void takeOrder(PendingOrder item) {
        int index = SaleProcessor.getInstance().getPendingOrders().indexOf(item);
        if (index >= 0) {
            Intent intent = new Intent("TAKING_ORDER_LIST_TAKE_ORDER");
            intent.putExtra("TAKING_ORDER_INDEX", index);
            RxBus.getInstance().post(intent);
            removeSelf();
        }
    }

    /**
     * Title description is formatted with the number of pending orders, refreshed after the list
     * is built and after each removal.
     */
    private void refreshTitle() {
        setTitleDesc(getString(R.string.sale_pending_order_list_with_count,
                SaleProcessor.getInstance().getPendingOrders().size()));
    }
}
