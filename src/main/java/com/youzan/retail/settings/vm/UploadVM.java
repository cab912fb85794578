/*
 * Uploads one local file with QiNiu and publishes the emitted string, or the error, as a
 * LiveResult on uploadResult.
 */
package com.youzan.retail.settings.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.qiniu.QiNiu;

import rx.functions.Action1;

public class UploadVM extends BaseVM {
    private MutableLiveData<LiveResult<String>> uploadResult = new MutableLiveData<>();

    public MutableLiveData<LiveResult<String>> getUploadResult() {
        return uploadResult;
    }

    /**
     * The success path uses setValue and needs the upload to emit on the main thread; the error
     * path uses postValue and may run on any thread. Each call starts a separate upload, and all
     * calls share one LiveData, so the latest result wins.
     */
    public void uploadFile(String filePath) {
        new QiNiu(filePath)
                .upload()
                .subscribe(new Action1<String>() {

                    @Override
                    public void call(String s) {
                        uploadResult.setValue(LiveResult.Companion.success(s));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LiveResult<String> result = LiveResult.Companion.failure(throwable);
                        uploadResult.postValue(result);
                    }
                });
    }
}
