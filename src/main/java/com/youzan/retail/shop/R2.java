/*
 * Groups nine empty nested static classes, one for each resource kind by name (attr, string,
 * drawable and the rest). None of them declares any constant.
 */
package com.youzan.retail.shop;

public final class R2 {
    public static final class attr {
    }

    public static final class string {
    }

    public static final class drawable {
    }

    public static final class color {
    }

    public static final class array {
    }

    public static final class integer {
    }

    public static final class bool {
    }

    public static final class dimen {
    }

    public static final class id {
    }
}
