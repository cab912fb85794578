/*
 * Opens a dialog-styled activity that builds one fragment from a class and an argument bundle
 * carried in the intent. start and startForResult both build their intent with createIntent.
 * onCreate reads the two extras back and adds the fragment to R.id.fragment_container, on first
 * creation only.
 */
package com.youzan.retail.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.youzan.retail.common.R;

/**
 * A screen shown like a dialog around one page (a fragment class; the caller's bundle becomes
 * its arguments). The page sets the result and closes the screen itself; a page may hand its
 * place to the next one in R.id.fragment_container.
 */
public class MockDialogWrapperActivity extends BaseActivity {

    static final String EXTRA_FRAGMENT_CLASS = "mock_dialog_fragment_class";
    static final String EXTRA_FRAGMENT_ARGS = "mock_dialog_fragment_args";

    private static Intent createIntent(@NonNull Context context, @NonNull Class<? extends Fragment> page,
                                       @Nullable Bundle args) {
        Intent intent = new Intent(context, MockDialogWrapperActivity.class);
        // The class travels as a Serializable extra, and onCreate reads it back under the same
        // key.
        intent.putExtra(EXTRA_FRAGMENT_CLASS, page);
        intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        return intent;
    }

    public static void start(@NonNull Context context, @NonNull Class<? extends Fragment> page) {
        Intent intent = createIntent(context, page, null);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(@NonNull Fragment from, @NonNull Class<? extends Fragment> page,
                                      @Nullable Bundle args, int requestCode) {
        // The result is delivered to the onActivityResult of from, with requestCode.
        from.startActivityForResult(createIntent(from.getContext(), page, args), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_mock_dialog_wrapper);
        // On re-creation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Class<?> page = (Class<?>) getIntent().getSerializableExtra(EXTRA_FRAGMENT_CLASS);
        // Without a page class there is nothing to show, so the screen closes.
        if (page == null) {
            finish();
            return;
        }
        // The args extra may be null, since start sends none.
        Fragment fragment = Fragment.instantiate(this, page.getName(), getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }
}
