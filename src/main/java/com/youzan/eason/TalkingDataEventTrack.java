/*
 * Event delegate that sends named events, labels, parameter maps and errors to TalkingData, always
 * passing the application context kept at construction.
 */
package com.youzan.eason;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

public final class TalkingDataEventTrack implements EventDelegate {
    private final Context context;

    TalkingDataEventTrack(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed here is
        // not held.
        this.context = context.getApplicationContext();
    }

    static TalkingDataEventTrack create(Context context, String appId, String channelId) {
        Context applicationContext = context.getApplicationContext();
        TalkingDataEventTrack t = new TalkingDataEventTrack(applicationContext);
        // The agent starts after the tracker is built; the constructor alone only stores the
        // context.
        TCAgent.init(applicationContext, appId, channelId);
        return t;
    }

    @Override
    public void track(String name) {
        TCAgent.onEvent(context, name);
    }

    public void trackWithLabel(String name, String label) {
        TCAgent.onEvent(context, name, label);
    }

    public void trackWithParams(String name, Map<String, String> params) {
        // Sends an empty label so the parameter map can be attached.
        TCAgent.onEvent(context, name, "", params);
    }

    public void trackError(Throwable throwable) {
        if (context != null) {
            TCAgent.onError(context, throwable);
        }
    }
}
