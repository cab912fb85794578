package com.youzan.retail.common.base;

import android.app.ProgressDialog;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Root of the app's fragments. A fragment names its layout through {@link #getLayoutId()}; with
 * {@link #isActionBarEnabled()} the layout sits under a plain action bar. It talks to whoever
 * shows it through bundles: {@link #setBundle}/{@link #postBundle} hand a bundle to the observers
 * registered with {@link #observe}; the host hands bundles in through {@link #onBundlePosted}
 * (a fragment shown again by {@link YzFragmentManager}) and {@link #onBundleReceived} (data for
 * an existing fragment). Child fragments are shown through {@link #getChildYzFragmentManager()}.
 */
public abstract class BaseFragment extends Fragment implements SharedVM.ISharedData<Bundle> {

    /**
     * A new observer gets the last bundle at once when it becomes active, not only later ones.
     */
    private final MutableLiveData<Bundle> bundleData = new MutableLiveData<>();
    private YzFragmentManager childYzFragmentManager;
    private ProgressDialog progressDialog;
    private Unbinder unbinder;

    /**
     * The fragment's layout; 0 means the subclass builds its view itself.
     */
    protected int getLayoutId() {
        return 0;
    }

    public boolean isActionBarEnabled() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Asked before the host goes back; true keeps this fragment.
     */
    public boolean canPop() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // Fragment's own onCreateView gives no view here, so a subclass returning 0 must build its
        // view by overriding this.
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        if (isActionBarEnabled()) {
            // Not attached: the fragment manager adds the returned root to the container, which is
            // passed only for layout params.
            View root = inflater.inflate(R.layout.common_fragment_action_bar, container, false);
            ViewGroup content = root.findViewById(R.id.action_bar_content);
            // Attached, as nothing else adds the page's layout under the bar.
            inflater.inflate(layoutId, content, true);
            return root;
        }
        return inflater.inflate(layoutId, container, false);
    }

    /**
     * Binds the fragment's {@code @BindView} fields and {@code @OnClick} methods to its view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so onDestroyView can release the bindings; they are made afresh each time the view
        // is recreated.
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Looks a view up in this fragment's view; null before the view exists.
     */
    public View findCachedView(@IdRes int id) {
        // getView is null before onCreateView returns and after onDestroyView.
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    public YzFragmentManager getChildYzFragmentManager() {
        // Made on first use over the child fragment manager, so child pages live and die with this
        // fragment.
        if (childYzFragmentManager == null) {
            childYzFragmentManager = new YzFragmentManager(getChildFragmentManager());
        }
        return childYzFragmentManager;
    }

    /**
     * The manager of the pages shown inside this fragment (the same as
     * {@link #getChildYzFragmentManager()}).
     */
    public YzFragmentManager getChildPageManager() {
        return getChildYzFragmentManager();
    }

    /**
     * Observes the bundles this fragment hands out.
     */
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<Bundle> observer) {
        bundleData.observe(owner, observer);
    }

    /**
     * The bundles this fragment hands out; its value is the last one.
     */
    public MutableLiveData<Bundle> getLiveData() {
        return bundleData;
    }

    /**
     * Hands a bundle to the observers at once (main thread).
     */
    public void setBundle(Bundle bundle) {
        // setValue must run on the main thread; LiveData throws otherwise.
        bundleData.setValue(bundle);
    }

    /**
     * Replaces the bundle this fragment hands out; the observers get it at once (main thread).
     */
    public void replaceBundle(Bundle bundle) {
        bundleData.setValue(bundle);
    }

    /**
     * Hands a bundle to the observers from any thread, on the main thread; every bundle posted
     * reaches them, in order.
     */
    public void postBundle(final Bundle bundle) {
        // One message per bundle rather than LiveData.postValue, which keeps only the last pending
        // value.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                bundleData.setValue(bundle);
            }
        });
    }

    /**
     * Data handed to this fragment from elsewhere (a scanner, a method route) goes to its
     * observers like its own bundles.
     */
    @Override
    public void postValue(Bundle bundle) {
        // Callers may be on any thread, hence postBundle.
        postBundle(bundle);
    }

    /**
     * A bundle shown to this fragment again, when the fragment manager reuses it.
     */
    public void onBundlePosted(Bundle bundle) {
    }

    /**
     * Data handed in by the host for this fragment.
     */
    public void onBundleReceived(@NonNull Bundle bundle) {
    }

    /**
     * Removes this fragment from the manager that holds it.
     */
    public void removeSelf() {
        // Null when the fragment is not added; nothing happens then.
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            // Allows state loss so a removal after onSaveInstanceState does not throw; the removal
            // can then be lost on restore.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public void showProgress() {
        if (getContext() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissProgress() {
        hideProgress();
    }

    @Override
    public void onDestroyView() {
        // Progress goes before the view so the dialog does not outlive it.
        hideProgress();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared because unbinding the same bindings twice throws.
            unbinder = null;
        }
        super.onDestroyView();
    }
}
