/*
 * Runtime-retained method marker whose name the proxy handler reads as the event name to track.
 */
package com.youzan.eason;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Event {
    String name() default "";
}
