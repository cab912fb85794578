/*
 * Handles an offline push. If an access token is stored, it posts a TOKEN_INVALID intent carrying
 * the push content on RxBus; with no stored token, nothing happens.
 */
package com.youzan.retail.message.handler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.message.bo.PushMessageBO;

/**
 * 离线push handler：已登录时发出token失效通知
 */

public class OfflinePushHandler extends SimplePushHandler {

    /**
     * This override replaces the inherited handle completely, so SimplePushHandler's notification
     * and log-upload steps do not run here; shouldDisplay is still inherited and returns true.
     */
    @Override
    public void handle(Context context, @NonNull PushMessageBO pushMessageBO, boolean isSilence) {
        String accesstoken = RetailSettings.getString(RetailSettings.accessToken);
        if (!TextUtils.isEmpty(accesstoken)) {
            Intent intent = new Intent("com.youzan.normandy.TOKEN_INVALID");
            intent.putExtra("message", pushMessageBO.content);
            RxBus.getInstance().post(intent);
        }
    }
}
