/*
 * Retrofit interface for two staff reads: a paged staff list driven by the pageSize and page query
 * parameters, and one staff member's sales performance selected by admin_id. Both wrap their
 * results in NetCarmenObjectResponse.
 */
package com.youzan.retail.staff.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.staff.bo.StaffListBO;
import com.youzan.retail.staff.bo.StaffSaleBO;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface StaffCashierService {

    /**
     * 员工列表
     */
    @GET("youzan.retail.shop.single.stafflist/1.0.0/query")
    Observable<NetCarmenObjectResponse<StaffListBO>> queryStaffList(@Query("pageSize") int pageSize, @Query("page") int page);

    /**
     * 员工销售接口
     */
    @GET("youzan.retail.trade.staff.salesperformance/1.0.0/get")
    Observable<NetCarmenObjectResponse<StaffSaleBO>> querySalesPerformance(@Query("admin_id") String adminId);
}
