/*
 * Declares an empty, source-retained annotation nested inside an interface.
 */
package com.youzan.retail.member;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TradeStatusType {
    @Retention(RetentionPolicy.SOURCE)
    @interface StatusType {

    }
}
