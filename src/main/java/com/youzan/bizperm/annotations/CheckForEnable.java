package com.youzan.bizperm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @see CheckForResult
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface CheckForEnable {

  /**
   * permission ids
   *
   * @see CheckForResult#permIds()
   */
  long[] permIds() default {};

  /**
   * permission ids
   *
   * @see CheckForResult#anyPermIds()
   */
  long[] anyPermIds() default {};

}
