package com.youzan.ovulaovum.model;

/**
 * Opens the SMS app with a message body.
 */
public class SMSInfo extends ShareInfo {
    public SMSInfo() {
        // Only getSmsContent is sent; the recipient is left empty.
        setPlatform(SharePlatform.SMS);
    }
}
