/*
 * Offers a choice of code type (goods barcode, member code or coupon code) for a stored input
 * string, and routes the chosen type to the result route. The input and a style flag are read from
 * the arguments in onCreate and may be replaced later by a posted bundle. The style flag picks the
 * binding's selection style when the view is inflated. Any tap on a registered button, including
 * close, removes this fragment, and also its parent when that parent is a ScannerScanFragment.
 */
package com.youzan.retail.scanner.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.scanner.R;
import com.youzan.retail.scanner.constants.NormalSelectionStyle;
import com.youzan.retail.scanner.constants.ScannerSelection;
import com.youzan.retail.scanner.constants.TransparentSelectionStyle;
import com.youzan.retail.scanner.databinding.ScannerSelectionFragmentBinding;
import com.youzan.router.annotation.Nav;

@Nav
public class ScannerSelectionFragment extends BaseFragment implements View.OnClickListener {

    private ScannerSelectionFragmentBinding binding;
    /**
     * Defaults to the normal style. An is_normal_style key missing from the arguments keeps the
     * current value.
     */
    private boolean isNormalStyle = true;
    private String inputContent;

    private void sendSelection(@NonNull ScannerSelection type) {
        type.setExtraValue(inputContent);
        Bundle data = new Bundle();
        data.putSerializable(ScannerSelection.selectionTypeKey, type);
        navigate("//scanner/result", data);
    }

    private void navigate(String route, Bundle data) {
        if (data == null) {
            data = new Bundle();
        }
        data.putString("fragment_router", route);
        setBundle(data);
    }

    private void dismiss() {
        removeSelf();
        if (getParentFragment() instanceof ScannerScanFragment) {
            ((ScannerScanFragment) getParentFragment()).removeSelf();
        }
    }

    /**
     * A null bundle changes nothing. A present bundle without input_content sets inputContent to
     * null.
     */
    private void restoreArguments(@Nullable Bundle arguments) {
        if (arguments != null) {
            isNormalStyle = arguments.getBoolean("is_normal_style", isNormalStyle);
            inputContent = arguments.getString("input_content");
        }
    }

    /**
     * A posted bundle updates only the input and the style flag. The style is applied only in
     * onCreateView, so a bundle posted later does not restyle the current view.
     */
    @Override
    public void onBundlePosted(Bundle data) {
        if (data != null) {
            inputContent = data.getString("input_content");
        }
        restoreArguments(data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scanner_type_goods_bar_code) {
            sendSelection(ScannerSelection.goodsBarcode);
        } else if (id == R.id.scanner_type_member_code) {
            sendSelection(ScannerSelection.memberCode);
        } else if (id == R.id.scanner_type_coupon_code) {
            sendSelection(ScannerSelection.couponCode);
        }
        // Runs on every click, so the close button, which matches no type, only dismisses.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        binding.setSelectionStyle(isNormalStyle ? new NormalSelectionStyle() : new TransparentSelectionStyle());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.scanner_type_goods_bar_code).setOnClickListener(this);
        view.findViewById(R.id.scanner_type_member_code).setOnClickListener(this);
        view.findViewById(R.id.scanner_type_coupon_code).setOnClickListener(this);
        view.findViewById(R.id.scanner_selection_close).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scanner_selection_fragment;
    }
}
