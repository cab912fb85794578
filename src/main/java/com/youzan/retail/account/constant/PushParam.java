/*
 * Declares an empty interface with no constants or methods to implement.
 */
package com.youzan.retail.account.constant;

public interface PushParam {
}
