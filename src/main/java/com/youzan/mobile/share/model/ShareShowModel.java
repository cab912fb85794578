/*
 * Pairs an icon resource with a platform name, which ShareGridViewAdapter shows in each grid cell.
 */
package com.youzan.mobile.share.model;

import android.support.annotation.Keep;

@Keep
public class ShareShowModel {
    public int imageRes;
    public String platName;

    public ShareShowModel(int imageRes, String platName) {
        this.imageRes = imageRes;
        this.platName = platName;
    }

}
