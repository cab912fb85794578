/*
 * Fills one inflated layout with a trade's payment summary: the delivery line, the discounts, any
 * goods price change, the order total and the amount actually paid. bind is the only public entry
 * point. It resets maxLabelWidth, fills each row in turn through bindExpress, bindDiscount, the
 * inline price-change block, the total and bindPayment, and then calls alignTitlePadding.
 * bindExpress may widen maxLabelWidth, and alignTitlePadding turns that width into one right
 * padding shared by every title. A row with nothing to show is set to GONE, and the click
 * listeners on the discount and paid rows are replaced or cleared on each bind.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.NewTradeBO.ActivityEntity;
import com.youzan.retail.trade.bo.NewTradeBO.ItemInfoEntity;
import com.youzan.retail.trade.bo.NewTradeBO.MainOrderInfoEntity;
import com.youzan.retail.trade.bo.NewTradeBO.OrderAddressInfoEntity;
import com.youzan.retail.trade.bo.NewTradeBO.PaymentInfoEntity;
import com.youzan.retail.trade.bo.NewTradeBO.PricePromotionEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A LinearLayout that inflates its row views into itself, so a single instance can be bound again
 * for each trade it shows.
 */
public class TradeDetailPaymentInfoSection extends LinearLayout {

    private Context context;
    /**
     * Pixel width used to line up the titles. bind resets it to expressText's measured width, and
     * bindExpress raises it to the delivery time width plus 20 when that text is wider.
     */
    private int maxLabelWidth;

    private LinearLayout expressLayout;
    private TextView expressTitle;
    private TextView expressText;
    private TextView expressTimeText;

    private LinearLayout discountLayout;
    private TextView discountTitle;
    private TextView discountText;

    private LinearLayout changePriceLayout;
    private TextView changePriceTitle;
    private TextView changePriceText;

    private TextView totalTitle;
    private TextView totalText;

    private LinearLayout realPayLayout;
    private TextView realPayTitle;
    private TextView realPayText;
    private TextView buyWayText;
    private TextView pointsText;
    private ImageView partPayIcon;
    private TextView partPayText;

    public TradeDetailPaymentInfoSection(Context context) {
        // All three constructors lead to the three-argument one, so initViews runs exactly once
        // for each instance.
        this(context, null);
    }

    public TradeDetailPaymentInfoSection(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TradeDetailPaymentInfoSection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every title gets the same right padding, maxLabelWidth minus expressText's measured width,
     * with negative results clamped to zero. Example: a time text 280 px wide sets maxLabelWidth
     * to 300; with expressText measured at 200, each title is padded by 100.
     */
    private void alignTitlePadding() {
        int padding = maxLabelWidth - expressText.getMeasuredWidth();
        padding = padding < 0 ? 0 : padding;

        expressTitle.setPadding(0, 0, padding, 0);
        discountTitle.setPadding(0, 0, padding, 0);
        changePriceTitle.setPadding(0, 0, padding, 0);
        totalTitle.setPadding(0, 0, padding, 0);
        realPayTitle.setPadding(0, 0, padding, 0);
    }

    private void initViews(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated children to this view, so the lookups
        // below search those children.
        View root = inflate(context, R.layout.view_trade_detail_payment_item, this);

        expressLayout = (LinearLayout) root.findViewById(R.id.layout_express);
        expressTitle = (TextView) root.findViewById(R.id.tv_trade_payment_express_title);
        expressText = (TextView) root.findViewById(R.id.tv_trade_payment_express);
        // A measure spec of 0 means UNSPECIFIED with size 0, so the view takes its natural size.
        // This gives it a measured width before any layout pass, which bind and alignTitlePadding
        // read.
        expressText.measure(0, 0);
        expressTimeText = (TextView) root.findViewById(R.id.tv_trade_payment_express_time);

        discountTitle = (TextView) root.findViewById(R.id.tv_trade_payment_discount_title);
        discountText = (TextView) root.findViewById(R.id.tv_trade_payment_discount);
        discountLayout = (LinearLayout) root.findViewById(R.id.layout_discount);
        changePriceLayout = (LinearLayout) root.findViewById(R.id.layout_change_price);
        changePriceTitle = (TextView) root.findViewById(R.id.tv_trade_payment_change_price_title);
        changePriceText = (TextView) root.findViewById(R.id.tv_trade_payment_change_price);
        totalTitle = (TextView) root.findViewById(R.id.tv_trade_payment_total_title);
        totalText = (TextView) root.findViewById(R.id.tv_trade_payment_total);

        realPayLayout = (LinearLayout) root.findViewById(R.id.layout_real_pay);
        realPayTitle = (TextView) root.findViewById(R.id.tv_trade_payment_price_title);
        realPayText = (TextView) root.findViewById(R.id.tv_trade_payment_price);
        buyWayText = (TextView) root.findViewById(R.id.tv_trade_pay_way);
        partPayIcon = (ImageView) root.findViewById(R.id.iv_part_pay);
        partPayText = (TextView) root.findViewById(R.id.tv_trade_part_pay);
        pointsText = (TextView) root.findViewById(R.id.tv_trade_points);
    }

    /**
     * Assumes paymentInfo is non-null. orderType and saleWay are unboxed once orderGoodsType
     * passes its checks, so those two must be non-null for such orders.
     */
    private void bindExpress(NewTradeBO bo) {
        final MainOrderInfoEntity orderInfo = bo.mainOrderInfo;
        final PaymentInfoEntity paymentInfo = bo.paymentInfo;

        // some goods types, order types and sale ways show no delivery info
        if (orderInfo.orderGoodsType != null
                && orderInfo.orderGoodsType.longValue() != 182L
                && orderInfo.orderGoodsType.longValue() != 183L
                && orderInfo.orderType.longValue() != 35L
                && orderInfo.saleWay.longValue() != 1L
                ) {

            CharSequence deliveryline = orderInfo.expressTypeDesc;
            if (!TextUtils.isEmpty(deliveryline)) {
                expressLayout.setVisibility(View.VISIBLE);
                // Postage is turned into a string, formatted by AmountUtil and wrapped in the yuan
                // format. It is then joined with the delivery description into one line.
                String price = context.getString(R.string.trade_yuan_format, AmountUtil.formatAmountString(String.valueOf(paymentInfo.postage)));
                expressText.setText(context.getString(R.string.trade_payment_express_format, deliveryline, price));
                String expressTime = "";
                // Types 0 and 2 use the delivery text and type 1 uses the self-pickup text. Any
                // other type leaves expressTime empty, so the time line is hidden.
                if (orderInfo.expressType.longValue() == 0L
                    || orderInfo.expressType.longValue() == 2L) {
                    expressTime = buildDeliveryText(bo);
                } else if (orderInfo.expressType.longValue() == 1L) {
                    expressTime = buildSelfFetchText(bo);
                }
                // 快递
                if (TextUtils.isEmpty(expressTime)) {
                    expressTimeText.setVisibility(View.GONE);
                } else {
                    expressTimeText.setVisibility(View.VISIBLE);
                    expressTimeText.setText(expressTime);
                    // measureText gives the pixel width of the string drawn with this view's
                    // paint. Example: with maxLabelWidth at 180 and a 250 px time text,
                    // maxLabelWidth becomes 270, and alignTitlePadding later adds that margin to
                    // every title.
                    int expressTimeWidth = (int) expressTimeText.getPaint().measureText(expressTime);
                    if (expressTimeWidth > maxLabelWidth) {
                        maxLabelWidth = expressTimeWidth + 20;
                    }
                }
            } else {
                expressLayout.setVisibility(View.GONE);
            }
        } else {
            expressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first item that has preSaleOrder and isPreSaleGoods is used, and the loop stops
     * there even when its etdType is neither 0 nor 1. With etdType 1 the estimate is relative: an
     * unpaid order (payTime null or 0) shows the day count, and a paid one shows payTime plus
     * etdDays. With etdType 0 the fixed etdStart is shown. Returns an empty string when nothing
     * applies.
     */
    private String buildDeliveryText(NewTradeBO bo) {
        String partPayDeliveryText = "";
        MainOrderInfoEntity orderInfo = bo.mainOrderInfo;

        for (ItemInfoEntity entity : bo.itemInfo) {
            if (entity != null && entity.preSaleOrder != null) {
                if (entity.isPreSaleGoods()) {
                    if (entity.preSaleOrder.etdType == 1) {
                        Long payTime = orderInfo.payTime;
                        if (payTime == null || payTime == 0) {
                            partPayDeliveryText = context.getString(R.string.trade_payment_pre_sent_time1_format, entity.preSaleOrder.etdDays);
                        } else {
                            Calendar c = Calendar.getInstance();
                            // Calendar.add on DATE carries over month and year ends, and the
                            // Calendar uses the device's default time zone.
                            c.setTimeInMillis(payTime);
                            c.add(Calendar.DATE, entity.preSaleOrder.etdDays);
                            partPayDeliveryText = context.getString(R.string.trade_payment_pre_sent_time2_format, DateUtil.formatTimestampMillis(c.getTimeInMillis(), "yyyy-MM-dd"));
                        }
                    } else if (entity.preSaleOrder.etdType == 0) {
                        partPayDeliveryText = context.getString(R.string.trade_payment_pre_sent_time2_format, DateUtil.formatTimestampMillis(
                                entity.preSaleOrder.etdStart, "yyyy-MM-dd"));
                    }
                    break;
                }
            }
        }

        // For express type 2, a delivery window with both ends set replaces any presale text,
        // because it is assigned last.
        OrderAddressInfoEntity address = bo.orderAddressInfo;
        if (address != null && address.deliveryStartTime != null && address.deliveryEndTime != null
                && orderInfo.expressType.longValue() == 2L) {
            // The start shows date and time, but the end shows only HH:mm.
            partPayDeliveryText = context.getString(R.string.trade_payment_part_pay_sent_time3_format, DateUtil.formatTimestampMillis(address.deliveryStartTime, "yyyy-MM-dd HH:mm"),
                    DateUtil.formatTimestampMillis(address.deliveryEndTime, "HH:mm"));
        }

        return partPayDeliveryText;
    }

    /**
     * Uses the same presale rules as buildDeliveryText, but with the self-pickup strings.
     * processed records that a presale item was found. When it is set, the address fallback is
     * skipped even if the etdType matched neither branch and the text stayed empty.
     */
    private String buildSelfFetchText(NewTradeBO bo) {
        boolean processed = false;
        String selfTakeText = "";
        MainOrderInfoEntity orderInfo = bo.mainOrderInfo;

        // 提货时间优先级：预售时间>商家提货时间
        for (ItemInfoEntity entity : bo.itemInfo) {
            if (entity != null && entity.preSaleOrder != null) {
                if (entity.isPreSaleGoods()) {
                    if (entity.preSaleOrder.etdType == 1) {
                        Long payTime = orderInfo.payTime;
                        if (payTime == null || payTime == 0) {
                            selfTakeText = context.getString(R.string.trade_payment_pre_self_time1_format, entity.preSaleOrder.etdDays);
                        } else {
                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(payTime);
                            c.add(Calendar.DATE, entity.preSaleOrder.etdDays);
                            selfTakeText = context.getString(R.string.trade_payment_pre_self_time2_format, DateUtil.formatTimestampMillis(c.getTimeInMillis(), "yyyy-MM-dd"));
                        }
                    } else if (entity.preSaleOrder.etdType == 0) {
                        selfTakeText = context.getString(R.string.trade_payment_pre_self_time2_format, DateUtil.formatTimestampMillis(
                                entity.preSaleOrder.etdStart, "yyyy-MM-dd"));
                    }
                    processed = true;
                    break;
                }
            }
        }
        if (!processed) {
            OrderAddressInfoEntity address = bo.orderAddressInfo;
            if (address != null && address.selfFetchTime != null) {
                // Without presale goods, the address's selfFetchTime is used if present, otherwise
                // a generic pickup string.
                selfTakeText = context.getString(R.string.trade_payment_pre_self_format, address.selfFetchTime);
            } else {
                selfTakeText = context.getString(R.string.trade_payment_pre_self_days);
            }
        }
        return selfTakeText;
    }

    /**
     * Sums the decrease of eligible activities and collects them for the popup. The eligible types
     * depend on saleWay, which is unboxed here and so must be non-null. With saleWay not 0, every
     * activity of the four listed types is kept, even one with a zero decrease. With saleWay 0, a
     * different set of types applies, and an activity is kept only when its decrease is non-zero,
     * except for the meetReduce cases handled first.
     */
    private void bindDiscount(NewTradeBO bo) {
        if (bo.orderActivities == null) {
            discountLayout.setVisibility(GONE);
            discountLayout.setOnClickListener(null);
        } else {
            // BigDecimal keeps the running sum exact until the single rounding step below.
            BigDecimal decrease = new BigDecimal(0);
            final List<ActivityEntity> activities = new ArrayList<>();
            if (bo.mainOrderInfo.saleWay.longValue() != 0L) {
                for (ActivityEntity activity : bo.orderActivities) {
                    if (activity == null) {
                        continue;
                    }
                    if ("couponCard".equalsIgnoreCase(activity.type)     //优惠券
                            || "entireDiscount".equalsIgnoreCase(activity.type)   //整单折扣
                            || "bale".equalsIgnoreCase(activity.type)  //打包一口价
                            || "ignoreOddChange".equalsIgnoreCase(activity.type)  //抹零
                            ){
                        decrease = decrease.add(new BigDecimal(activity.decrease));
                        activities.add(activity);
                    }
                }
            } else {
                // As in the other branch, null entries are skipped here.
                for (ActivityEntity activity : bo.orderActivities) {
                    if (activity == null) {
                        continue;
                    }
                    if ("couponCard".equalsIgnoreCase(activity.type)
                            || "meetReduce".equalsIgnoreCase(activity.type)
                            || "bale".equalsIgnoreCase(activity.type)
                            || "packageBuy".equalsIgnoreCase(activity.type)
                            || "groupOnHeaderDiscount".equalsIgnoreCase(activity.type)
                            ) {
                        // a meet-reduce activity with a score or a default coupon is listed without adding its decrease
                        if ("meetReduce".equalsIgnoreCase(activity.type)) {
                            if (activity.extraInfo != null && !TextUtils.isEmpty(activity.extraInfo.score)) {
                                // This overwrites name on the activity object held by the trade BO
                                // itself, so anything that later reads this BO sees the replaced
                                // name.
                                activity.name = context.getString(R.string.trade_full_reduce);
                                activities.add(activity);
                                continue;
                            }
                            if (activity.extraInfo != null && !TextUtils.isEmpty(activity.extraInfo.couponDefault)) {
                                activities.add(activity);
                                continue;
                            }
                        }
                        // A zero decrease here drops the activity from both the total and the
                        // popup list.
                        if (activity.decrease != 0L) {
                            decrease = decrease.add(new BigDecimal(activity.decrease));
                            activities.add(activity);
                        }
                    }
                }
            }

            // Rounds the sum half-up to whole units before formatting; a sum of 150.5 would give
            // 151.
            long discountPrice = decrease.setScale(0, RoundingMode.HALF_UP).longValue();
            // If nothing qualified, the row is hidden even though orderActivities is non-null.
            if (activities.isEmpty()) {
                discountLayout.setVisibility(View.GONE);
                discountLayout.setOnClickListener(null);
            } else {
                discountLayout.setVisibility(View.VISIBLE);
                discountText.setText(AmountUtil.formatAmountString(String.valueOf(discountPrice)));
                if (bo.orderActivities == null || bo.orderActivities.isEmpty()) {
                    discountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    discountText.setCompoundDrawablePadding(0);
                } else {
                    // An arrow drawable with 10 px padding marks the amount as tappable for the
                    // activity list.
                    discountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_section_unselect, 0);
                    discountText.setCompoundDrawablePadding(10);

                    // The listener captures this bind's activities list and builds a new popup on
                    // every click. The popup is placed at discountText's window position, shifted
                    // down by its measured height, so it opens just below the amount.
                    discountLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final OrderActivityPW pw = new OrderActivityPW(context);
                            pw.setActivities(activities);
                            int[] location = new int[2];
                            discountText.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                            pw.showAtLocation(discountText,
                                    Gravity.NO_GRAVITY, location[0], location[1] + discountText.getMeasuredHeight());

                        }
                    });
                }
            }
        }
    }

    /**
     * The listener is cleared first so a part-pay handler from an earlier trade cannot remain.
     * hideRealPay turns true when the amount is hidden, and any shown extra (buy way, points or
     * part pay) turns it false again. Example: an unpaid order with no buy way, zero points and no
     * part pay hides the whole row; the same order with a buy way shows the row with only that
     * text.
     */
    private void bindPayment(final NewTradeBO bo) {
        realPayLayout.setOnClickListener(null);

        MainOrderInfoEntity orderInfo = bo.mainOrderInfo;
        boolean isPardPay = isPartPay(bo);
        boolean hideRealPay = false;

        // An amount is shown once the order is paid (payTime set and non-zero) or is a part
        // payment, and only if realPay is non-null.
        if ((orderInfo.payTime != null && orderInfo.payTime != 0) || isPardPay) {
            if (bo.paymentInfo.realPay == null){
                realPayText.setVisibility(View.GONE);
                realPayTitle.setVisibility(View.GONE);
                hideRealPay = true;
            } else {
                realPayText.setVisibility(View.VISIBLE);
                realPayTitle.setVisibility(View.VISIBLE);
                realPayText.setText(context.getString(R.string.trade_yuan_format,
                        AmountUtil.formatAmountString(String.valueOf(bo.paymentInfo.realPay))));
            }
        } else {
            realPayText.setVisibility(View.GONE);
            realPayTitle.setVisibility(View.GONE);
            hideRealPay = true;
        }

        String payMode = bo.mainOrderInfo.buyWayDesc;
        if (TextUtils.isEmpty(payMode)) {
            buyWayText.setVisibility(View.GONE);
        } else {
            buyWayText.setVisibility(View.VISIBLE);
            buyWayText.setText(payMode);
            hideRealPay = false;
        }

        if (bo.paymentInfo.pointsPrice > 0) {
            pointsText.setVisibility(View.VISIBLE);
            pointsText.setText(context.getString(R.string.trade_payment_points_format, bo.paymentInfo.pointsPrice));
            hideRealPay = false;
        } else {
            pointsText.setVisibility(View.GONE);
        }

        if (isPardPay) {
            String content;
            // A positive remainFee shows the amount still owed; otherwise the part payment is
            // shown as complete.
            if (bo.partPayDetail.remainFee > 0) {
                content = context.getString(R.string.trade_payment_part_pay_format, AmountUtil.formatAmountString(String.valueOf(bo.partPayDetail.remainFee)));
            } else {
                content = context.getString(R.string.trade_payment_part_pay_done);
            }

            partPayIcon.setVisibility(View.VISIBLE);

            partPayText.setVisibility(View.VISIBLE);
            partPayText.setText(content);
            // Opens the list of part payments at partPayText's window position. The icon shows the
            // unselect image while the popup is open, and the dismiss listener switches it back to
            // the select image.
            realPayLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PartPayPw pw = new PartPayPw(context);
                    pw.updatePays(bo.partPayDetail.partPays);
                    int[] location = new int[2];
                    partPayText.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                    pw.showAtLocation(partPayText,
                            Gravity.NO_GRAVITY, location[0], location[1]);
                    partPayIcon.setImageResource(R.mipmap.ic_section_unselect);

                    pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            partPayIcon.setImageResource(R.mipmap.ic_section_select);
                        }
                    });
                }
            });
            hideRealPay = false;
        } else {
            partPayIcon.setVisibility(View.GONE);

            partPayText.setVisibility(View.GONE);
        }

        if (hideRealPay) {
            realPayLayout.setVisibility(View.GONE);
        } else {
            realPayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * payType is boxed, so the null check must come before == 3 unboxes it. Requiring
     * partPayDetail makes it safe for bindPayment to read remainFee and partPays.
     */
    private boolean isPartPay(NewTradeBO bo) {
        MainOrderInfoEntity orderInfo = bo.mainOrderInfo;

        return orderInfo != null && orderInfo.payType != null
                && orderInfo.payType == 3 /*部分支付*/ && bo.partPayDetail != null;
    }

    public void bind(NewTradeBO bo) {
        // Reset before the null check, so each bind starts from the natural width rather than a
        // width widened for an earlier trade.
        maxLabelWidth = expressText.getMeasuredWidth();
        // A null trade or mainOrderInfo returns early and leaves the previous contents unchanged.
        if (bo == null || bo.mainOrderInfo == null) {
            return;
        }

        // 快递
        bindExpress(bo);

        // 优惠信息
        bindDiscount(bo);

        // 改价
        if (bo.priceOrderPromotion != null) {
            // Only the first edit_goods entry counts. Example: oldValue 1000 and newValue 800 give
            // -200, which is shown formatted; a difference of zero hides the row.
            for (PricePromotionEntity entity : bo.priceOrderPromotion) {
                if ("edit_goods".equalsIgnoreCase(entity.changeType)) {
                    int diffPrice = 0;
                    diffPrice = entity.newValue - entity.oldValue;
                    if (diffPrice == 0) {
                        changePriceLayout.setVisibility(GONE);
                    } else {
                        changePriceLayout.setVisibility(VISIBLE);
                        changePriceText.setText(context.getString(R.string.trade_yuan_format,
                                AmountUtil.formatAmountString(String.valueOf(diffPrice))));
                    }
                    break;
                }
            }
        } else {
            changePriceLayout.setVisibility(GONE);
        }

        // The total comes from paymentInfo.payment, so paymentInfo must be non-null here.
        totalText.setText(context.getString(R.string.trade_yuan_format,
                AmountUtil.formatAmountString(String.valueOf(bo.paymentInfo.payment))));

        // 实付信息
        bindPayment(bo);
        // Called last so it sees any widening that bindExpress made.
        alignTitlePadding();
    }
}
