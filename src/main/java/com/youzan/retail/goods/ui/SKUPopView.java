/*
 * Builds an anchored popup that shows a SKU's price and its discounted price, each formatted with
 * the goods unit. The constructor stores the context and SKU and fills the content at once, so the
 * SKU and its goods must be present before construction. Callers then set an anchor view and call
 * show.
 */
package com.youzan.retail.goods.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.common.widget.PopDialog;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.utils.GoodsUtil;

public class SKUPopView extends PopDialog {
    private Context context;
    private SKU sku;

    public SKUPopView(Context context, SKU sku) {
        super(context);
        this.context = context;
        this.sku = sku;
        initView();
    }

    private void initView() {
        View content = View.inflate(context, R.layout.view_sku_pop, null);

        TextView goodsQuestionPrice = (TextView) content.findViewById(R.id.goods_question_price);
        TextView goodsQuestionDiscountPrice = (TextView) content.findViewById(R.id.goods_question_discount_price);

        String price = GoodsUtil.formatPriceWithUnit(sku.getPrice(), sku.getGoods().getUnit());
        goodsQuestionPrice.setText(context.getString(R.string.goods_price, price));

        // The discounted value comes from GoodsUtil.calculateDiscountedPrice applied to the whole
        // SKU, not from the price field alone.
        String discountPrice = GoodsUtil.formatPriceWithUnit(GoodsUtil.calculateDiscountedPrice(sku), sku.getGoods().getUnit());
        goodsQuestionDiscountPrice.setText(context.getString(R.string.goods_price_discount, discountPrice));

        setContent(content)
                .setTouchOutsideDismiss(false)
                .setPopMode(1)
                .setPopBackgroundColor(context.getResources().getColor(R.color.theme_base))
                .setShowAnimation(300, 0f, 1f)
                .setDismissAnimation(300, 1f, 0f);
    }
}
