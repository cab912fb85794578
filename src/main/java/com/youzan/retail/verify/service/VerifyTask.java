/*
 * Wraps each VerifyService endpoint in a method that fills in fixed query values, sends the
 * request and strips the response wrapper. Every method gets the service from
 * NetFactory.createService at call time. It composes the resulting Observable with
 * NetCarmenListTransformer for paged lists or NetCarmenObjectTransformer for single results, so
 * callers subscribe to the bare payload, either a List or a VO. The class keeps no state, so its
 * methods can be called in any order.
 */
package com.youzan.retail.verify.service;

import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenListTransformer;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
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

import rx.Observable;

public class VerifyTask {

    /**
     * Only the page number comes from the caller; state and is_show_all are both fixed at 1, so
     * page 3 is sent as state=1, page_no=3, is_show_all=1.
     */
    public Observable<List<VerifyHistory>> getSelfFetchCodeList(int pageNo){
       return NetFactory.createService(VerifyService.class)
                .getSelfFetchCodeList(1, pageNo, 1)
                .compose(new NetCarmenListTransformer<>());
    }

    public Observable<VerifyCardDetailVO> getVerifyCardDetail(long verifyRecordId){
        return NetFactory.createService(VerifyService.class)
                .getVerifyCardDetail(verifyRecordId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<VerifyDetailVO> getVerifyDetail(String code){
        return NetFactory.createService(VerifyService.class)
                .getVerifyDetail(code)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * is_show_all and is_paging are both fixed at 1, which leaves the order number and the page as
     * the only inputs that vary.
     */
    public Observable<List<VerifyCardRecordListVO>> getVerifyCardRecordList(String orderNo, int pageNo){
        return NetFactory.createService(VerifyService.class)
                .getVerifyCardRecordList(orderNo, pageNo, 1, 1)
                .compose(new NetCarmenListTransformer<>());
    }

    public Observable<VerifyCardInfoVO> getCardInfo(String ticketNo, String virtualCode){
        return NetFactory.createService(VerifyService.class)
                .getCardInfo(ticketNo, virtualCode)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * ticketCodes is passed through as a single string, so any joining of several codes is up to
     * the caller.
     */
    public Observable<VerifyResultVO> verifyTicketCodes(String orderNo, String ticketCodes, String userId){
        return NetFactory.createService(VerifyService.class)
                .verifyTicketCodes(orderNo, ticketCodes, userId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Sends state fixed at 2, unlike the self-fetch list, which fixes state at 1; is_show_all is
     * again 1.
     */
    public Observable<List<VerifyVirtualRecordListVO>> getVirtualRecordList(int pageNo){
        return NetFactory.createService(VerifyService.class)
                .getVirtualRecordList(2, pageNo, 1)
                .compose(new NetCarmenListTransformer<>());
    }

    /**
     * Requests the same field list as getVirtualInfo, so both calls send an identical query and
     * differ only in the VO the reply is parsed into.
     */
    public Observable<VerifyVirtualDetailVO> getVirtualDetail(String code){
        return NetFactory.createService(VerifyService.class)
                .getVirtualDetail(code, "created,payment,buyer_message,orders")
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<VerifyVirtualInfoVO> getVirtualInfo(String code){
        return NetFactory.createService(VerifyService.class)
                .getVirtualInfo(code, "created,payment,buyer_message,orders")
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Redeems one virtual code, and the result arrives as the same VerifyResultVO type that
     * verifyTicketCodes yields.
     */
    public Observable<VerifyResultVO> applyVirtualCode(String code){
        return NetFactory.createService(VerifyService.class)
               .applyVirtualCode(code)
               .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Unlike the other redeem calls, this one yields a BooleanResponseVO rather than a
     * VerifyResultVO.
     */
    public Observable<BooleanResponseVO> applySelfFetchCode(String code){
        return NetFactory.createService(VerifyService.class)
               .applySelfFetchCode(code)
               .compose(new NetCarmenObjectTransformer<>());
    }
}
