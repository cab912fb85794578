/*
 * Shows a paged list of trades, each row listing up to three of its goods, and sends the chosen
 * trade out by calling setBundle with a TRADE_MODEL bundle. The list stays hidden behind an
 * initial panel until filter data arrives. That data can come from the fragment arguments in
 * setupViews, from a FILTER_DATA bundle in onBundlePosted, or from one of the three shortcut click
 * handlers. The click handlers call onRefresh directly, and onBundlePosted does so when the posted
 * filter is not null. loadPage fetches pages through TradeTask with the shared filterData and
 * preselects the first trade of page 1. selectedIndex is shared by the row binders, both click
 * listeners and postSelectedTrade, and it is reset to -1 when the list turns out empty.
 */
package com.youzan.retail.trade.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.support.utils.AmountUtil;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.R2;
import com.youzan.retail.trade.TradeHelper;
import com.youzan.retail.trade.bo.FilterItem;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.PreSaleOrderBO;
import com.youzan.retail.trade.bo.TradeListFilterBO;
import com.youzan.retail.trade.service.TradeTask;
import com.youzan.retail.trade.view.TradeDetailGoodsIconSection;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Nav
public class NewTradeListChildFragment extends AbsListFragment<NewTradeBO> {

    /**
     * Adapter for the trade rows. createAdapter builds it once over the base class's items list
     * and reuses it afterwards, so it is null until createAdapter runs, which setHasMore checks
     * for.
     */
    private QuickAdapter<NewTradeBO> tradeAdapter;

    private TradeTask tradeTask = new TradeTask();

    @BindView(R2.id.trade_list_empty_text)
    TextView mEmptyText;

    @BindView(R2.id.trade_list_init_container)
    RelativeLayout mInitContainer;

    @BindView(R2.id.trade_list_container)
    LinearLayout mListContainer;

    /**
     * Current filter passed to TradeTask.listTrades. It is null until it is set from the
     * arguments, from a posted bundle or by a shortcut handler. The shortcut handlers create it
     * when null and overwrite only one field, so earlier filter fields stay in place.
     */
    private TradeListFilterBO filterData;

    /**
     * Adapter position of the highlighted trade, or -1 when none. Each row compares it with its
     * own position to set its selected state.
     */
    private int selectedIndex = -1;

    /**
     * Re-sends the highlighted trade with the same keys as a row click. The range check skips the
     * send when nothing is selected (-1) or when the list has shrunk, for example when index 5 no
     * longer exists in a 3-item list.
     */
    private void postSelectedTrade() {
        if (selectedIndex >= 0 && items != null && items.size() > selectedIndex) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("TRADE_MODEL", items.get(selectedIndex));
            bundle.putBoolean("NORMAL_TRADE_TO_DETAIL", true);
            setBundle(bundle);
        }
    }

    /**
     * Binds the goods of one trade row into its nested TitanRecyclerView. position and tradeBO
     * belong to the outer trade row and are captured, so a tap on any goods item selects the whole
     * trade. tradeBO also decides whether original prices may show at all.
     */
    private void setupGoodsList(final RelativeLayout container, TitanRecyclerView goodsList, List<NewTradeBO.ItemInfoEntity> itemInfo, final int position, final NewTradeBO tradeBO) {
        QuickAdapter<NewTradeBO.ItemInfoEntity> adapter = new QuickAdapter<NewTradeBO.ItemInfoEntity>(R.layout.trade_layout_trade_list_goods_item, itemInfo) {
            @Override
            public void onBindItem(AutoViewHolder holder, int i, NewTradeBO.ItemInfoEntity model) {
                super.onBindItem(holder, i, model);
                YzImgView goodsIcon = (YzImgView) holder.getView(R.id.goods_icon);
                TextView goodsTitle = (TextView) holder.getView(R.id.goods_title);
                TextView goodsSkuDesc = (TextView) holder.getView(R.id.goods_sku_desc);
                TextView goodsPrice = (TextView) holder.getView(R.id.goods_price);
                TextView goodsOriginPrice = (TextView) holder.getView(R.id.goods_original_price);
                TextView goodsCount = (TextView) holder.getView(R.id.goods_count);
                RelativeLayout goodsTag = (RelativeLayout) holder.getView(R.id.goods_tag_container);

                goodsIcon.setImageUrl(model.imgUrl);
                goodsTitle.setText(model.title);
                goodsSkuDesc.setText(model.skuDesc);
                String priceStr = "";
                PreSaleOrderBO preSaleOrderBO = model.getPreSaleOrder();
                // Points pre-sale items show the points price first, and the unit price is
                // appended after a plus sign only when it is set and above zero. For example, 100
                // points with unitPrice 1500 gives the points text, then "+", then price_format
                // applied to centsToYuan("1500").
                if (preSaleOrderBO != null && preSaleOrderBO.pointsPrice > 0) {
                    priceStr = getString(R.string.trade_points_format, String.valueOf(preSaleOrderBO.pointsPrice));
                    if (model.unitPrice != null && model.unitPrice > 0) {
                        priceStr = String.format(
                                "%s+%s", priceStr, getString(R.string.price_format,
                                        AmountUtil.centsToYuan(String.valueOf(model.unitPrice))));
                    }
                } else {
                    // Without a positive points price, only the unit price is shown, converted
                    // from cents.
                    priceStr = String.format(getString(R.string.price_format),
                            AmountUtil.centsToYuan(String.valueOf(model.unitPrice)));
                }
                goodsPrice.setText(priceStr);

                // For these activity and goods types the original price is always hidden, and
                // updateOriginPrice below is skipped.
                final boolean hideOriginPrice = tradeBO.mainOrderInfo != null && (tradeBO.mainOrderInfo.activityType == 13L || (tradeBO.mainOrderInfo.orderGoodsType != null && tradeBO.mainOrderInfo.orderGoodsType == 24L));
                if (hideOriginPrice) {
                    goodsOriginPrice.setVisibility(View.INVISIBLE);
                } else {
                    goodsOriginPrice.setText(String.format(getString(R.string.price_format),
                            AmountUtil.centsToYuan(String.valueOf(model.originUnitPrice))));
                    // When the unit price is missing or equals the original, the original price is
                    // hidden and the strikethrough flag is cleared, because a recycled holder may
                    // still carry the flag from an earlier item.
                    if (model.unitPrice == null || model.unitPrice.equals(model.originUnitPrice)) {
                        goodsOriginPrice.setVisibility(View.INVISIBLE);
                        goodsOriginPrice.setPaintFlags(goodsOriginPrice.getPaintFlags() &
                                ~Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        // setFlags replaces all of the paint's flags with anti-alias plus
                        // strikethrough; it does not add them to the current flags.
                        goodsOriginPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                        goodsOriginPrice.setVisibility(View.VISIBLE);
                    }
                }

                // Sets the original-price text again regardless of the branch above.
                // updateOriginPrice then decides the final text and visibility, unless the price
                // is hidden above.
                goodsOriginPrice.setText(String.format(getString(R.string.price_format),
                        AmountUtil.centsToYuan(String.valueOf(model.originUnitPrice))));


                // The count text depends on the pricing strategy. For strategy 0, num is divided
                // by 1000 and truncated, so num 2500 with unit "kg" shows "2kg". Strategy 10
                // passes num through thousandthsToFloat. Any other strategy, or a null num, leaves
                // the text untouched, and a null strategy clears it.
                if (model.pricingStrategy != null) {
                    if (model.pricingStrategy == 0) {
                        if (model.num != null) {
                            goodsCount.setText((int) (model.num / 1000) + model.unit);
                        }
                    } else if (model.pricingStrategy == 10) {
                        if (model.num != null) {
                            goodsCount.setText(com.youzan.retail.common.base.utils.AmountUtil.thousandthsToFloat((float) model.num) + model.unit);
                        }
                    }
                } else {
                    goodsCount.setText("");
                }

                // The present tag is toggled on every bind so a recycled row does not keep it from
                // another item.
                if (model.isPresent) {
                    goodsTag.setVisibility(View.VISIBLE);
                } else {
                    goodsTag.setVisibility(View.GONE);
                }
                TextView originPrice = (TextView) holder.getView(R.id.goods_original_price);

                if (!hideOriginPrice) {
                    updateOriginPrice(originPrice, model);
                }

                TradeDetailGoodsIconSection sectionLayout = (TradeDetailGoodsIconSection) holder.getView(R.id.layout_icon);
                // The icon section is hidden when the icon list is null or empty, so a recycled
                // row drops the icons of an earlier item.
                if (model.icons != null && !model.icons.isEmpty()) {
                    sectionLayout.setVisibility(View.VISIBLE);
                    sectionLayout.setIcons(model.icons);
                } else {
                    sectionLayout.setVisibility(View.GONE);
                }

                TextView goodsRefundBtn = (TextView) holder.getView(R.id.tv_goods_refund_btn);
                // The refund button shows the refund state text and is hidden when that text is
                // null or empty.
                if(TextUtils.isEmpty(model.refundStateDesc)){
                    goodsRefundBtn.setVisibility(View.GONE);
                }else {
                    goodsRefundBtn.setVisibility(View.VISIBLE);
                    goodsRefundBtn.setText(model.refundStateDesc);
                }
            }
        };
        // Vertical scrolling is turned off so the nested goods list never scrolls on its own
        // inside the outer trade list.
        goodsList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Tapping any goods item selects the enclosing trade. It stores the outer row position,
        // rebinds every trade row so the highlight moves, and sends that trade.
        // items.get(position) reads the outer trade list, not the goods list.
        goodsList.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView v, View itemView, int pos, long id) {

                selectedIndex = position;
                container.setSelected(selectedIndex == position);
                tradeAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                bundle.putParcelable("TRADE_MODEL", items.get(position));
                bundle.putBoolean("NORMAL_TRADE_TO_DETAIL", true);
                setBundle(bundle);
            }
        });
        // The nested list is always one complete page, with no load-more footer.
        goodsList.setHasMore(false);
        goodsList.setAdapter(adapter);
    }

    /**
     * Final rule for the original price. It is hidden (GONE) when either price is null. It is
     * shown struck through when the two prices differ. When they are equal, it shows only if an
     * icon carries one of the four codes below, and otherwise it is hidden. When it shows, it uses
     * trade_yuan_format with formatAmountString, replacing the price_format text set in the
     * binder.
     */
    private void updateOriginPrice(TextView txvOriginPrice, NewTradeBO.ItemInfoEntity model) {
        if (txvOriginPrice == null || model == null) {
            return;
        }

        if (model.originUnitPrice == null || model.unitPrice == null) {
            txvOriginPrice.setVisibility(View.GONE);
            return;
        }

        // longValue compares the amounts numerically. For example, original 2000 against unit 1800
        // shows the original price struck through.
        if (model.originUnitPrice.longValue() != model.unitPrice.longValue()) {
            txvOriginPrice.setVisibility(View.VISIBLE);
            txvOriginPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            txvOriginPrice.setText(getString(
                    R.string.trade_yuan_format,
                    com.youzan.retail.common.base.utils.AmountUtil.formatAmountString(String.valueOf(model.originUnitPrice))));
            return;
        }

        // 进一步判断， 如果折后价和原价一样 ， 但是确实是折扣商品， 那么- 还是要展示
        if (model.icons != null) {
            // The first icon with a matching code decides the result; null icons and null codes
            // are skipped.
            for (NewTradeBO.ItemInfoEntity.IconEntity entity : model.icons) {
                if (entity != null) {
                    if (entity.code != null && (entity.code.equals("groupOn") ||
                            entity.code.equals("customerDiscount") ||
                            entity.code.equals("timelimitedDiscount") ||
                            entity.code.equals("auction")) ) {
                        txvOriginPrice.setVisibility(View.VISIBLE);
                        txvOriginPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                        txvOriginPrice.setText(getString(
                                R.string.trade_yuan_format,
                                com.youzan.retail.common.base.utils.AmountUtil.formatAmountString(String.valueOf(
                                        model.originUnitPrice))));
                        return;
                    }
                }
            }
        }
        // Equal prices with no qualifying icon hide the original price.
        txvOriginPrice.setVisibility(View.GONE);

    }

    /**
     * Goods count for the order header. Weighed items (strategy 10) count as one piece each,
     * whatever their weight. Strategy 0 items add num/1000, truncated. Items with any other
     * strategy, a null pricingStrategy or a null num add nothing.
     */
    private long countTotalGoods(List<NewTradeBO.ItemInfoEntity> itemInfo) {
        long num = 0;
        if (itemInfo != null) {
            for (NewTradeBO.ItemInfoEntity entity : itemInfo) {
                if (entity.num != null && entity.pricingStrategy != null) {
                    if (entity.pricingStrategy == 10) {
                        num += 1L;
                    } else if (entity.pricingStrategy == 0) {
                        // For example, num 3500 adds 3 and num 999 adds 0.
                        num += (entity.num / 1000);
                    }
                }
            }
        }
        return num;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.trade_fragment_trade_child_list;
    }

    @Override
    @NonNull
    protected Observable<List<NewTradeBO>> loadPage(final int page) {
        // While the list is hidden behind the initial panel, no request is made and a null page is
        // emitted instead.
        if (mListContainer.getVisibility() == View.GONE) {
            return Observable.just(null);
        } else {
            // Requests one page of getPageSize() trades filtered by the shared filterData, with an
            // empty last argument.
            return tradeTask.listTrades(getPageSize(), page, filterData, "")
                    .map(new Func1<List<NewTradeBO>, List<NewTradeBO>>() {
                        @Override
                        public List<NewTradeBO> call(List<NewTradeBO> newTradeBOS) {
                            // On page 1 the first trade is preselected and sent as the current
                            // trade, so every refresh starts with item 0 highlighted. This runs
                            // inside map, before the base class receives the page.
                            if (newTradeBOS != null && newTradeBOS.size() > 0 && page == 1) {
                                selectedIndex = 0;
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("TRADE_MODEL", newTradeBOS.get(0));
                                bundle.putBoolean("NORMAL_TRADE_TO_DETAIL", true);
                                setBundle(bundle);
                            }

                            return newTradeBOS;
                        }
                    });
        }

    }

    @Override
    public void onBundlePosted(Bundle data) {
        super.onBundlePosted(data);
        if (data != null) {
            if (data.containsKey("FILTER_DATA")) {
                mListContainer.setVisibility(View.VISIBLE);
                mInitContainer.setVisibility(View.GONE);
                filterData = data.getParcelable("FILTER_DATA");
                if (filterData != null) {
                    recyclerView.getLayoutManager().scrollToPosition(0);
                    onRefresh();
                }
            } else if (!data.getBoolean("CANCEL_FILTER", false)) {
                postSelectedTrade();
            }
        } else {
            postSelectedTrade();
        }
    }

    @Override
    protected void setupViews(ViewGroup content) {
        super.setupViews(content);
        // The initial panel shows by default. Arguments carrying FILTER_DATA switch straight to
        // the list and set filterData.
        mListContainer.setVisibility(View.GONE);
        mInitContainer.setVisibility(View.VISIBLE);
        Bundle args = getArguments();
        if (args != null && args.containsKey("FILTER_DATA")) {
            mListContainer.setVisibility(View.VISIBLE);
            mInitContainer.setVisibility(View.GONE);
            filterData = args.getParcelable("FILTER_DATA");
        }

        ((TitanRecyclerView) recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView v, View itemView, int position, long id) {
                // Outer row tap: records the position, rebinds all rows so only this one shows as
                // selected, and sends the trade.
                selectedIndex = position;
                tradeAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                bundle.putParcelable("TRADE_MODEL", items.get(position));
                bundle.putBoolean("NORMAL_TRADE_TO_DETAIL", true);
                setBundle(bundle);
            }
        });
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        // Keeps the adapter's load-more state in step with the base class, once the adapter
        // exists.
        super.setHasMore(hasMore);
        if (tradeAdapter != null) {
            tradeAdapter.setHasMore(hasMore);
        }
    }

    @OnClick(R2.id.trade_list_filter_by_all)
    void filterByAll() {
        // All-orders shortcut: sends SHORT_CUT_ALL_ORDER_ID of -1, then sets placeOrderTime to an
        // all-orders item with id -1, reveals the list and reloads. Any other fields already in
        // filterData are kept.
        EasonPoint.track("trade.order.list.scenario.all_orders");
        Bundle bundle = new Bundle();
        bundle.putLong("SHORT_CUT_ALL_ORDER_ID", -1L);
        setBundle(bundle);
        TradeListFilterBO.PlaceOrderTimeBO placeOrderTime = new TradeListFilterBO.PlaceOrderTimeBO();
        FilterItem placeOrder = new FilterItem();
        placeOrder.name = getString(R.string.trade_list_filter_by_all);
        placeOrder.id = -1L;
        placeOrderTime.placeOrderTime = placeOrder;
        if (filterData == null) {
            filterData = new TradeListFilterBO();
        }
        filterData.placeOrderTime = placeOrderTime;
        mInitContainer.setVisibility(View.GONE);
        mListContainer.setVisibility(View.VISIBLE);
        onRefresh();
    }

    @OnClick(R2.id.trade_list_filter_by_refunding)
    void filterByRefunding() {
        // Refunding shortcut: sends SHORT_CUT_REFUNDING_ID and sets orderStatus to an item with
        // the same id, 600001, then reloads. placeOrderTime and the other fields stay as they
        // were.
        EasonPoint.track("trade.order.list.scenario.refunding_orders");
        Bundle bundle = new Bundle();
        bundle.putLong("SHORT_CUT_REFUNDING_ID", 600001L);
        setBundle(bundle);
        FilterItem item = new FilterItem(getString(R.string.trade_filter_order_status_returning_money),
                600001L);
        if (filterData == null) {
            filterData = new TradeListFilterBO();
        }
        filterData.orderStatus = item;
        mListContainer.setVisibility(View.VISIBLE);
        mInitContainer.setVisibility(View.GONE);
        onRefresh();
    }

    @OnClick(R2.id.trade_list_filter_by_wait_send_out)
    void filterWaitSendOut() {
        // Wait-to-send shortcut: sends SHORT_CUT_WAIT_SEND_OUT_ID and sets orderStatus to an item
        // with the same id, 5, then reloads. Like the other shortcuts, it changes only one filter
        // field.
        EasonPoint.track("trade.order.list.scenario.tosend_orders");
        Bundle bundle = new Bundle();
        bundle.putLong("SHORT_CUT_WAIT_SEND_OUT_ID", 5L);
        setBundle(bundle);
        FilterItem item = new FilterItem();
        item.name = getString(R.string.trade_filter_order_status_wait_send_goods);
        item.id = 5L;
        if (filterData == null) {
            filterData = new TradeListFilterBO();
        }
        filterData.orderStatus = item;
        mListContainer.setVisibility(View.VISIBLE);
        mInitContainer.setVisibility(View.GONE);
        onRefresh();
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        // Built once; later calls return the same adapter, which stays bound to the base class's
        // items list.
        if (tradeAdapter == null) {
            tradeAdapter = new QuickAdapter<NewTradeBO>(R.layout.trade_layout_trade_list_item, items) {
                @Override
                public void onBindItem(AutoViewHolder holder, final int position, NewTradeBO model) {
                    super.onBindItem(holder, position, model);
                    YzImgView shopIcon = (YzImgView) holder.getView(R.id.trade_item_shop_icon);
                    final RelativeLayout container = (RelativeLayout) holder.getView(R.id.trade_item_container);
                    // Selection is recomputed on each bind, so recycled rows do not keep an old
                    // highlight.
                    container.setSelected(selectedIndex == position);
                    TextView goodsNum = (TextView) holder.getView(R.id.trade_item_goods_num);
                    TextView totalPrice = (TextView) holder.getView(R.id.trade_item_total_price);
                    TextView shippingFee = (TextView) holder.getView(R.id.trade_item_freight);
                    TextView shopName = (TextView) holder.getView(R.id.trade_item_shop_name);
                    TextView tradeType = (TextView) holder.getView(R.id.trade_item_trade_type);
                    TextView tradeStatus = (TextView) holder.getView(R.id.trade_item_trade_status);
                    TitanRecyclerView goodsList = (TitanRecyclerView) holder.getView(R.id.trade_item_recyclerview);
                    if (model.mainOrderInfo != null) {
                        shopName.setText(model.mainOrderInfo.saleWayDesc);
                        tradeType.setText(model.mainOrderInfo.orderTypeDesc);
                        tradeStatus.setText(model.mainOrderInfo.stateDesc);
                    }
                    // The total shows the total label followed by the payment converted from
                    // cents. Freight shows only when saleWay and orderGoodsType are both 0, and a
                    // null postage is shown as 0.
                    if (model.paymentInfo != null) {
                        if (model.paymentInfo.payment != null) {
                            totalPrice.setText(getString(R.string.trade_item_total_price) + String.format(getString(R.string.price_format), AmountUtil.centsToYuan(String.valueOf(model.paymentInfo.payment))));
                        } else {
                            totalPrice.setText("");
                        }
                        if (model.mainOrderInfo != null) {
                            if (model.mainOrderInfo.saleWay != null && model.mainOrderInfo.saleWay == 0 && model.mainOrderInfo.orderGoodsType != null && model.mainOrderInfo.orderGoodsType == 0) {
                                long postage = model.paymentInfo.postage == null ? 0 : model.paymentInfo.postage;
                                shippingFee.setText(String.format(getString(R.string.trade_item_contain_freight_format), AmountUtil.centsToYuan(String.valueOf(postage))));
                            } else {
                                shippingFee.setText("");
                            }
                        }
                    } else {
                        totalPrice.setText("");
                        shippingFee.setText("");
                    }

                    // mainOrderInfo is null-checked here, as in the block above.
                    if (model.mainOrderInfo != null && model.mainOrderInfo.saleWay != null) {
                        // saleWay 0 selects the online icon and 1 the offline icon; any other
                        // value leaves the icon as it was.
                        if (model.mainOrderInfo.saleWay == 0) {
                            shopIcon.setImageRes(R.mipmap.ic_online);
                        } else if (model.mainOrderInfo.saleWay == 1) {
                            shopIcon.setImageRes(R.mipmap.ic_offline);
                        }
                    }

                    // The goods count covers all items through countTotalGoods, but only the first
                    // three items are listed; five items list items 0 to 2. With null itemInfo, an
                    // empty list is bound and the count text is left unchanged.
                    List<NewTradeBO.ItemInfoEntity> itemInfo = new ArrayList<>();
                    if (model.itemInfo != null) {
                        goodsNum.setText(String.format(getString(R.string.trade_item_total_goods_format), String.valueOf(countTotalGoods(model.itemInfo))));
                        if (model.itemInfo.size() >= 3) {
                            itemInfo = model.itemInfo.subList(0, 3);
                        } else {
                            itemInfo = model.itemInfo;
                        }
                    }

                    setupGoodsList(container, goodsList, itemInfo, position, model);
                }
            };
        }
        return tradeAdapter;
    }


    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void updateEmptyState() {
        super.updateEmptyState();
        // When the adapter is empty after loading, the selection is cleared and the hint depends
        // on whether TradeHelper finds an active filter. A bundle with TO_UP_DATA and
        // ARGS_FINISH_PAGE_ACTION set to true is then sent.
        if (recyclerView != null && recyclerView.getAdapter().getItemCount() == 0) {
            selectedIndex = -1;
            TradeHelper helper = new TradeHelper();
            if (helper.hasActiveFilter(filterData)) {
                mEmptyText.setText(R.string.trade_empty_hint);
            } else {
                mEmptyText.setText(R.string.trade_empty_list_hint);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("TO_UP_DATA", true);
            bundle.putBoolean("ARGS_FINISH_PAGE_ACTION", true);
            setBundle(bundle);
        }
    }
}
