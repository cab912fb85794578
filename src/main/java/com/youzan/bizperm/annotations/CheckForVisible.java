/*
 * Runtime field annotation that carries two lists of permission ids, permIds and anyPermIds,
 * shaped like CheckForEnable.
 */
package com.youzan.bizperm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface CheckForVisible {

  /**
   * permission ids
   */
  long[] permIds() default {};

  /**
   * permission ids
   */
  long[] anyPermIds() default {};

}
