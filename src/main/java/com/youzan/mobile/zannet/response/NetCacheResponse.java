package com.youzan.mobile.zannet.response;

/**
 * One result of a cached call: the body read from the cache or from the network.
 */
public class NetCacheResponse<T> {
    public final boolean fromCache;
    public final T data;
    public final T cache;

    public NetCacheResponse(boolean fromCache, T data) {
        this.fromCache = fromCache;
        this.data = data;
        // cache always equals data; fromCache says which source filled both.
        this.cache = data;
    }
}
