package com.youzan.mobile.zannet.subscriber;

import com.youzan.mobile.zannet.exception.NetException;

/**
 * invoke this type subscriber means sending a silent request,
 * when it comes to network error can not prompted to any place.
 */
public class NetSilentSubscriber<T> extends BaseSubscriber<T> {
    /**
     * Passing true suppresses the auth-fail and must-update broadcasts as well.
     */
    public NetSilentSubscriber(boolean silent) {
        this.silent = silent;
    }

    public NetSilentSubscriber() {
        this(false);
    }

    /**
     * Errors and values are ignored. Only BaseSubscriber's logging and broadcasts take effect.
     */
    @Override
    public void onNetError(NetException e) {

    }

    @Override
    public void onNext(T t) {

    }

}
