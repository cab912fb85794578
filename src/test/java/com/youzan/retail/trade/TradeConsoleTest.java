package com.youzan.retail.trade;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.oem.tsf.TSFBasePrinter;
import com.youzan.cashier.support.oem.tsf.TSFPrinter;
import com.youzan.retail.R;
import com.youzan.retail.account.StaffSignIn;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.Navigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade detail's console (J21–J23): the buttons the stand-in offers for the order's state, each
 * doing its job (ship, refund, print the sale order).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeConsoleTest {
    private static final String TO_SHIP = "E20240101000001";
    private static final String DONE = "E20240102000001";

    private HomeActivity home;
    private final List<Bundle> posted = new ArrayList<>();
    private JsonObject toShip;
    private JsonElement toShipState;

    @Before
    public void start() throws Exception {
        // the manager (role 1), who may refund and ship the shop's online orders
        StaffSignIn.signIn("13800000000", "10001");
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the seeded online order waits to be shipped (another test may have shipped it)
        toShip = mainOrderInfo(TO_SHIP);
        toShipState = toShip.get("state");
        toShip.addProperty("state", 5);
    }

    @After
    public void restore() {
        toShip.add("state", toShipState);
        home.finish();
    }

    private static JsonObject mainOrderInfo(String orderNo) {
        for (JsonElement e : StandinGateway.server().state().sectionArray("trades")) {
            JsonObject main = e.getAsJsonObject().getAsJsonObject("main_order_info");
            if (orderNo.equals(main.get("order_no").getAsString())) {
                return main;
            }
        }
        throw new AssertionError("no seeded trade " + orderNo);
    }

    /** The order's detail in the shell, as a row of the trade list opens it; its console once shown. */
    private LinearLayout console(String orderNo) throws Exception {
        Bundle args = new Bundle();
        args.putString("EXTRA_TRADE_NO", orderNo);
        BaseFragment detail = home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass("//trade/detail", BaseFragment.class), args, 0);
        detail.observe(home, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                posted.add(bundle);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        detail.postBundle(args);
        final LinearLayout console = (LinearLayout) detail.getView().findViewById(R.id.layout_console);
        waitFor(() -> console.getVisibility() == View.VISIBLE && console.getChildCount() > 0);
        posted.clear();
        return console;
    }

    private String lastRoute() {
        return posted.get(posted.size() - 1).getString("TO_DETAIL_ROUTER");
    }

    private static JsonArray printed(String deviceNo) {
        for (JsonElement e : StandinGateway.server().state().sectionArray("cloudPrinters")) {
            if (e.getAsJsonObject().get("deviceNo").getAsString().equals(deviceNo)) {
                return e.getAsJsonObject().getAsJsonArray("printed");
            }
        }
        throw new AssertionError("no cloud printer " + deviceNo);
    }

    @Test
    public void anOrderToShipOffersShippingRefundAndPrintingOfItsSaleOrder() throws Exception {
        final DeviceInfo printer = DeviceManager.getInstance().registerDevice(TSFPrinter.create("2001001", "k2001"));
        ((TSFBasePrinter) printer.getDevice()).connect().subscribe(o -> { }, e -> { });
        waitFor(() -> printer.isUsable());
        try {
            LinearLayout console = console(TO_SHIP);
            // ship, refund, print
            assertEquals(3, console.getChildCount());
            console.getChildAt(0).performClick();
            waitFor(() -> !posted.isEmpty());
            assertEquals("//trade/shipments/router", lastRoute());
            console.getChildAt(1).performClick();
            waitFor(() -> "//trade/refund_sales_detail".equals(lastRoute()));

            final int before = printed("2001001").size();
            console.getChildAt(2).performClick();
            waitFor(() -> printed("2001001").size() > before);
            String text = printed("2001001").get(before).getAsString();
            assertTrue(text, text.contains(TO_SHIP));
            assertTrue(text, text.contains("Green tea"));
        } finally {
            DeviceManager.getInstance().removeDevice(printer);
        }
    }

    @Test
    public void aDoneOrderOffersOnlyRefundAndPrinting() throws Exception {
        LinearLayout console = console(DONE);
        assertEquals(2, console.getChildCount());
        console.getChildAt(0).performClick();
        waitFor(() -> !posted.isEmpty());
        assertEquals("//trade/refund_sales_detail", lastRoute());
    }
}
