/*
 * Event delegate that records each tracked name as an event on the shared Countly instance.
 */
package com.youzan.eason;

import ly.count.android.sdk.Countly;

public final class LocalEventTrack implements EventDelegate {
    LocalEventTrack() {
    }

    @Override
    public void track(String name) {
        Countly.sharedInstance().recordEvent(name);
    }
}
