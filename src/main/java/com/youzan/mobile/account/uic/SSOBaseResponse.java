/*
 * Declares an empty public class with no fields or methods.
 */
package com.youzan.mobile.account.uic;

@SuppressWarnings("unused") public class SSOBaseResponse {
}
