/*
 * An empty class; it declares no fields or methods.
 */
package com.youzan.retail.shop.service;

public class OfflineLogTask {
}
