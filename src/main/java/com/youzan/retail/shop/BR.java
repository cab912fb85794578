/*
 * Declares an empty public class with no members.
 */
package com.youzan.retail.shop;

public class BR {
}
