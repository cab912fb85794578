/*
 * Holds only the certification result, a LiveResult of SettingCertificationVO that
 * SettingCertificationSubscriber writes; this view model starts no request itself.
 */
package com.youzan.retail.settings.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.settings.vo.SettingCertificationVO;

public class SettingCertificationVM extends ViewModel {
    public final MutableLiveData<LiveResult<SettingCertificationVO>> certification = new MutableLiveData<>();
}
