/*
 * Declares an empty interface with no constants or methods.
 */
package com.youzan.retail.common.http;

public interface UrlStatic {
}
