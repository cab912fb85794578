/*
 * Namespaces for sale constants: a Type annotation kept only in source under Func, plus the empty
 * interfaces ErrorCode, EasonCode, ExtraKey and Action.
 */
package com.youzan.retail.sale;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SaleConstant {
    class Func {
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }
    }

    interface ErrorCode {
    }

    interface EasonCode {
    }

    interface ExtraKey {
    }

    interface Action {
    }
}
