/*
 * Lists verification history entries under relative-time headers taken from updateTime, with one
 * row highlighted by selectedPosition. Each row shows the image, title, sku pairs, pay price and
 * goods count, using string resource formats.
 */
package com.youzan.retail.verify.adapter;

import android.widget.LinearLayout;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.widget.BaseHeaderListAdapter;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.vo.VerifyHistory;
import com.youzan.retail.verify.vo.VerifySku;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.yzimg.YzImgView;

import java.util.List;

/**
 * 核验历史列表
 */

public class VerifyHistoryAdapter extends BaseHeaderListAdapter<VerifyHistory> {
    /**
     * Index of the highlighted row; it is 0 by default, so the first row starts highlighted.
     */
    private int selectedPosition = 0;

    public VerifyHistoryAdapter(List<VerifyHistory> data) {
        super(R.layout.item_verify_history, data);
    }

    @Override
    protected String getHeaderText(VerifyHistory item) {
        return DateUtil.formatRelativeTimestampStr(item.updateTime);
    }

    @Override
    public void onBindItem(AutoViewHolder holder, int position, VerifyHistory item) {
        LinearLayout container = holder.getView(R.id.rl_container);
        container.setBackgroundResource(position == selectedPosition ? R.color.item_selected_bg : R.drawable.list_item_bg);
        YzImgView imgView = holder.getView(R.id.item_img);
        imgView.setImageUrl(item.imageUrl);
        holder.getTextView(R.id.item_name).setText(item.title);
        holder.getTextView(R.id.item_id).setText(formatSkus(item.sku));
        holder.getTextView(R.id.item_price).setText(String.format(BaseApp.get().getString(R.string.price_format), item.payPrice));
        holder.getTextView(R.id.item_sum).setText(String.format(BaseApp.get().getString(R.string.goods_sum_format), item.itemNum));
    }

    /**
     * Joins the key and value of each sku as key:value followed by a space, leaving a trailing
     * space: skus color/red and size/L give "color:red size:L ". A null or empty list gives an
     * empty string.
     */
    private String formatSkus(List<VerifySku> skuList) {
        String skus = "";
        if (skuList != null && skuList.size() > 0) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < skuList.size(); i++) {
                VerifySku sku = skuList.get(i);
                s.append(sku.key).append(":").append(sku.value).append(" ");
            }
            skus = s.toString();
        }
        return skus;
    }

    /**
     * Only stores the index; existing rows change background when they are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
