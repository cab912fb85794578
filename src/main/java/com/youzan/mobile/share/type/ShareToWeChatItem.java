/*
 * Share-sheet item that tags the detail URL with wechat, shortens it, and shares the page to a
 * WeChat chat through ShareAction.
 */
package com.youzan.mobile.share.type;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.youzan.mobile.share.R;
import com.youzan.mobile.share.model.ZanShareModel;
import com.youzan.mobile.share.ui.ShareAction;
import com.youzan.mobile.share.util.UrlUtil;

public class ShareToWeChatItem extends WscHunterItem {

  public ShareToWeChatItem(@NonNull String shareItem) {
    super(shareItem, R.drawable.logo_wechat);
  }

  @Override public void share(final Activity activity, final ZanShareModel model) {
    UrlUtil.shortenUrl(activity, UrlUtil.appendShareParam(model.common.detailUrl, "wechat"),
        new UrlUtil.UrlCallback() {
          @Override public void onUrlReady(String shortUrl) {
            // shareWeChatSession takes the link from the model, so the short URL replaces
            // detailUrl in place and stays there after this share.
            model.common.detailUrl = shortUrl;
            // Calls shareToWeChatSession, which posts to the WX_SESSION platform.
            ShareAction.getInstance().shareToWeChatSession(activity, model);
          }
        });
  }
}
