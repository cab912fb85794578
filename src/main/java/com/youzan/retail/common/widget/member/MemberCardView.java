/*
 * Member card widget that inflates its layout into itself and drives it through setters for name,
 * rights text, validity date, level, background and state marks. setTheme applies one
 * MemberCardTheme by resolving its resource ids to a background image and three colours for the
 * text views and divider. The background can come from a resource, a Drawable, a URL or a plain
 * colour, each routed to the YzImgView. The constructor inflates first and then clears the
 * selection mark, so every setter can assume the child views exist.
 */
package com.youzan.retail.common.widget.member;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;
import com.youzan.retail.common.widget.member.theme.MemberCardTheme;
import com.youzan.yzimg.YzImgView;

public class MemberCardView extends LinearLayout {
    private TextView nameView;
    private TextView rightsView;
    private TextView availableDateView;
    private YzImgView bgView;
    private ImageView selectView;
    private TextView levelTitleView;
    private View divideLineView;
    private View levelMarkView;
    private ImageView notActivityView;

    public MemberCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
        // This must follow initView, because selectView is only assigned there; a new card
        // therefore starts unselected.
        setSelect(false);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.layout_member_card, this);

        nameView = (TextView) rootView.findViewById(R.id.member_card_name);
        rightsView = (TextView) rootView.findViewById(R.id.rights_text);
        availableDateView = (TextView) rootView.findViewById(R.id.member_card_available_date);
        bgView = (YzImgView) rootView.findViewById(R.id.member_card_bg);
        selectView = (ImageView) rootView.findViewById(R.id.member_card_select);
        levelTitleView = (TextView) rootView.findViewById(R.id.member_card_level_title);
        divideLineView = rootView.findViewById(R.id.member_card_divide_line);
        levelMarkView = rootView.findViewById(R.id.member_card_level_mark);
        notActivityView = (ImageView) rootView.findViewById(R.id.member_card_not_activity);
    }

    /**
     * The size is taken as raw pixels (COMPLEX_UNIT_PX), so callers pass already-converted values,
     * not sp.
     */
    public void setRightsText(CharSequence richText, @Dimension(unit = Dimension.PX) float textSize) {
        rightsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rightsView.setText(richText);
    }

    public View getDivideLineView() {
        return divideLineView;
    }

    /**
     * The resource overload resolves the string id, while the String overload below sets literal
     * text.
     */
    public void setAvailableDate(@StringRes int dateRes) {
        this.availableDateView.setText(dateRes);
    }

    public void setAvailableDate(String availableDate) {
        this.availableDateView.setText(availableDate);
    }

    public void setBg(@DrawableRes int res) {
        this.bgView.setImageRes(res);
    }

    public void setBg(Drawable bgDrawable) {
        this.bgView.loadDrawable(bgDrawable).retry();
    }

    public void setBg(String bgUrl) {
        this.bgView.setImageUrl(bgUrl);
    }

    public void setBgColor(@ColorInt final int color) {
        this.bgView
                .setDrawable(null)
                .setDrawable(new ColorDrawable(color))
                .retry();
    }

    public void setCardName(String cardName) {
        this.nameView.setText(cardName);
    }

    public void setLevel(int level) {
        // Zero or negative levels hide both the level number and its mark with INVISIBLE, so they
        // keep their space and the layout does not shift; level 3 shows "3".
        if (level <= 0) {
            this.levelTitleView.setVisibility(View.INVISIBLE);
            this.levelMarkView.setVisibility(View.INVISIBLE);
        } else {
            this.levelTitleView.setVisibility(View.VISIBLE);
            this.levelMarkView.setVisibility(View.VISIBLE);
            this.levelTitleView.setText(String.valueOf(level));
        }
    }

    public void setNotActivity(boolean notActivity) {
        // INVISIBLE, not GONE, keeps the card's layout stable whether or not the mark is shown.
        notActivityView.setVisibility(notActivity ? View.VISIBLE: View.INVISIBLE);
    }

    public void setRightsDesc(CharSequence rightsDesc) {
        // Resets the rights text to the sp_16 dimension in pixels, undoing any size set earlier by
        // setRightsText.
        this.rightsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_16));
        this.rightsView.setText(rightsDesc);
    }

    public void setSelect(boolean isSelect) {
        this.selectView.setVisibility(isSelect ? View.VISIBLE: View.INVISIBLE);
    }

    public void setTheme(@NonNull MemberCardTheme theme) {
        // Only the background, four text colours and the divider colour change; selection, level
        // visibility and texts set earlier are kept.
        setBg(theme.getBackgroundRes());

        // colors
        final int textColor = getResources().getColor(theme.getTextColorRes());
        final int lineColor = getResources().getColor(theme.getLineColorRes());
        final int secondaryColor = getResources().getColor(theme.getSecondaryColorRes());

        nameView.setTextColor(textColor);
        rightsView.setTextColor(textColor);
        // The date uses the secondary colour, so it can differ from the name, rights and level
        // text.
        availableDateView.setTextColor(secondaryColor);
        levelTitleView.setTextColor(textColor);
        divideLineView.setBackgroundColor(lineColor);
    }

}
