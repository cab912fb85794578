/*
 * Broadcast receiver that passes matching payment result intents on to in-app subscribers over
 * RxBus.
 */
package com.youzan.cashier.support.oem.sunmi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.utils.RxBus;

/**
 * 接收商米 L3 支付结果广播，校验 transId 后通过 RxBus 转发
 */

public class SunmiPosResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and any other action are ignored.
        if (intent != null && "sunmi.payment.L3.RESULT".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // Forwarded only when the transId extra equals DeviceManager's packageName; missing
            // extras or an empty packageName drop the broadcast.
            if(bundle != null && !TextUtils.isEmpty(DeviceManager.getInstance().packageName)
                    && DeviceManager.getInstance().packageName.equals(bundle.getString("transId"))){
                // The same intent object is posted, so subscribers receive it under the renamed
                // action.
                intent.setAction("SUNMI_POS_PAY_RESULT");
                RxBus.getInstance().post(intent);
            }
        }
    }
}
