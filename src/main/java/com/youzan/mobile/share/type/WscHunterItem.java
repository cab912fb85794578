/*
 * Base for the share-sheet items: each subclass passes a label and icon drawable to HunterItem and
 * implements share to act on the model when its item is chosen.
 */
package com.youzan.mobile.share.type;

import android.app.Activity;

import com.youzan.mobile.share.hunterview.HunterItem;
import com.youzan.mobile.share.model.ZanShareModel;

public abstract class WscHunterItem extends HunterItem {

  public WscHunterItem(String title, int iconId) {
    super(title, iconId);
  }

  public abstract void share(Activity activity, ZanShareModel model);

}
