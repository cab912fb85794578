/*
 * Stand-in for the Weibo share SDK, which no registry serves: only the members this app calls.
 * A Weibo result is read from the intent extra "_weibo_resp_errcode" (0 ok, 1 cancel, 2 fail).
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || response == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                    return false;
                }
                response.onResponse(new BaseResponse(intent.getIntExtra(EXTRA_ERRCODE, 2),
                        intent.getStringExtra("_weibo_resp_errstr")));
                return true;
            }
        };
    }
}
