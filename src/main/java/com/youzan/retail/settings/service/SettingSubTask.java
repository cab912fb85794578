/*
 * Reads and saves the secondary screen content, unwrapping each response envelope to its payload.
 */
package com.youzan.retail.settings.service;

import android.support.annotation.NonNull;

import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.settings.dto.SubSettingDTO;

import rx.Observable;

public class SettingSubTask {

    /**
     * 查询副屏内容
     *
     * @return rx.Observable<SubSettingDTO>
     */
    public Observable<SubSettingDTO> getSubScreen() {
        return NetFactory.createService(SettingSubService.class)
                .querySubScreen()
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 保存副屏显示内容
     *
     * @param detail 副屏显示实体
     * @return rx.Observable<Boolean>
     */
    public Observable<Boolean> saveSubScreen(@NonNull String detail) {
        // detail is sent as one form field of a form-encoded POST; @NonNull is only a lint hint
        // and is not checked at runtime.
        return NetFactory.createService(SettingSubService.class)
                .saveSubScreen(detail)
                .compose(new NetCarmenObjectTransformer<>());
    }
}
