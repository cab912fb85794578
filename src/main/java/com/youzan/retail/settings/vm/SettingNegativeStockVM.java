/*
 * Reads the shop trade configuration and switches the negative-stock option, each through a fresh
 * SettingShopTask. Results go to tradeConfigResult and updateResult respectively. Both use
 * setValue, so the task observables must emit on the main thread.
 */
package com.youzan.retail.settings.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.settings.service.SettingShopTask;
import com.youzan.retail.settings.vo.TradeConfigVOWrapper;

import rx.Subscriber;

public class SettingNegativeStockVM extends ViewModel{
    public final MutableLiveData<LiveResult<TradeConfigVOWrapper.TradeConfigVO>> tradeConfigResult = new MutableLiveData<>();
    /**
     * Typed as Object because the update emission is passed through unread; observers can only
     * tell success from failure.
     */
    public final MutableLiveData<LiveResult<Object>> updateResult = new MutableLiveData<>();

    /**
     * A new task is created per call. onCompleted is empty, so a completion without any emission
     * leaves tradeConfigResult unchanged.
     */
    public void loadTradeConfig() {
        SettingShopTask shopTask = new SettingShopTask();
        shopTask.queryTradeConfig()
                .subscribe(new Subscriber<TradeConfigVOWrapper.TradeConfigVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<TradeConfigVOWrapper.TradeConfigVO> result = LiveResult.Companion.failure(e);
                        tradeConfigResult.setValue(result);

                    }

                    @Override
                    public void onNext(TradeConfigVOWrapper.TradeConfigVO tradeConfigVO) {
                        tradeConfigResult.setValue(LiveResult.Companion.success(tradeConfigVO));
                    }
                });
    }

    /**
     * negative is forwarded unchanged, and whatever object the task emits becomes the success
     * payload.
     */
    public void updateNegativeStock(boolean negative) {
        SettingShopTask shopTask = new SettingShopTask();
        shopTask.setNegativeStock(negative)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<Object> result = LiveResult.Companion.failure(e);
                        updateResult.setValue(result);

                    }

                    @Override
                    public void onNext(Object obj) {
                        updateResult.setValue(LiveResult.Companion.success(obj));
                    }
                });
    }
}
