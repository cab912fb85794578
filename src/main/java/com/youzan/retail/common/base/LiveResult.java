package com.youzan.retail.common.base;

/**
 * The outcome of a request as a view model publishes it: the value, or the error that came
 * instead. {@code LiveResult.success(v)}, {@code LiveResult.failure(e)} (also reached as
 * {@code LiveResult.Companion.success(v)} by callers written against the Kotlin form).
 */
public class LiveResult<T> {
    /**
     * A static instance so Java reaches the Kotlin-style LiveResult.Companion.success(v); it only
     * forwards to the static methods.
     */
    public static final Companion Companion = new Companion();

    private final Throwable error;
    private final T value;

    /**
     * success leaves error null and failure leaves value null; success(null) has a null value too,
     * so tell them apart by getError() != null.
     */
    public LiveResult(Throwable error, T value) {
        this.error = error;
        this.value = value;
    }

    public Throwable getError() {
        return error;
    }

    public T getValue() {
        return value;
    }

    public static <T> LiveResult<T> success(T value) {
        return new LiveResult<>(null, value);
    }

    public static <T> LiveResult<T> failure(Throwable error) {
        return new LiveResult<>(error, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public <T> LiveResult<T> success(T value) {
            return LiveResult.success(value);
        }

        public <T> LiveResult<T> failure(Throwable error) {
            return LiveResult.failure(error);
        }
    }
}
