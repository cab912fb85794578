/*
 * Entry screen for one verification kind chosen by the inherited verifyType:
 * "ARGS_VERIFY_TYPE_SHOP", "ARGS_VERIFY_TYPE_CARD" or "ARGS_VERIFY_TYPE_VIRTUAL". onViewCreated
 * sets the matching title, shows the camera button only on devices with a camera, and starts
 * collecting codes from hardware scanner key events and from posted bundles. routeInput sends each
 * code to the viewModel load that matches the kind. The three buttons post bundles for camera
 * scanning, manual input and the history list. A verifyType outside the three cases leaves the
 * title unchanged, omits the history tab and drops codes.
 */
package com.youzan.retail.verify.ui;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.base.utils.DeviceUtil;
import com.youzan.retail.verify.R;
import com.youzan.router.annotation.Nav;
import com.youzan.scanner.barcodereader.KeyboardInputEvent;
import com.youzan.scanner.barcodereader.ScannerHandler;
import com.youzan.scanner.barcodereader.ScannerHelper;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Nav
public class VerifyEntryFragment extends AbsVerifyFragment {
    @BindView(R.id.verify_use_camera)
    View verifyUseCamera;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @OnClick(R.id.verify_use_camera)
    void cameraClicked() {
        Bundle bundle = new Bundle();
        // The verification kind travels with the camera request, alongside the action and the
        // scanner route.
        bundle.putString("ARGS_VERIFY_TYPE", verifyType);
        bundle.putString("cash_action", "ACTION_VERIFY_FROM_CAMERA");
        bundle.putString("TO_UP_DATA", "//scanner/scan");
        setBundle(bundle);
    }

    @Override
    protected int getVerifyContentLayoutId() {
        return R.layout.fragment_verify_entry;
    }

    @OnClick(R.id.verify_see_record)
    void historyClicked() {
        Bundle bundle = new Bundle();
        // verifyType must be non-null here, since a switch on a null String throws
        // NullPointerException; an unmatched type posts the history route with no tab key.
        switch (verifyType) {
            case "ARGS_VERIFY_TYPE_SHOP":
                bundle.putString("ARGS_VERIFY_TAB", "ARGS_VERIFY_TAB_SHOP");
                break;
            case "ARGS_VERIFY_TYPE_CARD":
                bundle.putString("ARGS_VERIFY_TAB", "ARGS_VERIFY_TAB_CARD");
                break;
            case "ARGS_VERIFY_TYPE_VIRTUAL":
                bundle.putString("ARGS_VERIFY_TAB", "ARGS_VERIFY_TAB_VIRTUAL");
                break;
        }
        bundle.putString("TO_MAIN_ROUTER", "verify/verify_history");
        setBundle(bundle);
    }

    @OnClick(R.id.verify_use_input)
    void inputClicked() {
        openInput();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the parent tears down the view, so no scanner event arrives on a
        // dead view. Clearing keeps the composite usable for the view created next.
        subscriptions.clear();
        getLiveData().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same non-null rule holds for this switch and the one in routeInput.
        switch (verifyType) {
            case "ARGS_VERIFY_TYPE_SHOP":
                navBar.getTitleTV().setText(R.string.verify_to_shop);
                break;
            case "ARGS_VERIFY_TYPE_CARD":
                navBar.getTitleTV().setText(R.string.verify_to_card);
                break;
            case "ARGS_VERIFY_TYPE_VIRTUAL":
                navBar.getTitleTV().setText(R.string.verify_to_virtual);
                break;
        }

        // Hidden with GONE rather than INVISIBLE, so the layout closes the gap on devices without
        // a camera.
        if (DeviceUtil.hasCamera(getContext())) {
            verifyUseCamera.setVisibility(View.VISIBLE);
        } else {
            verifyUseCamera.setVisibility(View.GONE);
        }

        // Collects scanner key input until the enter key, then routes the collected code
        Subscription subscription = ScannerHandler.keyboardInputEvents().subscribe(new Action1<KeyboardInputEvent>() {
            // A new buffer comes with each view's subscriber and keeps its contents across events
            // until an enter key.
            StringBuilder buffer = new StringBuilder();

            @Override
            public void call(KeyboardInputEvent input) {
                // Text events are appended; an enter key, or an event with null text, flushes the
                // buffer. Example: "1", "2", "3" then enter route "123" and leave the buffer
                // empty.
                if (!ScannerHelper.isEnterKeyDown(input.keyEvent) && input.text != null) {
                    buffer.append(input.text);
                } else {
                    String key = buffer.toString();
                    buffer.setLength(0);
                    routeInput(key);
                }
            }
        });

        // Added to the composite that onDestroyView clears, so this subscription lasts only as
        // long as the view.
        subscriptions.add(subscription);

        // Null bundles and empty "input_content" are ignored; other values take the same route as
        // scanned codes.
        observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle data) {
                if (data != null) {
                    String key = data.getString("input_content");
                    if (!TextUtils.isEmpty(key)) {
                        routeInput(key);
                    }
                }
            }
        });
    }

    /**
     * The code reaches exactly one viewModel load picked by verifyType, and the string is passed
     * on unchanged.
     */
    private void routeInput(String trimmed) {
        switch (verifyType) {
            case "ARGS_VERIFY_TYPE_SHOP":
                viewModel.loadVerifyDetail(trimmed);
                break;
            case "ARGS_VERIFY_TYPE_CARD":
                viewModel.loadCardInfo(trimmed);
                break;
            case "ARGS_VERIFY_TYPE_VIRTUAL":
                viewModel.loadVirtualInfo(trimmed);
                break;
        }
    }

    private void openInput() {
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_VERIFY_TYPE", verifyType);
        // Marks the request as going to manual input and carries the verification kind, so the
        // input screen gets both.
        bundle.putBoolean("ARGS_GOTO_INPUT", true);
        bundle.putString("TO_DETAIL_ROUTER", "verify/verify_input");
        setBundle(bundle);
    }
}
