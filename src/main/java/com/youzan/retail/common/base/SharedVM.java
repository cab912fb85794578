/*
 * Keeps one bundle LiveData inside a ViewModel, so every component that fetches this view model
 * with the same owner shares a single SharedData and its observers.
 */
package com.youzan.retail.common.base;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.os.Looper;

/**
 * A bundle channel shared by a fragment and its children: the children look it up with the
 * parent as owner ({@code ViewModelProviders.of(parent).get(SharedVM.class)}) and hand bundles
 * to it; the parent observes {@link #getData()}.
 */
public class SharedVM extends ViewModel {

    private final SharedData<Bundle> data = new SharedData<>();

    public SharedData<Bundle> getData() {
        return data;
    }

    /**
     * Something with a lifecycle that takes data handed to it from elsewhere (a scanner, a
     * method route), on the main thread.
     */
    public interface ISharedData<T> extends LifecycleOwner {
        void postValue(T value);
    }

    public static class SharedData<T> extends MutableLiveData<T> {

        /**
         * Sets the value at once on the main thread, and posts it from any other thread.
         */
        public void setOrPostValue(T value) {
            // Comparing loopers tells whether the caller is on the main thread. There setValue
            // notifies observers before returning. From other threads postValue delivers later,
            // and several quick posts keep only the latest value.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                postValue(value);
            }
        }
    }
}
