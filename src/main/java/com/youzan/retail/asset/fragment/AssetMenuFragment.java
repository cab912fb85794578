/*
 * A side menu of seven asset entries. Tapping an entry hands setBundle a bundle with that entry's
 * route, records a tracking event for every entry except the profile, and leaves the tapped entry
 * as the only one selected. On view creation the menu hands over a profile route with flag 1. It
 * also subscribes to RxBus, so an "ACTION_ASSET_MENU_CHANGE" intent carrying a "MENU" number can
 * move the selection from elsewhere. The subscription lives from onViewCreated to onDestroyView.
 */
package com.youzan.retail.asset.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.asset.R;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.router.annotation.Nav;

import rx.Subscription;
import rx.functions.Action1;

@Nav
public class AssetMenuFragment extends AbsBarFragment implements View.OnClickListener {
    private TextView profileView;
    private TextView unsettledView;
    private TextView settledView;
    private TextView depositRecordView;
    private TextView withdrawRecordView;
    private TextView paymentDetailView;
    private TextView invoiceManagementView;
    /**
     * Non-null only between registerMenuReceiver and onDestroyView; the callback touches the menu
     * views, so it must not outlive them.
     */
    private Subscription busSubscription;//rx的订阅

    private void initViews(View view) {
        profileView = (TextView) view.findViewById(R.id.tv_profile);
        profileView.setOnClickListener(this);
        unsettledView = (TextView)view.findViewById(R.id.tv_unsettled);
        unsettledView.setOnClickListener(this);
        settledView = (TextView)view.findViewById(R.id.tv_settled);
        settledView.setOnClickListener(this);
        depositRecordView = (TextView)view.findViewById(R.id.tv_deposit_record);
        depositRecordView.setOnClickListener(this);
        withdrawRecordView = (TextView)view.findViewById(R.id.tv_withdraw_record);
        withdrawRecordView.setOnClickListener(this);
        paymentDetailView = (TextView)view.findViewById(R.id.tv_payment_detail);
        paymentDetailView.setOnClickListener(this);
        invoiceManagementView = (TextView)view.findViewById(R.id.tv_invoice_management);
        invoiceManagementView.setOnClickListener(this);
    }

    /**
     * Clears all seven entries and then selects targetView, so exactly one entry shows as selected
     * after a tap.
     */
    private void resetSelection(View targetView){
        profileView.setSelected(false);
        unsettledView.setSelected(false);
        settledView.setSelected(false);
        depositRecordView.setSelected(false);
        withdrawRecordView.setSelected(false);
        paymentDetailView.setSelected(false);
        invoiceManagementView.setSelected(false);
        targetView.setSelected(true);
    }

    private void registerMenuReceiver(){
        // Drops any earlier subscription so that a repeat call does not leave two listeners
        // updating the same views.
        if (null != busSubscription) {
            busSubscription.unsubscribe();
        }
        busSubscription = RxBus.getInstance().observe()
                .subscribe(new Action1<Intent>(){
                    @Override
                    public void call(Intent intent) {
                        // The bus carries any Intent; only this action is handled.
                        if ("ACTION_ASSET_MENU_CHANGE".equals(intent.getAction())) {
                            profileView.setSelected(false);
                            unsettledView.setSelected(false);
                            settledView.setSelected(false);
                            depositRecordView.setSelected(false);
                            withdrawRecordView.setSelected(false);
                            paymentDetailView.setSelected(false);
                            invoiceManagementView.setSelected(false);
                            // MENU maps 1 to profile, 2 to unsettled, 3 to settled, 4 to deposit
                            // record, 5 to withdrawal record, 6 to payment detail and 7 to invoice
                            // management. A missing extra reads as -1, and any value outside 1 to
                            // 7 leaves every entry cleared.
                            int which = intent.getIntExtra("MENU", -1);
                            if (1 == which) {
                                profileView.setSelected(true);
                            } else if (2 == which) {
                                unsettledView.setSelected(true);
                            } else if (3 == which) {
                                settledView.setSelected(true);
                            } else if (4 == which) {
                                depositRecordView.setSelected(true);
                            } else if (5 == which) {
                                withdrawRecordView.setSelected(true);
                            } else if (6 == which) {
                                paymentDetailView.setSelected(true);
                            } else if (7 == which){
                                invoiceManagementView.setSelected(true);
                            }
                        }
                    }
                });
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.asset_list);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_home_menu;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Gives the detail area its initial route, the profile, with flag 1 rather than the 3 used
        // by taps.
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "//asset/profile");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
        setBundle(bundle);
        // Registered after initViews because the callback writes to the bound views.
        registerMenuReceiver();
    }

    @Override
    public void onClick(View view) {
        // Each branch builds a fresh bundle, so no extra from an earlier tap carries over. Route
        // entries set flag 3.
        int id = view.getId();
        if (id == R.id.tv_profile) {
            Bundle profileData = new Bundle();
            profileData.putString("TO_DETAIL_ROUTER", "//asset/profile");
            profileData.putInt("FRAGMENT_ROUTER_FLAG", 3);
            setBundle(profileData);
        } else if (id == R.id.tv_unsettled) {
            Bundle unsettledData = new Bundle();
            unsettledData.putString("TO_DETAIL_ROUTER", "//asset/unsettled");
            unsettledData.putInt("FRAGMENT_ROUTER_FLAG", 3);
            setBundle(unsettledData);
            EasonPoint.track("asset.unsettle.open");
        } else if (id == R.id.tv_settled) {
            Bundle settledData = new Bundle();
            settledData.putString("TO_DETAIL_ROUTER", "//asset/settled");
            settledData.putInt("FRAGMENT_ROUTER_FLAG", 3);
            setBundle(settledData);
            EasonPoint.track("asset.settled.open");
        } else if (id == R.id.tv_deposit_record) {
            Bundle depositData = new Bundle();
            depositData.putString("TO_DETAIL_ROUTER", "//asset/deposit_record");
            depositData.putInt("FRAGMENT_ROUTER_FLAG", 3);
            setBundle(depositData);
            EasonPoint.track("asset.recharge.record.open");
        } else if (id == R.id.tv_withdraw_record) {
            Bundle withdrawData = new Bundle();
            withdrawData.putString("TO_DETAIL_ROUTER", "//asset/withdraw_record");
            withdrawData.putInt("FRAGMENT_ROUTER_FLAG", 3);
            setBundle(withdrawData);
            EasonPoint.track("asset.cash.record.open");
        } else if (id == R.id.tv_payment_detail) {
            Bundle paymentDetailData = new Bundle();
            paymentDetailData.putString("TO_DETAIL_ROUTER", "//asset/payment_detail");
            paymentDetailData.putInt("FRAGMENT_ROUTER_FLAG", 3);
            setBundle(paymentDetailData);
            EasonPoint.track("asset.incomestate.record.open");
        } else if (id == R.id.tv_invoice_management) {
            // Unlike the other entries, this bundle carries only the route and no
            // FRAGMENT_ROUTER_FLAG.
            Bundle invoiceData = new Bundle();
            invoiceData.putString("TO_DETAIL_ROUTER", "//asset/invoice_management");
            setBundle(invoiceData);
            EasonPoint.track("asset.ticket_management.open");
        }
        // Runs for every click; only the seven entries registered in initViews reach this
        // listener.
        resetSelection(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes together with the view so bus events no longer reach views being torn down.
        // Clearing the field lets registerMenuReceiver start fresh.
        if (null != busSubscription) {
            busSubscription.unsubscribe();
        }
        busSubscription = null;
    }
}
