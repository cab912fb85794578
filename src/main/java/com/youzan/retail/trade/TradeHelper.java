/*
 * Supplies helpers for the trade list and logistics screens. Most methods build FilterItem option
 * lists whose labels come from string resources and whose first entry always carries id -1 for
 * "all". nullIfMinusOne and toBooleanFlag turn such ids back into either null for no filter or a
 * value, and hasActiveFilter uses them to decide whether a TradeListFilterBO has any selection.
 * Two methods join address fields into one string, and three build tracking timelines of
 * PackageInfoItem rows in which only the first row carries a state icon and a status equal to the
 * previous record's is blanked. hasPermission wraps the permission verifier so that a failure
 * reads as no permission.
 */
package com.youzan.retail.trade;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.bizperm.PermVerifier;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.trade.bo.FilterItem;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.NormalLogisticBO;
import com.youzan.retail.trade.bo.TradeListFilterBO;
import com.youzan.retail.trade.view.track.BaseTrackItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The class declares no fields, so each instance method depends only on its arguments and the
 * resources it reads; hasPermission is the only static member.
 */
public class TradeHelper {

    /**
     * Returns false both when the verifier denies and when it throws: the exception is logged
     * under the "PermVerifier" tag and swallowed, so callers cannot tell a denial from a failure.
     * The varargs ids reach hasPerm as one long array, and how several ids combine is left to
     * PermVerifier.
     */
    public static boolean hasPermission(long... permId) {
        boolean hasPerm = false;
        try {
            hasPerm = PermVerifier.getInstance().hasPerm(permId);
        } catch (Exception e) {
            Log.error("PermVerifier", e.getMessage(), e);
        }
        return hasPerm;
    }

    /**
     * Linear scan that returns the index of the first item whose id equals id, or -1 if there is
     * none; with duplicate ids only the earliest position is found. filterItems must not be null.
     * Example: with the createDateRangeFilters list, id 3 gives index 4.
     */
    public int findFilterIndex(List<FilterItem> filterItems, long id) {
        for (int i = 0; i < filterItems.size(); i++) {
            FilterItem filterItem = filterItems.get(i);
            if (filterItem.id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps the sentinel -1, which every "all" filter entry uses, to null so that "all" reads as no
     * filter; any other value, including null and 0, passes through unchanged. Example: -1L gives
     * null, while 0L stays 0L.
     */
    public Long nullIfMinusOne(Long number) {

        // The null test comes first because comparing a null Long with the long literal unboxes it
        // and would throw NullPointerException.
        if (number != null && number == -1L) {
            return null;
        }

        return number;
    }

    /**
     * Concatenates country, province, city, district and street from the order's address, in that
     * order and with no separators, skipping null or empty parts. A null order or missing address
     * info yields an empty string, never null. Example: province "Zhejiang", city "Hangzhou" and
     * other parts empty give "ZhejiangHangzhou".
     */
    public String getTradeAddress(NewTradeBO tradeBO) {

        StringBuilder strBuilder = new StringBuilder();

        if (tradeBO != null && tradeBO.orderAddressInfo != null) {

            if (!TextUtils.isEmpty(tradeBO.orderAddressInfo.deliveryCountry)) {
                strBuilder.append(tradeBO.orderAddressInfo.deliveryCountry);
            }
            if (!TextUtils.isEmpty(tradeBO.orderAddressInfo.deliveryProvince)) {
                strBuilder.append(tradeBO.orderAddressInfo.deliveryProvince);
            }
            if (!TextUtils.isEmpty(tradeBO.orderAddressInfo.deliveryCity)) {
                strBuilder.append(tradeBO.orderAddressInfo.deliveryCity);
            }
            if (!TextUtils.isEmpty(tradeBO.orderAddressInfo.deliveryDistrict)) {
                strBuilder.append(tradeBO.orderAddressInfo.deliveryDistrict);
            }
            if (!TextUtils.isEmpty(tradeBO.orderAddressInfo.deliveryStreet)) {
                strBuilder.append(tradeBO.orderAddressInfo.deliveryStreet);
            }
        }

        return strBuilder.toString();
    }

    /**
     * Applies the same field order, skipping rule and empty-string result as getTradeAddress, but
     * reads directly from a logistics address entity.
     */
    public String getEntityAddress(NormalLogisticBO.AddressInfoEntity addressInfo) {

        StringBuilder strBuilder = new StringBuilder();

        if (addressInfo != null) {

            if (!TextUtils.isEmpty(addressInfo.deliveryCountry)) {
                strBuilder.append(addressInfo.deliveryCountry);
            }
            if (!TextUtils.isEmpty(addressInfo.deliveryProvince)) {
                strBuilder.append(addressInfo.deliveryProvince);
            }
            if (!TextUtils.isEmpty(addressInfo.deliveryCity)) {
                strBuilder.append(addressInfo.deliveryCity);
            }
            if (!TextUtils.isEmpty(addressInfo.deliveryDistrict)) {
                strBuilder.append(addressInfo.deliveryDistrict);
            }
            if (!TextUtils.isEmpty(addressInfo.deliveryStreet)) {
                strBuilder.append(addressInfo.deliveryStreet);
            }
        }

        return strBuilder.toString();
    }

    /**
     * Send-date options: "all" (-1), then ids 0, 5 and 4. The ids are not in display order, so an
     * option's position can't be worked out from its id; findFilterIndex maps an id back to its
     * position.
     */
    public List<FilterItem> createSendDateFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        // The -1 entry is the one nullIfMinusOne turns into null, so picking it leaves the
        // send-date filter inactive in hasActiveFilter.
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_today),
                0L));

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_tomorrow),
                5L));

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_other_date),
                4L));

        return filterItemList;
    }

    /**
     * Turns the tracking records of one express package into timeline rows, one per record in list
     * order, with "MM-dd" and "HH:mm" text formatted from each record's millisecond timestamp.
     * Only the first row gets an icon, chosen from the package's overall state; later rows keep
     * their status only when it differs from the previous record's. A null detail, transit info or
     * record list gives an empty list.
     */
    public List<BaseTrackItem.PackageInfoItem> buildExpressTrackItems(NormalLogisticBO.ExpressInfoEntity.PacksEntity.ExpressDetailEntity expressDetailBO) {

        List<BaseTrackItem.PackageInfoItem> packageInfoItems = new ArrayList<>();

        if (expressDetailBO != null && expressDetailBO.tansitInfo != null && expressDetailBO.tansitInfo.data != null) {

            // Holds a rebuilt copy of the previous record with its original status, not the row as
            // added, so a run of equal statuses is blanked after its first row: statuses
            // "A","A","A" give rows with "A", null, null, and "A","A","B" give "A", null, "B".
            BaseTrackItem.PackageInfoItem lastPackageInfoItem = null;
            for (int i = 0; i < expressDetailBO.tansitInfo.data.size(); i++) {

                // Entries are read without a null test, so each entry in the data list must be
                // non-null.
                NormalLogisticBO.ExpressInfoEntity.PacksEntity.ExpressDetailEntity.TansitInfoEntity.DataEntity dateEntity = expressDetailBO.tansitInfo.data.get(i);

                // Both texts come from the same timestamp, so a row's date and time always
                // describe one instant.
                String dateText = DateUtil.formatTimestampMillis(dateEntity.time, "MM-dd");
                String timeText = DateUtil.formatTimestampMillis(dateEntity.time, "HH:mm");

                if (lastPackageInfoItem != null) {
                    // repeated status of the previous entry is not shown again
                    if (!TextUtils.isEmpty(lastPackageInfoItem.status) && lastPackageInfoItem.status.equals(dateEntity.status)) {
                        packageInfoItems.add(new BaseTrackItem.PackageInfoItem(dateText, timeText, null, dateEntity.context));
                    } else {
                        // This branch is also taken when the previous status was null or empty:
                        // the isEmpty test stops an empty status from counting as a repeat, and a
                        // null previous status never reaches equals.
                        packageInfoItems.add(new BaseTrackItem.PackageInfoItem(dateText, timeText, dateEntity.status, dateEntity.context));
                    }
                    // Updated on both branches, so the next record is always compared with this
                    // record's own status rather than the possibly blanked one.
                    lastPackageInfoItem = new BaseTrackItem.PackageInfoItem(dateText, timeText, dateEntity.status, dateEntity.context);

                } else {
                    // Icon for the first row only, from tansitInfo.state: 3 gives the complete
                    // icon, 6, 4 or 2 the error icon, and any other value or a null state the
                    // in-progress icon. Example: state 4 gives ic_express_error.
                    int expressTipsImgResId;
                    // The null test must come before the == comparisons, which unbox the state
                    // value.
                    if (expressDetailBO.tansitInfo.state != null) {

                        if (expressDetailBO.tansitInfo.state == 3) {
                            expressTipsImgResId = R.mipmap.ic_express_complete;
                        } else if (expressDetailBO.tansitInfo.state == 6 || expressDetailBO.tansitInfo.state == 4 || expressDetailBO.tansitInfo.state == 2) {
                            expressTipsImgResId = R.mipmap.ic_express_error;
                        } else {
                            expressTipsImgResId = R.mipmap.ic_express_doing;
                        }

                    } else {
                        expressTipsImgResId = R.mipmap.ic_express_doing;
                    }

                    // The first row always keeps its status, since there is no earlier record to
                    // repeat.
                    packageInfoItems.add(new BaseTrackItem.PackageInfoItem(dateText, timeText, dateEntity.status, dateEntity.context, expressTipsImgResId));
                    lastPackageInfoItem = new BaseTrackItem.PackageInfoItem(dateText, timeText, dateEntity.status, dateEntity.context, expressTipsImgResId);
                }
            }
        }

        return packageInfoItems;
    }

    /**
     * Applies the same timeline rules as buildExpressTrackItems to a takeout delivery's record
     * list, but takes the first-row icon from the detail's statusCode. A null detail or null data
     * gives an empty list.
     */
    public List<BaseTrackItem.PackageInfoItem> buildTakeoutTrackItems(NormalLogisticBO.ExpressInfoEntity.PacksEntity.TakeoutExpressDetailEntity takeoutExpressDetail) {

        List<BaseTrackItem.PackageInfoItem> packageInfoItems = new ArrayList<>();

        if (takeoutExpressDetail != null && takeoutExpressDetail.data != null) {

            BaseTrackItem.PackageInfoItem lastPackageInfoItem = null;
            for (int i = 0; i < takeoutExpressDetail.data.size(); i++) {

                NormalLogisticBO.ExpressInfoEntity.PacksEntity.TakeoutExpressDetailEntity.DataEntityX dateEntity = takeoutExpressDetail.data.get(i);

                String dateText = DateUtil.formatTimestampMillis(dateEntity.time, "MM-dd");
                String timeText = DateUtil.formatTimestampMillis(dateEntity.time, "HH:mm");

                if (lastPackageInfoItem != null) {
                    // A non-empty status equal to the previous record's raw status is dropped from
                    // the row, so "A","A","B" gives "A", null, "B".
                    if (!TextUtils.isEmpty(lastPackageInfoItem.status) && lastPackageInfoItem.status.equals(dateEntity.status)) {
                        packageInfoItems.add(new BaseTrackItem.PackageInfoItem(dateText, timeText, null, dateEntity.context));
                    } else {
                        packageInfoItems.add(new BaseTrackItem.PackageInfoItem(dateText, timeText, dateEntity.status, dateEntity.context));
                    }
                    // Kept current on both branches, so each comparison uses the immediately
                    // preceding record.
                    lastPackageInfoItem = new BaseTrackItem.PackageInfoItem(dateText, timeText, dateEntity.status, dateEntity.context);

                } else {

                    int expressTipsImgResId;
                    // statusCode 4 picks the complete icon, 5 or 7 the error icon, and anything
                    // else the in-progress icon. These codes differ from the state values the
                    // express and period builders test, where 3 means complete.
                    if (takeoutExpressDetail.statusCode == 4) {
                        expressTipsImgResId = R.mipmap.ic_express_complete;
                    } else if (takeoutExpressDetail.statusCode == 5 || takeoutExpressDetail.statusCode == 7) {
                        expressTipsImgResId = R.mipmap.ic_express_error;
                    } else {
                        expressTipsImgResId = R.mipmap.ic_express_doing;
                    }

                    packageInfoItems.add(new BaseTrackItem.PackageInfoItem(dateText, timeText, dateEntity.status, dateEntity.context, expressTipsImgResId));
                    lastPackageInfoItem = new BaseTrackItem.PackageInfoItem(dateText, timeText, dateEntity.status, dateEntity.context, expressTipsImgResId);
                }
            }
        }

        return packageInfoItems;
    }

    /**
     * Collects imgUrl from each non-null item, keeping input order. Null items are skipped, but a
     * null imgUrl is added as is, so the result can be shorter than the input and can still
     * contain nulls. Example: [item with "a", null, item with null url] gives ["a", null].
     * originalItems itself must not be null, or the for-each throws.
     */
    public List<String> extractImageUrls(List<NormalLogisticBO.ExpressInfoEntity.PacksEntity.ItemsEntity> originalItems) {

        List<String> itemsImageUrls = new ArrayList<>();

        for (NormalLogisticBO.ExpressInfoEntity.PacksEntity.ItemsEntity itemsEntity : originalItems) {
            if (itemsEntity != null) {
                itemsImageUrls.add(itemsEntity.imgUrl);
            }
        }

        return itemsImageUrls;
    }

    /**
     * Builds timeline rows from period records whose time is text in "yyyy-MM-dd HH:mm:ss" rather
     * than milliseconds; it is parsed first, then formatted to "MM-dd" and "HH:mm" like the other
     * builders. The first-row icon uses the state argument with the same mapping as
     * buildExpressTrackItems: 3 complete; 6, 4 or 2 error; anything else or null in progress.
     * periodData must be non-null, or size() throws.
     */
    public List<BaseTrackItem.PackageInfoItem> buildPeriodTrackItems(List<NormalLogisticBO.ExpressInfoEntity.PacksEntity.ExpressDetailEntity.TansitInfoEntity.PeriodDataEntity> periodData, Integer state) {

        List<BaseTrackItem.PackageInfoItem> packageInfoItems = new ArrayList<>();

        BaseTrackItem.PackageInfoItem lastPackageInfoItem = null;
        for (int i = 0; i < periodData.size(); i++) {

            NormalLogisticBO.ExpressInfoEntity.PacksEntity.ExpressDetailEntity.TansitInfoEntity.PeriodDataEntity timeEntity = periodData.get(i);

            // The parsed milliseconds are formatted twice, so the row's date and time come from
            // one instant.
            long timeStamp = DateUtil.parseDateMillis(timeEntity.time, "yyyy-MM-dd HH:mm:ss");

            String dateText = DateUtil.formatTimestampMillis(timeStamp, "MM-dd");
            String timeText = DateUtil.formatTimestampMillis(timeStamp, "HH:mm");

            // Same blanking rule as the other builders: a non-empty status equal to the previous
            // period record's raw status is dropped from the row.
            if (lastPackageInfoItem != null) {
                if (!TextUtils.isEmpty(lastPackageInfoItem.status) && lastPackageInfoItem.status.equals(timeEntity.status)) {
                    packageInfoItems.add(new BaseTrackItem.PackageInfoItem(dateText, timeText, null, timeEntity.context));
                } else {
                    packageInfoItems.add(new BaseTrackItem.PackageInfoItem(dateText, timeText, timeEntity.status, timeEntity.context));
                }
                // Updated on both branches, so comparison always uses the immediately preceding
                // record's original status.
                lastPackageInfoItem = new BaseTrackItem.PackageInfoItem(dateText, timeText, timeEntity.status, timeEntity.context);

            } else {

                int expressTipsImgResId;
                // Tested for null before the == comparisons, which unbox the Integer.
                if (state != null) {

                    if (state == 3) {
                        expressTipsImgResId = R.mipmap.ic_express_complete;
                    } else if (state == 6 || state == 4 || state == 2) {
                        expressTipsImgResId = R.mipmap.ic_express_error;
                    } else {
                        expressTipsImgResId = R.mipmap.ic_express_doing;
                    }

                } else {
                    expressTipsImgResId = R.mipmap.ic_express_doing;
                }

                packageInfoItems.add(new BaseTrackItem.PackageInfoItem(dateText, timeText, timeEntity.status, timeEntity.context, expressTipsImgResId));
                lastPackageInfoItem = new BaseTrackItem.PackageInfoItem(dateText, timeText, timeEntity.status, timeEntity.context, expressTipsImgResId);
            }

        }

        return packageInfoItems;
    }

    /**
     * Returns true once any filter in the BO carries a real selection, checked in this order: pay
     * way, cashier, place-order time, express way, star, order status, order type, refund type,
     * marketing channel, multi-store, then send date. A missing field, a null id or the -1 "all"
     * id counts as unselected, and a null BO returns false. Example: payWay id -1 with orderType
     * id 0 returns true at the order-type check, since 0 is a real choice.
     */
    public boolean hasActiveFilter(TradeListFilterBO filterBO) {

        boolean hasAtLeastOneFilter = false;

        if (filterBO != null) {

            // Each sub-object is tested for null before its id is read, so an unset filter counts
            // as unselected rather than throwing.
            if (filterBO.payWay != null && nullIfMinusOne(filterBO.payWay.id) != null) {
                return true;
            }

            if (filterBO.cashier != null && nullIfMinusOne(filterBO.cashier.id) != null) {
                return true;
            }

            // The place-order time is nested one level deeper, so both levels must be non-null
            // before its id is read.
            if (filterBO.placeOrderTime != null && filterBO.placeOrderTime.placeOrderTime != null && nullIfMinusOne(filterBO.placeOrderTime.placeOrderTime.id) != null) {
                return true;
            }

            if (filterBO.expressWay != null && nullIfMinusOne(filterBO.expressWay.id) != null) {
                return true;
            }

            // Star is decoded with toBooleanFlag, not nullIfMinusOne, so only ids 1 and 0 count as
            // selected, and -1 or any other value reads as unselected. With createStarFilters
            // offering -1 and 1, choosing 1 makes this check return true.
            if (filterBO.star != null && toBooleanFlag(filterBO.star.id) != null) {
                return true;
            }

            if (filterBO.orderStatus != null && nullIfMinusOne(filterBO.orderStatus.id) != null) {
                return true;
            }

            if (filterBO.orderType != null && nullIfMinusOne(filterBO.orderType.id) != null) {
                return true;
            }

            if (filterBO.refundType != null && nullIfMinusOne(filterBO.refundType.id) != null) {
                return true;
            }

            // The marketing channel lists id 0 for one of its options; 0 is not -1, so choosing it
            // counts as an active filter.
            if (filterBO.marketingChannel != null && nullIfMinusOne(filterBO.marketingChannel.id) != null) {
                return true;
            }

            if (filterBO.multiStore != null && nullIfMinusOne(filterBO.multiStore.id) != null) {
                return true;
            }

            // Send date is read from sendTime rather than an id, and is the only check that sets
            // the flag instead of returning. Because it comes last, the result is the same as
            // returning true here.
            if (filterBO.sendDate != null && nullIfMinusOne(filterBO.sendDate.sendTime) != null) {
                hasAtLeastOneFilter = true;
            }
        }

        // Stays false unless the send-date check set it, since every earlier match has already
        // returned.
        return hasAtLeastOneFilter;
    }

    /**
     * Decodes a Long flag: 1 gives true, 0 gives false, and null or any other value, including -1,
     * gives null. hasActiveFilter treats only null as unselected, so false also counts as a
     * selection.
     */
    public Boolean toBooleanFlag(Long boolNumber) {
        if (boolNumber != null) {
            // Compared only after the null test, because == against an int literal unboxes the
            // Long.
            if (boolNumber == 1) {
                return true;

            } else if (boolNumber == 0) {
                return false;
            }
        }

        return null;
    }

    /**
     * Uses the same ids as createSendDateFilters (-1, 0, 5, 4) in the same order; only the last
     * label differs, naming a time instead of a date.
     */
    public List<FilterItem> createOrderTimeFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_today),
                0L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_tomorrow),
                5L));

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_other_time),
                4L));

        return filterItemList;
    }

    /**
     * Date-range options with ids -1 through 4 in display order, so each position equals id + 1.
     * Example: id 2 sits at position 3. Ids 0 and 4 match the today and other-time entries of the
     * send-date and order-time lists.
     */
    public List<FilterItem> createDateRangeFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getResources().getString(R.string.trade_filter_by_all), -1L));

        filterItemList.add(new FilterItem(context.getResources().getString(R.string.trade_filter_by_today),
                0L));
        filterItemList.add(new FilterItem(context.getResources().getString(R.string.trade_filter_yesterday),
                1L));

        filterItemList.add(new FilterItem(context.getResources().getString(R.string.trade_filter_by_time_7),
                2L));

        filterItemList.add(new FilterItem(context.getResources().getString(R.string.trade_filter_by_time_30),
                3L));

        filterItemList.add(new FilterItem(context.getResources().getString(R.string.trade_filter_other_time),
                4L));

        return filterItemList;
    }

    /**
     * Offline (1) is listed before online (0), so position order is not id order here. Because
     * online uses 0 rather than -1, hasActiveFilter counts it as a selection.
     */
    public List<FilterItem> createMarketingChannelFilters(Context context) {

        List<FilterItem> filterBOList = new ArrayList<>();

        filterBOList.add(new FilterItem(context.getResources().getString(R.string.trade_filter_by_all), -1L));
        filterBOList.add(new FilterItem(context.getResources().getString(R.string.trade_filter_marketing_channel_offline),
                1L));
        filterBOList.add(new FilterItem(context.getResources().getString(R.string.trade_filter_marketing_channel_online),
                0L));

        return filterBOList;
    }

    /**
     * Short order-status list: "all", awaiting payment (3), done (100) and closed (99). The last
     * two are listed in descending id order.
     */
    public List<FilterItem> createOrderStatusFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_wait_pay), 3L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_trade_done), 100L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_trade_close), 99L));

        return filterItemList;
    }

    /**
     * Full status list: adds waiting to send (5), sent (6) and returning money (600001) to the
     * short list's entries.
     */
    public List<FilterItem> createFullOrderStatusFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_wait_pay), 3L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_wait_send_goods), 5L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_send_goods_done), 6L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_trade_done), 100L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_trade_close), 99L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_returning_money), 600001L));

        return filterItemList;
    }

    /**
     * Here id 5 is labeled paid, while the full, shipping and clustering lists use 5 for waiting
     * to send and the accept list for waiting to accept, so an id alone does not fix its label
     * across lists.
     */
    public List<FilterItem> createPaidStatusFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_wait_pay), 3L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_payed), 5L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_trade_done), 100L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_trade_close), 99L));

        return filterItemList;
    }

    /**
     * Same as createFullOrderStatusFilters, with a waiting-clustering entry (50) inserted between
     * awaiting payment and waiting to send.
     */
    public List<FilterItem> createClusteringStatusFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_wait_pay), 3L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_wait_clustering), 50L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_wait_send_goods), 5L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_send_goods_done), 6L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_trade_done), 100L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_trade_close), 99L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_returning_money), 600001L));

        return filterItemList;
    }

    /**
     * Refund-status options only: returning money (600001) and refund complete (600002), after
     * "all".
     */
    public List<FilterItem> createRefundStatusFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_returning_money), 600001L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_refund_complete), 600002L));

        return filterItemList;
    }

    /**
     * Matches createFullOrderStatusFilters in labels, ids and order.
     */
    public List<FilterItem> createShippingStatusFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_wait_pay), 3L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_wait_send_goods), 5L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_send_goods_done), 6L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_trade_done), 100L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_trade_close), 99L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_returning_money), 600001L));

        return filterItemList;
    }

    /**
     * Basic order types: normal (0), QR-code (6) and member points (600001). Since normal is 0 and
     * not -1, choosing it makes hasActiveFilter return true.
     */
    public List<FilterItem> createBasicOrderTypeFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_normal_order), 0L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_qrcode_order), 6L));
        // The same number 600001 labels other options in the pay-way and status lists, so an id
        // has to be read together with the filter it belongs to.
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_member_points_order), 600001L));

        return filterItemList;
    }

    /**
     * Extended order types. It has the same entries as createAllOrderTypeFilters in the same
     * order, except that it leaves out the QR-code type (6).
     */
    public List<FilterItem> createOrderTypeFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_normal_order), 0L));

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_rights_order), 600003L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_peoples_together_order), 10L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_distribution_order), 3L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_member_points_order), 600001L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_wait_other_people_pay_order), 600002L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_gift_order), 1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_wish_order), 5L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_hotel_order), 35L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_period_buy_order), 600004L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_knowledge_pay_order), 75L));

        return filterItemList;
    }

    /**
     * Superset of createOrderTypeFilters, with the QR-code type (6) inserted after distribution
     * (3): twelve options in all, counting "all".
     */
    public List<FilterItem> createAllOrderTypeFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_normal_order), 0L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_rights_order), 600003L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_peoples_together_order), 10L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_distribution_order), 3L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_qrcode_order), 6L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_member_points_order), 600001L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_wait_other_people_pay_order), 600002L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_gift_order), 1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_wish_order), 5L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_hotel_order), 35L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_period_buy_order), 600004L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_type_knowledge_pay_order), 75L));

        return filterItemList;
    }

    /**
     * Basic pay ways: six options after "all", with cash at 201 and tag pay at 600004 listed after
     * the 600007 value-card entry.
     */
    public List<FilterItem> createPayWayFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_wechat_pay), 600001L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_alipay), 600002L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_bank_card), 600003L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_value_card_pay), 600007L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_cash), 201L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_put_tag_pay), 600004L));

        return filterItemList;
    }

    /**
     * Shares its first four pay ways with createPayWayFilters, but replaces cash and tag pay with
     * five others (9, 7, 15, 16, 33).
     */
    public List<FilterItem> createExtendedPayWayFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_wechat_pay), 600001L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_alipay), 600002L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_bank_card), 600003L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_value_card_pay), 600007L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_get_goods_and_pay), 9L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_request_other_people_pay), 7L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_get_gift), 15L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_services), 16L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_gift_card), 33L));

        return filterItemList;
    }

    /**
     * Union of the two pay-way lists above: the six basic ways followed by the five extended ones,
     * with no id repeated.
     */
    public List<FilterItem> createAllPayWayFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_wechat_pay), 600001L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_alipay), 600002L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_bank_card), 600003L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_value_card_pay), 600007L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_cash), 201L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_put_tag_pay), 600004L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_get_goods_and_pay), 9L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_request_other_people_pay), 7L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_get_gift), 15L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_services), 16L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_pay_way_gift_card), 33L));

        return filterItemList;
    }

    /**
     * Express-way options: express (0), then ids 2 and 1, so the last two are out of id order.
     * Because express uses 0 rather than -1, choosing it counts as a selection.
     */
    public List<FilterItem> createExpressWayFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_express_way_express), 0L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_express_way_sample_city_express), 2L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_express_way_youself), 1L));

        return filterItemList;
    }

    /**
     * Identical to createExpressWayFilters in labels, ids and order.
     */
    public List<FilterItem> createDeliveryModeFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_express_way_express), 0L));

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_express_way_sample_city_express), 2L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_express_way_youself), 1L));

        return filterItemList;
    }

    /**
     * Holds only the "all" entry, so any choice from this list leaves nullIfMinusOne returning
     * null and the filter inactive.
     */
    public List<FilterItem> createAllOnlyFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));

        return filterItemList;
    }

    /**
     * Refunding (600001) and refund done (250), after "all".
     */
    public List<FilterItem> createRefundWayFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_refund_way_refunding), 600001L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_refund_way_refund_done), 250L));

        return filterItemList;
    }

    /**
     * Identical to createRefundWayFilters in labels, ids and order.
     */
    public List<FilterItem> createRefundWithDoneFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_refund_way_refunding), 600001L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_refund_way_refund_done), 250L));

        return filterItemList;
    }

    /**
     * The same single "all" entry as createAllOnlyFilters.
     */
    public List<FilterItem> createDefaultFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));

        return filterItemList;
    }

    /**
     * Offers only "all" (-1) and has-star (1). hasActiveFilter decodes this id with toBooleanFlag,
     * which maps -1 to null and 1 to true.
     */
    public List<FilterItem> createStarFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_star_have), 1L));

        return filterItemList;
    }

    /**
     * Same ids as createFullOrderStatusFilters, but 5 and 6 are labeled waiting to accept and
     * accepted instead of waiting to send and sent.
     */
    public List<FilterItem> createAcceptStatusFilters(Context context) {

        List<FilterItem> filterItemList = new ArrayList<>();

        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_by_all), -1L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_wait_pay), 3L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_wait_accept_order), 5L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_accepted_order), 6L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_trade_done), 100L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_trade_close), 99L));
        filterItemList.add(new FilterItem(context.getString(R.string.trade_filter_order_status_returning_money), 600001L));

        return filterItemList;
    }
}
