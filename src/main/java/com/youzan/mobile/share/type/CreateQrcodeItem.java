/*
 * Share-sheet item that opens the QR code page with the whole model. Unlike the link items, it
 * adds no channel tag and shortens no URL, so the page gets detailUrl as stored.
 */
package com.youzan.mobile.share.type;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.youzan.mobile.share.R;
import com.youzan.mobile.share.model.ZanShareModel;
import com.youzan.mobile.share.ui.ShareAction;

public class CreateQrcodeItem extends WscHunterItem {

  public CreateQrcodeItem(@NonNull String shareItem) {
    super(shareItem, R.drawable.logo_qrcode);
  }

  @Override public void share(Activity activity, ZanShareModel model) {
    ShareAction.getInstance().openQrcodePage(activity, model);
  }
}
