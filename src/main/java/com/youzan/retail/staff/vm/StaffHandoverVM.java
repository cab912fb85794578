/*
 * Connects a handover settings task to the UI. queryHandoverStatus reads the current setting and
 * turns it into a boolean, and updateHandover writes a new one. Each call subscribes once and
 * posts a success or failure LiveResult: reads go to handoverResult and writes to settingResult,
 * so observers see the two operations separately. Completion is ignored, and only onNext and
 * onError produce values.
 */
package com.youzan.retail.staff.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.staff.bo.HandoverBO;
import com.youzan.retail.staff.service.SettingHandOverTask;

import rx.Subscriber;
import rx.functions.Func1;

public class StaffHandoverVM extends ViewModel {

    private final SettingHandOverTask handoverTask = new SettingHandOverTask();

    public final MutableLiveData<LiveResult<Boolean>> handoverResult = new MutableLiveData<>();

    public final MutableLiveData<LiveResult<Boolean>> settingResult = new MutableLiveData<>();

    public void queryHandoverStatus() {
        // Any status other than 1, such as 0, becomes false.
        handoverTask.fetchHandoverConfig()
                .map(new Func1<HandoverBO, Boolean>() {
                    @Override
                    public Boolean call(HandoverBO handoverBO) {
                        // status 1 means handover is on
                        return handoverBO.status == 1;
                    }
                })
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // setValue is only allowed on the main thread and no scheduler is chosen
                        // here, so the thread comes from whichever thread the task's observable
                        // emits on.
                        LiveResult<Boolean> result = LiveResult.failure(e);
                        handoverResult.setValue(result);
                    }

                    @Override
                    public void onNext(Boolean isOn) {
                        handoverResult.setValue(LiveResult.success(isOn));
                    }
                });
    }

    public void updateHandover(boolean status) {
        // true is sent as 1 and false as 0, the same encoding the read side maps back.
        handoverTask
                .updateHandoverStatus(status ? 1 : 0)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<Boolean> result = LiveResult.failure(e);
                        settingResult.setValue(result);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        settingResult.setValue(LiveResult.success(aBoolean));
                    }
                });
    }
}
