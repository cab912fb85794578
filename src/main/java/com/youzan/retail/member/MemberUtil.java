/*
 * Static helpers for member screens. They map coupon limit settings to a rule code and localized
 * text, read and rank card discount rights, build rights labels and summaries, order or filter
 * cards by availability, and format colors, image URLs and required-field markers. getCouponText
 * feeds getCouponRuleText, which switches on getCouponLimitType; getRightsSummary is built on
 * getRightsEntities; findLowestDiscountCard and isCardDiscountHigher both rely on getCardDiscount.
 * The only state is the color table, filled once in the static block.
 */
package com.youzan.retail.member;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.youzan.cashier.support.utils.AmountUtil;
import com.youzan.retail.member.bo.AssetInfoBO;
import com.youzan.retail.member.bo.CouponBO;
import com.youzan.retail.member.bo.MemberCardBO;
import com.youzan.retail.member.bo.MemberCardItemBO;
import com.youzan.retail.member.bo.MemberDetailBO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberUtil {

  /**
   * One displayed right: its label, and the numeric type used for sorting and for leaving
   * discounts out of the summary.
   */
  public static class RightsEntity {
    public String text;
    public int rightsType;
  }

  /**
   * Maps a card color code to a hex string; filled once in the static block and only read
   * afterwards.
   */
  private static Map<String, String> colorMap;

  static {
    colorMap = new HashMap<>();
    colorMap.put("Color010", "#63b359");
    colorMap.put("Color020", "#2c9f67");
    colorMap.put("Color030", "#509fc9");
    colorMap.put("Color040", "#5885cf");
    colorMap.put("Color050", "#9062c0");
    colorMap.put("Color060", "#d09a45");
    colorMap.put("Color070", "#e4b138");
    colorMap.put("Color080", "#ee903c");
    colorMap.put("Color081", "#f08500");
    colorMap.put("Color090", "#dd6549");
    colorMap.put("Color100", "#cc463d");
    colorMap.put("Color101", "#cf3e36");
  }

  // Returns the rule type used by getCouponRuleText: 1-7 for the limited rules, 8 for no limit.
  public static int getCouponLimitType(long couponLimitPrice, int isForbidPreference, int couponType) {
    // Example: isForbidPreference 1 with couponType 2 gives 3 for a limit of 500 and 7 for a limit
    // of 0. A couponType other than 1 or 2 reaches the final return 8 on either branch.
    if (isForbidPreference == 1) {
      if (couponType == 2) {
        return couponLimitPrice > 0
          ? 3
          : 7;
      }
      if (couponType == 1) {
        return couponLimitPrice > 0 ? 4
          : 6;
      }
    } else {
      if (couponType == 2) {
        return couponLimitPrice > 0 ? 2 :
          5;
      } else if (couponType == 1) {
        return couponLimitPrice > 0 ? 1 :
          8;
      }
    }
    return 8;
  }

  public static int getCardDiscount(MemberDetailBO.MemberCardsBO.MemberCardDetailBO card) {
    // 100 is returned when no usable discount right exists. Only the first available type-2 right
    // with a discount value counts, and card.card.rights must be non-null, which isCardValid
    // ensures for findLowestDiscountCard.
    int discount = 100;
    List<MemberCardBO.RightsBO> rights = card.card.rights;
    for (int i = 0; i < rights.size(); i++) {
      // rights type 2: discount
      if (rights.get(i).rightsType == 2
        && rights.get(i).isAvailable == 1 && rights.get(i).rightsValue != null
        && rights.get(i).rightsValue.discount != null) {
        discount = rights.get(i).rightsValue.discount.discount;
        break;
      }
    }
    return discount;
  }

  public static AssetInfoBO setAssetBalance(AssetInfoBO bo, Long balanceValue) {
    // A null bo is replaced by a new one; either way the balance is overwritten, null included.
    if (bo == null) {
      bo = new AssetInfoBO();
    }
    bo.balanceValue = balanceValue;
    return bo;
  }

  public static boolean isCardAvailable(MemberDetailBO.MemberCardsBO.MemberCardDetailBO card) {
    return card != null && card.card != null && card.isAvailable == 1;
  }

  private static boolean hasRights(MemberDetailBO.MemberCardsBO.MemberCardDetailBO card) {
    return card != null && card.card != null && card.card.rights != null
      && card.card.rights.size() > 0;
  }

  private static boolean isCardValid(MemberDetailBO.MemberCardsBO.MemberCardDetailBO card) {
    return isCardAvailable(card) && hasRights(card);
  }

  public static MemberDetailBO.MemberCardsBO.MemberCardDetailBO findLowestDiscountCard(
    List<MemberDetailBO.MemberCardsBO.MemberCardDetailBO> memberCardsBO) {
    // Starts above any real discount so the first valid card always wins. Example: valid cards at
    // 95, 85 and 85 return the first 85 card, because only a strictly smaller value replaces the
    // pick; a valid card without a discount right counts as 100. Null or empty input, or no valid
    // card, returns null.
    int lowestDiscount = 10000;
    MemberDetailBO.MemberCardsBO.MemberCardDetailBO lowestDiscountCard = null;
    if (memberCardsBO != null && memberCardsBO.size() > 0) {
      for (MemberDetailBO.MemberCardsBO.MemberCardDetailBO card : memberCardsBO) {
        if (!isCardValid(card)) {
          continue;
        }
        final int discount = getCardDiscount(card);
        if ((discount < lowestDiscount)) {
          lowestDiscount = discount;
          lowestDiscountCard = card;
        }
      }
    }
    return lowestDiscountCard;
  }

  public static String getCouponRuleText(Context context, long couponLimitPrice,
    int isForbidPreference, int couponType) {

    String ruleText = "";
    // Limits are in cents and go through AmountUtil.centsToYuan before formatting; codes 1 to 4
    // carry the threshold, 5 to 7 use fixed text, and 8 or any other code gives the no-limit text.
    switch (getCouponLimitType(couponLimitPrice, isForbidPreference, couponType)) {
      case 1:
        ruleText = String.format(context.getString(R.string.member_coupon_at_least_format),
          AmountUtil.centsToYuan(String.valueOf(couponLimitPrice)));
        break;
      case 5:
        ruleText = context.getString(R.string.member_coupon_part_goods_format);
        break;
      case 6:
        ruleText = context.getString(R.string.member_coupon_origin_price_format);
        break;
      case 2:
        ruleText =
          String.format(context.getString(R.string.member_coupon_at_least_part_goods_format),
            AmountUtil.centsToYuan(String.valueOf(couponLimitPrice)));
        break;
      case 3:
        ruleText = String.format(
          context.getString(R.string.member_coupon_at_least_origin_price_and_part_goods_format),
          AmountUtil.centsToYuan(String.valueOf(couponLimitPrice)));
        break;
      case 4:
        ruleText =
          String.format(context.getString(R.string.member_coupon_at_least_origin_price_format),
            AmountUtil.centsToYuan(String.valueOf(couponLimitPrice)));
        break;
      case 7:
        ruleText = context.getString(R.string.member_coupon_origin_price_and_part_goods_format);
        break;
      case 8:
      default:
        ruleText = context.getString(R.string.member_coupon_no_limit);
    }

    return ruleText;
  }

  public static String getCouponText(Context context, CouponBO coupon) {
    // Maps coupon fields onto the rule inputs: atLeast is the limit and offlineRangeType the
    // coupon type.
    return MemberUtil.getCouponRuleText(context, coupon.atLeast, coupon.isForbidPreference,
      coupon.offlineRangeType);
  }

  public static String getRightsSummary(Context context, MemberCardBO card) {
    // Example: entities of types 1, 2 and 4 give the type 1 and type 4 texts joined by a single
    // "|"; with none left, the result is an empty string.
    StringBuilder sb = new StringBuilder();
    List<RightsEntity> entities = getRightsEntities(context, card);
    List<RightsEntity> validRightEntity = new ArrayList<>();
    for (int i = 0; i < entities.size(); i++) {
      // discount rights (type 2) are left out of the summary
      if (entities.get(i).rightsType != 2) {
        validRightEntity.add(entities.get(i));
      }
    }

    for (int i = 0; i < validRightEntity.size(); i++) {
      if (validRightEntity.size() - 1 == i) {
        sb.append(validRightEntity.get(i).text);
      } else {
        sb.append(validRightEntity.get(i).text).append("|");
      }
    }
    return sb.toString();
  }

  // Rights types: 1 free postage, 2 discount, 3 coupons, 4 points.
  public static List<RightsEntity> getRightsEntities(Context context, MemberCardBO card) {
    List<RightsEntity> rightsText = new ArrayList<>();
    // A null card or null rights list yields an empty list rather than null.
    if (card == null || card.rights == null) {
      return rightsText;
    }
    for (int i = 0; i < card.rights.size(); i++) {
      final MemberCardBO.RightsBO rightsBO = card.rights.get(i);
      if (rightsBO == null) {
        continue;
      }
      if (rightsBO.rightsType == 2) {
        String discountStr = context.getString(R.string.member_detail_rights_discount_format);
        if (rightsBO.isAvailable == 1 && rightsBO.rightsValue != null
          && rightsBO.rightsValue.discount != null) {
          RightsEntity entity = new RightsEntity();
          // The stored int is divided by 10 for display, so 85 becomes 8.5.
          final float discount = rightsBO.rightsValue.discount.discount / 10.0F;
          entity.text = String.format(discountStr, String.valueOf(discount));
          entity.rightsType = rightsBO.rightsType;
          rightsText.add(entity);
        }
      } else if (rightsBO.rightsType == 3) {
        String couponStr = context.getString(R.string.member_detail_rights_present_coupons_format);
        if (rightsBO.isAvailable == 1 && rightsBO.rightsValue != null
          && rightsBO.rightsValue.coupon != null && rightsBO.rightsValue.coupon.size() > 0) {
          int num = 0;
          // Sums num over every coupon entry, so two entries of 2 and 3 show 5.
          for (int j = 0; j < rightsBO.rightsValue.coupon.size(); j++) {
            num += rightsBO.rightsValue.coupon.get(j).num;
          }
          RightsEntity entity = new RightsEntity();
          entity.text = String.format(couponStr, String.valueOf(num));
          entity.rightsType = rightsBO.rightsType;
          rightsText.add(entity);
        }
      } else if (rightsBO.rightsType == 4) {
        String pointStr = context.getString(R.string.member_card_rights_present_memberpoint);
        if (rightsBO.isAvailable == 1 && rightsBO.rightsValue != null
          && rightsBO.rightsValue.points != null) {
          RightsEntity entity = new RightsEntity();
          entity.text = String.format(pointStr, String.valueOf(rightsBO.rightsValue.points.points));
          entity.rightsType = rightsBO.rightsType;
          rightsText.add(entity);
        }
      } else if (rightsBO.rightsType == 1) {
        if (rightsBO.isAvailable == 1) {
          RightsEntity entity = new RightsEntity();
          entity.text = context.getString(R.string.member_card_rights_pinkage);
          entity.rightsType = rightsBO.rightsType;
          rightsText.add(entity);
        }
      }
    }

    // Unavailable rights and unknown types were already skipped. Collections.sort is stable, so
    // entities of the same type keep their input order.
    Collections.sort(rightsText, new Comparator<RightsEntity>() {
      @Override
      public int compare(RightsEntity o1, RightsEntity o2) {
        return o1.rightsType - o2.rightsType;
      }
    });
    return rightsText;
  }

  public static List<MemberCardBO> sortAvailableFirst(List<MemberCardBO> items) {
    // Null input returns null. isAvailable 1 cards come first and 0 cards after, each in input
    // order, and cards with any other value are dropped.
    List<MemberCardBO> sortedRslt = null;
    if (items != null) {
      sortedRslt = new ArrayList<>();
      final List<MemberCardBO> unavailableCards = new ArrayList<>();
      for (MemberCardBO card : items) {
        if (card.isAvailable == 0) {
          unavailableCards.add(card);
        } else if (card.isAvailable == 1) {
          sortedRslt.add(card);
        }
      }
      sortedRslt.addAll(unavailableCards);
    }
    return sortedRslt;
  }

  public static List<MemberCardBO> filterAvailableCards(List<MemberCardBO> items) {
    // Null input returns null; only cards with isAvailable 1 are kept, in input order.
    List<MemberCardBO> filteredCards = null;
    if (items != null) {
      filteredCards = new ArrayList<>();
      for (MemberCardBO card : items) {
        if (card.isAvailable == 1) {
          filteredCards.add(card);
        }
      }
    }
    return filteredCards;
  }

  public static String replaceIfNotEmpty(String content, String from, String to) {
    // Null or empty content gives "" rather than null.
    return TextUtils.isEmpty(content) ? "" : content.replace(from, to);
  }

  public static boolean isCardDiscountHigher(@Nullable MemberDetailBO.MemberCardsBO.MemberCardDetailBO detailCard,
    @NonNull MemberCardItemBO itemCard) {
    // True when there is no detail card, or when the item card is enabled, has a discount, and the
    // detail card's discount is larger. Example: detail 95 against item 90 is true, and 85 against
    // 90 is false.
    return detailCard == null || (!itemCard.isDisable && itemCard.discount != null
      && getCardDiscount(detailCard) > itemCard.discount);
  }

  public static String getColorHex(String colorSuit) {
    // An unknown code returns null because HashMap.get finds no entry.
    return colorMap.get(colorSuit);
  }

  public static String toFullImageUrl(String avatarUrl) {
    // Prefixes the http scheme and image host unless the string already contains that host; null
    // or empty values are returned unchanged.
    if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.contains("img.cdn.example")) {
      StringBuilder fullUrl = new StringBuilder();
      fullUrl.append("http://").append("img.cdn.example").append(avatarUrl);
      avatarUrl = fullUrl.toString();
    }
    return avatarUrl;
  }

  public static SpannableString markWithAsterisk(String content) {
    StringBuilder sb = new StringBuilder();
    sb.append(content).append("*");
    String charSequence = sb.toString();
    SpannableString contentSp = new SpannableString(charSequence);
    // Only the appended asterisk is colored. SPAN_EXCLUSIVE_INCLUSIVE makes text later inserted
    // right after it take the same color.
    contentSp.setSpan(new ForegroundColorSpan(Color.parseColor("#EE9900")),
      charSequence.length() - 1, charSequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    return contentSp;
  }
}
