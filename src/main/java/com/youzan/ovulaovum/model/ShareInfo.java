/*
 * A mutable holder of every share setting, filled in by the caller before YZShareSDK.share reads
 * it. Each subclass's constructor fixes the platform, and the activity is the other value share
 * requires. The share type starts as WEB_PAGE and the picture source as REMOTE, while strings and
 * callbacks start null and the drawable id 0. YZShareSDK reads the activity, platform, title,
 * description, detail url, copy and toast texts, SMS content and the not-installed, network and QQ
 * callbacks.
 */
package com.youzan.ovulaovum.model;

import android.app.Activity;
import android.support.annotation.DrawableRes;

import com.youzan.ovulaovum.OnImageDownloadCallback;
import com.youzan.ovulaovum.OnNetworkFailedCallback;
import com.youzan.ovulaovum.OnPlatformNotInstalledCallback;
import com.youzan.ovulaovum.OnQQShareCallback;

/**
 * One share: where it goes, what it holds and who hears how it went. Each platform reads the
 * fields it uses.
 */
public class ShareInfo {
    /**
     * Serves both as the context for system services and as the activity that starts the share
     * intent; share throws while it is null.
     */
    private Activity activity;
    /**
     * A plain ShareInfo has none until setPlatform is called, and share throws while it is null.
     */
    private SharePlatform platform;
    private ShareType shareType = ShareType.WEB_PAGE;
    private String title;
    private String description;
    private String detailUrl;
    /**
     * May stay null when the picture is a local drawable.
     */
    private String imageUrl;
    /**
     * 0 until set, which is no resource id.
     */
    @DrawableRes
    private int defaultImageRes;
    private ImageResource imageResource = ImageResource.REMOTE;
    /**
     * The text a CLIPBOARD share puts on the clipboard.
     */
    private String copyText;
    /**
     * The toast after a copy needs this true and a non-empty toastText.
     */
    private boolean showToast;
    private String toastText;
    /**
     * Put in the SMS app's message body.
     */
    private String smsContent;
    /**
     * Each callback may stay null; a failed check then ends the share without telling anyone.
     */
    private OnNetworkFailedCallback networkFailedCallback;
    private OnImageDownloadCallback imageDownloadCallback;
    private OnPlatformNotInstalledCallback platformNotInstalledCallback;
    /**
     * QQOneKeyShare holds it only until the first QQ result, then drops it.
     */
    private OnQQShareCallback qqShareCallback;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public SharePlatform getPlatform() {
        return platform;
    }

    public void setPlatform(SharePlatform platform) {
        // Calling this after a subclass constructor, e.g. WX_TIMELINE on a WXShareInfo, changes
        // where the share goes.
        this.platform = platform;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getDefaultImageRes() {
        return defaultImageRes;
    }

    public void setDefaultImageRes(@DrawableRes int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }

    public ImageResource getImageResource() {
        return imageResource;
    }

    public void setImageResource(ImageResource imageResource) {
        this.imageResource = imageResource;
    }

    public String getCopyText() {
        return copyText;
    }

    public void setCopyText(String copyText) {
        this.copyText = copyText;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public OnNetworkFailedCallback getNetworkFailedCallback() {
        return networkFailedCallback;
    }

    public void setNetworkFailedCallback(OnNetworkFailedCallback networkFailedCallback) {
        this.networkFailedCallback = networkFailedCallback;
    }

    public OnImageDownloadCallback getImageDownloadCallback() {
        return imageDownloadCallback;
    }

    public void setImageDownloadCallback(OnImageDownloadCallback imageDownloadCallback) {
        this.imageDownloadCallback = imageDownloadCallback;
    }

    public OnPlatformNotInstalledCallback getPlatformNotInstalledCallback() {
        return platformNotInstalledCallback;
    }

    public void setPlatformNotInstalledCallback(OnPlatformNotInstalledCallback callback) {
        // The parameter name differs, but it sets platformNotInstalledCallback.
        this.platformNotInstalledCallback = callback;
    }

    public OnQQShareCallback getQQShareCallback() {
        return qqShareCallback;
    }

    public void setQQShareCallback(OnQQShareCallback qqShareCallback) {
        this.qqShareCallback = qqShareCallback;
    }
}
