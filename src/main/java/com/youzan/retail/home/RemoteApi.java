package com.youzan.retail.home;

import com.google.gson.Gson;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.home.bo.ShortUrlBO;
import com.youzan.retail.home.retrofit.CommonTask;
import com.youzan.router.annotation.Call;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Method routes of the home module.
 */
public class RemoteApi {

    /**
     * Asks whether the chosen shop is on the shopping-guide whitelist and stores the answer
     * ({@link RetailSettings#isShopguideShop}); a shop is on it when its list is not empty.
     */
    @Call("SHOPPINGGUIDE_WHITELIST")
    public static Observable<Boolean> fetchShopguideWhitelist() {
        return new CommonTask().fetchShopWhitelist().map(new Func1<List<String>, Boolean>() {
            @Override
            public Boolean call(List<String> whitelist) {
                // A null or empty list counts as not listed. A list with one entry gives true; []
                // or null gives false.
                boolean listed = whitelist != null && !whitelist.isEmpty();
                // The value is stored only when the call succeeds; on an error the map never runs,
                // so the earlier value stays.
                RetailSettings.setBoolean(RetailSettings.isShopguideShop, listed);
                return listed;
            }
        });
    }

    /**
     * The short link of a long one, as the JSON of {@link ShortUrlBO} ({"shortUrl": ...}).
     */
    @Call("url_long_to_short")
    public static Observable<String> longToShortUrl(String longUrl) {
        return new CommonTask().fetchShortUrl(longUrl).map(new Func1<ShortUrlBO, String>() {
            @Override
            public String call(ShortUrlBO shortUrl) {
                // A null result becomes the JSON text "null".
                return new Gson().toJson(shortUrl);
            }
        });
    }
}
