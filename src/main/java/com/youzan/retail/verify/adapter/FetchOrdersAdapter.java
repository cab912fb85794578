/*
 * Binds each order line of a pickup order to a VerifySkuView: image, title, optional spec text,
 * and quantity and price filled through string format resources. One verified flag covers the
 * whole adapter. It gives every row either the greyed style with the verified mark or the normal
 * colors.
 */
package com.youzan.retail.verify.adapter;

import android.text.TextUtils;
import android.view.View;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.view.VerifySkuView;
import com.youzan.retail.verify.vo.VerifyDetailVO;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

/**
 * 提货单sku列表
 */

public class FetchOrdersAdapter extends QuickAdapter<VerifyDetailVO.TradeBean.OrdersBean> {
    private boolean verified;

    public FetchOrdersAdapter() {
        super(R.layout.item_fetch_orders);
    }

    @Override
    public void onBindItem(AutoViewHolder holder, int position, VerifyDetailVO.TradeBean.OrdersBean sku) {
        VerifySkuView skuView = holder.getView(R.id.verify_sku_view);
        skuView.getSkuImg().setImageUrl(sku.picPath);
        skuView.getSkuNameTv().setText(sku.title);
        // The spec line is hidden when skuPropertiesName is null or empty and shown again
        // otherwise, since a recycled view may carry the other state.
        if (TextUtils.isEmpty(sku.skuPropertiesName)) {
            skuView.getSkuIdTv().setVisibility(View.GONE);
        } else {
            skuView.getSkuIdTv().setVisibility(View.VISIBLE);
            skuView.getSkuIdTv().setText(sku.skuPropertiesName);
        }

        skuView.getSkuNumTv().setText(String.format(BaseApp.get().getString(R.string.number_format), sku.num));
        skuView.getSkuPriceTv().setText(String.format(BaseApp.get().getString(R.string.price_format), sku.price));

        // Both branches set the mark's visibility and all four text colors, because a recycled row
        // keeps whatever its last bind gave it.
        if (verified) {
            skuView.getVerifiedImgView().setVisibility(View.VISIBLE);
            skuView.getSkuNameTv().setTextColor(BaseApp.get().getResources().getColor(R.color.item_verified_text));
            skuView.getSkuIdTv().setTextColor(BaseApp.get().getResources().getColor(R.color.item_verified_text));
            skuView.getSkuPriceTv().setTextColor(BaseApp.get().getResources().getColor(R.color.item_verified_text));
            skuView.getSkuNumTv().setTextColor(BaseApp.get().getResources().getColor(R.color.item_verified_text));
        } else {
            skuView.getVerifiedImgView().setVisibility(View.GONE);
            skuView.getSkuNameTv().setTextColor(BaseApp.get().getResources().getColor(R.color.text_normal));
            skuView.getSkuIdTv().setTextColor(BaseApp.get().getResources().getColor(R.color.text_tip));
            skuView.getSkuPriceTv().setTextColor(BaseApp.get().getResources().getColor(R.color.text_tip));
            skuView.getSkuNumTv().setTextColor(BaseApp.get().getResources().getColor(R.color.scarlet));
        }
    }

    /**
     * Only stores the flag; rows already on screen keep their look until they are bound again.
     */
    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean getVerified() {
        return verified;
    }
}
