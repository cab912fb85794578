package com.youzan.retail.standin;

import com.youzan.mobile.security.ZanSecurity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for ZanSecurity's native library (zan-security), which has no desktop build: the
 * client credentials and signing secret it would hand out are replaced by stand-in values that
 * the stand-in gateway accepts ("standin-" + key). Active where Robolectric instruments
 * com.youzan.mobile.security (src/test/resources/robolectric.properties).
 */
@Implements(ZanSecurity.class)
public class ShadowZanSecurity {

    @Implementation
    protected static boolean installNative(byte[] jmt) {
        // Reporting success lets ZanSecurity go on as though its native library had loaded. The
        // byte array is ignored.
        return true;
    }

    /**
     * Every key yields its own distinct string derived from it: the key "abc" gives "standin-abc".
     */
    @Implementation
    protected static String getSecStringNative(String key) {
        return "standin-" + key;
    }
}
