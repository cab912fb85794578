package com.youzan.retail.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.settings.bo.DiscountBO;
import com.youzan.retail.settings.vm.SettingDiscountVM;
import com.youzan.router.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Settings (jobs J25, J27, J28) against the stand-in gateway: the module's method routes and the
 * settings the selling rules read.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Runs the main looper until the condition holds, at most 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Subscribes and runs the main looper until the first value arrives (results come on it). */
    static <T> T first(Observable<T> observable) throws Exception {
        final List<T> values = new ArrayList<>();
        observable.subscribe(values::add);
        waitFor(() -> !values.isEmpty());
        return values.get(0);
    }

    @Test
    public void shopInfoMethodRouteAnswersTheShopAsJson() throws Exception {
        Observable<String> info = Navigator.invokeMethod("shop_info");
        JsonObject shop = new JsonParser().parse(first(info)).getAsJsonObject();
        assertEquals("示例便利店", shop.get("shopName").getAsString());
    }

    @Test
    public void negativeStockIsAllowedUntilTheSettingIsStored() {
        assertTrue((Boolean) Navigator.invokeMethod("setting_negative_stock"));
        RetailSettings.setBoolean(RetailSettings.negativeStockSetting, false);
        assertEquals(false, Navigator.invokeMethod("setting_negative_stock"));
    }

    @Test
    public void changedEraseZeroTypeReachesTheStoredSettings() throws Exception {
        final SettingDiscountVM vm = new SettingDiscountVM();
        vm.switchDiscount(2);
        waitFor(() -> vm.switchDiscountResult.getValue() != null);
        LiveResult<Boolean> switched = vm.switchDiscountResult.getValue();
        assertTrue(switched.getValue());

        Observable<DiscountBO> updated = Navigator.invokeMethod("update_discount");
        DiscountBO discount = first(updated);
        assertEquals(2, discount.eraseType);
        assertEquals(Integer.valueOf(2), RetailSettings.getInt(RetailSettings.settingEraseZero));
        assertEquals("[95,90]", RetailSettings.getString(RetailSettings.settingPromotionsDiscount));
        assertTrue(RetailSettings.getBoolean(RetailSettings.settingPromotionsIsOpen));
    }
}
