/*
 * Declares Status, a member-less annotation that the compiler discards after compiling.
 */
package com.youzan.retail.staff.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface HandoverStatus {
    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
    }
}
