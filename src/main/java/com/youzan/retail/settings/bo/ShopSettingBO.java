/*
 * Wraps one shop setting of a given type. Its body is held as a JSON string and converted to and
 * from a typed object with Gson.
 */
package com.youzan.retail.settings.bo;

import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@Keep
public class ShopSettingBO<T> {
    public static final int SETTING_TYPE_SHOPPINGRECEIPT = 1; //消费联单
    public static final int SETTING_TYPE_SALELIST = 2; //起售开单
    public static final int SETTING_TYPE_CASHIER = 3; //收银设置
    public static final int SETTING_TYPE_REFUNDRECEIPT = 4; //退单小票

    @SerializedName("shopId")
    public int shopId;
    @SerializedName("type")
    public int type;
    @SerializedName("bid")
    public String bid;
    @SerializedName("setting")
    private String setting;

    /**
     * Parses the stored string into tClass; any parse error is swallowed and yields null, as does
     * a null setting.
     */
    public T getSetting(Class<T> tClass) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(setting, tClass);
        } catch (Exception e) {
        }

        return t;
    }

    public void setSetting(T t) {
        Gson gson = new Gson();
        setting = gson.toJson(t);
    }

}
