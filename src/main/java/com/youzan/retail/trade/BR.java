/*
 * Empty public class BR in the trade package, holding no members.
 */
package com.youzan.retail.trade;

public class BR {
}
