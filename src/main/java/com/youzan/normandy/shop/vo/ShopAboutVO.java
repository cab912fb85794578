/*
 * Empty value class with no fields or methods.
 */
package com.youzan.normandy.shop.vo;

public class ShopAboutVO {
}
