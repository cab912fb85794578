/*
 * Declares an empty public class with no fields or methods.
 */
package com.youzan.retail.member;

public class ViewUtil {

}
