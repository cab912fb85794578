/*
 * Builds one fixed-height row for a pending goods item: name, price tag, specification, quantity,
 * unit price and total. setGoodsSku fills every field from a GoodsSkuVO. Points goods are priced
 * through their PointsSkuVo, and other goods through the sale price helpers. A posted task then
 * limits the name's width so the name and tag fit together.
 */
package com.youzan.retail.sale.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.enums.PriceStatus;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.retail.sale.vo.PointsSkuVo;

public class SalePendingGoodsItemView extends LinearLayout {

    private TextView goodsNameView;
    private TextView tagView;
    private TextView specificationsView;
    private TextView amountView;
    private TextView unitPriceView;
    private TextView totalPriceView;

    public SalePendingGoodsItemView(final Context context) {
        super(context);
        initView(context);
    }

    /**
     * Sets the row to full width and dp_60 high, then inflates the child layout into this view.
     * The findViewById calls depend on that layout containing these ids.
     */
    private void initView(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dp_60)));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.gray_item_bg));
        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_20);
        setPadding(padding, 0, padding, 0);
        inflate(getContext(), R.layout.sale_pending_goods_item_layout, this);

        goodsNameView = (TextView) findViewById(R.id.tvGoodsName);
        tagView = (TextView) findViewById(R.id.tvGoodsTag);
        specificationsView = (TextView) findViewById(R.id.tvSpecifications);
        amountView = (TextView) findViewById(R.id.tvAmount);
        unitPriceView = (TextView) findViewById(R.id.tvUnitPrice);
        totalPriceView = (TextView) findViewById(R.id.tvTotalPrice);
    }

    public void setGoodsSku(@NonNull GoodsSkuVO vo) {
        goodsNameView.setText(vo.goodsName);
        // Only one tag is shown, checked in this order: bale price, member price, TLD price, then
        // points goods. When none applies, the tag text is cleared and the tag is hidden.
        if (vo.priceStatus == PriceStatus.BALE_PRICE) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(R.string.sale_tag_bale);
            tagView.setBackgroundResource(R.drawable.sale_tag_bale);
        } else if (vo.priceStatus == PriceStatus.MEMBER_PRICE) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(R.string.sale_tag_member);
            tagView.setBackgroundResource(R.drawable.sale_tag_member);
        } else if (vo.priceStatus == PriceStatus.TLD_PRICE) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(R.string.sale_tag_tld);
            tagView.setBackgroundResource(R.drawable.sale_tag_tld);
        } else if(vo.isPointsGoods()) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(R.string.sale_tag_points);
            tagView.setBackgroundResource(R.drawable.sale_tag_points);
        } else {
            tagView.setText("");
            tagView.setVisibility(View.GONE);
        }
        specificationsView.setText(vo.specifications);
        amountView.setText(String.format("x %s", AmountUtil.formatThousandthsLong(vo.amount)));
        // For points goods, vo.points must be non-null. The total passes vo.amount as the quantity
        // to formatPoints.
        if(vo.isPointsGoods()) {
            PointsSkuVo points = vo.points;
            unitPriceView.setText(String.format("￥%s", points.getPointsPriceText()));
            totalPriceView.setText(String.format("￥%s", points.formatPoints(vo.amount)));
        } else {
            unitPriceView.setText(String.format("￥%s", AmountUtil.formatAmountString(String.valueOf(vo.getSalePrice()))));
            totalPriceView.setText(String.format("￥%s", AmountUtil.formatAmountString(String.valueOf(vo.getSaleTotalPrice().longValue()))));
        }
        // Posted so the row's width and the tag's layout params can be read after the row has been
        // laid out.
        post(new Runnable() {
            @Override
            public void run() {
                float tagWidth = tagView.getPaint().measureText(tagView.getText().toString());
                // The tag's padding and margins count even when its text is empty and it is
                // hidden.
                tagWidth = tagView.getPaddingLeft() + tagView.getPaddingRight() + tagWidth;
                LinearLayout.LayoutParams tagLP = (LayoutParams) tagView.getLayoutParams();
                if(tagLP != null) {
                    tagWidth += tagLP.leftMargin + tagLP.rightMargin;
                }
                int padding = getPaddingLeft() + getPaddingRight();
                int shopContainerWidth = getWidth();
                // A width of 0 means the row has not been laid out yet, so an estimate is used
                // instead.
                if (shopContainerWidth == 0) {
                    // 尚未布局时按屏幕宽度估算
                    shopContainerWidth = (int) (0.67 * DensityUtil.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelOffset(R.dimen.dp_30) * 2);
                }
                // 商品名称区域占可用宽度的 6/17
                int itemWidth = (shopContainerWidth - padding) * 6 / 17;
                // For example, a width of 850 with 40 of padding gives 810 × 6 / 17 = 285 in
                // integer maths. With a tag of width 60, the name is limited to 225.
                goodsNameView.setMaxWidth((int) (itemWidth - tagWidth));
            }
        });
    }
}
