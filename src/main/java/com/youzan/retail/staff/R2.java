/*
 * Groups empty static nested classes, one per resource kind such as color, string, id and dimen;
 * none of them declares a field.
 */
package com.youzan.retail.staff;

public final class R2 {
    public static final class color {
    }

    public static final class attr {
    }

    public static final class string {
    }

    public static final class drawable {
    }

    public static final class id {
    }

    public static final class bool {
    }

    public static final class dimen {
    }

    public static final class array {
    }

    public static final class integer {
    }
}
