package com.youzan.retail.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.youzan.retail.common.R;

import java.util.List;

/**
 * A page of tabs: the fragment's own layout ({@link #getLayoutId()}) on top, the tab strip
 * ({@link #getTabLayoutId()}, whose {@link SmartTabLayout} is {@link #getTabViewId()}) under it,
 * and the pages of {@link #setupTabs} below.
 */
public abstract class BaseSmartTabFragment extends BaseFragment {

    protected SmartTabLayout smartTabLayout;
    protected ViewPager viewPager;

    protected abstract int getTabLayoutId();

    protected abstract int getTabViewId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Replaces BaseFragment's view entirely, so isActionBarEnabled has no effect here; the
        // root is still returned, so views are bound.
        View root = inflater.inflate(R.layout.common_fragment_smart_tab, container, false);
        ViewGroup content = root.findViewById(R.id.smart_tab_content);
        // With layout 0 the page is just the tab strip and the pager.
        if (getLayoutId() != 0) {
            inflater.inflate(getLayoutId(), content, true);
        }
        ViewGroup bar = root.findViewById(R.id.smart_tab_bar);
        inflater.inflate(getTabLayoutId(), bar, true);
        // getTabViewId must name a SmartTabLayout inside getTabLayoutId's layout, or
        // smartTabLayout is null.
        smartTabLayout = bar.findViewById(getTabViewId());
        viewPager = root.findViewById(R.id.smart_tab_pager);
        return root;
    }

    /**
     * One tab per fragment class: tab i shows fragments[i] with arguments[i] under titles[i]
     * (no title when titles is null).
     */
    protected void setupTabs(List<Class<? extends Fragment>> fragments, String[] titles, List<Bundle> arguments) {
        // Call only after onCreateView, as the pager and the strip are set there.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
        for (int i = 0; i < fragments.size(); i++) {
            // Shorter lists are padded: 3 fragments with 2 titles give the third tab an empty
            // title; missing arguments are null.
            String title = titles != null && i < titles.length ? titles[i] : "";
            Bundle args = arguments != null && i < arguments.size() ? arguments.get(i) : null;
            creator.add(FragmentPagerItem.of(title, fragments.get(i), args));
        }
        // The child fragment manager, because the pages live inside this fragment.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        viewPager.setAdapter(adapter);
        smartTabLayout.setViewPager(viewPager);
    }

}
