/*
 * Declares the Retrofit endpoints the verify module calls to list, look up and redeem self-fetch
 * codes, virtual codes and virtual tickets. Each method maps to one GET path made of an API name,
 * a version and an action. Each argument is sent as a query parameter under the name in its @Query
 * annotation. Every call returns an RxJava Observable of a wrapped response: a list wrapper for
 * the three paged lists and an object wrapper for single records and redeem results. The redeeming
 * calls verifyTicketCodes, applyVirtualCode and applySelfFetchCode are GET requests as well.
 */
package com.youzan.retail.verify.service;

import com.youzan.mobile.zannet.response.NetCarmenListResponse;
import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.verify.vo.BooleanResponseVO;
import com.youzan.retail.verify.vo.VerifyCardDetailVO;
import com.youzan.retail.verify.vo.VerifyCardInfoVO;
import com.youzan.retail.verify.vo.VerifyCardRecordListVO;
import com.youzan.retail.verify.vo.VerifyDetailVO;
import com.youzan.retail.verify.vo.VerifyHistory;
import com.youzan.retail.verify.vo.VerifyResultVO;
import com.youzan.retail.verify.vo.VerifyVirtualDetailVO;
import com.youzan.retail.verify.vo.VerifyVirtualInfoVO;
import com.youzan.retail.verify.vo.VerifyVirtualRecordListVO;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * getVirtualDetail and getVirtualInfo share one path and take the same two parameters, so the same
 * kind of reply is parsed into VerifyVirtualDetailVO or VerifyVirtualInfoVO depending only on
 * which method is called.
 */
public interface VerifyService {

    /**
     * 获取自提码列表
     */
    @GET("youzan.retail.trade.selffetchcode.list/1.0.0/get")
    Observable<NetCarmenListResponse<List<VerifyHistory>>> getSelfFetchCodeList(
            @Query("state") int state,
            @Query("page_no") int pageNo,
            @Query("is_show_all") int isShowAll);

    /**
     * 获取票券核销记录
     */
    @GET("youzan.trade.virtualticket.record/3.0.0/get")
    Observable<NetCarmenObjectResponse<VerifyCardDetailVO>> getVerifyCardDetail(
            @Query("verify_record_id") long verifyRecordId);

    /**
     * 获取自提码核销信息
     */
    @GET("youzan.retail.trade.selffetchcode/1.0.0/get")
    Observable<NetCarmenObjectResponse<VerifyDetailVO>> getVerifyDetail(
            @Query("code") String code);

    /**
     * 获取票券核销记录列表
     */
    @GET("youzan.trade.virtualticket.record.list/3.0.0/get")
    Observable<NetCarmenListResponse<List<VerifyCardRecordListVO>>> getVerifyCardRecordList(
            @Query("order_no") String orderNo,
            @Query("page_no") int pageNo,
            @Query("is_show_all") int isShowAll,
            @Query("is_paging") int isPaging);

    /**
     * 获取虚拟码详情
     */
    @GET("youzan.trade.virtualcode/3.0.0/get")
    Observable<NetCarmenObjectResponse<VerifyVirtualDetailVO>> getVirtualDetail(
            @Query("code") String code,
            @Query("fields") String fields);

    /**
     * 批量提交票券验证码核销
     */
    @GET("youzan.trade.virtualticket.batch.verifycode/3.0.0/update")
    Observable<NetCarmenObjectResponse<VerifyResultVO>> verifyTicketCodes(
            @Query("order_no") String orderNo,
            @Query("ticket_codes") String ticketCodes,
            @Query("user_id") String userId);

    /**
     * 获取虚拟码列表
     */
    @GET("youzan.trade.virtualcode.list/3.0.0/get")
    Observable<NetCarmenListResponse<List<VerifyVirtualRecordListVO>>> getVirtualRecordList(
            @Query("state") int state,
            @Query("page_no") int pageNo,
            @Query("is_show_all") int isShowAll);

    /**
     * 提交券号验证
     */
    @GET("youzan.trade.virtualcode/3.0.0/apply")
    Observable<NetCarmenObjectResponse<VerifyResultVO>> applyVirtualCode(
            @Query("code") String code);

    /**
     * 获取票券信息
     */
    @GET("youzan.trade.virtualticket.verify/3.0.0/get")
    Observable<NetCarmenObjectResponse<VerifyCardInfoVO>> getCardInfo(
            @Query("ticket_no") String ticketNo,
            @Query("virtual_code") String virtualCode);

    /**
     * 核销自提码
     */
    @GET("youzan.retail.trade.selffetchcode/1.0.0/apply")
    Observable<NetCarmenObjectResponse<BooleanResponseVO>> applySelfFetchCode(
            @Query("code") String code);

    /**
     * 获取虚拟码信息
     */
    @GET("youzan.trade.virtualcode/3.0.0/get")
    Observable<NetCarmenObjectResponse<VerifyVirtualInfoVO>> getVirtualInfo(
            @Query("code") String code,
            @Query("fields") String fields);

}
