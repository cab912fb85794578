package com.youzan.retail.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.youzan.retail.common.R;

/**
 * An activity split in two: the main area beside the sub area. Fragments are shown in them through
 * {@link #getYzFragmentManager()} with {@code mainContainer.getId()} or {@code subContainer.getId()}.
 */
public abstract class AbsSplitActivity extends BaseActivity {

    protected FrameLayout mainContainer;
    protected FrameLayout subContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the content also binds the subclass's @BindView fields through
        // BaseActivity.onContentChanged.
        setContentView(R.layout.common_activity_split);
        // Both containers stay null until here, so subclasses use them only after super.onCreate.
        mainContainer = (FrameLayout) findViewById(R.id.split_main_container);
        subContainer = (FrameLayout) findViewById(R.id.split_sub_container);
    }
}
