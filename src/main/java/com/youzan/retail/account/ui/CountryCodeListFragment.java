/*
 * Shows the country list grouped by category, with an alphabet sidebar for jumping to a letter.
 * The arguments carry the caller's current country, which the adapter marks as selected.
 * onViewCreated starts loading from CountryCodeAPI, wires the sidebar and the list, then calls
 * updateAdapter. updateAdapter runs again when the data arrives and builds the adapter only once
 * both the list view and the data exist. A tap selects the item in the adapter and reports it to
 * the host, which onAttach requires to implement OnFragmentInteractionListener.
 */
package com.youzan.retail.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.account.api.CountryCodeAPI;
import com.youzan.mobile.account.model.CountryCategoryModel;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.account.R;
import com.youzan.retail.account.adapter.CountryCodeAdapter;
import com.youzan.retail.account.bo.CountryInfo;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.sidebar.OnTouchingLetterChangedListener;
import com.youzan.retail.common.widget.sidebar.SideBarView;

import java.util.List;

import rx.Subscriber;

/**
 * 国家区域列表界面
 */
public class CountryCodeListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Built from the arguments in onViewCreated; stays null when the fragment has no arguments.
     */
    private CountryInfo countryInfo = null;
    private CountryCodeListFragment.OnFragmentInteractionListener listener = null;

    private ListView countryListView = null;
    private CountryCodeAdapter adapter = null;
    private List<CountryCategoryModel> countries = null;

    public static CountryCodeListFragment newInstance(Bundle bundle) {
        CountryCodeListFragment fragment = new CountryCodeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The loaded categories are stored in countries before updateAdapter runs, so a later
     * updateAdapter call can also use them. A load error shows its message as a toast.
     */
    private void loadCountries() {
        ZanAccount.getInstance()
                .getApi(CountryCodeAPI.class)
                .fetch()
                .subscribe(new Subscriber<List<CountryCategoryModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.debug(getClass().getName(), "onError");
                        ToastUtil.show(getContext(), e.getMessage());
                    }

                    @Override
                    public void onNext(List<CountryCategoryModel> countryCategories) {
                        Log.debug(getClass().getName(), "next");
                        countries = countryCategories;
                        updateAdapter();

                    }
                });
    }

    /**
     * Returns early until both the list view and the data are present. Each call that gets past
     * the check builds a new adapter with the current selection and categories.
     */
    private void updateAdapter() {
        if (countryListView == null || countries == null) {
            return;
        }
        adapter = new CountryCodeAdapter(getContext());
        adapter.setSelectedCountry(countryInfo);
        adapter.setCategories(countries);
        countryListView.setAdapter(adapter);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; any other context fails fast with
        // a RuntimeException.
        if (context instanceof CountryCodeListFragment.OnFragmentInteractionListener) {
            this.listener = (CountryCodeListFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, onItemClick ignores taps after detach.
        this.listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (this.listener == null || adapter == null) {
            return;
        }
        // The adapter turns the clicked view and position into a Country, and that Country is
        // passed straight to the host.
        CountryCategoryModel.Country country = adapter.selectItem(view, i);
        listener.onCountrySelected(country);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // The name and code come from the same keys the caller used; if CountryInfo reports
            // itself not valid, resetDefault is applied using the context.
            this.countryInfo = new CountryInfo(arguments.getString(CountryCodeListFragment.SELECTED_COUNTRY_NAME), arguments.getString(CountryCodeListFragment.SELECTED_COUNTRY_CODE));
            if (!this.countryInfo.isValid()) {
                this.countryInfo.resetDefault(getContext());
            }
        }
        loadCountries();
        TextView letterTextView = (TextView) view.findViewById(R.id.floating_alphabet);
        SideBarView alphabetBar = (SideBarView) view.findViewById(R.id.alphabet_list_bar);
        alphabetBar.setTextView(letterTextView);
        alphabetBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // adapter is null until countries load, so touching the sidebar before then
                // is ignored. -1 means no entry for that letter.
                if (CountryCodeListFragment.this.adapter == null) {
                    return;
                }
                // Only the first character of the touched letter is used to look up the position.
                int position = CountryCodeListFragment.this.adapter.positionForLetter(letter.charAt(0));
                if (position != -1) {
                    CountryCodeListFragment.this.countryListView.setSelection(position);
                }
            }
        });
        this.countryListView = (ListView) view.findViewById(R.id.country_list);
        this.countryListView.setOnItemClickListener(this);
        // Covers data that arrived before countryListView was assigned, since in that case the
        // onNext call to updateAdapter returned early.
        updateAdapter();

    }


    public interface OnFragmentInteractionListener {
        void onCountrySelected(CountryCategoryModel.Country country);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_fragment_country_code_list;
    }

    /**
     * These strings serve as argument keys here and as result extra keys in
     * CountryCodeListActivity; AccountSmsVerifyActivity uses the same literal values when it
     * launches the list.
     */
    static final String SELECTED_COUNTRY_CODE = "selected_country_code";
    static final String SELECTED_COUNTRY_NAME = "selected_country_name";
}
