/*
 * Holds notification settings as LiveData for a screen. fetchSettingList requests the settings and
 * unwraps the reply to its item list. It publishes that list to settingList, or the failure to
 * error, and callers observe both through the getters. setNotificationByType sends one change and
 * reports only through its own callbacks, so settingList keeps its old value until it is fetched
 * again.
 */
package com.youzan.mobile.zanim.frontend.notification.setting

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Context
import com.youzan.mobile.remote.CarmenServiceFactory
import com.youzan.mobile.remote.rx2.transformer.RemoteTransformer

class NotificationSettingsPresenter : ViewModel() {

    // 用于缓存信息
    private val settingList = MutableLiveData<List<NotificationSettingsResponse.Item>>()
    private val error = MutableLiveData<Throwable>()

    /**
     * Built on first use, then shared by both requests.
     */
    private val settingsApi by lazy {
        CarmenServiceFactory.createOauthService(NotificationSettingsAPI::class.java)
    }

    fun getSettingList(): MutableLiveData<List<NotificationSettingsResponse.Item>> {
        return settingList
    }

    fun getError(): MutableLiveData<Throwable> {
        return error
    }

    fun fetchSettingList(context: Context) {
        settingsApi.getSettings()
                .compose(RemoteTransformer(context))
                .map { it.response }
                .subscribe({
                    settingList.value = it
                }, {
                    error.value = it
                })
    }

    fun setNotificationByType(context: Context, noticeType: Int, isOpen: Boolean, id: Long?, success: () -> Unit,
                              err: (Throwable) -> Unit) {
        // The switch is sent as 1 for on and 0 for off, and id is passed as given, including null.
        settingsApi.updateSettings(noticeType, if (isOpen) 1 else 0, id)
                .compose(RemoteTransformer(context))
                .subscribe({
                    success.invoke()
                }, {
                    err.invoke(it)
                })
    }
}
