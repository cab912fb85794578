/*
 * Shows one self-fetch verification record in three parts: an operator section, a goods list and a
 * buyer section. The fetch number comes from a VerifyHistory parcelable's selfFetchNo, or else
 * from the "ARGS_VERIFY_DETAIL" string, read from arguments in onCreate and from each bundle given
 * to onBundlePosted. Loads go through VerifyVM.loadVerifyDetail, and the detail observer
 * registered in onCreate either toasts the error or stores the detail and binds it, hiding
 * progress in every case. clearSections empties all three parts before a new bundle loads and
 * before each bind, so rows never accumulate.
 */
package com.youzan.retail.verify.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ItemsSection;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.adapter.FetchOrdersAdapter;
import com.youzan.retail.verify.vm.VerifyVM;
import com.youzan.retail.verify.vo.VerifyDetailVO;
import com.youzan.retail.verify.vo.VerifyHistory;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanRecyclerView;

import java.util.ArrayList;

@Nav
public class VerifyHistoryDetailFragment extends AbsBarFragment {
    @BindView(R.id.items_operate)
    ItemsSection mOperateSection;
    @BindView(R.id.verify_goods_rv)
    TitanRecyclerView mVerifyGoodsRv;
    @BindView(R.id.items_buy)
    ItemsSection mBuySection;
    private FetchOrdersAdapter goodsAdapter = new FetchOrdersAdapter();
    private VerifyVM viewModel;

    private String fetchNo;
    private VerifyDetailVO detail;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_verify_history_detail;
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        // Resetting first means a bundle with neither key loads nothing, instead of reloading the
        // previous record; clearing right away hides the old record while the new one loads.
        fetchNo = null;
        clearSections();
        if (bundle != null) {
            // The parcelable takes priority; the string is used only when the parcelable is
            // missing or its selfFetchNo is null.
            VerifyHistory history = bundle.getParcelable("ARGS_VERIFY_HISTORY");
            if (history != null) {
                fetchNo = history.selfFetchNo;
            }
            if (fetchNo == null) {
                fetchNo = bundle.getString("ARGS_VERIFY_DETAIL");
            }
        }
        // The view may not be bound yet when a bundle arrives; in that case onViewCreated attaches
        // the adapter later.
        if (mVerifyGoodsRv != null) {
            mVerifyGoodsRv.setAdapter(goodsAdapter);
        }
        if (fetchNo != null) {
            showProgress();
            // Uses viewModel, which is set in onCreate, so this relies on onCreate having run
            // first.
            viewModel.loadVerifyDetail(fetchNo);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.verify_history_detail);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            VerifyHistory history = getArguments().getParcelable("ARGS_VERIFY_HISTORY");
            if (history != null) {
                fetchNo = history.selfFetchNo;
            }
            if (fetchNo == null) {
                fetchNo = getArguments().getString("ARGS_VERIFY_DETAIL");
            }
        }
        viewModel = ViewModelProviders.of(this).get(VerifyVM.class);
        // Observed with the fragment, not its view, as lifecycle owner, so the observer survives
        // view recreation; a null result only hides progress.
        viewModel.getDetailResult().observe(this, new Observer<LiveResult<VerifyDetailVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<VerifyDetailVO> data) {
                if (data != null) {
                    if (data.getError() != null) {
                        ToastUtil.show(getContext(), data.getError().getMessage());
                    } else {
                        detail = data.getValue();
                        if (detail != null) {
                            bindDetail();
                        }
                    }
                }
                hideProgress();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each new view attaches the adapter and reloads, so a recreated view fetches the record
        // again rather than reusing the stored detail.
        mVerifyGoodsRv.setAdapter(goodsAdapter);
        if (fetchNo != null) {
            showProgress();
            viewModel.loadVerifyDetail(fetchNo);
        }
    }

    private void bindDetail() {
        // bindDetail runs once per load result, so clearing first stops rows from being added
        // twice.
        clearSections();
        mOperateSection.addItem(getString(R.string.deal_time), detail.useTime);
        mOperateSection.addItem(getString(R.string.verify_person), detail.verifyPerson);

        goodsAdapter.setData(detail.trade.items);

        // The four parts are joined with no separator; for example, parts "P", "C", "D" and "12
        // Road" give "PCD12 Road".
        String address = detail.trade.selfFetch.province + detail.trade.selfFetch.city
                + detail.trade.selfFetch.county + detail.trade.selfFetch.addressDetail;
        mBuySection.addItem(getString(R.string.fetch_address), address);
        mBuySection.addItem(getString(R.string.fetch_time), detail.trade.selfFetch.fetchTime);
        // Name and phone are joined with one space.
        mBuySection.addItem(getString(R.string.fetch_person), detail.trade.selfFetch.userName + " " + detail.trade.selfFetch.userTel);
        // payment is filled into the price_format string resource.
        mBuySection.addItem(getString(R.string.real_payment), String.format(getString(R.string.price_format), detail.trade.payment));
        mBuySection.addItem(getString(R.string.pay_way), detail.payType);
        // A null or empty buyer message shows the "do not have" placeholder string instead.
        if (TextUtils.isEmpty(detail.trade.buyerMsg)) {
            mBuySection.addItem(getString(R.string.buyer_msg), getString(R.string.verify_do_not_hava));
        } else {
            mBuySection.addItem(getString(R.string.buyer_msg), detail.trade.buyerMsg);
        }
    }

    private void clearSections() {
        // The sections are null before binding, which is the case when a bundle arrives ahead of
        // the view.
        if (mOperateSection != null) {
            mOperateSection.clearItems();
        }
        if (mBuySection != null) {
            mBuySection.clearItems();
        }
        if (goodsAdapter != null) {
            goodsAdapter.setData(new ArrayList());
        }
    }
}
