/*
 * Keeps per-platform app keys and sends each ShareInfo on by its platform. share checks the
 * activity and platform, handles clipboard and SMS at once, and sends every other platform through
 * toApp, which checks in order that the app is installed and the network is up before sending an
 * ACTION_SEND intent aimed at the app's package. For QQ and QZone the info's QQ callback is parked
 * in QQOneKeyShare before the activity starts for a result, so the result handed to
 * QQOneKeyShare.uiListener reaches it.
 */
package com.youzan.ovulaovum;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.youzan.ovulaovum.model.ShareInfo;
import com.youzan.ovulaovum.model.SharePlatform;
import com.youzan.ovulaovum.model.WBShareInfo;

import java.util.EnumMap;
import java.util.Map;

/**
 * Sends a share where its platform says: the clipboard, the SMS app, or the WeChat, QQ or Weibo
 * app. A share to an app that is not installed goes to the info's not-installed callback; one that
 * needs the network while there is none goes to its network-failed callback.
 */
public enum YZShareSDK {
    /**
     * The single constant makes the SDK one process-wide object whose app keys all callers share.
     */
    INSTANCE;

    /** Request code of a QQ share; its result comes back to the sharing activity. */
    public static final int REQUEST_QQ_SHARE = 10100;

    /**
     * init and getAppKey are synchronized on the instance so a reader never sees the map half
     * replaced.
     */
    private final Map<SharePlatform, String> appKeys = new EnumMap<>(SharePlatform.class);

    /**
     * The app keys of the platforms that have one.
     */
    public synchronized void init(Context context, Map<SharePlatform, String> keys) {
        // init replaces rather than merges: keys from an earlier call are dropped, and a null map
        // leaves no keys at all.
        appKeys.clear();
        if (keys != null) {
            appKeys.putAll(keys);
        }
    }

    public synchronized String getAppKey(SharePlatform platform) {
        // Null for a platform init was not given a key.
        return appKeys.get(platform);
    }

    public void share(ShareInfo info) {
        Activity activity = info.getActivity();
        SharePlatform platform = info.getPlatform();
        // Checked before the switch, since switching on a null enum would throw
        // NullPointerException.
        if (activity == null || platform == null) {
            throw new IllegalArgumentException("a share needs an activity and a platform");
        }
        switch (platform) {
            case CLIPBOARD:
                copy(activity, info);
                break;
            case SMS:
                sms(activity, info);
                break;
            default:
                toApp(activity, info);
                break;
        }
    }

    private void copy(Activity activity, ShareInfo info) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", info.getCopyText()));
        if (info.isShowToast() && !TextUtils.isEmpty(info.getToastText())) {
            Toast.makeText(activity, info.getToastText(), Toast.LENGTH_SHORT).show();
        }
    }

    private void sms(Activity activity, ShareInfo info) {
        // "smsto:" with no number opens the SMS app with an empty recipient; sms_body fills the
        // message.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", info.getSmsContent());
        activity.startActivity(intent);
    }

    private void toApp(Activity activity, ShareInfo info) {
        SharePlatform platform = info.getPlatform();
        // The installed check comes first, so with both checks failing only the not-installed
        // callback fires; with no callback set, the share just ends.
        if (!isInstalled(activity, platform.getPackageName())) {
            if (info.getPlatformNotInstalledCallback() != null) {
                info.getPlatformNotInstalledCallback().onPlatformNotInstalled();
            }
            return;
        }
        if (!isNetworkAvailable(activity)) {
            if (info.getNetworkFailedCallback() != null) {
                info.getNetworkFailedCallback().onNetworkFailed();
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The intent goes only to the platform's package, so WX_SESSION and WX_TIMELINE, which
        // share a package, reach the same app here.
        intent.setPackage(platform.getPackageName());
        if (!TextUtils.isEmpty(info.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        }
        intent.putExtra(Intent.EXTRA_TEXT, text(info));
        if (platform == SharePlatform.QQ || platform == SharePlatform.QZONE) {
            // The callback must be parked before the activity starts; a later QQ share replaces
            // it, and take clears it so only the first result is passed on.
            QQOneKeyShare.setCallback(info.getQQShareCallback());
            activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * A Weibo share sends its own text as is; others join description and url with one space, so
     * "Sale" and "u" give "Sale u", either one alone is sent alone, and both empty give "".
     */
    private static String text(ShareInfo info) {
        if (info instanceof WBShareInfo) {
            return ((WBShareInfo) info).getText();
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(info.getDescription())) {
            text.append(info.getDescription());
        }
        if (!TextUtils.isEmpty(info.getDetailUrl())) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(info.getDetailUrl());
        }
        return text.toString();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network the device counts as offline.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
