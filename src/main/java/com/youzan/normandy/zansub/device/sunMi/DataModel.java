package com.youzan.normandy.zansub.device.sunMi;

/**
 * The kinds of content a packet to the SunMi display carries.
 */
public enum DataModel {
    /**
     * These names go into the JSON envelope, so renaming one changes what is sent.
     */
    TEXT, IMAGE, QRCODE, OPEN_APP, CLEAN_FILES
}
