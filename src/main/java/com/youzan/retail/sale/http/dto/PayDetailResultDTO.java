/*
 * Holds one payment detail's asset detail number, read by PayResultDTO.getAssetDetailNo.
 */
package com.youzan.retail.sale.http.dto;

import android.support.annotation.Keep;

@Keep
public class PayDetailResultDTO {
    public String assetDetailNo;
}
