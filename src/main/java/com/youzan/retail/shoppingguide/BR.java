/*
 * Declares an empty public class BR in the shopping-guide package; it has no members.
 */
package com.youzan.retail.shoppingguide;

public class BR {
}
