/*
 * A RelativeLayout card that shows a background, discount, name, number, a select mark and a
 * not-activated label, inflated from member_card_layout. The background goes through a YzImgView
 * and can come from a drawable, a color code, a cover URL or a URL shown in gray. Both URL loaders
 * fall back to the default card background color when loading fails. Discount text comes from the
 * static buildDiscountSpannable, which can be called without a view.
 */
package com.youzan.retail.member.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.BitmapUtil;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.member.R;
import com.youzan.yzimg.BaseListener;
import com.youzan.yzimg.Listener;
import com.youzan.yzimg.YzImg;
import com.youzan.yzimg.YzImgView;

public class MemberCardView extends RelativeLayout {

    /**
     * Read by initViews and the load callbacks; every constructor sets it before initViews.
     */
    private Context context;
    private YzImgView bgView;
    private TextView discountView;
    private TextView nameView;
    private TextView noView;
    private ImageView selectView;
    private TextView noActivityView;

    public MemberCardView(Context context) {
        super(context);
        this.context = context;
        initViews(null);
    }

    public MemberCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(attrs);
    }

    public MemberCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(attrs);
    }

    /**
     * Enlarges every character except the last to 35dp: for a formatted text of length 5 the span
     * covers 0 to 4, leaving the final character at the view's own size.
     */
    public static Spannable buildDiscountSpannable(String discount, Context context) {
        String temp = String.format(context.getString(R.string.discount_format), discount);
        Spannable span = new SpannableString(temp);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 35));
        span.setSpan(sizeSpan, 0, temp.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private void initViews(AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.member_card_layout,
                this);
        discountView = (TextView) view.findViewById(R.id.member_card_discount);
        nameView = (TextView) view.findViewById(R.id.member_card_name);
        noView = (TextView) view.findViewById(R.id.member_card_no);
        bgView = (YzImgView) view.findViewById(R.id.member_bg);
        selectView = (ImageView) view.findViewById(R.id.member_select);
        noActivityView = (TextView) view.findViewById(R.id.member_no_activity);
    }

    public void setBg(Drawable drawable) {
        bgView.loadDrawable(drawable).retry();
    }

    public void setCardName(String name){
        nameView.setText(name);
    }

    public void setCardNo(String cardNo){
        noView.setText(cardNo);
    }

    public void setColorCode(String colorCode){
        // parseColor throws IllegalArgumentException for a code it cannot parse; the exception is
        // caught and logged, and the background keeps its previous image.
        try {
            bgView.loadDrawable(new ColorDrawable(Color.parseColor(colorCode))).retry();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCoverUrl(String url){
        bgView.setImageUrlWithListener(url, new Listener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(Throwable t) {
                // On a failed load the background becomes the member_default_card_bg color
                // resource.
                if (context != null) {
                    setBg(context.getResources().getDrawable(R.color.member_default_card_bg));
                }
            }
        });
    }

    public void setDisableCoverUrl(String url){
        // Loads the bitmap through YzImg instead of straight into bgView so
        // BitmapUtil.toGrayBitmap can convert it before display; a failure falls back to the same
        // default color as setCoverUrl.
        YzImg.with(context).loadBitmap(url, new BaseListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                bgView.loadDrawable(new BitmapDrawable(context.getResources(),
                        BitmapUtil.toGrayBitmap(bitmap))).retry();
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
                if (context != null) {
                    setBg(context.getResources().getDrawable(R.color.member_default_card_bg));
                }
            }
        });
    }

    public void setDiscount(Integer discount){
        // A null discount clears the text instead of formatting it.
        if (discount == null) {
            discountView.setText("");
        } else {
            discountView.setText(buildDiscountSpannable(StringUtil.formatDiscount(discount), context));
        }

    }

    /**
     * Shows or removes the not-activated label; GONE frees its space in the layout.
     */
    public void setNoActivity(boolean noActivity) {
        noActivityView.setVisibility(noActivity ? VISIBLE : GONE);
    }

    public void setSelect(boolean selected) {
        selectView.setVisibility(selected ? VISIBLE : GONE);
    }
}
