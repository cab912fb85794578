/*
 * Retrofit GET endpoints for the paged message list and for marking messages as read.
 */
package com.youzan.retail.settings.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.settings.bo.MessageListBO;
import com.youzan.retail.settings.bo.MessageMarkBO;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * markMessagesRead takes all ids in one query string; SettingMessageTask builds that string from
 * its varargs.
 */
public interface SettingMessageService {

    /**
     * 获取消息列表
     *
     * @param pageSize 每页数量
     * @param pageNo   页码
     * @return rx.Observable<MessageListBO>
     */
    @GET("youzan.retail.trade.message.list/1.0.0/get")
    Observable<NetCarmenObjectResponse<MessageListBO>> queryMessages(@Query("page_size") int pageSize, @Query("page_no") int pageNo);

    /**
     * 从消息列表中将消息标记为已读
     *
     * @param ids 消息ID列表 array
     * @return rx.Observable<MessageMarkBO>
     */
    @GET("youzan.retail.trade.message/1.0.0/markread")
    Observable<NetCarmenObjectResponse<MessageMarkBO>> markMessagesRead(@Query("ids") String ids);
}
