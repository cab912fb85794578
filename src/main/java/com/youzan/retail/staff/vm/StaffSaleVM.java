/*
 * Fetches one staff member's sales summary by admin id and publishes it in saleResult as a success
 * or failure LiveResult.
 */
package com.youzan.retail.staff.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.staff.bo.StaffSaleBO;
import com.youzan.retail.staff.service.StaffCashierTask;

import rx.Subscriber;

public class StaffSaleVM extends ViewModel {

    public MutableLiveData<LiveResult<StaffSaleBO>> saleResult = new MutableLiveData<>();

    public void querySale(String adminId){
        // Each query builds a fresh task and shares nothing with other calls, so overlapping
        // queries each post their own result and the last one delivered stays in saleResult.
        StaffCashierTask task = new StaffCashierTask();
        task.fetchStaffSales(adminId)
                .subscribe(new Subscriber<StaffSaleBO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<StaffSaleBO> result = LiveResult.failure(e);
                        saleResult.setValue(result);
                    }

                    @Override
                    public void onNext(StaffSaleBO staffSaleBO) {
                        saleResult.setValue(LiveResult.success(staffSaleBO));
                    }
                });
    }
}
