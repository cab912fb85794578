/*
 * Holds string fields for one picture entry; @Keep stops code shrinking from removing or renaming
 * it.
 */
package com.youzan.retail.goods.entity;

import android.support.annotation.Keep;

@Keep
public class MomentMultiPicModel {
    public String id;
    public String thumbnail;
    public String medium;
    public String url;
    public String created;
    public String combine;
}
