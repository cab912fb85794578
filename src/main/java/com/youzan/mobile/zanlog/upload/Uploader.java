package com.youzan.mobile.zanlog.upload;

import java.io.File;

import rx.Observable;

/**
 * Sends one log file to a store; emits true once stored.
 */
public interface Uploader {
    /**
     * account goes with the file to the store. QiNiUploader accepts it as null.
     */
    Observable<Boolean> upload(File file, String account);
}
