/*
 * Share-sheet item that tags the detail URL with qzone and shares it to QZone through ShareAction,
 * reporting cancel, success or failure as short toasts. The long URL is sent without shortening.
 */
package com.youzan.mobile.share.type;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.tencent.tauth.UiError;
import com.youzan.mobile.share.R;
import com.youzan.mobile.share.model.ZanShareModel;
import com.youzan.mobile.share.ui.ShareAction;
import com.youzan.mobile.share.util.UrlUtil;
import com.youzan.ovulaovum.OnQQShareCallback;

public class ShareToQZoneItem extends WscHunterItem {

  public ShareToQZoneItem(@NonNull String shareItem) {
    super(shareItem, R.drawable.logo_qzone);
  }

  @Override public void share(final Activity activity, ZanShareModel model) {
    // Written into the model since shareQZone reads detailUrl from it. The change persists, so a
    // later share with the same model sees the qzone-tagged URL.
    model.common.detailUrl = UrlUtil.appendShareParam(model.common.detailUrl, "qzone");
    ShareAction.getInstance().shareToQZone(activity, model, new OnQQShareCallback() {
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
