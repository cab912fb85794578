/*
 * Mirrors the idle-screen edits made in SubFourteenIdelFragment. Each Bundle delivered through
 * BaseFragment's observe may carry the type, text, background URL or image list key, and each key
 * present is copied into the matching binding variable. Missing keys keep their prior values, so
 * the separate text, type and image messages that fragment posts build up the full preview.
 */
package com.youzan.retail.settings.ui;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.settings.databinding.SettingSubFourteenIdelPreviewBinding;

public class SubFourteenPreviewIdelFragment extends BaseFragment {
    private SettingSubFourteenIdelPreviewBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SettingSubFourteenIdelPreviewBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                if (bundle.containsKey("EXTRA_TYPE_RESULT")) {
                    binding.setType(bundle.getInt("EXTRA_TYPE_RESULT"));
                }

                if (bundle.containsKey("EXTRA_TEXT_RESULT")) {
                    binding.setText(bundle.getString("EXTRA_TEXT_RESULT"));
                }

                if (bundle.containsKey("EXTRA_IMAGE_RESULT")) {
                    // The log records whether the key is present, not the URL itself.
                    Log.i("SubFourteenPreviewIdelFragment", "receive url = " + bundle.containsKey("EXTRA_IMAGE_RESULT"));
                    binding.setImageUrl(bundle.getString("EXTRA_IMAGE_RESULT"));
                }

                if (bundle.containsKey("KEY_EXTRA_IMAGE_LIST_RESULT")) {
                    binding.setImages(bundle.getStringArrayList("KEY_EXTRA_IMAGE_LIST_RESULT"));
                }
            }
        });
    }

    /**
     * Returns 0 because onCreateView inflates the binding itself.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }
}
