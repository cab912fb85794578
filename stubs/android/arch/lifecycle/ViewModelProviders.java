package android.arch.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the lifecycle library's ViewModelProviders (extensions 1.1.0, whose viewmodel
 * classes are not served): one ViewModelStore per activity or fragment (support library 27.0.2
 * keeps none itself), cleared when its owner is destroyed; so of(owner).get(Class) gives one
 * instance per owner and class.
 */
public class ViewModelProviders {
    private static final Map<LifecycleOwner, ViewModelStore> STORES = new WeakHashMap<>();

    public static ViewModelProvider of(Fragment fragment) {
        return of(fragment, null);
    }

    public static ViewModelProvider of(FragmentActivity activity) {
        return of(activity, null);
    }

    public static ViewModelProvider of(Fragment fragment, ViewModelProvider.Factory factory) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new IllegalStateException("Can't create ViewModelProvider for detached fragment");
        }
        if (factory == null) {
            factory = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication());
        }
        return new ViewModelProvider(storeOf(fragment), factory);
    }

    public static ViewModelProvider of(FragmentActivity activity, ViewModelProvider.Factory factory) {
        Application application = activity.getApplication();
        if (application == null) {
            throw new IllegalStateException("Your activity/fragment is not yet attached to Application.");
        }
        if (factory == null) {
            factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        }
        return new ViewModelProvider(storeOf(activity), factory);
    }

    private static synchronized ViewModelStore storeOf(final LifecycleOwner owner) {
        ViewModelStore store = STORES.get(owner);
        if (store == null) {
            final ViewModelStore created = new ViewModelStore();
            STORES.put(owner, created);
            owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    // The store is cleared on every ON_DESTROY, including when an activity is
                    // recreated by a configuration change, so its ViewModels are lost. The library
                    // keeps them across such changes in a retained holder fragment.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        synchronized (ViewModelProviders.class) {
                            STORES.remove(owner);
                        }
                        created.clear();
                    }
                }
            });
            store = created;
        }
        return store;
    }

    /** The library's deprecated alias of ViewModelProvider.AndroidViewModelFactory (used by zanim). */
    public static class DefaultFactory extends ViewModelProvider.AndroidViewModelFactory {
        public DefaultFactory(Application application) {
            super(application);
        }
    }
}
