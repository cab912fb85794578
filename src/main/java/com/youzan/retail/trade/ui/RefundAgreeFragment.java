/*
 * Shows the confirmation screen for one refund action picked by the "opt_code" argument: agreeing
 * to a buyer's refund, agreeing to a goods return, or confirming that returned goods arrived.
 * onCreate copies the arguments into fields and subscribes to two RefundVM results, and
 * onViewCreated later uses those fields to fill the title, button, amount, tips and address row.
 * The address row opens a popup with a wheel picker that is built once; each open refetches the
 * address list, and the list result fills the picker and shows the popup. The refund button
 * submits through RefundVM, and on success the fragment removes itself and asks the parent,
 * through its SharedVM, to route to RefundDetailFragment.
 */
package com.youzan.retail.trade.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.SharedVM;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.R2;
import com.youzan.retail.trade.vm.RefundVM;
import com.youzan.retail.trade.vo.RefundAddressListVO;
import com.youzan.retail.trade.vo.RefundAgreeRejectVO;

import java.util.List;

public class RefundAgreeFragment extends BaseFragment {

    /**
     * Defaults to "" so the equals checks on it never see null; a missing or unknown code matches
     * none of the branches, leaving the title, button text, address row and tips as the layout
     * sets them.
     */
    private String optCode = "";
    private String refundId;
    private String orderNum;
    private long refundMoney;
    /**
     * Passed unchanged to both submit calls in onAgreeClick, alongside refundId.
     */
    private long version;
    /**
     * Only the value 1 selects the fixed tip strings in updateTips; any other value formats
     * refundPayWay into the tip instead.
     */
    private int refundPayWayCode;
    private String refundPayWay;
    /**
     * Replaced by each address-list result; picker positions index into this list, so it must hold
     * the same data that was given to wheelPicker.
     */
    private List<RefundAddressListVO.AddressVO> addressList;
    /**
     * Null until an address list arrives or the picker selects one; onAgreeClick refuses the
     * return-goods submission while it is null.
     */
    private RefundAddressListVO.AddressVO selectedAddress;
    private boolean refundMoneyOnly;
    private RefundVM viewModel;
    private PopupWindow addressPopup;
    /**
     * Created together with addressPopup on the first address click; the address-list observer
     * uses both, which works because the list is only fetched after that setup.
     */
    WheelPicker wheelPicker;

    @BindView(R2.id.refundWay)
    TextView refundWay;
    @BindView(R2.id.moneyCount)
    TextView moneyCount;
    @BindView(R2.id.address)
    TextView address;
    @BindView(R2.id.cancel)
    TextView cancel;
    @BindView(R2.id.refundBtn)
    TextView refundBtn;
    @BindView(R2.id.tips)
    TextView tips;
    @BindView(R2.id.refundAddressRow)
    ViewGroup refundAddressRow;
    @BindView(R2.id.addressSelect)
    View addressSelect;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refund_agree;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            TextView equalLrTitle = view.findViewById(R.id.leftTitle);
            equalLrTitle.setText(R.string.trade_refund_refund_detail);
            // refundMoney is held as a long, formatted by AmountUtil and then put into the
            // currency format string.
            moneyCount.setText(String.format(getString(R.string.refund_rmb_format), AmountUtil.formatNumberString(refundMoney)));
            updateTips();
            if ("agree_buyer_refund".equals(optCode)) {
                refundBtn.setText(R.string.refund_agree_buyer_refund);
                TextView title = view.findViewById(R.id.mainTitle);
                title.setText(R.string.refund_agree_buyer_refund);
                // Only the agree_return_goods path shows the address row, because only its
                // submission needs an address.
                refundAddressRow.setVisibility(View.GONE);
            } else if ("agree_return_goods".equals(optCode)) {
                refundBtn.setText(R.string.refund_agree_refund);
                TextView title = view.findViewById(R.id.mainTitle);
                title.setText(R.string.refund_agree_refund);
                refundAddressRow.setVisibility(View.VISIBLE);
            } else if ("confirm_goods_refund".equals(optCode)) {
                refundBtn.setText(R.string.refund_confirm_receiver_goods_return);
                refundAddressRow.setVisibility(View.GONE);
                TextView title = view.findViewById(R.id.mainTitle);
                title.setText(R.string.trade_refund_confirm);
            }
            if (refundMoneyOnly) {
                refundWay.setText(R.string.refund_money_only);
            } else {
                refundWay.setText(R.string.refund_return_goods_money);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            optCode = args.getString("opt_code", "");
            refundId = args.getString("refund_id", "");
            orderNum = args.getString("order_num", "");
            refundMoney = args.getLong("refund_money", 0);
            version = args.getLong("version", 0);
            refundPayWayCode = args.getInt("refund_pay_way_code", 0);
            refundPayWay = args.getString("refund_pay_way", "");
            refundMoneyOnly = args.getBoolean("refund_money_only");
        }
        viewModel = ViewModelProviders.of(this).get(RefundVM.class);
        viewModel.agreeRejectResult.observe(this, new Observer<LiveResult<RefundAgreeRejectVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<RefundAgreeRejectVO> result) {
                // Progress is hidden first, so every outcome clears the spinner, including errors
                // and a null value.
                hideProgress();
                if (result != null) {
                    if (result.getError() != null) {
                        ToastUtil.show(getContext(), result.getError().getMessage());
                    } else {
                        RefundAgreeRejectVO vo = result.getValue();
                        if (vo == null) {
                            ToastUtil.showToast(getContext(), R.string.trade_refund_request_fail);
                            return;
                        }
                        // Either success flag being true counts as success; a result with both
                        // flags false is shown as a request failure.
                        if (vo.isSuccess || vo.is_Success) {
                            // dismiss self and launch detail
                            removeSelf();
                            Fragment parent = getParentFragment();
                            if (parent != null) {
                                // The bundle carries the order number and refund id so the detail
                                // screen can load the same refund.
                                Bundle bundle = new Bundle();
                                bundle.putString(RefundManagerFragment.ROUTER_EXTRA, RefundDetailFragment.class.getName());
                                bundle.putInt(RefundManagerFragment.LAUNCH_MODE_EXTRA, 1);
                                bundle.putString("order_num", orderNum);
                                bundle.putString("refund_id", refundId);
                                ViewModelProviders.of(parent).get(SharedVM.class).getData().setOrPostValue(bundle);
                            }
                        } else {
                            ToastUtil.showToast(getContext(), R.string.trade_refund_request_fail);
                        }
                    }
                }
            }
        });
        viewModel.addressListResult.observe(this, new Observer<LiveResult<RefundAddressListVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<RefundAddressListVO> result) {
                // Each address-list result hides the progress that onAddressSelectClick showed.
                hideProgress();
                if (result != null) {
                    if (result.getError() != null) {
                        ToastUtil.show(getContext(), result.getError().getMessage());
                    } else {
                        RefundAddressListVO vo = result.getValue();
                        if (vo != null) {
                            addressList = vo.list;
                            if (vo.list != null && !vo.list.isEmpty()) {
                                // The first address is preselected and shown, so submitting
                                // without scrolling the picker uses it; a null or empty list keeps
                                // any earlier selection.
                                selectedAddress = vo.list.get(0);
                                address.setText(selectedAddress.toString());
                            }
                            // setData gets vo.list even when it is null or empty, and the popup is
                            // shown anyway, so its new-address button can still be reached.
                            wheelPicker.setData(vo.list);
                            addressPopup.showAsDropDown(addressSelect);
                        }
                    }
                }
            }
        });
    }

    /**
     * Picks the tip from optCode and refundPayWayCode: for the two refund codes, code 1 uses a
     * fixed string and any other code formats the refundPayWay name into a template;
     * agree_return_goods has one tip whatever the pay way.
     */
    private void updateTips() {
        if ("agree_buyer_refund".equals(optCode)) {
            if (refundPayWayCode == 1) {
                tips.setText(R.string.refund_weixin_refund_tips);
            } else {
                tips.setText(String.format(getString(R.string.refund_others_refund_tips), refundPayWay));
            }
        } else if ("confirm_goods_refund".equals(optCode)) {
            if (refundPayWayCode == 1) {
                tips.setText(R.string.refund_weixin_refund_goods_tips);
            } else {
                tips.setText(String.format(getString(R.string.refund_others_refund_goods_tips), refundPayWay));
            }
        } else if ("agree_return_goods".equals(optCode)) {
            tips.setText(R.string.refund_agree_return_goods_tips);
        }
    }

    @OnClick(R2.id.back)
    void onBackClick() {
        removeSelf();
    }

    @OnClick(R2.id.cancel)
    void onCancelClick() {
        removeSelf();
    }

    /**
     * Builds the popup only on the first click, then on every click shows progress and refetches
     * the address list; the popup appears only when that result arrives.
     */
    @OnClick(R2.id.addressSelect)
    void onAddressSelectClick() {
        if (addressPopup == null) {
            View popup = LayoutInflater.from(getContext()).inflate(R.layout.view_returns_address_select, null);
            // height is already in pixels and is passed to the popup as is, so the popup is 160dp
            // tall.
            int height = DensityUtil.toPixels(BaseApp.get(), 160.0);
            // The popup takes the anchor's width as measured at the first click, so later width
            // changes of the anchor are not applied.
            addressPopup = new PopupWindow(popup, addressSelect.getWidth(), height);
            // Outside touch, focus and a background drawable are set together so that a tap
            // outside the popup dismisses it.
            addressPopup.setOutsideTouchable(true);
            addressPopup.setFocusable(true);
            addressPopup.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.transparent));
            wheelPicker = popup.findViewById(R.id.wheelView);
            wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    address.setText(data.toString());
                    // The range check guards against a picker position that does not fit the
                    // current addressList; for example, position 3 with a 2-item list keeps the
                    // previous selection, while the label still shows the picked text.
                    if (addressList != null && position < addressList.size() && position > -1) {
                        selectedAddress = addressList.get(position);
                    }
                }
            });
            popup.findViewById(R.id.newAddress).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before routing so that it does not stay shown over
                    // the next screen.
                    addressPopup.dismiss();
                    openAddAddressPage();
                }
            });
        }
        showProgress();
        viewModel.fetchRefundAddressList();
    }

    /**
     * Asks the parent to route to RefundAddAddressFragment by posting to the SharedVM it owns;
     * without a parent fragment nothing happens.
     */
    private void openAddAddressPage() {
        Bundle bundle = new Bundle();
        bundle.putString(RefundManagerFragment.ROUTER_EXTRA, RefundAddAddressFragment.class.getName());
        Fragment parent = getParentFragment();
        if (parent != null) {
            ViewModelProviders.of(parent).get(SharedVM.class).getData().setOrPostValue(bundle);
        }
    }

    @OnClick(R2.id.refundBtn)
    void onAgreeClick() {
        // The two refund codes need only version and refundId; the return-goods code also needs a
        // selected address.
        if ("agree_buyer_refund".equals(optCode) || "confirm_goods_refund".equals(optCode)) {
            viewModel.submitRefundDecision(version, refundId);
        } else if ("agree_return_goods".equals(optCode)) {
            if (selectedAddress == null) {
                ToastUtil.showToast(getContext(), R.string.refund_please_select_address);
            } else {
                try {
                    // regionId is held as a string; if Long.parseLong throws, the catch below ends
                    // the click with no request sent and no message shown.
                    Long regionId = Long.parseLong(selectedAddress.regionId);
                    // The full address is area joined directly to address with no separator; for
                    // example, "North District" and "No. 5" give "North DistrictNo. 5".
                    viewModel.submitRefundDetails(version, selectedAddress.mobile, "", refundId,
                            regionId, selectedAddress.contactName, selectedAddress.mobile,
                            selectedAddress.area + selectedAddress.address);
                } catch (Exception ex) {
                    // ignore
                }
            }
        }

    }
}
