/*
 * Wraps the StaffCashierService calls as observables of their payloads. Each call builds a fresh
 * service from NetFactory and composes NetCarmenObjectTransformer to unwrap StaffListBO or
 * StaffSaleBO.
 */
package com.youzan.retail.staff.service;

import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.staff.bo.StaffListBO;
import com.youzan.retail.staff.bo.StaffSaleBO;

import rx.Observable;

public class StaffCashierTask {

    /**
     * 查询员工列表
     */
    public Observable<StaffListBO> fetchStaffList(int pageSize, int page) {
        return NetFactory.createService(StaffCashierService.class)
                .queryStaffList(pageSize, page)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 查询员工销售明细
     */
    public Observable<StaffSaleBO> fetchStaffSales(String adminId) {
        return NetFactory.createService(StaffCashierService.class)
                .querySalesPerformance(adminId)
                .compose(new NetCarmenObjectTransformer<>());
    }
}
