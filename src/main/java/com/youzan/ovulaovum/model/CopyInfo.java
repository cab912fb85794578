package com.youzan.ovulaovum.model;

/**
 * Copies text to the clipboard.
 */
public class CopyInfo extends ShareInfo {
    public CopyInfo() {
        // YZShareSDK sends this platform to the clipboard, using getCopyText.
        setPlatform(SharePlatform.CLIPBOARD);
    }
}
