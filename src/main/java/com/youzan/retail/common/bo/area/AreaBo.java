/*
 * Declares a class with no fields or methods.
 */
package com.youzan.retail.common.bo.area;

public class AreaBo {
}
