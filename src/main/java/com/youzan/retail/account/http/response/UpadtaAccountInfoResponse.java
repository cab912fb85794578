/*
 * Empty data type of the account-info update reply; it maps no fields.
 */
package com.youzan.retail.account.http.response;

public class UpadtaAccountInfoResponse {
}
