/*
 * Empty final class with no fields or methods.
 */
package com.youzan.retail.common.widget;

public final class ZanToast {
}
