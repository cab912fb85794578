/*
 * Checks the sale cart and order rules directly on the ShoppingCart and SaleProcessor singletons,
 * with no screens involved. Because both are shared instances, emptySale clears the erase-zero
 * setting, unlocks the cart and resets the processor and its held orders before every test, and
 * several tests reset again at the end. Lines are built by goods and pointsGoods and added to the
 * cart, and the payment is read from the processor's order info after each change. Promotions go
 * through the PromotionManager singleton and take effect on calculatePrice.
 */
package com.youzan.retail.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.sale.bo.SaleMemberBo;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.enums.PromotionType;
import com.youzan.retail.sale.exception.PointsNotEnoughException;
import com.youzan.retail.sale.exception.RepertoryNotEnoughException;
import com.youzan.retail.sale.logic.PendingOrder;
import com.youzan.retail.sale.logic.PromotionManager;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.retail.sale.vo.PointsSkuVo;
import com.youzan.router.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The cart and order rules of sale/logic: counts are thousandths (1000 = one piece), prices cents.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleLogicTest {

    /**
     * One cart for the whole process: whatever a test leaves in it carries into the next test
     * unless emptySale clears it.
     */
    private final ShoppingCart cart = ShoppingCart.getInstance();
    private final SaleProcessor processor = SaleProcessor.getInstance();

    @Before
    public void emptySale() {
        // Cleared so totals are not rounded unless a test sets the setting itself.
        RetailSettings.setValue(RetailSettings.settingEraseZero, (Integer) null);
        // A cart left locked by the lock test would refuse goods in every later test.
        cart.unlock();
        processor.reset();
        processor.clearPendingOrders();
    }

    private static GoodsSkuVO goods(long id, long unitPrice, int amount) throws InterruptedException {
        GoodsSkuVO vo = new GoodsSkuVO();
        vo.goodsId = id;
        // Derived as ten times the goods id, so distinct goods never share a sku: goods 5 gets sku
        // 50.
        vo.skuId = id * 10;
        vo.goodsName = "goods " + id;
        vo.unitPrice = unitPrice;
        vo.amount = amount;
        // a cart line is known by the millisecond it was added
        Thread.sleep(3);
        return vo;
    }

    /** A points item: pointsPrice points a piece, 10 left to exchange, no exchange limit. */
    private static GoodsSkuVO pointsGoods(long id, long pointsPrice, int amount) throws InterruptedException {
        // Built on goods with a zero cash price, so a points line adds nothing to the payment.
        GoodsSkuVO vo = goods(id, 0, amount);
        vo.points = new PointsSkuVo();
        vo.points.pointsPrice = pointsPrice;
        vo.points.exchangeNum = 10;
        return vo;
    }

    /**
     * The member's balance is what a points item's total is checked against when it is added or
     * raised.
     */
    private void memberWithPoints(long points) {
        SaleMemberBo member = new SaleMemberBo();
        member.currentPoints = points;
        processor.setMember(member);
    }

    private long payment() {
        // Read after every change; promotions only show up here after calculatePrice has run.
        return processor.getOrderInfo().paymentPrice;
    }

    @Test
    public void twoGoodsCountChangedOneRemovedHeldResumedAndCancelled() throws Exception {
        // 1000 cents for one piece plus 2500 for one piece makes 3500.
        cart.addToCart(goods(1, 1000, 1000));
        cart.addToCart(goods(2, 2500, 1000));
        assertEquals(2, cart.getGoodsCount());
        assertEquals(3500, payment());

        // the same goods again adds to its line
        cart.addToCart(goods(1, 1000, 1000));
        // Adding goods 1 again merges into its existing line: still two lines, and 1000 more makes
        // 4500.
        assertEquals(2, cart.getGoodsCount());
        assertEquals(4500, payment());

        GoodsSkuVO first = findLine(1);
        // 3000 means three pieces: 3 × 1000 + 2500 = 5500.
        cart.modifyAmount(first, 3000);
        assertEquals(3000, findLine(1).amount);
        assertEquals(5500, payment());

        // Removing goods 2 leaves 3 × 1000 = 3000.
        cart.removeGoods(Collections.singletonList(findLine(2)));
        assertEquals(1, cart.getGoodsCount());
        assertEquals(3000, payment());

        assertTrue(processor.canHoldOrder());
        // Holding moves the cart into a pending order and empties it; recalling restores the cart
        // and drops that pending order.
        PendingOrder held = processor.holdOrder();
        assertNotNull(held);
        assertTrue(cart.isCartEmpty());
        assertEquals(1, processor.getPendingOrders().size());

        processor.recallPendingOrder(held);
        assertEquals(0, processor.getPendingOrders().size());
        assertEquals(1, cart.getGoodsCount());
        assertEquals(3000, payment());

        // reset empties the cart as well as the order.
        processor.reset();
        assertTrue(cart.isCartEmpty());
        assertEquals(0, payment());
    }

    @Test
    public void countOfZeroIsNotAddedAndZeroRemovesTheLine() throws Exception {
        // A zero count is not added at all.
        cart.addToCart(goods(1, 1000, 0));
        assertTrue(cart.isCartEmpty());

        cart.addToCart(goods(1, 1000, 2000));
        // A negative count is ignored and the line keeps 2000, whereas zero removes the line.
        cart.modifyAmount(findLine(1), -1000);
        assertEquals(2000, findLine(1).amount);
        cart.modifyAmount(findLine(1), 0);
        assertTrue(cart.isCartEmpty());
    }

    @Test
    public void lockedCartTakesNoGoodsAndTheMethodRouteSaysSo() throws Exception {
        // The route method reports the cart's lock state as a Boolean object.
        assertEquals(Boolean.FALSE, Navigator.invokeMethod("is_shopping_cart_locked"));
        cart.lock();
        cart.addToCart(goods(1, 1000, 1000));
        assertTrue(cart.isCartEmpty());
        assertEquals(Boolean.TRUE, Navigator.invokeMethod("is_shopping_cart_locked"));
        // With no member set, the member info route returns an empty string.
        assertEquals("", Navigator.invokeMethod("get_cart_member_info"));
    }

    @Test
    public void eraseZeroSettingRoundsTheTotalOfANewSale() throws Exception {
        // 2: the jiao are dropped
        RetailSettings.setValue(RetailSettings.settingEraseZero, 2);
        // Under setting 2, 1234 becomes 1200, and the 34 cents dropped are booked as the
        // shop-to-zero promotion.
        cart.addToCart(goods(1, 1234, 1000));
        assertEquals(1200, payment());
        SalePromotionBO toZero = PromotionManager.getInstance().getPromotionByType(PromotionType.SHOP_TO_ZERO);
        assertEquals(34, toZero.promotionPrice);

        // Reset between cases so each setting applies to a new sale.
        processor.reset();
        // 3: rounded half up to the jiao
        RetailSettings.setValue(RetailSettings.settingEraseZero, 3);
        // Under setting 3, 1255 becomes 1260: the 5 cents go up.
        cart.addToCart(goods(2, 1255, 1000));
        assertEquals(1260, payment());

        processor.reset();
        // 1: the fen are dropped
        RetailSettings.setValue(RetailSettings.settingEraseZero, 1);
        // Under setting 1, 1259 becomes 1250.
        cart.addToCart(goods(3, 1259, 1000));
        assertEquals(1250, payment());
    }

    @Test
    public void shopRateAndShopReductionReplaceEachOther() throws Exception {
        cart.addToCart(goods(1, 1000, 2000));
        SalePromotionBO reduce = new SalePromotionBO();
        reduce.type = PromotionType.SHOP_REDUCE;
        // The reduction value is in cents: two pieces at 1000 make 2000, less 300 gives 1700.
        reduce.value = 300;
        PromotionManager.getInstance().addPromotion(reduce);
        processor.calculatePrice();
        assertEquals(1700, payment());
        assertEquals(300, reduce.promotionPrice);

        SalePromotionBO rate = new SalePromotionBO();
        rate.type = PromotionType.SHOP_RATE;
        // A rate of 85 on 2000 gives 2000 × 85 / 100 = 1700, so its discount is also 300 and the
        // payment stays the same after the swap.
        rate.value = 85;
        PromotionManager.getInstance().addPromotion(rate);
        processor.calculatePrice();
        // a rate and a reduction replace each other
        assertEquals(null, PromotionManager.getInstance().getPromotionByType(PromotionType.SHOP_REDUCE));
        assertEquals(1700, payment());
        assertEquals(300, rate.promotionPrice);
        // The original price stays the undiscounted 2000 whichever promotion applies.
        assertEquals(2000, processor.getOrderInfo().originalPrice);
    }

    @Test
    public void reductionLargerThanTheTotalPaysNothing() throws Exception {
        cart.addToCart(goods(1, 500, 1000));
        SalePromotionBO reduce = new SalePromotionBO();
        reduce.type = PromotionType.SHOP_REDUCE;
        // 800 off a 500 total: the payment stops at 0, and the reduction books only the 500 it
        // could take.
        reduce.value = 800;
        PromotionManager.getInstance().addPromotion(reduce);
        processor.calculatePrice();
        assertEquals(0, payment());
        assertEquals(500, reduce.promotionPrice);
    }

    @Test
    public void aPointsItemRefusedForStockLeavesTheCartToOtherGoods() throws Exception {
        GoodsSkuVO gift = pointsGoods(5, 100, 1000);
        // With nothing left to exchange, adding the item throws RepertoryNotEnoughException.
        gift.points.exchangeNum = 0;
        try {
            cart.addToCart(gift);
            fail("nothing left to exchange");
        } catch (RepertoryNotEnoughException expected) {
        }
        // The refused item leaves nothing behind: the two goods added after it total 3500, as in
        // an empty cart.
        cart.addToCart(goods(1, 1000, 1000));
        cart.addToCart(goods(2, 2500, 1000));
        assertEquals(2, cart.getGoodsCount());
        assertEquals(3500, payment());
        processor.reset();
    }

    @Test
    public void theMembersPointsMustCoverEveryPieceOfAPointsItem() throws Exception {
        memberWithPoints(250);
        try {
            // Three pieces at 100 points need 300 against a balance of 250, so the add throws and
            // the cart stays empty; two pieces need 200 and pass.
            cart.addToCart(pointsGoods(5, 100, 3000));
            fail("3 pieces need 300 points");
        } catch (PointsNotEnoughException expected) {
        }
        assertTrue(cart.isCartEmpty());
        cart.addToCart(pointsGoods(5, 100, 2000));
        assertEquals(200, cart.getTotalPoints());
        processor.reset();
    }

    @Test
    public void aPointsItemWithoutAnExchangeLimitCanBeRaised() throws Exception {
        memberWithPoints(1000);
        cart.addToCart(pointsGoods(5, 100, 1000));
        // Raised to three pieces, which is 300 points, within the member's 1000 and the 10 left to
        // exchange.
        cart.modifyAmount(findLine(5), 3000);
        assertEquals(3000, findLine(5).amount);
        assertEquals(300, cart.getTotalPoints());
        processor.reset();
    }

    /**
     * Finds a cart line by goods id. Lines merge per goods, so the first match is the line, and an
     * AssertionError is thrown when there is none.
     */
    private GoodsSkuVO findLine(long goodsId) {
        for (GoodsSkuVO vo : cart.getGoodsList()) {
            if (vo.goodsId == goodsId) {
                return vo;
            }
        }
        throw new AssertionError("no line for goods " + goodsId);
    }
}
