package com.youzan.retail.prepay.vm;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.retail.prepay.bo.PrepayBalanceBO;

import rx.functions.Func1;

class MemberVM$11 implements Func1 {

    public PrepayBalanceBO parsePrepayBalance(String s) {
        // An empty or null body becomes null instead of being handed to Gson.
        return !TextUtils.isEmpty(s) ?
                new Gson().fromJson(s, PrepayBalanceBO.class) : null;
    }

    @Override
    public Object call(Object x0) {
        return parsePrepayBalance((String) x0);
    }
}
