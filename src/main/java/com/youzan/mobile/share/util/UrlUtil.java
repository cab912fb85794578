/*
 * Prepares share links. appendShareParam tags a URL with an app_share query parameter naming the
 * channel. shortenUrl delivers either a short link from ShortUrls or the original URL through a
 * callback.
 */
package com.youzan.mobile.share.util;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.mobile.share.remote.ShortUrls;

public class UrlUtil {

    /**
     * 分享相关链接添加参数
     * @param src
     * @param shareType
     * @return
     */
    public static String appendShareParam(String src, String shareType) {
        // An empty or null src yields "". An empty shareType returns src unchanged.
        String url = "";
        if (TextUtils.isEmpty(src)) {
            return url;
        }

        url = src;
        if (TextUtils.isEmpty(shareType)) {
            return url;
        }

        // For example, "a.com/x" becomes "a.com/x?app_share=qq", and "a.com/x?b=1" becomes
        // "a.com/x?b=1&app_share=qq". If the text "app_share" occurs anywhere after the '?',
        // nothing is appended.
        int index = url.indexOf("?");
        if (-1 == index) {
            url += ("?" + "app_share=" + shareType);
        } else if (-1 == url.indexOf("app_share", index)) {
            url += ("&" + "app_share=" + shareType);
        }

        return url;
    }


    /**
     * 获取短链接
     * @param context
     * @param url
     * @param callback
     */
    public static void shortenUrl(final Context context, final String url, final UrlCallback callback) {
        // With shortening off, the callback fires synchronously with the input URL. A failed
        // shortening also falls back to the original URL. callback must be non-null.
        if (!ShareParamUtil.isShortUrlEnabled()) {
            callback.onUrlReady(url);
        } else {
            ShortUrls.shorten(context, url, new ShortUrls.UrlShortCallback() {
                @Override
                public void onFailure() {
                    callback.onUrlReady(url);
                }

                @Override
                public void onSuccess(String shortUrl) {
                    callback.onUrlReady(shortUrl);
                }
            });
        }
    }

    /**
     * 短链接回调处理接口
     */
    public interface UrlCallback {
        void onUrlReady(String url);
    }

}
