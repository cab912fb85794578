/*
 * Empty class in the message package that declares no members.
 */
package com.youzan.retail.message;

public class BR {
}
