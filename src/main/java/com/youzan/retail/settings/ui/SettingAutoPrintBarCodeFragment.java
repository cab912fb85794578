/*
 * Lets the user turn automatic bar-code printing on or off, and shows the chosen template and
 * printer, both stored as JSON in RetailSettings. The BarCodeVM observers form a chain. An empty
 * template list triggers loadQrCodes. The QR code result picks a URL and calls createTemplate, and
 * the created id is saved as a default template. printerResult checks the stored printer against
 * the loaded list and clears the stored printer when it is not found. Taps and removeSelf move to
 * other screens by posting a router bundle through setBundle.
 */
package com.youzan.retail.settings.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ListItemSwitchView;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.vm.BarCodeVM;
import com.youzan.retail.settings.vo.BarCodePrinterVO;
import com.youzan.retail.settings.vo.BarCodeQRCodeVO;
import com.youzan.retail.settings.vo.BarCodeTemplateVO;
import com.youzan.router.annotation.Nav;

import java.util.List;

/**
 * desc:  条码自动打印
 */

@Nav
public class SettingAutoPrintBarCodeFragment extends AbsBarFragment {
    @BindView(R.id.autoPrintSwitch)
    ListItemSwitchView autoPrintSwitch;
    @BindView(R.id.curTemplate)
    ListItemTextView curTemplate;
    @BindView(R.id.curPrinter)
    ListItemTextView curPrinter;

    private BarCodeVM viewModel;

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_auto_print_bar_code_fragment;
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        updateViews();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_auto_print_bar_code_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, and every observer uses the fragment as its
        // lifecycle owner.
        viewModel = ViewModelProviders.of(this).get(BarCodeVM.class);
        viewModel.templateListResult.observe(this, new Observer<LiveResult<List<BarCodeTemplateVO>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<BarCodeTemplateVO>> listLiveResult) {
                // Falls through to loadQrCodes when the result is null, the list is null or empty,
                // or the first entry is null. An error result has no usable value and takes the
                // same path.
                if (listLiveResult != null) {
                    List<BarCodeTemplateVO> list = listLiveResult.getValue();
                    if (list != null && !list.isEmpty() && list.get(0) != null) {
                        BarCodeTemplateVO barCodeTemplateVO = list.get(0);
                        RetailSettings.setValue(RetailSettings.selectedBarCodeTemplate, new Gson().toJson(barCodeTemplateVO));
                        // sizeId 1 shows "(70*40mm)"; any other value, for example 2, shows
                        // "(50*30mm)".
                        curTemplate.setHint(barCodeTemplateVO.name + (barCodeTemplateVO.sizeId == 1 ?
                                "(70*40mm)" : "(50*30mm)"));
                        return;
                    }
                }
                // 没有可用模板时，加载二维码信息以创建默认模板
                viewModel.loadQrCodes();
            }
        });
        viewModel.createTemplateResult.observe(this, new Observer<LiveResult<Integer>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Integer> id) {
                if (id != null) {
                    if (id.getError() != null) {
                        ToastUtil.show(getContext(), id.getError().getMessage());
                    } else if (id.getValue() != null) {
                        // The stored template JSON holds only the name and the id returned by
                        // createTemplate. The hint text is fixed rather than derived from sizeId.
                        BarCodeTemplateVO barCodeTemplateVO = new BarCodeTemplateVO();
                        barCodeTemplateVO.name = "饮品模板";
                        barCodeTemplateVO.id = id.getValue();
                        RetailSettings.setValue(RetailSettings.selectedBarCodeTemplate, new Gson().toJson(barCodeTemplateVO));
                        curTemplate.setHint("饮品模板" + "(50*30mm)");
                    }
                }
            }
        });
        viewModel.qrCodeListResult.observe(this, new Observer<LiveResult<List<BarCodeQRCodeVO>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<BarCodeQRCodeVO>> result) {
                String url;
                String desc;
                // The second link is used only when exactly two QR codes come back and the second
                // is non-null. A list of one or three falls back to the shop's online URL and its
                // matching description.
                if (result != null && result.getError() == null && result.getValue() != null && result.getValue().size() == 2
                        && result.getValue().get(1) != null) {
                    url = result.getValue().get(1).link;
                    desc = getString(R.string.setting_bar_code_template_edit_wechat_public);
                } else {
                    url = RetailSettings.getString(RetailSettings.shopOnlineUrl);
                    desc = getString(R.string.setting_bar_code_template_edit_online_home);
                }
                // The template name passed here matches the name that createTemplateResult later
                // stores, so the saved default and the created template agree.
                viewModel.createTemplate(null, 2, 2, 1, url, "饮品模板", desc, RetailSettings.getString(RetailSettings.shopName));
            }
        });
        viewModel.printerResult.observe(this, new Observer<LiveResult<BarCodePrinterVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<BarCodePrinterVO> result) {
                if (result != null && result.getError() == null) {
                    // Any exception here, such as from an unparsable stored printer or a missing
                    // item list, lands in the catch and resets the selection, just as an unmatched
                    // id does.
                    try {
                        String printerName = RetailSettings.getString(RetailSettings.selectedBarCodePrinter);
                        BarCodePrinterVO.BarCodePrinterItem savedPrintItem = new Gson().fromJson(printerName, BarCodePrinterVO.BarCodePrinterItem.class);
                        for (BarCodePrinterVO.BarCodePrinterItem printerItem : result.getValue().items) {
                            // Only the id is compared. On a match the hint shows the stored name,
                            // not the name from the loaded list.
                            if (printerItem.id == savedPrintItem.id) {
                                curPrinter.setHint(savedPrintItem.name);
                                return;
                            }
                        }
                        curPrinter.setHint(getResources().getString(R.string.setting_select_printer));
                        RetailSettings.setValue(RetailSettings.selectedBarCodePrinter, "");
                    } catch (Exception e) {
                        curPrinter.setHint(getResources().getString(R.string.setting_select_printer));
                        RetailSettings.setValue(RetailSettings.selectedBarCodePrinter, "");
                        e.printStackTrace();
                    }
                } else {
                    curPrinter.setHint(getResources().getString(R.string.setting_select_printer));
                    RetailSettings.setValue(RetailSettings.selectedBarCodePrinter, "");
                }
            }
        });
    }

    /**
     * Runs from onViewCreated and from onBundlePosted, so returning from the template or printer
     * list refreshes the screen. When the switch is on it also calls loadPrinters, so
     * printerResult checks the stored printer again each time.
     */
    private void updateViews() {
        boolean barCodeAutoPrint = RetailSettings.getBooleanOrDefault(RetailSettings.autoPrintBarCode, false);
        autoPrintSwitch.setChecked(barCodeAutoPrint);
        if (!barCodeAutoPrint) {
            curTemplate.setVisibility(View.GONE);
            curPrinter.setVisibility(View.GONE);
        } else {
            curTemplate.setVisibility(View.VISIBLE);
            curPrinter.setVisibility(View.VISIBLE);
            try {
                String json = RetailSettings.getString(RetailSettings.selectedBarCodeTemplate);
                BarCodeTemplateVO barCodeTemplateVO = new Gson().fromJson(json, BarCodeTemplateVO.class);
                curTemplate.setHint(barCodeTemplateVO.name + (barCodeTemplateVO.sizeId == 1 ? "(70*40mm)" : "(50*30mm)"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewModel.loadPrinters();
        }
    }

    /**
     * All three navigations post the same pair of keys, a route path and FRAGMENT_ROUTER_FLAG 2,
     * differing only in the target route.
     */
    @OnClick(R.id.curTemplate)
    void onTemplateClick() {
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "settings/bar_code_template_list");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 2);
        SettingAutoPrintBarCodeFragment.this.setBundle(bundle);
    }

    @OnClick(R.id.curPrinter)
    void onPrinterClick() {
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "settings/bar_code_printer_list");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 2);
        SettingAutoPrintBarCodeFragment.this.setBundle(bundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turning the switch off hides both rows and clears the stored printer but keeps the
        // stored template. Turning it on reloads printers and templates, which may create a
        // default template through the observer chain.
        autoPrintSwitch.setOnListener(new ListItemSwitchView.ListItemSwitchViewListener() {
            @Override
            public void onSwitchChanged(boolean on) {
                RetailSettings.setBoolean(RetailSettings.autoPrintBarCode, on);
                if (!on) {
                    curTemplate.setVisibility(View.GONE);
                    curPrinter.setVisibility(View.GONE);
                    RetailSettings.setValue(RetailSettings.selectedBarCodePrinter, "");
                } else {
                    curTemplate.setVisibility(View.VISIBLE);
                    curPrinter.setVisibility(View.VISIBLE);
                    viewModel.loadPrinters();
                    viewModel.loadTemplates(2);
                }
            }
        });
        updateViews();
    }

    /**
     * After the parent's removal, posts the route to the bar-code state screen.
     */
    @Override
    public void removeSelf() {
        super.removeSelf();
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "settings/bar_code_state");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 2);
        SettingAutoPrintBarCodeFragment.this.setBundle(bundle);
    }
}
