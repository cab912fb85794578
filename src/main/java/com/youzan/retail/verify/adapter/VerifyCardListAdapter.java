/*
 * Lists card verification records under time headers built from each record's verifyTime, and
 * highlights the row whose position equals selectedPosition. Each row shows the image, title, the
 * record's skus joined into one line, pay price, total count and verified count.
 */
package com.youzan.retail.verify.adapter;

import android.widget.LinearLayout;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.widget.BaseHeaderListAdapter;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.vo.VerifyCardRecordListVO;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.yzimg.YzImgView;

import java.util.List;

/**
 * 卡券核验历史列表
 */

public class VerifyCardListAdapter extends BaseHeaderListAdapter<VerifyCardRecordListVO> {
    /**
     * Starts at 0, so the first row is highlighted before any selection is set.
     */
    private int selectedPosition = 0;

    public VerifyCardListAdapter(List<VerifyCardRecordListVO> data) {
        super(R.layout.item_verify_history, data);
    }

    @Override
    protected String getHeaderText(VerifyCardRecordListVO item) {
        return DateUtil.formatRelativeTimestamp(item.verifyTime);
    }

    @Override
    public void onBindItem(AutoViewHolder holder, int position, VerifyCardRecordListVO item) {
        LinearLayout container = holder.getView(R.id.rl_container);
        container.setBackgroundResource(position == selectedPosition ? R.color.item_selected_bg : R.drawable.list_item_bg);
        YzImgView imgView = holder.getView(R.id.item_img);
        imgView.setImageUrl(item.imageUrl);
        holder.getTextView(R.id.item_name).setText(item.title);
        holder.getTextView(R.id.item_id).setText(formatSkus(item.sku));
        holder.getTextView(R.id.item_price).setText(String.format(BaseApp.get().getString(R.string.price_format), item.payPrice));
        holder.getTextView(R.id.item_count).setText("x" + item.totalCount);
        holder.getTextView(R.id.item_sum).setText(String.format(BaseApp.get().getString(R.string.verifyed_count_format), item.verifyCount));
    }

    /**
     * Appends each sku's string form followed by a semicolon, keeping a trailing one: two skus A
     * and B give "A;B;". A null or empty list gives an empty string.
     */
    private String formatSkus(List<VerifyCardRecordListVO.Sku> skuList) {
        if (skuList == null) {
            return "";
        }
        StringBuilder skus = new StringBuilder();
        for (VerifyCardRecordListVO.Sku sku : skuList) {
            skus.append(sku);
            skus.append(";");
        }
        return skus.toString();
    }

    /**
     * Only stores the index; rows change background only when they are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
