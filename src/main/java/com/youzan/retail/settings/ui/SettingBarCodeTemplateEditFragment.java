/*
 * Provides a dialog for editing one barcode print template: its label size and which QR code (and
 * its name) is printed on it. The template and QR list arrive through fragment arguments. The size
 * and QR pickers change the template object in place and rebind it, so the layout shows each
 * change at once. Saving passes the template to BarCodeVM. The updateResult observer then stores
 * the template as the selected one, posts a reload bundle to whoever observes this dialog, and
 * dismisses it.
 */
package com.youzan.retail.settings.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseDialogFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.KeyboardUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.databinding.SettingBarCodeTemplateEditFragmentBinding;
import com.youzan.retail.settings.vm.BarCodeVM;
import com.youzan.retail.settings.vo.BarCodeQRCodeVO;
import com.youzan.retail.settings.vo.BarCodeTemplateVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Its public methods are not called in this class; onViewCreated hands the fragment to the
 * data-binding layout as its fragment variable.
 */
public class SettingBarCodeTemplateEditFragment extends BaseDialogFragment {

    private SettingBarCodeTemplateEditFragmentBinding binding;
    /**
     * Edited in place by both pickers, and the same instance is later serialised as the selected
     * template.
     */
    private BarCodeTemplateVO template;
    private BarCodeVM viewModel;
    /**
     * May be null if the arguments held no list, and showQrDialog may append to it.
     */
    private List<BarCodeQRCodeVO> qrCodes;

    /**
     * qrCodes is cast to ArrayList for the bundle, so callers must pass an ArrayList or null.
     */
    public static SettingBarCodeTemplateEditFragment newInstance(BarCodeTemplateVO template
            , List<BarCodeQRCodeVO> qrCodes) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BAR_CODE_TEMPLATE", template);
        bundle.putParcelableArrayList("BAR_CODE_QR_LIST", (ArrayList<? extends Parcelable>) qrCodes);
        SettingBarCodeTemplateEditFragment fragment = new SettingBarCodeTemplateEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows an information dialog with a single acknowledge button; it does nothing when detached.
     */
    private void showWechatTip()  {
        if (getContext() == null) {
            return;
        }
        DialogUtil.createAlertDialog(getContext(), getString(R.string.setting_bar_code_template_edit_wechat_msg),
                getString(R.string.know), null, true);
    }

    @Override
    protected int getDialogSize() {
        return 1;
    }

    /**
     * Walks the whole view tree recursively. Every view except an EditText gets a touch listener
     * that hides the keyboard. Returning false lets the touch still reach the view's normal
     * handling.
     */
    public void setupKeyboardDismiss(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    KeyboardUtil.hideKeyboardForView(v);
                    return false;
                }
            });
        }

        // Children are visited even when the parent itself is not an EditText-free leaf, so nested
        // layouts at any depth are covered.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupKeyboardDismiss(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void showSizeDialog() {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.setting_bar_code_template_edit_size)
                .setItems(R.array.setting_template, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Maps picker row to size id: row 0 sets sizeId 1 and row 1 sets sizeId 2.
                        // Any other row leaves sizeId unchanged but still rebinds.
                        if (i == 0) {
                            template.sizeId = 1;
                        } else if (i == 1) {
                            template.sizeId = 2;

                        }
                        binding.setBarCodeTemplateVO(template);
                    }
                });
        builder.create().show();
    }

    public void showQrDialog() {
        if (getActivity() == null || qrCodes == null || qrCodes.size() <= 0) {
            return;
        }

        // With exactly one entry, a placeholder titled for the public account is appended with a
        // null link. That brings the list to two entries. Once it holds two, later calls add
        // nothing more.
        if (qrCodes.size() == 1) {
            BarCodeQRCodeVO barCodeQRCodeVO = new BarCodeQRCodeVO();
            // 添加公众号
            barCodeQRCodeVO.title = BaseApp.get().getString(R.string.setting_bar_code_template_edit_wechat_public);
            qrCodes.add(barCodeQRCodeVO);
        }

        String[] items = new String[qrCodes.size()];
        for (int i = 0; i < qrCodes.size(); i++) {
            items[i] = qrCodes.get(i).title;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.setting_bar_code_template_edit_qr)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Row 1 with no link, such as the appended placeholder, shows the tip
                        // instead of selecting. Any other row copies its link and title into the
                        // template.
                        if (i == 1 && qrCodes.get(i).link == null) {
                            showWechatTip();
                        }else {
                            template.quickMark = qrCodes.get(i).link;
                            template.quickMarkName = qrCodes.get(i).title;
                            binding.setBarCodeTemplateVO(template);
                        }
                    }
                });
        builder.create().show();
    }

    public void closeDialog() {
        dismiss();
    }

    public void saveTemplate() {
        // Does nothing without a template. Otherwise the progress indicator stays up until
        // updateResult emits.
        if (template != null) {
            showProgress();
            viewModel.updateTemplate(template);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a title-less dialog style; theme 0 means the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            template = getArguments().getParcelable("BAR_CODE_TEMPLATE");
            qrCodes = getArguments().getParcelableArrayList("BAR_CODE_QR_LIST");
        }
        // The ViewModel is scoped to this dialog, so its updateResult is observed only while the
        // dialog lives.
        viewModel = ViewModelProviders.of(this).get(BarCodeVM.class);
        viewModel.updateResult.observe(this, new Observer<LiveResult<Boolean>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Boolean> result) {
                // Progress is hidden for every emission, including null or a false result.
                hideProgress();
                if (result != null) {
                    // An error is shown as a toast. Only a non-null true value persists the
                    // template as JSON, posts template_reload and dismisses. A false value leaves
                    // the dialog open.
                    if (result.getError() != null) {
                        ToastUtil.show(getContext(), result.getError().getMessage());
                    } else if (result.getValue() != null && result.getValue()){
                        // 模板保存到本地
                        RetailSettings.setValue(RetailSettings.selectedBarCodeTemplate, new Gson().toJson(template));

                        Bundle bundle = new Bundle();
                        // 通知模板列表更新
                        bundle.putBoolean("template_reload", true);
                        postBundle(bundle);
                        dismiss();
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist here because onViewCreated and the result observer use it.
        binding = DataBindingUtil.inflate(inflater,
                R.layout.setting_bar_code_template_edit_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setBarCodeTemplateVO(template);
        binding.setFragment(this);
        // Runs after the binding is set up so that the whole inflated tree gets the
        // keyboard-dismiss listeners.
        setupKeyboardDismiss(binding.getRoot());
    }

}
