/*
 * Shows a form for adding a refund return address: a name, a phone, a detail line and a
 * province/city/area region chosen from a wheel picker in a popup. Save checks that all four
 * values are present, shows progress and calls RefundVM.createAddress. The observer registered in
 * onCreate hides progress when a result arrives, shows a toast for an error and closes the
 * fragment on success. Back and cancel close the fragment without saving.
 */
package com.youzan.retail.trade.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.WheelAreaPicker;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.vm.RefundVM;
import com.youzan.retail.trade.vo.RefundAddressVO;
import com.youzan.router.annotation.Nav;

@Nav
public class RefundAddAddressFragment extends BaseFragment {


    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.detailAddress)
    EditText detailAddress;
    @BindView(R.id.address)
    TextView addressView;
    @BindView(R.id.selectAddress)
    ViewGroup selectAddress;

    /**
     * Stays null until the picker reports a choice, and onSaveClick refuses to submit while it is
     * null.
     */
    private WheelAreaPicker.Address selectedAddress;

    private RefundVM viewModel;

    private PopupWindow addressPopup;

    @OnClick(R.id.back)
    void onBackClick() {
        removeSelf();
    }

    @OnClick(R.id.cancel)
    void onCancelClick() {
        removeSelf();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(RefundVM.class);
        // The observer is tied to this fragment's lifecycle, so it only receives results while the
        // fragment is active.
        viewModel.addressResult.observe(this, new Observer<LiveResult<RefundAddressVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<RefundAddressVO> result) {
                // Runs for every result and pairs with the showProgress call in onSaveClick.
                hideProgress();
                if (result != null) {
                    if (result.getError() != null) {
                        ToastUtil.show(getContext(), result.getError().getMessage());
                    } else {
                        RefundAddressVO value = result.getValue();
                        if (value != null) {
                            // A result with no error and isSuccess false leaves the form open and
                            // shows no message.
                            if (value.isSuccess) {
                                removeSelf();
                            }
                        }
                    }
                }
            }
        });
    }

    @OnClick(R.id.save)
    void onSaveClick() {
        // The values are trimmed, so text made only of spaces counts as empty and fails the check
        // below.
        String addressInfo = detailAddress.getText().toString().trim();
        String nameInfo = name.getText().toString().trim();
        String phoneInfo = phone.getText().toString().trim();

        if (selectedAddress == null || TextUtils.isEmpty(addressInfo) || TextUtils.isEmpty(nameInfo) || TextUtils.isEmpty(phoneInfo)) {
            ToastUtil.show(getContext(), R.string.trade_refund_add_address_tips);
        } else {
            showProgress();
            viewModel.createAddress(
                    selectedAddress.province,
                    selectedAddress.city,
                    selectedAddress.area,
                    addressInfo,
                    nameInfo,
                    phoneInfo,
                    "" + selectedAddress.code
            );
        }
    }

    @OnClick(R.id.selectAddress)
    void onSelectAddressClick() {
        // The popup is built on the first tap and then reused. Its width is read from
        // selectAddress at that time and is not updated later.
        if (addressPopup == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_refund_select_address, null);
            WheelAreaPicker wheelAreaPicker = view.findViewById(R.id.wheelView);
            wheelAreaPicker.setOnAddressSelectedListener(new WheelAreaPicker.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(WheelAreaPicker.Address address) {
                    selectedAddress = address;
                    addressView.setText(address.province + "/" + address.city + "/" + address.area);
                }
            });

            int width = selectAddress.getWidth();
            // The height is 130 dp, converted to pixels once.
            int height = 130;
            height = DensityUtil.dpToPx(BaseApp.get(), height);
            addressPopup = new PopupWindow(view, width, height);
            // With outside touch enabled and a background set, a tap outside the popup closes it.
            addressPopup.setOutsideTouchable(true);
            addressPopup.setFocusable(true);
            addressPopup.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.transparent));
        }
        addressPopup.showAsDropDown(selectAddress);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refund_add_return_address;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // If the key is missing, the title is set to null and shows as empty text; the default
            // string is used only when there are no arguments at all.
            String EXTRA_LEFT_TITLE = args.getString("EXTRA_LEFT_TITLE");
            ((TextView) view.findViewById(R.id.leftTitle)).setText(EXTRA_LEFT_TITLE);
        } else {
            ((TextView) view.findViewById(R.id.leftTitle)).setText(R.string.trade_refund_agree_refund);
        }
        ((TextView) view.findViewById(R.id.mainTitle)).setText(R.string.trade_refund_add_address);
    }


}
