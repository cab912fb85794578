/*
 * Shows a share sheet pinned to the bottom of the screen, built from a JSON list of share models
 * passed in the launching intent, and relays results from the QQ and Weibo SDKs. onCreate parses
 * the models, registers the configured app keys with YZShareSDK, then builds one grid item per
 * model whose shareType it recognises. itemModels is filled in the same pass so that click
 * positions map back to models. Clicking a WscHunterItem runs its share and sets result 256. Every
 * item click finishes the sheet one second later. Cancel, tapping the background or any Weibo
 * response close it at once.
 */
package com.youzan.mobile.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.Tencent;
import com.youzan.mobile.share.R;
import com.youzan.mobile.share.constant.ShareAppKey;
import com.youzan.mobile.share.hunterview.HunterItem;
import com.youzan.mobile.share.hunterview.HunterView;
import com.youzan.mobile.share.model.ZanShareModel;
import com.youzan.mobile.share.type.CopyUrlItem;
import com.youzan.mobile.share.type.CreateQrcodeItem;
import com.youzan.mobile.share.type.SendCustomerItem;
import com.youzan.mobile.share.type.SendSMSItem;
import com.youzan.mobile.share.type.ShareToQQItem;
import com.youzan.mobile.share.type.ShareToQZoneItem;
import com.youzan.mobile.share.type.ShareToWeChatItem;
import com.youzan.mobile.share.type.ShareToWeChatMomentsItem;
import com.youzan.mobile.share.type.ShareToWeiboItem;
import com.youzan.mobile.share.type.WscHunterItem;
import com.youzan.mobile.share.util.ShareParamUtil;
import com.youzan.ovulaovum.QQOneKeyShare;
import com.youzan.ovulaovum.YZShareSDK;
import com.youzan.ovulaovum.model.SharePlatform;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareActivity extends Activity implements IWeiboHandler.Response {

    /**
     * Decoded from the "share_model" extra by Gson, which yields null when the extra is absent.
     * buildHunterItems treats null like an empty list.
     */
    private ArrayList<ZanShareModel> shareModels;
    /**
     * Entry k is the model behind grid item k. Only buildHunterItems fills it, so it stays empty
     * until initViews runs.
     */
    private List<ZanShareModel> itemModels = new ArrayList<>();
    /**
     * This activity, kept for use inside the anonymous listeners and the Weibo callback.
     */
    private Activity activity;

    private HunterView hunterView;
    /**
     * The most recently clicked share item. It is only written here.
     */
    private WscHunterItem wscHunterItem;

    /**
     * init UI
     */
    private void initViews() {
        // Needs shareModels to be set beforehand, because buildHunterItems reads it. onCreate
        // calls this only after parsing the extra.
        hunterView = (HunterView) findViewById(R.id.hunter_view);
        hunterView.setHunterItemList(buildHunterItems());
        hunterView.setOnItemClickedListener(new HunterView.onItemClickedListener() {
            @Override
            public void onItemClicked(HunterItem hunterItem, int position) {
                // The click position indexes itemModels, which holds only the models that produced
                // an item, in item order; a model with an unknown shareType is left out.
                if (hunterItem instanceof WscHunterItem) {
                    wscHunterItem = (WscHunterItem) hunterItem;
                    wscHunterItem.share(
                            activity,
                            itemModels.get(position)
                    );

                    // The result carries the clicked model's shareType under "SHARE_TYPE". A later
                    // setResult before the activity finishes, such as the Weibo success path with
                    // 257, replaces it.
                    Intent i = new Intent();
                    i.putExtra("SHARE_TYPE", itemModels.get(position).shareType);
                    setResult(256, i);
                }
                // This runs for every clicked item, whether or not it is a WscHunterItem.
                // Finishing is posted to the view 1000 ms later rather than done at once.
                hunterView.postDelayed(new Runnable() { //delay to finish activity
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 1000);
            }
        });

        hunterView.setOnCancelClickedListener(new HunterView.onCancelClickedListener() {
            @Override
            public void onCancelClick() {
                finish();
            }
        });
        // The process-wide value from ShareParamUtil: 3 unless setColumnNum was called before the
        // sheet opened.
        hunterView.setColumnNum(ShareParamUtil.getColumnNum());
        //点击空白区域 关闭
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Maps each model's shareType to one item type. The label is the model's common.shareName, or
     * a string resource for that type when shareName is empty. A matched model must carry a
     * non-null common. For example, the types ["qq", "foo", "sms"] give two items, and itemModels
     * holds the qq and sms models.
     */
    private List<HunterItem> buildHunterItems() {
        List<HunterItem> hunterItems = new ArrayList<>();
        if (shareModels != null && shareModels.size() != 0) {
            for (ZanShareModel shareModel : shareModels) {
                // A size snapshot taken before the branch chain. Comparing against it afterwards
                // tells whether this model added an item, which keeps itemModels index-aligned
                // with the returned list.
                int count = hunterItems.size();
                if ("wechat".equals(shareModel.shareType)) {
                    ShareToWeChatItem shareToWeChatItem
                            = new ShareToWeChatItem(TextUtils.isEmpty(shareModel.common.shareName) ? getString(R.string.zan_share_title_item_wx) : shareModel.common.shareName);
                    hunterItems.add(shareToWeChatItem);
                } else if ("wechat_moment".equals(shareModel.shareType)) {
                    ShareToWeChatMomentsItem shareToWeChatMomentsItem
                            = new ShareToWeChatMomentsItem(TextUtils.isEmpty(shareModel.common.shareName) ? getString(R.string.zan_share_title_item_wx_timeline) : shareModel.common.shareName);
                    hunterItems.add(shareToWeChatMomentsItem);
                } else if ("qq".equals(shareModel.shareType)) {
                    ShareToQQItem shareToQQItem
                            = new ShareToQQItem(TextUtils.isEmpty(shareModel.common.shareName) ? getString(R.string.zan_share_title_item_qq) : shareModel.common.shareName);
                    hunterItems.add(shareToQQItem);
                } else if ("qzone".equals(shareModel.shareType)) {
                    ShareToQZoneItem shareToQZoneItem
                            = new ShareToQZoneItem(TextUtils.isEmpty(shareModel.common.shareName) ? getString(R.string.zan_share_title_item_qq_zone) : shareModel.common.shareName);
                    hunterItems.add(shareToQZoneItem);
                } else if ("copy_url".equals(shareModel.shareType)) {
                    CopyUrlItem copyUrlItem
                            = new CopyUrlItem(TextUtils.isEmpty(shareModel.common.shareName) ? getString(R.string.zan_share_title_item_copy_url) : shareModel.common.shareName);
                    hunterItems.add(copyUrlItem);
                } else if ("weibo".equals(shareModel.shareType)) {
                    ShareToWeiboItem shareToWeiboItem
                            = new ShareToWeiboItem(TextUtils.isEmpty(shareModel.common.shareName)? getString(R.string.zan_share_title_item_weibo) : shareModel.common.shareName);
                    hunterItems.add(shareToWeiboItem);
                } else if ("send_customer".equals(shareModel.shareType)) {
                    SendCustomerItem sendCustomerItem
                            = new SendCustomerItem(TextUtils.isEmpty(shareModel.common.shareName)? getString(R.string.zan_share_webview_detail_action_settings_send) : shareModel.common.shareName);
                    hunterItems.add(sendCustomerItem);
                } else if ("sms".equals(shareModel.shareType)) {
                    SendSMSItem smsItem
                            = new SendSMSItem(TextUtils.isEmpty(shareModel.common.shareName)? getString(R.string.zan_share_title_item_sms) : shareModel.common.shareName);
                    hunterItems.add(smsItem);
                } else if ("qrcode".equals(shareModel.shareType)) {
                    CreateQrcodeItem createQrcodeItem
                            = new CreateQrcodeItem(TextUtils.isEmpty(shareModel.common.shareName)? getString(R.string.zan_share_title_item_qrcode) : shareModel.common.shareName);
                    hunterItems.add(createQrcodeItem);
                }
                if (hunterItems.size() > count) {
                    itemModels.add(shareModel);
                }
            }
        }

        return hunterItems;
    }


    /**
     * Registers only platforms whose key is non-empty. The WeChat key serves both session and
     * timeline, and the QQ key serves both QQ and QZone. With only a QQ key set, the map holds
     * exactly QQ and QZONE.
     */
    public void initShareSdk() {
        HashMap<SharePlatform, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(ShareAppKey.getWechatAppKey())) {
            map.put(SharePlatform.WX_SESSION, ShareAppKey.getWechatAppKey());
            map.put(SharePlatform.WX_TIMELINE, ShareAppKey.getWechatAppKey());
        }
        if (!TextUtils.isEmpty(ShareAppKey.getWeiboAppKey())) {
            map.put(SharePlatform.WEIBO, ShareAppKey.getWeiboAppKey());
        }
        if (!TextUtils.isEmpty(ShareAppKey.getQqAppKey())) {
            map.put(SharePlatform.QQ, ShareAppKey.getQqAppKey());
            map.put(SharePlatform.QZONE, ShareAppKey.getQqAppKey());
        }
        YZShareSDK.INSTANCE.init(this, map);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first handed to the Tencent SDK with QQOneKeyShare's listener. Request
        // code 10100 with result 10103, 10104 or 11103 additionally goes through handleResultData.
        super.onActivityResult(requestCode, resultCode, data);

        // qq相关回调返回
        Tencent.onActivityResultData(requestCode, resultCode, data, QQOneKeyShare.uiListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 ||
                    resultCode == 10104 ||
                    resultCode == 11103) {
                Tencent.handleResultData(data, QQOneKeyShare.uiListener);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. The window is styled, the layout is set, the extra is parsed,
        // the SDK is initialised, the views are built (which needs shareModels), and finally the
        // launch intent is checked for a Weibo response.
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        getWindow().setGravity(Gravity.BOTTOM);
        activity = this;

        setContentView(R.layout.hunter_dialog_share);
        // Applied after setContentView, this makes the window full width but only as tall as its
        // content. Together with the gravity set above, this anchors it to the bottom.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        String shareJson = getIntent().getStringExtra("share_model");
        Type token = new TypeToken<List<ZanShareModel>>() {
        }.getType();
        // Decodes a JSON array into ZanShareModel objects. Malformed JSON makes Gson throw
        // JsonSyntaxException here, before any view is built.
        shareModels = new Gson().fromJson(shareJson, token);

        // init sdk
        initShareSdk();

        // init view
        initViews();

        // for weibo response
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, ShareAppKey.getWeiboAppKey());
        // A Weibo result delivered with the launching intent reaches onResponse through this call.
        mWeiboShareAPI.handleWeiboResponse(getIntent(), this);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an existing instance receives a new intent. A new Weibo API object is created
        // for each such intent, using the same app key.
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, ShareAppKey.getWeiboAppKey());
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * 微博分享结果回调。
     *
     * @param baseResponse 微博客户端返回的分享结果。
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Code 0 sets result 257 with "weibo" and shows a success toast. Codes 1 and 2 show cancel
        // and failure toasts. Any other code shows nothing. In every case the activity finishes
        // immediately afterwards.
        switch (baseResponse.errCode) {
            case 0:
                Intent i = new Intent();
                i.putExtra("SHARE_TYPE", "weibo");
                setResult(257, i);
                Toast.makeText(activity, R.string.zan_share_share_success, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(activity, R.string.zan_share_share_cancel, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, R.string.zan_share_share_fail, Toast.LENGTH_SHORT).show();
                break;
        }
        finish();
    }


}
