/*
 * Stand-in for the Weibo share SDK, which no registry serves: only the members this app calls.
 * A Weibo result is read from the intent extra "_weibo_resp_errcode" (0 ok, 1 cancel, 2 fail).
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
