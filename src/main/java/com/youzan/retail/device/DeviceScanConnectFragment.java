/*
 * Hosts the scanner screen as a child fragment and acts on each result bundle it posts back. A
 * scanned JSON payload is parsed into a TSF printer description, turned into a printer and
 * registered with the device manager, then navigation is routed to the device list. A close result
 * removes this fragment, and the manual-input button result is forwarded to the manual-add route.
 */
package com.youzan.retail.device;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.oem.tsf.TSFBasePrinter;
import com.youzan.cashier.support.oem.tsf.TSFPrinter;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.device.bo.TSFPrinterBO;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

@Nav
public class DeviceScanConnectFragment extends AbsBarFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_fragment_scan_connect;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments for the scanner fragment: the viewfinder hint and the label of its
        // manual-input button.
        Bundle bundle = new Bundle();
        bundle.putString("finder_hint", getString(R.string.device_manage_qr_scan_hint));
        bundle.putString("click_content", getString(R.string.device_manage_manual_input_connect));
        // The result observer is tied to this fragment's lifecycle, so scanner results stop
        // arriving once this fragment is destroyed.
        getChildYzFragmentManager()
                .addForResult(getContext(), R.id.container, Navigator.findTypedClass("//scanner/scan", BaseFragment.class), bundle,
                        2)
                .observe(this, new Observer<Bundle>() {
                    @Override
                    public void onChanged(@Nullable Bundle bundle) {
                        // A null result carries nothing to act on, so it is ignored.
                        if (bundle == null) {
                            return;
                        }
                        // The keys are tested in a fixed order: scanned content first, then close,
                        // then the manual button. A bundle holding several of these keys is
                        // handled only by the first branch that matches.
                        if (bundle.containsKey("input_content")) {
                            String originalString = bundle.getString("input_content");
                            TSFPrinterBO tsfPrinterBO;
                            try {
                                // Gson returns null rather than throwing when the input string is
                                // null or empty, which is why the null check below is still
                                // needed.
                                tsfPrinterBO = new Gson().fromJson(originalString, TSFPrinterBO.class);
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON closes this screen without showing any toast.
                                e.printStackTrace();
                                removeSelf();
                                return;
                            }
                            if (tsfPrinterBO == null) {
                                ToastUtil.show(getContext(), R.string.device_error_can_not_add);
                                return;
                            }
                            // A null printer means the device number and key describe no supported
                            // printer, so nothing is registered.
                            TSFBasePrinter printer = TSFPrinter.create(tsfPrinterBO.deviceNo, tsfPrinterBO.key);
                            if (printer == null) {
                                ToastUtil.show(getContext(), R.string.device_error_not_support_device);
                                return;
                            }
                            // The printer is registered before the success toast and routing, so
                            // the device list it opens already contains it.
                            DeviceManager.getInstance().registerDevice(printer);
                            ToastUtil.show(getContext(), R.string.device_error_added);
                            Bundle _bundle = new Bundle();
                            _bundle.putString("TO_DETAIL_ROUTER", "device/list");
                            _bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
                            setBundle(_bundle);
                        } else if (bundle.containsKey("close")) {
                            removeSelf();
                        } else if (bundle.containsKey("click_content")) {
                            // The scanner's own result bundle is reused and tagged with the
                            // manual-add route, so any other keys it holds travel along.
                            bundle.putString("TO_DETAIL_ROUTER", "device/manual_add");
                            setBundle(bundle);
                        }
                    }
                });
    }

}
