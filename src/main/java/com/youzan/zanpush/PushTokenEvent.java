package com.youzan.zanpush;

/**
 * The push token of this device, posted once a push platform gives one.
 */
public class PushTokenEvent {

    /**
     * Final, so an event keeps the token it was posted with.
     */
    public final String token;

    public PushTokenEvent(String token) {
        this.token = token;
    }
}
