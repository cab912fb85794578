/*
 * Serialises a list of any element type to a JSON array string, using a new Gson instance per
 * call.
 */
package com.youzan.mobile.share.util;

import com.google.gson.Gson;

import java.util.List;

public class JsonUtil {


    public static <T>String toJson(List<T> models) {
        return new Gson().toJson(models);
    }
}
