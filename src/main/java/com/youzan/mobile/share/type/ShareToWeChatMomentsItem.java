/*
 * Share-sheet item for WeChat Moments: it tags the detail URL with wechat_moment, shortens it and
 * stores the result in the model. A model flagged multiImage goes to the multi-goods page as JSON,
 * but only when WeChat is installed. Any other model is shared as a web page to the timeline.
 */
package com.youzan.mobile.share.type;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.youzan.mobile.share.R;
import com.youzan.mobile.share.model.ZanShareModel;
import com.youzan.mobile.share.ui.ShareAction;
import com.youzan.mobile.share.util.ShareUriConfig;
import com.youzan.mobile.share.util.UrlUtil;
import com.youzan.mobile.zanrouter.ZanURLRouter;

public class ShareToWeChatMomentsItem extends WscHunterItem {

  public ShareToWeChatMomentsItem(@NonNull String shareItem) {
    super(shareItem, R.drawable.logo_wechatmoments);
  }

  @Override public void share(final Activity activity, final ZanShareModel model) {
    UrlUtil.shortenUrl(activity,
        UrlUtil.appendShareParam(model.common.detailUrl, "wechat_moment"),
        new UrlUtil.UrlCallback() {
          @Override public void onUrlReady(String shortUrl) {
            // Set before serialization, so the multi-goods page also receives the short URL.
            model.common.detailUrl = shortUrl;
            if (model.common.multiImage) {
              // When WeChat is missing, checkWeChatInstalled has already shown its toast and
              // nothing else happens.
              if (ShareAction.checkWeChatInstalled(activity)) {
                ZanURLRouter.from(activity)
                    .setAction(Intent.ACTION_VIEW)
                    .setUri(ShareUriConfig.multiGoodsUri)
                    .putExtra("share_model", new Gson().toJson(model))
                    .navigate();
                // The current activity closes only after navigating to the multi-goods page; the
                // single-image path leaves it open.
                activity.finish();
              }
            } else {
              // Calls shareToWeChatMoments, which posts to the WX_TIMELINE platform.
              ShareAction.getInstance().shareToWeChatMoments(activity, model);
            }
          }
        });
  }
}
