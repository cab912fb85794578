package com.youzan.retail.goods.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.youzan.retail.common.base.BaseActivity;

/**
 * A see-through screen that shows one fragment page over the caller: the fragment class and its
 * arguments come with the intent; the page sets this screen's result and closes it.
 */
public class GoodsTransparentActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT_CLASS = "EXTRA_FRAGMENT_CLASS_NAME";
    public static final String EXTRA_FRAGMENT_ARGS = "EXTRA_FRAGMENT_ARGS";

    public static void startForResult(Fragment from, Class<? extends Fragment> page, @Nullable Bundle args, int requestCode) {
        Intent intent = new Intent(from.getContext(), GoodsTransparentActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, page);
        intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Class<?> page = (Class<?>) getIntent().getSerializableExtra(EXTRA_FRAGMENT_CLASS);
        if (page == null) {
            finish();
            return;
        }
        Fragment fragment = Fragment.instantiate(this, page.getName(), getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
