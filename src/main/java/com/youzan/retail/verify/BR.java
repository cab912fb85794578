/*
 * Empty class in the verify package that declares no fields or methods.
 */
package com.youzan.retail.verify;

public class BR {
}
