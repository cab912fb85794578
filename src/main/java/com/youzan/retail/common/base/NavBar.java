/*
 * Inflates its own layout into itself and keeps the four views it needs, so callers change texts
 * and visibility through the getters instead of finding views. The back view and the menu text
 * each forward a click to the single listener set by setBarListener; with no listener, a click
 * does nothing.
 */
package com.youzan.retail.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

/**
 * Title bar: a back button with its text (hidden until made visible), a title and a menu text.
 * Clicks go to the {@link BarListener}.
 */
public class NavBar extends FrameLayout {

    public interface BarListener {
        void onNavBackClick();

        void onMenuClick();
    }

    private final View backView;
    private final TextView backTV;
    private final TextView titleTV;
    private final TextView menuTV;
    /**
     * Only one listener is held at a time. Setting another replaces it, and null turns the clicks
     * off.
     */
    private BarListener barListener;

    public NavBar(Context context) {
        this(context, null);
    }

    public NavBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching the layout to this FrameLayout makes its views children of the bar, so the
        // lookups below find them; the layout must hold all four ids.
        LayoutInflater.from(context).inflate(R.layout.common_nav_bar, this, true);
        backView = findViewById(R.id.nav_bar_back);
        backTV = findViewById(R.id.nav_bar_back_text);
        titleTV = findViewById(R.id.nav_bar_title);
        menuTV = findViewById(R.id.nav_bar_menu);
        // The back click is on the whole back view, not only on its text.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barListener != null) {
                    barListener.onNavBackClick();
                }
            }
        });
        menuTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barListener != null) {
                    barListener.onMenuClick();
                }
            }
        });
    }

    public View getBackView() {
        return backView;
    }

    public TextView getBackTV() {
        return backTV;
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    public TextView getMenuTV() {
        return menuTV;
    }

    public void setBarListener(BarListener barListener) {
        this.barListener = barListener;
    }
}
