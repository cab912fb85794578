package com.youzan.retail.device;

/**
 * Declares no members.
 */
public class BR {
}
