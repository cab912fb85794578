package com.youzan.normandy.zansub.device.sunMi;

import sunmi.ds.callback.IReceiveCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DSFiles;

/**
 * A receive listener that ignores everything; subclasses take what they need.
 */
public abstract class SunMiReceiveCallback implements IReceiveCallback {
    /**
     * Empty bodies drop every event, so subclasses override only those they use.
     */
    @Override
    public void onReceiveData(DSData data) {
    }

    @Override
    public void onReceiveFile(DSFile file) {
    }

    @Override
    public void onReceiveFiles(DSFiles files) {
    }

    @Override
    public void onReceiveCMD(DSData cmd) {
    }
}
