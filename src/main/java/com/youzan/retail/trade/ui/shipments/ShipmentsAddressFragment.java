/*
 * Shows a shipping address form with name, phone and street fields plus save and cancel actions.
 * The views are bound in onViewCreated, including the area row and its text. Cancel calls
 * removeSelf, while save checks the three fields in order, toasts the hint for the first empty
 * one, and calls showProgress once all three hold text.
 */
package com.youzan.retail.trade.ui.shipments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;

public class ShipmentsAddressFragment extends BaseFragment implements View.OnClickListener {

    private TextView areaText;

    private EditText nameInput;
    private EditText phoneInput;
    private EditText streetInput;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shipments_address;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All clickable views share this fragment as listener; onClick tells save and cancel apart
        // by view id.
        view.findViewById(R.id.tv_shipments_save).setOnClickListener(this);
        view.findViewById(R.id.tv_shipments_cancel).setOnClickListener(this);

        view.findViewById(R.id.layout_shipments_area).setOnClickListener(this);
        areaText = view.findViewById(R.id.tv_shipments_area);

        nameInput = view.findViewById(R.id.et_shipments_name);
        phoneInput = view.findViewById(R.id.et_shipments_phone);
        streetInput = view.findViewById(R.id.et_shipments_street);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_shipments_save == id) {
            submitAddress();
        } else if (R.id.tv_shipments_cancel == id) {
            removeSelf();
        }
    }

    /**
     * Fields are checked as name, phone, then street, stopping at the first empty one;
     * TextUtils.isEmpty only tests length, so a field holding just spaces passes.
     */
    private void submitAddress() {
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showRes(getContext(), R.string.trade_input_shipments_name_hint);
            return;
        }

        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showRes(getContext(), R.string.trade_input_shipments_phone_hint);
            return;
        }

        String street = streetInput.getText().toString();
        if (TextUtils.isEmpty(street)) {
            ToastUtil.showRes(getContext(), R.string.trade_input_shipments_street_hint);
            return;
        }

        showProgress();
    }
}
