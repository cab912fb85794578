package com.youzan.mobile.zanpermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the no-argument method to run once every permission of the request with this code is
 * granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    /**
     * The request code to match; runtime retention lets the reflective lookup see it.
     */
    int value();
}
