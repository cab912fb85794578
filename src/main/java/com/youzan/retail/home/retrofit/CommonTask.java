/*
 * Runs two network queries through CommonService and returns Rx Observables whose response
 * envelope NetCarmenObjectTransformer removes. One fetches a shop whitelist for a fixed biz key;
 * the other fetches a short URL for a given long URL. Each call asks NetFactory for the service
 * again.
 */
package com.youzan.retail.home.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.common.utils.AppUtil;
import com.youzan.retail.home.bo.ShortUrlBO;
import com.youzan.retail.home.retrofit.service.CommonService;

import java.util.List;

import rx.Observable;

public class CommonTask {
    private static final String BIZ_KEY = "shopping.guide";

    public Observable<List<String>> fetchShopWhitelist() {
        // The source tag joins a fixed prefix with the app version name; for example, version
        // 1.2.0 gives ANDROID-RETAILHD-1.2.0.
        String retailSource = "ANDROID-RETAILHD-" + AppUtil.getVersionName();
        return NetFactory.createService(CommonService.class)
                .queryWhitelist(BIZ_KEY, retailSource)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<List<String>>, List<String>>());
    }

    public Observable<ShortUrlBO> fetchShortUrl(String longUrl) {
        return NetFactory.createService(CommonService.class)
                .queryShortUrl(longUrl)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<ShortUrlBO>, ShortUrlBO>());
    }
}
