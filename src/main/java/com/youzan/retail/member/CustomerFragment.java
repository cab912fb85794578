/*
 * Shows the customer screen as a navigation fragment whose main route is the customer list. When
 * the view is created, it checks the stored value-card route and fetches a new one from MemberTask
 * unless the stored route is already a new value card. Each route that arrives is saved to
 * RetailSettings. When a child posts up data naming the scanner route, it opens the scanner in the
 * detail pane and passes each scan result to the customer list in the list pane as a search.
 */
package com.youzan.retail.member;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.retail.member.bo.ValueCardVersionRouteBO;
import com.youzan.retail.member.service.MemberTask;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

@Nav()
public class CustomerFragment extends AbsNavFragment {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadMainFragment();
    }

    private void loadMainFragment() {
        // A stored route that already counts as a new value card skips the network call. A null or
        // any other value triggers a fetch, so the fetch repeats on every view creation until such
        // a route is stored.
        String routePath = RetailSettings.getString(RetailSettings.memberValueCardRoute);
        if (routePath == null || !ValueCardVersionRouteBO.isNewValueCard(routePath)) {
            MemberTask memberTask = new MemberTask();
            subscriptions.add(memberTask.fetchValueCardVersionRoute()
                            .subscribe(new Subscriber() {
                                public void saveRoutePath(ValueCardVersionRouteBO valueCardVersionRouteBO) {
                                    RetailSettings.setValue(RetailSettings.memberValueCardRoute, valueCardVersionRouteBO.routePath);
                                }

                                @Override
                                public void onCompleted() {
                                    hideProgress();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // do nothing
                                }

                                @Override
                                public void onNext(Object o) {
                                    // The Subscriber is raw, so the item arrives as Object and is
                                    // cast. An emission of any other type throws
                                    // ClassCastException here.
                                    saveRoutePath((ValueCardVersionRouteBO) o);
                                }
                            })
            );
        }
    }

    @Override
    protected boolean consumeUpData(@NonNull Bundle data) {
        // Only the scanner route is handled. Any other up data, including a missing key, is
        // ignored, yet true is still returned below, so the data counts as consumed.
        String toUpData = data.getString("TO_UP_DATA");
        if ("//scanner/scan".equals(toUpData)) {
            Bundle bundle = new Bundle();
            bundle.putString("finder_hint", getString(R.string.member_scan_cardno));
            BaseFragment fragment = getChildYzFragmentManager().showFragment(
                    getContext(), detailLayout.getId(),
                    Navigator.findTypedClass(toUpData, BaseFragment.class),
                    bundle, 2);
            fragment.observe(this, new Observer<Bundle>() {
                @Override
                public void onChanged(@Nullable Bundle bundle) {
                    // A null result is ignored. If the list pane holds a CustomerListFragment, the
                    // input_content text becomes its search and the scanner closes. Otherwise the
                    // scanner closes only when the result carries a close key.
                    if (bundle != null) {
                        Class cls = Navigator.findTypedClass("//member/customer_list", BaseFragment.class);
                        if (cls != null) {
                            BaseFragment mainFragment = getChildYzFragmentManager().findFragment(listLayout.getId(), cls);
                            if (mainFragment != null && mainFragment instanceof CustomerListFragment) {
                                ((CustomerListFragment) mainFragment).searchCustomer(bundle.getString("input_content"));
                                fragment.removeSelf();
                            } else if (bundle.containsKey("close")) {
                                fragment.removeSelf();
                            }
                        }
                    }
                }
            });
        }
        return true;
    }

    @NonNull
    @Override
    protected String getMainRouter() {
        return "//member/customer_list";
    }
}
