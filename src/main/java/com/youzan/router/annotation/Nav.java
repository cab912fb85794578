package com.youzan.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen reached by a route; the routes themselves are registered by NavRoutermodule_*.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Nav {
    /**
     * CLASS retention means reflection cannot see this at runtime.
     */
    String[] value() default {};
}
