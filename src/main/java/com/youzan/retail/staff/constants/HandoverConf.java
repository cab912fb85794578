/*
 * Declares Conf, a member-less annotation kept only in source code.
 */
package com.youzan.retail.staff.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface HandoverConf {
    @Retention(RetentionPolicy.SOURCE)
    @interface Conf {
    }
}
