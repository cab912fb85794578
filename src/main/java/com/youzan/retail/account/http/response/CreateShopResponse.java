/*
 * Defines an empty response class with no fields or methods.
 */
package com.youzan.retail.account.http.response;

public class CreateShopResponse {
}
