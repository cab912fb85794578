/*
 * Lets other modules look up verification details: getVerifyDetail asks a new VerifyTask for the
 * detail of a code and maps each emitted result to a JSON string with Gson.
 */
package com.youzan.retail.verify;

import com.google.gson.Gson;
import com.youzan.retail.verify.service.VerifyTask;
import com.youzan.retail.verify.vo.VerifyDetailVO;
import com.youzan.router.annotation.Call;

import rx.Observable;
import rx.functions.Func1;

public class RemoteApi {

    /**
     * 核销详情以 JSON 字符串形式返回给其它模块
     */
    @Call
    public static Observable<String> getVerifyDetail(String code) {
        VerifyTask task = new VerifyTask();
        return task.getVerifyDetail(code)
                .map(new Func1<VerifyDetailVO, String>() {
                    @Override
                    public String call(VerifyDetailVO verifyTicketVO) {
                        // Makes a new Gson for each emission; a null detail would serialize to the
                        // text null.
                        return new Gson().toJson(verifyTicketVO);
                    }
                });
    }
}
