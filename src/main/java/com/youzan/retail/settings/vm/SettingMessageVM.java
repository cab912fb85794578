/*
 * Holds only the message list result as a LiveResult of MessageListBO; nothing in this class loads
 * or writes it.
 */
package com.youzan.retail.settings.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.settings.bo.MessageListBO;

public class SettingMessageVM extends ViewModel {
    public final MutableLiveData<LiveResult<MessageListBO>> messageList = new MutableLiveData<>();
}
