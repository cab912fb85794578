package com.youzan.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static method reached by the method route named by value, through
 * {@code Navigator.invokeMethod(value, args...)}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Call {
    /**
     * CallRouter skips an empty value, so a method without one is never registered.
     */
    String value() default "";
}
