/*
 * Gson model for a reply that carries only the is_success flag.
 */
package com.youzan.retail.verify.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Keep stops code shrinking from renaming the class or its field, which would break Gson's
 * reflective mapping.
 */
@Keep
public class BooleanResponseVO {
    @SerializedName("is_success")
    public boolean isSuccess;
}
