/*
 * A vertical LinearLayout that inflates tip_layout into itself and shows an image and a text. Both
 * are taken from the TipLayout src and text attributes when these are set in XML. The text view is
 * kept so setTitle can replace the text later, while the image can be set only through attributes.
 */
package com.youzan.retail.sub.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.sub.R;

public class TipLayout extends LinearLayout {

    private TextView textView;

    public TipLayout(Context context) {
        super(context);
        // Built from code there are no attributes, so the inflated image and text stay as they are
        // in the layout.
        initView(context, null);
    }

    public TipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs){
        // Inflating with this view as root attaches the children to it and returns it, so the
        // lookups below search this layout.
        View itemView = View.inflate(context, R.layout.tip_layout, this);
        setOrientation(VERTICAL);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.tip_layout_img);
        textView = (TextView) itemView.findViewById(R.id.tip_layout_text);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TipLayout);
            Drawable imgSrc = typedArray.getDrawable(R.styleable.TipLayout_src);
            String title = typedArray.getString(R.styleable.TipLayout_text);

            if (null != imgSrc) {
                imageView.setImageDrawable(imgSrc);
            }
            if (null != title){
                textView.setText(title);
            }
            // Recycled once both values are read, because the drawable and string stay usable
            // after recycling.
            typedArray.recycle();
        }
    }

    /**
     * Relies on initView having set textView, which both constructors do.
     */
    public void setTitle(String title){
        textView.setText(title);
    }

}
