/*
 * Declares an empty service interface with no methods.
 */
package com.youzan.retail.common.service;

public interface AddressService {

}
