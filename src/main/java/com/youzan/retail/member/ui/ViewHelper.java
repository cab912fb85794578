/*
 * Fills member widgets from business objects through static bind methods, and every card binding
 * renders discount and points rights through formatDiscountAndPoints. Plain cards and a member's
 * own card share bindMemberCardWithValidity. It uses a silver theme and picks the validity text
 * from the term timestamps it receives, while card items use a golden theme and always show
 * permanent validity. Callers pass -1 for a missing discount and 0 for missing points so the
 * formatter drops that part, and an empty result shows a no-rights message instead.
 */
package com.youzan.retail.member.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.widget.member.CouponView;
import com.youzan.retail.common.widget.member.MemberCardView;
import com.youzan.retail.common.widget.member.theme.MemberCardGoldenTheme;
import com.youzan.retail.common.widget.member.theme.MemberCardSilverTheme;
import com.youzan.retail.member.MemberConstants;
import com.youzan.retail.member.MemberUtil;
import com.youzan.retail.member.R;
import com.youzan.retail.member.bo.CouponBO;
import com.youzan.retail.member.bo.MemberCardBO;
import com.youzan.retail.member.bo.MemberCardItemBO;
import com.youzan.retail.member.bo.MemberDetailBO;

public class ViewHelper {

    /**
     * 折扣和积分
     *
     * @param points   积分
     * @param discount 折扣
     * @return 折扣  积分
     */
    public static SpannableString formatDiscountAndPoints(Context context, /*Nullable*/Long discount,
            /*Nullable*/Long points) {
        // Builds the discount part first, then the points part, and records where each number sits
        // so size spans can be applied once the whole string exists; a part whose length stays 0
        // gets no span.
        int discountLength = 0;
        int start = -1;
        int pointsLength = 0;
        final StringBuilder stringBuilder = new StringBuilder();
        // Only 0 to 99 counts as a discount, so null and the -1 that callers pass both skip this
        // part; the range also lets the Long pass through a String into an Integer without
        // overflow.
        if (discount != null && discount < 100 && discount >= 0) {
            String discountStr = StringUtil.formatDiscount(Integer.valueOf(String.valueOf(discount)));
            stringBuilder.append(String.format(context.getString(R.string.discount_format), discountStr));
            // discountLength is the digit length of the formatted discount, so the 32dp span below covers
            // only the digits at the start; this assumes the format string puts the value first.
            discountLength = discountStr.length();
        }
        // Null and 0 both mean no points; a negative value is still shown.
        if (points != null && points != 0) {
            String integralStr = String.valueOf(points);
            if (discountLength != 0) {
                stringBuilder.append('/');
            }
            pointsLength = integralStr.length();
            // start is taken before the formatted points text is appended, so it marks where that
            // text begins; the 16dp span lands on the digits only when the points format opens
            // with its argument.
            start = stringBuilder.length();
            stringBuilder.append(String.format(context.getString(R.string.member_points_format), integralStr));
        }

        final SpannableString spanString = new SpannableString(stringBuilder.toString());
        if (discountLength != 0) {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 32));
            spanString.setSpan(sizeSpan, 0, discountLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Example with no discount and points 120: start is 0 and pointsLength is 3, so characters
        // 0 to 3 get the 16dp size; start stays -1 whenever points were skipped.
        if (pointsLength != 0 && start != -1) {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 16));
            spanString.setSpan(sizeSpan, start, start + pointsLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * Does nothing for a null coupon. Term timestamps are turned into strings, formatted by
     * DateUtil as yyyy-MM-dd and placed into the date_format range text.
     */
    public static void bindCoupon(CouponView couponView, CouponBO couponBO) {
        if (couponBO == null) {
            return;
        }
        Context context = couponView.getContext();
        couponView.setCouponName(context.getString(R.string.member_coupon));
        couponView.setCouponTermDate(String.format(context.getResources().getString(R.string.date_format),
                DateUtil.formatTimestampString(String.valueOf(couponBO.termBeginAt), "yyyy-MM-dd"),
                DateUtil.formatTimestampString(String.valueOf(couponBO.termEndAt), "yyyy-MM-dd")));
        couponView.setCouponExtraContent(MemberUtil.getCouponText(context, couponBO));
        // Type 1 shows value as an amount through centsToString and type 2 shows the discount; for
        // any other type neither setter runs, so the view keeps whatever amount or discount it
        // had.
        if (couponBO.preferentialType == 1) {
            couponView.setCouponAmount(AmountUtil.centsToString(couponBO.value));
        } else if (couponBO.preferentialType == 2) {
            couponView.setCouponDiscount(StringUtil.formatDiscount(couponBO.discount));
        }
    }

    public static void bindMemberCard(@NonNull MemberCardView cardView, @NonNull MemberCardBO card) {
        // Passes -1 for both timestamps, which selects the termsDesc text, and a null status so
        // the not-activated flag stays off.
        bindMemberCardWithValidity(cardView, card, card.isAvailable, -1, -1, null);
    }

    private static void bindMemberCardWithValidity(@NonNull MemberCardView cardView, @NonNull MemberCardBO card,
            int isAvailable, long termBeginAt, long termEndAt, Integer status) {
        Context context = cardView.getContext();
        cardView.setTheme(MemberCardSilverTheme.create());
        // Each null link in the discount-right chain yields -1 for the discount and 0 for points,
        // the values formatDiscountAndPoints treats as absent.
        Spannable discountAndIntegral = formatDiscountAndPoints(context, card.getDiscountRight() == null
                || card.getDiscountRight().rightsValue == null
                || card.getDiscountRight().rightsValue.discount == null
                ? -1L :
                card.getDiscountRight().rightsValue.discount.discount, card.getDiscountRight() == null
                || card.getDiscountRight().rightsValue == null
                || card.getDiscountRight().rightsValue.points == null
                ? 0L :
                card.getDiscountRight().rightsValue.points.points);
        // The no-rights message uses the sp_24 dimension; spanned rights text gets sp_12 as its
        // base, with the formatter's spans enlarging the numbers.
        if (TextUtils.isEmpty(discountAndIntegral)) {
            cardView.setRightsText(context.getResources().getString(R.string.member_card_no_rights),
                    context.getResources().getDimensionPixelSize(R.dimen.sp_24));
        } else {
            cardView.setRightsText(discountAndIntegral, context.getResources().getDimensionPixelSize(R.dimen.sp_12));
        }
        // Checked for null first because status is boxed, and unboxing a null Integer in the
        // comparison would throw.
        cardView.setNotActivity(status != null && status == MemberConstants.CardState.UN_ACTIVITY);
        cardView.setCardName(card.name);
        //TODO level
        cardView.setLevel(0);
        // Only both timestamps at -1 or both at 0 pick the first two branches; any other pair,
        // such as -1 with a real end, is formatted as a yyyy-MM-dd range. A null or empty
        // termsDesc shows as "".
        if (termBeginAt == -1 && termEndAt == -1) {
            cardView.setAvailableDate(TextUtils.isEmpty(card.termsDesc) ? "" : card.termsDesc);
        } else if (termBeginAt == 0 && termEndAt == 0) {
            cardView.setAvailableDate(R.string.member_rule_card_date_forever);
        } else {
            String termBeginAtDate = DateUtil.formatTimestampMillis(termBeginAt, "yyyy-MM-dd");
            String termEndAtDate = DateUtil.formatTimestampMillis(termEndAt, "yyyy-MM-dd");
            cardView.setAvailableDate(context.getResources()
                    .getString(R.string.date_format, termBeginAtDate, termEndAtDate));
        }
    }

    public static void bindMemberCardItem(@NonNull MemberCardView memberCardView,
            @NonNull MemberCardItemBO memberCardItemBO) {
        if (memberCardView.getVisibility() != View.VISIBLE) {
            memberCardView.setVisibility(View.VISIBLE);
        }
        Context context = memberCardView.getContext();
        memberCardView.setTheme(MemberCardGoldenTheme.create());
        memberCardView.setNotActivity(memberCardItemBO.isDisable);
        // unwrap() runs before discount and points are read below; keep that order when moving
        // these lines.
        memberCardItemBO.unwrap();
        Spannable discountAndIntegral = formatDiscountAndPoints(context,
                memberCardItemBO.discount == null ? -1L : memberCardItemBO.discount.longValue(),
                memberCardItemBO.points == null ? 0L : memberCardItemBO.points.longValue());
        if (TextUtils.isEmpty(discountAndIntegral)) {
            memberCardView.setRightsText(context.getResources().getString(R.string.member_card_no_rights),
                    context.getResources().getDimensionPixelSize(R.dimen.sp_24));
        } else {
            memberCardView.setRightsText(discountAndIntegral, context.getResources().getDimensionPixelSize(R.dimen.sp_12));
        }
        memberCardView.setLevel(memberCardItemBO.level);
        memberCardView.setAvailableDate(R.string.member_rule_card_date_forever);
        memberCardView.setCardName(memberCardItemBO.name);
    }

    public static void bindMemberCardDetail(@NonNull MemberCardView memberCardView,
            @NonNull MemberDetailBO.MemberCardsBO.MemberCardDetailBO memberCardDetailBO) {
        MemberCardBO memberCardBO = memberCardDetailBO.card;
        if (memberCardBO != null) {
            bindMemberCardWithValidity(memberCardView, memberCardBO, memberCardDetailBO.isAvailable,
                    memberCardDetailBO.termBeginAt, memberCardDetailBO.termEndAt, memberCardDetailBO.state);
        }
    }
}
