package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.CacheNetOnSubscribeFactory;
import com.youzan.mobile.zannet.subscribe.ICacheStrategy;
import com.youzan.mobile.zannet.subscribe.MemoryCacheStrategy;
import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory;

import dagger.Provides;

/**
 * The call adapter factory and what its cache-aware adapter uses: where cached bodies live and
 * how cache and network are combined.
 */
@dagger.Module
public class NetCallAdapterModule {
    /**
     * Static, so every module instance hands out the same in-memory cache and all adapters see
     * each other's entries.
     */
    private static final ICacheStrategy CACHE = new MemoryCacheStrategy();

    @Provides
    NetCallAdapterFactory provideNetCallAdapterFactory() {
        return new NetCallAdapterFactory();
    }

    @Provides
    ICacheStrategy provideCacheStrategy() {
        return CACHE;
    }

    @Provides
    CacheNetOnSubscribeFactory provideCacheNetOnSubscribeFactory() {
        // A new one per request; it holds no state.
        return new CacheNetOnSubscribeFactory();
    }
}
