/*
 * Picasso puts the placeholder, error and loaded images straight into this ImageView. getDrawFrame
 * maps the drawable's bounds through the image matrix, so it follows the scale type. It then
 * rounds to whole pixels and shifts the result by the view's left and top, giving parent
 * coordinates.
 */
package com.youzan.mobile.zanim.frontend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * An image view that is also a Picasso target; drawFrame is the part of the view the image
 * fills, in the view's own coordinates.
 */
public class ScaleView extends ImageView implements Target {

    public ScaleView(Context context) {
        super(context);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Rect getDrawFrame() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            // Without a drawable, it returns the view's size at 0,0, not shifted by left and top.
            return new Rect(0, 0, getWidth(), getHeight());
        }
        RectF bounds = new RectF(drawable.getBounds());
        getImageMatrix().mapRect(bounds);
        Rect frame = new Rect();
        // Bounds 0,0,100,50 scaled by 2 and moved down 25 become 0,25,200,125; at left 10 and top
        // 20, that becomes 10,45,210,145.
        bounds.round(frame);
        frame.offset(getLeft(), getTop());
        return frame;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        setImageDrawable(placeHolderDrawable);
    }
}
