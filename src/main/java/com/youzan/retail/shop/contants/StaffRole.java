/*
 * Holds an annotation type with no elements; it is kept only in source and discarded by the
 * compiler.
 */
package com.youzan.retail.shop.contants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StaffRole {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Role {
    }
}
