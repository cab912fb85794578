/*
 * Share-sheet item that tags the detail URL with weibo, shortens it, and posts the content with
 * the short URL to Weibo.
 */
package com.youzan.mobile.share.type;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.youzan.mobile.share.R;
import com.youzan.mobile.share.model.ZanShareModel;
import com.youzan.mobile.share.ui.ShareAction;
import com.youzan.mobile.share.util.UrlUtil;

public class ShareToWeiboItem extends WscHunterItem {

  public ShareToWeiboItem(@NonNull String shareItem) {
    super(shareItem, R.drawable.logo_sinaweibo);
  }

  @Override public void share(final Activity activity, final ZanShareModel model) {
    UrlUtil.shortenUrl(activity, UrlUtil.appendShareParam(model.common.detailUrl, "weibo"),
        new UrlUtil.UrlCallback() {
          @Override public void onUrlReady(String shortUrl) {
            model.common.detailUrl = shortUrl;
            // shareWeibo sends only content and the image, so the URL must travel inside the text:
            // content Sale and URL u become Sale u. Both edits stay in the model.
            model.common.content = model.common.content + " " + shortUrl;
            ShareAction.getInstance().shareToWeibo(activity, model);
          }
        });
  }
}
