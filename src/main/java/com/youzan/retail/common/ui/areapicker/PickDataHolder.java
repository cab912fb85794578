/*
 * Declares an empty class with no fields or methods.
 */
package com.youzan.retail.common.ui.areapicker;

public class PickDataHolder {
}
