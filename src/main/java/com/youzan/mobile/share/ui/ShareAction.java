/*
 * Turns a ZanShareModel into platform-specific share requests for YZShareSDK, or opens in-app
 * pages through ZanURLRouter. Each public shareTo method fixes the share type to WEB_PAGE and
 * delegates to a builder. The builder copies title, content, detail URL and image fields from
 * model.common into a QQ, QZone, WeChat or Weibo ShareInfo, attaches toasts for network failure
 * and a missing client, and calls YZShareSDK.INSTANCE.share. Every SDK-based method prints any
 * exception and does not rethrow it.
 */
package com.youzan.mobile.share.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youzan.mobile.share.R;
import com.youzan.mobile.share.constant.ShareAppKey;
import com.youzan.mobile.share.model.ZanShareModel;
import com.youzan.mobile.share.util.ShareUriConfig;
import com.youzan.mobile.share.util.ToastUtil;
import com.youzan.mobile.zanrouter.ZanURLRouter;
import com.youzan.ovulaovum.OnImageDownloadCallback;
import com.youzan.ovulaovum.OnNetworkFailedCallback;
import com.youzan.ovulaovum.OnPlatformNotInstalledCallback;
import com.youzan.ovulaovum.OnQQShareCallback;
import com.youzan.ovulaovum.YZShareSDK;
import com.youzan.ovulaovum.model.CopyInfo;
import com.youzan.ovulaovum.model.ImageResource;
import com.youzan.ovulaovum.model.QQShareInfo;
import com.youzan.ovulaovum.model.QZoneShareInfo;
import com.youzan.ovulaovum.model.SMSInfo;
import com.youzan.ovulaovum.model.ShareInfo;
import com.youzan.ovulaovum.model.SharePlatform;
import com.youzan.ovulaovum.model.ShareType;
import com.youzan.ovulaovum.model.WBShareInfo;
import com.youzan.ovulaovum.model.WXShareInfo;

public class ShareAction {

  /**
   * Created on the first getInstance call. ShareAction has no instance fields, so this one
   * instance serves every caller and keeps no state between shares.
   */
  private static ShareAction instance;

  public static ShareAction getInstance() {
    if (instance == null) {
      instance = new ShareAction();
    }
    return instance;
  }

  /**
   * Builds a QQShareInfo from model.common. picUri is marked as a REMOTE image with image_default
   * as the default image resource, and the caller's OnQQShareCallback is attached for cancel,
   * complete and error.
   */
  private void shareQQ(final Activity activity, ShareType type, ZanShareModel zanShareModel, OnQQShareCallback callback) {
    try {
      ShareInfo qqShareInfo = new QQShareInfo();
      qqShareInfo.setActivity(activity);
      qqShareInfo.setPlatform(SharePlatform.QQ);
      qqShareInfo.setShareType(type);
      qqShareInfo.setImageUrl(zanShareModel.common.picUri);
      qqShareInfo.setTitle(zanShareModel.common.title);
      qqShareInfo.setDescription(zanShareModel.common.content);
      qqShareInfo.setDetailUrl(zanShareModel.common.detailUrl);
      qqShareInfo.setDefaultImageRes(R.drawable.image_default);
      qqShareInfo.setImageResource(ImageResource.REMOTE);
      qqShareInfo.setNetworkFailedCallback(new OnShareNetworkFailedCallback(activity));
      qqShareInfo.setImageDownloadCallback(new OnShareImageDownloadCallback());
      qqShareInfo.setPlatformNotInstalledCallback(new OnPlatformNotInstalledCallback() {
        @Override
        public void onPlatformNotInstalled() {
          // Shown when the SDK reports that the QQ client is not installed.
          ToastUtil.showToast(activity, activity.getString(R.string.zan_share_qq_client_inavailable));
        }
      });
      qqShareInfo.setQQShareCallback(callback);

      YZShareSDK.INSTANCE.share(qqShareInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the not-installed toast itself whenever it returns false, so callers need no message of
   * their own; ShareToWeChatMomentsItem relies on this before routing to the multi-image page.
   */
  public static boolean checkWeChatInstalled(Activity activity) {
    if (!isWeChatInstalled(activity)) {
      ToastUtil.showToast(activity, R.string.zan_share_weixin_client_not_installed_msg);
      return false;
    } else {
      return true;
    }
  }

  /**
   * Non-static inner class holding the Activity that supplies the context and string resource for
   * the network-failure toast.
   */
  private class OnShareNetworkFailedCallback implements OnNetworkFailedCallback {

    Activity activity;

    public OnShareNetworkFailedCallback(Activity activity) {
      this.activity = activity;
    }

    @Override
    public void onNetworkFailed() {
      ToastUtil.showToast(activity, activity.getString(R.string.zan_share_please_check_network_state));
    }
  }

  public static boolean isWeChatInstalled(Context context) {
    // A new WeChat API handle is created on each call, using the app id from ShareAppKey, and
    // asked whether the WeChat client is installed.
    IWXAPI api = WXAPIFactory.createWXAPI(context, ShareAppKey.getWeChatAppId(), true);
    return api.isWXAppInstalled();
  }

  /**
   * Posts to the WX_SESSION platform. The thumbnail is set only when thumbUri is not empty.
   */
  private void shareWeChatSession(final Activity activity, ShareType type, ZanShareModel zanShareModel) {
    try {
      WXShareInfo wxShareInfo = new WXShareInfo();
      wxShareInfo.setActivity(activity);
      wxShareInfo.setPlatform(SharePlatform.WX_SESSION);
      wxShareInfo.setShareType(type);
      wxShareInfo.setDetailUrl(zanShareModel.common.detailUrl);
      wxShareInfo.setImageUrl(zanShareModel.common.picUri);
      if (!TextUtils.isEmpty(zanShareModel.common.thumbUri)) {
        wxShareInfo.setThumbUrl(zanShareModel.common.thumbUri);
      }
      wxShareInfo.setDefaultImageRes(R.drawable.image_default);
      wxShareInfo.setTitle(zanShareModel.common.title);
      wxShareInfo.setDescription(zanShareModel.common.content);
      // withoutSDK is copied straight from the model; the WeChat timeline and Weibo builders pass
      // the same flag, but the QQ and QZone builders do not.
      wxShareInfo.setWithoutSDK(zanShareModel.withoutSDK);
      wxShareInfo.setNetworkFailedCallback(new OnShareNetworkFailedCallback(activity));
      wxShareInfo.setImageDownloadCallback(new OnShareImageDownloadCallback());
      wxShareInfo.setPlatformNotInstalledCallback(new OnPlatformNotInstalledCallback() {
        @Override
        public void onPlatformNotInstalled() {
          ToastUtil.showToast(activity, activity.getString(R.string.zan_share_weixin_client_not_installed_msg));
        }
      });

      YZShareSDK.INSTANCE.share(wxShareInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same as shareQQ but with no default image resource.
   */
  private void shareQZone(final Activity activity, ShareType type, ZanShareModel zanShareModel, OnQQShareCallback callback) {
    try {
      ShareInfo qZoneShareInfo = new QZoneShareInfo();
      qZoneShareInfo.setActivity(activity);
      // The platform here is QZONE and the info object a QZoneShareInfo.
      qZoneShareInfo.setPlatform(SharePlatform.QZONE);
      qZoneShareInfo.setShareType(type);
      qZoneShareInfo.setImageUrl(zanShareModel.common.picUri);
      qZoneShareInfo.setTitle(zanShareModel.common.title);
      qZoneShareInfo.setDescription(zanShareModel.common.content);
      qZoneShareInfo.setDetailUrl(zanShareModel.common.detailUrl);
      qZoneShareInfo.setImageResource(ImageResource.REMOTE);
      qZoneShareInfo.setNetworkFailedCallback(new OnShareNetworkFailedCallback(activity));
      qZoneShareInfo.setPlatformNotInstalledCallback(new OnPlatformNotInstalledCallback() {
        @Override
        public void onPlatformNotInstalled() {
          ToastUtil.showToast(activity, activity.getString(R.string.zan_share_qq_client_inavailable));
        }
      });
      qZoneShareInfo.setImageDownloadCallback(new OnShareImageDownloadCallback());
      qZoneShareInfo.setQQShareCallback(callback);


      YZShareSDK.INSTANCE.share(qZoneShareInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Weibo receives only text and an image. There is no title or detail URL setter here, which is
   * why ShareToWeiboItem appends the short URL to content before calling shareToWeibo.
   */
  private void shareWeibo(final Activity activity, ShareType type, ZanShareModel zanShareModel) {
    try {
      WBShareInfo wbShareInfo = new WBShareInfo();
      wbShareInfo.setActivity(activity);
      wbShareInfo.setPlatform(SharePlatform.WEIBO);
      wbShareInfo.setShareType(type);
      wbShareInfo.setImageUrl(zanShareModel.common.picUri);
      wbShareInfo.setDefaultImageRes(R.drawable.image_default);
      wbShareInfo.setText(zanShareModel.common.content);
      wbShareInfo.setWithoutSDK(zanShareModel.withoutSDK);
      wbShareInfo.setNetworkFailedCallback(new OnShareNetworkFailedCallback(activity));
      wbShareInfo.setImageDownloadCallback(new OnShareImageDownloadCallback());
      wbShareInfo.setPlatformNotInstalledCallback(new OnPlatformNotInstalledCallback() {
        @Override
        public void onPlatformNotInstalled() {
          ToastUtil.showToast(activity, activity.getString(R.string.zan_share_weibo_client_inavailable));
        }
      });

      YZShareSDK.INSTANCE.share(wbShareInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Takes no callback, so the caller cannot observe the outcome through this method; only the
   * builder's toasts report problems.
   */
  public void shareToWeChatSession(Activity activity, ZanShareModel shareModel) {
    shareWeChatSession(activity, ShareType.WEB_PAGE, shareModel);
  }

  public void shareToQQ(Activity activity, ZanShareModel shareModel, OnQQShareCallback callback) {
    shareQQ(activity, ShareType.WEB_PAGE, shareModel, callback);
  }

  /**
   * The only method that posts to WX_TIMELINE.
   */
  public void shareWeChatTimeline(final Activity activity, ShareType type,
      ZanShareModel model) {
    // Public, unlike the other builders, so a caller may pass a ShareType other than the WEB_PAGE
    // that shareToWeChatMoments uses. Apart from the platform, it sets the same fields as
    // shareWeChatSession, including the thumbnail only when thumbUri is not empty.
    try {
      WXShareInfo wxShareInfo = new WXShareInfo();
      wxShareInfo.setActivity(activity);
      wxShareInfo.setPlatform(SharePlatform.WX_TIMELINE);
      wxShareInfo.setShareType(type);
      wxShareInfo.setDetailUrl(model.common.detailUrl);
      wxShareInfo.setTitle(model.common.title);
      wxShareInfo.setDescription(model.common.content);
      wxShareInfo.setImageUrl(model.common.picUri);
      if (!TextUtils.isEmpty(model.common.thumbUri)) {
        wxShareInfo.setThumbUrl(model.common.thumbUri);
      }
      wxShareInfo.setWithoutSDK(model.withoutSDK);
      wxShareInfo.setDefaultImageRes(R.drawable.image_default);
      wxShareInfo.setNetworkFailedCallback(new OnShareNetworkFailedCallback(activity));
      wxShareInfo.setPlatformNotInstalledCallback(new OnPlatformNotInstalledCallback() {
        @Override
        public void onPlatformNotInstalled() {
          ToastUtil.showToast(activity, activity.getString(R.string.zan_share_weixin_client_not_installed_msg));
        }
      });
      wxShareInfo.setImageDownloadCallback(new OnShareImageDownloadCallback());

      YZShareSDK.INSTANCE.share(wxShareInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Puts the given string on the clipboard through the SDK and asks it to show the copy-success
   * toast; CopyUrlItem passes the shortened URL.
   */
  public void copyText(Activity activity, String url) {
    try {
      ShareInfo copyInfo = new CopyInfo();
      copyInfo.setActivity(activity);
      copyInfo.setPlatform(SharePlatform.CLIPBOARD);
      copyInfo.setCopyText(url);
      copyInfo.setShowToast(true);
      copyInfo.setToastText(activity.getString(R.string.zan_share_copy_success));

      YZShareSDK.INSTANCE.share(copyInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void shareToWeChatMoments(Activity activity, ZanShareModel shareModel) {
    shareWeChatTimeline(activity, ShareType.WEB_PAGE, shareModel);
  }

  public void shareToQZone(Activity activity, ZanShareModel shareModel, OnQQShareCallback callback) {
    shareQZone(activity, ShareType.WEB_PAGE, shareModel, callback);
  }

  /**
   * Hands the full message text to the SDK's SMS platform. Callers build the text, as SendSMSItem
   * does by joining content and short URL with a space.
   */
  public void sendSms(Activity activity, String content) {
    try {
      ShareInfo smsInfo = new SMSInfo();
      smsInfo.setActivity(activity);
      smsInfo.setPlatform(SharePlatform.SMS);
      smsInfo.setSmsContent(content);

      YZShareSDK.INSTANCE.share(smsInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Public inner class whose two methods are empty, so an image download success or failure
   * produces no message from ShareAction.
   */
  public class OnShareImageDownloadCallback implements OnImageDownloadCallback {
    @Override
    public void onDownloadSuccess() {
    }

    @Override
    public void onDownloadFailure() {
    }

  }

  public void shareToWeibo(Activity activity, ZanShareModel zanShareModel) {
    shareWeibo(activity, ShareType.WEB_PAGE, zanShareModel);
  }

  /**
   * Opens the QR code page via the router, passing the whole model as Gson JSON under share_model,
   * which the target page must read. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of
   * the target activity forward instead of stacking a new one. No exception is caught here.
   */
  public void openQrcodePage(Activity activity, ZanShareModel model) {
    ZanURLRouter
        .from(activity)
        .setAction(Intent.ACTION_VIEW)
        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        .setUri(ShareUriConfig.qrcodeUri)
        .putExtra("share_model", new Gson().toJson(model))
        .navigate();
  }

  /**
   * Sends only model.fans, serialized under fans_share, with ACTION_SEND rather than ACTION_VIEW.
   * The receiving page must read that key.
   */
  public void sendToFans(Activity activity, ZanShareModel model) {
    ZanURLRouter
        .from(activity)
        .setAction(Intent.ACTION_SEND)
        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        .setUri(ShareUriConfig.sendCustomerUri)
        .putExtra("fans_share", new Gson().toJson(model.fans))
        .navigate();
  }
}
