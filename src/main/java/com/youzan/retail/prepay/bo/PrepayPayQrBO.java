/*
 * Holds the content string Gson reads from a pay QR response, and toString prints it as
 * {content='abc'}.
 */
package com.youzan.retail.prepay.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PrepayPayQrBO {

    @SerializedName("content")
    public String content;

    @Override
    public String toString() {
        return "{" +
                "content='" + content + '\'' +
                '}';
    }
}
