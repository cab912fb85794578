/*
 * Points widget that inflates a layout holding a background image and a value label into itself,
 * caching both children. Setters swap the background or show the points count as plain decimal
 * text.
 */
package com.youzan.retail.common.widget.member;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;
import com.youzan.yzimg.YzImgView;

public class PointsView extends RelativeLayout {
    private Context context;

    private TextView valueView;
    private YzImgView bgView;

    public PointsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // Inflating with this as root attaches the children here, so the lookups below search this
        // view.
        View rootView = layoutInflater.inflate(R.layout.layout_point_view, this);
        valueView = (TextView) rootView.findViewById(R.id.member_points_value);
        bgView = (YzImgView) rootView.findViewById(R.id.member_points_bg);
    }

    public void setBg(@DrawableRes int res) {
        bgView.setImageRes(res);
    }

    public void setBg(Drawable bgDrawable) {
        bgView.loadDrawable(bgDrawable).retry();
    }

    public void setPointsValue(long points) {
        // The number is shown unformatted: 1200 displays as "1200" and a negative count keeps its
        // minus sign.
        this.valueView.setText(String.valueOf(points));
    }

}
