package com.youzan.retail.device;

/**
 * Marker interface with no members.
 */
public interface Printable {
}
