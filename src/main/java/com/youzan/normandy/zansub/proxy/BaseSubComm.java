/*
 * Base for components that hold a CommProxy and are started with a Bundle.
 */
package com.youzan.normandy.zansub.proxy;

import android.os.Bundle;

public abstract class BaseSubComm {
    protected CommProxy mProxy;

    public BaseSubComm(CommProxy proxy) {
        mProxy = proxy;
    }

    public abstract void onStart(Bundle bundle);
}
