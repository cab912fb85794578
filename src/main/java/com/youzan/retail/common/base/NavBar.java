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

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back action on the left (hidden until shown), a title in the middle.
 * The listener hears the back action.
 */
public class NavBar extends FrameLayout {

    /** Hears the bar's actions. */
    public interface BarListener {
        void onBackClick2();

        void onMenuClick();
    }

    private final View backView;
    private final TextView backTV;
    private final TextView titleTV;
    private final TextView menuTV;
    private final LinearLayout backView;
    private final TextView backTV;
    private final TextView titleTV;
    private BarListener barListener;

    public NavBar(Context context) {
        this(context, null);
    }

    public NavBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_nav_bar, this, true);
        backView = findViewById(R.id.nav_bar_back);
        backTV = findViewById(R.id.nav_bar_back_text);
        titleTV = findViewById(R.id.nav_bar_title);
        menuTV = findViewById(R.id.nav_bar_menu);
        super(context, attrs);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        backView = new LinearLayout(context);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(padding, 0, padding, 0);
        backView.setVisibility(View.GONE);
        backTV = new TextView(context);
        backTV.setText("<");
        backView.addView(backTV);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        titleTV = new TextView(context);
        titleTV.setTextSize(18);
        addView(titleTV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barListener != null) {
                    barListener.onBackClick2();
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
