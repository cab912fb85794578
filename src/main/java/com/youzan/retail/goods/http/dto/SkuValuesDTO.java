/*
 * Declares an empty DTO type with no fields or methods.
 */
package com.youzan.retail.goods.http.dto;

public class SkuValuesDTO {
}
