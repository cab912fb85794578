/*
 * Lets the user ship by express with a chosen company and tracking number, or without express,
 * through ShipmentsExpressVM. The way radio group sets the inherited expressType to 1, showing the
 * company and number sections, or 2, hiding them. Tapping the company row loads company options;
 * their result opens a popup near the row, and its selection fills companyText and
 * selectedCompany, which submitExpress later reads together. Submission results navigate on, toast
 * the error, or, for NoDefaultAddressException, hand a bundle for the add-address route to
 * setBundle.
 */
package com.youzan.retail.trade.ui.shipments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.scanner.ScannerSearchView;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.ExpressCompanyBO;
import com.youzan.retail.trade.bo.ShipmentsExpressResultBO;
import com.youzan.retail.trade.exception.NoDefaultAddressException;
import com.youzan.retail.trade.view.ExpressCompanyPW;
import com.youzan.retail.trade.vm.ShipmentsExpressVM;

import java.util.List;

import rx.functions.Action1;

public class ExpressFragment extends ShipmentsWayFragment implements View.OnClickListener {
    private static final String TAG = ExpressFragment.class.getSimpleName();

    private LinearLayout companyLayout;
    private LinearLayout companyListLayout;
    private LinearLayout expressNoLayout;

    private RadioGroup shipmentsWayGroup;

    private TextView companyText;

    private ScannerSearchView expressNoInput;

    private ShipmentsExpressVM expressVM;

    /**
     * Last company picked in the popup; it is passed back to each new popup as the current choice,
     * and its code is what submitExpress sends.
     */
    private ExpressCompanyBO.Company selectedCompany;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        expressVM = ViewModelProviders.of(this).get(ShipmentsExpressVM.class);
        // The pair holds all companies first and frequent companies second, the same order
        // showCompanyPicker takes them in.
        expressVM.getCompanyPairsResult().observe(this, new Observer<LiveResult<Pair<List<ExpressCompanyBO.Company>, List<ExpressCompanyBO.Company>>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Pair<List<ExpressCompanyBO.Company>, List<ExpressCompanyBO.Company>>> auxData) {
                hideProgress();

                if (auxData != null) {
                    Throwable throwable = auxData.getError();
                    if (throwable != null) {
                        ToastUtil.showText(getContext(), throwable.getMessage());
                    } else {
                        Pair<List<ExpressCompanyBO.Company>, List<ExpressCompanyBO.Company>> data = auxData.getValue();

                        // A new popup is built for every successful options result, so each tap on
                        // the company row opens a fresh one.
                        showCompanyPicker(data.first, data.second);
                    }
                }
            }
        });

        expressVM.getExpressResult().observe(this, new Observer<LiveResult<ShipmentsExpressResultBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<ShipmentsExpressResultBO> auxData) {
                hideProgress();

                if (auxData != null) {
                    Throwable throwable = auxData.getError();
                    if (throwable != null) {
                        // A missing default address is not shown as a toast; instead a bundle with
                        // the add-address route, this screen's title as the left title and flag 1
                        // is passed to setBundle.
                        if (throwable instanceof NoDefaultAddressException) {
                            // go to create address
                            Bundle bundle = new Bundle();
                            bundle.putString("TO_DETAIL_ROUTER", "//trade/refund_add_address");
                            bundle.putString("EXTRA_LEFT_TITLE", getString(R.string.trade_shipments_way));
                            bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);

                            setBundle(bundle);
                        } else {
                            ToastUtil.showText(getContext(), throwable.getMessage());
                        }
                    } else {
                        navigateAfterShipment();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shipments_express;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companyLayout = view.findViewById(R.id.layout_express_company);
        companyListLayout = view.findViewById(R.id.layout_express_company_list);
        companyListLayout.setOnClickListener(this);
        expressNoLayout = view.findViewById(R.id.layout_express_no);

        companyText = view.findViewById(R.id.tv_express_company);
        expressNoInput = view.findViewById(R.id.et_express_no);
        expressNoInput.setRightIcon(null);

        shipmentsWayGroup = view.findViewById(R.id.layout_shipments_way);
        RxRadioGroup.checkedChanges(shipmentsWayGroup).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer checkId) {
                // Any id other than rb_express falls to type 2 and hides both express sections.
                if (R.id.rb_express == checkId) {
                    expressType = 1;
                    companyLayout.setVisibility(View.VISIBLE);
                    expressNoLayout.setVisibility(View.VISIBLE);
                } else {
                    expressType = 2;
                    companyLayout.setVisibility(View.GONE);
                    expressNoLayout.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.error(TAG, "itemClick express way error", throwable);
            }
        });
        // Express is the starting choice, so the subscriber runs with type 1 and both sections
        // shown.
        shipmentsWayGroup.check(R.id.rb_express);
    }

    /**
     * Seeds the popup with the current selection and both lists, then shows it at
     * companyListLayout's window position moved 20 px left and down by half of companyText's
     * measured height; for example a row at (100, 300) with a 40 px tall text gives (80, 320). The
     * listener is attached after showing and sets both the visible name and selectedCompany.
     */
    private void showCompanyPicker(List<ExpressCompanyBO.Company> allCompanies, List<ExpressCompanyBO.Company> frequencyCompanies) {
        ExpressCompanyPW companyWindow = new ExpressCompanyPW(getContext());
        companyWindow.setSelectedCompany(selectedCompany);
        companyWindow.setCompanies(allCompanies, frequencyCompanies);

        int location[] = new int[2];
        companyListLayout.getLocationInWindow(location);

        companyWindow.showAtLocation(companyText, Gravity.NO_GRAVITY,
                location[0] - 20, location[1] + (companyText.getMeasuredHeight() >> 1));

        companyWindow.setOnCompanySelectedListener(new ExpressCompanyPW.OnCompanySelected() {
            @Override
            public void onCompanySelected(ExpressCompanyBO.Company company) {
                companyText.setText(company.name);
                selectedCompany = company;
            }
        });
    }

    /**
     * Checks the shown company name first and the express number second, toasting the first one
     * missing and returning before showProgress. The company code comes from selectedCompany,
     * which the popup listener sets together with that name. The request passes true along with
     * orderNo, the number and itemIds.
     */
    private void submitExpress() {
        final String companyName = companyText.getText().toString();
        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.showRes(getContext(), R.string.trade_shipments_express_company_tip);
            return;
        }

        final String expressNo = expressNoInput.getText();
        if (TextUtils.isEmpty(expressNo)) {
            ToastUtil.showRes(getContext(), R.string.trade_shipments_express_no_tip);
            return;
        }

        showProgress();

        expressVM.submitExpressWithRefundAddress(orderNo, true, selectedCompany.code, expressNo, itemIds);
    }

    /**
     * Sends only orderNo and itemIds; the express observer closes the progress.
     */
    private void submitWithoutExpress() {
        showProgress();
        expressVM.submitExpress(orderNo, itemIds);
    }

    /**
     * expressType comes from the way radio group; any value other than 1 or 2 makes submit do
     * nothing.
     */
    @Override
    protected void submit() {
        if (expressType == 1) {
            submitExpress();
        } else if (expressType == 2) {
            submitWithoutExpress();
        }
    }

    /**
     * Only the company row registers this fragment as click listener; loading its options leads to
     * the company picker via the observer in onCreate.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.layout_express_company_list == id) {
            // load companies
            expressVM.loadCompanyOptions();
        }
    }
}
