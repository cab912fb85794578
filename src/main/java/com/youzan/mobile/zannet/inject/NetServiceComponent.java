/*
 * Dagger component that injects dependencies into a NetServiceFactory.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.NetServiceFactory;

import dagger.Component;

@Component()
public interface NetServiceComponent {
    void inject(NetServiceFactory factory);
}
