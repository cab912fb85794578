/*
 * Lists virtual goods verification records under relative-time headers built from useTime, and
 * highlights the row at selectedPosition. Each row shows the image, title, pay price and item
 * count, built by plain string concatenation rather than format resources.
 */
package com.youzan.retail.verify.adapter;

import android.widget.LinearLayout;

import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.widget.BaseHeaderListAdapter;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.vo.VerifyVirtualRecordListVO;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.yzimg.YzImgView;

import java.util.List;

/**
 * desc:虚拟商品核销历史记录
 */

public class VerifyVirtualListAdapter extends BaseHeaderListAdapter<VerifyVirtualRecordListVO> {

    private int selectedPosition = 0;

    public VerifyVirtualListAdapter(List<VerifyVirtualRecordListVO> data) {
        super(R.layout.item_verify_history, data);
    }

    @Override
    protected String getHeaderText(VerifyVirtualRecordListVO item) {
        return DateUtil.formatRelativeTimestampStr(item.useTime);
    }

    @Override
    public void onBindItem(AutoViewHolder holder, int position, VerifyVirtualRecordListVO item) {
        LinearLayout container = holder.getView(R.id.rl_container);
        container.setBackgroundResource(position == selectedPosition ? R.color.item_selected_bg : R.drawable.list_item_bg);
        YzImgView imgView = holder.getView(R.id.item_img);
        imgView.setImageUrl(item.imageUrl);
        holder.getTextView(R.id.item_name).setText(item.title);
        // Puts the ￥ sign before the raw price text; no formatting is applied, so the value shows
        // as received.
        holder.getTextView(R.id.item_price).setText("￥" + item.payPrice);
        holder.getTextView(R.id.item_count).setText("x" + item.itemNum);
    }

    /**
     * Only stores the index; rows show the new highlight when they are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


}
