package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the lifecycle library's ViewModelStore (viewmodel 1.1.0, not served): the
 * ViewModels of one activity or fragment, by key; clear() ends them all.
 */
public class ViewModelStore {
    private final HashMap<String, ViewModel> mMap = new HashMap<>();

    final void put(String key, ViewModel viewModel) {
        ViewModel oldViewModel = mMap.put(key, viewModel);
        if (oldViewModel != null) {
            oldViewModel.onCleared();
        }
    }

    final ViewModel get(String key) {
        return mMap.get(key);
    }

    public final void clear() {
        for (ViewModel vm : new ArrayList<>(mMap.values())) {
            vm.onCleared();
        }
        mMap.clear();
    }
}
