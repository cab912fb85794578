/*
 * Loads the points settings through SaleTask and stores them in SaleProcessor. It then publishes
 * them on pointsLiveData, posting either success or the error.
 */
package com.youzan.retail.sale.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.sale.http.dto.PointsSettingsDTO;
import com.youzan.retail.sale.http.task.SaleTask;
import com.youzan.retail.sale.logic.SaleProcessor;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 主要用来获取会员积分信息
 *
 */
public class OtherFunVM extends BaseVM {
    private static final String TAG = OtherFunVM.class.getSimpleName();
    private MutableLiveData<LiveResult<PointsSettingsDTO>> pointsLiveData =
            new MutableLiveData<>();

    public MutableLiveData<LiveResult<PointsSettingsDTO>> getPointsResult() {
        return pointsLiveData;
    }

    public void loadPointsSettings() {
        // Each call adds another request to the inherited subscriptions. Repeated calls can post
        // more than one result.
        subscriptions.add(new SaleTask().getPointsSettings()
                .doOnNext(new Action1<PointsSettingsDTO>() {
                    @Override
                    public void call(PointsSettingsDTO pointsSettingsDTO) {
                        // doOnNext runs before the subscriber's onNext, so SaleProcessor already
                        // holds the settings when observers see success. If storing throws, the
                        // error reaches onError and no success is posted.
                        SaleProcessor.getInstance().setPointsSettings(pointsSettingsDTO);
                    }
                })
                .subscribe(new Subscriber<PointsSettingsDTO>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pointsLiveData.postValue(LiveResult.failure(e));
                    }

                    @Override
                    public void onNext(PointsSettingsDTO pointsSettingsDTO) {
                        pointsLiveData.postValue(LiveResult.success(pointsSettingsDTO));
                    }
                }));
    }
}
