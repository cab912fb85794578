/*
 * Fetches pages of messages and marks messages as read, unwrapping each response envelope to its
 * payload.
 */
package com.youzan.retail.settings.service;

import com.youzan.retail.common.base.utils.JsonUtil;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.settings.bo.MessageListBO;
import com.youzan.retail.settings.bo.MessageMarkBO;

import java.util.Arrays;

import rx.Observable;

public class SettingMessageTask {

    /**
     * 获取消息列表
     *
     * @param pageSize 每页数量
     * @param pageNo   页码
     * @return rx.Observable<MessageListBO>
     */
    public Observable<MessageListBO> getMessages(int pageSize, int pageNo) {
        return NetFactory.createService(SettingMessageService.class)
                .queryMessages(pageSize, pageNo)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 将消息标记为已读
     *
     * @param ids 消息ID列表
     * @return rx.Observable<MessageMarkBO>
     */
    public Observable<MessageMarkBO> markMessagesRead(String... ids) {
        // All ids are packed into one string by JsonUtil.toJsonArray, because the endpoint takes
        // them in a single query parameter. Passing a null array fails in Arrays.asList before any
        // request is made.
        String idStr = JsonUtil.toJsonArray(Arrays.asList(ids));

        return NetFactory.createService(SettingMessageService.class)
                .markMessagesRead(idStr)
                .compose(new NetCarmenObjectTransformer<>());
    }
}
