/*
 * Screen for entering a verification code, from either a scanner reader view or the on-screen
 * KeyboardView, and sending it to the matching view-model lookup. The inherited verifyType picks
 * both the input hint and which of loadVerifyDetail, loadCardInfo or loadVirtualInfo receives the
 * code. Scanner input and keyboard confirmation both show progress before dispatching. Keyboard
 * edits are mirrored into the search view on every keystroke.
 */
package com.youzan.retail.verify.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.KeyboardInputListener;
import com.youzan.retail.common.widget.KeyboardView;
import com.youzan.retail.common.widget.scanner.ScannerSearchView;
import com.youzan.retail.verify.R;
import com.youzan.router.annotation.Nav;
import com.youzan.scanner.barcodereader.OnKeyboardInputListener;

@Nav
public class VerifyInputFragment extends AbsVerifyFragment implements KeyboardInputListener {

    @BindView(R.id.keyboard)
    KeyboardView mKeyboardView;

    @BindView(R.id.scanner_search_input)
    ScannerSearchView mScannerSearchView;

    @Override
    protected int getVerifyContentLayoutId() {
        return R.layout.fragment_verify_input;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.verify_input_title);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A String switch throws NullPointerException on null, so verifyType must be set by the
        // superclass before this runs. An unmatched value leaves the layout's default hint.
        switch (verifyType) {
            case "ARGS_VERIFY_TYPE_SHOP":
                mScannerSearchView.setHint(getString(R.string.verify_shop_input_hint));
                break;

            case "ARGS_VERIFY_TYPE_CARD":
                mScannerSearchView.setHint(getString(R.string.verify_card_input_hint));
                break;

            case "ARGS_VERIFY_TYPE_VIRTUAL":
                mScannerSearchView.setHint(getString(R.string.verify_virtual_input_hint));
                break;
        }

        // A scanned code goes straight to lookup with no empty check, unlike onConfirm. The text
        // is shown in the field first so the user can see what was read.
        mScannerSearchView.getReaderView().setKeyboardInputListener(new OnKeyboardInputListener() {
            @Override
            public void onInput(String input) {
                mScannerSearchView.setText(input);
                showProgress();
                dispatchInput(input);
            }
        });
        // TYPE_NULL keeps the system soft keyboard from opening for this field, leaving the
        // on-screen KeyboardView as the typing source.
        mScannerSearchView.getReaderView().setInputType(InputType.TYPE_NULL);

        mKeyboardView.setInputListener(this);
    }

    @Override
    public void onConfirm(String content) {
        // An empty or null entry shows a toast and sends no request, so no progress indicator is
        // left showing.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), R.string.verify_input_not_empty);
        } else {
            showProgress();
            dispatchInput(content);
        }
    }

    @Override
    public boolean onValidate(String before, String after) {
        // Every edit is accepted as-is, and the field is kept in step with the keyboard's buffer.
        mScannerSearchView.setText(after);
        return true;
    }

    private void dispatchInput(String input) {
        // A type outside the three known values sends no request, although callers have already
        // called showProgress.
        switch (verifyType) {
            case "ARGS_VERIFY_TYPE_SHOP":
                viewModel.loadVerifyDetail(input);
                break;

            case "ARGS_VERIFY_TYPE_CARD":
                viewModel.loadCardInfo(input);
                break;

            case "ARGS_VERIFY_TYPE_VIRTUAL":
                viewModel.loadVirtualInfo(input);
                break;
        }
    }

}
