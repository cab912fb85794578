/*
 * An empty class with no fields or methods.
 */
package com.youzan.mobile.account.remote;

public class RemoteConstant {
}
