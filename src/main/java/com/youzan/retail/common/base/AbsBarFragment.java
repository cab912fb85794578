/*
 * Puts subclass content inside a shared bar layout. The base class inflates the layout named by
 * getLayoutId, then this class fills the content slot and sets up the bar from the overridable
 * getters. A subclass chooses its content by overriding createContentView or getContentLayoutId,
 * and sets the bar's texts through the getters at creation or through the setters later. navBar
 * exists only while the view does, so every setter checks it for null.
 */
package com.youzan.retail.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.R;

/**
 * A fragment under a {@link NavBar}: its content is {@link #getContentLayoutId()} (or
 * {@link #createContentView}), the bar shows {@link #getTitle()}, a back button with
 * {@link #getBackText()} when back is enabled, and {@link #getMenuText()} when there is one.
 * Back asks the host to close this fragment (a FINISH_SELF bundle with the container id).
 */
public abstract class AbsBarFragment extends BackAbleFragment implements NavBar.BarListener {

    protected NavBar navBar;

    protected int getContentLayoutId() {
        return 0;
    }

    /**
     * A non-null view here takes the place of getContentLayoutId.
     */
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    protected String getTitle() {
        return null;
    }

    protected String getBackText() {
        return null;
    }

    protected CharSequence getMenuText() {
        return null;
    }

    protected boolean isBarVisible() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_bar;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the getLayoutId layout, and a null root is passed through
        // untouched.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root == null) {
            return null;
        }
        // A layout without the content slot, or without the bar, skips that part instead of
        // failing.
        ViewGroup content = root.findViewById(R.id.bar_content);
        if (content != null) {
            View contentView = createContentView(inflater);
            if (contentView != null) {
                content.addView(contentView);
            } else if (getContentLayoutId() != 0) {
                inflater.inflate(getContentLayoutId(), content, true);
            }
        }
        navBar = root.findViewById(R.id.bar_nav);
        if (navBar != null) {
            navBar.setVisibility(isBarVisible() ? View.VISIBLE : View.GONE);
            navBar.getTitleTV().setText(getTitle());
            navBar.getBackTV().setText(getBackText());
            navBar.getBackView().setVisibility(isBackEnabled() ? View.VISIBLE : View.GONE);
            CharSequence menuText = getMenuText();
            navBar.getMenuTV().setText(menuText);
            // The menu is hidden when its text is null or empty, so a subclass without a menu
            // shows none.
            navBar.getMenuTV().setVisibility(TextUtils.isEmpty(menuText) ? View.GONE : View.VISIBLE);
            navBar.setBarListener(this);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped together with the view so the setters do not touch views that are gone. They do
        // nothing until the next onCreateView.
        navBar = null;
    }

    protected void setBarTitle(String title) {
        if (navBar != null) {
            navBar.getTitleTV().setText(title);
        }
    }

    /**
     * The root view, as the support library's Fragment.requireView (27.1) gives it; 27.0.2 lacks it.
     */
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    protected void setBackText(String backText) {
        if (navBar != null) {
            navBar.getBackTV().setText(backText);
        }
    }

    @Override
    public void setBackEnabled(boolean backEnabled) {
        // The base class gets the flag whether or not the bar exists, and the bar follows it only
        // while it is there.
        super.setBackEnabled(backEnabled);
        if (navBar != null) {
            navBar.getBackView().setVisibility(backEnabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Asks the host to close this fragment: the container id under FINISH_SELF.
     */
    @Override
    public void onNavBackClick() {
        Bundle bundle = new Bundle();
        // getId is the id of the container this fragment was added to, which the host uses to find
        // the fragment to close.
        bundle.putInt("FINISH_SELF", getId());
        postBundle(bundle);
    }

    /**
     * Does nothing by default; a subclass that shows menu text overrides it.
     */
    @Override
    public void onMenuClick() {
    }
}
