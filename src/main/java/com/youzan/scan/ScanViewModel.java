/*
 * Decodes camera frames one at a time through the shared MultiDecoder and exposes each decoded
 * string as LiveData. A frame passed to decode while an earlier one is still in flight is dropped.
 * The subscriber clears the in-flight marker when the stream completes or errors, and onCleared
 * cancels any decode still running.
 */
package com.youzan.scan;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.util.Log;

import rx.Subscriber;
import rx.Subscription;

public class ScanViewModel extends ViewModel {

    private final MultiDecoder decoder = MultiDecoder.getInstance();
    private final MutableLiveData<String> result = new MutableLiveData<>();

    /**
     * Non-null while a decode is in flight, so it doubles as the busy flag that decode checks.
     */
    private Subscription subscription;

    public LiveData<String> getResult() {
        return result;
    }

    public void decode(MultiDecoder.Data data) {
        if (subscription == null) {
            Subscriber<String> subscriber = new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            subscription = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("scanner", "failed to detect", e);
                            subscription = null;
                        }

                        @Override
                        public void onNext(String text) {
                            // postValue may be called from any thread, so the result is delivered
                            // whichever thread the decoder emits on.
                            result.postValue(text);
                        }
                    };
            // Stored before subscribing, so a decode that ends before subscribe returns still
            // clears it.
            subscription = subscriber;
            decoder.decode(data.getData(), data.getSize(), data.getResolution(), data.getFormat(),
                    data.getRect(), data.getOrientation())
                    .subscribe(subscriber);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels a decode still running, so no value is posted after the ViewModel is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
