package com.youzan.ovulaovum.model;

/**
 * A share to a QQ chat.
 */
public class QQShareInfo extends ShareInfo {
    public QQShareInfo() {
        // QQ shares start for a result, which goes to the QQ share callback.
        setPlatform(SharePlatform.QQ);
    }
}
