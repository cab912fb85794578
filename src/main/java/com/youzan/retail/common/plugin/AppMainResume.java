/*
 * Declares a marker annotation for methods, kept at runtime so reflection can find the methods
 * marked with it.
 */
package com.youzan.retail.common.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AppMainResume {

}
