/*
 * Member search screen where staff type digits on an on-screen keyboard or scan a code, look the
 * member up through SearchMemberVM and post the outcome as a Bundle via setBundle. onViewCreated
 * resets the keyboard and then wires three paths. Keyboard input is mirrored into the search
 * header, and confirm calls searchMember, which validates the text before loadUserInfo. Scan
 * results arriving as bundles are loaded directly. The userInfo observer turns each result into a
 * member or not-member action bundle. Scanner registration under SALE_MEMBER_SEARCH follows
 * visibility in onResume, onHiddenChanged and onDestroyView.
 */
package com.youzan.retail.member;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.KeyboardInputListener;
import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.common.widget.scanner.SimpleScannerSearchView;
import com.youzan.retail.member.bo.UserInfoBO;
import com.youzan.retail.member.vm.SearchMemberVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

@Nav
public class FastSearchFragment extends BaseFragment {
    private static final String TAG = FastSearchFragment.class.getSimpleName();
    /**
     * Created in initListeners, so it is null until onViewCreated has run; searchMember and the
     * scan observer rely on that order.
     */
    private SearchMemberVM viewModel;

    @BindView(R.id.search_header)
    SimpleScannerSearchView mSearchHeaderItemView;
    @BindView(R.id.search_keyboard)
    NumberKeyboardView mrKeyboardView;

    /**
     * Called on view creation and after each posted bundle, so a new search starts from an empty
     * keyboard with the dot key disabled.
     */
    private void resetKeyboard() {
        //重置键盘
        mrKeyboardView.clear();
        mrKeyboardView.clear();
        mrKeyboardView.getDotView().setEnabled(false);
        mrKeyboardView.setValue("");
    }

    private void initListeners() {
        viewModel = ViewModelProviders.of(this).get(SearchMemberVM.class);
        viewModel.getUserInfo().observe(this, new Observer<LiveResult<UserInfoBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<UserInfoBO> pass) {
                hideProgress();
                Bundle bundle = new Bundle();
                // A result counts as found only with a value and no error; an error or missing
                // value falls through to the not-member branch.
                if (pass.getValue() != null && pass.getError() == null) {
                    bundle.putString("EXTRA_MEMBER_MOBILE", pass.getValue().mobile);
                    // isMember equal to 1 marks an existing member, and its mobile and buyId are
                    // forwarded. Any other value reports not-member and replaces the mobile with
                    // the text typed in the header.
                    if (pass.getValue().isMember == 1) {
                        bundle.putString("EXTRA_MEMBER_ACTION", "ACTION_MEMBER_IS_MEMBER");
                        bundle.putString("EXTRA_MEMBER_ID", String.valueOf(pass.getValue().buyId));
                    } else {
                        bundle.putString("EXTRA_MEMBER_ACTION", "ACTION_MEMBER_NOT_MEMBER");
                        bundle.putString("EXTRA_MEMBER_MOBILE", mSearchHeaderItemView.getText());
                    }
                    setBundle(bundle);
                } else {
                    bundle.putString("EXTRA_MEMBER_ACTION", "ACTION_MEMBER_NOT_MEMBER");
                    bundle.putString("EXTRA_MEMBER_MOBILE", mSearchHeaderItemView.getText());
                    // Only the failed-lookup path adds the whitelist flag read from
                    // RetailSettings.
                    bundle.putBoolean("EXTRA_SHOP_IN_SCRM_WHITELIST", RetailSettings.getBoolean("shop.single.scrm.whitelist"));
                    setBundle(bundle);
                }
            }
        });
        mrKeyboardView.setInputListener(new KeyboardInputListener() {
            @Override
            public void onConfirm(String current) {
                // Confirm searches the header text, not the keyboard's own value.
                searchMember(mSearchHeaderItemView.getText());
            }

            @Override
            public boolean onValidate(String current, String next) {
                mSearchHeaderItemView.setText(next);
                return true;
            }
        });

        // A non-empty EXTRA_SCAN_RESULT is shown in the header and looked up directly, skipping
        // the format checks in searchMember.
        observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle data) {
                if (data != null) {
                    if (data.containsKey("EXTRA_SCAN_RESULT")) {
                        String scanInfo = data.getString("EXTRA_SCAN_RESULT", "");
                        if (!TextUtils.isEmpty(scanInfo)) {
                            mSearchHeaderItemView.setText(scanInfo);
                            viewModel.loadUserInfo(scanInfo);
                        }
                    }
                }
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_search_member;
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        //重置键盘
        resetKeyboard();
    }

    /**
     * Requests the scanner route with selection enabled by posting a bundle; a result that comes
     * back as an EXTRA_SCAN_RESULT bundle is handled by the observer in initListeners.
     */
    @OnClick(R.id.view_scanner_right_layout)
    void scanClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("with_selection", true);
        bundle.putString("fragment_router", "//scanner/scan");
        setBundle(bundle);
    }


    /**
     * Empty text, and text that is neither a phone number nor at least four digits, is rejected
     * with a toast. For example, "123" is refused, while "1234" is passed to loadUserInfo.
     */
    public void searchMember(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(getContext(), "输入不能为空");
        } else if (StringUtil.isPhoneNumber(text) || (StringUtil.isDigits(text) && text.length() >= 4)) {
            viewModel.loadUserInfo(text);
        } else {
            ToastUtil.show(getContext(), "请输入正确的手机号或会员卡号");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Navigator.invokeMethod("scanner_unregister", "SALE_MEMBER_SEARCH");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Keeps the user-visible hint in step with hide and show, so onResume sees the current
        // state.
        setUserVisibleHint(!hidden);

        if (!hidden) {
            // Registration also requires the parent fragment to be visible, so a shown child
            // inside a hidden parent does not take scans.
            boolean isVisibleToUser = getParentFragment() != null && getParentFragment().isVisible();
            if (isVisibleToUser) {
                Navigator.invokeMethod("scanner_register", this, "SALE_MEMBER_SEARCH");
            }
        } else {
            Navigator.invokeMethod("scanner_unregister", "SALE_MEMBER_SEARCH");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers only when both this fragment's hint and its parent's visibility are true,
        // matching the check in onHiddenChanged.
        boolean isVisibleToUser = getParentFragment() != null && getParentFragment().isVisible();
        boolean curVisible = getUserVisibleHint();

        if (curVisible && isVisibleToUser) {
            Navigator.invokeMethod("scanner_register", this, "SALE_MEMBER_SEARCH");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //重置键盘
        resetKeyboard();
        initListeners();
    }
}
