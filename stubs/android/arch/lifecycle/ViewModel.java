package android.arch.lifecycle;

/**
 * Stand-in for the lifecycle library's ViewModel (viewmodel 1.1.0, not served): a screen's data
 * holder kept by ViewModelProviders for the life of its activity or fragment; onCleared runs when
 * that owner is destroyed for good.
 */
public abstract class ViewModel {
    protected void onCleared() {
    }
}
