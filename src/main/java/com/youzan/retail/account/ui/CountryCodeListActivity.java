/*
 * Hosts the country list fragment and returns the chosen country to the caller as an activity
 * result. The launching intent's extras become the fragment's arguments, so a country passed in by
 * the caller is marked as selected. When the fragment reports a choice, the name and code are put
 * under the fragment's keys with RESULT_OK, and the activity finishes.
 */
package com.youzan.retail.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.mobile.account.model.CountryCategoryModel;
import com.youzan.retail.account.R;
import com.youzan.retail.common.base.AbsBaseActivity;
import com.youzan.retail.common.base.NavBar;
import com.youzan.router.annotation.Nav;

@Nav
public class CountryCodeListActivity extends AbsBaseActivity
        implements CountryCodeListFragment.OnFragmentInteractionListener, NavBar.BarListener {

    private CountryCodeListFragment countryFragment = null;

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_country_code_list;
    }


    /**
     * Called by the fragment through OnFragmentInteractionListener; the keys match the ones
     * AccountSmsVerifyActivity reads in onActivityResult.
     */
    @Override
    public void onCountrySelected(CountryCategoryModel.Country country) {
        Intent dataIntent = new Intent();
        dataIntent.putExtra(CountryCodeListFragment.SELECTED_COUNTRY_NAME, country.name);
        dataIntent.putExtra(CountryCodeListFragment.SELECTED_COUNTRY_CODE, country.code);
        setResult(Activity.RESULT_OK, dataIntent);
        finish();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onNavBackClick() {
        finish();
    }

    @Override
    public void onMenuClick() {

    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitle("选择国家和地区");
        // The intent's extras, such as selected_country_code and selected_country_name, are passed
        // through unchanged as the fragment's arguments.
        countryFragment = CountryCodeListFragment.newInstance(getIntent() != null ?
                getIntent().getExtras() : null);
        this.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.common_fragment_container, countryFragment)
                .commit();
        // The back view finishes the activity through onNavBackClick, with no result set.
        final NavBar navBar = (NavBar) findViewById(R.id.nav_bar);
        navBar.getBackView().setVisibility(View.VISIBLE);
        navBar.getBackTV().setText("立即登陆");
        navBar.getTitleTV().setText("选择国家和地区");
        navBar.setBarListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
