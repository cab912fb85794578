/*
 * Groups nine empty nested classes named after resource categories; none of them declares a
 * constant, so only the class names themselves can be referenced.
 */
package com.youzan.retail.scanner;

public final class R2 {
    public static final class integer {
    }

    public static final class drawable {
    }

    public static final class dimen {
    }

    public static final class color {
    }

    public static final class attr {
    }

    public static final class string {
    }

    public static final class array {
    }

    public static final class bool {
    }

    public static final class id {
    }
}
