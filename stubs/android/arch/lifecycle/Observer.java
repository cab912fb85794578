package android.arch.lifecycle;

/**
 * Stand-in for the lifecycle library's Observer (livedata-core 1.1.0, not served): a callback
 * that receives a LiveData's values.
 */
public interface Observer<T> {
    void onChanged(T t);
}
