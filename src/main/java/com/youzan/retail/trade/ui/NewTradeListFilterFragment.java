/*
 * Drives an order-list filter screen: sections for place-order time, marketing channel, order
 * type, order status, payment, express way, refund, store, cashier, star, self-fetch date and send
 * time, each a single-choice list or a date picker. onViewCreated and onBundlePosted both run the
 * same pipeline: shortcut keys from a Bundle are merged into the filterBO field,
 * restoreFilterState pushes that object back into the sections, and loadRemoteLists fetches the
 * cashier and store lists. Selecting a marketing channel, order type or express way swaps the
 * option lists of other sections and shows or hides their containers. Container visibility is the
 * shared state: buildFilterBO copies only the sections whose containers are visible. submitFilter
 * validates, rebuilds filterBO and posts it under "FILTER_DATA".
 */
package com.youzan.retail.trade.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.TradeHelper;
import com.youzan.retail.trade.bo.CashierListBO;
import com.youzan.retail.trade.bo.CashierStaffBO;
import com.youzan.retail.trade.bo.FilterItem;
import com.youzan.retail.trade.bo.MultiStoreBO;
import com.youzan.retail.trade.bo.TradeListFilterBO;
import com.youzan.retail.trade.view.TradeFilterCommonSection;
import com.youzan.retail.trade.view.TradeFilterDateAndTimeSection;
import com.youzan.retail.trade.view.TradeFilterDateSection;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Nav
public class NewTradeListFilterFragment extends BaseFragment {
    /**
     * Place-order time chooser. Its selected id is mapped to concrete start and end millis in
     * buildPlaceOrderTimeBO. Id 4 is the one entry that reveals the start and end pickers.
     */
    @BindView(R.id.mPlaceOrderTime)
    TradeFilterCommonSection mPlaceOrderTime;

    /**
     * Made visible only when restoreFilterState finds a saved place-order time item. Nothing else
     * in this class hides it.
     */
    @BindView(R.id.mPlaceOrderTimeContainer)
    LinearLayout mPlaceOrderTimeContainer;

    /**
     * Read through getMillis only when place-order time id 4 is selected. validateFilter requires
     * a non-null value here before submitFilter builds the filter.
     */
    @BindView(R.id.mPlaceOrderStartTime)
    TradeFilterDateAndTimeSection mPlaceOrderStartTime;

    @BindView(R.id.mPlaceOrderEndTime)
    TradeFilterDateAndTimeSection mPlaceOrderEndTime;

    /**
     * Shown together with mEndTimeContainer only while place-order time id 4 is selected. It is
     * hidden again by resetFilter, initSections and any other selection.
     */
    @BindView(R.id.mStartTimeContainer)
    LinearLayout mStartTimeContainer;

    @BindView(R.id.mEndTimeContainer)
    LinearLayout mEndTimeContainer;

    /**
     * Its selected id (1, 0 or -1) decides which option lists the type, payment, express, refund,
     * cashier and store sections get. updateOrderStatusByOrderType and restoreOrderStatus also
     * read its current selection to choose the status list.
     */
    @BindView(R.id.mMarketingChannel)
    TradeFilterCommonSection mMarketingChannel;

    @BindView(R.id.mOrderStatus)
    TradeFilterCommonSection mOrderStatus;

    /**
     * Its selected id picks the order-status list. Id 600004 also reveals the self-fetch date
     * section and suppresses the send-time section.
     */
    @BindView(R.id.mOrderType)
    TradeFilterCommonSection mOrderType;

    @BindView(R.id.mPayWay)
    TradeFilterCommonSection mPayWay;


    /**
     * Selecting id 2 here reveals the send-time section, unless the order type is 600004.
     */
    @BindView(R.id.mExpressWay)
    TradeFilterCommonSection mExpressWay;

    @BindView(R.id.mRefundWay)
    TradeFilterCommonSection mRefundWay;

    @BindView(R.id.mMultiStore)
    TradeFilterCommonSection mMultiStore;

// region 自提日期

    @BindView(R.id.mSendDateContainer)
    LinearLayout mSendDateContainer;

    /**
     * Self-fetch date chooser. Id 4 reveals mSendDatePick. Ids 0 and 5 are turned into fixed
     * millis in buildSendDateBO, and every other id produces no send date.
     */
    @BindView(R.id.mSelfFetchDate)
    TradeFilterCommonSection mSelfFetchDate;

    @BindView(R.id.mSendDatePickContainer)
    LinearLayout mSendDatePickContainer;

    /**
     * Day-precision picker. buildSendDateBO parses its text with the "yyyy-MM-dd" pattern, while
     * validateFilter checks its getMillis.
     */
    @BindView(R.id.mSendDatePick)
    TradeFilterDateSection mSendDatePick;

    /**
     * Send-time chooser. Id 4 reveals the start and end pickers, and ids 0 and 5 are turned into
     * fixed ranges in buildFilterBO. initSections gives it the date-range list up front, so it has
     * items before any express way selection.
     */
    @BindView(R.id.mSendTime)
    TradeFilterCommonSection mSendTime;

    @BindView(R.id.mSendTimeContainer)
    ViewGroup mSendTimeContainer;

    @BindView(R.id.mSendTimePickContainer)
    ViewGroup mSendTimePickContainer;

    @BindView(R.id.mSendTimePickStart)
    TradeFilterDateAndTimeSection mSendTimePickStart;

    @BindView(R.id.mSendTimePickEnd)
    TradeFilterDateAndTimeSection mSendTimePickEnd;

// endregion

    @BindView(R.id.mCashier)
    TradeFilterCommonSection mCashier;

    @BindView(R.id.mStar)
    TradeFilterCommonSection mStar;

    /**
     * Each *Container view's visibility gates whether buildFilterBO copies the matching section's
     * selection. A hidden section leaves that field of the built TradeListFilterBO unset, whatever
     * the section still shows.
     */
    @BindView(R.id.mOrderStatusContainer)
    LinearLayout mOrderStatusContainer;

    @BindView(R.id.mOrderTypeContainer)
    LinearLayout mOrderTypeContainer;

    @BindView(R.id.mMarketingChannelContainer)
    LinearLayout mMarketingChannelContainer;

    @BindView(R.id.mPayWayContainer)
    LinearLayout mPayWayContainer;

    @BindView(R.id.mExpressWayContainer)
    LinearLayout mExpressWayContainer;

    @BindView(R.id.mRefundWayContainer)
    LinearLayout mRefundWayContainer;

    @BindView(R.id.mMultiStoreContainer)
    LinearLayout mMultiStoreContainer;

    @BindView(R.id.mCashierContainer)
    LinearLayout mCashierContainer;

    @BindView(R.id.mStarContainer)
    LinearLayout mStarContainer;

    /**
     * Stays null until a remote response with at least one staff entry arrives. buildCashierItems
     * accepts null and then yields only the leading "all" entry.
     */
    private CashierListBO cashierList;

    /**
     * Written directly by the store-list callback. A parse failure keeps the prior value, and a
     * null parse result replaces it with null.
     */
    private List<MultiStoreBO> multiStoreList;

    /**
     * Every option list and every index lookup goes through this helper. Lists are rebuilt on each
     * call rather than cached here.
     */
    private TradeHelper tradeHelper = new TradeHelper();

    /**
     * Current filter. It starts empty, shortcut arguments merge into it, and restoreFilterState
     * reads it. It is replaced only by submitFilter. The remote callbacks read it to reselect the
     * saved cashier and store.
     */
    private TradeListFilterBO filterBO = new TradeListFilterBO();

    /**
     * Holds the two remote list subscriptions. Cleared before each reload and when the view is
     * destroyed, so responses from an older load cannot rewrite the sections.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Builds the self-fetch date part of the filter. With the picker visible it keeps the
     * chooser's item and the picked day. Otherwise only ids 0 and 5 produce a value: id 0 gives
     * the start-of-today millis, and id 5 gives the end-of-today millis plus one. Any other id
     * returns null, so the filter carries no send date.
     */
    private TradeListFilterBO.SendDateBO buildSendDateBO() {

        TradeListFilterBO.SendDateBO sendDateBO = new TradeListFilterBO.SendDateBO();
        // A fresh item, so the id assignments below write into this new object rather than into
        // whatever getSelectItem returns.
        sendDateBO.mSendDate = new FilterItem();
        // The picker container is made visible only while the chooser is on id 4, so this branch
        // is the custom-day case.
        if (mSendDatePickContainer.getVisibility() == View.VISIBLE) {
            sendDateBO.mSendDate = this.mSelfFetchDate.getSelectItem();
            String text = mSendDatePick.getContentView().getText().toString();
            // Empty text, meaning no day picked, leaves sendTime at its default instead of failing
            // to parse.
            if (!TextUtils.isEmpty(text)) {
                sendDateBO.sendTime = DateUtil.parseDateMillis(text, "yyyy-MM-dd");
            }
        } else {
            if (mSelfFetchDate.getSelectItem().id == 0L) {
                sendDateBO.sendTime = DateUtil.getStartOfToday();
                sendDateBO.mSendDate.id = 0L;
            } else if (mSelfFetchDate.getSelectItem().id == 5L) {
                // Adding one moves the value one millisecond past the end-of-today value returned
                // by DateUtil.
                sendDateBO.sendTime = DateUtil.getEndOfToday() + 1l;
                sendDateBO.mSendDate.id = 5L;
            } else {
                // Ids other than 0 and 5 outside the picker case drop the whole send date, so
                // buildFilterBO stores null.
                sendDateBO = null;
            }
        }

        return sendDateBO;
    }

    /**
     * Builds one bound of a custom send-time range from the given picker, parsed at minute
     * precision with "yyyy-MM-dd HH:mm". Both bounds carry the same mSendTime item from the
     * chooser. Empty picker text leaves sendTime at its default.
     */
    private TradeListFilterBO.SendTimeBO buildSendTimeBO(TradeFilterDateAndTimeSection dateTimeSection) {

        TradeListFilterBO.SendTimeBO sendTimeBO = new TradeListFilterBO.SendTimeBO();
        sendTimeBO.mSendTime = this.mSendTime.getSelectItem();
        String text = dateTimeSection.getContentView().getText().toString();
        if (!TextUtils.isEmpty(text)) {
            sendTimeBO.sendTime = DateUtil.parseDateMillis(text, "yyyy-MM-dd HH:mm");
        }
        return sendTimeBO;
    }

    /**
     * Builds a new TradeListFilterBO from what the sections show; the local name shadows the
     * field. Place-order time is always filled in. Every other field is filled in only when its
     * container is visible, so switching channel to hide a section also removes its old selection
     * from the result.
     */
    private TradeListFilterBO buildFilterBO() {
        TradeListFilterBO filterBO = new TradeListFilterBO();
        // No container check here, so even a hidden place-order section still contributes its
        // selected item and the times derived from it.
        filterBO.placeOrderTime = buildPlaceOrderTimeBO();
        if (mMarketingChannelContainer.getVisibility() == View.VISIBLE) {
            filterBO.marketingChannel = mMarketingChannel.getSelectItem();
        }

        if (mOrderStatusContainer.getVisibility() == View.VISIBLE) {
            filterBO.orderStatus = mOrderStatus.getSelectItem();
        }

        if (mOrderTypeContainer.getVisibility() == View.VISIBLE) {
            filterBO.orderType = mOrderType.getSelectItem();
        }

        if (mPayWayContainer.getVisibility() == View.VISIBLE) {
            filterBO.payWay = mPayWay.getSelectItem();
        }

        if (mExpressWayContainer.getVisibility() == View.VISIBLE) {
            filterBO.expressWay = mExpressWay.getSelectItem();
        }

        if (mRefundWayContainer.getVisibility() == View.VISIBLE) {
            filterBO.refundType = mRefundWay.getSelectItem();
        }

        if (mMultiStoreContainer.getVisibility() == View.VISIBLE) {
            filterBO.multiStore = mMultiStore.getSelectItem();
        }

        if (mCashierContainer.getVisibility() == View.VISIBLE) {
            filterBO.cashier = mCashier.getSelectItem();
        }

        if (mStarContainer.getVisibility() == View.VISIBLE) {
            filterBO.star = mStar.getSelectItem();
        }

        // Even with the container shown, buildSendDateBO may return null for ids without a
        // mapping.
        if (mSendDateContainer.getVisibility() == View.VISIBLE) {
            filterBO.sendDate = buildSendDateBO();
        }

        if (mSendTimeContainer.getVisibility() == View.VISIBLE) {
            // With the pickers visible, both bounds come from the picker texts. Otherwise a preset
            // id is expanded into fixed millis below.
            if (mSendTimePickContainer.getVisibility() == View.VISIBLE) {
                filterBO.sendTimeStart = buildSendTimeBO(mSendTimePickStart);
                filterBO.sendTimeEnd = buildSendTimeBO(mSendTimePickEnd);
            } else {
                // New BO and item objects are created so that the preset ids and times are written
                // only into the result.
                filterBO.sendTimeStart = new TradeListFilterBO.SendTimeBO();
                filterBO.sendTimeEnd = new TradeListFilterBO.SendTimeBO();
                filterBO.sendTimeStart.mSendTime = new FilterItem();
                filterBO.sendTimeEnd.mSendTime = new FilterItem();
                if (mSendTime.getSelectItem().id == 0L) {
                    filterBO.sendTimeStart.mSendTime.id = 0L;
                    filterBO.sendTimeEnd.mSendTime.id = 0L;
                    // Id 0 spans from the end-of-yesterday value to the end-of-today value.
                    filterBO.sendTimeStart.sendTime = DateUtil.getEndOfYesterday();
                    filterBO.sendTimeEnd.sendTime = DateUtil.getEndOfToday();
                } else if (mSendTime.getSelectItem().id == 5L) {
                    filterBO.sendTimeStart.mSendTime.id = 5L;
                    filterBO.sendTimeEnd.mSendTime.id = 5L;
                    // Id 5 spans from the end-of-today value to that value plus one day via
                    // DateUtil.addDays.
                    filterBO.sendTimeStart.sendTime = DateUtil.getEndOfToday();
                    filterBO.sendTimeEnd.sendTime = DateUtil.addDays(new Date(DateUtil.getEndOfToday()), 1).getTime();
                } else {
                    // Any other preset id clears both bounds, so the filter carries no send-time
                    // range.
                    filterBO.sendTimeStart = null;
                    filterBO.sendTimeEnd = null;
                }
            }
        }
        return filterBO;
    }

    /**
     * Maps the selected place-order time id to a range. For example, id 2 gives start = start of
     * the day 7 days ago and end = end of today. Id 1 spans from the end of the day two days back
     * to the end of the day one day back. Id 4 copies the picker millis, and id -1 sets both to
     * null. Any other id leaves both times at the BO's defaults, with only the item set.
     */
    private TradeListFilterBO.PlaceOrderTimeBO buildPlaceOrderTimeBO() {
        TradeListFilterBO.PlaceOrderTimeBO placeOrderTimeBO = new TradeListFilterBO.PlaceOrderTimeBO();
        placeOrderTimeBO.placeOrderTime = mPlaceOrderTime.getSelectItem();
        long id = placeOrderTimeBO.placeOrderTime.id;
        if (id == 0L) {
            placeOrderTimeBO.startTime = DateUtil.getEndOfYesterday();
            placeOrderTimeBO.endTime = DateUtil.getEndOfToday();
        } else if (id == 1L) {
            placeOrderTimeBO.startTime = DateUtil.getEndOfDay(DateUtil.getStartOfDayDaysAgo(2));
            placeOrderTimeBO.endTime = DateUtil.getEndOfDay(DateUtil.getStartOfDayDaysAgo(1));
        } else if (id == 2L) {
            placeOrderTimeBO.startTime = DateUtil.getStartOfDayDaysAgo(7);
            placeOrderTimeBO.endTime = DateUtil.getEndOfToday();
        } else if (id == 3L) {
            placeOrderTimeBO.startTime = DateUtil.getStartOfDayDaysAgo(30);
            placeOrderTimeBO.endTime = DateUtil.getEndOfToday();
        } else if (id == 4L) {
            placeOrderTimeBO.startTime = mPlaceOrderStartTime.getMillis();
            placeOrderTimeBO.endTime = mPlaceOrderEndTime.getMillis();
        } else if (id == -1L) {
            placeOrderTimeBO.startTime = null;
            placeOrderTimeBO.endTime = null;
        }

        return placeOrderTimeBO;
    }

    /**
     * Builds cashier options: an "all" entry with id -1 at index 0, then one entry per staff
     * member using name and adminId. For example, two staff give three items, and the second staff
     * member sits at index 2. A null list or null staffs yields only the "all" entry, so index 0
     * is always a valid fallback.
     */
    private List<FilterItem> buildCashierItems(CashierListBO cashierList) {
        List<FilterItem> newList = new ArrayList<>();
        newList.add(new FilterItem(getString(R.string.trade_filter_by_all), -1L));
        if (cashierList != null && cashierList.staffs != null) {
            for (CashierStaffBO staff : cashierList.staffs) {
                newList.add(new FilterItem(staff.name, staff.adminId));
            }
        }

        return newList;
    }

    /**
     * Same shape as the cashier list: "all" with id -1 at index 0, then one item per store using
     * name and id. A null list yields just the "all" entry.
     */
    private List<FilterItem> buildMultiStoreItems(List<MultiStoreBO> multiStoreList) {
        List<FilterItem> newList = new ArrayList<>();
        newList.add(new FilterItem(getString(R.string.trade_filter_by_all), -1L));
        if (multiStoreList != null) {
            for (MultiStoreBO store : multiStoreList) {
                newList.add(new FilterItem(store.name, store.id));
            }
        }

        return newList;
    }

    /**
     * Single entry point for incoming bundles, used for the fragment arguments at view creation
     * and for bundles posted later.
     */
    private void applyArguments(Bundle bundle) {
        applyShortcutArgs(bundle);
    }

    /**
     * Merges shortcut keys into the existing filterBO rather than replacing it, so fields the
     * bundle does not mention keep their earlier values. restoreFilterState must run afterwards
     * for the change to show. A null bundle changes nothing.
     */
    private void applyShortcutArgs(Bundle bundle) {
        if (bundle != null) {
            // This list is used only to find the index. The stored item is taken from a freshly
            // built list at that same index.
            List<FilterItem> placeOrderTimeItems = tradeHelper.createOrderTimeFilters(getContext());
            if (bundle.containsKey("SHORT_CUT_ALL_ORDER_ID")) {
                // When findFilterIndex finds no match, the shortcut is skipped.
                Long id = bundle.getLong("SHORT_CUT_ALL_ORDER_ID", -2L);
                int index = tradeHelper.findFilterIndex(placeOrderTimeItems, id);
                if (index > -1) {
                    TradeListFilterBO.PlaceOrderTimeBO placeOrderTimeBO = new TradeListFilterBO.PlaceOrderTimeBO();
                    // Only the item is set. startTime and endTime stay unset, so
                    // restoreFilterState selects the entry but has no times to display for it.
                    placeOrderTimeBO.placeOrderTime = tradeHelper.createOrderTimeFilters(getContext()).get(index);
                    filterBO.placeOrderTime = placeOrderTimeBO;
                }
            }

            // The refunding and wait-send-out keys both look up the shipping-status list and both
            // write orderStatus. If a bundle carries both, the wait-send-out value, processed
            // last, wins.
            List<FilterItem> shippingStatusItems = tradeHelper.createShippingStatusFilters(getContext());
            if (bundle.containsKey("SHORT_CUT_REFUNDING_ID")) {
                // Bundle.getLong(key) returns 0L when the stored value is not a long, so a wrongly
                // typed value is looked up as id 0.
                Long id = bundle.getLong("SHORT_CUT_REFUNDING_ID");
                int index = tradeHelper.findFilterIndex(shippingStatusItems, id);
                if (index > -1) {
                    filterBO.orderStatus = tradeHelper.createShippingStatusFilters(getContext()).get(index);
                }
            }

            if (bundle.containsKey("SHORT_CUT_WAIT_SEND_OUT_ID")) {
                Long id = bundle.getLong("SHORT_CUT_WAIT_SEND_OUT_ID");
                int index = tradeHelper.findFilterIndex(shippingStatusItems, id);
                if (index > -1) {
                    filterBO.orderStatus = tradeHelper.createShippingStatusFilters(getContext()).get(index);
                }
            }
        }
    }

    /**
     * Pushes filterBO back into the sections. The order matters: the channel branch loads the
     * type, payment and other lists first. restoreOrderStatus then reads mMarketingChannel's fresh
     * selection. restoreSendFields runs last because it relies on the saved order type and express
     * way. A saved place-order BO with a null item leaves the place-order section untouched.
     */
    private void restoreFilterState() {
        if (filterBO == null) {
            return;
        }
        //region 回显下单时间
        if (filterBO.placeOrderTime == null) {
            // No saved place-order time: select index 0, hide the custom pickers and clear their
            // texts.
            mPlaceOrderTime.setItems(tradeHelper.createOrderTimeFilters(getContext()), false, false, 0);
            mStartTimeContainer.setVisibility(View.GONE);
            mEndTimeContainer.setVisibility(View.GONE);
            mPlaceOrderStartTime.getContentView().setText("");
            mPlaceOrderEndTime.getContentView().setText("");
        } else if (filterBO.placeOrderTime.placeOrderTime != null) {
            TradeListFilterBO.PlaceOrderTimeBO placeOrderTimeBO = filterBO.placeOrderTime;
            // findFilterIndex yields -1 when the id is absent, which is why every lookup in this
            // class falls back to index 0.
            int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createOrderTimeFilters(getContext()),
                    placeOrderTimeBO.placeOrderTime.id);
            mPlaceOrderTimeContainer.setVisibility(View.VISIBLE);
            mPlaceOrderTime.setItems(tradeHelper.createOrderTimeFilters(getContext()),
                    false, false, filterIndex > -1 ? filterIndex : 0);
            // Custom range (id 4): show both pickers with the saved times. Null or non-positive
            // millis show empty text instead of a formatted time.
            if (placeOrderTimeBO.placeOrderTime.id == 4L) {
                mStartTimeContainer.setVisibility(View.VISIBLE);
                mEndTimeContainer.setVisibility(View.VISIBLE);
                hideDatePickers();
                if (placeOrderTimeBO.startTime != null && placeOrderTimeBO.startTime > 0) {
                    mPlaceOrderStartTime.getContentView().setText(
                            DateUtil.formatTimestampMillis(placeOrderTimeBO.startTime, "yyyy-MM-dd HH:mm"));
                } else {
                    mPlaceOrderStartTime.getContentView().setText("");
                }

                if (placeOrderTimeBO.endTime != null && placeOrderTimeBO.endTime > 0) {
                    mPlaceOrderEndTime.getContentView().setText(
                            DateUtil.formatTimestampMillis(placeOrderTimeBO.endTime, "yyyy-MM-dd HH:mm"));
                } else {
                    mPlaceOrderEndTime.getContentView().setText("");
                }

            } else {
                mStartTimeContainer.setVisibility(View.GONE);
                mEndTimeContainer.setVisibility(View.GONE);
            }
        }
        //endregion

        if (filterBO.marketingChannel != null) {
            // Channel ids 1, 0 and -1 each restore their own set of lists and containers. Any
            // other saved channel id restores only the channel selection and leaves the dependent
            // sections as they are.
            int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createMarketingChannelFilters(getContext()),
                    filterBO.marketingChannel.id);
            mMarketingChannel.setItems(tradeHelper.createMarketingChannelFilters(getContext()),
                    false, false, filterIndex > -1 ? filterIndex : 0);
            if (filterBO.marketingChannel.id == 1L) {
                restoreCashierChannel(filterBO);
            } else if (filterBO.marketingChannel.id == 0L) {
                restoreMultiStoreChannel(filterBO);
            } else if (filterBO.marketingChannel.id == -1L) {
                restoreAllChannel(filterBO);
            }
        } else {
            // With no saved channel, the sections get the widest lists at index 0 and all three
            // optional containers are shown, as for channel -1. Saved type, payment and other
            // values are not reapplied in this branch.
            mMultiStoreContainer.setVisibility(View.VISIBLE);
            mCashierContainer.setVisibility(View.VISIBLE);
            mExpressWayContainer.setVisibility(View.VISIBLE);
            mMarketingChannel.setItems(tradeHelper.createMarketingChannelFilters(getContext()),
                    false, false, 0);
            mOrderType.setItems(tradeHelper.createAllOrderTypeFilters(getContext()), false, false, 0);
            mPayWay.setItems(tradeHelper.createAllPayWayFilters(getContext()), false, true, 0);
            mExpressWay.setItems(tradeHelper.createExpressWayFilters(getContext()), false, true, 0);
            mRefundWay.setItems(tradeHelper.createRefundWithDoneFilters(getContext()), false, true, 0);
            mCashier.setItems(buildCashierItems(cashierList), false, true, 0);
            mMultiStore.setItems(buildMultiStoreItems(multiStoreList), false, true, 0);
            mStar.setItems(tradeHelper.createStarFilters(getContext()), false, true, 0);
        }

        // 订单状态
        restoreOrderStatus(filterBO);

        //送货时间
        restoreSendFields(filterBO);
    }

    /**
     * Restores the self-fetch date and send-time sections. Order type 600004, held in isSelfFetch,
     * shows the date section. Express way id 2 shows send time unless isSelfFetch is set, which
     * mirrors the live rule in the express way listener. A null filterBO changes nothing.
     */
    private void restoreSendFields(TradeListFilterBO filterBO) {
        if (filterBO != null) {
            boolean isSelfFetch = filterBO.orderType != null && filterBO.orderType.id == 600004L;
            // 那个自提日期模块
            if (isSelfFetch) {
                // Stays 0, the first entry, when there is no saved date item to look up.
                int filterIndex = 0;
                if (filterBO.sendDate != null && filterBO.sendDate.mSendDate != null) {
                    filterIndex = tradeHelper.findFilterIndex(tradeHelper.createSendDateFilters(getContext()),
                            filterBO.sendDate.mSendDate.id);
                }

                mSelfFetchDate.setItems(tradeHelper.createSendDateFilters(getContext()), false, false,
                        filterIndex > -1 ? filterIndex : 0);
                // restoreSendDate sets the chooser again from the saved id and decides whether the
                // day picker shows. Without a saved date, the picker stays hidden.
                if (filterBO.sendDate != null) {
                    restoreSendDate(filterBO);
                } else {
                    mSendDatePickContainer.setVisibility(View.GONE);
                }

                mSendDateContainer.setVisibility(View.VISIBLE);
            } else {
                mSendDateContainer.setVisibility(View.GONE);
                mSendDatePickContainer.setVisibility(View.GONE);
            }

            if (filterBO.expressWay != null
                    && filterBO.expressWay.id == 2L) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createDateRangeFilters(getContext()),
                        filterBO.expressWay.id);
                mSendTime.setItems(tradeHelper.createDateRangeFilters(getContext()), false, false,
                        filterIndex > -1 ? filterIndex : 0);

                // isSelfFetch takes precedence: the send-time section and its pickers stay hidden
                // even though express way id 2 was saved.
                if (isSelfFetch) {
                    mSendTimeContainer.setVisibility(View.GONE);
                    mSendTimePickContainer.setVisibility(View.GONE);
                } else {
                    // Selects the saved send-time entry and shows the pickers for a custom range
                    // before the container itself becomes visible.
                    restoreSendTime(filterBO);
                    mSendTimeContainer.setVisibility(View.VISIBLE);
                }
            } else {
                mSendTimeContainer.setVisibility(View.GONE);
                mSendTimePickContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restores channel -1: the cashier, express and store containers are shown, and each section
     * gets its widest list. Every section's saved id is looked up in that list, with a fallback to
     * index 0 when it is missing or absent.
     */
    private void restoreAllChannel(TradeListFilterBO filterBO) {
        mCashierContainer.setVisibility(View.VISIBLE);
        mExpressWayContainer.setVisibility(View.VISIBLE);
        mMultiStoreContainer.setVisibility(View.VISIBLE);
        if (filterBO != null) {
            if (filterBO.orderType != null) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createAllOrderTypeFilters(getContext()),
                        filterBO.orderType.id);
                mOrderType.setItems(tradeHelper.createAllOrderTypeFilters(getContext()), false, false,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mOrderType.setItems(tradeHelper.createAllOrderTypeFilters(getContext()), false, false, 0);
            }

            if (filterBO.payWay != null) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createAllPayWayFilters(getContext()),
                        filterBO.payWay.id);
                mPayWay.setItems(tradeHelper.createAllPayWayFilters(getContext()), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mPayWay.setItems(tradeHelper.createAllPayWayFilters(getContext()), false, true, 0);
            }

            if (filterBO.expressWay != null) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createExpressWayFilters(getContext()),
                        filterBO.expressWay.id);
                mExpressWay.setItems(tradeHelper.createExpressWayFilters(getContext()), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mExpressWay.setItems(tradeHelper.createExpressWayFilters(getContext()), false, true, 0);
            }

            if (filterBO.refundType != null) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createRefundWithDoneFilters(getContext()),
                        filterBO.refundType.id);
                mRefundWay.setItems(tradeHelper.createRefundWithDoneFilters(getContext()), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mRefundWay.setItems(tradeHelper.createRefundWithDoneFilters(getContext()), false, true, 0);
            }

            // cashierList may still be null at restore time, giving only the "all" entry.
            // loadRemoteLists reselects the saved cashier once the real list arrives.
            if (filterBO.cashier != null) {
                int filterIndex = tradeHelper.findFilterIndex(buildCashierItems(cashierList),
                        filterBO.cashier.id);
                mCashier.setItems(buildCashierItems(cashierList), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mCashier.setItems(buildCashierItems(cashierList), false, true, 0);
            }

            if (filterBO.multiStore != null) {
                int filterIndex = tradeHelper.findFilterIndex(buildMultiStoreItems(multiStoreList),
                        this.filterBO.multiStore.id);
                mMultiStore.setItems(buildMultiStoreItems(multiStoreList), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mMultiStore.setItems(buildMultiStoreItems(multiStoreList), false, true, 0);
            }

            if (filterBO.star != null) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createStarFilters(getContext()),
                        filterBO.star.id);
                mStar.setItems(tradeHelper.createStarFilters(getContext()), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mStar.setItems(tradeHelper.createStarFilters(getContext()), false, true, 0);
            }
        }
    }

    /**
     * Restores channel 0: the cashier section is hidden, and the express and store sections are
     * shown with this channel's lists. The saved cashier is not reapplied, and buildFilterBO skips
     * it while its container is hidden.
     */
    private void restoreMultiStoreChannel(TradeListFilterBO filterBO) {
        mExpressWayContainer.setVisibility(View.VISIBLE);
        mMultiStoreContainer.setVisibility(View.VISIBLE);
        mCashierContainer.setVisibility(View.GONE);
        if (filterBO != null) {
            if (filterBO.orderType != null) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createBasicOrderTypeFilters(getContext()),
                        filterBO.orderType.id);
                mOrderType.setItems(tradeHelper.createOrderTypeFilters(getContext()), false, false,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mOrderType.setItems(tradeHelper.createOrderTypeFilters(getContext()), false, false, 0);
            }

            if (filterBO.payWay != null) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createExtendedPayWayFilters(getContext()),
                        filterBO.payWay.id);
                mPayWay.setItems(tradeHelper.createExtendedPayWayFilters(getContext()), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mPayWay.setItems(tradeHelper.createExtendedPayWayFilters(getContext()), false, true, 0);
            }

            if (filterBO.expressWay != null) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createDeliveryModeFilters(getContext()),
                        filterBO.expressWay.id);
                mExpressWay.setItems(tradeHelper.createDeliveryModeFilters(getContext()), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mExpressWay.setItems(tradeHelper.createDeliveryModeFilters(getContext()), false, true, 0);
            }

            if (filterBO.refundType != null) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createRefundWayFilters(getContext()),
                        filterBO.refundType.id);
                mRefundWay.setItems(tradeHelper.createRefundWayFilters(getContext()), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mRefundWay.setItems(tradeHelper.createRefundWayFilters(getContext()), false, true, 0);
            }

            if (filterBO.multiStore != null) {
                int filterIndex = tradeHelper.findFilterIndex(buildMultiStoreItems(multiStoreList),
                        this.filterBO.multiStore.id);
                mMultiStore.setItems(buildMultiStoreItems(multiStoreList), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mMultiStore.setItems(buildMultiStoreItems(multiStoreList), false, true, 0);
            }

            if (filterBO.star != null) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createStarFilters(getContext()),
                        filterBO.star.id);
                mStar.setItems(tradeHelper.createStarFilters(getContext()), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mStar.setItems(tradeHelper.createStarFilters(getContext()), false, true, 0);
            }
        }
    }

    /**
     * Restores channel 1: the cashier section is shown, while express way and multi-store are
     * hidden and not reloaded. Order type, payment and refund get this channel's narrower lists.
     */
    private void restoreCashierChannel(TradeListFilterBO filterBO) {
        mCashierContainer.setVisibility(View.VISIBLE);
        mExpressWayContainer.setVisibility(View.GONE);
        mMultiStoreContainer.setVisibility(View.GONE);
        if (filterBO != null) {
            if (filterBO.orderType != null) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createBasicOrderTypeFilters(getContext()),
                        filterBO.orderType.id);
                mOrderType.setItems(tradeHelper.createBasicOrderTypeFilters(getContext()), false, false,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mOrderType.setItems(tradeHelper.createBasicOrderTypeFilters(getContext()), false, false, 0);
            }

            if (filterBO.payWay != null) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createPayWayFilters(getContext()),
                        filterBO.payWay.id);
                mPayWay.setItems(tradeHelper.createPayWayFilters(getContext()), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mPayWay.setItems(tradeHelper.createPayWayFilters(getContext()), false, true, 0);
            }

            if (filterBO.refundType != null) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createDefaultFilters(getContext()),
                        filterBO.refundType.id);
                mRefundWay.setItems(tradeHelper.createDefaultFilters(getContext()), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mRefundWay.setItems(tradeHelper.createDefaultFilters(getContext()), false, true, 0);
            }

            if (filterBO.cashier != null) {
                int filterIndex = tradeHelper.findFilterIndex(buildCashierItems(cashierList),
                        filterBO.cashier.id);
                mCashier.setItems(buildCashierItems(cashierList), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mCashier.setItems(buildCashierItems(cashierList), false, true, 0);
            }

            if (filterBO.star != null) {
                int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createStarFilters(getContext()),
                        filterBO.star.id);
                mStar.setItems(tradeHelper.createStarFilters(getContext()), false, true,
                        filterIndex > -1 ? filterIndex : 0);
            } else {
                mStar.setItems(tradeHelper.createStarFilters(getContext()), false, true, 0);
            }
        }
    }

    /**
     * Returns the UI to defaults without touching filterBO, so getFilterBO still returns the last
     * submitted filter until submitFilter runs. Every section gets its widest list at index 0,
     * matching channel -1, and all picker and send sections are hidden. The self-fetch and
     * send-time choosers keep their items, but buildFilterBO ignores them while their containers
     * are hidden.
     */
    private void resetFilter() {
        mSendDatePickContainer.setVisibility(View.GONE);
        mSendDateContainer.setVisibility(View.GONE);
        mSendTimePickContainer.setVisibility(View.GONE);
        mSendTimeContainer.setVisibility(View.GONE);
        mPlaceOrderStartTime.getContentView().setText("");
        mPlaceOrderEndTime.getContentView().setText("");
        mStartTimeContainer.setVisibility(View.GONE);
        mEndTimeContainer.setVisibility(View.GONE);

        hideDatePickers();
        // 展开全部
        mMultiStoreContainer.setVisibility(View.VISIBLE);
        mCashierContainer.setVisibility(View.VISIBLE);
        mExpressWayContainer.setVisibility(View.VISIBLE);
        mMarketingChannel.setItems(tradeHelper.createMarketingChannelFilters(getContext()), false, false, 0);
        mPlaceOrderTime.setItems(tradeHelper.createOrderTimeFilters(getContext()), false, false, 0);

        mPayWay.setItems(tradeHelper.createAllPayWayFilters(getContext()), false, true, 0);
        mOrderStatus.setItems(tradeHelper.createFullOrderStatusFilters(getContext()), false, false, 0);
        mOrderType.setItems(tradeHelper.createAllOrderTypeFilters(getContext()), false, false, 0);
        mExpressWay.setItems(tradeHelper.createExpressWayFilters(getContext()), false, true, 0);
        mRefundWay.setItems(tradeHelper.createRefundWithDoneFilters(getContext()), false, true, 0);
        mMultiStore.setItems(buildMultiStoreItems(multiStoreList), false, true, 0);
        mCashier.setItems(buildCashierItems(cashierList), false, true, 0);
        mStar.setItems(tradeHelper.createStarFilters(getContext()), false, true, 0);
    }

    /**
     * Picks the order-status list from the saved order type, then selects the saved status. A null
     * order type uses the shipping-status list, which the shortcut keys write into. A null status
     * gets the full list at index 0. Order types outside every group, and first-group types with
     * no saved channel, leave mOrderStatus as it was.
     */
    private void restoreOrderStatus(TradeListFilterBO filterBO) {
        if (filterBO != null && filterBO.orderStatus != null) {
            FilterItem orderStatus = filterBO.orderStatus;
            FilterItem orderType = filterBO.orderType;
            if (orderType != null) {
                if (orderType.id == -1L
                        || orderType.id == 0L
                        || orderType.id == 3L
                        || orderType.id == 1L
                        || orderType.id == 600001L
                        || orderType.id == 5L
                        || orderType.id == 600002L
                        || orderType.id == 600004L
                        || orderType.id == 75L) {
                    if (filterBO.marketingChannel != null) {
                        // Reads the channel section's live selection, which restoreFilterState has
                        // just set from the saved channel.
                        if (mMarketingChannel.getSelectItem().id == 1L) {
                            int index = tradeHelper.findFilterIndex(tradeHelper.createOrderStatusFilters(getContext()),
                                    orderStatus.id);
                            mOrderStatus.setItems(tradeHelper.createOrderStatusFilters(getContext()), false, false,
                                    index > -1 ? index : 0);
                        } else {
                            int index = tradeHelper.findFilterIndex(tradeHelper.createFullOrderStatusFilters(getContext()),
                                    orderStatus.id);
                            mOrderStatus.setItems(tradeHelper.createFullOrderStatusFilters(getContext()), false, false,
                                    index > -1 ? index : 0);
                        }
                    }
                } else if (orderType.id == 35L) {
                    // Order type 35 uses the accept-status list.
                    int index = tradeHelper.findFilterIndex(tradeHelper.createAcceptStatusFilters(getContext()),
                            orderStatus.id);
                    mOrderStatus.setItems(tradeHelper.createAcceptStatusFilters(getContext()), false, false,
                            index > -1 ? index : 0);
                } else if (orderType.id == 6L) {
                    // For order type 6, channel 1 uses the order-status list and any other channel
                    // uses the paid-status list, the same split as updateOrderStatusByOrderType.
                    if (mMarketingChannel.getSelectItem().id == 1L) {
                        int index = tradeHelper.findFilterIndex(tradeHelper.createOrderStatusFilters(getContext()),
                                orderStatus.id);
                        mOrderStatus.setItems(tradeHelper.createOrderStatusFilters(getContext()), false, false,
                                index > -1 ? index : 0);
                    } else {
                        int index = tradeHelper.findFilterIndex(tradeHelper.createPaidStatusFilters(getContext()),
                                orderStatus.id);
                        mOrderStatus.setItems(tradeHelper.createPaidStatusFilters(getContext()), false, false,
                                index > -1 ? index : 0);
                    }
                } else if (orderType.id == 10L) {
                    // Order type 10 uses the clustering-status list, and 600003 below uses the
                    // refund-status list.
                    int index = tradeHelper.findFilterIndex(tradeHelper.createClusteringStatusFilters(getContext()),
                            orderStatus.id);
                    mOrderStatus.setItems(tradeHelper.createClusteringStatusFilters(getContext()), false, false,
                            index > -1 ? index : 0);
                } else if (orderType.id == 600003L) {
                    int index = tradeHelper.findFilterIndex(tradeHelper.createRefundStatusFilters(getContext()),
                            orderStatus.id);
                    mOrderStatus.setItems(tradeHelper.createRefundStatusFilters(getContext()), false, false,
                            index > -1 ? index : 0);
                }
            } else {
                int index = tradeHelper.findFilterIndex(tradeHelper.createShippingStatusFilters(getContext()),
                        orderStatus.id);
                mOrderStatus.setItems(tradeHelper.createShippingStatusFilters(getContext()), false, false,
                        index > -1 ? index : 0);
            }
        } else {
            mOrderStatus.setItems(tradeHelper.createFullOrderStatusFilters(getContext()), false, false, 0);
        }
    }

    /**
     * Restores the send-time chooser from the start bound's item id, falling back to 0 when that
     * item is null. The start and end bounds are each checked for id 4. The end check runs last,
     * so its outcome decides the final visibility of the picker container.
     */
    private void restoreSendTime(TradeListFilterBO filterBO) {
        if (filterBO == null || filterBO.sendTimeStart == null) {
            mSendTimePickContainer.setVisibility(View.GONE);
        } else {
            int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createDateRangeFilters(getContext()),
                    filterBO.sendTimeStart.mSendTime != null ? filterBO.sendTimeStart.mSendTime.id : 0);
            // filterIndex goes in unchanged here, including a -1 from a failed lookup.
            mSendTime.setItems(tradeHelper.createDateRangeFilters(getContext()), false, false,
                    filterIndex);
            if (this.filterBO.sendTimeStart.mSendTime != null
                    && this.filterBO.sendTimeStart.mSendTime.id == 4L) {
                mSendTimePickContainer.setVisibility(View.VISIBLE);
                // A positive saved time is formatted to minute precision. Otherwise the picker
                // shows its prompt hint.
                if (this.filterBO.sendTimeStart.sendTime > 0) {
                    mSendTimePickStart.getContentView().setText(
                            DateUtil.formatTimestampMillis(this.filterBO.sendTimeStart.sendTime,
                                    "yyyy-MM-dd HH:mm"));
                } else {
                    mSendTimePickStart.getContentView().setHint(R.string.trade_filter_please_select_start_time);
                }
            } else {
                mSendTimePickContainer.setVisibility(View.GONE);
            }

            if (this.filterBO.sendTimeEnd.mSendTime != null
                    && this.filterBO.sendTimeEnd.mSendTime.id == 4L) {
                mSendTimePickContainer.setVisibility(View.VISIBLE);
                if (this.filterBO.sendTimeEnd.sendTime > 0) {
                    mSendTimePickEnd.getContentView().setText(
                            DateUtil.formatTimestampMillis(this.filterBO.sendTimeEnd.sendTime,
                                    "yyyy-MM-dd HH:mm"));
                } else {
                    mSendTimePickEnd.getContentView().setHint(R.string.trade_filter_please_select_end_time);
                }
            } else {
                mSendTimePickContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restores the self-fetch chooser from the saved item's id, falling back to 0 when the item is
     * null. The day picker is shown only for id 4, with the saved day formatted as "yyyy-MM-dd" or
     * a hint when the value is not positive.
     */
    private void restoreSendDate(TradeListFilterBO filterBO) {
        if (filterBO == null || filterBO.sendDate == null) {
            return;
        }

        int filterIndex = tradeHelper.findFilterIndex(tradeHelper.createSendDateFilters(getContext()),
                filterBO.sendDate.mSendDate != null ? filterBO.sendDate.mSendDate.id : 0);
        mSelfFetchDate.setItems(tradeHelper.createSendDateFilters(getContext()), false, false, filterIndex);
        if (this.filterBO.sendDate.mSendDate != null
                && this.filterBO.sendDate.mSendDate.id == 4L) {
            mSendDatePickContainer.setVisibility(View.VISIBLE);
            if (this.filterBO.sendDate.sendTime > 0) {
                mSendDatePick.getContentView().setText(
                        DateUtil.formatTimestampMillis(this.filterBO.sendDate.sendTime,
                                "yyyy-MM-dd"));
            } else {
                mSendDatePick.getContentView().setHint(R.string.trade_filter_please_send_date);
            }
        } else {
            mSendDatePickContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when the user picks a channel and resets the dependent sections to index 0 of that
     * channel's lists. Each branch touches a different set: channel 0 leaves the cashier items and
     * send-time containers alone, and channel -1 leaves the send-date and send-time containers and
     * the store items alone. Ids other than 1, 0 and -1 change nothing.
     */
    private void updateByMarketingChannel(FilterItem item) {
        if (item.id == 1L) {
            mSendDatePickContainer.setVisibility(View.GONE);
            mSendDateContainer.setVisibility(View.GONE);
            mSendTimeContainer.setVisibility(View.GONE);
            mSendTimePickContainer.setVisibility(View.GONE);
            mMultiStoreContainer.setVisibility(View.GONE);
            mExpressWayContainer.setVisibility(View.GONE);
            // This shows the cashier container, which channel 0 hides.
            mCashierContainer.setVisibility(View.VISIBLE);
            mOrderStatus.setItems(tradeHelper.createOrderStatusFilters(getContext()), false, false, 0);
            mOrderType.setItems(tradeHelper.createBasicOrderTypeFilters(getContext()), false, false, 0);
            mPayWay.setItems(tradeHelper.createPayWayFilters(getContext()), false, true, 0);
            // Express way gets a list even though its container is hidden in this branch, so later
            // reads of its selection still find an item. buildFilterBO skips it while hidden.
            mExpressWay.setItems(tradeHelper.createAllOnlyFilters(getContext()), false, true, 0);
            mRefundWay.setItems(tradeHelper.createDefaultFilters(getContext()), false, true, 0);
            mCashier.setItems(buildCashierItems(cashierList), false, true, 0);
            mStar.setItems(tradeHelper.createStarFilters(getContext()), false, true, 0);
        } else if (item.id == 0L) {
            mSendDatePickContainer.setVisibility(View.GONE);
            mSendDateContainer.setVisibility(View.GONE);

            mMultiStoreContainer.setVisibility(View.VISIBLE);
            mCashierContainer.setVisibility(View.GONE);
            mExpressWayContainer.setVisibility(View.VISIBLE);
            mPayWay.setItems(tradeHelper.createExtendedPayWayFilters(getContext()), false, true, 0);

            mOrderStatus.setItems(tradeHelper.createFullOrderStatusFilters(getContext()), false, false, 0);
            mOrderType.setItems(tradeHelper.createOrderTypeFilters(getContext()), false, false, 0);
            mExpressWay.setItems(tradeHelper.createDeliveryModeFilters(getContext()), false, true, 0);

            mRefundWay.setItems(tradeHelper.createRefundWithDoneFilters(getContext()), false, true, 0);
            mStar.setItems(tradeHelper.createStarFilters(getContext()), false, true, 0);
        } else if (item.id == -1L) {
            mMultiStoreContainer.setVisibility(View.VISIBLE);
            mCashierContainer.setVisibility(View.VISIBLE);
            mExpressWayContainer.setVisibility(View.VISIBLE);
            mPayWay.setItems(tradeHelper.createAllPayWayFilters(getContext()), false, true, 0);
            mOrderStatus.setItems(tradeHelper.createFullOrderStatusFilters(getContext()), false, false, 0);
            mOrderType.setItems(tradeHelper.createAllOrderTypeFilters(getContext()), false, false, 0);
            mExpressWay.setItems(tradeHelper.createExpressWayFilters(getContext()), false, true, 0);
            mRefundWay.setItems(tradeHelper.createRefundWithDoneFilters(getContext()), false, true, 0);
            mCashier.setItems(buildCashierItems(cashierList), false, true, 0);
            mStar.setItems(tradeHelper.createStarFilters(getContext()), false, true, 0);
        }
    }

    /**
     * Runs when the user picks an order type. The self-fetch date section is hidden first and
     * shown again only for 600004. The status list is then chosen by type, with the channel
     * splitting the 6 and first-group cases. Order types outside every group keep the current
     * status list.
     */
    private void updateOrderStatusByOrderType(FilterItem orderType) {
        mSendDateContainer.setVisibility(View.GONE);
        mSendDatePickContainer.setVisibility(View.GONE);
        if (orderType.id == -1L
                || orderType.id == 0L
                || orderType.id == 3L
                || orderType.id == 1L
                || orderType.id == 600001L
                || orderType.id == 5L
                || orderType.id == 600002L
                || orderType.id == 600004L
                || orderType.id == 75L) {

            // Order type 600004 resets the self-fetch chooser to its first entry with the
            // custom-day picker hidden.
            if (orderType.id == 600004L) {
                mSendDateContainer.setVisibility(View.VISIBLE);
                mSelfFetchDate.setItems(tradeHelper.createSendDateFilters(getContext()), false, false, 0);
                mSendDatePickContainer.setVisibility(View.GONE);
                mSendDatePick.getContentView().setHint(R.string.trade_filter_please_send_date);

            }
            if (mMarketingChannel.getSelectItem().id == 1L) {
                mOrderStatus.setItems(tradeHelper.createOrderStatusFilters(getContext()), false, false, 0);
            } else {
                mOrderStatus.setItems(tradeHelper.createFullOrderStatusFilters(getContext()), false, false, 0);
            }
        } else if (orderType.id == 35L) {
            mOrderStatus.setItems(tradeHelper.createAcceptStatusFilters(getContext()), false, false, 0);
        } else if (orderType.id == 6L) {
            if (mMarketingChannel.getSelectItem().id == 1L) {
                mOrderStatus.setItems(tradeHelper.createOrderStatusFilters(getContext()), false, false, 0);
            } else {
                mOrderStatus.setItems(tradeHelper.createPaidStatusFilters(getContext()), false, false, 0);
            }
        } else if (orderType.id == 10L) {
            mOrderStatus.setItems(tradeHelper.createClusteringStatusFilters(getContext()), false, false, 0);
        } else if (orderType.id == 600003L) {
            mOrderStatus.setItems(tradeHelper.createRefundStatusFilters(getContext()), false, false, 0);
        }


        // Type 600004 hides send time. Otherwise send time is reopened at its first entry only
        // when express way id 2 is selected. In any other case the send-time containers keep their
        // current visibility.
        if (orderType.id == 600004L) {
            mSendTimeContainer.setVisibility(View.GONE);
            mSendTimePickContainer.setVisibility(View.GONE);

        } else if (mExpressWay.getSelectItem().id == 2L) {
            mSendTime.setItems(tradeHelper.createDateRangeFilters(getContext()), false, false, 0);
            mSendTimeContainer.setVisibility(View.VISIBLE);
            mSendTimePickContainer.setVisibility(View.GONE);
            mSendTimePickStart.getContentView().setHint(R.string.trade_filter_please_select_start_time);
            mSendTimePickEnd.getContentView().setHint(R.string.trade_filter_please_select_end_time);
        }
    }

    // 加载一些远程的List
    private void loadRemoteLists() {
        // clear() unsubscribes pending requests but keeps the composite usable.
        subscriptions.clear();

        // 查询所有店员 (包含店长)
        Observable cashierObservable = (Observable) Navigator.invokeMethod("search_staff_cashier_above", 1, 1000);
        // Navigator.invokeMethod returns a raw Observable, which this callback treats as emitting
        // JSON strings. A successful parse with staff entries replaces cashierList and rebuilds
        // the cashier section. Empty results and parse failures keep the earlier list and
        // selection.
        subscriptions.add(cashierObservable.subscribe(new Action1<String>() {
            @Override
            public void call(String json) {

                CashierListBO cashierList = null;
                try {
                    cashierList = new Gson().fromJson(json, CashierListBO.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }


                if (cashierList != null && cashierList.staffs != null && cashierList.staffs.size() > 0) {
                    NewTradeListFilterFragment.this.cashierList = cashierList;

                    List<FilterItem> cashierItems = buildCashierItems(NewTradeListFilterFragment.this.cashierList);
                    // Reselects the saved cashier by id. With no saved cashier, id -1 matches the
                    // "all" entry at index 0.
                    int filterIndex = tradeHelper.findFilterIndex(cashierItems,
                            filterBO.cashier != null ? filterBO.cashier.id : -1L);
                    mCashier.setItems(cashierItems, false, true, filterIndex > -1 ? filterIndex : 0);

                }
            }
        }, new Action1<Throwable>() {
            // Request errors are ignored, so the cashier section keeps whatever list it was given
            // during restore.
            @Override
            public void call(Throwable throwable) {


            }
        }));

        // 查询线上门店
        Observable multiStoreObservable = (Observable) Navigator.invokeMethod("get_multi_store_list");
        subscriptions.add(multiStoreObservable.subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                // The TypeToken carries the generic element type so Gson builds MultiStoreBO
                // objects rather than untyped maps.
                Type type = new TypeToken<ArrayList<MultiStoreBO>>() {
                }.getType();
                try {
                    // The result goes straight into the field. A JsonSyntaxException leaves the
                    // previous list in place.
                    multiStoreList = new Gson().fromJson(json, type);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                // An empty or null store list leaves the section's current items unchanged. A
                // non-empty one is rebuilt with the saved store reselected.
                if (multiStoreList != null && multiStoreList.size() > 0) {
                    List<FilterItem> multiStoreItems = buildMultiStoreItems(multiStoreList);
                    int filterIndex = tradeHelper.findFilterIndex(multiStoreItems,
                            filterBO.multiStore != null ? filterBO.multiStore.id : -1L);
                    mMultiStore.setItems(multiStoreItems,
                            false, true, filterIndex > -1 ? filterIndex : 0);
                }
            }
        }, new Action1<Throwable>() {
            // Store request errors are ignored, like the cashier ones.
            @Override
            public void call(Throwable throwable) {


            }
        }));
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns false. For a custom
     * place-order range, both picker times must be set, the start must not be after now, and the
     * start must not be after the end; for example, a start at 10:00 with an end at 09:00 the same
     * day fails the last check. The custom send-date and send-time pickers are then checked the
     * same way.
     */
    private boolean validateFilter() {
        boolean isValid = true;

        if (mPlaceOrderTime.getSelectItem().id == 4L) {
            if (mPlaceOrderStartTime.getMillis() == null) {
                ToastUtil.show(getContext(), R.string.trade_filter_please_select_start_time);
                return false;
            }
            if (mPlaceOrderEndTime.getMillis() == null) {
                ToastUtil.show(getContext(), R.string.trade_filter_please_select_end_time);
                return false;
            }
            // Calendar.after is strict, so a start equal to the end, or equal to the current
            // millisecond, passes.
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(mPlaceOrderStartTime.getMillis());
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(mPlaceOrderEndTime.getMillis());
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(System.currentTimeMillis());

            if (start.after(current)) {
                ToastUtil.show(getContext(), R.string.start_time_after_current_time_warning);
                return false;
            }

            if (start.after(end)) {
                ToastUtil.show(getContext(), R.string.start_time_warning);
                return false;
            }
        }

        // A custom send day is required only while its section is visible. If this check does not
        // fail, the send-time check below runs under the same visibility rule.
        if (mSendDateContainer.getVisibility() == View.VISIBLE
                && mSelfFetchDate.getSelectItem().id == 4L && mSendDatePick.getMillis() == null) {
            ToastUtil.show(getContext(), R.string.trade_filter_please_select_send_date_hint);
            return false;
        } else if (mSendTimeContainer.getVisibility() == View.VISIBLE
                && mSendTime.getSelectItem().id == 4L) {
            if (mSendTimePickStart.getMillis() == null) {
                ToastUtil.show(getContext(), R.string.trade_filter_please_select_start_time);
                return false;
            }
            if (mSendTimePickEnd.getMillis() == null) {
                ToastUtil.show(getContext(), R.string.trade_filter_please_select_end_time);
                return false;
            }
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(mSendTimePickStart.getMillis());
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(mSendTimePickEnd.getMillis());
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(System.currentTimeMillis());

            if (start.after(current)) {
                ToastUtil.show(getContext(), R.string.start_time_after_current_time_warning);
                return false;
            }

            if (start.after(end)) {
                ToastUtil.show(getContext(), R.string.start_time_warning);
                return false;
            }
        }

        return isValid;
    }

    /**
     * Reset button: only the sections are reset. filterBO and the posted bundle stay as they were
     * until the next confirm.
     */
    @OnClick(R.id.trade_filter_reset)
    void cancelFilter() {
        resetFilter();
    }

    @OnClick(R.id.trade_filter_confirm)
    void filter() {
        submitFilter();
    }

    /**
     * Public so a host can confirm without the button. When validation fails nothing changes. When
     * it passes, filterBO is replaced by a freshly built object, which is then put into the bundle
     * under "FILTER_DATA" and handed to setBundle.
     */
    public void submitFilter() {
        if (validateFilter()) {
            Bundle bundle = new Bundle();
            filterBO = buildFilterBO();
            bundle.putParcelable("FILTER_DATA", filterBO);
            setBundle(bundle);
        }
    }

    /**
     * Returns the last submitted or shortcut-merged filter, not what the sections currently show.
     */
    public TradeListFilterBO getFilterBO() {
        return filterBO;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trade_fragment_list_filter;
    }

    /**
     * One-time section setup per view: titles, hints, initial hidden containers and the selection
     * listeners. It must run before restoreFilterState, which relies on the send-time chooser
     * already having items and on the listeners being attached.
     */
    private void initSections() {
        mPlaceOrderTime.getTitleView().setText(R.string.trade_filter_title_place_order_time);
        mMarketingChannel.getTitleView().setText(R.string.trade_filter_title_marketing_channel);
        mOrderType.getTitleView().setText(R.string.trade_filter_title_order_type);
        mOrderStatus.getTitleView().setText(R.string.trade_filter_title_order_status);
        mPayWay.getTitleView().setText(R.string.trade_filter_title_payway);
        mExpressWay.getTitleView().setText(R.string.trade_filter_title_express_way);
        mMultiStore.getTitleView().setText(R.string.trade_filter_title_online_address);
        mRefundWay.getTitleView().setText(R.string.trade_refund_status_title);
        mStar.getTitleView().setText(R.string.trade_filter_title_star);

        mSelfFetchDate.getTitleView().setText(R.string.trade_filter_title_send_date);
        mSendTime.setItems(tradeHelper.createDateRangeFilters(getContext()), false, false, 0);
        mSendTime.getTitleView().setText(R.string.trade_filter_title_send_time);
        mCashier.getTitleView().setText(R.string.trade_filter_title_cashier);

        mStartTimeContainer.setVisibility(View.GONE);
        mEndTimeContainer.setVisibility(View.GONE);
        mSendDateContainer.setVisibility(View.GONE);
        mSendDatePickContainer.setVisibility(View.GONE);
        mSendDatePick.getContentView().setHint(R.string.trade_filter_please_send_date);
        mSendTimePickEnd.getContentView().setHint(R.string.trade_filter_please_select_end_time);
        mPlaceOrderStartTime.getTitleView().setText(R.string.trade_filter_by_time_start);
        mPlaceOrderEndTime.getTitleView().setText(R.string.trade_filter_by_time_end);

        mPlaceOrderStartTime.getContentView().setHint(R.string.trade_filter_please_select_start_time);
        mSendTimePickStart.getContentView().setHint(R.string.trade_filter_please_select_start_time);
        mSendDatePick.getTitleView().setText(R.string.trade_filter_other_date);
        mSendTimePickStart.getTitleView().setText(R.string.trade_filter_by_time_start);
        mSendTimePickEnd.getTitleView().setText(R.string.trade_filter_by_time_end);

        mPlaceOrderEndTime.getContentView().setHint(R.string.trade_filter_please_select_end_time);


        //region Section等事件监听
        mPlaceOrderTime.setListener(new TradeFilterCommonSection.Listener() {
            @Override
            public void onItemSelected(FilterItem selectItem) {
                // Id 4 opens the start and end rows but collapses their date panels. Any other id
                // hides the rows, and buildPlaceOrderTimeBO then ignores the pickers.
                if (selectItem.id == 4L) {
                    mStartTimeContainer.setVisibility(View.VISIBLE);
                    mEndTimeContainer.setVisibility(View.VISIBLE);
                    hideDatePickers();


                } else {
                    mStartTimeContainer.setVisibility(View.GONE);
                    mEndTimeContainer.setVisibility(View.GONE);
                }
            }
        });

        // Opening the start picker collapses the end picker's panel, and the listener below does
        // the reverse, so at most one of the two panels is open.
        mPlaceOrderStartTime.setOnClickListener(new TradeFilterDateAndTimeSection.OnClickListener() {
            @Override
            public void onSectionClick() {

                mPlaceOrderEndTime.getArrowView().setSelected(false);
                mPlaceOrderEndTime.getDateContainer().setVisibility(View.GONE);
            }
        });

        mPlaceOrderEndTime.setOnClickListener(new TradeFilterDateAndTimeSection.OnClickListener() {
            @Override
            public void onSectionClick() {

                mPlaceOrderStartTime.getArrowView().setSelected(false);
                mPlaceOrderStartTime.getDateContainer().setVisibility(View.GONE);
            }
        });

        mSelfFetchDate.setListener(new TradeFilterCommonSection.Listener() {
            @Override
            public void onItemSelected(FilterItem selectItem) {
                // Id 4 reveals the day picker with its panel collapsed. Other ids hide it, which
                // also makes buildSendDateBO fall back to the preset mapping.
                if (selectItem.id == 4L) {
                    mSendDatePickContainer.setVisibility(View.VISIBLE);

                    mSendDatePick.getArrowView().setSelected(false);
                    mSendDatePick.getDateContainer().setVisibility(View.GONE);
                } else {
                    mSendDatePickContainer.setVisibility(View.GONE);
                }

            }
        });

        mMarketingChannel.setListener(new TradeFilterCommonSection.Listener() {
            @Override
            public void onItemSelected(FilterItem selectItem) {
                // Collapse the place-order panels first, then rewire the dependent sections for
                // the chosen channel.
                hideDatePickers();
                updateByMarketingChannel(selectItem);
            }
        });

        mOrderType.setListener(new TradeFilterCommonSection.Listener() {
            @Override
            public void onItemSelected(FilterItem selectItem) {
                hideDatePickers();
                updateOrderStatusByOrderType(selectItem);
            }
        });

        mOrderStatus.setListener(new TradeFilterCommonSection.Listener() {
            @Override
            public void onItemSelected(FilterItem selectItem) {
                // Selections that do not change other sections only collapse the open place-order
                // panels, as do the payment, refund, store, cashier and star listeners below.
                hideDatePickers();
            }
        });

        mPayWay.setListener(new TradeFilterCommonSection.Listener() {
            @Override
            public void onItemSelected(FilterItem selectItem) {
                hideDatePickers();
            }
        });

        mRefundWay.setListener(new TradeFilterCommonSection.Listener() {
            @Override
            public void onItemSelected(FilterItem selectItem) {
                hideDatePickers();
            }
        });

        mMultiStore.setListener(new TradeFilterCommonSection.Listener() {
            @Override
            public void onItemSelected(FilterItem selectItem) {
                hideDatePickers();
            }
        });

        mCashier.setListener(new TradeFilterCommonSection.Listener() {
            @Override
            public void onItemSelected(FilterItem selectItem) {
                hideDatePickers();
            }
        });

        mStar.setListener(new TradeFilterCommonSection.Listener() {
            @Override
            public void onItemSelected(FilterItem selectItem) {
                hideDatePickers();
            }
        });

        mExpressWay.setListener(new TradeFilterCommonSection.Listener() {
            @Override
            public void onItemSelected(FilterItem selectItem) {
                // Express way id 2 reopens send time at its first entry with hints reset, unless
                // the current order type is 600004. Any other express way hides send time, so
                // buildFilterBO drops the send-time range.
                if (selectItem.id == 2L) {
                    if (mOrderType.getSelectItem().id == 600004L) {
                        mSendTimeContainer.setVisibility(View.GONE);
                        mSendTimePickContainer.setVisibility(View.GONE);
                    } else {
                        mSendTime.setItems(tradeHelper.createDateRangeFilters(getContext()), false, false, 0);
                        mSendTimeContainer.setVisibility(View.VISIBLE);
                        mSendTimePickContainer.setVisibility(View.GONE);
                        mSendTimePickStart.getContentView().setHint(R.string.trade_filter_please_select_start_time);
                        mSendTimePickEnd.getContentView().setHint(R.string.trade_filter_please_select_end_time);
                    }

                } else {
                    mSendTimeContainer.setVisibility(View.GONE);
                    mSendTimePickContainer.setVisibility(View.GONE);
                }
            }
        });

        mSendTime.setListener(new TradeFilterCommonSection.Listener() {
            @Override
            public void onItemSelected(FilterItem selectItem) {
                // Id 4 reveals the start and end pickers with both panels collapsed. Other ids
                // hide them, and buildFilterBO then uses the preset mapping.
                if (selectItem.id == 4L) {
                    mSendTimePickContainer.setVisibility(View.VISIBLE);
                    mSendTimePickStart.getArrowView().setSelected(false);
                    mSendTimePickStart.getDateContainer().setVisibility(View.GONE);
                    mSendTimePickEnd.getArrowView().setSelected(false);
                    mSendTimePickEnd.getDateContainer().setVisibility(View.GONE);
                } else {
                    mSendTimePickContainer.setVisibility(View.GONE);
                }
            }
        });
        //endregion
    }

    /**
     * Collapses only the place-order start and end panels. The send-date and send-time panels are
     * collapsed by their own choosers' listeners.
     */
    private void hideDatePickers() {
        mPlaceOrderStartTime.getDateContainer().setVisibility(View.GONE);
        mPlaceOrderStartTime.getArrowView().setSelected(false);
        mPlaceOrderEndTime.getDateContainer().setVisibility(View.GONE);
        mPlaceOrderEndTime.getArrowView().setSelected(false);
    }

    /**
     * Order matters: sections are set up first, shortcut arguments are merged next, then the
     * merged filter is shown. Remote lists load last so their callbacks can reselect the saved
     * cashier and store.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSections();
        applyArguments(getArguments());
        restoreFilterState();
        loadRemoteLists();
    }

    @Override
    public void onDestroyView() {
        // Clearing here stops pending remote callbacks from updating the bound sections after the
        // view is gone.
        super.onDestroyView();
        // Clearing keeps the composite usable, so loadRemoteLists works again once the view is
        // recreated.
        subscriptions.clear();
    }

    /**
     * A posted bundle reruns the same pipeline on the existing view. Its shortcut keys merge into
     * the current filterBO, the place-order panels are collapsed, and the remote lists are fetched
     * again.
     */
    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        applyArguments(bundle);
        hideDatePickers();
        restoreFilterState();
        loadRemoteLists();
    }

}
