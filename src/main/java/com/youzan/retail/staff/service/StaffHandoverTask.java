/*
 * Runs the shift-handover network calls and receipt printing. Each call builds a
 * StaffHandoverService from NetFactory and composes NetCarmenObjectTransformer to unwrap the
 * payload. Each print method first gets a HandoverDetailBO, either from the finish endpoint or by
 * fetching a detail by id. It then passes that detail inside a HandoverPrintTransfer to the router
 * method print_receipt and returns the result of that call. checkHandoverActive reduces the
 * numeric status to a Boolean.
 */
package com.youzan.retail.staff.service;

import android.content.Context;

import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.staff.bo.HandoverDetailBO;
import com.youzan.retail.staff.dto.HandoverPrintTransfer;
import com.youzan.router.Navigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class StaffHandoverTask {

    /**
     * 交班
     */
    public Observable<HandoverDetailBO> finishWork() {
        return NetFactory.createService(StaffHandoverService.class)
                .finishWork()
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 交班并打印
     */
    public Observable<List<Integer>> printHandoverReceipt(final Context context) {
        // The flatMap runs only after finishWork emits a detail, so printing never starts if the
        // finish request fails; the error is passed downstream instead.
        return new StaffHandoverTask()
                .finishWork()
                .flatMap(new Func1<HandoverDetailBO, Observable<List<Integer>>>() {
                    @Override
                    public Observable<List<Integer>> call(HandoverDetailBO handoverDetail) {
                        // The router result is cast to Observable<List<Integer>> without a check,
                        // so a non-Observable result from print_receipt raises ClassCastException
                        // inside the Rx chain. This path passes true as the last argument, while
                        // the by-id path passes false.
                        return (Observable<List<Integer>>) Navigator.invokeMethod(
                                "print_receipt",
                                new HandoverPrintTransfer(context, handoverDetail),
                                true);
                    }
                });
    }

    /**
     * 交班并打印通过交班Id
     */
    public Observable<List<Integer>> printHandoverReceiptById(final Context context,
                                                              final String handoverId) {
        return new StaffHandoverTask()
                .fetchHandoverDetailById(handoverId)
                .flatMap(new Func1<HandoverDetailBO, Observable<List<Integer>>>() {
                    @Override
                    public Observable<List<Integer>> call(HandoverDetailBO handoverDetail) {
                        return (Observable<List<Integer>>) Navigator.invokeMethod(
                                "print_receipt",
                                new HandoverPrintTransfer(context, handoverDetail),
                                false);
                    }
                });
    }

    public Observable<HandoverDetailBO> fetchHandoverDetailById(String id) {
        Map<String, String> paramMap = new HashMap<>();
        // A null id leaves the map empty, so the detail request goes out without an id parameter.
        if (id != null) {
            paramMap.put("id", id);
        }
        return NetFactory.createService(StaffHandoverService.class)
                .getHandoverDetail(paramMap)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 员工交班开始
     */
    public Observable<Boolean> startWorkWithResult() {
        return NetFactory.createService(StaffHandoverService.class)
                .startWork()
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 获取员工正在交班状态
     */
    public Observable<Boolean> checkHandoverActive() {
        return NetFactory.createService(StaffHandoverService.class)
                .getHandoverStatus()
                .compose(new NetCarmenObjectTransformer<>())
                .map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer handoverStatus) {
                        // Only status 1 maps to true; null, 0 or any other value gives false.
                        return handoverStatus != null && handoverStatus == 1;
                    }
                });
    }
}
