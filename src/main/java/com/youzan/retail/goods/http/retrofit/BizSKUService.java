/*
 * Declares a Retrofit service interface that has no methods.
 */
package com.youzan.retail.goods.http.retrofit;

public interface BizSKUService {
}
