/*
 * Declares an empty interface with no constants or methods.
 */
package com.youzan.retail.shop.contants;

public interface HandOverUrl {

}
