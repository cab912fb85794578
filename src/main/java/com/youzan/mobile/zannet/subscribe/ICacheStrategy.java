package com.youzan.mobile.zannet.subscribe;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Where the cache-aware call adapter keeps response bodies, by request.
 */
public interface ICacheStrategy {
    /** The cached body for the request, or null. */
    ResponseBody get(Request request);

    /**
     * Stores the body so a later get with an equal request returns it.
     */
    void put(Request request, Buffer body);
}
