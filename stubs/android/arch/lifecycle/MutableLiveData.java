package android.arch.lifecycle;

/**
 * Stand-in for the lifecycle library's MutableLiveData (livedata-core 1.1.0, not served): a
 * LiveData whose value anyone may set.
 */
public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
