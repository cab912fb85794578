/*
 * Public class with no fields, constructors or methods.
 */
package com.youzan.mobile.zannet.internal;

public class AlertShower {
}
