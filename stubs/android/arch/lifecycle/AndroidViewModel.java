package android.arch.lifecycle;

import android.app.Application;

/**
 * Stand-in for the lifecycle library's AndroidViewModel (viewmodel 1.1.0, not served): a
 * ViewModel that knows the application.
 */
public class AndroidViewModel extends ViewModel {
    private final Application mApplication;

    public AndroidViewModel(Application application) {
        mApplication = application;
    }

    @SuppressWarnings("unchecked")
    public <T extends Application> T getApplication() {
        return (T) mApplication;
    }
}
