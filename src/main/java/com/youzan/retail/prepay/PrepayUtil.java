/*
 * Static helpers for prepay rules and rights. They sum coupon counts, build a discount/points
 * label whose numbers are enlarged with size spans, and filter rule lists in place. They also map
 * card and coupon status codes to display text, and guard deep RuleDetailBO paths. Every has*
 * check begins with isDataValid and null-checks each level before the next dereference; the
 * getters read a nested value only after their matching has* check passes.
 */
package com.youzan.retail.prepay;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.prepay.bo.RightsBO;
import com.youzan.retail.prepay.bo.RuleDetailBO;
import com.youzan.retail.prepay.bo.RuleListBO;

import java.util.ArrayList;
import java.util.List;

public class PrepayUtil {

    /**
     * Null or empty input yields 0; otherwise the number of every entry is added, e.g. entries of
     * 2 and 3 give 5. Entries must be non-null.
     */
    public static int totalCouponNumber(List<RuleDetailBO.DataEntity.ExtraEntity.CouponEntityX.ExtraValueEntity.CouponEntity> rules) {
        int number = 0;
        if (rules != null) {
            for (RuleDetailBO.DataEntity.ExtraEntity.CouponEntityX.ExtraValueEntity.CouponEntity rule : rules) {
                number += rule.number;
            }
        }
        return number;
    }

    /**
     * With no rights object, the plain no-discount text is returned without any spans.
     */
    public static SpannableString buildRightsDesc(Context context, RightsBO rightsBO) {
        return rightsBO != null ? formatDiscountAndPoints(context, rightsBO.discount, rightsBO.points)
                : new SpannableString(context.getString(R.string.prepay_no_discount));
    }

    /**
     * Builds the text left to right and records where each numeric part starts and how long it is,
     * so spans can later enlarge just those characters.
     */
    public static SpannableString formatDiscountAndPoints(Context context, Long discount, Long points) {
        StringBuilder builder = new StringBuilder();

        int discountStart = 0;
        int discountLength = 0;
        // Both null and -1 mean no discount, which shows the no-discount text instead.
        if (discount != null && -1 != discount) {
            discountStart = builder.length();
            // The Long goes through its decimal string to an Integer, so the discount must fit in
            // int range or parsing throws.
            String discountString = StringUtil.formatDiscount(Integer.valueOf(String.valueOf(discount)));
            // discountStart is 0 here, so the large span covers the first discountLength
            // characters of the formatted discount text.
            builder.append(String.format(context.getString(R.string.discount_format), discountString));
            discountLength = discountString.length();
        } else {
            builder.append(context.getString(R.string.prepay_no_discount));
        }

        int pointsStart = -1;
        int pointsLength = 0;
        // Null or zero points add nothing, so the text may hold only the discount part.
        if (points != null && 0 != points) {
            String pointsString = String.valueOf(points);

            // The slash appears only when a discount value was shown; after the no-discount text,
            // the points follow directly.
            if (0 != discountLength) {
                builder.append('/');
            }
            // Recorded after the slash, so for points 200 following a discount, the span starts
            // just past "/" and covers 3 characters.
            pointsStart = builder.length();
            pointsLength = pointsString.length();
            builder.append(String.format(context.getString(R.string.prepay_points_format), pointsString));
        }

        String result = builder.toString();
        SpannableString spannableString = new SpannableString(result);
        if (0 != discountLength) {
            // Discount digits are drawn at 32dp, converted to pixels for this context.
            spannableString.setSpan(
                    new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 32.0)),
                    discountStart, discountStart + discountLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        if (0 != pointsLength && pointsStart != -1) {
            // Points digits get a smaller 14dp span.
            spannableString.setSpan(
                    new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 14.0)),
                    pointsStart, pointsStart + pointsLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        return spannableString;
    }

    // 过滤无效的规则
    public static RuleListBO filterValidRules(RuleListBO ruleListBO) {
        // Keeps only rules whose isValid is exactly 1. The list is cleared and refilled in place,
        // so the argument is mutated, and anyone holding the same data list sees the filtered
        // rules. Null data is returned untouched.
        List<RuleListBO.DataEntity> rules = new ArrayList<>();
        if (ruleListBO.data != null) {
            for (RuleListBO.DataEntity rule : ruleListBO.data) {
                if (rule.isValid == 1) {
                    rules.add(rule);
                }
            }
            ruleListBO.data.clear();
            ruleListBO.data.addAll(rules);
        }
        return ruleListBO;
    }

    /**
     * Null and 1 give an empty label; -1, 0 and 2 map to the deleted, disabled and overdue
     * strings; any other code shows "-".
     */
    public static String cardStatusText(Context context, Integer status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case -1:
                return context.getString(R.string.prepay_card_status_delete);

            case 0:
                return context.getString(R.string.prepay_card_status_disable);

            case 1:
                return "";

            case 2:
                return context.getString(R.string.prepay_card_status_overdue);

            default:
                return "-";
        }
    }

    /**
     * Here any non-zero isValid counts as valid, a looser test than the == 1 used by
     * filterValidRules.
     */
    public static boolean isDataValid(RuleDetailBO ruleDetailBO) {
        return ruleDetailBO != null && ruleDetailBO.data != null && ruleDetailBO.data.isValid != 0;
    }

    /**
     * Coupon codes differ from card codes: 4 is disabled, 2 is out of stock, 3 is overdue, and 0
     * falls through to "-".
     */
    public static String couponStatusText(Context context, Integer status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case -1:
                return context.getString(R.string.prepay_coupon_status_delete);

            case 4:
                return context.getString(R.string.prepay_coupon_status_disable);

            case 1:
                return "";

            case 2:
                return context.getString(R.string.prepay_coupon_status_no_stock);

            case 3:
                return context.getString(R.string.prepay_coupon_status_overdue);

            default:
                return "-";
        }
    }

    /**
     * Also requires the card rights entry to be valid and its card list to be non-empty.
     */
    public static boolean hasCardRights(RuleDetailBO ruleDetailBO) {
        return isDataValid(ruleDetailBO)
                && ruleDetailBO.data.extra != null
                && ruleDetailBO.data.extra.card != null && ruleDetailBO.data.extra.card.isValid != 0
                && ruleDetailBO.data.extra.card.extraValue != null
                && ruleDetailBO.data.extra.card.extraValue.card != null && ruleDetailBO.data.extra.card.extraValue.card.size() > 0;
    }

    /**
     * Returns 0 when points are absent. Since hasPoints requires the inner value to be non-null,
     * this never returns null.
     */
    public static Long getPointsValue(RuleDetailBO ruleDetailBO) {
        return hasPoints(ruleDetailBO) ? ruleDetailBO.data.extra.points.extraValue.points.points : Long.valueOf(0L);
    }

    public static boolean hasPoints(RuleDetailBO ruleDetailBO) {
        return isDataValid(ruleDetailBO)
                && ruleDetailBO.data.extra != null
                && ruleDetailBO.data.extra.points != null && ruleDetailBO.data.extra.points.isValid != 0
                && ruleDetailBO.data.extra.points.extraValue != null
                && ruleDetailBO.data.extra.points.extraValue.points != null && ruleDetailBO.data.extra.points.extraValue.points.points != null;
    }

    /**
     * Unlike getPointsValue, this returns null when there are no coupon rights, and it may also
     * return a null total when rights exist.
     */
    public static Integer getTotalCouponNum(RuleDetailBO ruleDetailBO) {
        return hasCoupon(ruleDetailBO) ? ruleDetailBO.data.extra.coupon.extraValue.totalCouponNum : null;
    }

    /**
     * Requires a non-empty coupon list, but does not check totalCouponNum itself.
     */
    public static boolean hasCoupon(RuleDetailBO ruleDetailBO) {
        return isDataValid(ruleDetailBO)
                && ruleDetailBO.data.extra != null
                && ruleDetailBO.data.extra.coupon != null && ruleDetailBO.data.extra.coupon.isValid != 0
                && ruleDetailBO.data.extra.coupon.extraValue != null
                && ruleDetailBO.data.extra.coupon.extraValue.coupon != null && ruleDetailBO.data.extra.coupon.extraValue.coupon.size() > 0;
    }
}
