/*
 * Loads and saves the sub-screen settings through SettingSubTask and exposes each outcome as a
 * LiveResult. Loading converts the SubSettingDTO to a SubSettingBO with a converter kept for the
 * view model's life. Saving sends the BO as Gson JSON. Both paths may ask SyncManager to sync
 * SubSettingBO, both subscriptions go into BaseVM's subscriptions, and both publish with setValue,
 * so results must arrive on the main thread.
 */
package com.youzan.retail.settings.vm;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.sync.SyncManager;
import com.youzan.retail.settings.bo.SubSettingBO;
import com.youzan.retail.settings.dto.SubSettingConvert;
import com.youzan.retail.settings.dto.SubSettingDTO;
import com.youzan.retail.settings.service.SettingSubTask;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SubSettingVM extends BaseVM {
    private final MutableLiveData<LiveResult<SubSettingBO>> subSettingLiveData = new MutableLiveData<>();
    private final MutableLiveData<LiveResult<Boolean>> saveResultLiveData = new MutableLiveData<>();
    private SubSettingConvert converter;

    public SubSettingVM() {
        converter = new SubSettingConvert();
    }

    public void loadSubSetting() {
        subscriptions.add(new SettingSubTask()
                .getSubScreen()
                .flatMap(new Func1<SubSettingDTO, Observable<SubSettingBO>>() {
                    @Override
                    public Observable<SubSettingBO> call(SubSettingDTO subSettingDTO) {
                        // A sync is requested only when the DTO is present and its detail is
                        // non-empty. Conversion runs in every case, so the converter may also
                        // receive a null DTO.
                        if (subSettingDTO != null && !TextUtils.isEmpty(subSettingDTO.detail)) {
                            SyncManager.getInstance().syncClasses(SubSettingBO.class);
                        }

                        SubSettingBO subSettingBO = converter.toSubSettingBO(subSettingDTO);

                        // Wrapping the result in Observable.just makes this flatMap act like a
                        // one-item map, and an exception thrown by the converter reaches the error
                        // action.
                        return Observable.just(subSettingBO);
                    }
                })
                .subscribe(new Action1<SubSettingBO>() {
                    @Override
                    public void call(SubSettingBO subSettingBO) {
                        subSettingLiveData.setValue(LiveResult.Companion.success(subSettingBO));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LiveResult<SubSettingBO> result = LiveResult.Companion.failure(throwable);
                        subSettingLiveData.setValue(result);
                    }
                }));
    }

    public void saveSubSetting(SubSettingBO subSettingBO) {
        Gson gson = new Gson();
        // The BO is serialized before the request starts, so changes made to subSettingBO
        // afterwards are not sent.
        String data = gson.toJson(subSettingBO);

        subscriptions.add(new SettingSubTask()
                .saveSubScreen(data)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // After a save reply the sync is requested before the result is published.
                        // Whatever Boolean the task emits, including false, is published as a
                        // success.
                        SyncManager.getInstance().syncClasses(SubSettingBO.class);
                        saveResultLiveData.setValue(LiveResult.Companion.success(aBoolean));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LiveResult<Boolean> result = LiveResult.Companion.failure(throwable);
                        saveResultLiveData.setValue(result);
                    }
                }));
    }

    public MutableLiveData<LiveResult<SubSettingBO>> getSubSettingLiveData() {
        return subSettingLiveData;
    }

    public MutableLiveData<LiveResult<Boolean>> getSaveResultLiveData() {
        return saveResultLiveData;
    }
}
