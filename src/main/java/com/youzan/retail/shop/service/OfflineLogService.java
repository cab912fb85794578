/*
 * An empty interface; it declares no methods or constants.
 */
package com.youzan.retail.shop.service;

public interface OfflineLogService {
}
