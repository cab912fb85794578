/*
 * Declares an empty class with no members, so it holds no constants yet.
 */
package com.youzan.retail.account.constant;

public class AccountConstant {
}
