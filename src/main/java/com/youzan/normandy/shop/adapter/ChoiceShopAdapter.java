package com.youzan.normandy.shop.adapter;

import android.view.View;

import com.youzan.retail.shop.R;
import com.youzan.retail.shop.ShopUtil;
import com.youzan.retail.shop.model.Shop;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

/**
 * Rows of the shop list: the shop's name, and a mark on the shop that is chosen now. The list is
 * the fragment's own item list, so a loaded page shows once the adapter is told of it.
 */
public class ChoiceShopAdapter extends QuickAdapter<Shop> {

    public ChoiceShopAdapter(List<Shop> items) {
        super(R.layout.shop_choice_item, items);
    }

    @Override
    public void onBindItem(AutoViewHolder holder, int position, Shop item) {
        holder.getTextView(R.id.shop_choice_item_name).setText(item.shopName);
        // Rows are reused, so the mark is set both ways on every bind. GONE lets the row collapse
        // instead of leaving a gap.
        holder.getView(R.id.shop_choice_item_current)
                .setVisibility(ShopUtil.isCurrentShop(item) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the load-more row while more pages are expected.
     */
    public void setLoadMore(boolean more) {
        // Pass false once the last page is in, or the row keeps asking for more.
        setLoadMoreEnabled(more);
    }
}
