/*
 * Dagger component that injects dependencies into a NetCallAdapterFactory.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory;

import dagger.Component;

@Component()
public interface NetCallAdapterComponent {
    void inject(NetCallAdapterFactory netCallAdapterFactory);
}
