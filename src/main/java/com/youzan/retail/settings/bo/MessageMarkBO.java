/*
 * Gson model carrying a list of message id strings under the ids key.
 */
package com.youzan.retail.settings.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MessageMarkBO {

    @SerializedName("ids")
    public List<String> ids;
}
