/*
 * Drives a ViewPager of category list pages, one page per title, where each page shows the
 * children of the category picked on the page before it. A pick made on a page arrives in
 * onCategoryPicked, which fills the next page and records the pick in the selected array. When the
 * pick differs from the one stored for that level, it also clears the deeper levels, and then it
 * forwards the event to the outer listener. getCount reads the selected array, so the number of
 * visible pages follows the picked path, and setCategories replays a path of names through the
 * same callback.
 */
package com.youzan.retail.common.ui.categorypicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import java.util.List;

/**
 * Adapter which provide fragment to the ViewPager
 */

public class CategoryFragmentPagerAdapter extends FragmentPagerAdapter implements
        OnCategoryPickedListener {
    /**
     * True when the latest pick differed by id from the one stored for its level; the outer
     * listener reads it during forwarding, so it is set before the forward.
     */
    private boolean changed;
    private OnCategoryPickedListener pickedListener;
    /**
     * One slot per level; a null slot marks where the picked path ends.
     */
    private CategoryTreeBean[] selected;
    private CategoryListFragment[] fragments;
    List<CategoryTreeBean> rootCategories;
    private List<String> titles;

    public CategoryFragmentPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
        final int N = titles.size();
        selected = new CategoryTreeBean[titles.size()];
        fragments = new CategoryListFragment[titles.size()];
        for (int i = 0; i < N; i++) {
            fragments[i] = CategoryListFragment.newInstance(i);
            fragments[i].setOnCategoryPickedListener(this);
        }
    }

    @Override
    public void onCategoryPicked(int tag, CategoryTreeBean category) {
        // The last level has no following page to fill.
        if (tag + 1 < fragments.length) {
            fragments[tag + 1].setCategories(category.children);
        }
        // With no earlier pick at this level, the pick counts as a change.
        changed = true;
        // A pick with the same id as the stored one counts as no change, and deeper selections are
        // kept; this is the case when setCategories stores the category just before calling here.
        if (selected[tag] != null) {
            final int newId = category.id;
            final int oldId = selected[tag].id;
            changed = (newId != oldId);

        }
        if (changed) {
            selected[tag] = category;
            // Clears check marks left on the next level's items from an earlier visit.
            if (category.children != null) {
                for (CategoryTreeBean bean : category.children) {
                    bean.selected = false;
                }
            }
            final int N = selected.length;
            for (int i = tag + 1; i < N; i++) {
                selected[i] = null;
            }
        }
        // Makes the pager call getCount again, so pages beyond the new path are dropped.
        notifyDataSetChanged();
        if (pickedListener != null) {
            pickedListener.onCategoryPicked(tag, category);
        }
    }

    public void setOnCategoryPickedListener(OnCategoryPickedListener listener) {
        this.pickedListener = listener;
    }

    public void setCategories(List<CategoryTreeBean> categories, List<String> stack) {
        rootCategories = categories;
        if (stack == null || stack.size() == 0) {
            return;
        }
        // each level
        List<CategoryTreeBean> parents = categories;
        // At each level, finds the category whose name matches the stack entry, marks it, shows
        // its siblings on that level's page and then descends into its children.
        for (int level = 0, N = stack.size(); level < N; level++) {
            treeLoop:
            for (CategoryTreeBean category : parents) {
                if (TextUtils.equals(stack.get(level), category.name)) {
                    category.selected = true;
                    selected[level] = category;
                    // prepare for next level
                    fragments[level].setCategories(parents);
                    parents = category.children;
                    onCategoryPicked(level, category);
                    break treeLoop;
                }
            }

        }
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public CategoryTreeBean[] getSelected() {
        return selected;
    }

    public boolean getChanged() {
        return changed;
    }

    @Override
    public int getCount() {
        // Counts pages up to and including the first level that is unpicked or picked as a leaf.
        // With [A with children, null, null], i=0 gives 1 and continues, and i=1 gives 2 and
        // stops, so two pages; with nothing picked it is one page.
        int count = 0;
        final int N = selected.length;
        for (int i = 0; i < N; i++) {
            count = i + 1;
            // 当前选择的是子项，则截断
            if (selected[i] == null || selected[i].children == null || selected[i].children.size() == 0) {
                break;
            }
        }
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        // The first page gets the root list here, since no pick feeds it.
        if (position == 0) {
            fragments[0].setCategories(rootCategories);
        }
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
