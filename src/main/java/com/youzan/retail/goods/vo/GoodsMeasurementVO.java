/*
 * Declares an interface with no members, usable only as a type marker.
 */
package com.youzan.retail.goods.vo;

public interface GoodsMeasurementVO {
}
