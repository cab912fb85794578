package com.youzan.retail.prepay.vm;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.MemberDetailBO;
import com.youzan.retail.prepay.bo.PrepayBalanceBO;
import com.youzan.router.Navigator;

import rx.Observable;
import rx.functions.Func1;

class MemberVM$9 implements Func1 {
    Long val$retailId;
    MemberVM this$0;

    /**
     * The balance is posted first, then a member detail request is chained using the retail id
     * turned into a string.
     */
    public Observable<MemberDetailBO> onPrepayBalanceLoaded(PrepayBalanceBO prepayBalanceBO) {
        if (prepayBalanceBO != null) {
            this$0.prepayBalanceLiveData.a(LiveResult.success(prepayBalanceBO));
        }
        // If val$retailId is null, String.valueOf sends the text "null" to the router.
        return ((Observable<String>) Navigator.invokeMethod("request_member_detail", String.valueOf(val$retailId)))
                .d(new Func1<String, MemberDetailBO>() {
                    @Override
                    public MemberDetailBO call(String s) {
                        // An empty body maps to null; the detail handler then skips posting it.
                        return !TextUtils.isEmpty(s) ?
                                new Gson().fromJson(s, MemberDetailBO.class)
                                : null;
                    }
                });
    }

    @Override
    public Object call(Object x0) {
        return onPrepayBalanceLoaded((PrepayBalanceBO) x0);
    }
}
