/*
 * Runs the checkout cart screen. It shows a list of goods lines, a horizontal strip of promotions,
 * the discount and payable totals, a shopping-guide label, and buttons to gather payment, cancel
 * the whole order, or open navigation. Cart data arrives through three ShoppingCartVM LiveData
 * streams: order result, goods and promotions. Each goods or promotions success refills the
 * adapter-backed lists in place, then refreshes the empty state, the prices and the second screen.
 * Detail pages are opened by passing a bundle with a "TO_DETAIL_ROUTER" route to setBundle, and
 * their results return through onBundleReceived. Controls are disabled before each navigation or
 * order request and re-enabled on failure or when a page reports finish; cart and order state live
 * in the SaleProcessor and ShoppingCart singletons.
 */
package com.youzan.retail.sale.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.enums.PriceStatus;
import com.youzan.retail.sale.enums.PromotionType;
import com.youzan.retail.sale.exception.AmountEmptyException;
import com.youzan.retail.sale.http.dto.SaleOrderResultDTO;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.utils.SaleSecondScreen;
import com.youzan.retail.sale.utils.SaleVmUtils;
import com.youzan.retail.sale.vm.ShoppingCartVM;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.retail.sale.vo.PointsSkuVo;
import com.youzan.retail.sale.vo.ShoppingGuideBO;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.divider.HorizontalDivider;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;
import com.youzan.usbcomm.UsbEngine;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the click listener for the header and footer buttons and as the item-click listener for
 * both recycler views; onItemClick tells the two lists apart by the parent view id.
 */
@Nav
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener, ItemClickSupport.OnItemClickListener {

    public interface Extra{
    }

    /**
     * Created in onCreate, before any view exists. Its LiveData observers are registered with this
     * fragment as owner, so results are only delivered while the fragment is started.
     */
    private ShoppingCartVM viewModel;

    private TextView staffNameText;
    private TextView gatherButton;
    private TextView cancelWholeButton;
    private ImageView navTrigger;

    private View emptyView;
    private View goodsLayout;
    private TextView explainText;
    private TextView discountPriceText;
    private TextView paymentPriceText;
    private ConstraintLayout discountPriceLayout;

    private TitanRecyclerView shoppingList;
    private TitanRecyclerView promotionList;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The same instance is passed to the shopping list adapter in onViewCreated, so the goods
     * observer clears and refills it in place and then notifies the adapter.
     */
    private List<GoodsSkuVO> goodsList = new ArrayList<>();
    /**
     * Shared with the promotion strip adapter in the same way as goodsList, and refilled in place
     * by the promotions observer.
     */
    private List<SalePromotionBO> promotions = new ArrayList<>();

    /**
     * 当前选中的item index 用来表示背景色
     */
    private int selectedIndex = RecyclerView.NO_POSITION;

    /**
     * Opens the editor for one cart line. A null item returns before anything is disabled.
     * Otherwise checkout, cancel, the goods list and the promotion strip are disabled and the row
     * is highlighted. Points goods route to the points exchange page, all others to the count
     * modify page, with the sku as parcelable. The highlight and controls are restored when the
     * editor sends EXTRA_FINISH_ACTION back to onBundleReceived.
     */
    private void openItemEditor(GoodsSkuVO barInfo, int index){
        if(barInfo == null){
            return;
        }

        //防表达地连续点击
        setOperationsEnabled(false);
        promotionList.setEnabled(false);

        //设置背景色
        selectedIndex = index;
        // A full refresh is used because both the newly selected row and any previously
        // highlighted row must be rebound for their background colours to change.
        shoppingList.getAdapter().notifyDataSetChanged();

        final Bundle bundle = new Bundle();
        if(barInfo.isPointsGoods()){
            bundle.putString("TO_DETAIL_ROUTER", "//sale/points_exchange");

        }else{
            bundle.putString("TO_DETAIL_ROUTER", "//sale/count_modify");
        }
        bundle.putParcelable("EXTRA_ROUTER_PARAM", barInfo);
        setBundle(bundle);
    }

    /**
     * 刷新收款和整单取消按钮
     */
    private void setOperationsEnabled(final boolean isEnabled){
        // The promotion strip is not covered here, so callers toggle promotionList separately. A
        // disabled shoppingList makes onItemClick and the row delete buttons show the interrupt
        // toast instead of acting.
        gatherButton.setEnabled(isEnabled);
        cancelWholeButton.setEnabled(isEnabled);
        shoppingList.setEnabled(isEnabled);
    }

    /**
     * 刷新导购信息
     */
    private void refreshShoppingGuide(){

        // With no guide chosen, the label falls back to SaleVmUtils' staff label; otherwise it
        // shows the prefix string formatted with the guide's name.
        ShoppingGuideBO guideBO = SaleProcessor.getInstance().getShoppingGuide();
        if(guideBO == null){
            staffNameText.setText(SaleVmUtils.getStaffLabel());

        }else {
            staffNameText.setText(BaseApp.get().getString(R.string.sale_shopping_guide_prefix, guideBO.name));
        }
    }

    /**
     * 订阅导购员事件
     */
    private void subscribeShoppingGuideEvents(){
        // Listens on the app-wide RxBus and reacts only to the choose-shopping-guide action. The
        // "choose_staff" extra is parsed from JSON with Gson, stored on SaleProcessor, and the
        // label is redrawn. The subscription sits in subscriptions, which onDestroyView clears, so
        // each new view adds exactly one.
        subscriptions.add(RxBus.getInstance().observe()
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        if("com.youzan.normandy.ACTION_CHOOSE_SHOPPING_GUIDE".equals(intent.getAction())) {

                            String serialString = intent.getStringExtra("choose_staff");
                            ShoppingGuideBO shoppingGuideBO = new Gson().fromJson(serialString, ShoppingGuideBO.class);
                            SaleProcessor.getInstance().setShoppingGuide(shoppingGuideBO);

                            refreshShoppingGuide();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
        );
    }

    /**
     * 控制空单的默认界面的显示和隐藏
     */
    private void refreshEmptyState() {

        //商品和营销是否为区分
        boolean falseForGood = goodsList != null && !goodsList.isEmpty();
        // The screen counts as empty only when both lists are empty. For example, no goods and one
        // promotion shows the goods layout but still disables checkout and cancel, because
        // enabling follows goods alone.
        boolean falseForPro = promotions != null && !promotions.isEmpty();

        boolean bool = !falseForGood && !falseForPro;
        emptyView.setVisibility(bool ? View.VISIBLE : View.GONE);
        // The goods layout is hidden with INVISIBLE rather than GONE, so it keeps its layout space
        // while the empty view shows.
        goodsLayout.setVisibility(bool ? View.INVISIBLE : View.VISIBLE);
        setOperationsEnabled(falseForGood);

    }

    /**
     * 刷新 优惠 总计
     */
    private void refreshPriceViews() {

        // Reads the current order totals from SaleProcessor. Both branches set the payable text
        // from getDisplayPrice and push the formatted paymentPrice to USB devices as bytes.
        SaleProcessor processor = SaleProcessor.getInstance();
        SaleOrderInfoBO orderInfo = processor.getOrderInfo();

        if (processor.isPoints()) {
            // Points orders hide the discount row and the explanation link, so only the display
            // price is shown.
            discountPriceLayout.setVisibility(View.GONE);
            explainText.setVisibility(View.GONE);
            paymentPriceText.setText(processor.getDisplayPrice());

            //data to second screen.
            String data2Usb = AmountUtil.formatAmountString(String.valueOf(orderInfo.paymentPrice));


            // Both branches send the same formatted paymentPrice, from the same field and
            // formatter, to every ZhongQi USB device.
            UsbEngine.getInstance().sendToZhongQiDevices(data2Usb.getBytes());
        } else {

            discountPriceLayout.setVisibility(View.VISIBLE);
            // discountPrice is turned into a string and formatted by AmountUtil, then given a ￥
            // prefix.
            discountPriceText.setText(String.format("￥%s", AmountUtil.formatAmountString(String.valueOf(orderInfo.discountPrice))));
            paymentPriceText.setText(processor.getDisplayPrice());

            String data2Usb = AmountUtil.formatAmountString(String.valueOf(orderInfo.paymentPrice));

            UsbEngine.getInstance().sendToZhongQiDevices(data2Usb.getBytes());

            // The explanation link appears only when there is a discount; a discountPrice of 0
            // hides it.
            explainText.setVisibility(orderInfo.discountPrice != 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_place_order;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new cart fragment starts from a reset SaleProcessor. The pending-order cleanup then
        // runs before the view model is obtained.
        SaleProcessor.getInstance().reset();
        //清除后台的单
        SaleProcessor.getInstance().clearPendingOrders();

        viewModel = ViewModelProviders.of(this).get(ShoppingCartVM.class);
        // Handles the result of createOrder. The progress dialog is hidden first, so it closes on
        // every outcome, including a null result.
        viewModel.getOrderLiveData().observe(this, new Observer<LiveResult<SaleOrderResultDTO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<SaleOrderResultDTO> result) {

                hideProgress();
                if(result == null){
                    return;
                }

                Throwable throwable = result.getError();
                if(throwable != null){
                    // Connection failures and timeouts get dedicated toast strings. Any other
                    // non-NetException error shows its own message.
                    if(throwable instanceof ConnectException) {
                        ToastUtil.showText(getContext(), getString(R.string.sale_net_unconnect));

                    }else if(throwable instanceof SocketTimeoutException) {
                        ToastUtil.showText(getContext(), getString(R.string.sale_net_timeout));
                    }
                    else if(throwable instanceof NetException){
                        // Only this one server error code is handled for a NetException, by
                        // opening the negative stock warning page. Other NetException codes show
                        // no toast and fall through to re-enabling the controls.
                        if(((NetException) throwable).code == 101360007){
                            final Bundle bundle = new Bundle();
                            bundle.putString("TO_DETAIL_ROUTER", "//sale/negative_stock_warning");
                            setBundle(bundle);

                        }

                    }else{
                        ToastUtil.showText(getContext(), throwable.getMessage());
                    }

                    //当支付请求失败时需要放开控件
                    setOperationsEnabled(true);
                    promotionList.setEnabled(true);

                }else{
                    // A success with a null value leaves the controls disabled, as they were when
                    // the order was requested.
                    SaleOrderResultDTO value = result.getValue();
                    if(value != null) {

                        //search order info
                        final SaleOrderInfoBO orderBo = SaleProcessor.getInstance().getOrderInfo();
                        final Bundle bundle = new Bundle();
                        // A paymentPrice of 0 skips the payment page and goes straight to the
                        // pay-success page. Any other amount opens the payment page.
                        if(orderBo.paymentPrice == 0){
                            //直接到收款成功页面
                            bundle.putString("TO_DETAIL_ROUTER", "//sale/pay_success");

                        }else {
                            bundle.putString("TO_DETAIL_ROUTER", "//sale/payment");
                        }
                        //首先lock CART
                        ShoppingCart.getInstance().lock();
                        //防止连续点击
                        setOperationsEnabled(false);
                        // The cart is locked before routing. Because of that lock,
                        // onBundleReceived keeps checkout, cancel and the promotion strip disabled
                        // even after a finish action.
                        promotionList.setEnabled(false);
                        setBundle(bundle);
                    }
                }
            }
        });

        // Receives the goods list after scans, edits and deletions. The progress dialog is hidden
        // before the result is inspected.
        viewModel.getGoodsLiveData().observe(this, new Observer<LiveResult<List<GoodsSkuVO>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<GoodsSkuVO>> result) {

                hideProgress();

                if (result == null) {
                    return;
                }

                Throwable throwable = result.getError();
                if(throwable != null){

                    // An AmountEmptyException result can still carry a goods list. Its first line
                    // is opened in the count modify editor so a quantity can be entered. Unlike
                    // openItemEditor, this path neither highlights a row nor disables controls.
                    if(throwable instanceof AmountEmptyException){
                        //in time because may have data in stale
                        List<GoodsSkuVO> staleData = result.getValue();
                        // A null or empty list with this exception leads to nothing, not even a
                        // toast.
                        if(staleData != null && !staleData.isEmpty()){
                            GoodsSkuVO barInfo = staleData.get(0);
                            if (barInfo == null) {
                                return;
                            }

                            final Bundle bundle = new Bundle();
                            bundle.putString("TO_DETAIL_ROUTER", "//sale/count_modify");
                            bundle.putParcelable("EXTRA_ROUTER_PARAM", barInfo);
                            setBundle(bundle);
                        }
                    }else {
                        ToastUtil.showText(getContext(), throwable.getMessage());
                    }

                }else {

                    // Refilled in place because the adapter built in onViewCreated holds this same
                    // list reference.
                    if (goodsList != null) {
                        goodsList.clear();

                    } else {
                        goodsList = new ArrayList<>();
                    }

                    if (result.getValue() != null) {
                        goodsList.addAll(result.getValue());
                    }

                    // Order matters: rows are rebound first, then the empty state sets button
                    // enabling, prices are redrawn, and finally the cart is sent to the second
                    // screen.
                    shoppingList.getAdapter().notifyDataSetChanged();
                    refreshEmptyState();
                    refreshPriceViews();

                    //数据推送屏幕
                    SaleSecondScreen.sendCartToScreen();
                }

            }
        });

        // Mirrors the goods observer for the promotion strip. Errors only toast, and success also
        // redraws the shopping guide label.
        viewModel.getPromotionsLiveData().observe(this, new Observer<LiveResult<List<SalePromotionBO>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<SalePromotionBO>> result) {

                hideProgress();

                if (result == null) {
                    return;
                }

                Throwable throwable = result.getError();
                if(throwable != null){
                    ToastUtil.showText(getContext(), throwable.getMessage());

                }else {

                    // Cleared and refilled in place for the same adapter-sharing reason as
                    // goodsList.
                    if (promotions != null) {
                        promotions.clear();

                    } else {
                        promotions = new ArrayList<>();
                    }

                    if (result.getValue() != null) {
                        promotions.addAll(result.getValue());
                    }

                    promotionList.getAdapter().notifyDataSetChanged();
                    refreshEmptyState();
                    refreshPriceViews();

                    //数据推送屏幕
                    SaleSecondScreen.sendCartToScreen();
                    //刷新导购员
                    refreshShoppingGuide();
                }

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets the shared SaleProcessor again when the fragment is destroyed, and empties both
        // lists the adapters were bound to.
        SaleProcessor.getInstance().reset();

        if (goodsList != null) {
            goodsList.clear();
        }

        if (promotions != null) {
            promotions.clear();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // CompositeSubscription.clear unsubscribes everything but leaves the composite usable.
        // That lets the next onViewCreated add a fresh subscription; after unsubscribe, any later
        // add would be unsubscribed immediately.
        subscriptions.clear();
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //进入收银台界面时打开销售选项页
        final Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "//sale_option");
        setBundle(bundle);

        staffNameText = view.findViewById(R.id.tvStaffName);
        // staffNameText must already be assigned here, because refreshShoppingGuide writes to it
        // directly.
        refreshShoppingGuide();

        navTrigger = (ImageView)view.findViewById(R.id.main_nav_trigger);
        navTrigger.setOnClickListener(this);

        gatherButton = view.findViewById(R.id.tvGather);
        gatherButton.setOnClickListener(this);

        cancelWholeButton = view.findViewById(R.id.tvCancelWhole);
        cancelWholeButton.setOnClickListener(this);

        emptyView = view.findViewById(R.id.tvEmpty);
        goodsLayout = view.findViewById(R.id.goodsLayout);

        discountPriceLayout = view.findViewById(R.id.discountPriceLayout);
        discountPriceText = view.findViewById(R.id.tvDiscountPrice);
        explainText = view.findViewById(R.id.tvExplain);
        // The link starts hidden; refreshPriceViews later shows it only for a non-zero discount.
        explainText.setVisibility(View.GONE);
        explainText.setOnClickListener(this);
        
        paymentPriceText = view.findViewById(R.id.tvPaymentPrice);

        shoppingList = view.findViewById(R.id.shoppingList);
        // Binds each cart line to goodsList. The adapter reads the list the observers refill, so
        // notifyDataSetChanged is enough to redraw it.
        shoppingList.setAdapter(new QuickAdapter<GoodsSkuVO>(R.layout.sale_item_layout, goodsList) {
            @Override
            public void onBindItem(final AutoViewHolder holder, final int position, final GoodsSkuVO goodsSkuVO) {

                //设置背景色
                final View itemView = holder.getItemView();
                // The row whose position equals selectedIndex gets the selected colour and every
                // other row is transparent, which is why a full rebind is needed when the
                // selection changes.
                itemView.setBackgroundColor(getResources().getColor(selectedIndex == position ? R.color.item_selected_bg : R.color.transparent));

                //GoodsName && specifications
                final TextView nameText = holder.getTextView(R.id.tvGoodsName);
                nameText.setText(goodsSkuVO.goodsName);
                holder.getTextView(R.id.tvSpecifications).setText(goodsSkuVO.specifications);

                //Tag
                final TextView tagText = holder.getTextView(R.id.tvGoodsTag);
                // Only one tag is shown, checked in this order: bale price, member price, tld
                // price, then points goods. A line matching none of them gets an empty, GONE tag.
                if (goodsSkuVO.priceStatus == PriceStatus.BALE_PRICE) {
                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText(R.string.sale_tag_bale);
                    tagText.setBackgroundResource(R.drawable.sale_tag_bale);
                }else if(goodsSkuVO.priceStatus == PriceStatus.MEMBER_PRICE) {
                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText(R.string.sale_tag_member);
                    tagText.setBackgroundResource(R.drawable.sale_tag_member);

                }else if(goodsSkuVO.priceStatus == PriceStatus.TLD_PRICE) {
                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText(R.string.sale_tag_tld);
                    tagText.setBackgroundResource(R.drawable.sale_tag_tld);

                }else if(goodsSkuVO.isPointsGoods()){

                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText(R.string.sale_tag_points);
                    tagText.setBackgroundResource(R.drawable.sale_tag_points);

                }else{
                    tagText.setText("");
                    tagText.setVisibility(View.GONE);
                }

                // The tag footprint is its text width plus horizontal padding and margins. For a
                // GONE tag the empty text measures 0, but padding and margins are still counted.
                float tagWidth = tagText.getPaint().measureText(tagText.getText().toString()) + (tagText.getPaddingLeft() + tagText.getPaddingRight());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagText.getLayoutParams();
                if(layoutParams != null){
                    tagWidth += (layoutParams.leftMargin + layoutParams.rightMargin);
                }

                // The inner item width is the list width minus the row's own horizontal padding.
                // For example, 800 px minus 16+16 gives 768; half is 384, and a tag footprint of
                // 84 leaves a name max width of 300 px.
                int itemWidth = shoppingList.getWidth() - (itemView.getPaddingLeft() + itemView.getPaddingRight());

                //名称最多占一半宽度减去标签宽度
                nameText.setMaxWidth((int)((itemWidth >> 1) - tagWidth));
                //Amount String
                holder.getTextView(R.id.tvAmount).setText(String.format("x %s", AmountUtil.formatThousandthsLong(goodsSkuVO.amount)));

                //Price
                final TextView priceText = holder.getTextView(R.id.tvPrice);
                final TextView totalPriceText = holder.getTextView(R.id.tvTotalPrice);
                // Points goods show prices through their PointsSkuVo. Other goods show the unit
                // sale price and the line total with a ￥ prefix; the total is converted to a long
                // before formatting.
                if(goodsSkuVO.isPointsGoods()){
                    //price
                    PointsSkuVo pointsSkuVo = goodsSkuVO.points;
                    priceText.setText(pointsSkuVo.getPointsPriceText());
                    //total price
                    totalPriceText.setText(pointsSkuVo.formatPoints(goodsSkuVO.amount /*需要乘amount*/));

                }else{
                    priceText.setText(String.format("￥%s", AmountUtil.formatAmountString(String.valueOf(goodsSkuVO.getSalePrice()))));
                    totalPriceText.setText(String.format("￥%s", AmountUtil.formatAmountString(String.valueOf(goodsSkuVO.getSaleTotalPrice().longValue()))));
                }

                //Actions
                holder.getTextView(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Deleting is refused with the interrupt toast while the list is disabled.
                        // Otherwise deleteGoods runs, and the updated list arrives through the
                        // goods observer.
                        if(shoppingList != null && !shoppingList.isEnabled()){
                            ToastUtil.show(getContext(), R.string.sale_interrupt);
                            return;
                        }

                        viewModel.deleteGoods(goodsSkuVO);
                    }
                });
            }
        });
        shoppingList.setHasMore(false);//关闭加载更多
        // Row taps go to onItemClick, which routes by the parent id.
        shoppingList.setOnItemClickListener(this);
        shoppingList.addItemDecoration(new HorizontalDivider.Builder(getContext())
                .colorResId(R.color.line_split)
                .showLastDivider()
                .build());

        promotionList = view.findViewById(R.id.promotionList);
        // The promotion strip scrolls horizontally.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        promotionList.setLayoutManager(layoutManager);

        promotionList.setAdapter(new QuickAdapter<SalePromotionBO>(R.layout.sale_promotion_item_layout, promotions) {
            @Override
            public void onBindItem(final AutoViewHolder holder, final int position,final SalePromotionBO salePromotionBO) {

                View rootView = holder.getView(R.id.contentLayout);
                // Availability is checked first, so an unavailable promotion always gets the
                // disabled background whatever its type. Available ones use a rate style for
                // SHOP_RATE, a discount style for SHOP_REDUCE and BALE, and a zero style for the
                // rest.
                if (!salePromotionBO.isAvailable) {// disable

                    rootView.setBackgroundResource(R.drawable.sale_promotion_disable);

                }else if(salePromotionBO.type == PromotionType.SHOP_RATE){//打折

                    rootView.setBackgroundResource(R.drawable.sale_promotion_rate_bg);

                }else if(salePromotionBO.type == PromotionType.SHOP_REDUCE
                        || salePromotionBO.type == PromotionType.BALE) {//满减

                    rootView.setBackgroundResource(R.drawable.sale_promotion_discount_bg);

                }else{

                    rootView.setBackgroundResource(R.drawable.sale_promotion_zero_bg);

                }

                //Title
                holder.getTextView(R.id.tvPromotionTitle).setText(salePromotionBO.name);

                //Content
                TextView descText = holder.getTextView(R.id.tvPromotionContent);
                // TextUtils.isEmpty covers both null and empty descriptions, so either hides the
                // content line.
                if(!TextUtils.isEmpty(salePromotionBO.desc)){
                    descText.setVisibility(View.VISIBLE);
                    descText.setText(salePromotionBO.desc);
                }else{
                    descText.setVisibility(View.GONE);
                }

                //Close icon  多买多折标签没有删除按钮
                ImageView closeIcon = (ImageView) holder.getView(R.id.ivClosePromotion);
                if(salePromotionBO.type == PromotionType.BALE){
                    closeIcon.setVisibility(View.GONE);

                }else{
                    closeIcon.setVisibility(View.VISIBLE);
                    holder.getView(R.id.ivClosePromotion).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Removing a promotion is refused while the strip is disabled.
                            // Otherwise deletePromotion runs, and the refreshed strip arrives
                            // through the promotions observer.
                            if(promotionList == null || !promotionList.isEnabled()){
                                ToastUtil.show(getContext(), R.string.sale_interrupt);
                                return;
                            }

                            viewModel.deletePromotion(salePromotionBO);
                        }
                    });
                }
            }
        });

        promotionList.setHasMore(false);//关闭加载更多
        promotionList.setOnItemClickListener(this);

        // Draws the initial empty state and prices from the current lists and SaleProcessor before
        // any LiveData result is delivered.
        refreshEmptyState();
        refreshPriceViews();
        // Subscribed once per view creation, matching the clear in onDestroyView.
        subscribeShoppingGuideEvents();

    }

    @Override
    public void onBundleReceived(@NonNull Bundle extraBundle) {
        super.onBundleReceived(extraBundle);

        if(extraBundle.containsKey("EXTRA_FINISH_ACTION")){

            // The rows are rebound only when a highlight was actually set.
            if(selectedIndex != RecyclerView.NO_POSITION){
                selectedIndex = RecyclerView.NO_POSITION;
                shoppingList.getAdapter().notifyDataSetChanged();
            }

            // After a finish action, checkout and cancel come back only when goods exist and the
            // cart is unlocked; the promotion strip needs only the cart to be unlocked.
            boolean enable = goodsList != null && !goodsList.isEmpty();
            setOperationsEnabled(enable && !ShoppingCart.getInstance().isLocked());
            promotionList.setEnabled(!ShoppingCart.getInstance().isLocked());

        }else if(extraBundle.containsKey("ARGS_SHOW_NEGATIVE_STOCK_WARNING_FRAGMENT")){

            // A true flag disables the gather button and a false flag enables it again; no other
            // control is touched.
            boolean needHideNegativeStockWarning = extraBundle.getBoolean("ARGS_SHOW_NEGATIVE_STOCK_WARNING_FRAGMENT");
            gatherButton.setEnabled(!needHideNegativeStockWarning);

        }

        if(viewModel != null){
            viewModel.updateFromBundle(extraBundle);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position, long id) {
        // Negative positions, such as NO_POSITION, are ignored. A disabled list shows the
        // interrupt toast instead of opening anything.
        if (parent == null || position < 0) {
            return;
        }

        if(!parent.isEnabled()){
            ToastUtil.show(getContext(), R.string.sale_interrupt);
            return;
        }

        int parentId = parent.getId();
        if(R.id.shoppingList == parentId){
            // Bounds-checked against goodsList, so a tap on a row that has just been removed is
            // ignored.
            if(goodsList != null && position < goodsList.size()){
                openItemEditor(goodsList.get(position), position);
            }

        }else if(R.id.promotionList == parentId){ //多买多折点击无效
            onPromotionClicked();
        }
    }

    private void onPromotionClicked() {
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        // Gather: an empty cart only shows a toast. Otherwise the order is requested, controls are
        // disabled and a progress dialog is shown, which the order observer later hides.
        if(viewId == R.id.tvGather){

            if(ShoppingCart.getInstance().isCartEmpty()){
                ToastUtil.show(getContext(), R.string.sale_no_goods_toast);
                return;
            }

            viewModel.createOrder();

            //防止连续点击
            setOperationsEnabled(false);
            promotionList.setEnabled(false);

            showProgress();

        }else if(viewId == R.id.tvCancelWhole){

            // Cancel-whole does nothing on an empty cart, not even a toast. Otherwise its controls
            // stay disabled until the confirmation page sends a finish action back.
            if(!ShoppingCart.getInstance().isCartEmpty()){

                final Bundle bundle = new Bundle();
                bundle.putString("TO_DETAIL_ROUTER", "//sale/cancel_whole");
                setBundle(bundle);

                //防止连续点击
                setOperationsEnabled(false);
                promotionList.setEnabled(false);
            }

        }else if(R.id.tvExplain == viewId){

            // The explanation page follows the same disable-until-finish pattern as the other
            // detail pages.
            final Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//sale/promotion_explain");
            setBundle(bundle);

            //防止连续点击
            setOperationsEnabled(false);
            promotionList.setEnabled(false);

        }else if(R.id.main_nav_trigger == viewId){

            if(ShoppingCart.getInstance().isLocked()){//位锁定的时候不允许导航到首页

                ToastUtil.show(getContext(), R.string.sale_interrupt);
                return;
            }

            // Navigation uses the "TO_UP_DATA" key instead of a detail route and does not disable
            // any controls.
            final Bundle bundle = new Bundle();
            bundle.putString("TO_UP_DATA", "//home/home_nav");
            setBundle(bundle);

        }
    }
}
