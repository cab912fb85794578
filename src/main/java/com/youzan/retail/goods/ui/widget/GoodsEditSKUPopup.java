/*
 * A popup window that handles taps on four action views for one SKU. Each tap closes the popup
 * first and then calls the listener only when both the listener and the sku are set. While either
 * field is null, a tap just closes the popup. The online and offline send views both reach onSend.
 */
package com.youzan.retail.goods.ui.widget;

import android.os.Parcelable;
import android.view.View;
import android.widget.PopupWindow;

import com.youzan.retail.goods.R;
import com.youzan.retail.goods.vo.GoodsSKUVO;

/**
 * goods edit sku popup
 */
public class GoodsEditSKUPopup extends PopupWindow implements View.OnClickListener {
    private OnEditClickListener editListener;
    private GoodsSKUVO sku;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The popup closes before any callback, and it closes even when the id matches no branch.
        dismiss();
        if (viewId == R.id.goods_send_online) {
            if (editListener != null && sku != null) {
                editListener.onSend(v, sku);
            }
        } else if (viewId == R.id.goods_send_offline) {
            if (editListener != null && sku != null) {
                editListener.onSend(v, sku);
            }
        } else if (viewId == R.id.goods_edit) {
            if (editListener != null && sku != null) {
                editListener.onEdit(v, sku);
            }
        } else if (viewId == R.id.goods_delete) {
            if (editListener != null && sku != null) {
                editListener.onDelete(v, sku);
            }
        }
    }


    public interface OnEditClickListener {
        void onSend(View clickView, Parcelable item);

        void onDelete(View clickView, Parcelable item);

        void onEdit(View clickView, Parcelable item);
    }
}
