/*
 * An empty type with no fields or methods, so an instance carries no data.
 */
package com.youzan.retail.goods.http.dto;

public class BaleDTO {
}
