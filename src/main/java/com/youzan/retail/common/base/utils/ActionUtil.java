/*
 * Declares ActionUtil, a public class with no fields or methods.
 */
package com.youzan.retail.common.base.utils;

public class ActionUtil {

}
