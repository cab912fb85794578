/*
 * Declares an empty public class in the asset package with no fields or methods.
 */
package com.youzan.retail.asset;

public class BR {
}
