/*
 * Reads and changes the entire discount and erase type settings through one shared
 * SettingShopTask. loadDiscount saves what it receives via DiscountTransfer and then publishes it.
 * Each write method maps the SuccessResponseBO to a Boolean and publishes it on its own LiveData.
 * Every handler uses setValue, so the task observables must deliver on the main thread.
 */
package com.youzan.retail.settings.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.settings.bo.DiscountBO;
import com.youzan.retail.settings.bo.SuccessResponseBO;
import com.youzan.retail.settings.dto.DiscountTransfer;
import com.youzan.retail.settings.service.SettingShopTask;

import rx.Subscriber;
import rx.functions.Func1;

public class SettingDiscountVM extends ViewModel {
    /**
     * Each field is written by exactly one method below; updateResult is written only by
     * updateEraseType.
     */
    public final MutableLiveData<LiveResult<DiscountBO>> discountResult = new MutableLiveData<>();
    public final MutableLiveData<LiveResult<Boolean>> openResult = new MutableLiveData<>();
    public final MutableLiveData<LiveResult<Boolean>> addDiscountResult = new MutableLiveData<>();
    public final MutableLiveData<LiveResult<Boolean>> deleteDiscountResult = new MutableLiveData<>();
    public final MutableLiveData<LiveResult<Boolean>> updateResult = new MutableLiveData<>();
    /**
     * Created once with the view model and shared by every request method.
     */
    private final SettingShopTask settingShopTask = new SettingShopTask();

    public void loadDiscount() {
        settingShopTask.queryEntireDiscount()
                .subscribe(new Subscriber<DiscountBO>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Transport errors and exceptions from map both arrive here as failures.
                    // onCompleted is empty, so a completion without any emission publishes
                    // nothing.
                    @Override
                    public void onError(Throwable e) {
                        LiveResult<DiscountBO> result = LiveResult.Companion.failure(e);
                        discountResult.setValue(result);
                    }

                    @Override
                    public void onNext(DiscountBO discountBO) {
                        // Saving comes before setValue, so the stored settings are already updated
                        // when observers receive the success. If saveSettings throws, RxJava
                        // routes the exception to onError and a failure is published instead.
                        new DiscountTransfer(discountBO).saveSettings();

                        LiveResult<DiscountBO> result = LiveResult.Companion.success(discountBO);
                        discountResult.setValue(result);
                    }
                });
    }

    /**
     * eraseType is passed as an int straight to the task.
     */
    public void updateEraseType(int eraseType) {
        settingShopTask.updateEraseType(eraseType)
                .map(new Func1<SuccessResponseBO, Boolean>() {
                    @Override
                    public Boolean call(SuccessResponseBO responseBO) {
                        // Only the exact SUCCESS code maps to true. Any other code arrives as a
                        // success LiveResult carrying false, not as a failure. A null response
                        // throws here and reaches onError.
                        return responseBO.result == SuccessResponseBO.SUCCESS;
                    }
                })
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<Boolean> result = LiveResult.Companion.failure(e);
                        updateResult.setValue(result);
                    }

                    @Override
                    public void onNext(Boolean success) {
                        LiveResult<Boolean> result = LiveResult.Companion.success(success);
                        updateResult.setValue(result);
                    }
                });
    }

    /**
     * stepAmount and stepMore are forwarded unchanged, and the response is judged by the same
     * SUCCESS comparison as in updateEraseType.
     */
    public void addDiscount(int stepAmount, int stepMore) {
        settingShopTask.addEntireDiscount(stepAmount, stepMore)
                .map(new Func1<SuccessResponseBO, Boolean>() {
                    @Override
                    public Boolean call(SuccessResponseBO responseBO) {
                        return responseBO.result == SuccessResponseBO.SUCCESS;
                    }
                })
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<Boolean> result = LiveResult.Companion.failure(e);
                        addDiscountResult.setValue(result);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        LiveResult<Boolean> liveResult = LiveResult.Companion.success(result);
                        addDiscountResult.setValue(liveResult);
                    }
                });
    }

    /**
     * Result goes to openResult, shared with nothing else in this class.
     */
    public void switchEntireDiscount(boolean open) {
        // open is forwarded unchanged, so one method both enables and disables; true is published
        // only for the SUCCESS code.
        settingShopTask.switchEntireDiscount(open)
                .map(new Func1<SuccessResponseBO, Boolean>() {
                    @Override
                    public Boolean call(SuccessResponseBO responseBO) {
                        return responseBO.result == SuccessResponseBO.SUCCESS;
                    }
                })
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<Boolean> result = LiveResult.Companion.failure(e);
                        openResult.setValue(result);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        LiveResult<Boolean> liveResult = LiveResult.Companion.success(result);
                        openResult.setValue(liveResult);
                    }
                });
    }

    /**
     * Takes the same pair of step values as addDiscount and forwards them unchanged to
     * deleteEntireDiscount.
     */
    public void deleteDiscount(int stepAmount, int stepMore) {
        settingShopTask.deleteEntireDiscount(stepAmount, stepMore)
                .map(new Func1<SuccessResponseBO, Boolean>() {
                    @Override
                    public Boolean call(SuccessResponseBO responseBO) {
                        return responseBO.result == SuccessResponseBO.SUCCESS;
                    }
                })
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<Boolean> result = LiveResult.Companion.failure(e);
                        deleteDiscountResult.setValue(result);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        LiveResult<Boolean> liveResult = LiveResult.Companion.success(result);
                        deleteDiscountResult.setValue(liveResult);
                    }
                });
    }

}
