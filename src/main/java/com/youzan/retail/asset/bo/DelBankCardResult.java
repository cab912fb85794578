/*
 * An empty @Keep class with no fields to hold response data.
 */
package com.youzan.retail.asset.bo;

import android.support.annotation.Keep;

@Keep
public class DelBankCardResult {
}
