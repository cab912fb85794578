/*
 * Shows a bottom dialog where a category is chosen down a tree of up to three levels, with one tab
 * and one pager page per level. A pick on a page reaches the pager adapter first, which updates
 * its selection and then calls onCategoryPicked here. That method refreshes the tab labels,
 * enables the confirm button only for a leaf pick, and otherwise advances the pager to the next
 * level. Confirming hands the adapter's selection array to the pick listener. categories and
 * titles must be set before the view is created, since onCreateView replays titles as a preset
 * path.
 */
package com.youzan.retail.common.ui.categorypicker;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.youzan.retail.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog which provides category picking function
 */

public class CategoryPicker extends DialogFragment
        implements View.OnClickListener, OnCategoryPickedListener {
    private OnPickCategoryListener pickListener;
    private List<CategoryTreeBean> categories;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CategoryFragmentPagerAdapter pagerAdapter;
    private TextView confirmButton;
    /**
     * Default titles of the three tabs
     */
    private List<String> tabTitles;
    /**
     * Names of a path to preselect, one per level, given through setTitles.
     */
    List<String> titles;

    public static CategoryPicker newInstance(List<CategoryTreeBean> categories) {
        CategoryPicker area = new CategoryPicker();
        area.categories = categories;
        return area;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_choose) {
            if (pickListener != null) {
                // The list wraps the adapter's three-slot array, so levels below the picked leaf
                // can be null.
                pickListener.onCategoriesPicked(Arrays.asList(pagerAdapter.getSelected()));
            }
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.zui_dialog_choose_area);
        dialog.setCanceledOnTouchOutside(true);

        // Docks the dialog at the bottom, full width and two thirds of the screen tall; a 1920
        // pixel high screen gives 1280 pixels.
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = getScreenHeight() * 2 / 3;
        win.setAttributes(params);
        return dialog;
    }

    /**
     * 获取屏幕高度
     *
     * @return 高度值
     */
    private int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = getActivity().getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zui_dialog_choose_category, null, false);
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewpager);
        confirmButton = view.findViewById(R.id.button_choose);
        confirmButton.setOnClickListener(this);
        // Stays disabled until a leaf is picked.
        confirmButton.setEnabled(false);

        // Default labels are a prompt on the first tab and blanks on the rest; the size of this
        // list also fixes the adapter at three pages.
        tabTitles = new ArrayList<>(3);
        tabTitles.add(getString(R.string.category_select_please));
        tabTitles.add("");
        tabTitles.add("");

        for (int i = 0; i < 3; i++) {
            // Each tab carries its index as its tag, which the listener below uses to move the
            // pager.
            tabLayout.addTab(tabLayout.newTab().setTag(i));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem((int) tab.getTag(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        pagerAdapter = new CategoryFragmentPagerAdapter(getChildFragmentManager(), tabTitles);
        pagerAdapter.setOnCategoryPickedListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);
        // Forcing changed makes the next call reset every tab, from index 0, to its default label;
        // the adapter must exist first because refreshTabHeaderStatus reads it.
        pagerAdapter.setChanged(true);
        refreshTabHeaderStatus(-1, null);
        // Replaying the preset names calls back into onCategoryPicked for each matched level, so
        // confirmButton and the tabs must be set up before this line.
        pagerAdapter.setCategories(categories, titles);
        // 5.0 以下内容侧没有阴影，因此加上 分割线
        view.findViewById(R.id.separator).setVisibility(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? View.GONE : View.VISIBLE);
        getDialog().getWindow().setWindowAnimations(R.style.areaAnim);
        // Dims the host activity to half opacity; onDismiss animates it back to full.
        animateWindowAlpha(getActivity(), 1, 0.5f);
        return view;
    }

    private TextView getTabView(TabLayout.Tab tab) {
        // A tab gets the custom layout on first use, and the root of that layout is cast to
        // TextView.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.zui_area_picker_custom_tab);
        }
        return (TextView) tab.getCustomView();
    }

    /**
     * Fades the activity window's alpha between the two values over 500 ms, rewriting its layout
     * params on every animation frame.
     */
    private void animateWindowAlpha(final Activity activity, float start, float end) {
        final Window window = activity.getWindow();
        ValueAnimator va = ValueAnimator.ofFloat(start, end);
        va.setDuration(500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
        va.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        animateWindowAlpha(getActivity(), 0.5f, 1);
        super.onDismiss(dialog);
    }

    @Override
    public void onCategoryPicked(int tag, CategoryTreeBean beanInfo) {
        refreshTabHeaderStatus(tag, beanInfo);

        final int position = tag + 1;
        // True when the picked category has children, that is, when another level remains.
        boolean isChild = beanInfo.children != null && beanInfo.children.size() != 0;
        confirmButton.setEnabled(!isChild);
        confirmButton.setTextColor(confirmButton.isEnabled() ?
                ContextCompat.getColor(getContext(), R.color.tab_ok_button_enabled_color) :
                ContextCompat.getColor(getContext(), R.color.tab_unselected_text_color));
        // Puts the prompt on the next tab and slides to it; the adapter has already loaded the
        // children into that page.
        if (isChild) {
            getTabView(tabLayout.getTabAt(position))
                    .setText(getString(R.string.category_select_please));
            viewPager.setCurrentItem(position, true);
        }
    }

    /**
     * Specify a listener which will be triggered when picking operation finished
     *
     * @param listener listener to be set
     */
    public void setOnPickCategoryListener(OnPickCategoryListener listener) {
        this.pickListener = listener;

    }

    /**
     * Pickup listener
     */
    public interface OnPickCategoryListener {
        void onCategoriesPicked(List<CategoryTreeBean> trunk);
    }

    public void refreshTabHeaderStatus(int tag, CategoryTreeBean bean) {
        Log.d("CategoryPicker", "refreshTabHeaderStatus(");
        // Only a real pick renames its own tab; the initial call with -1 and null skips this step.
        if (bean != null && tag >= 0) {
            Log.d("CategoryPicker",
                    "refreshTabHeaderStatus(" + tag + ", " + bean.name + ")");
            getTabView(tabLayout.getTabAt(tag)).setText(bean.name);
        }
        // Tabs after tag are reset only when the adapter saw a different pick, so picking the same
        // category again keeps the deeper labels; with tag -1 all three tabs are reset.
        if (pagerAdapter.getChanged()) {
            CategoryTreeBean[] selected = pagerAdapter.getSelected();
            for (int i = tag + 1; i < selected.length; i++) {
                Log.d("CategoryPicker", "isAreaChanged from " + (tag + 1));
                getTabView(tabLayout.getTabAt(i)).setText(tabTitles.get(i));
            }
        }
    }

    public void setTitles(@NonNull List<String> titles) {
        this.titles = titles;
    }

}
