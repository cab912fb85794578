/*
 * Routes named analytics events to TalkingData and, when present, a Countly-backed local tracker,
 * through one lazily created singleton, and builds Countly device ids. Call setDebug before init:
 * with debug on, init only logs and turns off TalkingData crash reporting, and trackEvent only
 * logs the name. Otherwise init creates the TalkingData tracker, and trackEvent sends each event
 * to TalkingData first, building a tracker on demand, then to the local tracker.
 */
package com.youzan.eason;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tendcloud.tenddata.TCAgent;

import ly.count.android.sdk.CountlyStore;
import ly.count.android.sdk.DeviceId;
import ly.count.android.sdk.MD5Util;

public final class Eason {

    /**
     * Holder class, so the single instance is built only when getInstance first loads this class.
     */
    private static class Instance {
        private static final Eason instance = new Eason();
    }

    private EventDelegate localTrack;
    private EventDelegate talkingDataTrack;

    /**
     * Static and shared by all callers; init and shouldTrack read it, so changing it after init
     * neither undoes nor redoes TalkingData setup.
     */
    static boolean debug = false;

    public interface UncaughtExceptionCallback {
        public void onUncaughtException(Throwable throwable);
    }

    private UncaughtExceptionCallback uncaughtExceptionCallback = null;

    private Eason() {
    }

    public static Eason getInstance() {
        return Instance.instance;
    }

    public static void init(Context context, String appId, String channelId) {
        if (!debug) {
            getInstance().talkingDataTrack = TalkingDataEventTrack.create(context, appId, channelId);
        } else {
            TCAgent.setReportUncaughtExceptions(false);
            DebugLog.log("Init TalkingData with appId:" + appId + ", channelId:" + channelId);
        }
    }

    /**
     * 开启Debug模式
     */
    public static void setDebug(boolean debug) {
        Eason.debug = debug;
    }

    /**
     * 调试模式下不记录
     *
     * @param name 事件名称
     */
    private boolean shouldTrack(String name) {
        if (debug) {
            DebugLog.log(name);
            return false;
        }

        return true;
    }

    public static String getDeviceId(Context context) {
        return createDeviceId(context).getId();
    }

    public static DeviceId createDeviceId(Context context) {
        DeviceId id;
        // From API 23 the IMEI is never read, so the id always comes from OPEN_UDID.
        if (Build.VERSION.SDK_INT < 23) {
            //noinspection MissingPermission
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reads the IMEI up to three times; null or fewer than 12 characters counts as
            // missing, e.g. an 11-character value falls back to OPEN_UDID.
            String deviceID = telephonyManager == null || telephonyManager.getDeviceId() == null || telephonyManager.getDeviceId().length() < 12 ? null : telephonyManager.getDeviceId();

            if (deviceID == null) {
                id = new DeviceId(DeviceId.Type.OPEN_UDID);
            } else {
                // Passes the IMEI, prefixed with "imei=", to MD5Util.a and uses the result as the
                // id value.
                id = new DeviceId(MD5Util.a("imei=" + deviceID));
            }

        } else {
            id = new DeviceId(DeviceId.Type.OPEN_UDID);
        }

        // Each call initialises a fresh DeviceId against a new CountlyStore built over this
        // context.
        id.init(context, new CountlyStore(context), true);

        return id;
    }

    @Deprecated
    public TalkingDataEventTrack getOrCreateTalkingDataTrack(Context context) {
        // Builds a tracker without TCAgent.init, e.g. in debug mode, where init skipped creating
        // one.
        if (talkingDataTrack == null) {
            talkingDataTrack = new TalkingDataEventTrack(context);
        }
        return (TalkingDataEventTrack) talkingDataTrack;
    }

    @Deprecated
    public void trackEvent(Context context, String name) {
        if (shouldTrack(name)) {
            getOrCreateTalkingDataTrack(context).track(name);
            // The local tracker is optional; without one, events go only to TalkingData.
            if (localTrack != null) {
                getLocalTrack().track(name);
            }
        }
    }

    public LocalEventTrack getLocalTrack() {
        return (LocalEventTrack) localTrack;
    }

    public TalkingDataEventTrack getTalkingDataTrack() {
        return (TalkingDataEventTrack) talkingDataTrack;
    }

    public UncaughtExceptionCallback getUncaughtExceptionCallback() {
        return uncaughtExceptionCallback;
    }
}
