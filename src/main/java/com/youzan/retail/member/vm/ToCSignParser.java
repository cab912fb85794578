/*
 * Parses a JSON string into a ToCSignBO, creating a new Gson instance on every call.
 */
package com.youzan.retail.member.vm;

import com.google.gson.Gson;
import com.youzan.retail.member.bo.ToCSignBO;

import rx.functions.Func1;

class ToCSignParser implements Func1<String, ToCSignBO> {
    @Override
    public ToCSignBO call(String s) {
        return new Gson().fromJson(s, ToCSignBO.class);
    }
}
