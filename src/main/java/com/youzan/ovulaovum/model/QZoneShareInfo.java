package com.youzan.ovulaovum.model;

/**
 * A share to QZone.
 */
public class QZoneShareInfo extends ShareInfo {
    public QZoneShareInfo() {
        // Handled as QQ is: started for a result, which goes to the QQ callback.
        setPlatform(SharePlatform.QZONE);
    }
}
