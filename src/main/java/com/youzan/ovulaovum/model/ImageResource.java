package com.youzan.ovulaovum.model;

/**
 * Where the share picture comes from.
 */
public enum ImageResource {
    /**
     * A picture on the device.
     */
    LOCAL,
    /**
     * A picture that is not on the device.
     */
    REMOTE
}
