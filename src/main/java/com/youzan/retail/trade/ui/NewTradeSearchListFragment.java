/*
 * Shows a paged list of trades that match a search keyword and filter, and reports the chosen
 * trade to its host through setBundle. loadPage fetches each page through TradeTask using the
 * stored keyword and filter. On the first page with results it selects row 0 and posts that trade.
 * The keyword and filter come from the fragment arguments in setupViews and from later posted
 * bundles, so the next load uses whatever was read last. A tap on a row, or on the goods list
 * inside it, moves the highlight and posts the same kind of bundle. Each row shows order header
 * text, payment, freight, a goods count and a list of its first two goods, and an empty result
 * clears the selection.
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
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NewTradeBO;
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
public class NewTradeSearchListFragment extends AbsListFragment<NewTradeBO> {

    private TradeTask tradeTask = new TradeTask();
    /**
     * The value -1 means no row is highlighted; onBindItem compares it with each row position to
     * set the selected background.
     */
    private int selectedIndex = -1;
    /**
     * Stays null until an argument or posted bundle supplies SEARCH_CONTENT, and is passed to
     * listTrades as it is.
     */
    private String searchKeyword = null;
    private TradeListFilterBO filter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_trade_search_list;
    }

    @NonNull
    @Override
    protected Observable<List<NewTradeBO>> loadPage(int page) {
        // The map step only adds a side effect for the first page and returns the list unchanged,
        // so paging in the base class sees the same data.
        return tradeTask.listTrades(
                getPageSize(),
                page,
                filter,
                searchKeyword)
                .map(new Func1<List<NewTradeBO>, List<NewTradeBO>>() {
                    @Override
                    public List<NewTradeBO> call(List<NewTradeBO> newTradeBOs) {
                        if (newTradeBOs != null && newTradeBOs.size() > 0) {
                            // The guard on page 1 keeps later pages from moving the selection back
                            // to the first row. An empty or null first page selects nothing here;
                            // updateEmptyState handles that case.
                            if (page == 1) {
                                selectedIndex = 0;
                                Bundle bundle = new Bundle();
                                // Uses the same two keys as both click handlers, so the host
                                // always gets a bundle of the same shape for a selected trade.
                                bundle.putParcelable("TRADE_MODEL", newTradeBOs.get(0));
                                bundle.putBoolean("SEARCH_TRADE_TO_DETAIL", true);
                                setBundle(bundle);
                            }
                        }
                        return newTradeBOs;
                    }
                });
    }

    @Override
    protected void setupViews(ViewGroup rootView) {
        super.setupViews(rootView);
        // Null arguments leave the keyword and filter unchanged.
        readArguments(getArguments());
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                selectedIndex = position;
                // Rebinding every row is what clears the highlight on the previously selected row,
                // because onBindItem recomputes setSelected from selectedIndex.
                tradeListAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                bundle.putParcelable("TRADE_MODEL", items.get(position));
                bundle.putBoolean("SEARCH_TRADE_TO_DETAIL", true);
                setBundle(bundle);
            }
        });
    }

    @Override

    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        // A posted bundle replaces only the keys it contains, so posting FILTER_DATA alone keeps
        // the current keyword.
        readArguments(bundle);
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            // containsKey separates a missing key from a key holding null, so a bundle that
            // carries SEARCH_CONTENT as null clears the keyword.
            if (args.containsKey("SEARCH_CONTENT")) {
                this.searchKeyword = args.getString("SEARCH_CONTENT");
            }
            if (args.containsKey("FILTER_DATA")) {
                filter = args.getParcelable("FILTER_DATA");
            }
        }
    }

    /**
     * Created lazily by createAdapter and null before that, which is why setHasMore checks it.
     */
    private QuickAdapter<NewTradeBO> tradeListAdapter;

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // Passes the flag on to the adapter once it exists; before createAdapter runs, only the
        // base class receives it.
        if (tradeListAdapter != null) tradeListAdapter.setHasMore(hasMore);
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Later calls return the same adapter, which wraps the shared items list from the base
        // class.
        if (tradeListAdapter == null) {
            tradeListAdapter = new QuickAdapter<NewTradeBO>(R.layout.trade_layout_trade_list_item, items) {

                @Override
                public void onBindItem(AutoViewHolder holder, final int position, final NewTradeBO model) {
                    super.onBindItem(holder, position, model);
                    YzImgView tvPickUp = (YzImgView) holder.getView(R.id.trade_item_shop_icon);
                    final RelativeLayout rlContainer = (RelativeLayout) holder.getView(R.id.trade_item_container);
                    rlContainer.setSelected(selectedIndex == position);// 设置高亮背景
                    final TextView numberOfGoodsTextView = (TextView) holder.getView(R.id.trade_item_goods_num);
                    final TextView totalPriceTextView = (TextView) holder.getView(R.id.trade_item_total_price);
                    final TextView shippingCostExplicitlyTextView = (TextView) holder.getView(R.id.trade_item_freight);
                    final TextView shopNameTextView = (TextView) holder.getView(R.id.trade_item_shop_name);
                    final TextView tgTradeTypeTextView = (TextView) holder.getView(R.id.trade_item_trade_type);
                    final TextView tradeStatusTextView = (TextView) holder.getView(R.id.trade_item_trade_status);
                    final TitanRecyclerView goodsRecyclerView = (TitanRecyclerView) holder.getView(R.id.trade_item_recyclerview);

                    if (model.mainOrderInfo != null) {
                        shopNameTextView.setText(model.mainOrderInfo.saleWayDesc);
                        tgTradeTypeTextView.setText(model.mainOrderInfo.orderTypeDesc);
                        tradeStatusTextView.setText(model.mainOrderInfo.stateDesc);
                    }
                    // Without payment info the row stops here, after clearing price, freight, count
                    // and goods and hiding the icon.
                    if (model.paymentInfo == null) {
                        totalPriceTextView.setText("");
                        shippingCostExplicitlyTextView.setText("");
                        numberOfGoodsTextView.setText("");
                        tvPickUp.setVisibility(View.INVISIBLE);
                        bindGoodsList(rlContainer, goodsRecyclerView, new ArrayList<NewTradeBO.ItemInfoEntity>(), position, model);
                        return;
                    }
                    tvPickUp.setVisibility(View.VISIBLE);
                    // The payment is passed to centsToYuan as a string and then placed after the
                    // total-price label in price_format.
                    if (model.paymentInfo.payment != null) {
                        totalPriceTextView.setText(
                                getString(R.string.trade_item_total_price) +
                                        String.format(
                                                getString(R.string.price_format),
                                                AmountUtil.centsToYuan(String.valueOf(model.paymentInfo.payment))));
                    } else {
                        totalPriceTextView.setText("");
                    }
                    if (model.mainOrderInfo != null) {
                        // A freight line appears only when saleWay and orderGoodsType are both 0.
                        // A null postage is formatted as 0, so the line still shows in that case.
                        if (model.mainOrderInfo.saleWay != null && model.mainOrderInfo.saleWay == 0
                                && model.mainOrderInfo.orderGoodsType != null && model.mainOrderInfo.orderGoodsType == 0) {
                            String s = String.format(
                                    getString(R.string.trade_item_contain_freight_format),
                                    AmountUtil.centsToYuan(String.valueOf(model.paymentInfo.postage == null ? 0 : model.paymentInfo.postage)));
                            shippingCostExplicitlyTextView.setText(s);
                        } else {
                            shippingCostExplicitlyTextView.setText("");
                        }
                    }
                    // mainOrderInfo is null-checked here, as above. Only saleWay 0 and 1 set an
                    // icon, and any other value keeps the recycled image.
                    if (model.mainOrderInfo != null && model.mainOrderInfo.saleWay != null) {
                        if (model.mainOrderInfo.saleWay.equals(0L)) {
                            tvPickUp.setImageRes(R.mipmap.ic_online);
                        } else if (model.mainOrderInfo.saleWay.equals(1L)) {
                            tvPickUp.setImageRes(R.mipmap.ic_offline);
                        }
                    }

                    // An order with no itemInfo binds an empty list, so the inner list shows no
                    // goods.
                    List<NewTradeBO.ItemInfoEntity> orderGoods = new ArrayList<>();
                    if (model.itemInfo != null) {
                        // The count covers all goods in the order, not just the two shown;
                        // countGoods describes how weighed goods are counted.
                        numberOfGoodsTextView.setText(String.format(getString(R.string.trade_item_total_goods_format), String.valueOf(countGoods(model.itemInfo))));
                        // 取前两个商品制成快照放到listview展示
                        orderGoods = model.itemInfo.size() > 2 ? model.itemInfo.subList(0, 2) : model.itemInfo;
                    }
                    // subList returns a view backed by itemInfo, not a copy, so the inner adapter
                    // reads the model's own list.
                    bindGoodsList(rlContainer, goodsRecyclerView, orderGoods, position, model);
                }
            };
        }
        return tradeListAdapter;
    }

    /**
     * Builds a new goods adapter on every bind of the outer row. position and model belong to the
     * outer trade row, and the click listener uses them to select that trade.
     */
    private void bindGoodsList(
            final RelativeLayout rlContainer,
            final TitanRecyclerView goodsRecyclerView,
            List<NewTradeBO.ItemInfoEntity> orderGoods,
            final int position,
            final NewTradeBO model) {
        QuickAdapter<NewTradeBO.ItemInfoEntity> goodsAdapter = new QuickAdapter<NewTradeBO.ItemInfoEntity>(R.layout.trade_layout_trade_list_goods_item, orderGoods) {
            @Override
            public void onBindItem(AutoViewHolder holder, int position, NewTradeBO.ItemInfoEntity goodsModel) {
                super.onBindItem(holder, position, goodsModel);
                final YzImgView ivGoodsIcon = (YzImgView) holder.getView(R.id.goods_icon);
                final TextView tvGoodsTitle = (TextView) holder.getView(R.id.goods_title);
                final TextView tvGoodsSkuDesc = (TextView) holder.getView(R.id.goods_sku_desc);
                final TextView tvGoodsPrice = (TextView) holder.getView(R.id.goods_price);
                final TextView tvGoodsOriginalPrice = (TextView) holder.getView(R.id.goods_original_price);
                final TextView tvGoodsNum = (TextView) holder.getView(R.id.goods_count);
                final RelativeLayout goodsTagContainer = (RelativeLayout) holder.getView(R.id.goods_tag_container);
                ivGoodsIcon.setImageUrl(goodsModel.imgUrl);
                tvGoodsTitle.setText(goodsModel.title);
                tvGoodsSkuDesc.setText(goodsModel.skuDesc);
                tvGoodsPrice.setText(
                        String.format(
                                getString(R.string.price_format),
                                AmountUtil.centsToYuan(String.valueOf(goodsModel.unitPrice))));

                // The strike-through is set before the branches. The later call to
                // updateOriginalPrice, where it runs, decides the final visibility and text of this
                // same view.
                tvGoodsOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                // With activityType 13 or orderGoodsType 24 the original price is never shown, and
                // updateOriginalPrice below is skipped.
                final boolean mayShowOriginalPrice = model.mainOrderInfo == null || !(model.mainOrderInfo.activityType == 13L || (model.mainOrderInfo.orderGoodsType != null && model.mainOrderInfo.orderGoodsType == 24L));
                // Sets the text with price_format and a first visibility. When updateOriginalPrice
                // runs later in this bind, it sets the final state.
                if (mayShowOriginalPrice) {
                    tvGoodsOriginalPrice.setText(
                            String.format(
                                    getString(R.string.price_format),
                                    AmountUtil.centsToYuan(String.valueOf(goodsModel.originUnitPrice))));
                    // equals compares the boxed values, so a null originUnitPrice with a non-null
                    // unitPrice counts as a difference and shows the view here.
                    if (goodsModel.unitPrice != null && !goodsModel.unitPrice.equals(goodsModel.originUnitPrice)) {
                        tvGoodsOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        tvGoodsOriginalPrice.setVisibility(View.VISIBLE);
                    } else {
                        tvGoodsOriginalPrice.setVisibility(View.INVISIBLE);
                        // Only the strike-through bit is cleared, and the other paint flags are
                        // kept.
                        tvGoodsOriginalPrice.setPaintFlags(tvGoodsOriginalPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    }
                } else {
                    tvGoodsOriginalPrice.setVisibility(View.INVISIBLE);
                }
                if (goodsModel.pricingStrategy != null) {
                    // Quantities are stored in thousandths. Strategy 0 shows whole units, so num
                    // 2500 becomes 2500/1000 = 2 followed by the unit. Strategy 10 uses
                    // thousandthsToFloat. Any other strategy leaves the text as it was.
                    switch (goodsModel.pricingStrategy.intValue()) {
                        case 0:
                            if (goodsModel.num != null) {
                                tvGoodsNum.setText((int) (goodsModel.num / 1000) + goodsModel.unit);
                            }
                            break;
                        case 10:
                            if (goodsModel.num != null) {
                                tvGoodsNum.setText(com.youzan.retail.common.base.utils.AmountUtil.thousandthsToFloat((float) goodsModel.num.longValue()) + goodsModel.unit);
                            }
                            break;
                    }
                } else {
                    tvGoodsNum.setText("");
                }
                if (goodsModel.isPresent) {
                    goodsTagContainer.setVisibility(View.VISIBLE);
                } else {
                    goodsTagContainer.setVisibility(View.GONE);
                }

                // This is the same view as tvGoodsOriginalPrice, looked up again by the same id.
                final TextView tvOriginalPrice = (TextView) holder.getView(R.id.goods_original_price);
                // This runs last and overrides the visibility and text set for the original price
                // above, unless that price is hidden for its activity or goods type.
                if (mayShowOriginalPrice) {
                    updateOriginalPrice(tvOriginalPrice, goodsModel);
                }

                //标签布局
                final TradeDetailGoodsIconSection tradeDetailGoodsIconSection = (TradeDetailGoodsIconSection) holder.getView(R.id.layout_icon);
                List<NewTradeBO.ItemInfoEntity.IconEntity> icons = goodsModel.icons;
                if (icons != null && !icons.isEmpty()) {
                    tradeDetailGoodsIconSection.setVisibility(View.VISIBLE);
                    tradeDetailGoodsIconSection.setIcons(goodsModel.icons);
                } else {
                    tradeDetailGoodsIconSection.setVisibility(View.GONE);
                }

                //退款状态
                final TextView btnGoodsRefund = (TextView) holder.getView(R.id.tv_goods_refund_btn);
                // Both a null and an empty description hide the refund label.
                if (TextUtils.isEmpty(goodsModel.refundStateDesc)) {
                    btnGoodsRefund.setVisibility(View.GONE);
                } else {
                    btnGoodsRefund.setVisibility(View.VISIBLE);
                    btnGoodsRefund.setText(goodsModel.refundStateDesc);
                }

            }
        };

        // Disabling vertical scrolling keeps the goods list from scrolling inside the outer row.
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A tap on any goods item selects the outer trade at the captured position; itemPosition
        // is ignored.
        goodsRecyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int itemPosition, long l) {
                selectedIndex = position;// 点击后改变高亮背景的id号
                // The highlight is set on this row at once, and the full rebind that follows
                // clears it from the previously selected row.
                rlContainer.setSelected(selectedIndex == position);
                tradeListAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                bundle.putParcelable("TRADE_MODEL", items.get(position));
                bundle.putBoolean("SEARCH_TRADE_TO_DETAIL", true);
                setBundle(bundle);
            }
        });
        // The goods list always shows a fixed snapshot, so it never asks for more pages.
        goodsRecyclerView.setHasMore(false);
        // 绑定adpter
        goodsRecyclerView.setAdapter(goodsAdapter);
    }

    /**
     * Decides the final state of the original-price view in this order. If either price is null,
     * the view is hidden. If the prices differ, it is shown struck through. If they are equal, it
     * is shown only when an icon has one of four promotion codes. Otherwise it is hidden. For
     * example, prices of 1000 and 1000 with a groupOn icon show the struck price; with no such
     * icon the view is gone.
     */
    private void updateOriginalPrice(TextView tvOriginalPrice, NewTradeBO.ItemInfoEntity goodsModel) {
        if (tvOriginalPrice == null || goodsModel == null) return;

        if (goodsModel.originUnitPrice == null || goodsModel.unitPrice == null) {
            tvOriginalPrice.setVisibility(View.GONE);
        } else if (goodsModel.originUnitPrice.longValue() != goodsModel.unitPrice.longValue()) {
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // This text uses trade_yuan_format and formatAmountString, and it replaces the
            // price_format text set earlier in the bind.
            tvOriginalPrice.setText(getString(R.string.trade_yuan_format, com.youzan.retail.common.base.utils.AmountUtil.formatAmountString(String.valueOf(goodsModel.originUnitPrice))));
        } else if (goodsModel.icons != null) {
            for (NewTradeBO.ItemInfoEntity.IconEntity iconEntity : goodsModel.icons) {
                if (iconEntity != null && iconEntity.code != null &&
                        (iconEntity.code.equals("groupOn")
                                || iconEntity.code.equals("customerDiscount")
                                || iconEntity.code.equals("timelimitedDiscount")
                                || iconEntity.code.equals("auction"))) {
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                    tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tvOriginalPrice.setText(getString(R.string.trade_yuan_format, com.youzan.retail.common.base.utils.AmountUtil.formatAmountString(String.valueOf(goodsModel.originUnitPrice))));
                    // The first matching icon decides the result, so the loop does not fall
                    // through to the GONE below.
                    return;
                }
            }
            tvOriginalPrice.setVisibility(View.GONE);
        } else {
            tvOriginalPrice.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void updateEmptyState() {
        super.updateEmptyState();
        // When the adapter is empty, this clears the selection and posts a bundle whose two flags
        // are set to true instead of a trade.
        if (recyclerView != null && recyclerView.getAdapter().getItemCount() == 0) {
            selectedIndex = -1;
            Bundle bundle = new Bundle();
            bundle.putBoolean("TO_UP_DATA", true);
            bundle.putBoolean("ARGS_FINISH_PAGE_ACTION", true);
            setBundle(bundle);
        }
    }

    /**
     * Weighed goods (strategy 10) count as one item each, whatever their weight. Standard goods
     * (strategy 0) add num/1000. Goods with a null num or strategy are skipped. For example,
     * strategy 0 with num 3000, strategy 10 with num 2500, and strategy 0 with num 500 give 3 + 1
     * + 0 = 4.
     */
    private long countGoods(List<NewTradeBO.ItemInfoEntity> originGoods) {
        long count = 0;
        if (originGoods != null) {
            for (NewTradeBO.ItemInfoEntity goodsModel : originGoods) {
                if (goodsModel.num != null && goodsModel.pricingStrategy != null) {
                    // 计重
                    if (goodsModel.pricingStrategy == 10) { //十进制
                        ++count;
                    } else if (goodsModel.pricingStrategy == 0) { //标品
                        count += goodsModel.num / 1000;
                    }
                }
            }
        }
        return count;
    }
}
