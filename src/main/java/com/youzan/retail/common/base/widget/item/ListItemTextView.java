/*
 * Builds a list row from layout attributes: a title, a hint placed beside or below it, an optional
 * arrow, red and grey dots, and top and bottom divider lines. initView reads every attribute once,
 * picks one of two layouts, inflates it into this view, then applies sizes, text, colours and
 * visibility before recycling the attribute array in a finally block. Later setters change the
 * title and hint views directly. setHint also keeps the full hint in a field that getHint returns,
 * while getTitle reads the text back from the title view.
 */
package com.youzan.retail.common.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;
import com.youzan.retail.common.base.utils.StringUtil;

/**
 * 描述：加粗字体的展示内容
 */
public class ListItemTextView extends RelativeLayout {
    private TextView titleView;
    private String titleText;
    private TextView hintView;
    private String hintText;
    /**
     * Full hint last passed to setHint, before any truncation; null until setHint runs, and not
     * updated by setHintFromHtml.
     */
    private String hint;
    private ImageView arrowView;
    private View redPoint, greyPoint;
    /**
     * Character limit for the displayed hint; -1 when the attribute is absent, and any value of
     * zero or less turns truncation off.
     */
    private int maxHintLength;
    /**
     * Read again by setEnabled, so the arrow's visibility is decided after build time as well.
     */
    private boolean showArrow;
    private boolean showTopLine;
    private boolean showBottomLine;
    private View topLine;
    private View bottomLine;

    public ListItemTextView(Context context) {
        this(context, null);
    }

    public ListItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The finally block recycles the array even if inflation or a view lookup below throws.
        TypedArray in = context.obtainStyledAttributes(attrs, R.styleable.ListItemTextView);
        try {
            titleText = in.getString(R.styleable.ListItemTextView_textItemTitle);
            hintText = in.getString(R.styleable.ListItemTextView_textItemHint);
            // 0 means not given; a positive value replaces the hint text size chosen further down.
            final int hintSize = in.getDimensionPixelSize(R.styleable.ListItemTextView_textItemHintSize, 0);
            final int hintGravity =
                    in.getInt(R.styleable.ListItemTextView_textItemHintGravity, Gravity.RIGHT | Gravity.END);
            // -1 leaves the hint untruncated in setHint.
            maxHintLength = in.getInteger(R.styleable.ListItemTextView_textItemMaxLength, -1);
            showArrow = in.getBoolean(R.styleable.ListItemTextView_showArrow, true);
            // -1 means no colour was given, so the layout's own colour stays.
            final int titleColor = in.getColor(R.styleable.ListItemTextView_textItemTitleColor, -1);
            final int hintColor = in.getColor(R.styleable.ListItemTextView_textItemHintColor, -1);
            final int titleMinWidth = in.getDimensionPixelSize(R.styleable.ListItemTextView_titleMinWidth, 0);
            // 展示内容布局（水平/垂直）
            boolean useVerticalLayout = in.getBoolean(R.styleable.ListItemTextView_useVerticalLayout, false);
            boolean showRedPoint = in.getBoolean(R.styleable.ListItemTextView_showRedPoint, false);
            boolean showGreyPoint = in.getBoolean(R.styleable.ListItemTextView_showGreyPoint, false);
            //字体大小
            final int titleTextSize = in.getDimensionPixelSize(R.styleable.ListItemTextView_textItemTitleTextSize, -1);
            final int hintTextSize = in.getDimensionPixelSize(R.styleable.ListItemTextView_textItemHintTextSize, -1);
            showTopLine = in.getBoolean(R.styleable.ListItemTextView_isShowTopLine, false);
            showBottomLine = in.getBoolean(R.styleable.ListItemTextView_isShowBottomLine, false);

            // Both layouts must contain every id looked up below, since the same findViewById
            // calls run for either choice.
            int layout = useVerticalLayout ? R.layout.view_layout_text_list_item_vertical : R.layout.view_layout_text_list_item;
            // Passing this as the root attaches the inflated views to this RelativeLayout, which
            // is why findViewById can find them directly.
            inflate(context, layout, this);
            titleView = findViewById(R.id.view_list_item_text_title);
            hintView = findViewById(R.id.view_list_item_text_hint);
            arrowView = findViewById(R.id.view_list_item_text_arrow);
            redPoint = findViewById(R.id.view_list_item_red_point);
            greyPoint = findViewById(R.id.view_list_item_grey_point);
            topLine = findViewById(R.id.topLine);
            bottomLine = findViewById(R.id.bottomLine);
            if (showTopLine) {
                topLine.setVisibility(VISIBLE);
            } else {
                topLine.setVisibility(GONE);
            }
            if (showBottomLine) {
                bottomLine.setVisibility(VISIBLE);
            } else {
                bottomLine.setVisibility(GONE);
            }
            int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_big);
            // Pixel unit because both the resource and the attribute values are already pixel
            // counts; for example titleTextSize -1 falls back to text_size_big.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize == -1 ? textSize : titleTextSize);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize == -1 ? textSize : hintTextSize);

            if (titleMinWidth > 0) {
                titleView.setMinWidth(titleMinWidth);
            }
            // A missing or empty title leaves whatever text the layout defines.
            if (!TextUtils.isEmpty(titleText)) {
                titleView.setText(titleText);
            }
            if (!TextUtils.isEmpty(hintText)) {
                // Routed through setHint so an attribute hint is stored and truncated the same way
                // as one set later.
                setHint(hintText);
            }
            // The value is a pixel count, so it is applied in pixels. It runs after the size set
            // above and overrides it.
            if (hintSize > 0) {
                hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintSize);
            }
            hintView.setGravity(hintGravity);
            arrowView.setVisibility(showArrow ? VISIBLE : GONE);
            if (titleColor != -1) {
                titleView.setTextColor(titleColor);
            }
            if (hintColor != -1) {
                hintView.setTextColor(hintColor);
            }
            redPoint.setVisibility(showRedPoint ? VISIBLE : GONE);
            greyPoint.setVisibility(showGreyPoint ? VISIBLE : GONE);
        } finally {
            in.recycle();
        }
        // Runs after the try block, so padding and background are applied only when attribute
        // handling finished without throwing.
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_15);
        setBackgroundResource(R.drawable.list_item_bg);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * Returns the stored untruncated hint, not the displayed text; for example with a limit of 5
     * it still returns "abcdefgh" while the view shows "abcde…".
     */
    public String getHint() {
        return hint;
    }

    /**
     * Reads the view, so it reflects the attribute title, setTitle and setRequireTitle alike.
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Visibility follows showArrow alone; when it is false the arrow becomes INVISIBLE and
        // keeps its space, unlike the GONE set in initView.
        arrowView.setVisibility(showArrow ? VISIBLE : INVISIBLE);
    }

    public void setHint(String hint) {
        this.hint = hint;
        // Cuts to maxHintLength characters and appends an ellipsis: limit 5 turns "abcdefgh" into
        // "abcde…", while a 5-character hint is shown whole. With a positive limit a null hint
        // throws NullPointerException on length().
        if (maxHintLength > 0 && hint.length() > maxHintLength) {
            hintView.setText(hint.substring(0, maxHintLength) + "…");
        } else {
            hintView.setText(hint);
        }
    }

    public void setHintColor(int color) {
        hintView.setTextColor(color);
    }

    @SuppressWarnings("deprecation")
    public void setHintFromHtml(String html) {
        // Renders the string as HTML markup; the hint field and getHint are left unchanged.
        hintView.setText(Html.fromHtml(html));
    }

    /**
     * 描述：标题文字和hint中间的距离
     *
     * @param marginLeft 左边距
     */
    public void setHintTextMargin(int marginLeft) {
        // Replaces the hint's layout params entirely, so any rules from the layout file are
        // dropped; only full width, vertical centring, placement right of the title and the left
        // margin in pixels remain.
        LayoutParams hintViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hintViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        hintViewParams.addRule(RelativeLayout.RIGHT_OF, R.id.view_list_item_text_title);
        hintViewParams.leftMargin = marginLeft;
        hintView.setLayoutParams(hintViewParams);
    }

    public void setHintTextSize(float hintSize) {
        // The one-argument setTextSize treats the value as scaled pixels, unlike the pixel sizes
        // applied in initView.
        hintView.setTextSize(hintSize);
    }

    public void setRequireTitle(String title) {
        titleView.setText(StringUtil.markRequired(title));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTextSize(float titleSize) {
        // Value is in scaled pixels, as with setHintTextSize.
        titleView.setTextSize(titleSize);
    }
}
