/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.youzan.mobile.share.constant;

public class ShareCategory {
}
