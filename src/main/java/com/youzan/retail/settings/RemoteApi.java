/*
 * Exposes settings operations to the router under their @Call names: reading the negative-stock
 * flag, shop info as JSON, a discount query with or without saving it, an upload token, a
 * device-info upload and an address handoff from a web page. Each Observable-returning method
 * builds a new task and returns its Observable unsubscribed, so nothing is requested until the
 * caller subscribes.
 */
package com.youzan.retail.settings;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.settings.bo.DiscountBO;
import com.youzan.retail.settings.bo.ShopInfoBO;
import com.youzan.retail.settings.dto.DiscountTransfer;
import com.youzan.retail.settings.service.DeviceInfoTask;
import com.youzan.retail.settings.service.OfflineLogTask;
import com.youzan.retail.settings.service.SettingShopTask;
import com.youzan.router.annotation.Call;

import rx.Observable;
import rx.functions.Func1;

public class RemoteApi {
    @Call("setting_negative_stock")
    public static boolean queryNegativeSetting(){
        // Falls back to true when nothing is stored yet; ModulePlugin writes this key after its
        // trade-config query succeeds.
        return RetailSettings.getBooleanOrDefault(RetailSettings.negativeStockSetting, true);
    }

    @Call("shop_info")
    public static Observable<String> shopInfo() {
        return new SettingShopTask()
                .queryShopInfo()
                .map(new Func1<ShopInfoBO, String>() {
                    @Override
                    public String call(ShopInfoBO shopInfoBO) {
                        // Serializes the whole ShopInfoBO with a default Gson, so callers receive
                        // every field as a JSON string.
                        Gson gson = new Gson();
                        return gson.toJson(shopInfoBO);
                    }
                });
    }

    @Call
    public static Observable<DiscountBO> discountSetting() {
        // Returns the discount without saving it; updateDiscount is the variant that persists it.
        return new SettingShopTask().queryEntireDiscount();
    }

    @Call("update_discount")
    public static Observable<DiscountBO> updateDiscount() {
        return new SettingShopTask().queryEntireDiscount().map(new Func1<DiscountBO, DiscountBO>() {
            @Override
            public DiscountBO call(DiscountBO discountBO) {
                // Saving happens inside map, so it runs only once subscribed and once per emitted
                // DiscountBO, which is passed through unchanged.
                DiscountTransfer discountTransfer = new DiscountTransfer(discountBO);
                discountTransfer.saveSettings();
                return discountBO;
            }
        });
    }

    @Call("get_upload_file_toekn")
    public static Observable<String> uploadFileToekn() {
        // The map is an identity, so the result carries the same tokens getUploadToken emits.
        return new OfflineLogTask().getUploadToken().map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        });
    }

    @Call("upload_device_info")
    public static Observable<String> uploadDeviceInfo(String deviceInfo) {
        return new DeviceInfoTask().uploadDeviceInfo(deviceInfo);
    }


    @Call
    public static String updateAddress(WebView webView, String addressInfo) {
        Log.e("sss",addressInfo);
        // Only an Activity context is finished; a WebView whose context is wrapped leaves its
        // screen open but still posts the address.
        if (webView.getContext() instanceof Activity) {
            ((Activity)webView.getContext()).finish();
        }
        // Receivers match the "get_web_address" action and read the text from the "addressInfo"
        // extra; the same string is returned to the web caller.
        Intent intent = new Intent();
        intent.setAction("get_web_address");
        intent.putExtra("addressInfo", addressInfo);
        RxBus.getInstance().post(intent);
        return addressInfo;
    }

}
