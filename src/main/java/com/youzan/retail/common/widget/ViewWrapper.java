/*
 * Empty class with no fields or methods, so it holds no state and does nothing.
 */
package com.youzan.retail.common.widget;

public class ViewWrapper {
}
