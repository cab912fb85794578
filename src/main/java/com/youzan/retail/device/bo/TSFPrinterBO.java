/*
 * Kept, field-only holder for a key and a deviceNo string.
 */
package com.youzan.retail.device.bo;

import android.support.annotation.Keep;

@Keep
public class TSFPrinterBO {
    public String key;
    public String deviceNo;

    public TSFPrinterBO() {

    }
}
