package com.youzan.scanner.barcodereader;

import android.util.Log;

import rx.Observer;

/**
 * Observer for the reader event streams: only onNext needs writing; an error is logged.
 */
public abstract class SimpleObserver<T> implements Observer<T> {

    /**
     * Nothing happens on completion.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The error is only logged, and the stream ends after it.
        Log.e("BarcodeReader", "reader event stream failed", e);
    }
}
