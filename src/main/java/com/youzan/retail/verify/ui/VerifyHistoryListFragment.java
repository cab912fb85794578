/*
 * Hosts the verification history in a ViewPager with three tabs, built from a self-fetch list, a
 * card list and a virtual-goods list. Each child is passed to observeFragment, which relays any
 * Bundle the child posts up through this fragment's setBundle. The tab can be chosen two ways: by
 * the ARGS_VERIFY_TAB argument when the view is created, or later by a posted Bundle. A posted
 * Bundle is ignored until onViewCreated has set viewPager. When the ViewPager hands back a child
 * it already had, VerifyAdapter swaps that child into pages and cardFragment, so the relaying and
 * later posts reach the child that is actually shown.
 */
package com.youzan.retail.verify.ui;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.verify.R;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.List;

/**
 * 核销记录，分自提、卡券、虚拟商品三栏
 */
@Nav
public class VerifyHistoryListFragment extends AbsBarFragment {

    /**
     * Null until onViewCreated runs, which is why onBundlePosted returns early before then.
     */
    private ViewPager viewPager;
    /**
     * The card tab's fragment, which gets the arguments and later posted Bundles.
     * VerifyAdapter.instantiateItem replaces it when the pager returns an existing instance in
     * place of the new one.
     */
    private BaseFragment cardFragment;
    /**
     * Children already relayed through this fragment, so a child kept across view recreation is
     * observed only once.
     */
    private final List<BaseFragment> observedFragments = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_verify_records_list;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.verify_history);
    }

    @Override
    public void onBundlePosted(Bundle data) {
        super.onBundlePosted(data);
        // A null Bundle changes nothing. A tab value other than the two known ones keeps the
        // current page but still replaces the card fragment's arguments.
        if (data != null) {
            if (viewPager == null) {
                return;
            }
            String tab = data.getString("ARGS_VERIFY_TAB");
            if ("ARGS_VERIFY_TAB_CARD".equals(tab)) {
                viewPager.setCurrentItem(1);
            } else if ("ARGS_VERIFY_TAB_VIRTUAL".equals(tab)) {
                viewPager.setCurrentItem(2);
            }
            if (cardFragment != null) {
                cardFragment.setArguments(data);
            }
        }
    }

    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        viewPager = (ViewPager) view.findViewById(R.id.verify_pager);
        // With three pages and a limit of 2, every page stays attached from any position, so all
        // three children keep their observers and state while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.verify_tab);
        tabLayout.setupWithViewPager(viewPager);

        List<Pair<BaseFragment, String>> pages = new ArrayList<>(2);
        VerifyShopListFragment selfFetch = new VerifyShopListFragment();
        observeFragment(selfFetch);

        cardFragment = new VerifyCardListFragment();
        observeFragment(cardFragment);
        // Only the card tab receives this fragment's own arguments, so it sees the same Bundle
        // that picks the starting tab below.
        cardFragment.setArguments(bundle);

        VerifyVirtualListFragment virtualFetch = new VerifyVirtualListFragment();
        observeFragment(virtualFetch);

        pages.add(new Pair<BaseFragment, String>(selfFetch, getString(R.string.verify_fetch_myself)));
        pages.add(new Pair<BaseFragment, String>(cardFragment, getString(R.string.verify_card)));
        pages.add(new Pair<BaseFragment, String>(virtualFetch, getString(R.string.verify_virtual_goods)));
        // The list order is the tab order, and the setCurrentItem indexes 1 and 2 here and in
        // onBundlePosted depend on it: 0 is self-fetch, 1 is card, 2 is virtual.
        viewPager.setAdapter(new VerifyAdapter(getChildFragmentManager(), pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                System.out.println("选择 " + position);
            }
        });
        if (bundle != null) {
            String tab = bundle.getString("ARGS_VERIFY_TAB");
            if ("ARGS_VERIFY_TAB_CARD".equals(tab)) {
                viewPager.setCurrentItem(1);
            } else if ("ARGS_VERIFY_TAB_VIRTUAL".equals(tab)) {
                viewPager.setCurrentItem(2);
            }
        }
    }

    private void observeFragment(BaseFragment fragment) {
        // The check uses the list's equals lookup, so a child seen again after view recreation
        // does not get a second observer. Two observers would post every Bundle twice.
        if (observedFragments.contains(fragment)) {
            return;
        }
        observedFragments.add(fragment);
        // The observer is tied to this fragment's lifecycle, and each Bundle the child emits is
        // forwarded unchanged through setBundle.
        fragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@android.support.annotation.Nullable Bundle bundle) {
                setBundle(bundle);
            }
        });
    }

    /**
     * Serves the pages list as pager items and tab titles, and the same list also backs the
     * TabLayout through setupWithViewPager.
     */
    private class VerifyAdapter extends FragmentPagerAdapter {

        private List<Pair<BaseFragment, String>> pages;

        public VerifyAdapter(FragmentManager fm, List<Pair<BaseFragment, String>> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A count of zero returns null rather than indexing into an empty or null list.
            return getCount() == 0 ? null : pages.get(position).first;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter first looks for a fragment already registered under this
            // position's tag and only calls getItem when none exists. After view recreation it can
            // therefore return a different instance from pages.get(position).first.
            Object item = super.instantiateItem(container, position);
            Pair<BaseFragment, String> current = pages.get(position);
            if (item != current.first && item instanceof BaseFragment) {
                BaseFragment restored = (BaseFragment) item;
                observeFragment(restored);
                // The comparison is by identity, so cardFragment is only redirected when the
                // replaced entry was the card page. onBundlePosted then sends arguments to the
                // fragment actually on screen.
                if (current.first == cardFragment) {
                    cardFragment = restored;
                }
                // Writing the restored instance back means later getItem and instantiateItem calls
                // compare against it, so this swap happens only once per restored child.
                pages.set(position, new Pair<BaseFragment, String>(restored, current.second));
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title instead of indexing when there are no pages.
            return getCount() == 0 ? "" : pages.get(position).second;
        }
    }
}
