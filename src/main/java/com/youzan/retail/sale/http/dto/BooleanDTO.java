/*
 * Carries a single true/false result from a JSON response; success() and failure() build instances
 * with the result already set.
 */
package com.youzan.retail.sale.http.dto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BooleanDTO {
    @SerializedName("result")
    public boolean result;

    public static BooleanDTO failure() {
        BooleanDTO dto = new BooleanDTO();
        dto.result = false;
        return dto;
    }

    public static BooleanDTO success() {
        BooleanDTO dto = new BooleanDTO();
        dto.result = true;
        return dto;
    }
}
