/*
 * Share-sheet item that tags the detail URL with qq and shares the page to QQ, showing a short
 * toast for cancel, success or failure. Unlike the WeChat, Weibo, SMS and copy items, it sends the
 * tagged URL without shortening it.
 */
package com.youzan.mobile.share.type;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.tauth.UiError;
import com.youzan.mobile.share.R;
import com.youzan.mobile.share.model.ZanShareModel;
import com.youzan.mobile.share.ui.ShareAction;
import com.youzan.mobile.share.util.UrlUtil;
import com.youzan.ovulaovum.OnQQShareCallback;

public class ShareToQQItem extends WscHunterItem {

  public ShareToQQItem(String shareItem) {
    super(shareItem, R.drawable.logo_qq);
  }

  @Override public void share(final Activity activity, ZanShareModel model) {
    // The tagged URL is written back into the model because shareQQ reads detailUrl from it. The
    // change persists, so later shares that use the same model start from this tagged URL.
    model.common.detailUrl = UrlUtil.appendShareParam(model.common.detailUrl, "qq");
    ShareAction.getInstance().shareToQQ(activity, model, new OnQQShareCallback() {
      @Override
      public void onCancel() {
        Toast.makeText(activity, R.string.zan_share_share_cancel, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onComplete(Object o) {
        Toast.makeText(activity, R.string.zan_share_share_success, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onError(UiError uiError) {
        Toast.makeText(activity, R.string.zan_share_share_fail, Toast.LENGTH_SHORT).show();
      }
    });
  }
}
