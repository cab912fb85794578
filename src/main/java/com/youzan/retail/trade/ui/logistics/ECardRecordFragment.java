/*
 * Lists the verification records of one order as swipeable tabs, one tab per record. The order
 * number comes from the ARGS_ORDER_NO argument or from a later posted bundle, and LogisticsVM
 * fetches the records. Each successful result rebuilds the tabs with one ECardItemFragment per
 * record, and each of those reads its record back from its own arguments. An error is shown as a
 * toast and does not rebuild the tabs.
 */
package com.youzan.retail.trade.ui.logistics;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.BaseSmartTabFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.R2;
import com.youzan.retail.trade.vm.LogisticsVM;
import com.youzan.retail.trade.vo.VerifyCardRecordVO;
import com.youzan.router.annotation.Nav;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

@Nav
public class ECardRecordFragment extends BaseSmartTabFragment {

    private LogisticsVM viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_smart_tab_layout;
    }

    @Override
    protected int getTabLayoutId() {
        return R.layout.layout_default_smart_tab_pad;
    }

    @Override
    protected int getTabViewId() {
        return R.id.viewpagertab_pad;
    }

    /**
     * Builds three parallel collections, indexed alike: the fragment class, the tab title and the
     * argument bundle for each record. Titles are numbered from 1, so three records produce the
     * period format filled with 1, 2 and 3.
     */
    private void bindCardRecords(List<VerifyCardRecordVO> records) {
        int i = 0;
        List fragments = new ArrayList<>();
        String[] titles = new String[records.size()];
        List<Bundle> extras = new ArrayList<>();
        for (VerifyCardRecordVO record : records) {
            Bundle bundle = new Bundle();
            // The key is ECardItemFragment's class name, the same key the item fragment uses in
            // onViewCreated to read the record back.
            bundle.putParcelable(ECardItemFragment.class.getName(), record);
            extras.add(bundle);
            fragments.add(ECardItemFragment.class);
            titles[i] = String.format(getString(R.string.trade_card_period_format), (i + 1));
            i += 1;
        }
        setupTabs(fragments, titles, extras);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requestOrder and onBundlePosted both use viewModel, so they work only after this
        // assignment has run.
        viewModel = ViewModelProviders.of(this).get(LogisticsVM.class);
        viewModel.verifyCardRecordsResult.observe(this, new Observer<LiveResult<List<VerifyCardRecordVO>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<VerifyCardRecordVO>> result) {
                if (result != null) {
                    if (result.getError() != null) {
                        ToastUtil.show(ECardRecordFragment.this.getContext(), result.getError().getMessage());
                    } else {
                        List<VerifyCardRecordVO> records = result.getValue();
                        // A null list is ignored. An empty list still calls bindCardRecords, which
                        // sets up zero tabs.
                        if (records != null) {
                            bindCardRecords(records);
                        }
                    }
                }
            }
        });
        requestOrder(getArguments());
    }

    private void requestOrder(Bundle args) {
        if (args != null) {
            // A bundle without the key passes a null order number to the fetch; only a null bundle
            // skips the fetch.
            String orderNo = args.getString("ARGS_ORDER_NO");
            viewModel.fetchVerifyCardRecords(orderNo);
        }
    }

    @Override
    public void onBundlePosted(Bundle data) {
        super.onBundlePosted(data);
        requestOrder(data);
    }


    public static class ECardItemFragment extends BaseFragment {

        @BindView(R2.id.verifyPerson)
        TextView verifyPerson;
        @BindView(R2.id.verifyDate)
        TextView verifyDate;
        @BindView(R2.id.cardContainer)
        ViewGroup cardContainer;
        @BindView(R2.id.img)
        YzImgView img;

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_verify_layout;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            Bundle args = getArguments();
            if (args != null) {
                VerifyCardRecordVO record = args.getParcelable(ECardItemFragment.class.getName());
                if (record != null) {
                    verifyPerson.setText(record.verifyPerson);
                    verifyDate.setText(DateUtil.formatTimestampMillis(record.verifyTime, "yyyy-MM-dd HH:mm:ss"));
                    img.setImageUrl(record.imageUrl);
                    cardContainer.setVisibility(View.VISIBLE);
                    // ticketNos is comma-separated, and each piece becomes its own row, so "A,B"
                    // adds two rows. Empty pieces between commas still give blank rows, while
                    // trailing empty pieces are dropped by split.
                    if (!TextUtils.isEmpty(record.ticketNos)) {
                        String[] nos = record.ticketNos.split(",");
                        for (String no : nos) {
                            // Inflated with attachToRoot false so that the row can be added to the
                            // container explicitly once its text is set.
                            View v = LayoutInflater.from(getContext()).inflate(R.layout.trade_verify_card_item, cardContainer, false);
                            // The root of the item layout must be a TextView, or this cast throws.
                            TextView cardNo = (TextView) v;
                            cardNo.setText(no);
                            cardContainer.addView(cardNo);
                        }
                    }
                }
            }
        }
    }
}
