/*
 * Hosts one BaseFragment, named by its class in the intent, and turns the bundles that fragment
 * hands out into the activity's result. createIntent packs the caller's bundle and the class name
 * into the extras. onCreate resolves the name with findFragmentClass, shows the fragment through
 * the activity's YzFragmentManager and observes it for the keys that end the screen.
 */
package com.youzan.retail.common.base;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.youzan.retail.common.R;

/**
 * A plain screen around one page (a fragment class): the page gets the extras as its arguments.
 * A page that hands out "input_content" (a scanned or typed code) ends the screen with it as the
 * result; "close" or FINISH_SELF end the screen without one.
 */
public class WrapperActivity extends KAbsBaseActivity {

    static final String EXTRA_FRAGMENT_CLASS = "wrapper_fragment_class";

    public static Intent createIntent(@NonNull Context context, @NonNull Class<? extends BaseFragment> fragmentClass,
                                      @Nullable Bundle bundle) {
        Intent intent = new Intent(context, WrapperActivity.class);
        if (bundle != null) {
            // The caller's keys are copied flat into the extras, so the fragment receives them
            // directly as its arguments.
            intent.putExtras(bundle);
        }
        // Put after the caller's keys, so a caller entry under the same key is overwritten; the
        // fragment's arguments also carry this entry.
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        return intent;
    }

    public static void start(@NonNull Context context, @NonNull Class<? extends BaseFragment> fragmentClass) {
        start(context, fragmentClass, null);
    }

    public static void start(@NonNull Context context, @NonNull Class<? extends BaseFragment> fragmentClass,
                             @Nullable Bundle bundle) {
        Intent intent = createIntent(context, fragmentClass, bundle);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void go(@NonNull Context context, @NonNull Class<? extends BaseFragment> fragmentClass,
                          @Nullable Bundle bundle) {
        start(context, fragmentClass, bundle);
    }

    /**
     * Opens the page for a result: the caller's onActivityResult gets requestCode and, when the
     * page handed out "input_content", RESULT_OK with the page's bundle as the extras.
     */
    public static void startForResult(@NonNull Fragment fragment, @NonNull Class<? extends BaseFragment> fragmentClass,
                                      @Nullable Bundle bundle, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.getContext(), fragmentClass, bundle), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_wrapper);
        Class<? extends BaseFragment> fragmentClass = findFragmentClass();
        // A missing or unknown class name, or a class that is not a BaseFragment, comes back as
        // null and closes the screen at once.
        if (fragmentClass == null) {
            finish();
            return;
        }
        BaseFragment fragment = getYzFragmentManager().showFragment(this, R.id.wrapper_container,
                fragmentClass, getIntent().getExtras(), 3);
        // The observer is tied to this activity's lifecycle, so it stops with the activity.
        fragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                // input_content is checked before the close keys, and the whole bundle, not just
                // that key, becomes the result extras.
                if (bundle.containsKey("input_content")) {
                    setResult(RESULT_OK, new Intent().putExtras(bundle));
                    finish();
                } else if (bundle.containsKey("close") || bundle.containsKey("FINISH_SELF")) {
                    // No result is set here, so a caller waiting for one gets RESULT_CANCELED, the
                    // default.
                    finish();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private Class<? extends BaseFragment> findFragmentClass() {
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (name == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(name);
            // Class.forName throws for an unknown name, and the isAssignableFrom check turns away
            // a class outside BaseFragment; both give null, so the cast runs only after the check
            // has passed.
            return BaseFragment.class.isAssignableFrom(clazz) ? (Class<? extends BaseFragment>) clazz : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
