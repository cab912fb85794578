package com.youzan.ovulaovum;

/**
 * Told when a share needs the network and there is none.
 */
public interface OnNetworkFailedCallback {
    /**
     * YZShareSDK calls this instead of opening the app, so the share is dropped.
     */
    void onNetworkFailed();
}
