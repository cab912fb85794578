/*
 * Builds a member session from one JSON payload. It creates a SaleMemberBo from userInfo and
 * assetInfoBO, takes a card discount from either levelCard or memberCardBO, and reads a coupon
 * from couponBO. The card parsers run after parseMember because they write memberType, cardNo and
 * level fields into the member object it returns. fromScanner reuses the coupon parser on a bare
 * scanned coupon object. Parse failures are logged and yield null rather than being thrown.
 */
package com.youzan.retail.sale.bo;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.enums.CouponType;
import com.youzan.retail.sale.enums.MemberType;
import com.youzan.retail.sale.enums.PromotionType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SaleMemberInfoBO {

    private static final String TAG = SaleMemberInfoBO.class.getSimpleName();
    /**
     * Null when the payload has no userInfo object.
     */
    public SaleMemberBo member;
    /** 由会员卡生成的折扣优惠 */
    public SalePromotionBO memberCard;
    /** 会员优惠券 */
    public SalePromotionBO memberCoupon;

    /**
     * Returns null for an empty string or for any exception thrown while parsing, including
     * runtime ones from the card parsers. ret is assigned only after every step succeeds, so a
     * partly filled object is never returned.
     */
    public static SaleMemberInfoBO from(String paramJson) {
        SaleMemberInfoBO ret = null;
        if (!TextUtils.isEmpty(paramJson)) {
            try {
                JSONObject json = new JSONObject(paramJson);
                SaleMemberInfoBO bo = new SaleMemberInfoBO();
                bo.member = parseMember(json);

                // The mere presence of the levelCard key picks the level card branch and skips
                // memberCardBO. If that key holds a non-object value, memberCard ends up null.
                if (json.has("levelCard")) {
                    //零售会员等级会员卡
                    bo.memberCard = parseLevelCard(json, bo.member);
                } else {
                    //商品会员卡
                    bo.memberCard = parseMemberCard(json, bo.member);
                }
                bo.memberCoupon = parseMemberCoupon(json);

                ret = bo;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return ret;
    }

    /**
     * Unlike from, this method catches only JSON syntax errors. The result is null for empty
     * input, bad JSON, or a coupon type that is neither REDUCE nor RATE.
     */
    public static SalePromotionBO fromScanner(String paramJson) {
        SalePromotionBO ret = null;
        if (!TextUtils.isEmpty(paramJson)) {
            JSONObject json;
            try {
                json = new JSONObject(paramJson);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
                return ret;
            }
            ret = parseCouponInner(json);
        }

        return ret;
    }

    /** 注意：json_couponBO 和扫描器里的 coupon——json 模型格式是一样的 */
    @Nullable
    private static SalePromotionBO parseCouponInner(@Nullable JSONObject json_couponBO) {
        SalePromotionBO ret = null;
        if (json_couponBO != null) {
            ret = new SalePromotionBO();
            ret.id = String.valueOf(json_couponBO.optInt("id"));
            // A missing preferential_type defaults to REDUCE, and the check below maps an explicit
            // 0 to REDUCE as well. For example, an object without the key takes the REDUCE branch
            // and reads its value field.
            int preferentialType = json_couponBO.optInt("preferential_type", CouponType.REDUCE.getValue());
            if (preferentialType == 0) {
                preferentialType = CouponType.REDUCE.getValue();
            }
            if (preferentialType == CouponType.REDUCE.getValue()) {
                // For REDUCE, value is an amount shown as a minus-yen string through AmountUtil,
                // and extra records the coupon type as text.
                ret.value = json_couponBO.optInt("value");
                ret.desc = "-\u00a5" + AmountUtil.formatAmountString(String.valueOf(ret.value));
                ret.extra = String.valueOf(preferentialType);
            } else if (preferentialType == CouponType.RATE.getValue()) {
                // For RATE, the discount field becomes value and is rendered through the shared
                // rate format string.
                ret.value = json_couponBO.optInt("discount");
                ret.desc = String.format(BaseApp.get().getString(R.string.sale_shop_coupon_rate_format), StringUtil.formatRate(ret.value));
                ret.extra = String.valueOf(preferentialType);
            } else {
                // Any other type discards the whole coupon, so callers see null just as they would
                // for missing input.
                Log.e(TAG, "unknown preferentialType " + preferentialType);
                return null;
            }
            ret.name = json_couponBO.optString("name");
            ret.ownerId = json_couponBO.optLong("buyer_id");
            ret.type = PromotionType.MEMBER_COUPON;
            ret.atLeast = json_couponBO.optLong("at_least");
            // Only an is_forbid_preference of exactly 1 sets the flag; a missing key or any other
            // number leaves it false.
            ret.isOnlyOriginCanUse = json_couponBO.optInt("is_forbid_preference") == 1;
            // Non-object entries are skipped. When the array is absent or empty, partGoodsIds
            // stays null rather than becoming an empty list.
            JSONArray goodsArr = json_couponBO.optJSONArray("offline_range_value");
            if (goodsArr != null && goodsArr.length() != 0) {
                int length = goodsArr.length();
                ArrayList<RangeValueBO> list = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    JSONObject obj = goodsArr.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    RangeValueBO bo = new RangeValueBO();
                    bo.id = obj.optInt("id");
                    bo.name = obj.optString("name");
                    list.add(bo);
                }
                ret.partGoodsIds = list;
            }
        }
        return ret;
    }

    private static SalePromotionBO parseLevelCard(JSONObject json, SaleMemberBo member) {
        SalePromotionBO card = null;
        if (json != null) {
            JSONObject levelCard = json.optJSONObject("levelCard");
            if (levelCard != null) {
                if (member != null) {
                    // The member is updated in place: a level card member gets the level fields
                    // and an empty cardNo.
                    member.memberType = MemberType.LEVEL_CARD;
                    member.level = levelCard.optLong("level");
                    member.levelGroup = levelCard.optLong("levelGroup");
                    member.cardNo = "";
                }
                // A missing discount reads as -1, and any negative value becomes 100. For example,
                // an absent discount gives a value of 100, while 85 stays 85.
                int discount = levelCard.optInt("discount", -1);
                discount = discount >= 0 ? discount : 100;
                card = new SalePromotionBO();
                // The promotion id for a level card is the levelId string, whereas rights cards
                // use the card number.
                card.id = levelCard.optString("levelId");
                card.name = levelCard.optString("name");
                card.type = PromotionType.MEMBER_CARD;
                card.value = discount;
                card.desc = String.format(BaseApp.get().getString(R.string.sale_shop_coupon_rate_format), StringUtil.formatRate(card.value));
            }
        }
        return card;
    }

    /**
     * Returns null when userInfo is missing. assetInfoBO is optional, and when it is absent the
     * stored balance and points stay at 0.
     */
    private static SaleMemberBo parseMember(JSONObject json) {
        SaleMemberBo member = null;
        if (json != null) {
            JSONObject userInfo = json.optJSONObject("userInfo");
            if (userInfo != null) {
                member = new SaleMemberBo();
                member.id = userInfo.optLong("id");
                member.buyId = userInfo.optLong("buyer_id");
                member.name = userInfo.optString("name");
                member.mobile = userInfo.optString("mobile");

                JSONObject assetInfo = json.optJSONObject("assetInfoBO");
                if (assetInfo != null) {
                    member.storedBalance = assetInfo.optLong("stored_balance_value");
                    member.currentPoints = assetInfo.optLong("current_points");
                }
            }
        }
        return member;
    }

    @Nullable
    private static SalePromotionBO parseMemberCard(JSONObject json, SaleMemberBo member) {
        SalePromotionBO ret = null;
        if (json != null) {
            JSONObject memberCardBO = json.optJSONObject("memberCardBO");
            if (memberCardBO != null) {
                JSONObject tp_card = memberCardBO.optJSONObject("tp_card");
                if (tp_card != null) {
                    JSONArray rightsList = tp_card.optJSONArray("rights");
                    if (rightsList != null) {
                        String cardNo = memberCardBO.optString("card_no");
                        String cardId = String.valueOf(tp_card.optLong("id"));
                        String name = tp_card.optString("name");
                        boolean isAvailable = tp_card.optInt("is_available") == 1;
                        if (member != null) {
                            member.memberType = MemberType.RIGHTS_CARD;
                            member.cardNo = cardNo;
                        }
                        // Discount starts at 100 and is replaced by the first right whose
                        // rights_type is 2, and only when the card is available. For example,
                        // rights of types 1 then 2 with a discount of 90 give 90; with
                        // is_available not equal to 1, no right qualifies and 100 is kept.
                        int discount = 100;
                        for (int i = 0, size = rightsList.length(); i < size; i++) {
                            JSONObject rights = rightsList.optJSONObject(i);
                            boolean isDiscount = rights != null && isAvailable && rights.optInt("rights_type") == 2;
                            if (isDiscount) {
                                JSONObject rights_value = rights.optJSONObject("rights_value");
                                discount = rights_value.optJSONObject("discount").optInt("discount");
                                break;
                            }
                        }
                        ret = new SalePromotionBO();
                        // The promotion id holds the card number and extra holds the tp_card id.
                        ret.id = cardNo;
                        ret.extra = cardId;
                        ret.name = name;
                        ret.type = PromotionType.MEMBER_CARD;
                        ret.value = discount;
                        ret.desc = String.format(BaseApp.get().getString(R.string.sale_shop_coupon_rate_format), StringUtil.formatRate(ret.value));
                    }
                }
            }
        }
        return ret;
    }

    private static SalePromotionBO parseMemberCoupon(JSONObject json) {
        // couponBO goes through the same parser as scanned coupons, so both share the same
        // defaults and the same null results.
        return json == null ? null : parseCouponInner(json.optJSONObject("couponBO"));
    }

}
