/*
 * Declares an empty public class with no fields or methods.
 */
package com.youzan.retail.sub.databinding;

public class ListTextLayoutAdapter {
}
