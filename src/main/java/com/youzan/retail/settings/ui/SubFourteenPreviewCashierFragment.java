/*
 * Shows the cashier-side sub14 preview by reacting to Bundles delivered through BaseFragment's
 * observe. Each recognised key in a Bundle updates one binding variable: type, text, background
 * URL or image list. Keys that are absent leave earlier values untouched, so separate partial
 * messages build up one combined state. The view comes from the binding inflated in onCreateView,
 * not from getLayoutId, which returns 0.
 */
package com.youzan.retail.settings.ui;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.settings.databinding.SettingSubFourteenCashierPreviewBinding;

public class SubFourteenPreviewCashierFragment extends BaseFragment {
    private SettingSubFourteenCashierPreviewBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SettingSubFourteenCashierPreviewBinding.inflate(inflater);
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
                // These keys match the ones SubFourteenIdelFragment posts. A Bundle with none of
                // them changes nothing.
                if (bundle.containsKey("EXTRA_TYPE_RESULT")) {
                    binding.setType(bundle.getInt("EXTRA_TYPE_RESULT"));
                }

                if (bundle.containsKey("EXTRA_TEXT_RESULT")) {
                    binding.setText(bundle.getString("EXTRA_TEXT_RESULT"));
                }

                if (bundle.containsKey("EXTRA_IMAGE_RESULT")) {
                    binding.setImageUrl(bundle.getString("EXTRA_IMAGE_RESULT"));
                }

                if (bundle.containsKey("KEY_EXTRA_IMAGE_LIST_RESULT")) {
                    binding.setImages(bundle.getStringArrayList("KEY_EXTRA_IMAGE_LIST_RESULT"));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
