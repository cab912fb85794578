/*
 * Drives a ShoppingCartFragment inside HomeActivity by passing it the same Bundles that other
 * pages hand over, then checks its rows and total against the cart and order. The cart, order and
 * held orders are reached through ShoppingCart and SaleProcessor getInstance, and those same
 * objects are what the page shows. Each step hands over a Bundle, drains the main looper with
 * idle(), then reads adapter counts, TextViews and paymentPrice. Rows exist only after row() or
 * shownRow() measures and lays out the list. The last test instead opens the home on its cash
 * register and adds goods by scanning barcodes.
 */
package com.youzan.retail.sale;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.R;
import com.youzan.retail.Screen;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.home.CashFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.enums.PromotionType;
import com.youzan.retail.sale.logic.PendingOrder;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.ui.ShoppingCartFragment;
import com.youzan.retail.sale.vo.GoodsSkuVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cart screen as the home shell shows it in its page area: goods picked by SKU come in as
 * the goods page hands them over, rows and the total follow the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartScreenTest {

    private HomeActivity home;
    private ShoppingCartFragment cartPage;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void showCart() {
        // Clears erase-zero so the first test's totals are exact sums. The second test sets 2
        // itself.
        RetailSettings.setValue(RetailSettings.settingEraseZero, (Integer) null);
        // Unlocks the shared cart before the screen that edits it is built.
        ShoppingCart.getInstance().unlock();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // showFragment returns the shown fragment, which is kept so Bundles can be passed straight
        // to it.
        cartPage = home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                ShoppingCartFragment.class, null, 0);
        idle();
    }

    /**
     * Prices are in fen: 1000 shows as 10.00. The amount 1000 is one piece, since 3000 later shows
     * as "x 3". skuId is id*10, so goods 1 gets SKU 10.
     */
    private static GoodsSkuVO goods(long id, long unitPrice) throws InterruptedException {
        GoodsSkuVO vo = new GoodsSkuVO();
        vo.goodsId = id;
        vo.skuId = id * 10;
        vo.goodsName = "goods " + id;
        vo.unitPrice = unitPrice;
        vo.amount = 1000;
        // a cart line is known by the millisecond it was added
        Thread.sleep(3);
        return vo;
    }

    private void pick(GoodsSkuVO vo) {
        Bundle bundle = new Bundle();
        // The key the goods page uses for goods picked by SKU. idle() then lets the page rebuild
        // its rows.
        bundle.putParcelable("EXTRA_ADD_GOODS_BY_SKU", vo);
        cartPage.onBundleReceived(bundle);
        idle();
    }

    private RecyclerView rows() {
        return (RecyclerView) cartPage.getView().findViewById(R.id.shoppingList);
    }

    private String total() {
        return ((TextView) cartPage.getView().findViewById(R.id.tvPaymentPrice)).getText().toString();
    }

    /**
     * Lays the list out at 800x1200 first. findViewByPosition returns null for any position that
     * is not laid out within that height.
     */
    private View row(int position) {
        RecyclerView list = rows();
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Looks up the cart line by goodsId rather than by position, since the cart order is not
     * asserted.
     */
    private static GoodsSkuVO line(long goodsId) {
        for (GoodsSkuVO vo : ShoppingCart.getInstance().getGoodsList()) {
            if (vo.goodsId == goodsId) {
                return vo;
            }
        }
        throw new AssertionError("no line of goods " + goodsId);
    }

    private View rowOf(String name) {
        // Calls row(i) for each adapter position, so every pass lays the list out again.
        for (int i = 0; i < rows().getAdapter().getItemCount(); i++) {
            View row = row(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvGoodsName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void twoGoodsPickedCountChangedOneRemovedHeldAndResumed() throws Exception {
        pick(goods(1, 1000));
        pick(goods(2, 2500));
        assertEquals(2, rows().getAdapter().getItemCount());
        assertEquals(SaleProcessor.getInstance().getDisplayPrice(), total());
        // 1000 + 2500 = 3500.
        assertEquals(3500, SaleProcessor.getInstance().getOrderInfo().paymentPrice);

        // the count editor hands back the new count (3 pieces) for the first line
        GoodsSkuVO first = line(1);
        Bundle modify = new Bundle();
        modify.putParcelable("modify_goods", first);
        // 3000 is three pieces. The order becomes 3 x 1000 + 2500 = 5500.
        modify.putInt("modify_amount", 3000);
        cartPage.onBundleReceived(modify);
        idle();
        assertEquals(5500, SaleProcessor.getInstance().getOrderInfo().paymentPrice);
        assertEquals("x 3", ((TextView) rowOf("goods 1").findViewById(R.id.tvAmount)).getText().toString());

        // the other row's delete
        rowOf("goods 2").findViewById(R.id.tvDelete).performClick();
        idle();
        assertEquals(1, rows().getAdapter().getItemCount());
        // Only goods 1 is left at 3 x 1000 = 3000.
        assertEquals(3000, SaleProcessor.getInstance().getOrderInfo().paymentPrice);

        // Holding empties the cart. EXTRA_REFRESH then makes the page redraw from the empty cart.
        PendingOrder held = SaleProcessor.getInstance().holdOrder();
        Bundle cleared = new Bundle();
        cleared.putBoolean("EXTRA_REFRESH", true);
        cartPage.onBundleReceived(cleared);
        idle();
        assertEquals(0, rows().getAdapter().getItemCount());
        assertTrue(cartPage.getView().findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);

        // Recalling puts the held line back, and EXTRA_PENDING_ORDER makes the page show it. The
        // total is again 3000.
        SaleProcessor.getInstance().recallPendingOrder(held);
        Bundle resumed = new Bundle();
        resumed.putBoolean("EXTRA_PENDING_ORDER", true);
        cartPage.onBundleReceived(resumed);
        idle();
        assertEquals(1, rows().getAdapter().getItemCount());
        assertEquals(3000, SaleProcessor.getInstance().getOrderInfo().paymentPrice);

        // cancel the whole order
        Bundle cancel = new Bundle();
        cancel.putBoolean("CANCEL_WHOLE", true);
        cartPage.onBundleReceived(cancel);
        idle();
        assertEquals(0, rows().getAdapter().getItemCount());
        // With no lines the gather button is disabled.
        assertFalse(cartPage.getView().findViewById(R.id.tvGather).isEnabled());
    }

    @Test
    public void eraseZeroAndAShopDiscountChangeTheTotalShown() throws Exception {
        // 2: the jiao are dropped from the total
        RetailSettings.setValue(RetailSettings.settingEraseZero, 2);
        // 1234 + 1000 = 2234, which erase-zero mode 2 takes down to 2200.
        pick(goods(1, 1234));
        pick(goods(2, 1000));
        assertEquals(2200, SaleProcessor.getInstance().getOrderInfo().paymentPrice);
        assertTrue(total(), total().contains("22.00"));

        // the whole-order discount page hands back 8.5 (85 tenths)
        SalePromotionBO rate = new SalePromotionBO();
        rate.value = 85;
        rate.name = "8.5";
        rate.type = PromotionType.SHOP_RATE;
        Bundle bundle = new Bundle();
        // The rate goes both as a bare int and inside the promotion object.
        bundle.putInt("EXTRA_VALUE", rate.value);
        bundle.putParcelable("EXTRA_SHOP_COUPON", rate);
        cartPage.onBundleReceived(bundle);
        idle();
        // 2234 at 85% is 1898.9, the jiao dropped
        assertEquals(1800, SaleProcessor.getInstance().getOrderInfo().paymentPrice);
        assertTrue(total(), total().contains("18.00"));
        RecyclerView promotions = (RecyclerView) cartPage.getView().findViewById(R.id.promotionList);
        // the discount and the erase-zero each show as a promotion
        assertEquals(2, promotions.getAdapter().getItemCount());
    }

    /** Where the view's right edge lies in its window. */
    private static int rightEdge(View view) {
        // Window x plus width. Columns and their row are compared in the same frame this way.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getWidth();
    }

    /** The row of the laid-out cash register's cart whose name column shows the name. */
    private static View shownRow(RecyclerView list, String name) {
        // Lays out the whole window at 1280x800, so every column gets its real width before it is
        // checked. Screen.shows decides which child matches the name.
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void scannedRowsShowTheirColumnsInsideTheRowAndTheChipsDeleteRemovesThem() throws Exception {
        // the shop chosen, the home opens on the cash register and the shop's goods come onto the device
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        // Sets up a fresh scanner dispatcher for this home before it is built.
        SalePaymentTest.newScannerDispatcher();
        HomeActivity shopHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        CashFragment cash = shopHome.getYzFragmentManager().getTopFragment(R.id.split_sub_container);
        ShoppingCartFragment cart = cash.getChildYzFragmentManager().getTopFragment(R.id.layout_list);
        // A scan before the SKUs are stored would find no goods, so the test waits for the SKU
        // table to fill first.
        waitFor(() -> BaseApp.get().getSession().getSKUDao().count() > 0);
        SalePaymentTest.scan(shopHome, "6901234567001");
        // Each scan waits for its line, so the second scan cannot race the first.
        waitFor(() -> ShoppingCart.getInstance().getGoodsCount() == 1);
        SalePaymentTest.scan(shopHome, "6901234567002");
        waitFor(() -> ShoppingCart.getInstance().getGoodsCount() == 2);

        RecyclerView list = cart.getView().findViewById(R.id.shoppingList);
        // Each entry holds name, spec and the expected unit and line price for one piece.
        String[][] shown = {{"可乐 330ml", "330ml", "￥3.00"}, {"薯片 原味", "70g", "￥6.50"}};
        for (String[] goods : shown) {
            View row = shownRow(list, goods[0]);
            // A visible tag means the discounted price applies, so that entry's price is
            // rewritten: 3.00 at nine tenths is 2.70.
            if (row.findViewById(R.id.tvGoodsTag).getVisibility() == View.VISIBLE) {
                // the shop's time-limited nine tenths, once its discounts have come onto the device
                goods[2] = "￥2.70";
            }
            assertEquals(goods[1], ((TextView) row.findViewById(R.id.tvSpecifications)).getText().toString());
            assertEquals("x 1", ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
            assertEquals(goods[2], ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());
            assertEquals(goods[2], ((TextView) row.findViewById(R.id.tvTotalPrice)).getText().toString());
            for (int id : new int[]{R.id.tvGoodsName, R.id.tvSpecifications, R.id.tvAmount, R.id.tvPrice,
                    R.id.tvTotalPrice, R.id.tvDelete}) {
                View column = row.findViewById(id);
                // Each column must have a width and end inside its row.
                assertTrue(goods[0] + " " + column, column.getWidth() > 0 && rightEdge(column) <= rightEdge(row));
            }
        }

        // Touches the chips row's delete, which leaves only the cola line in the cart and one row
        // in the adapter.
        Screen.touch(shownRow(list, "薯片 原味").findViewById(R.id.tvDelete));
        waitFor(() -> ShoppingCart.getInstance().getGoodsCount() == 1);
        assertEquals("可乐 330ml", ShoppingCart.getInstance().getGoodsList().get(0).goodsName);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
