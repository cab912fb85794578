package com.youzan.bizperm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method which will be checked before origin method.
 * <p>
 * Origin method will not be executed if user has no permission.
 * <p>
 * note:
 * 1. origin method should return void.
 * 2. when permission is denied, the method annotated with {@link OnPermDenied} is called
 * with {@link #requestCode()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CheckForResult {

  /**
   * permission ids
   */
  long[] permIds() default {};

  /**
   * permission ids
   */
  long[] anyPermIds() default {};

  /**
   * request code.
   */
  int requestCode() default 0x00;

}
