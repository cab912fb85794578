/*
 * Holds one sellable SKU line of a sale and computes its prices: product data, a quantity in
 * thousandths of a unit, and optional limited-time, member-card and points promotions.
 * getItemTotalPrice picks one of four calculators according to which of tld and memberCard are
 * present. Those calculators also write priceStatus and the member card's promotionPrice and
 * isAvailable, and getSalePrice and toJson later read that state, so a total should be computed
 * before them. Member prices come from getMemberPrice, which caches per-card discounts loaded from
 * the member price DAO. Instances are built from server JSON, copied shallowly, passed through
 * Parcels and serialized back to JSON for orders.
 */
package com.youzan.retail.sale.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.database.po.Bale;
import com.youzan.retail.common.database.po.MemberPrice;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.bo.SaleTldBO;
import com.youzan.retail.sale.enums.PriceStatus;
import com.youzan.retail.sale.enums.PricingStrategy;
import com.youzan.retail.sale.enums.ProductType;
import com.youzan.retail.sale.enums.TldQuotaType;
import com.youzan.retail.sale.http.dto.CardDiscountDTO;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 商品VO,目前含售价、会员价、限时打等几个状态
 */
@SuppressWarnings("WeakerAccess")
@Keep
public class GoodsSkuVO implements Parcelable {
  /**
   * Log tag used by every error and info log in this class.
   */
  private final static String TAG = GoodsSkuVO.class.getSimpleName();


  public long goodsId;
  public long skuId;
  public String skuNo;
  public String categoryId;   // 分类id
  public int soldStatus;
  public int stockNum;
  public int isDisplay;
  public String skuInfo;
  public String goodsName;
  public String specifications;
  public String unit;
  /**
   * WEIGH or PIECE decides how amount is written by toJson and toGoodsJson.
   */
  public PricingStrategy pricingStrategy;
  public ProductType productType = ProductType.GENERAL;
  public long unitPrice;

  /**
   * Quantity in thousandths of a unit: createNoCodeGoods uses 1000 for one piece and toJson
   * divides by 1000 for piece goods, while weighed goods send the value unchanged as weight.
   */
  public int amount;
  public String picUrl;

  // 人工实时状态
  public SaleTldBO tld;
  /**
   * Set only through setFirstAddTime; it is parcelled and copied but takes no part in any price
   * calculation here.
   */
  private long firstAddTime;
  /**
   * Pricing writes promotionPrice, isAvailable and desc on this object, so it carries the computed
   * member discount into its promotion JSON.
   */
  @Nullable
  public SalePromotionBO memberCard;
  /**
   * Written as a side effect by the price calculators and getMemberPrice, and read by getSalePrice
   * and calculateMemberCardPrice, so it reflects the last pricing call.
   */
  public PriceStatus priceStatus;
  public PointsSkuVo points;
  /**
   * Filled lazily by getMemberPrice from the member price DAO; null means not yet loaded or the
   * load failed, so the lookup runs again on the next call. Not parcelled.
   */
  private List<CardDiscountDTO> cardDiscountList;//所有可用会员卡信息

  //条码组合商品
  public Bale bale;
  //商品是否参与会员折扣
  public boolean joinLevelDiscount = false;

  /**
   * Reads fields in exactly the order writeToParcel writes them; a field added to one must go at
   * the same position in the other. bale, cardDiscountList and joinLevelDiscount are not in the
   * parcel, so an unparcelled instance has them at null, null and false.
   */
  protected GoodsSkuVO(Parcel in) {
    goodsId = in.readLong();
    skuId = in.readLong();
    skuNo = in.readString();
    categoryId = in.readString();
    soldStatus = in.readInt();
    stockNum = in.readInt();
    isDisplay = in.readInt();
    goodsName = in.readString();
    specifications = in.readString();
    skuInfo = in.readString();
    unit = in.readString();
    int tmpProductType = in.readInt();
    // Enums travel as ordinals with -1 for null, so both sides need the same enum declaration
    // order; an ordinal outside the enum throws ArrayIndexOutOfBoundsException.
    this.productType = tmpProductType == -1 ? null : ProductType.values()[tmpProductType];
    int tmpPricingStrategy = in.readInt();
    this.pricingStrategy = tmpPricingStrategy == -1 ? null : PricingStrategy.values()[tmpPricingStrategy];
    unitPrice = in.readLong();
    amount = in.readInt();
    picUrl = in.readString();
    tld = in.readParcelable(SaleTldBO.class.getClassLoader());
    firstAddTime = in.readLong();
    memberCard = in.readParcelable(SalePromotionBO.class.getClassLoader());
    int tmpPriceStatus = in.readInt();
    this.priceStatus = tmpPriceStatus == -1 ? null : PriceStatus.values()[tmpPriceStatus];
    this.points = in.readParcelable(PointsSkuVo.class.getClassLoader());
  }

  /**
   * Prices the whole line when a member card applies and no limited-time activity does.
   */
  private BigDecimal calculateMemberCardPrice() {
    BigDecimal itemTotalPrice ;
    if (memberCard == null) {

      itemTotalPrice = calculateOriginalPrice();

    } else {
      // getMemberPrice runs first because it sets priceStatus when the unit price is non-zero, and
      // the check below reads that status to learn whether any member price applied.
      long memberPrice = getMemberPrice();
      if (priceStatus == PriceStatus.ORIGINAL_PRICE) { // 不优惠
        itemTotalPrice = calculateOriginalPrice();
      } else {
        // Records the per-unit saving on the card so its promotion JSON carries it; for example,
        // unit price 1000 and member price 900 give promotionPrice 100.
        memberCard.promotionPrice = unitPrice - memberPrice;
        memberCard.isAvailable = true;
        // Example: amount 2500 (2.5 units) at member price 900 gives 2250, left unrounded until
        // checkMinValue.
        itemTotalPrice = new BigDecimal(AmountUtil.thousandthsToString(amount)).multiply(new BigDecimal(memberPrice));
      }
    }
    return itemTotalPrice;
  }

  private BigDecimal calculateOriginalPrice() {
    // Quantity in units times the unit price; any fractional result stays until checkMinValue
    // rounds it.
    return new BigDecimal(AmountUtil.thousandthsToString(amount)).multiply(new BigDecimal(unitPrice));
  }

  /**
   * 限时价 + 会员价
   */
  private BigDecimal calculateTldAndMemberCardPrice() {
    BigDecimal itemTotalPrice;
    if (memberCard == null) {
      itemTotalPrice = calculateOriginalPrice();
    } else {
      // Chooses between the limited-time price and the member price, and ties go to the member
      // price because the test is <=. Under NO_LIMIT and LIMIT_STRONG the cheaper price covers the
      // whole quantity.
      TldQuotaType type = tld.quotaType;

      long memberPrice = getMemberPrice();
      if (type == TldQuotaType.NO_LIMIT || type == TldQuotaType.LIMIT_STRONG) {
        if (memberPrice <= tld.discountedPrice) {
          priceStatus = PriceStatus.MEMBER_PRICE;
          memberCard.promotionPrice = unitPrice - memberPrice;
          memberCard.isAvailable = true;
        } else {
          priceStatus = PriceStatus.TLD_PRICE;
          memberPrice = tld.discountedPrice;
        }
        // 优惠价 * 售卖数量
        String totalPrice = AmountUtil.thousandthsToString(amount);
        itemTotalPrice = new BigDecimal(totalPrice).multiply(new BigDecimal(memberPrice));
      } else {
        // For other quota types only the quota is sold at the limited-time price. Example: quota 2
        // with getQuotaAmount 2000, amount 3000, tld price 80 and member price 90 give 2 × 80 + 1
        // × 90 = 250 with status TLD_AND_MEMBER_PRICE. A member price of 70 would instead price
        // all 3 units at 70.
        int tldQuotaAmount = tld.getQuotaAmount();
        if (amount > tldQuotaAmount) {//如果超过限购数量，则剩余部分享受会员价
          if (memberPrice <= tld.discountedPrice) {
            priceStatus = PriceStatus.MEMBER_PRICE;
            memberCard.promotionPrice = unitPrice - memberPrice;
            memberCard.isAvailable = true;
            itemTotalPrice = new BigDecimal(AmountUtil.thousandthsToString(amount)).multiply(new BigDecimal(memberPrice));
          } else {
            priceStatus = PriceStatus.TLD_AND_MEMBER_PRICE;
            // The quota part multiplies tld.quota directly as a unit count, and the remainder
            // converts amount minus getQuotaAmount from thousandths.
            itemTotalPrice = new BigDecimal(String.valueOf(tld.quota)).multiply(new BigDecimal(tld.discountedPrice));
            String remainAmount = AmountUtil.thousandthsToString(amount - tldQuotaAmount);
            itemTotalPrice = itemTotalPrice.add(new BigDecimal(remainAmount).multiply(new BigDecimal(memberPrice)));
          }
        } else {
          // Within the quota the whole quantity takes whichever of the two prices is lower, as in
          // the unlimited case.
          if (memberPrice <= tld.discountedPrice) {
            priceStatus = PriceStatus.MEMBER_PRICE;
            memberCard.promotionPrice = unitPrice - memberPrice;
            memberCard.isAvailable = true;
          } else {
            priceStatus = PriceStatus.TLD_PRICE;
            memberPrice = tld.discountedPrice;
          }
          itemTotalPrice = new BigDecimal(AmountUtil.thousandthsToString(amount)).multiply(new BigDecimal(memberPrice));
        }
      }

    }
    return itemTotalPrice;
  }

  /**
   * 限时价
   */
  private BigDecimal calculateTldPrice() {
    BigDecimal itemTotalPrice;
    // 限时优惠
    if (tld == null) {
      itemTotalPrice = calculateOriginalPrice();
    } else {
      // 有限时活动
      TldQuotaType type = tld.quotaType;
      // NO_LIMIT and LIMIT_STRONG sell the whole quantity at the limited-time price whatever the
      // quota.
      if (type == TldQuotaType.NO_LIMIT || type == TldQuotaType.LIMIT_STRONG) {
        priceStatus = PriceStatus.TLD_PRICE;
        itemTotalPrice = new BigDecimal(AmountUtil.thousandthsToString(amount)).multiply(new BigDecimal(tld.discountedPrice));
      } else {
        int tldQuotaAmount = tld.getQuotaAmount();

        // Beyond the quota, the quota units take the limited-time price and the rest the unit
        // price. For example, quota 1 with getQuotaAmount 1000, amount 3000, tld price 80 and unit
        // price 100 give 80 + 2 × 100 = 280.
        if (amount > tld.getQuotaAmount()) {// 数量大于门槛,则按照门槛价格算 之后的按照原价
          priceStatus = PriceStatus.TLD_AND_ORIGINAL_PRICE;
          itemTotalPrice = new BigDecimal(String.valueOf(tld.quota)).multiply(new BigDecimal(tld.discountedPrice));
          String remainAmount = AmountUtil.thousandthsToString(amount - tldQuotaAmount);
          itemTotalPrice = itemTotalPrice.add(new BigDecimal(remainAmount).multiply(new BigDecimal(unitPrice)));
        } else {// 数量不超过门槛,按照限时价
          priceStatus = PriceStatus.TLD_PRICE;
          itemTotalPrice = new BigDecimal(AmountUtil.thousandthsToString(amount)).multiply(new BigDecimal(tld.discountedPrice));
        }

      }
    }
    return itemTotalPrice;
  }

  /**
   * check 最小值，除非商品本身为 0
   */
  private BigDecimal checkMinValue(BigDecimal price) {
    BigDecimal result = price;
    // A non-zero total below 1 is raised to 1, then the result is rounded half up to a whole
    // number: 0.4 becomes 1, 12.5 becomes 13 and 0 stays 0. Both tests use floatValue.
    if (result.floatValue() != 0f && result.floatValue() < 1) {
      result = new BigDecimal(1);
    }

    return result.setScale(0, BigDecimal.ROUND_HALF_UP);
  }

  /**
   * Empty constructor used by the factories and copy; productType starts as GENERAL and
   * joinLevelDiscount as false.
   */
  public GoodsSkuVO() {
  }

  /**
   * Shallow copy that shares the tld, memberCard, points, bale and cardDiscountList objects, so
   * pricing on the copy that writes memberCard.promotionPrice or isAvailable also changes the
   * original's card. Returns null for null input.
   */
  public static GoodsSkuVO copy(GoodsSkuVO vo) {
    if (vo == null) {
      return null;
    }
    final GoodsSkuVO goodsCartVO = new GoodsSkuVO();
    goodsCartVO.goodsId = vo.goodsId;
    goodsCartVO.skuId = vo.skuId;
    goodsCartVO.skuNo = vo.skuNo;
    goodsCartVO.categoryId = vo.categoryId;
    goodsCartVO.soldStatus = vo.soldStatus;
    goodsCartVO.stockNum = vo.stockNum;
    goodsCartVO.isDisplay = vo.isDisplay;
    goodsCartVO.skuInfo = vo.skuInfo;
    goodsCartVO.goodsName = vo.goodsName;
    goodsCartVO.specifications = vo.specifications;
    goodsCartVO.unit = vo.unit;
    goodsCartVO.pricingStrategy = vo.pricingStrategy;
    goodsCartVO.productType = vo.productType;
    goodsCartVO.unitPrice = vo.unitPrice;
    goodsCartVO.picUrl = vo.picUrl;
    goodsCartVO.amount = vo.amount;
    goodsCartVO.tld = vo.tld;
    goodsCartVO.firstAddTime = vo.firstAddTime;
    goodsCartVO.memberCard = vo.memberCard;
    goodsCartVO.priceStatus = vo.priceStatus;
    goodsCartVO.points = vo.points;
    goodsCartVO.cardDiscountList = vo.cardDiscountList;
    goodsCartVO.bale = vo.bale;
    goodsCartVO.joinLevelDiscount = vo.joinLevelDiscount;
    return goodsCartVO;
  }

  /**
   * 给未知条形码创建一个 Goods
   * @param price
   */
  public static GoodsSkuVO createNoCodeGoods(long price) {
    // Builds a price-only line for goods without a barcode: one piece (amount 1000) at the given
    // price, at original price status and open to level discount. toJson leaves out its IDs
    // because the type is NO_CODE.
    GoodsSkuVO vo = new GoodsSkuVO();
    vo.goodsName = "直接付款";
    vo.unitPrice = price;
    vo.productType = ProductType.NO_CODE;
    vo.pricingStrategy = PricingStrategy.PIECE;
    vo.amount = 1000;
    vo.priceStatus = PriceStatus.ORIGINAL_PRICE;
    vo.joinLevelDiscount = true;
    return vo;
  }

  /**
   * Returns null for empty or malformed JSON; parse errors are logged, not thrown.
   */
  public static GoodsSkuVO fromJson(String json) {
    GoodsSkuVO goodsSkuVO = null;
    if (!TextUtils.isEmpty(json)) {
      try {
        JSONObject resultObj = new JSONObject(json);
        goodsSkuVO = fromJsonObject(resultObj);
      } catch (JSONException e) {
        Log.e(TAG, e.getMessage(), e);
      }
    }
    return goodsSkuVO;
  }

  /**
   * Maps server goods JSON onto a new VO. Missing keys fall back to the opt defaults (0 or an
   * empty string), and categoryId stays null when there is no category object.
   */
  private static GoodsSkuVO fromJsonObject(JSONObject resultObj) throws JSONException {

    if (resultObj == null) {
      return null;
    }

    GoodsSkuVO goodsSkuVO = new GoodsSkuVO();

    goodsSkuVO.goodsId = resultObj.optLong("goodsId");
    goodsSkuVO.skuId = resultObj.optLong("skuId");
    goodsSkuVO.skuNo = resultObj.optString("skuNo");
    JSONObject category = resultObj.optJSONObject("category");
    if (category != null) {
      goodsSkuVO.categoryId = category.optString("categoryId");
    }
    goodsSkuVO.soldStatus = resultObj.optInt("soldStatus");
    goodsSkuVO.goodsName = resultObj.optString("title");
    goodsSkuVO.unit = resultObj.optString("unit");
    goodsSkuVO.unitPrice = resultObj.optLong("price");

    goodsSkuVO.amount = resultObj.optInt("amount");
    String picture = resultObj.optString("picture");

    if (!TextUtils.isEmpty(picture)) {
      // picture holds a JSON array as a string, and only the first element's url is kept. A
      // malformed string throws JSONException to the caller, where fromJson or fromPointJson log
      // it and return null.
      JSONArray array = new JSONArray(picture);
      if (array.length() >= 1) {
        goodsSkuVO.picUrl = array.optJSONObject(0).optString("url");
      }
    }
    goodsSkuVO.productType = ProductType.GENERAL;
    // Any pricingStrategy value other than WEIGH's, including a missing one, becomes PIECE.
    goodsSkuVO.pricingStrategy = resultObj.optInt("pricingStrategy") == PricingStrategy.WEIGH.getStrategyValue() ? PricingStrategy.WEIGH : PricingStrategy.PIECE;
    goodsSkuVO.tld = SaleTldBO.fromJson(resultObj.optJSONObject("timeLimitedActivity"));
    // Any non-zero value turns level discount on; a missing key gives 0 and so false.
    goodsSkuVO.joinLevelDiscount = resultObj.optInt("joinLevelDiscount", 0) != 0;
    goodsSkuVO.specifications = resultObj.optString("spec");
    return goodsSkuVO;

  }


  /**
   * Points-goods JSON nests the goods under the goods key and keeps the points data at the top
   * level. Returns null when the goods object is missing or parsing fails.
   */
  public static GoodsSkuVO fromPointJson(String json) {
    GoodsSkuVO goodsSkuVO = null;
    if (!TextUtils.isEmpty(json)) {
      try {
        JSONObject resultObj = new JSONObject(json);
        JSONObject goodsSkuObject = resultObj.optJSONObject("goods");
        goodsSkuVO = fromJsonObject(goodsSkuObject);
        if (goodsSkuVO != null) {
          goodsSkuVO.points = PointsSkuVo.fromJson(resultObj);
        }

      } catch (JSONException e) {
        Log.e(TAG, e.getMessage(), e);
      }
    }
    return goodsSkuVO;

  }

  /**
   * Neither promotion gives the original price with status ORIGINAL_PRICE. Only tld goes to
   * calculateTldPrice, only memberCard goes to calculateMemberCardPrice, and both go to
   * calculateTldAndMemberCardPrice.
   */
  private BigDecimal getItemTotalPriceInner() {
    BigDecimal itemTotalPrice;
    if (tld == null && memberCard == null) {
      // 普通商品
      priceStatus = PriceStatus.ORIGINAL_PRICE;
      itemTotalPrice = calculateOriginalPrice();
    } else if (tld != null && memberCard == null) {
      // 限时
      itemTotalPrice = calculateTldPrice();
    } else if (tld == null && memberCard != null) {
      itemTotalPrice = calculateMemberCardPrice();
    } else {
      itemTotalPrice = calculateTldAndMemberCardPrice();

    }
    return itemTotalPrice;
  }

  /**
   * 获取会员价
   */
  private long getMemberPrice() {
    // Returns a per-unit member price and sets priceStatus on the way. A zero unit price or a
    // missing member card returns unitPrice and leaves priceStatus as it was.
    if (unitPrice != 0 && memberCard != null) { // 单价为 0 时不优惠
      if (cardDiscountList == null) {
        try {
          MemberPrice memberPrice = BaseApp.get().getSession().getMemberPriceDao().load(goodsId);
          if (memberPrice != null) {
            cardDiscountList = CardDiscountDTO.createFromJsonArray(memberPrice.getCardDiscountDesc());
          }
        } catch (Exception e) {
          cardDiscountList = null;
          Log.e(TAG, e.getMessage(), e);
        }

      }
      // 验证定制会员价
      if (cardDiscountList != null) {
        for (CardDiscountDTO card : cardDiscountList) {
          if (card != null && String.valueOf(card.cardId).equalsIgnoreCase(memberCard.extra)) {
            Log.i(TAG, "use customer member price " + card.toString());
            // desc is overwritten on a card match even when the price below is then rejected.
            memberCard.desc = BaseApp.get().getString(R.string.sale_member_discount_price);
            long memberPrice = card.getCardPrice(unitPrice);

            if (memberPrice > 0 && memberPrice < unitPrice) {
              priceStatus = PriceStatus.MEMBER_PRICE;
              return memberPrice;
            }
          }
        }
      }


      // Goods outside level discount keep the unit price and reset the status to ORIGINAL_PRICE.
      if (!joinLevelDiscount) {
        Log.i(TAG, "use unitPrice. joinLevelDiscount = false");
        priceStatus = PriceStatus.ORIGINAL_PRICE;
        return unitPrice;
      }

      Log.i(TAG, "use member discount");
      // memberCard.value is applied to the unit price through AmountUtil.percentOf, and a result
      // of 0 or less is raised to 1, so a discounted item never becomes free.
      long memberPrice = AmountUtil.percentOf(memberCard.value, unitPrice);
      memberPrice = memberPrice <= 0 ? 1 : memberPrice;
      priceStatus = PriceStatus.MEMBER_PRICE;
      return memberPrice;
    }
    return unitPrice;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Must mirror the read order of the Parcel constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.goodsId);
    dest.writeLong(this.skuId);
    dest.writeString(this.skuNo);
    dest.writeString(this.categoryId);
    dest.writeInt(this.soldStatus);
    dest.writeInt(this.stockNum);
    dest.writeInt(this.isDisplay);
    dest.writeString(this.goodsName);
    dest.writeString(this.specifications);
    dest.writeString(this.skuInfo);
    dest.writeString(this.unit);
    dest.writeInt(this.productType == null ? -1 : this.productType.ordinal());
    dest.writeInt(this.pricingStrategy == null ? -1 : this.pricingStrategy.ordinal());
    dest.writeLong(this.unitPrice);
    dest.writeInt(this.amount);
    dest.writeString(this.picUrl);
    dest.writeParcelable(this.tld, flags);
    dest.writeLong(this.firstAddTime);
    dest.writeParcelable(this.memberCard, flags);
    dest.writeInt(this.priceStatus == null ? -1 : this.priceStatus.ordinal());
    dest.writeParcelable(this.points, flags);
  }

  public long getFirstAddTime() {
    return firstAddTime;
  }

  /**
   * 商品原价总价
   */
  public BigDecimal getItemOriginTotalPrice() {
    // The original total ignores every promotion but goes through the same minimum and rounding as
    // getItemTotalPrice, so toJson can subtract the two.
    return checkMinValue(calculateOriginalPrice());
  }

  /**
   * 商品总价
   */
  public BigDecimal getItemTotalPrice() {
    // Recomputing the promoted total also refreshes priceStatus and the member card fields.
    return checkMinValue(getItemTotalPriceInner());
  }

  /**
   * 商品实际售价，促销活动等
   */
  public long getSalePrice() {
    // Points goods use points.remainPrice. Otherwise the member price is used only when
    // priceStatus is already MEMBER_PRICE and the limited-time price only under TLD_PRICE, so
    // mixed statuses such as TLD_AND_MEMBER_PRICE fall back to the unit price.
    long salePrice = unitPrice;
    if (isPointsGoods()) {
      salePrice = points.remainPrice;
    } else {
      if (priceStatus == PriceStatus.MEMBER_PRICE) {
        salePrice = getMemberPrice();
      } else if (tld != null && priceStatus == PriceStatus.TLD_PRICE) {
        salePrice = tld.discountedPrice;
      }
    }
    return salePrice;
  }

  /**
   * 商品售卖总价
   */
  public BigDecimal getSaleTotalPrice() {
    // Unrounded product of quantity and getSalePrice, without the minimum that checkMinValue
    // applies.
    return new BigDecimal(AmountUtil.thousandthsToString(amount)).multiply(new BigDecimal(getSalePrice()));
  }

  public int getUnitAmount() {
    // Whole units, rounded down: amount 2500 gives 2.
    return new BigDecimal(amount).divide(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_FLOOR).intValue();
  }

  @Override
  public int hashCode() {
    // Hash and equality use only goodsId and skuId, so lines of the same SKU with different
    // quantities or promotions are equal.
    int result = (int) (goodsId ^ (goodsId >>> 32));
    result = 31 * result + (int) (skuId ^ (skuId >>> 32));
    return result;
  }

  public boolean isPointsGoods() {
    return points != null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    GoodsSkuVO goodsSkuVO = (GoodsSkuVO) o;

    return goodsId == goodsSkuVO.goodsId && skuId == goodsSkuVO.skuId;

  }

  public void setFirstAddTime(long firstAddTime) {
    this.firstAddTime = firstAddTime;
  }

  /**
   * Writes the same keys that fromJsonObject reads, so the result can be parsed back; weighed
   * goods store amount 1.0. Returns an empty string on JSONException.
   */
  public String toGoodsJson() {
    try {
      JSONObject goodsObj = new JSONObject();
      goodsObj.put("goodsId", this.goodsId);
      goodsObj.put("skuId", this.skuId);
      goodsObj.put("skuNo", this.skuNo);
      JSONObject category = new JSONObject();
      category.put("categoryId", this.categoryId);
      goodsObj.put("category", category);
      goodsObj.put("soldStatus", this.soldStatus);
      goodsObj.put("title", this.goodsName);
      goodsObj.put("unit", this.unit);
      goodsObj.put("amount", this.pricingStrategy == PricingStrategy.WEIGH
          ? 1.0
          : AmountUtil.thousandthsIntToFloat(this.amount));
      goodsObj.put("price", this.unitPrice);
      goodsObj.put("pricingStrategy", this.pricingStrategy.getStrategyValue());
      if (this.tld != null) {
        JSONObject tldObj = new JSONObject();
        tldObj.put("activityId", this.tld.activityId);
        tldObj.put("activityName", this.tld.activityName);
        tldObj.put("discountedPrice", this.tld.discountedPrice);
        tldObj.put("quota", this.tld.quota);
        tldObj.put("quotaType", this.tld.quotaType);
        goodsObj.put("timeLimitedActivity", tldObj);
      }
      return goodsObj.toString();

    } catch (JSONException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return "";
  }


  @Nullable
  public JSONObject toJson() {
    // Builds the order item JSON and returns null if any put fails.
    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject();
      //无码商品的直接付款没有 productSkuId、goodsId、skuNo
      if (productType != ProductType.NO_CODE) {
        jsonObject.put("productSkuId", skuId);
        jsonObject.put("goodsId", goodsId);
        jsonObject.put("skuNo", skuNo);
      }

      // Weighed goods send the raw thousandths as weight, and piece goods send whole units by
      // integer division, so 2500 becomes 2.
      if (pricingStrategy == PricingStrategy.WEIGH) {
        jsonObject.put("weight", amount);
        jsonObject.put("unit", unit);
      } else {
        jsonObject.put("amount", amount / 1000);
      }

      if (productType != null) {
        jsonObject.put("productType", productType.getProductTypeValue());
      }

      if (pricingStrategy != null) {
        jsonObject.put("pricingStrategy", pricingStrategy.getStrategyValue());
      }

      jsonObject.put("productName", goodsName);
      jsonObject.put("picUrl", picUrl);
      jsonObject.put("specifications", specifications);
      jsonObject.put("originPrice", unitPrice);
      // getSalePrice reads the priceStatus left by earlier pricing calls, while getItemTotalPrice
      // below computes it again.
      jsonObject.put("salePrice", getSalePrice());

      long originAmount = getItemOriginTotalPrice().longValue();
      jsonObject.put("originAmount", originAmount);
      // promotionAmount is the rounded original total minus the rounded promoted total; for
      // example, 2000 and 1800 give 200.
      jsonObject.put("promotionAmount", originAmount - getItemTotalPrice().longValue());

      if (tld == null && memberCard == null) { //普通商品
        //积分商品增加分数信息
        if (isPointsGoods()) {

          JSONArray assetsArray = new JSONArray();
          JSONObject potninsObj = new JSONObject();
          potninsObj.put("assetType", 5);
          potninsObj.put("assetTotalAmount", points.getPointsPriceTotal(amount).longValue());
          assetsArray.put(potninsObj);
          jsonObject.put("assets", assetsArray);

          JSONObject potninsPromotion = SalePromotionBO.createPointsPromotion(this);

          JSONArray promotionArray = new JSONArray();
          promotionArray.put(potninsPromotion);
          jsonObject.put("promotionInfos", promotionArray);
        }

      } else {
        JSONArray promotionArray = new JSONArray();

        // tld.toPromotion may return null, in which case only the member card promotion is sent.
        if (tld != null) {
          SalePromotionBO tldPromotion = tld.toPromotion(this);
          if (tldPromotion != null) {
            promotionArray.put(tldPromotion.toJson());
          }

        }

        if (memberCard != null) {
          promotionArray.put(memberCard.toJson());
        }

        jsonObject.put("promotionInfos", promotionArray);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      jsonObject = null;
    }
    return jsonObject;
  }

  public String toLog() {
    // Debug string with the name and IDs, followed by the points debug text for points goods.
    return "{"
        + "goodsName = " + goodsName
        + "goodsId = " + goodsId
        + ", skuId = " + skuId
        + "} "
        + (points == null ? "" : points.toDebugString());
  }

  public static class UnitPriceComparator implements Comparator<GoodsSkuVO> {

    /**
     * Orders by unit price from high to low: 500 against 300 gives -1, so the dearer item sorts
     * first.
     */
    public int compareUnitPrice(GoodsSkuVO goods1, GoodsSkuVO goods2) {
      int result = 0;
      if (goods1.unitPrice == goods2.unitPrice) {
        result = 0;
      } else if (goods1.unitPrice - goods2.unitPrice > 0) {
        result = -1;
      } else {
        result = 1;
      }
      return result;
    }

    @Override
    public int compare(GoodsSkuVO goods1, GoodsSkuVO goods2) {
      return compareUnitPrice(goods1, goods2);
    }
  }

  /**
   * Parcelable factory that rebuilds instances through the Parcel constructor.
   */
  public static final Creator<GoodsSkuVO> CREATOR = new Creator<GoodsSkuVO>() {
    @Override
    public GoodsSkuVO createFromParcel(Parcel in) {
      return new GoodsSkuVO(in);
    }

    @Override
    public GoodsSkuVO[] newArray(int size) {
      return new GoodsSkuVO[size];
    }
  };
}
