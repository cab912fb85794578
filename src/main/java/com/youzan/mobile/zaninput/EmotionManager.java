/*
 * Lays out six emotion groups as one run of pager pages and builds a grid for each page. Group 0
 * holds the recent emotions and always takes one page; every other group is cut into pages of
 * PAGE_SIZE. The page helpers map a pager position to its group, and to its place in that group,
 * by summing the page counts of the earlier groups. A picked cell is added to the recents, unless
 * it is the delete key, and passed to the listener. bindViewPager makes the tab strip and the
 * pager follow each other.
 */
package com.youzan.mobile.zaninput;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits the emotion groups (recent, QQ faces, people, nature, objects, places) into pad pages of
 * 3 x 7 cells, the last cell of each page being the delete key, and keeps the group tabs and the
 * pager in step.
 */
class EmotionManager {

    static final int COLUMNS = 7;
    static final int ROWS = 3;
    /** Emotions on one page: every cell but the delete key. */
    static final int PAGE_SIZE = COLUMNS * ROWS - 1;
    /**
     * The recents fill exactly one page, which is why group 0 never needs more than one.
     */
    private static final int RECENT_SIZE = PAGE_SIZE;

    private final Context context;
    private final OnEmotionSelectedListener listener;
    private final RecentEmotionManager recentEmotionManager;
    /** Emotions of each group; group 0 is the recent ones. */
    private final List<List<Emotion>> groups = new ArrayList<>();
    private final int[] groupTitles = {R.string.zaninput_tab_recent, R.string.zaninput_tab_qq,
            R.string.zaninput_tab_people, R.string.zaninput_tab_nature, R.string.zaninput_tab_objects,
            R.string.zaninput_tab_places};
    /**
     * Every grid built for the recent page is kept here so refreshRecent can update each of them.
     */
    private final List<EmotionPadAdapter> recentAdapters = new ArrayList<>();
    private ViewPager pager;
    private TabLayout tabLayout;

    EmotionManager(@NonNull Context context, @NonNull OnEmotionSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.recentEmotionManager = new RecentEmotionManager(context, RECENT_SIZE);
        groups.add(recentEmotionManager.getRecentEmotions());
        groups.add(Arrays.asList(QQ.emotions));
        groups.add(Arrays.asList(People.peopleEmotions));
        groups.add(Arrays.asList(Nature.natureEmotions));
        groups.add(Arrays.asList(Objects.objectEmotions));
        groups.add(Arrays.asList(Places.placeEmotions));
    }

    int getGroupCount() {
        return groups.size();
    }

    /** Pages of one group; the recent group always has one page. */
    int getGroupPageCount(int group) {
        if (group == 0) {
            return 1;
        }
        int size = groups.get(group).size();
        // Rounds up: 45 emotions give (45 + 19) / 20 = 3 pages, the last holding 5; an empty group
        // still gets one page.
        return Math.max(1, (size + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    int getPageCount() {
        int count = 0;
        for (int group = 0; group < groups.size(); group++) {
            count += getGroupPageCount(group);
        }
        return count;
    }

    /** The group a pager page belongs to. */
    int getGroupOfPage(int position) {
        // Walks the groups adding up their pages. With one recent page and a group 1 of 3 pages,
        // positions 1 to 3 give group 1 and position 4 starts group 2. A position past the end
        // falls to the last group.
        int first = 0;
        for (int group = 0; group < groups.size(); group++) {
            int pages = getGroupPageCount(group);
            if (position < first + pages) {
                return group;
            }
            first += pages;
        }
        return groups.size() - 1;
    }

    /** The first pager page of a group. */
    int getFirstPageOfGroup(int group) {
        int first = 0;
        for (int i = 0; i < group; i++) {
            first += getGroupPageCount(i);
        }
        return first;
    }

    /** The page's place within its group. */
    int getPageInGroup(int position) {
        return position - getFirstPageOfGroup(getGroupOfPage(position));
    }

    List<Emotion> getPageEmotions(int position) {
        int group = getGroupOfPage(position);
        List<Emotion> emotions = groups.get(group);
        // For position 3 in that example, start is 2 * 20 = 40 and end is min(45, 60) = 45. The
        // result is a copy, so later changes to the group list do not alter a page already built.
        int start = getPageInGroup(position) * PAGE_SIZE;
        int end = Math.min(emotions.size(), start + PAGE_SIZE);
        if (start >= end) {
            return new ArrayList<>();
        }
        return new ArrayList<>(emotions.subList(start, end));
    }

    View instantiatePage(ViewGroup container, int position) {
        GridView grid = new GridView(container.getContext());
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        grid.setVerticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.emotion_spacing));
        grid.setSelector(android.R.color.transparent);
        // The grid always gets PAGE_SIZE + 1 cells, one more than the emotions on a full page.
        final EmotionPadAdapter adapter = new EmotionPadAdapter(getPageEmotions(position), PAGE_SIZE + 1, true);
        if (getGroupOfPage(position) == 0) {
            recentAdapters.add(adapter);
        }
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = adapter.getItem(position);
                if (item instanceof Emotion) {
                    onEmotionSelected((Emotion) item);
                }
            }
        });
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return grid;
    }

    void onEmotionSelected(Emotion emotion) {
        // The delete key is matched by type, so any emotion of that type is left out of the
        // recents.
        if (emotion.getType() != Emotion.DELETE.getType()) {
            recentEmotionManager.addEmotion(emotion);
        }
        listener.onEmotionSelected(emotion);
    }

    void bindViewPager(final ViewPager pager, final TabLayout tabLayout) {
        this.pager = pager;
        this.tabLayout = tabLayout;
        tabLayout.removeAllTabs();
        for (int title : groupTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int first = getFirstPageOfGroup(tab.getPosition());
                // The pager jumps only when it is in another group. This way, a tab selected by
                // onPageSelected for a page already shown does not pull the pager back to the
                // group's first page. The recent page is refreshed just before it is shown.
                if (getGroupOfPage(pager.getCurrentItem()) != tab.getPosition()) {
                    if (tab.getPosition() == 0) {
                        refreshRecent();
                    }
                    pager.setCurrentItem(first, false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int group = getGroupOfPage(position);
                TabLayout.Tab tab = tabLayout.getTabAt(group);
                // Switches the tab only when the page has moved into a group whose tab is not yet
                // selected.
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        });
    }

    private void refreshRecent() {
        List<Emotion> recent = getPageEmotions(0);
        for (EmotionPadAdapter adapter : recentAdapters) {
            adapter.setEmotions(recent);
        }
    }

    /**
     * Keeps the recent emotions for the next time.
     */
    void release() {
        recentEmotionManager.saveToCache();
    }
}
