/*
 * Declares a nested annotation that is kept only in source, not class files.
 */
package com.youzan.retail.settings.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description: 优惠券类型
 */
public interface CouponType {
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }
}
