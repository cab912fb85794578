/*
 * Share-sheet item that hands the model's fans data to the send-to-customer page through
 * ShareAction.sendToFans. No URL is tagged or shortened, and only model.fans reaches the target
 * page.
 */
package com.youzan.mobile.share.type;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.youzan.mobile.share.R;
import com.youzan.mobile.share.model.ZanShareModel;
import com.youzan.mobile.share.ui.ShareAction;

public class SendCustomerItem extends WscHunterItem {

  public SendCustomerItem(@NonNull String shareItem) {
    super(shareItem, R.drawable.logo_send_to_fans);
  }

  @Override public void share(Activity activity, ZanShareModel model) {
    ShareAction.getInstance().sendToFans(activity, model);

  }
}
