/*
 * Share-sheet item that tags the detail URL with the copy_url channel, shortens it through
 * UrlUtil, and copies the resulting URL to the clipboard via ShareAction.copyText, which shows a
 * copy-success toast. The model is only read, never changed.
 */
package com.youzan.mobile.share.type;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.youzan.mobile.share.R;
import com.youzan.mobile.share.model.ZanShareModel;
import com.youzan.mobile.share.ui.ShareAction;
import com.youzan.mobile.share.util.UrlUtil;

public class CopyUrlItem extends WscHunterItem {

  public CopyUrlItem(@NonNull String shareItem) {
    super(shareItem, R.drawable.logo_copy);
  }

  @Override public void share(final Activity activity, final ZanShareModel model) {
    UrlUtil.shortenUrl(activity, UrlUtil.appendShareParam(model.common.detailUrl, "copy_url"),
        new UrlUtil.UrlCallback() {
          @Override
          public void onUrlReady(String shortUrl) {
            ShareAction.getInstance()
                .copyText(activity, shortUrl);
          }
        });
  }
}
