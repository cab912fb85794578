/*
 * Declares a final class with nine empty nested classes named after Android resource types; none
 * of them defines a constant.
 */
package com.youzan.retail.launch;

public final class R2 {
    public static final class string {
    }

    public static final class integer {
    }

    public static final class id {
    }

    public static final class drawable {
    }

    public static final class dimen {
    }

    public static final class color {
    }

    public static final class bool {
    }

    public static final class attr {
    }

    public static final class array {
    }

}
