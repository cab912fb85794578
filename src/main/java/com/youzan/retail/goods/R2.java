/*
 * Empty nested classes named after the Android resource kinds (array, attr, string and so on);
 * none declares a member, so nothing can be referenced through them.
 */
package com.youzan.retail.goods;

/**
 * android resource utils, it's like android r file
 *
 */
public final class R2 {
    public static final class array{
    }
    public static final class attr{
    }
    public static final class bool{
    }
    public static final class color{
    }
    public static final class dimen{
    }
    public static final class drawable{
    }
    public static final class id{
    }
    public static final class integer{
    }
    public static final class string{
    }
}
