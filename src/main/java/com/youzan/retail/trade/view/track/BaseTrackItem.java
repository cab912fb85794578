/*
 * Base row of a tracking timeline: the constructor inflates one shared layout into this horizontal
 * LinearLayout and binds the date, time, status, detail, icon and two connector-line views. It
 * then calls applyStyle so each subclass sets its own sizes and colors. setInfo fills the texts
 * from a PackageInfoItem; the item's icon resource is not applied here.
 */
package com.youzan.retail.trade.view.track;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.trade.R;

/**
 * 单条信息展示
 */

public abstract class BaseTrackItem extends LinearLayout {
    /**
     * Protected so that subclasses, and PackageTrackView in the same package, can style these
     * views or hide the connector lines directly.
     */
    protected Context context;
    protected TextView dateView;
    protected TextView timeView;
    protected TextView statusView;
    protected TextView detailView;
    protected ImageView iconView;
    protected View topLineView;
    protected View bottomLineView;


    public BaseTrackItem(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);

        View root = View.inflate(this.context, R.layout.view_package_track, this);

        dateView = root.findViewById(R.id.trace_item_date);
        timeView = root.findViewById(R.id.trace_item_time);
        statusView = root.findViewById(R.id.trace_item_status);
        detailView = root.findViewById(R.id.trace_item_detail);
        iconView = root.findViewById(R.id.trace_item_icon);
        topLineView = root.findViewById(R.id.trace_item_top_line);
        bottomLineView = root.findViewById(R.id.trace_item_bottom_line);

        // Called last, once every view field is assigned. It runs during the super constructor, so
        // subclass overrides must not rely on their own field initializers.
        applyStyle();
    }


    protected abstract void applyStyle();


    public void setInfo(PackageInfoItem info) {
        dateView.setText(info.date);
        timeView.setText(info.time);

        // A null or empty status hides the status view so it takes no space; a non-empty one makes
        // it visible again, so a later setInfo call on the same row restores the view.
        if (TextUtils.isEmpty(info.status)) {
            statusView.setVisibility(GONE);
        } else {
            statusView.setVisibility(VISIBLE);
            statusView.setText(info.status);
        }

        detailView.setText(info.detail);
    }

    /**
     * Data holder for one tracking entry. Only status is marked nullable, and iconRes stays 0 when
     * the four-argument constructor is used.
     */
    public static class PackageInfoItem {

        public PackageInfoItem(String date, String time, @Nullable String status, String detail) {
            this.date = date;
            this.time = time;
            this.status = status;
            this.detail = detail;
        }

        public PackageInfoItem(String date, String time, @Nullable String status, String detail, @DrawableRes int iconRes) {
            this.date = date;
            this.time = time;
            this.status = status;
            this.detail = detail;
            this.iconRes = iconRes;
        }

        public String date;
        public String time;
        @Nullable
        public String status;
        public String detail;
        @DrawableRes
        public int iconRes;
    }
}
