/*
 * Holds only a nested annotation retained in source, not class files.
 */
package com.youzan.retail.settings.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface EraseType {
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }
}
