/*
 * Draws the seven-inch preview from the bundles it observes, applying the content type, text and
 * image URL to its data binding. Each key is applied on its own, so a bundle with only
 * EXTRA_TEXT_RESULT updates the text and leaves the type and image unchanged. The keys match those
 * that SubSevenIdelFragment puts in its preview bundles.
 */
package com.youzan.retail.settings.ui;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.settings.databinding.SettingSubSevenPreviewFragmentBinding;

public class SubSevenPreviewFragment extends BaseFragment {

    private SettingSubSevenPreviewFragmentBinding binding;

    /**
     * No layout id is given here, because onCreateView inflates the view through the data binding
     * instead.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                                @Nullable ViewGroup container,
                                @Nullable Bundle savedInstanceState) {
        binding = SettingSubSevenPreviewFragmentBinding
                                        .inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Receives the bundles that SubPreviewFragment forwards from onBundleReceived.
        observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@android.support.annotation.Nullable Bundle bundle) {
                // A null bundle is ignored, so the preview keeps its last state.
                if (bundle == null) return;
                // contentType takes the TEXT_CONTENT or IMAGE_CONTENT value sent from the editor's
                // radio toggle.
                if (bundle.containsKey("EXTRA_TYPE_RESULT")) {
                    binding.setContentType(bundle.getInt("EXTRA_TYPE_RESULT"));
                }
                if (bundle.containsKey("EXTRA_TEXT_RESULT")) {
                    binding.setTextContent(bundle.getString("EXTRA_TEXT_RESULT"));
                }
                if (bundle.containsKey("EXTRA_IMAGE_RESULT")) {
                    binding.setImageUrl(bundle.getString("EXTRA_IMAGE_RESULT"));
                }
            }
        });
    }

}
