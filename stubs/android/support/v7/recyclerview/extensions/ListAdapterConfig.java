// Stand-in for recyclerview-v7 27.0.x's ListAdapterConfig (the served 27.0.2 AAR lacks it).
package android.support.v7.recyclerview.extensions;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ListAdapterConfig<T> {
    final Executor mainThreadExecutor;
    final Executor backgroundThreadExecutor;
    final DiffCallback<T> diffCallback;

    ListAdapterConfig(Executor mainThreadExecutor, Executor backgroundThreadExecutor, DiffCallback<T> diffCallback) {
        this.mainThreadExecutor = mainThreadExecutor;
        this.backgroundThreadExecutor = backgroundThreadExecutor;
        this.diffCallback = diffCallback;
    }

    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    public Executor getBackgroundThreadExecutor() {
        return backgroundThreadExecutor;
    }

    public DiffCallback<T> getDiffCallback() {
        return diffCallback;
    }

    public static final class Builder<T> {
        private Executor mainThreadExecutor;
        private Executor backgroundThreadExecutor;
        private DiffCallback<T> diffCallback;

        public Builder<T> setDiffCallback(DiffCallback<T> diffCallback) {
            this.diffCallback = diffCallback;
            return this;
        }

        public Builder<T> setMainThreadExecutor(Executor executor) {
            this.mainThreadExecutor = executor;
            return this;
        }

        public Builder<T> setBackgroundThreadExecutor(Executor executor) {
            this.backgroundThreadExecutor = executor;
            return this;
        }

        public ListAdapterConfig<T> build() {
            if (diffCallback == null) {
                throw new IllegalArgumentException("Must provide a diffCallback");
            }
            if (mainThreadExecutor == null) {
                final Handler handler = new Handler(Looper.getMainLooper());
                mainThreadExecutor = handler::post;
            }
            if (backgroundThreadExecutor == null) {
                // Each build without a background executor starts its own two-thread pool here,
                // whereas the library shares a single pool among all configs.
                backgroundThreadExecutor = Executors.newFixedThreadPool(2);
            }
            return new ListAdapterConfig<>(mainThreadExecutor, backgroundThreadExecutor, diffCallback);
        }
    }
}
