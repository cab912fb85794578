/*
 * Collects transfer details for a recharge bill and uploads them as a payment voucher. The bill
 * arrives in a bundle under "creat_bill" and must be set before onViewCreated, because
 * fillDefaultValues reads its amount. The transfer time starts at the current time and can be
 * changed through a date-time picker; both paths update billTime and the label. Submitting checks
 * that account name and number are filled, sends the voucher with billTime in seconds, and on
 * success routes to the upload success screen.
 */
package com.youzan.retail.asset.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.asset.R;
import com.youzan.retail.asset.bo.CreateOnlineRechargeResult;
import com.youzan.retail.asset.bo.UploadProofResult;
import com.youzan.retail.asset.constant.AssetConstant;
import com.youzan.retail.asset.service.AssetTask;
import com.youzan.retail.asset.utils.AssetUtils;
import com.youzan.retail.asset.views.BankCardNumEditText;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.widget.timepicker.DateTimePickerFragment;
import com.youzan.router.annotation.Nav;

import java.util.Date;

import rx.Subscriber;

@Nav
public class AssetUploadProofFragment extends AbsBarFragment implements View.OnClickListener {

    private TextView timeView;
    private TextView amountView;
    private EditText accountNameEdit;
    private EditText branchNameEdit;
    private BankCardNumEditText accountNoEdit;
    private Button uploadButton;

    /**
     * Supplies the recharge number and amount for both the amount label and the upload request.
     */
    CreateOnlineRechargeResult rechargeBill; // 充值单
    /**
     * Set to the current time when the form is filled; picking a new time in the picker updates
     * both the label and this field.
     */
    long billTime;

    /**
     * Binds the form views; the time label and upload button both route clicks to this fragment's
     * onClick.
     */
    private void initViews(View rootView) {
        amountView = (TextView) rootView.findViewById(R.id.tv_money);
        accountNameEdit = (EditText) rootView.findViewById(R.id.et_account_name);
        branchNameEdit = (EditText) rootView.findViewById(R.id.et_branch_name);
        accountNoEdit = (BankCardNumEditText) rootView.findViewById(R.id.et_account_no);
        timeView = (TextView) rootView.findViewById(R.id.timeselect);
        timeView.setOnClickListener(this);
        uploadButton = (Button) rootView.findViewById(R.id.btn_upload);
        uploadButton.setOnClickListener(this);
    }

    /**
     * Requires rechargeBill to be set; the label shows the time to the minute while billTime keeps
     * milliseconds.
     */
    private void fillDefaultValues() {
        billTime = new Date().getTime();
        timeView.setText(DateUtil.formatTimestampMillis(billTime, "yyyy-MM-dd HH:mm"));
        amountView.setText("￥" + AmountUtil.formatNumberString(rechargeBill.rechargeAmount));
    }

    /**
     * Validates in order, account name then account number, stopping at the first empty field with
     * a toast and sending nothing.
     */
    private void submitProof() {
        String accountName = accountNameEdit.getText().toString();

        if (TextUtils.isEmpty(accountName)) {
            Toast.makeText(getContext(), "请填写账户名称", Toast.LENGTH_LONG).show();
            return;
        }

        // Spaces inserted by the card-number field are stripped before the emptiness check and the
        // upload.
        String accountNo = accountNoEdit.getTextWithoutSpace();

        if (TextUtils.isEmpty(accountNo)) {
            Toast.makeText(getContext(), "请输入账户", Toast.LENGTH_LONG).show();
            return;
        }

        showProgress();
        // billTime is in milliseconds and is divided by 1000 for the request, e.g. 12345678
        // becomes 12345; the second argument is always sent empty.
        new AssetTask()
                .uploadRechargeVoucher(accountName,
                        "",
                        accountNo,
                        rechargeBill.rechargeNo,
                        AssetConstant.APP_KEY,
                        billTime / 1000,
                        rechargeBill.rechargeAmount)
                .subscribe(new Subscriber<UploadProofResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        // When the fragment is no longer visible the error is only logged, with no
                        // toast.
                        if (!isVisible()) {
                            Log.e(getClass().getSimpleName(), "is NOT Visible");
                        } else {
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNext(UploadProofResult uploadProofResult) {
                        hideProgress();
                        Log.e(getClass().getSimpleName(), "suc");
                        if (!isVisible()) {
                            Log.e(getClass().getSimpleName(), "is NOT Visible");
                        } else {
                            // Navigation to the success screen happens only while the fragment is
                            // still visible.
                            Bundle bundle = new Bundle();
                            bundle.putString("TO_DETAIL_ROUTER", "//asset/upload_proof_suc");
                            setBundle(bundle);
                        }
                    }
                });
    }


    /**
     * The picker opens at the current time, not at billTime; a selection replaces billTime and the
     * label, while dismissing it leaves both unchanged.
     */
    private void showTimePicker() {

        DateTimePickerFragment timePicker = DateTimePickerFragment.newInstance(AssetUtils.dateToMillis(new Date()));
        timePicker.show(getFragmentManager(), "");

        timePicker.setTimeSelectListener(new DateTimePickerFragment.TimeSelectListener() {
            @Override
            public void onTimeSelected(long selectedTime) {
                Log.e(getClass().getSimpleName(), selectedTime + "");
                billTime = selectedTime;
                timeView.setText(DateUtil.formatTimestampMillis(selectedTime, "yyyy-MM-dd HH:mm"));
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_asset_upload_proof;
    }

    /**
     * Replaces rechargeBill with whatever the bundle holds under "creat_bill", which may be null.
     */
    @Override
    public void onBundleReceived(@NonNull Bundle bundle) {
        super.onBundleReceived(bundle);
        CreateOnlineRechargeResult result = bundle.getParcelable("creat_bill");
        rechargeBill = result;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.asset_upload_proof);
    }

    /**
     * Dispatches the time label to the picker and the upload button to submission.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.timeselect) {
            showTimePicker();
        } else if (id == R.id.btn_upload) {
            submitProof();
        }
    }

    /**
     * Views must be bound before fillDefaultValues writes into them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        fillDefaultValues();
    }
}
