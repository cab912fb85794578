/*
 * Empty holder class for this package, with no members.
 */
package com.youzan.retail.prepay;

public class BR {
}
