package com.youzan.retail.sale;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.normandy.shop.ui.ChoiceShopActivity;
import com.youzan.retail.R;
import com.youzan.retail.account.ui.AccountLoginActivity;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.retail.shop.ShopChoiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Selling right after sign-in: the seeded manager signs in, chooses the shop, and the home screen's
 * cash register takes a scan of the shop's goods.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleAfterShopChoiceTest {

    private static final String MANAGER = "13800000000";

    /**
     * The IM client binds when the app starts; its service is created and handed to the client as
     * Android would (the shop switch logs in through it); a new scanner dispatcher for this app.
     */
    @Before
    public void imServiceBoundAndANewScanner() throws Exception {
        StandinGateway.start();
        ShopChoiceTest.imServiceBinds();
        SalePaymentTest.newScannerDispatcher();
    }

    /**
     * Only rows laid out as the list's children are searched. Null while the list is not yet
     * inflated or no shown row carries that exact name.
     */
    private static View shopRow(RecyclerView list, String shopName) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.shop_choice_item_name);
            if (name != null && shopName.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aScanRightAfterSignInAndShopChoiceFindsTheGoods() throws Exception {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(MANAGER);
        ((EditText) login.findViewById(R.id.et_password)).setText(StandinGateway.server().state().findAccount(MANAGER).password);
        login.findViewById(R.id.btn_login).performClick();
        // A one-slot array, because the lambda may only capture effectively final locals but has
        // to hand the started intent out.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);

        ChoiceShopActivity choice = Robolectric.buildActivity(ChoiceShopActivity.class, next[0]).setup().get();
        // The shop rows arrive after the page is set up. The row is looked up again for the click
        // rather than kept from the wait.
        waitFor(() -> shopRow(choice.findViewById(android.R.id.list), "示例便利店") != null);
        shopRow(choice.findViewById(android.R.id.list), "示例便利店").performClick();
        waitFor(() -> (next[0] = shadowOf(choice).getNextStartedActivity()) != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        // Runs what the home screen's setup posted to the main looper, so its cash register is
        // showing before the scan.
        shadowOf(Looper.getMainLooper()).idle();

        // the shop's goods come onto the device; the scanner gun's code then finds the cola
        waitFor(() -> BaseApp.get().getSession().getSKUDao().count() > 0);
        // The same code as the cola in SalePaymentTest; the assertion below expects it to resolve
        // to sku 1001.
        SalePaymentTest.scan(home, "6901234567001");
        waitFor(() -> ShoppingCart.getInstance().getGoodsCount() == 1);
        assertEquals(1001L, ShoppingCart.getInstance().getGoodsList().get(0).skuId);
    }
}
