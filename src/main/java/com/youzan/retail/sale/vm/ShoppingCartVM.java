/*
 * Turns commands carried in a Bundle into changes on the shared ShoppingCart, PromotionManager and
 * SaleProcessor singletons, then republishes the cart goods and the promotion list through
 * LiveData for the view. Paths that change cart contents refresh both lists, while paths that only
 * touch promotions refresh just the promotion list. The bale discount is not kept in
 * PromotionManager; it is recomputed from the cart's bale goods on every promotion refresh.
 * createOrder chooses an offline or online submission from the current network state and reports
 * the outcome through a third LiveData.
 */
package com.youzan.retail.sale.vm;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.youzan.mobile.zanlog.Log;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.NetworkManager;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.SystemTime;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.database.po.Bale;
import com.youzan.retail.common.database.po.BaleDao;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SaleMemberBo;
import com.youzan.retail.sale.bo.SaleMemberInfoBO;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.enums.BaleType;
import com.youzan.retail.sale.enums.OfflinePayType;
import com.youzan.retail.sale.enums.PricingStrategy;
import com.youzan.retail.sale.enums.ProductType;
import com.youzan.retail.sale.enums.PromotionType;
import com.youzan.retail.sale.exception.AmountEmptyException;
import com.youzan.retail.sale.exception.ShopCartException;
import com.youzan.retail.sale.http.dto.SaleOrderResultDTO;
import com.youzan.retail.sale.http.task.SaleTask;
import com.youzan.retail.sale.logic.PromotionManager;
import com.youzan.retail.sale.logic.RemoteOrder;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.vo.BaleGoodsVO;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.router.Navigator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Holds no cart state of its own; all sale state lives in the singletons, and Rx subscriptions go
 * into the subscriptions collection inherited from BaseVM.
 */
public class ShoppingCartVM extends BaseVM {

    private static final String logTag = ShoppingCartVM.class.getSimpleName();

    /**
     * Carries the cart list on success, a failure wrapping a ShopCartException, or a result
     * pairing an AmountEmptyException with the single weigh goods that still needs a weight.
     */
    private MutableLiveData<LiveResult<List<GoodsSkuVO>>> goodsLiveData = new MutableLiveData<>();
    /**
     * Holds PromotionManager's promotions, plus one synthetic bale item whenever the cart has bale
     * goods.
     */
    private MutableLiveData<LiveResult<List<SalePromotionBO>>> promotionLiveData = new MutableLiveData<>();
    private MutableLiveData<LiveResult<SaleOrderResultDTO>> orderLiveData = new MutableLiveData<>();

    /**
     * Checks the keys in a fixed priority order and runs only the first branch that matches, so a
     * bundle with several keys acts on one of them; a null bundle or one with none of these keys
     * changes nothing and triggers no refresh.
     */
    public void updateFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Both lists may arrive together; removals are applied first, then the minus list is
        // added. A failure in addGoodsList is only printed, and both lists are still refreshed, so
        // the view shows whatever partial state the cart reached.
        if (bundle.containsKey("ARGS_GOODS_TO_REMOVE")
                || bundle.containsKey("ARGS_GOODS_TO_MINUS")) {
            // 组合商品清单中，单个商品清零

            ArrayList removeGoodsList = bundle.getParcelableArrayList("ARGS_GOODS_TO_REMOVE");
            ArrayList minusGoodsList = bundle.getParcelableArrayList("ARGS_GOODS_TO_MINUS");

            if (removeGoodsList != null) {
                ShoppingCart.getInstance().removeGoods(removeGoodsList);
            }
            if (minusGoodsList != null) {
                try {
                    ShoppingCart.getInstance().addGoodsList(minusGoodsList);
                } catch (ShopCartException e) {
                    e.printStackTrace();
                }
            }

            refreshGoods();
            refreshPromotions();
        } else if (bundle.containsKey("modify_goods")) {
            // 修改购物车中某款商品的数量
            GoodsSkuVO vo = bundle.getParcelable("modify_goods");
            // A missing amount comes through as -1 and is passed to modifyAmount unchanged;
            // modifyGoodsAmount checks only the goods' own stored amount.
            int amount = bundle.getInt("modify_amount", -1);

            modifyGoodsAmount(vo, amount);
        } else if (bundle.containsKey("EXTRA_ADD_GOODS")) {
            // 添加商品到购物车
            GoodsSkuVO vo = GoodsSkuVO.fromJson(bundle.getString("EXTRA_ADD_GOODS"));
            // Sold-out goods (soldStatus 2) are blocked only when online and negative stock is not
            // allowed; offline, they are added regardless.
            boolean isAllowNegativeStock = (boolean) Navigator.invokeMethod("setting_negative_stock");

            if (NetworkManager.getInstance().isNetworkAvailable()
                    && !isAllowNegativeStock
                    && vo != null
                    && vo.soldStatus == 2) {
                ToastUtil.show(BaseApp.get().getApplicationContext(), R.string.sale_goods_sold_out_waning);
                return;
            }

            addGoods(vo);
        } else if (bundle.containsKey("EXTRA_ADD_POINT_GOODS")) {

            // Points goods need a current member; without one, a toast is shown and nothing is
            // added.
            if (SaleProcessor.getInstance().getMember() == null) {
                ToastUtil.show(BaseApp.get().getApplicationContext(), R.string.sale_points_not_member);
            } else {
                GoodsSkuVO vo = GoodsSkuVO.fromPointJson(bundle.getString("EXTRA_ADD_POINT_GOODS"));
                addGoods(vo);
            }
        } else if (bundle.containsKey("EXTRA_ADD_GOODS_BY_SKU")) {
            // 添加商品到购物车（by SKU）
            GoodsSkuVO vo = bundle.getParcelable("EXTRA_ADD_GOODS_BY_SKU");

            addGoods(vo);
        } else if (bundle.containsKey("ADD_MONEY")) {
            // 添加商品-还钱到购物车
            GoodsSkuVO vo = bundle.getParcelable("ADD_MONEY");

            addGoods(vo);
        } else if (bundle.containsKey("CANCEL_WHOLE")
                || bundle.containsKey("EXTRA_CLEAR")) {
            // 清空购物车
            clearCart();

        } else if (bundle.containsKey("EXTRA_MEMBER_CARD")
                || bundle.containsKey("EXTRA_MEMBER_COUPON")) {
            updateMemberInfo(bundle);

        } else if (bundle.containsKey("EXTRA_VERIFICATION_MEMBER_COUPON")) {
            updateScannerCoupon(bundle);

        } else if (bundle.containsKey("EXTRA_MEMBER_ACTION")) {
            String action = bundle.getString("EXTRA_MEMBER_ACTION");
            // Matched case-insensitively; any other action value is ignored.
            if ("ACTION_SWITCH_MEMBER".equalsIgnoreCase(action)
                    || "ACTION_CLEAN_MEMBER".equalsIgnoreCase(action)) {
                // 切换会员
                clearMember();
            }
        } else if (bundle.containsKey("EXTRA_SHOP_COUPON")) {
            // 商品优惠券
            addShopCoupon(bundle);
        } else if (bundle.containsKey("EXTRA_PENDING_ORDER")) {
            // 选中待付款单
            refreshAll();
        }  else if (bundle.containsKey("EXTRA_REFRESH")) {
            // 刷新界面
            refreshAll();
        }
    }

    /**
     * When both keys are present the card branch wins. Early returns (unparsable info, points
     * mode) skip the final setMember, so the current member stays. A bundle with neither key
     * leaves bo null and clears the member.
     */
    public void updateMemberInfo(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Log.i(logTag, "updateMemberInfo() called with: bundle = [" + bundle + "]");

        SaleMemberInfoBO bo = null;
        PromotionManager manager = PromotionManager.getInstance();

        if (bundle.containsKey("EXTRA_MEMBER_CARD")) {
            // 添加会员卡
            bo = SaleMemberInfoBO.from(bundle.getString("EXTRA_MEMBER_CARD"));
            if (bo == null) {
                return;
            }
            SalePromotionBO card = bo.memberCard;
            Log.i(logTag, "add member card " + (card == null ? "null" : card.toLog()));
            // A parsed info without a card passes null here, and the log shows "null".
            manager.setMemberCard(card);

            refreshGoods();
            refreshPromotions();
        } else if (bundle.containsKey("EXTRA_MEMBER_COUPON")) {
            // 添加会员优惠券
            bo = SaleMemberInfoBO.from(bundle.getString("EXTRA_MEMBER_COUPON"));
            if (bo == null) {
                return;
            }

            // Rejected after parsing but before setMember, so the member is not updated either.
            if (SaleProcessor.getInstance().isPoints()) {
                // 积分挂单&积分结算只支持无券单
                ToastUtil.show(BaseApp.get().getApplicationContext(), R.string.sale_points_not_support_promotion);
                return;
            }

            // The bale conflict only triggers a warning toast; the coupon is still added below.
            if (ShoppingCart.getInstance().hasBaleGoods()) {
                // 提示：还钱和优惠券的互斥
                ToastUtil.show(BaseApp.get().getApplicationContext(), R.string.sale_bale_coupon_conflict);
            }

            SalePromotionBO coupon = bo.memberCoupon;
            Log.i(logTag, "add member coupon " + (coupon == null ? "null" : coupon.toLog()));

            // A parsed info without a coupon removes every member coupon already applied.
            if (coupon == null) {
                // 无优惠券时，删除
                manager.removeByType(PromotionType.MEMBER_COUPON);
            } else {
                // 加入优惠券
                manager.addPromotion(coupon);
            }
            refreshPromotions();
        }

        SaleProcessor.getInstance().setMember(bo == null ? null : bo.member);
    }

    /**
     * Unlike updateMemberInfo, this never touches the member; an unparsable scan result is ignored
     * silently, and only promotions are refreshed because the cart is unchanged.
     */
    private void updateScannerCoupon(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Log.i(logTag, "updateScannerCoupon() called with: bundle = [" + bundle + "]");

        SalePromotionBO bo = SaleMemberInfoBO.fromScanner(bundle.getString("EXTRA_VERIFICATION_MEMBER_COUPON"));
        if (bo != null) {
            // 核销优惠券

            if (SaleProcessor.getInstance().isPoints()) {
                // 积分挂单&积分结算只支持无券单
                ToastUtil.show(BaseApp.get().getApplicationContext(), R.string.sale_points_not_support_promotion);
                return;
            }

            if (ShoppingCart.getInstance().hasBaleGoods()) {
                // 提示：还钱和优惠券的互斥
                ToastUtil.show(BaseApp.get().getApplicationContext(), R.string.sale_bale_coupon_conflict);
            }

            Log.i(logTag, "add member coupon from scanner " + bo.toLog());

            // 加入优惠券
            PromotionManager.getInstance().addPromotion(bo);
            refreshPromotions();
        }
    }

    /**
     * The zero check is on the goods' stored amount, not on the requested amount. A cart failure
     * is posted into goodsLiveData and both refreshes are skipped, so observers see the error
     * instead of a new list.
     */
    private void modifyGoodsAmount(GoodsSkuVO vo, int amount) {
        if (vo == null || vo.amount == 0) {
            return;
        }

        try {
            Log.i(logTag, "modify goods amount " + amount);
            ShoppingCart.getInstance().modifyAmount(vo, amount);
        } catch (ShopCartException e) {
            Log.w(logTag, "modify goods amount failed " + e.getMessage());
            goodsLiveData.postValue(LiveResult.failure(e));
            return;
        }

        refreshGoods();
        refreshPromotions();
    }

    /**
     * 删除一个优惠项目
     *
     * @param bo 优惠
     */
    public void deletePromotion(SalePromotionBO bo) {
        // The bale promotion is synthesized from cart goods, so it is removed by zeroing those
        // goods. Any other promotion is removed by type, which drops every promotion of that type;
        // a member coupon removal is also broadcast on RxBus.
        if(bo == null) {
            return;
        }

        Log.i(logTag, "delete promotion " + bo.toLog());
        if (bo.type == PromotionType.BALE) {
            // 如果删除的是还钱优惠，则删除购物车里对应
            deletePromotionBale(bo);
        } else {
            if (bo.type == PromotionType.MEMBER_COUPON) {
                // 删除优惠券
                RxBus.getInstance().post(new Intent("com.youzan.normandy.CASH_DELETE_COUPON"));
            }
            // 删除其它优惠
            PromotionManager.getInstance().removeByType(bo.type);
            refreshPromotions();
        }
    }

    /**
     * The promotion id must parse as an integer bale id; otherwise the error is logged and nothing
     * changes.
     */
    private void deletePromotionBale(SalePromotionBO bo) {
        int baleId = 0;
        try {
            baleId = Integer.parseInt(bo.id);
        } catch (NumberFormatException e) {
            Log.e(logTag, e.getMessage(), e);
            return;
        }
        // If no bale goods match, or they hold no goods, nothing changes and no refresh is posted.
        BaleGoodsVO vo = ShoppingCart.getInstance().findBaleGoods(baleId);
        if (vo != null) {
            Log.i(logTag, "delete bale " + vo.getBale());
            List<GoodsSkuVO> goods = vo.getGoods();
            if (goods == null || goods.isEmpty()) {
                return;
            }

            // delete goods belong to this bale
            try {
                // Each goods is removed by setting its amount to 0. The first ShopCartException
                // stops the loop, so goods already removed stay removed; the failure is posted and
                // the refreshes are skipped.
                for (GoodsSkuVO goodsSkuVO : goods) {
                    if (goodsSkuVO != null) {
                        Log.i(logTag, "delete goods " + goodsSkuVO.toLog());
                        ShoppingCart.getInstance().modifyAmount(goodsSkuVO, 0);
                    }
                }
            } catch (ShopCartException e) {
                goodsLiveData.postValue(LiveResult.failure(e));
                return;
            }
            refreshGoods();
            refreshPromotions();
        }
    }

    /**
     * Deletion is a modifyAmount to 0; on failure the error is posted in place of the goods list
     * and promotions are not refreshed.
     */
    public void deleteGoods(GoodsSkuVO vo) {
        if (vo == null) {
            return;
        }

        try {
            Log.i(logTag, "delete goods " + vo.toLog());
            ShoppingCart.getInstance().modifyAmount(vo, 0);
        } catch (ShopCartException e) {
            goodsLiveData.postValue(LiveResult.failure(e));
            return;
        }
        refreshGoods();
        refreshPromotions();
    }

    /**
     * An amount of 0 means none was given. Weigh goods are then not added; instead a result
     * pairing AmountEmptyException with that one goods is posted so the view can ask for a weight.
     * Other goods default to the amount AmountUtil.parseThousandths("1") returns.
     */
    private void addGoods(GoodsSkuVO vo) {
        if (vo == null) {
            return;
        }

        // 数量不传 默认为1
        if (vo.amount == 0) {
            if (vo.pricingStrategy == PricingStrategy.WEIGH) {
                // 称重商品，数量为0时，跳到称重界面
                List<GoodsSkuVO> currentGoods = new ArrayList<>(1);
                currentGoods.add(vo);
                LiveResult<List<GoodsSkuVO>> result = new LiveResult<>(new AmountEmptyException(), currentGoods);
                goodsLiveData.postValue(result);
                return;
            } else {
                vo.amount = AmountUtil.parseThousandths("1");
            }
        }

        // Must run before addToCart, so the goods already carries any matching bale when the cart
        // stores it.
        attachBaleToGoods(vo);

        ShoppingCart cart = ShoppingCart.getInstance();
        try {
            Log.i(logTag, "add goods " + vo.toLog());
            cart.addToCart(vo);
        } catch (ShopCartException e) {
            Log.w(logTag, "add goods failed " + e.getMessage());
            goodsLiveData.postValue(LiveResult.failure(e));
            return;
        }

        refreshGoods();
        refreshPromotions();
    }

    /**
     * Resets the whole SaleProcessor, not just the cart, then republishes both lists from the
     * singletons.
     */
    private void clearCart() {
        SaleProcessor.getInstance().reset();
        refreshGoods();
        refreshPromotions();
    }

    /**
     * The member is cleared first. In points mode the whole sale is also reset with a toast. The
     * member card and all member coupons are then removed in every case, and both lists are
     * refreshed.
     */
    public void clearMember() {
        Log.i(logTag, "clear member / member card / member coupon");
        SaleProcessor processor = SaleProcessor.getInstance();
        processor.setMember((SaleMemberBo) null);
        if (processor.isPoints()) {
            // 积分挂单&积分结算时，切换会员，清空购物车
            processor.reset();
            ToastUtil.show(BaseApp.get().getApplicationContext(), R.string.sale_points_clear_with_member_change);
        }

        PromotionManager manager = PromotionManager.getInstance();
        manager.setMemberCard((SalePromotionBO) null);
        manager.removeByType(PromotionType.MEMBER_COUPON);
        refreshGoods();
        refreshPromotions();
    }

    /**
     * Rejected in points mode; otherwise the coupon is marked available before PromotionManager
     * receives it.
     */
    private void addShopCoupon(Bundle bundle) {
        if (bundle != null) {
            SalePromotionBO bo = bundle.getParcelable("EXTRA_SHOP_COUPON");
            if (bo != null) {
                if (SaleProcessor.getInstance().isPoints()) {
                    // 积分挂单&积分结算只支持无券单
                    ToastUtil.show(BaseApp.get().getApplicationContext(), R.string.sale_points_not_support_promotion);
                    return;
                }
                Log.i(logTag, "add shop coupon " + bo.toLog());

                bo.isAvailable = true;
                PromotionManager.getInstance().addPromotion(bo);
                refreshPromotions();
            }
        }
    }

    /**
     * 把购物车中的还钱折算成优惠加入
     */
    private void refreshPromotions() {
        // The bale item is appended only to this returned list; this method never adds it to
        // PromotionManager.
        List<SalePromotionBO> promotions = PromotionManager.getInstance().copyPromotions();

        List<BaleGoodsVO> baleGoodsVoList = ShoppingCart.getInstance().getBaleGoods();
        // The sum of originTotalPrice minus salePrice over every non-null bale goods. For example,
        // 1500 minus 1000 plus 800 minus 700 gives 600.
        BigDecimal baleDiscount = new BigDecimal(0);
        if (baleGoodsVoList != null && !baleGoodsVoList.isEmpty()) {
            for (BaleGoodsVO vo : baleGoodsVoList) {
                if (vo != null) {
                    baleDiscount = baleDiscount
                            .add(new BigDecimal(vo.getOriginTotalPrice())).subtract(new BigDecimal(vo.getSalePrice()));
                }
            }

            // 生成一个还钱优惠项
            SalePromotionBO baleAdd = new SalePromotionBO();
            baleAdd.id = null;
            // 优惠金额四舍五入到分
            baleAdd.promotionPrice = baleDiscount.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
            baleAdd.type = PromotionType.BALE;
            baleAdd.name = BaseApp.get().getString(R.string.sale_bale);
            baleAdd.desc = BaseApp.get().getString(R.string.sale_money_reduce_format, AmountUtil.formatNumberString(baleAdd.promotionPrice));
            // The item is added whenever the bale list is non-empty, even when the total discount
            // comes to 0, for instance if every entry is null.
            baleAdd.isAvailable = true;

            promotions.add(baleAdd);
        }
        // Always posted as success, including an empty list.
        promotionLiveData.postValue(LiveResult.success(promotions));
    }

    private void refreshGoods() {
        // Posts the cart's current goods list as a success; every path that changes goods calls
        // this before refreshPromotions.
        goodsLiveData.postValue(LiveResult.success(ShoppingCart.getInstance().getGoodsList()));
    }

    private void refreshAll() {
        refreshGoods();
        refreshPromotions();
    }

    /**
     * 根据商品id，把对应的还钱活动，绑定到商品上。
     *
     * @param vo 商品对象
     */
    private void attachBaleToGoods(GoodsSkuVO vo) {
        // No-code goods and weigh goods cannot take part in a bale and keep their current bale
        // value.
        if (vo == null
                || vo.productType == ProductType.NO_CODE
                || vo.pricingStrategy == PricingStrategy.WEIGH) {
            // 没有销售码商品，称重商品，不能够参与还钱。
            return;
        }

        // Without a stored kdtId no query is run and no bale is attached.
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        if (kdtId == null) {
            return;
        }

        String goodsId = String.valueOf(vo.goodsId);

        List<Bale> baleList = null;
        try {
            QueryBuilder<Bale> builder = BaseApp.get().getSession()
                    .getBaleDao()
                    .queryBuilder();

            // 在有效期内
            // 活动状态为normal
            // kdt_id
            builder.where(BaleDao.Properties.endAt.gt(SystemTime.currentTimeMillis()),
                    BaleDao.Properties.status.eq(BaleType.NORMAL.getType()),
                    BaleDao.Properties.kdtId.eq(kdtId));

            // Only the end time is compared with now, together with normal status and the shop's
            // kdtId. A query exception is logged and handled as if no bales existed.
            baleList = builder.list();
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), e);
        }

        if (baleList == null || baleList.isEmpty()) {
            return;
        }
        Log.i(logTag, baleList.size() + " bale activity. search for goods_id " + goodsId);

        // bind bale to goods
        for (Bale activity : baleList) {
            // Bales with a non-positive count are skipped. If no bale matches, vo.bale keeps
            // whatever it held before; with id 12, a list such as "7,12" matches through the end
            // anchor.
            if (activity != null && activity.getBaleNum() > 0) {
                String ruleGoodsIds = activity.getGoodsIdList();
                // The id must appear as a whole number in the id list, so goods id "12" does not
                // match a list holding only "123". The first matching active bale with a positive
                // bale count wins.
                if (!TextUtils.isEmpty(ruleGoodsIds) && Pattern.compile("(^|[^0-9])" + Pattern.quote(goodsId) + "([^0-9]|$)").matcher(ruleGoodsIds).find()) {
                    // 找到了活动
                    Log.i(logTag, "find bale activity " + activity);
                    // Only the first match in query order is attached; the break ignores any later
                    // matching bales.
                    vo.bale = activity;
                    break;
                }
            }
        }

    }

    public MutableLiveData<LiveResult<List<GoodsSkuVO>>> getGoodsLiveData() {
        return goodsLiveData;
    }

    public MutableLiveData<LiveResult<List<SalePromotionBO>>> getPromotionsLiveData() {
        return promotionLiveData;
    }

    public MutableLiveData<LiveResult<SaleOrderResultDTO>> getOrderLiveData() {
        return orderLiveData;
    }

    /**
     * The order info is read once up front; the zero-payment checks in both branches read
     * paymentPrice from this same object.
     */
    public void createOrder() {
        SaleOrderInfoBO bo = SaleProcessor.getInstance().getOrderInfo();

        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            // 无网状态下，进行离线订单

            if (SaleProcessor.getInstance().isPoints()) {
                // 断网情况下，不能做积分结算
                ToastUtil.show(BaseApp.get().getApplicationContext(), R.string.sale_points_not_support_offline);
                // Points settlement is refused offline; only goods are refreshed, and nothing is
                // posted to orderLiveData.
                refreshGoods();
            } else {
                Log.i(logTag,"[create offline order] direct business");
                // Converts the sale to an offline order before refreshing, so both lists reflect
                // the offline state.
                SaleProcessor.getInstance().toOfflineOrder();
                ToastUtil.show(BaseApp.get().getApplicationContext(), R.string.sale_to_offline_hint);
                refreshGoods();
                refreshPromotions();

                // Only a zero-payment order is submitted here, as a cash offline order. Any other
                // amount immediately posts an empty result without submitting here.
                if (bo.paymentPrice == 0) {
                    // 0元单
                    subscriptions.add(
                            new SaleTask().submitOfflineOrder(OfflinePayType.Cash)
                                    .subscribe(new Subscriber<Object>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed offline submission is posted as a failure
                                            // for the view to handle.
                                            orderLiveData.postValue(LiveResult.failure(e));
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            // Posts a fresh empty DTO, not the emitted object.
                                            orderLiveData.postValue(LiveResult.success(new SaleOrderResultDTO()));
                                        }
                                    }));
                } else {
                    orderLiveData.postValue(LiveResult.success(new SaleOrderResultDTO()));
                }

                // Tracked when the offline path starts, before any zero-payment submission
                // finishes.
                EasonPoint.track("sale.offline.create_order");
            }

        } else {
            // 有网络，创建在线订单

            // 有网情况下，离线单改为在线单提交
            if (bo.isOfflineOrder()) {
                // With a network available, an order previously marked offline is resubmitted as
                // an online order.
                bo.type = SaleOrderInfoBO.ONLINE;
            }

            Observable<SaleOrderResultDTO> submitOrderObservable = RemoteOrder.getInstance().submitOrder();
            // A zero-payment order is delayed by 1000 ms on the io scheduler before it is
            // submitted.
            if (bo.paymentPrice == 0) {
                // 0元单，延迟提交
                submitOrderObservable = submitOrderObservable
                        .delay(1000L, TimeUnit.MILLISECONDS, Schedulers.io());
            }

            subscriptions.add(
                    submitOrderObservable.subscribe(new Subscriber() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(logTag, "[create online order]  onError: " + e.getMessage(), e);

                            // Only for this specific error code, and only when the order already
                            // has an orderNo, the offline parameters are trimmed from the freshly
                            // fetched order info before the failure is posted.
                            if (e instanceof NetException && ((NetException)e).code == 233001003) {
                                // 有网状态下，提示库存不足时，剔除掉离线参数
                                SaleOrderInfoBO bo = SaleProcessor.getInstance().getOrderInfo();
                                if (!TextUtils.isEmpty(bo.orderNo)) {
                                    bo.trimOnlineParams();
                                }
                            }

                            orderLiveData.postValue(LiveResult.failure(e));
                        }

                        @Override
                        public void onNext(Object o) {
                            // The raw Subscriber hands Object, so the cast is needed; a null
                            // response is dropped and nothing is posted.
                            handleResult((SaleOrderResultDTO) o);
                        }

                        public void handleResult(SaleOrderResultDTO response) {
                            if (response != null) {
                                Log.i(logTag, "[create online order] success " + response.orderNo);
                                orderLiveData.postValue(LiveResult.success(response));
                            }
                        }
                    })
            );

            Log.i(logTag, "[create online order]");
            // Tracked right after subscribing, whatever the outcome of the submission.
            EasonPoint.track("sale.online.create_order");

        }
    }
}
