/*
 * Shows the details of one past verification record. The fragment asks VerifyVM to load a record
 * number, taken from its arguments or from a bundle posted later, and a single observer registered
 * in onCreate fills the operator, info and code sections when the result arrives. showProgress
 * runs before each load, and hideProgress runs on every delivered result, including errors. The
 * loaded record is kept so the print-receipt button can pass its order number and record id back
 * to the view model. onViewCreated decides once whether the action bar is shown.
 */
package com.youzan.retail.verify.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.normandy.zansub.SubManager;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ItemsSection;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.vm.VerifyVM;
import com.youzan.retail.verify.vo.VerifyCardDetailVO;
import com.youzan.router.annotation.Nav;
import com.youzan.yzimg.YzImgView;

import java.util.List;

@Nav
public class VerifyCardDetailFragment extends AbsBarFragment {

    @BindView(R.id.items_operate)
    ItemsSection mOperateSection;

    @BindView(R.id.items_codes)
    ItemsSection itemsCodes;

    @BindView(R.id.items_info)
    ItemsSection itemsInfo;

    @BindView(R.id.img)
    YzImgView img;

    @BindView(R.id.cardName)
    TextView cardName;

    @BindView(R.id.money)
    TextView money;

    @BindView(R.id.count)
    TextView count;

    @BindView(R.id.verify_action_layout)
    View actionLayout;

    @BindView(R.id.verify_scroll_view_layout)
    View scrollViewLayout;

    /**
     * View model scoped to this fragment and created in onCreate, so loadHistory must not run
     * before onCreate.
     */
    private VerifyVM vm;

    /**
     * Last record delivered by the view model. It stays null until a load succeeds, and
     * receiptClick does nothing while it is null.
     */
    private VerifyCardDetailVO detail;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_card_verify_detail;
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        // The observer appends rows to mOperateSection and itemsInfo instead of replacing them, so
        // clearing first leaves only the new record's rows.
        clearViews();
        loadHistory(bundle);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.verify_history_detail);
    }

    /**
     * Starts a load only when the bundle carries the ARGS_VERIFY_HISTORY key. A null bundle, or
     * one without that key, leaves the screen and the progress indicator unchanged.
     */
    private void loadHistory(Bundle bundle) {
        if (bundle != null && bundle.containsKey("ARGS_VERIFY_HISTORY")) {
            showProgress();
            long recordNo = bundle.getLong("ARGS_VERIFY_HISTORY");
            vm.loadCardDetail(recordNo);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vm = ViewModelProviders.of(this).get(VerifyVM.class);
        // This fragment is the lifecycle owner, so LiveData delivers results only while the
        // fragment is at least started, which is after onViewCreated has bound the views.
        vm.cardDetailResult.observe(this, new Observer<LiveResult<VerifyCardDetailVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<VerifyCardDetailVO> liveResult) {
                // Runs before the null and error checks, so an empty or failed result still hides
                // the progress indicator.
                hideProgress();
                if (liveResult == null) {
                    return;
                }
                if (liveResult.getError() != null) {
                    ToastUtil.show(getContext(), liveResult.getError().getMessage());
                    return;
                }
                // A null value is not treated as an error. The views keep what they showed, and
                // detail becomes null, which turns printing off.
                detail = liveResult.getValue();
                if (detail != null) {
                    mOperateSection.addItem(getString(R.string.verify_opt_user), detail.verifyPerson);
                    // verifyTime is read as epoch milliseconds and shown down to the second as
                    // year-month-day hour:minute:second.
                    mOperateSection.addItem(getString(R.string.verify_time), DateUtil.formatTimestampMillis(detail.verifyTime, "yyyy-MM-dd HH:mm:ss"));
                    img.setImageUrl(detail.imageUrl);
                    cardName.setText(detail.title);
                    // Both lines prefix the raw value, so a totalCount of 3 shows as x3 and an
                    // itemPrice of 12.5 shows as ￥12.5.
                    count.setText("x" + detail.totalCount);
                    money.setText("￥" + detail.itemPrice);
                    itemsInfo.addItem(getString(R.string.verify_goods_validity_period), detail.validity);
                    itemsInfo.addItem(getString(R.string.verify_real_pay), "￥" + detail.payPrice);
                    itemsInfo.addItem(getString(R.string.verify_pay_way), detail.payType);
                    // isEmpty treats null and an empty message alike, so either case shows the
                    // verify_do_not_hava string.
                    if (TextUtils.isEmpty(detail.buyerMessage)) {
                        itemsInfo.addItem(getString(R.string.verify_message), getString(R.string.verify_do_not_hava));
                    } else {
                        itemsInfo.addItem(getString(R.string.verify_message), detail.buyerMessage);
                    }
                    List<String> codes = detail.ticketNos;
                    // This section is cleared here, so a record with null ticketNos shows no
                    // codes. Each code in the list gets its own row under the same label.
                    itemsCodes.clearItems();
                    if (codes != null) {
                        for (String code : codes) {
                            itemsCodes.addItem(getString(R.string.verify_card_num), code);
                        }
                    }
                }
            }
        });
        // Handles the first load, from the fragment's arguments; later records arrive through
        // onBundlePosted.
        loadHistory(getArguments());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The action layout is shown only when SubManager reports either isSunMi7Host or
        // isSunMi14Host.
        boolean needOpShow = SubManager.getInstance().isSunMi7Host() || SubManager.getInstance().isSunMi14Host();
        actionLayout.setVisibility(needOpShow ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollViewLayout.getLayoutParams();
        // getDimension returns pixels as a float, and the cast truncates it. When the action
        // layout is hidden, the margin drops to 0 and the scroll area reaches the bottom.
        lp.bottomMargin = needOpShow ? (int) getResources().getDimension(R.dimen.dp_71) : 0;
        scrollViewLayout.setLayoutParams(lp);
    }

    @OnClick(R.id.verify_print_receipt)
    void receiptClick() {
        // The record id is passed with the order number; VerifyCardFragment passes null in this
        // position.
        if (detail != null) {
            vm.printVerification(getActivity(), detail.orderNo, detail.recordId);
        }
    }

    /**
     * Each view is null-checked, so this can run whether or not the views are bound. Image
     * resource 0 clears the picture.
     */
    private void clearViews() {
        if (mOperateSection != null) {
            mOperateSection.clearItems();
        }
        if (itemsCodes != null) {
            itemsCodes.clearItems();
        }
        if (itemsInfo != null) {
            itemsInfo.clearItems();
        }
        if (img != null) {
            img.setImageResource(0);
        }
        if (cardName != null) {
            cardName.setText(null);
        }
        if (count != null) {
            count.setText(null);
        }
        if (money != null) {
            money.setText(null);
        }
    }
}
