/*
 * Explains the discounts on the current cart in separate sections: TLD-priced items, member-priced
 * items, bundle sales, member coupon, shop-wide rate or reduction, and rounding to zero. onCreate
 * splits the cart's expanded goods into the tld and member lists. onViewCreated then shows each
 * section only when it has content, summing item savings with sumSavings and listing items through
 * PromotionAdapter and ItemViewHolder. The order-level sections read their amounts from the
 * PromotionManager singleton. The close button posts a finish bundle routed back to the shopping
 * cart.
 */
package com.youzan.retail.sale.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.enums.PriceStatus;
import com.youzan.retail.sale.enums.PromotionType;
import com.youzan.retail.sale.logic.PromotionManager;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.utils.SaleVmUtils;
import com.youzan.retail.sale.vo.BaleGoodsVO;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.holder.AutoViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Nav
public class PromotionExplainFragment extends BaseFragment implements View.OnClickListener {

  // TLD 价格优惠
  private LinearLayout tldLayout;
  // TLD 优惠总额
  private TextView tldPriceView;
  private RecyclerView tldRecycler;

  // 捆绑销售
  private LinearLayout baleLayout;

  // 会员 降价
  private LinearLayout memberLayout;
  private TextView memberPriceView;
  private RecyclerView memberRecycler;


  // 会员优惠券
  private LinearLayout memberCouponLayout;
  private TextView memberCouponPriceView;

  // 店铺整单打折或减价
  private LinearLayout shopPromotionLayout;
  private TextView shopPromotionTitleView;
  private TextView shopPromotionPriceView;

  // 抹零
  private LinearLayout toZeroLayout;
  private TextView toZeroPriceView;

  /**
   * Filled once in onCreate and read in onViewCreated; both start empty, so an empty cart leaves
   * both sections hidden.
   */
  private List<GoodsSkuVO> tldGoods = new ArrayList<>();
  private List<GoodsSkuVO> memberGoods = new ArrayList<>();

  /**
   * Total saving across items: for each non-null item, the origin total price minus the actual
   * total price. The sum is kept exactly as a BigDecimal and rounded half-up to a long only at the
   * end. Example: savings of 120.4 and 30.2 sum to 150.6 and return 151, while a null or empty
   * list returns 0.
   */
  private long sumSavings(List<GoodsSkuVO> list) {
    if (list == null || list.isEmpty()) {
      return 0;
    }
    BigDecimal savings = new BigDecimal(0);
    for (GoodsSkuVO skuVO : list) {
      if (skuVO == null) {
        continue;
      }
      BigDecimal price = skuVO.getItemOriginTotalPrice();
      savings = savings.add(price.subtract(skuVO.getItemTotalPrice()));
    }
    return savings.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.sale_fra_promotion_explain;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.ivFinish) {
      // Uses the same finish bundle and cart route as PointsExchangeFragment uses when it closes.
      Bundle bundle = SaleVmUtils.createFinishBundle();
      bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
      setBundle(bundle);
      removeSelf();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 所有的商品 扩展开的
    List<GoodsSkuVO> allGoods = ShoppingCart.getInstance().getExpandedGoods();
    // An empty cart closes the fragment at once, and the partition loop runs only when there are
    // goods. Items with any other price status go into neither list.
    if (allGoods.isEmpty()) {
      removeSelf();
    } else {
      for (GoodsSkuVO skuVO : allGoods) {
        if (skuVO == null) {
          continue;
        }

        if (skuVO.priceStatus == PriceStatus.TLD_PRICE) {
          tldGoods.add(skuVO);
        } else if (skuVO.priceStatus == PriceStatus.MEMBER_PRICE) {
          memberGoods.add(skuVO);
        }
      }
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.ivFinish).setOnClickListener(this);

    tldLayout = (LinearLayout) view.findViewById(R.id.tld_promotion_layout);
    tldRecycler = (RecyclerView) view.findViewById(R.id.tldRc);
    tldPriceView = (TextView) view.findViewById(R.id.tld_promotion_price);

    // 有 降价 才显示出来
    if (tldGoods == null || tldGoods.isEmpty()) {
      tldLayout.setVisibility(View.GONE);
    } else {
      tldLayout.setVisibility(View.VISIBLE);
      // The section total is the rounded sum of the item savings, formatted as money.
      String totalSavings = AmountUtil.formatNumberString(sumSavings(tldGoods));
      tldPriceView.setText(getString(R.string.sale_money_format, totalSavings));
      tldRecycler.setAdapter(new PromotionAdapter(tldGoods));
      tldRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
      // Nested scrolling is turned off so the list moves with the outer page instead of scrolling
      // on its own.
      tldRecycler.setNestedScrollingEnabled(false);
    }

    memberLayout = (LinearLayout) view.findViewById(R.id.member_promotion_layout);
    memberRecycler = (RecyclerView) view.findViewById(R.id.memberRc);
    memberPriceView = (TextView) view.findViewById(R.id.member_promotion_price);

    if (memberGoods == null || memberGoods.isEmpty()) {
      memberLayout.setVisibility(View.GONE);
    } else {
      memberLayout.setVisibility(View.VISIBLE);
      String totalSavings = AmountUtil.formatNumberString(sumSavings(memberGoods));
      memberPriceView.setText(getString(R.string.sale_money_format, totalSavings));
      memberRecycler.setAdapter(new PromotionAdapter(memberGoods));
      memberRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
      memberRecycler.setNestedScrollingEnabled(false);
    }

    baleLayout = (LinearLayout) view.findViewById(R.id.bale_layout);

    List<BaleGoodsVO> baleGoods = ShoppingCart.getInstance().getBaleGoods();

    if (baleGoods == null || baleGoods.isEmpty()) {
      baleLayout.setVisibility(View.GONE);
    } else {
      baleLayout.setVisibility(View.VISIBLE);
      // Existing children are cleared first so that rebuilding the view does not add the bale rows
      // twice.
      baleLayout.removeAllViews();
      LayoutInflater inflater = getLayoutInflater();
      for (BaleGoodsVO baleGoodsVO : baleGoods) {
        if (baleGoodsVO == null) {
          continue;
        }
        // Each bundle gets its own inflated row with its own inner list; attachToRoot is false
        // because the row is added explicitly below.
        View itemView = inflater.inflate(R.layout.sale_explain_bale_item_layout, baleLayout, false);

        TextView titleView = (TextView) itemView.findViewById(R.id.bale_title);
        titleView.setText(String.format("（%s）", baleGoodsVO.getBale().getTitle()));

        TextView priceView = (TextView) itemView.findViewById(R.id.bale_promotion_price);
        // The bundle saving is its original total minus its sale price, taken as one figure rather
        // than summed per item.
        String totalSavings = AmountUtil.formatNumberString(baleGoodsVO.getOriginTotalPrice() - baleGoodsVO.getSalePrice());
        priceView.setText(getString(R.string.sale_money_format, totalSavings));

        List<GoodsSkuVO> goodsSkuVOList = baleGoodsVO.getGoods();

        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.baleRc);

        recyclerView.setAdapter(new PromotionAdapter(goodsSkuVOList));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        baleLayout.addView(itemView);
      }
    }

    PromotionManager promotionManager = PromotionManager.getInstance();

    // 会员优惠券
    memberCouponLayout = (LinearLayout) view.findViewById(R.id.member_coupon_layout);
    memberCouponPriceView = (TextView) view.findViewById(R.id.member_coupon_price);

    SalePromotionBO mConponPromotionBO = promotionManager.getPromotionByType(PromotionType.MEMBER_COUPON);
    // The coupon row needs the promotion to exist and to be flagged available.
    if (mConponPromotionBO == null || !mConponPromotionBO.isAvailable) {
      memberCouponLayout.setVisibility(View.GONE);
    } else {
      memberCouponLayout.setVisibility(View.VISIBLE);
      String price = AmountUtil.formatNumberString(mConponPromotionBO.promotionPrice);
      memberCouponPriceView.setText(getString(R.string.sale_money_format, price));
    }

    // 店铺降价 亦或者 打折
    shopPromotionLayout = (LinearLayout) view.findViewById(R.id.shop_promotion_layout);
    shopPromotionTitleView = (TextView) view.findViewById(R.id.shop_promotion_title);
    shopPromotionPriceView = (TextView) view.findViewById(R.id.shop_promotion_price);

    SalePromotionBO rateBO = promotionManager.getPromotionByType(PromotionType.SHOP_RATE);
    SalePromotionBO reduceBO = promotionManager.getPromotionByType(PromotionType.SHOP_REDUCE);

    if (rateBO == null && reduceBO == null) {
      shopPromotionLayout.setVisibility(View.GONE);
    } else {
      shopPromotionLayout.setVisibility(View.VISIBLE);
      // When both a rate and a reduction exist, only the rate is shown. Neither branch checks
      // isAvailable, unlike the coupon and zero rows.
      if (rateBO != null) {
        // 打折
        shopPromotionTitleView.setText(getString(R.string.sale_shop_rate));
        String price = AmountUtil.formatNumberString(rateBO.promotionPrice);
        shopPromotionPriceView.setText(getString(R.string.sale_money_format, price));
      } else {
        shopPromotionTitleView.setText(getString(R.string.sale_shop_discount));
        // 减价
        String price = AmountUtil.formatNumberString(reduceBO.promotionPrice);
        shopPromotionPriceView.setText(getString(R.string.sale_money_format, price));
      }
    }

    // 抹零
    toZeroLayout = (LinearLayout) view.findViewById(R.id.to_zero_promotion_layout);
    toZeroPriceView = (TextView) view.findViewById(R.id.to_zero_promotion_price);
    SalePromotionBO zeroBO = promotionManager.getPromotionByType(PromotionType.SHOP_TO_ZERO);
    if (zeroBO == null || !zeroBO.isAvailable) {
      toZeroLayout.setVisibility(View.GONE);
    } else {
      toZeroLayout.setVisibility(View.VISIBLE);
      String price = AmountUtil.formatNumberString(zeroBO.promotionPrice);
      toZeroPriceView.setText(getString(R.string.sale_money_format, price));
    }
  }

  /**
   * Adapter over a fixed goods list, shared by the TLD, member and bundle sections. Because it
   * uses the raw Adapter type, onBindViewHolder casts to ItemViewHolder; the cast holds because
   * onCreateViewHolder only ever creates that type.
   */
  private class PromotionAdapter extends RecyclerView.Adapter {

    private List<GoodsSkuVO> goods;
    private LayoutInflater inflater;

    public PromotionAdapter(List<GoodsSkuVO> goodsSkuVOList) {
      this.inflater = LayoutInflater.from(getContext());
      this.goods = goodsSkuVOList;
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
      return new ItemViewHolder(inflater.inflate(R.layout.sale_explain_item_layout, parent, false));
    }

    public void bindItemHolder(ItemViewHolder holder, int position) {
      holder.bindGoods(goods.get(position));
    }

    @Override
    public int getItemCount() {
      // A null list shows zero rows instead of failing.
      return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItemHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createItemHolder(parent, viewType);
    }
  }

  private class ItemViewHolder extends AutoViewHolder {

    public ItemViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * A null item returns early, so a recycled row keeps whatever it showed before.
     */
    public void bindGoods(GoodsSkuVO skuVO) {
      if (skuVO == null) {
        return;
      }
      getTextView(R.id.item_name).setText(skuVO.goodsName);
      getTextView(R.id.item_sku).setText(skuVO.specifications);
      // The quantity is stored in thousandths and is formatted back to units for display.
      getTextView(R.id.item_amount).setText(String.format("x %s", AmountUtil.formatThousandthsLong(skuVO.amount)));

      TextView costPriceView = getTextView(R.id.item_unit_price);
      TextView priceView = getTextView(R.id.item_sale_price);

      long unitPrice = skuVO.unitPrice;
      long salePrice = skuVO.getSalePrice();

      // The struck-through original price appears only when the unit price is above the sale
      // price. INVISIBLE rather than GONE keeps its space, so sale prices line up across rows.
      if (unitPrice <= salePrice) {
        costPriceView.setVisibility(View.INVISIBLE);
      } else {
        costPriceView.setVisibility(View.VISIBLE);
        // setFlags replaces all paint flags, so anti-aliasing is set again together with
        // strike-through. Visibility is set in both branches on every bind, so recycled rows are
        // reset.
        costPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        costPriceView.setText(getString(R.string.sale_money_format, AmountUtil.formatNumberString(unitPrice)));
      }
      String price = AmountUtil.formatNumberString(salePrice);
      priceView.setText(getString(R.string.sale_money_format, price));
    }
  }
}
