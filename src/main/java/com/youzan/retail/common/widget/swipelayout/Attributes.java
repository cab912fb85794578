/*
 * Defines the Mode choice between one open swipe row and several open at once.
 */
package com.youzan.retail.common.widget.swipelayout;

public class Attributes {
    public static enum Mode {
        Single,
        Multiple
    }
}
