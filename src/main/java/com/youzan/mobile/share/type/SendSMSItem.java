/*
 * Share-sheet item that tags the detail URL with sms, shortens it, and opens an SMS holding the
 * share content followed by the short URL.
 */
package com.youzan.mobile.share.type;

import android.app.Activity;

import com.youzan.mobile.share.R;
import com.youzan.mobile.share.model.ZanShareModel;
import com.youzan.mobile.share.ui.ShareAction;
import com.youzan.mobile.share.util.UrlUtil;

public class SendSMSItem extends WscHunterItem {

  public SendSMSItem(String shareItem) {
    super(shareItem, R.drawable.logo_msg);
  }

  @Override public void share(final Activity activity, final ZanShareModel model) {
    UrlUtil.shortenUrl(activity, UrlUtil.appendShareParam(model.common.detailUrl, "sms"),
        new UrlUtil.UrlCallback() {
          @Override public void onUrlReady(String shortUrl) {
            // The text is content, a space, then the URL: content Sale and URL u give Sale u. The
            // model itself is left unchanged.
            ShareAction.getInstance()
                .sendSms(activity, model.common.content + " " + shortUrl);
          }
        });
  }
}
