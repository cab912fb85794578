/*
 * Pages one AreaListFragment per title, where each fragment lists the areas of one level and
 * reports picks back through onAreaPicked. The selected array holds the chosen path, level by
 * level; a pick feeds its sub-areas to the next fragment and clears deeper choices. getCount
 * exposes tabs only up to the first unpicked level, so new tabs appear as the path grows. setAreas
 * sets the root list and can restore a path from a list of names.
 */
package com.youzan.retail.common.ui.areapicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import java.util.List;

public class AreaFragmentPagerAdapter extends FragmentPagerAdapter implements OnAreaPickedListener {
    private List<String> titles;
    private AreaListFragment[] fragments;
    /**
     * selected[i] is the area picked at level i; the first null marks where the path ends.
     */
    private AreaModel[] selected;
    /**
     * Reflects only the most recent pick, because each onAreaPicked overwrites it.
     */
    private boolean changed;

    private List<AreaModel> rootAreas;

    private OnAreaPickedListener pickedListener;

    public AreaFragmentPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;

        final int size = titles.size();
        this.selected = new AreaModel[titles.size()];
        this.fragments = new AreaListFragment[titles.size()];

        for (int i = 0; i < size; i++) {
            AreaListFragment fragment = AreaListFragment.newInstance(i);
            fragments[i] = fragment;
            fragment.setOnAreaPickedListener(this);
        }
    }

    @Override
    public void onAreaPicked(int loc, AreaModel area) {
        int next = loc + 1;
        if (next < fragments.length) {
            fragments[next].setAreas(area.subAreas);
        }

        // Equality uses AreaModel.equals, matching on id or name; an empty slot never matches, so
        // a first pick counts as changed.
        changed = !area.equals(selected[loc]);
        if (changed) {
            selected[loc] = area;
            // Clears the sub-areas' checkmarks so the next level's list shows nothing picked yet.
            if (area.subAreas != null) {
                for (AreaModel model : area.subAreas) {
                    model.isSelected = false;
                }
            }
            // Deeper picks are dropped so the path never mixes a new parent with an old child.
            for (int i = loc + 1, len = getCount(); i < len; i++) {
                selected[i] = null;
            }
        }
        notifyDataSetChanged();
        if (pickedListener != null) {
            pickedListener.onAreaPicked(loc, area);
        }
    }

    public void setPickedListener(OnAreaPickedListener pickedListener) {
        this.pickedListener = pickedListener;
    }

    /**
     * Walks names level by level: it marks the matching model, gives its level's list to that
     * fragment, then descends into its sub-areas.
     */
    public void setAreas(List<AreaModel> areas, List<String> names) {
        this.rootAreas = areas;
        if (names == null || names.size() == 0) return;
        List<AreaModel> list = areas;
        final int count = names.size();
        for (int i = 0; i < count; i++) {
            for (AreaModel model : list) {
                if (TextUtils.equals(names.get(i), model.name)) {
                    model.isSelected = true;
                    // selected[i] is set before onAreaPicked runs, so the pick compares equal,
                    // changed stays false, and the checkmarks on the restored path are kept.
                    selected[i] = model;
                    fragments[i].setAreas(list);
                    list = model.subAreas;
                    onAreaPicked(i, model);
                    break;
                }
            }
        }
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public AreaModel[] getSelected() {
        return selected;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Example: three levels with selected [A, null, null] gives 2 (A's tab plus the next one to
     * pick), all picked gives 3, and none picked gives 1.
     */
    @Override
    public int getCount() {
        int size = 0;
        for (int i = 0; i < selected.length; i++) {
            size = i + 1;

            if (selected[i] == null) {
                break;
            }
        }
        return size;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // The first page always gets the root list, since no earlier pick supplies it.
            fragments[0].setAreas(rootAreas);
        }
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
