/*
 * Reads and writes the display settings, stored as one JSON string under
 * RetailSettings.settingSubDisplay, and reports loaded parts through LiveData. loadIdelContent and
 * loadCashierContent each parse that stored string and take the idel or the cashier detail of
 * sub14Content. They post a success or a failure to idelResult or cashierResult. saveSub14Content
 * serializes a whole SubContentVO back under the same key and only logs the outcome. Each chain is
 * added to the inherited subscriptions, and no scheduler is given, so the work runs on the calling
 * thread while postValue delivers results to the main thread.
 */
package com.youzan.retail.sub.vm;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.sub.vo.SubContentVO;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SubSettingVM extends BaseVM {

    private static final String TAG = SubSettingVM.class.getSimpleName();

    /**
     * Holds the last load result for the idel detail, and a success may carry null when nothing is
     * stored.
     */
    private MutableLiveData<LiveResult<SubContentVO.SubContentDetail>> idelResult = new MutableLiveData<>();
    private MutableLiveData<LiveResult<SubContentVO.SubContentDetail>> cashierResult = new MutableLiveData<>();

    public void loadIdelContent(){
        // The stored string is read when this method is called, before the Observable is built.
        subscriptions.add(Observable.just(RetailSettings.getString(RetailSettings.settingSubDisplay))
                .map(new Func1<String, SubContentVO.SubContentDetail>() {
                    @Override
                    public SubContentVO.SubContentDetail call(String s) {
                        // An empty stored string gives a null detail, which is posted as
                        // success(null). Malformed JSON, or JSON without sub_14, throws inside map
                        // and reaches the error action, which posts a failure.
                        return TextUtils.isEmpty(s) ? null : new Gson().fromJson(s, SubContentVO.class).sub14Content.idel;
                    }
                })
                .subscribe(new Action1<SubContentVO.SubContentDetail>() {
                    @Override
                    public void call(SubContentVO.SubContentDetail sub14Content) {
                        idelResult.postValue(LiveResult.success(sub14Content));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Built untyped so the failure result can be posted into the typed
                        // LiveData.
                        LiveResult liveResult = LiveResult.failure(throwable);
                        idelResult.postValue(liveResult);
                    }
                }));
    }

    /**
     * Replaces the whole stored JSON, both the sub_14 and the sub_7 parts, with the given object.
     * To change one part, the caller must pass content that still holds the other.
     */
    public void saveSub14Content(@NotNull SubContentVO content){
        subscriptions.add(Observable.just(content)
                .map(new Func1<SubContentVO, Boolean>() {
                    @Override
                    public Boolean call(SubContentVO sub14Content) {
                        String dataString = new Gson().toJson(sub14Content);
                        // The Boolean returned by setValue is only logged, so a failed save
                        // reaches no observer.
                        return RetailSettings.setValue(RetailSettings.settingSubDisplay, dataString);
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean value) {
                        Log.i(TAG, "saveSub14SettingContent : result = " + value);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "saveSub14SettingContent : error = " + throwable.getMessage());
                    }
                })
        );
    }

    public void loadCashierContent() {
        subscriptions.add(Observable.just(RetailSettings.getString(RetailSettings.settingSubDisplay))
                .map(new Func1<String, SubContentVO.SubContentDetail>() {
                    @Override
                    public SubContentVO.SubContentDetail call(String s) {
                        // Same parse as loadIdelContent, choosing the cashier detail. The string
                        // is parsed again on each load, so each load sees the latest saved value.
                        return TextUtils.isEmpty(s) ? null : new Gson().fromJson(s, SubContentVO.class).sub14Content.cashier;
                    }
                })
                .subscribe(new Action1<SubContentVO.SubContentDetail>() {
                    @Override
                    public void call(SubContentVO.SubContentDetail sub14Content) {
                        // Posting from whatever thread runs the chain is allowed, because
                        // postValue hands the value to the main thread.
                        cashierResult.postValue(LiveResult.success(sub14Content));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LiveResult liveResult = LiveResult.failure(throwable);
                        cashierResult.postValue(liveResult);
                    }
                }));
    }

    public MutableLiveData<LiveResult<SubContentVO.SubContentDetail>> getIdelResult() {
        return idelResult;
    }

    public MutableLiveData<LiveResult<SubContentVO.SubContentDetail>> getCashierResult() {
        return cashierResult;
    }

}
