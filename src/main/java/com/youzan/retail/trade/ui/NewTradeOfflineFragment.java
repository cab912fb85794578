/*
 * Shows a paged list of locally stored sale orders and picks which one is shown in detail. Each
 * page is read from OrderCache and converted row by row into list items. An outer adapter binds
 * them: it fills in shop, type, state, price, freight and goods count, and builds a nested,
 * non-scrolling list of at most three goods per order. selectedPosition is shared by the page
 * loader, the tap handlers, the bundle callback and every row bind. Loading a non-empty first
 * page, or tapping an order's goods list, hands a bundle holding that order to setBundle.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.support.utils.AmountUtil;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.database.po.SaleOrderPO;
import com.youzan.retail.trade.OrderCache;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.SaleOrderListPO2VO;
import com.youzan.retail.trade.bo.SaleOrderVO2NewTradeBO;
import com.youzan.retail.trade.view.TradeDetailGoodsIconSection;
import com.youzan.retail.trade.vo.SaleOrderVO;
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
public class NewTradeOfflineFragment extends AbsListFragment<NewTradeBO> {
    /**
     * Set by the first-page load and by a tap on a goods list, reset by onBundlePosted, and read
     * on every row bind to decide which row is drawn selected.
     */
    private int selectedPosition = -1;// 当前选中查看的项，-1 表示未选中

    /**
     * Built once in createAdapter; the goods-list tap handler calls notifyDataSetChanged on it so
     * every row redraws its selected state.
     */
    private QuickAdapter<NewTradeBO> tradeAdapter;
    @Override
    protected int getContentLayoutId() {
        return R.layout.trade_fragment_offline_trade_list;
    }

    /**
     * Pages start at 1; a page reads rows from offset (page-1)*pageSize, e.g. page 3 with size 20
     * reads 40..59.
     */
    @NonNull
    @Override
    protected Observable<List<NewTradeBO>> loadPage(final int page) {
        // The query rows are converted to SaleOrderVO in one step, and each VO is then converted
        // to a NewTradeBO, keeping the query's order.
        return OrderCache.querySaleOrders(null, (page-1)*getPageSize() , getPageSize()).map(new Func1<List<SaleOrderPO>, List<SaleOrderVO>>() {
            @Override
            public List<SaleOrderVO> call(List<SaleOrderPO> saleOrderPOList) {
                return new SaleOrderListPO2VO().convert(saleOrderPOList);
            }
        }).map(new Func1<List<SaleOrderVO>, List<NewTradeBO>>() {
            @Override
            public List<NewTradeBO> call(List<SaleOrderVO> saleOrderVOList) {
                List<NewTradeBO> trades = new ArrayList<>();
                // A null list from the first conversion gives an empty page instead of an error.
                if (saleOrderVOList != null) {
                    for (SaleOrderVO saleOrderVO : saleOrderVOList) {
                        NewTradeBO newTradeBO = new SaleOrderVO2NewTradeBO().convert(saleOrderVO);
                        trades.add(newTradeBO);
                    }
                }
                // 加载第一页时默认选中第一项并展示其详情
                if (trades.size() > 0 && page == 1) {
                    selectedPosition = 0;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("TRADE_MODEL", trades.get(0));
                    bundle.putBoolean("OFFLINE_TRADE_TO_DETAIL", true);
                    setBundle(bundle);
                }
                return trades;
            }
        });
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        // Any posted bundle clears the selection before refreshing, so no row stays highlighted
        // unless a reload through loadPage(1) selects row 0 again.
        selectedPosition = -1;
        onRefresh();
    }

    @Override
    protected void setupViews(ViewGroup view) {
        super.setupViews(view);
        ((TitanRecyclerView)recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int i, long l) {
                // 跳转到订单详情
                Bundle bundle = new Bundle();
                bundle.putParcelable("TRADE_MODEL", items.get(i));
                bundle.putBoolean("OFFLINE_TRADE_TO_DETAIL", true);
                setBundle(bundle);
            }
        });
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Created on the first call only, so later calls return the same adapter over the shared
        // items list.
        if (tradeAdapter == null){
            tradeAdapter = new QuickAdapter<NewTradeBO>(R.layout.trade_layout_trade_list_item, items) {
                @Override
                public void onBindItem(AutoViewHolder holder, final int position, final NewTradeBO item) {
                    super.onBindItem(holder, position, item);
                    final YzImgView viewIcon = (YzImgView) holder.getView(R.id.trade_item_shop_icon);
                    final RelativeLayout rlContainer = (RelativeLayout) holder.getView(R.id.trade_item_container);
                    // Selection is recomputed on every bind, so after selectedPosition changes, a
                    // notifyDataSetChanged is enough to move the highlight.
                    rlContainer.setSelected(selectedPosition == position);
                    TextView tvGoodsTotalNum = (TextView) holder.getView(R.id.trade_item_goods_num);
                    TextView tvTotalPrice = (TextView) holder.getView(R.id.trade_item_total_price);
                    TextView tvFreight = (TextView) holder.getView(R.id.trade_item_freight);
                    TextView tvShopName = (TextView) holder.getView(R.id.trade_item_shop_name);
                    TextView tvTypeTag = (TextView) holder.getView(R.id.trade_item_trade_type);
                    TextView tvTradeState = (TextView) holder.getView(R.id.trade_item_trade_status);
                    TitanRecyclerView listView = (TitanRecyclerView) holder.getView(R.id.trade_item_recyclerview);


                    if (item.mainOrderInfo != null) {
                        tvShopName.setText(item.mainOrderInfo.saleWayDesc);
                        tvTypeTag.setText(item.mainOrderInfo.orderTypeDesc);
                        tvTradeState.setText(item.mainOrderInfo.stateDesc);
                    }

                    if (item.paymentInfo != null) {
                        if (item.paymentInfo.payment != null) {
                            // payment is passed to centsToYuan as a string, and the result is put
                            // into price_format after the total-price label.
                            tvTotalPrice.setText(getString(R.string.trade_item_total_price) + String.format(getString(R.string.price_format), AmountUtil.centsToYuan(String.valueOf(item.paymentInfo.payment))));
                        } else {
                            tvTotalPrice.setText("");
                        }
                        // Freight text is set only when both payment and main order info exist;
                        // with payment info but no main order info the row keeps what it showed before.
                        if (item.mainOrderInfo != null) {
                            // Freight is only shown when saleWay and orderGoodsType are both 0.
                            // For example, saleWay 1 clears the text, while saleWay 0, goods type
                            // 0 and a null postage show the freight format filled from 0.
                            if (item.mainOrderInfo.saleWay != null && item.mainOrderInfo.saleWay == 0 && item.mainOrderInfo.orderGoodsType != null && (item.mainOrderInfo.orderGoodsType == 0)){
                                Long postage = item.paymentInfo.postage == null ? 0 : item.paymentInfo.postage;
                                tvFreight.setText(String.format(getString(R.string.trade_item_contain_freight_format), AmountUtil.centsToYuan(String.valueOf(postage))));
                            } else {
                                tvFreight.setText("");
                            }
                        }
                    } else {
                        tvTotalPrice.setText("");
                        tvFreight.setText("");
                    }

                    // As above, mainOrderInfo is null-checked here.
                    if (item.mainOrderInfo != null && item.mainOrderInfo.saleWay != null) {
                        // Only saleWay 0 and 1 set an icon; any other value, or a null saleWay,
                        // leaves whatever image the reused holder already had.
                        if (item.mainOrderInfo.saleWay == 0) {
                            viewIcon.setImageRes(R.mipmap.ic_online);
                        } else if (item.mainOrderInfo.saleWay == 1) {
                            viewIcon.setImageRes(R.mipmap.ic_offline);
                        }
                    }
                    // Defaults to an empty list so an order without itemInfo still rebinds the
                    // nested list with no goods; the goods count text is not touched in that case.
                    List<NewTradeBO.ItemInfoEntity> goodsList = new ArrayList<>();
                    if (item.itemInfo != null) {
                        tvGoodsTotalNum.setText(String.format(getString(R.string.trade_item_total_goods_format), String.valueOf(getTotalGoodsCount(item.itemInfo))));
                        // Caps the nested list at three goods, so an order with five goods shows
                        // the first three; subList returns a view backed by itemInfo, not a copy.
                        goodsList = item.itemInfo.size() > 3 ? item.itemInfo.subList(0, 3) : item.itemInfo;
                    }
                    setupGoodsList(rlContainer, listView, goodsList, position, item);
                }

            };
        }

        return tradeAdapter;


    }

    /**
     * Creates a new goods adapter and click listener on each outer bind; position and trade belong
     * to the outer row and are captured by both.
     */
    private void setupGoodsList(final RelativeLayout rlContainer, TitanRecyclerView listView, List<NewTradeBO.ItemInfoEntity> goodsList, final int position, final NewTradeBO trade) {
        QuickAdapter<NewTradeBO.ItemInfoEntity> goodsAdapter = new QuickAdapter<NewTradeBO.ItemInfoEntity>(R.layout.trade_layout_trade_list_goods_item, goodsList) {
            @Override
            public void onBindItem(AutoViewHolder holder, int position, NewTradeBO.ItemInfoEntity item) {
                super.onBindItem(holder, position, item);
                YzImgView viewIcon = (YzImgView) holder.getView(R.id.goods_icon);
                TextView tvGoodsTitle = (TextView) holder.getView(R.id.goods_title);
                TextView tvSku = (TextView) holder.getView(R.id.goods_sku_desc);
                TextView tvGoodsPrice = (TextView) holder.getView(R.id.goods_price);
                TextView tvOriginalPrice = (TextView) holder.getView(R.id.goods_original_price);
                TextView tvNum = (TextView) holder.getView(R.id.goods_count);
                RelativeLayout rlTagContainer = (RelativeLayout) holder.getView(R.id.goods_tag_container);

                viewIcon.setImageUrl(item.imgUrl);
                tvGoodsTitle.setText(item.title);
                tvSku.setText(item.skuDesc);
                tvGoodsPrice.setText(String.format(getString(R.string.price_format), AmountUtil.centsToYuan(String.valueOf(item.unitPrice))));

                //部分活动类型和商品类型不显示原价
                final boolean hideOriginalPrice = trade.mainOrderInfo != null && (trade.mainOrderInfo.activityType == 13 || (trade.mainOrderInfo.orderGoodsType != null && trade.mainOrderInfo.orderGoodsType == 24));
                if(hideOriginalPrice) {
                    tvOriginalPrice.setVisibility(View.INVISIBLE);
                } else {
                    tvOriginalPrice.setText(String.format(getString(R.string.price_format), AmountUtil.centsToYuan(String.valueOf(item.originUnitPrice))));
                    //如果价格不一致，加中划线
                    if (item.unitPrice != null && !item.unitPrice.equals(item.originUnitPrice)) {
                        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        tvOriginalPrice.setVisibility(View.VISIBLE);
                    } else {
                        tvOriginalPrice.setVisibility(View.INVISIBLE);

                        //去除删除线
                        tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    }
                }
                // num is divided by 1000 before display. For strategy 0, num 2500 shows as 2
                // followed by unit, using long division; strategy 10 goes through
                // thousandthsToFloat instead. Any other non-null strategy leaves the count text as
                // it was.
                if (item.pricingStrategy != null) {
                    if (item.pricingStrategy == 0) {
                        if (item.num != null) {
                            tvNum.setText((int) (item.num / 1000) + item.unit);
                        }
                    } else if (item.pricingStrategy == 10) {
                        if (item.num != null) {
                            tvNum.setText(String.valueOf(com.youzan.retail.common.base.utils.AmountUtil.thousandthsToFloat((float) item.num.longValue())) + item.unit);
                        }
                    }
                } else {
                    tvNum.setText("");
                }
                if (item.isPresent) {
                    rlTagContainer.setVisibility(View.VISIBLE);
                } else {
                    rlTagContainer.setVisibility(View.GONE);
                }

                // Fetches the same view as tvOriginalPrice; when the price is not hidden,
                // showOriginalPrice then decides its final visibility and text, replacing what the
                // block above set.
                final TextView originalPrice = (TextView) holder.getView(R.id.goods_original_price);
                if (!hideOriginalPrice) {
                    showOriginalPrice(originalPrice, item);
                }


                TradeDetailGoodsIconSection layoutIcon = (TradeDetailGoodsIconSection) holder.getView(R.id.layout_icon);
                // Icons are hidden for a null or empty list so a reused holder does not keep
                // another line's icons.
                if (item.icons == null || item.icons.isEmpty()) {
                    layoutIcon.setVisibility(View.GONE);
                } else {
                    layoutIcon.setVisibility(View.VISIBLE);
                    layoutIcon.setIcons(item.icons);
                }

                TextView stateDesc = (TextView) holder.getView(R.id.tv_goods_refund_btn);
                if (TextUtils.isEmpty(item.refundStateDesc)) {
                    stateDesc.setVisibility(View.GONE);
                } else {
                    stateDesc.setVisibility(View.VISIBLE);
                    stateDesc.setText(item.refundStateDesc);
                }
            }

        };
        // Vertical scrolling is turned off for the nested list, which holds at most three rows
        // inside the outer row.
        listView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A tap on any goods line selects the outer order: it stores the outer position, redraws
        // all rows through tradeAdapter and posts items.get(position), not the tapped goods line.
        listView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int i, long l) {
                // 跳转到订单详情
                selectedPosition = position;
                rlContainer.setSelected(selectedPosition == position);
                tradeAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                bundle.putParcelable("TRADE_MODEL", items.get(position));
                bundle.putBoolean("OFFLINE_TRADE_TO_DETAIL", true);
                setBundle(bundle);
            }
        });

        listView.setHasMore(false);
        listView.setAdapter(goodsAdapter);
    }

    /**
     * A null text view or item does nothing, and a null price hides the view. Differing prices
     * show originUnitPrice struck through. Equal prices show it only when some icon code is
     * groupOn, customerDiscount, timelimitedDiscount or auction. For example, origin 1000, unit
     * 1000 and an auction icon show it, while the same prices with no matching icon hide it.
     */
    private void showOriginalPrice(TextView textView, NewTradeBO.ItemInfoEntity item) {
        if (textView == null || item == null) {
            return;
        }
        if (item.originUnitPrice == null || item.unitPrice == null) {
            textView.setVisibility(View.GONE);
        } else {
            // longValue is compared rather than the boxed objects, so equal amounts held in
            // different Long instances count as equal.
            if (item.originUnitPrice.longValue() != item.unitPrice.longValue()) {
                textView.setVisibility(View.VISIBLE);
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                textView.setText(getString(R.string.trade_yuan_format, com.youzan.retail.common.base.utils.AmountUtil.formatAmountString(String.valueOf(item.originUnitPrice))));
            } else if (item.icons != null) {
                for (NewTradeBO.ItemInfoEntity.IconEntity icon : item.icons) {
                    if (icon != null && icon.code != null && (icon.code.equals("groupOn") || icon.code.equals("customerDiscount") || icon.code.equals("timelimitedDiscount") || icon.code.equals("auction"))) {
                        textView.setVisibility(View.VISIBLE);
                        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        textView.setText(getString(R.string.trade_yuan_format, com.youzan.retail.common.base.utils.AmountUtil.formatAmountString(String.valueOf(item.originUnitPrice))));
                        return;
                    }
                }
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /** 计算商品总数*/
    private long getTotalGoodsCount(List<NewTradeBO.ItemInfoEntity> goodsItems) {
        // Each weighed line (strategy 10) adds 1, and each strategy 0 line adds num/1000 with long
        // division; lines with a null num or strategy add nothing. For example, a strategy 0 line
        // with num 3000 plus a strategy 10 line with num 1500 gives 3 + 1 = 4.
        long count = 0;
        if (goodsItems != null) {
            for (NewTradeBO.ItemInfoEntity entity : goodsItems) {
                if (entity.num != null && entity.pricingStrategy != null) {
                    // 称重
                    if (entity.pricingStrategy == 10) {
                        count += 1;
                    } else if (entity.pricingStrategy == 0) { //计价
                        count += (entity.num / 1000);
                    }
                }
            }
        }
        return count;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The outer list uses a plain vertical layout manager; only the nested goods lists disable
        // scrolling.
        return new LinearLayoutManager(getContext());
    }
}
