/*
 * A RelativeLayout card with a name, number, discount, type name, check mark, QR code, rights text
 * and not-activated label, inflated from member_old_card_layout. initViews sets starting text
 * sizes in pixels from dimension resources, and the size setters later replace them in sp. The
 * background loads from a URL and falls back to a default color on failure, or from a URL shown in
 * gray, where a failure is only logged. Only the constructors that take attributes are defined.
 */
package com.youzan.retail.member.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.BitmapUtil;
import com.youzan.retail.member.R;
import com.youzan.yzimg.BaseListener;
import com.youzan.yzimg.Listener;
import com.youzan.yzimg.YzImg;
import com.youzan.yzimg.YzImgView;

public class MemberOldCardView extends RelativeLayout {

    /**
     * Stored by both constructors before initViews, which reads it.
     */
    private Context context;
    private TextView nameView;
    private TextView noView;
    private TextView discountView;
    private TextView discountTextView;
    private TextView typeNameView;
    private ImageView checkImageView;
    private ImageView qrImageView;
    private TextView rightsPinkageView;
    private YzImgView bgView;
    private RelativeLayout discountContainer;
    private TextView noActivityView;

    public MemberOldCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(attrs);
    }

    public MemberOldCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        View view = View.inflate(context, R.layout.member_old_card_layout,
                this);
        discountContainer = (RelativeLayout) view.findViewById(R.id.member_card_discount_container);
        nameView = (TextView) view.findViewById(R.id.member_card_name);
        noView = (TextView) view.findViewById(R.id.member_card_no);
        discountView = (TextView) view.findViewById(R.id.member_card_discount);
        typeNameView = (TextView) view.findViewById(R.id.member_card_type_name);
        checkImageView = (ImageView) view.findViewById(R.id.member_card_check_img);
        qrImageView = (ImageView) view.findViewById(R.id.member_card_qr);
        rightsPinkageView = (TextView) view.findViewById(R.id.member_rights_pinkage);
        bgView = (YzImgView) view.findViewById(R.id.member_card_bg);
        discountTextView = (TextView) view.findViewById(R.id.member_card_discount_text);
        noActivityView = (TextView) view.findViewById(R.id.member_no_activity);

        // getDimension returns pixels, so COMPLEX_UNIT_PX keeps these sizes from being scaled a
        // second time; they replace whatever sizes the layout declared.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.sp_28));
        typeNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.sp_16));
        noView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.sp_18));
        discountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.sp_44));
        // Fake bold makes the paint draw the name heavier without needing a bold typeface.
        nameView.getPaint().setFakeBoldText(true);
        // recycle() hands the TypedArray back for reuse and has to follow every
        // obtainStyledAttributes call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MemberCardView);
        a.recycle();
    }

    /**
     * Switches between VISIBLE and GONE, so a hidden QR code takes no layout space;
     * setRightsPinkageVisible works the same way.
     */
    public void setQrCodeVisible(boolean enable) {
        if (enable) {
            qrImageView.setVisibility(View.VISIBLE);
        } else {
            qrImageView.setVisibility(View.GONE);
        }
    }

    public void setRightsPinkageVisible(boolean enable) {
        if (enable) {
            rightsPinkageView.setVisibility(View.VISIBLE);
        } else {
            rightsPinkageView.setVisibility(View.GONE);
        }
    }

    /**
     * Exposes the inner discount label so callers can set its text or style directly.
     */
    public TextView getDiscountTextView() {
        return discountTextView;
    }

    public void setBGUrl(String url) {
        bgView.setImageUrlWithListener(url, new Listener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(Throwable t) {
                // A failed load falls back to the member_default_card_bg color resource, read
                // through the view's own resources.
                setBg(getResources().getDrawable(R.color.member_default_card_bg));
            }
        });
    }

    public void setBg(Drawable drawable) {
        bgView.loadDrawable(drawable).retry();
    }

    /**
     * TextView.setTextSize(float) takes sp, unlike the pixel sizes set in initViews; the other
     * size setters here behave the same way.
     */
    public void setCardDiscountSize(float size) {
        discountView.setTextSize(size);
    }

    public void setCardTypeName(String cardTypeName) {
        typeNameView.setText(cardTypeName);
    }

    public void setCardTypeNameSize(float size) {
        typeNameView.setTextSize(size);
    }

    /**
     * The bitmap is converted by BitmapUtil.toGrayBitmap before display; on failure the error is
     * only printed and the background stays as it was, unlike setBGUrl.
     */
    public void setDisableBgUrl(String url) {
        YzImg.with(context).loadBitmap(url, new BaseListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                bgView.loadDrawable(new BitmapDrawable(context.getResources(),
                        BitmapUtil.toGrayBitmap(bitmap))).retry();
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void setDiscount(String discount) {
        discountView.setText(discount);
    }

    public void setMemberRights(String memberRights) {
        rightsPinkageView.setText(memberRights);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setNameSize(float size) {
        nameView.setTextSize(size);
    }

    /**
     * Setting a number also makes its view visible, and the text passes through
     * AmountUtil.insertSpacesEvery4 before display.
     */
    public void setNo(String no) {
        noView.setVisibility(View.VISIBLE);
        noView.setText(AmountUtil.insertSpacesEvery4(no));
    }

    public void setNoActivity(boolean noActivity) {
        noActivityView.setVisibility(noActivity ? VISIBLE : GONE);
    }

    public void setNoSize(float size) {
        noView.setTextSize(size);
    }

    /**
     * A null listener is ignored, so any listener set earlier stays on the QR image.
     */
    public void setQRCodeClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            qrImageView.setOnClickListener(onClickListener);
        }

    }

    public void setSelect(boolean selected) {
        checkImageView.setVisibility(selected ? VISIBLE : GONE);
    }
}
