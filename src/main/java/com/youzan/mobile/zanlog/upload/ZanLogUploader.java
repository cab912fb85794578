/*
 * Checks that the log file named by the builder exists, then hands it with the account to the
 * chosen Uploader; the builder only collects the three settings.
 */
package com.youzan.mobile.zanlog.upload;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

import rx.Observable;

/**
 * Uploads the log file through an uploader: ZanLogUploader.with(context).filePath(..).uploader(..)
 * .account(..).build().upload().
 */
public class ZanLogUploader {
    private final String filePath;
    private final Uploader uploader;
    private final String account;

    private ZanLogUploader(Builder builder) {
        this.filePath = builder.filePath;
        this.uploader = builder.uploader;
        this.account = builder.account;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Emits true once stored; an error when the file is missing. */
    public Observable<Boolean> upload() {
        // The check runs when upload() is called, not on subscription. A null or absent path gives
        // an error observable whose message is the path, or "null".
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.exists()) {
            return Observable.error(new FileNotFoundException(String.valueOf(filePath)));
        }
        // uploader has no default and is used without a check, so it must be set on the builder;
        // account may stay null.
        return uploader.upload(file, account);
    }

    public static class Builder {
        private final Context context;
        private String filePath;
        private Uploader uploader;
        private String account;

        Builder(Context context) {
            this.context = context;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder uploader(Uploader uploader) {
            this.uploader = uploader;
            return this;
        }

        public Builder account(String account) {
            this.account = account;
            return this;
        }

        /**
         * No setting is checked here; a missing path only shows up in upload().
         */
        public ZanLogUploader build() {
            return new ZanLogUploader(this);
        }
    }
}
