package com.youzan.retail.common;

import com.youzan.eason.Eason;
import com.youzan.eason.TalkingDataEventTrack;

import java.util.Map;

/**
 * The app's event points: each goes to the event tracking (TalkingData track of {@link Eason}),
 * when tracking has been set up.
 */
public final class EasonPoint {

    private EasonPoint() {
    }

    public static void track(String name) {
        // Without a track the event is dropped, not kept for later.
        TalkingDataEventTrack track = Eason.getInstance().getTalkingDataTrack();
        if (track != null) {
            track.track(name);
        }
    }

    public static void track(String name, String label) {
        TalkingDataEventTrack track = Eason.getInstance().getTalkingDataTrack();
        if (track != null) {
            track.trackWithLabel(name, label);
        }
    }

    public static void track(String name, Map<String, String> params) {
        TalkingDataEventTrack track = Eason.getInstance().getTalkingDataTrack();
        if (track != null) {
            track.trackWithParams(name, params);
        }
    }
}
