/*
 * Contract for push handlers: handle processes one message with its silence flag, and
 * shouldDisplay returns a boolean chosen by each handler.
 */
package com.youzan.retail.message.handler;

import android.content.Context;
import android.support.annotation.NonNull;

import com.youzan.retail.message.bo.PushMessageBO;

public interface PushHandler {
    void handle(@NonNull Context context, @NonNull PushMessageBO pushMessageBO, boolean isSilence);
    boolean shouldDisplay();
}
