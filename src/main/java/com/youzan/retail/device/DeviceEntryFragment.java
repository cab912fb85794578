/*
 * Runs a device-setup flow inside one container, replacing the child screen according to the
 * EXTRA_DEVICE_ACTION string each child posts in a Bundle. Every route goes through showFragment,
 * and the result is stored in a field so that an observer is attached only when a new instance
 * comes back. The device list is shown when the view is created and again whenever a bundle is
 * posted to this fragment. The observer attached to each screen decides where its actions lead:
 * the list goes to add or finishes; add goes to scanner-connect, Bluetooth-connect or manual
 * input; scanner-connect goes to manual input or back to the list; and Bluetooth-connect and
 * manual input return to the list.
 */
package com.youzan.retail.device;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

@Deprecated
@Nav
public class DeviceEntryFragment extends BaseFragment {

    /**
     * Each field holds the last instance shown for its route, compared with the next showFragment
     * result to avoid observing the same fragment twice.
     */
    private BaseFragment listFragment;
    private BaseFragment addFragment;
    private BaseFragment manualInputFragment;
    private BaseFragment connectBtFragment;
    private BaseFragment scannerConnectFragment;

    /**
     * Attached to the device list. ACTION_ADD_DEVICE shows device/add with no arguments,
     * ACTION_FINISH removes this whole entry fragment, and any other value is ignored.
     */
    private void observeListFragment(BaseFragment f) {
        f.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                if (!bundle.containsKey("EXTRA_DEVICE_ACTION")) {
                    return;
                }
                switch (bundle.getString("EXTRA_DEVICE_ACTION")) {
                    case "ACTION_ADD_DEVICE":
                        BaseFragment bf = getChildYzFragmentManager()
                                .showFragment(getContext(), R.id.device_entry_container,
                                        Navigator.findTypedClass("device/add", BaseFragment.class),
                                        null, 2);
                        // Observers are attached only when showFragment returns a different
                        // instance from the one held, so a reused fragment is not observed twice.
                        if (bf != addFragment) {
                            addFragment = bf;
                            observeConnectFlow(bf);
                        }
                        break;
                    case "ACTION_FINISH":
                        removeSelf();
                        break;
                }
            }
        });
    }

    /**
     * Attached to the add screen. ACTION_BUY is ignored, and the other three actions pass the
     * received bundle on as the next screen's arguments.
     */
    private void observeConnectFlow(BaseFragment f) {
        f.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                if (!bundle.containsKey("EXTRA_DEVICE_ACTION")) {
                    return;
                }
                switch (bundle.getString("EXTRA_DEVICE_ACTION")) {
                    case "ACTION_BUY":
                        break;
                    case "ACTION_SCAN_CONNECT":
                        BaseFragment bf = getChildYzFragmentManager()
                                .showFragment(getContext(), R.id.device_entry_container,
                                        Navigator.findTypedClass("device/scanner_connect", BaseFragment.class),
                                        bundle, 2);
                        if (bf != scannerConnectFragment) {
                            scannerConnectFragment = bf;
                            observeManualInputFlow(bf);
                        }
                        break;
                    case "ACTION_CONNECT_BT":
                        bf = getChildYzFragmentManager()
                                .showFragment(getContext(), R.id.device_entry_container,
                                        Navigator.findTypedClass("device/connect_bt", BaseFragment.class),
                                        bundle, 2);
                        // The Bluetooth-connect screen is given observeScannerFlow, which sends
                        // any action back to the list.
                        if (bf != connectBtFragment) {
                            connectBtFragment = bf;
                            observeScannerFlow(bf);
                        }
                        break;
                    case "ACTION_MANUAL_INPUT":
                        bf = getChildYzFragmentManager()
                                .showFragment(getContext(), R.id.device_entry_container,
                                        Navigator.findTypedClass("device/manual_add", BaseFragment.class),
                                        bundle, 2);
                        // The manual-input screen is given observeBtFlow.
                        if (bf != manualInputFragment) {
                            manualInputFragment = bf;
                            observeBtFlow(bf);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Unlike the other routes to the list, this one passes this fragment's own arguments to the
     * list.
     */
    private void showDeviceList() {
        BaseFragment bf = getChildYzFragmentManager()
                .showFragment(getContext(), R.id.device_entry_container,
                        Navigator.findTypedClass("device/list", BaseFragment.class),
                        getArguments(), 1);
        if (bf != listFragment) {
            listFragment = bf;
            observeListFragment(listFragment);
        }
    }

    /**
     * Attached to the scanner-connect screen; it reads the action without first checking that the
     * key is present, and any action other than these two is ignored.
     */
    private void observeManualInputFlow(BaseFragment f) {
        f.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                switch (bundle.getString("EXTRA_DEVICE_ACTION")) {
                    case "ACTION_MANUAL_INPUT":
                        BaseFragment bf = getChildYzFragmentManager()
                                .showFragment(getContext(), R.id.device_entry_container,
                                        Navigator.findTypedClass("device/manual_add", BaseFragment.class),
                                        bundle, 2);
                        if (bf != manualInputFragment) {
                            manualInputFragment = bf;
                            observeBtFlow(bf);
                        }
                        break;
                    case "ACTION_GOTO_DEVICE_LIST":
                        bf = getChildYzFragmentManager()
                                .showFragment(getContext(), R.id.device_entry_container,
                                        Navigator.findTypedClass("device/list", BaseFragment.class),
                                        null, 1);
                        if (listFragment != bf) {
                            listFragment = bf;
                            observeListFragment(listFragment);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Any bundle that carries an action key returns to the list, whatever its value, and the list
     * is shown with no arguments.
     */
    private void observeScannerFlow(BaseFragment f) {
        f.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                if (!bundle.containsKey("EXTRA_DEVICE_ACTION")) {
                    return;
                }
                BaseFragment bf = getChildYzFragmentManager()
                        .showFragment(getContext(), R.id.device_entry_container,
                                Navigator.findTypedClass("device/list", BaseFragment.class),
                                null, 1);
                if (listFragment != bf) {
                    listFragment = bf;
                    observeListFragment(listFragment);
                }
            }
        });
    }

    /**
     * Any action returns to the device list.
     */
    private void observeBtFlow(BaseFragment f) {
        f.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                if (!bundle.containsKey("EXTRA_DEVICE_ACTION")) {
                    return;
                }
                BaseFragment bf = getChildYzFragmentManager()
                        .showFragment(getContext(), R.id.device_entry_container,
                                Navigator.findTypedClass("device/list", BaseFragment.class),
                                null, 1);
                if (listFragment != bf) {
                    listFragment = bf;
                    observeListFragment(bf);
                }
            }
        });
    }

    /**
     * After the base handling, any posted bundle brings back the device list.
     */
    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        showDeviceList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The device list is the first screen of the flow.
        showDeviceList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_fragment_device_entry;
    }
}
