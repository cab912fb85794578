/*
 * Groups prepay constant holders: empty nested Action and Extra classes, and three interfaces that
 * each nest a source-retention annotation. Source retention means those annotations exist only at
 * compile time and are dropped from the compiled classes.
 */
package com.youzan.retail.prepay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PrepayConstants {
    public class Action {
    }

    public class Extra {
    }

    public interface PrepaySource {
        @Retention(RetentionPolicy.SOURCE)
        @interface SOURCE {
        }
    }

    public interface AddMemberSource {
        @Retention(RetentionPolicy.SOURCE)
        @interface SOURCE {
        }
    }

    public interface BSignStatus {
        @Retention(RetentionPolicy.SOURCE)
        @interface MemberCardRightsType {
        }
    }
}
