/*
 * Declares no fields, so Gson maps any JSON object onto an empty instance.
 */
package com.youzan.retail.trade.vo;

import android.support.annotation.Keep;

@Keep
public class RefundCommentVO {
}
