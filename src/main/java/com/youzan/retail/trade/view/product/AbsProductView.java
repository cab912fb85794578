/*
 * Base for product row views: a subclass supplies only a layout id, which the constructor inflates
 * into this vertical LinearLayout. setProduct then writes a ProductViewBO's title, hint, unit
 * price, count or weight, and total into the views found by fixed ids. The price tip view is
 * optional in the layout and is shown only when one of the product's promotions has type 11.
 */
package com.youzan.retail.trade.view.product;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.ProductViewBO;

/**
 * 展示商品的view
 */

public abstract class AbsProductView extends LinearLayout {
    private TextView nameView;
    private TextView skuView;
    private TextView priceView;
    /**
     * Null when the subclass layout has no product_price_tip view, because findViewById then
     * returns null; setProduct checks this before using it.
     */
    @Nullable
    private TextView priceTipView;
    private TextView countView;
    private TextView totalView;

    private Context context;

    public AbsProductView(Context context) {
        super(context);

        this.context = context;

        // Runs from the constructor, so getViewRes is called before any subclass field initializer
        // has run; an override must return a constant rather than read its own instance fields.
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);

        // Inflating with this as the root attaches the layout to this view and returns this, so
        // the lookups below search only this row's children.
        View root = View.inflate(context, getViewRes(), this);

        nameView = root.findViewById(R.id.product_name);
        skuView = root.findViewById(R.id.product_sku);
        priceView = root.findViewById(R.id.product_price);
        priceTipView = root.findViewById(R.id.product_price_tip);
        countView = root.findViewById(R.id.product_count);
        totalView = root.findViewById(R.id.product_total);
    }

    /**
     * Returns false for a null product or a null or empty promotion list; otherwise scans the list
     * and stops at the first entry of type 11. For example, types [3, 11] give true on the second
     * entry.
     */
    private boolean hasLimitPromotion(ProductViewBO productViewBO) {
        if (productViewBO == null || productViewBO.promotionInfos == null || productViewBO.promotionInfos.size() <= 0) {
            return false;
        }

        //判断是否有限购的优惠（类型 11）
        for (int i = 0; i < productViewBO.promotionInfos.size(); i++) {
            if (11 == productViewBO.promotionInfos.get(i).type) {
                return true;
            }
        }

        return false;
    }

    /**
     * 布局文件中的id需严格地和以下保持一致
     * product_name
     * product_sku
     * product_price
     * product_price_tip
     * product_count
     * product_total
     *
     * @return view的layout id
     */
    protected abstract int getViewRes();

    /**
     * Both amounts go through String.valueOf before AmountUtil.formatAmountString. The count shows
     * the formatted weight for weight products and the plain amount otherwise, so an amount of 3
     * is passed as "3" into number_format.
     */
    public void setProduct(ProductViewBO productViewBO) {
        nameView.setText(productViewBO.productTitle);

        skuView.setText(productViewBO.productHint);

        //单价
        priceView.setText(String.format(getResources().getString(R.string.price_format), AmountUtil.formatAmountString(String.valueOf(productViewBO.productPriceSingle))));

        //数量
        countView.setText(String.format(getResources().getString(R.string.number_format),
                productViewBO.isWeightProduct() ?
                        AmountUtil.formatThousandthsOrZero(productViewBO.productWeight) : String.valueOf(productViewBO.productAmount)));

        //总价
        totalView.setText(String.format(getResources().getString(R.string.price_format), AmountUtil.formatAmountString(String.valueOf(productViewBO.productPriceTotal))));

        // Layouts without the tip view skip the promotion check entirely.
        if (priceTipView != null) {
            if (hasLimitPromotion(productViewBO)) {
                priceTipView.setVisibility(VISIBLE);
                priceTipView.setText(R.string.promotion_limit);
            } else {
                // GONE rather than INVISIBLE, so a row that showed the tip on an earlier
                // setProduct call gives its space back.
                priceTipView.setVisibility(GONE);
            }
        }

    }

}
