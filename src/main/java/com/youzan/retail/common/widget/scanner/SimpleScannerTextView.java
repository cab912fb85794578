/*
 * A horizontal compound view built from an inflated layout: a text field framed by optional left
 * and right icon areas and a clear button. Every constructor goes through init. Init first
 * inflates the child views, then applies the ScannerInput XML attributes, then wires the clear
 * click handler. The attributes are applied to the inflated children, so this order is required.
 * Text set through setText, a clear tap and setEnabled all go through updateClearVisibility, which
 * keeps the clear button in step with the text and the enabled state.
 */
package com.youzan.retail.common.widget.scanner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class SimpleScannerTextView extends LinearLayout {

    private ImageView leftPlaceholder;
    private View leftLayout;
    private ImageView rightPlaceholder;
    private View rightLayout;
    private View clearButton;
    /**
     * Takes the clear taps on behalf of clearButton, whose visibility decides whether a tap does
     * anything.
     */
    private View clearLayout;
    private TextView contentView;

    public SimpleScannerTextView(Context context) {
        super(context);
        init(context, null);
    }

    public SimpleScannerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleScannerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SimpleScannerTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setupOrientation(context);
        inflateViews(context);
        // Attribute errors are printed and swallowed, so the view still builds with the layout's
        // defaults, and bindListeners runs either way.
        try {
            applyAttributes(context, attrs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindListeners(context);
    }

    private void setupOrientation(Context context) {
        // Called after the LinearLayout constructor has read its XML, so it replaces any
        // orientation or gravity given there with a vertically centered row.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void clearClickListener() {
        clearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the button is INVISIBLE or GONE, so an empty or disabled
                // field cannot be cleared.
                if (clearButton.getVisibility() == View.VISIBLE) {
                    contentView.setText("");
                    // Passing the new empty text hides the button as INVISIBLE rather than GONE,
                    // so the next setText with text can show it again.
                    updateClearVisibility("");
                }
            }
        });
    }

    /**
     * GONE means the clear button was switched off by showClear being false, and this method
     * never brings it back. Otherwise the button stays in the layout
     * but is only visible when there is text and the text view is enabled.
     */
    private void updateClearVisibility(String str) {
        if (clearButton.getVisibility() == View.GONE) {
            return;
        }
        if (TextUtils.isEmpty(str) || !contentView.isEnabled()) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    private void inflateViews(Context context) {
        // Passing this as root puts the layout's children inside this LinearLayout. Every lookup
        // below depends on these ids existing in that layout, and applyAttributes depends on the
        // fields they fill.
        inflate(context, R.layout.view_simple_scanner_textview_layout, this);
        leftPlaceholder = (ImageView) findViewById(R.id.view_scanner_left_placeholder);
        rightPlaceholder = (ImageView) findViewById(R.id.view_scanner_right_placeholder);
        contentView = (TextView) findViewById(R.id.view_scanner_content);
        clearButton = findViewById(R.id.view_scanner_clear);
        clearLayout = findViewById(R.id.view_scanner_clear_layout);
        leftLayout = findViewById(R.id.view_scanner_left_layout);
        rightLayout = findViewById(R.id.view_scanner_right_layout);
    }

    private void applyAttributes(Context context, @Nullable AttributeSet attrs) {
        // -1 and null mark a value as unset, and only set values override what the inflated layout
        // already defines. With null attrs, as in code-only construction, everything keeps these
        // defaults, so the clear button ends up GONE and both icon areas hidden.
        boolean hasClear = false;
        int textColor = -1;
        int textColorHint = -1;
        int textSize = -1;
        String textHint = null;
        Drawable leftDrawable = null;
        Drawable rightDrawable = null;
        int leftIconSize = -1;
        int rightIconSize = -1;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScannerInput);
            try {
                hasClear = a.getBoolean(R.styleable.ScannerInput_showClear, false);
                textColor = a.getColor(R.styleable.ScannerInput_textColor, -1);
                textColorHint = a.getColor(R.styleable.ScannerInput_textColorHint, -1);
                textSize = a.getDimensionPixelSize(R.styleable.ScannerInput_textSize, -1);
                leftDrawable = a.getDrawable(R.styleable.ScannerInput_drawableLeft);
                rightDrawable = a.getDrawable(R.styleable.ScannerInput_drawableRight);
                textHint = a.getString(R.styleable.ScannerInput_textHint);
                leftIconSize = a.getDimensionPixelSize(R.styleable.ScannerInput_leftIconSize, -1);
                rightIconSize = a.getDimensionPixelSize(R.styleable.ScannerInput_rightIconSize, -1);
            } finally {
                // Recycled in finally, so the TypedArray is released even if one of the reads
                // throws.
                a.recycle();
            }
        }
        // This only records whether the feature is on. The first updateClearVisibility call turns
        // VISIBLE into INVISIBLE or VISIBLE to match the text.
        clearButton.setVisibility(hasClear ? View.VISIBLE : View.GONE);
        setHint(textHint);
        // Sizes are set before the drawables. The size setters ignore -1, which keeps the layout's
        // own icon size.
        setLeftIconSize(leftIconSize);
        setRightIconSize(rightIconSize);
        setLeftIcon(leftDrawable);
        setRightIcon(rightDrawable);
        if (textColor != -1) {
            setTextColor(textColor);
        }
        if (textColorHint != -1) {
            setHintTextColor(textColorHint);
        }
        if (textSize != -1) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // Replaces any input type declared in the layout with one that only turns off suggestions.
        contentView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    private void bindListeners(Context context) {
        setBackground(getBackground());

        clearClickListener();
    }

    public void setLeftLayoutHidden(boolean hidden) {
        // setLeftIcon also sets this layout's visibility, so a later call with a non-null drawable
        // shows it again.
        leftLayout.setVisibility(hidden ? GONE : VISIBLE);
    }

    /**
     * Text set directly on the returned view skips updateClearVisibility, so the clear button may
     * not match until setText or setEnabled runs.
     */
    public TextView getReaderView() {
        return contentView;
    }

    public String getText() {
        return contentView.getText().toString();
    }

    /**
     * Disabling hides the clear button with INVISIBLE unless it is switched off. Enabling calls
     * updateClearVisibility, which shows it again when there is text.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        contentView.setEnabled(enabled);
        updateClearVisibility(getText());
    }

    public void setFilters(InputFilter[] filters) {
        // A null array is ignored, and the current filters stay in place.
        if (filters != null) {
            this.contentView.setFilters(filters);
        }
    }

    public void setHint(String hint) {
        // A null or empty hint is ignored, and the hint from the layout stays.
        if (!TextUtils.isEmpty(hint)) {
            this.contentView.setHint(hint);
        }
    }

    public void setHintTextColor(int textColorHint) {
        contentView.setHintTextColor(textColorHint);
    }

    public void setLeftIcon(Drawable drawable) {
        if (leftLayout != null) {
            // A null drawable hides the whole left area, including the click target set through
            // setOnClickLeftListener.
            if (drawable != null) {
                leftLayout.setVisibility(VISIBLE);
                leftPlaceholder.setImageDrawable(drawable);
            } else {
                leftLayout.setVisibility(GONE);
            }
        }
    }

    public void setLeftIconSize(int size) {
        if (size != -1 && leftPlaceholder != null) {
            // The cast requires the placeholder's parent in the layout to be a FrameLayout.
            // Without existing params, new square ones are made: size 48 gives 48 by 48 px.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) leftPlaceholder.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(size, size);
            } else {
                layoutParams.width = size;
                layoutParams.height = size;
            }
            leftPlaceholder.setLayoutParams(layoutParams);
        }
    }

    public void setOnClickLeftListener(OnClickListener listener) {
        if (leftLayout != null) {
            leftLayout.setOnClickListener(listener);
        }
    }

    public void setOnClickRightListener(OnClickListener listener) {
        if (rightLayout != null) {
            rightLayout.setOnClickListener(listener);
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        // A null listener is ignored, so this method cannot remove a listener that is already set.
        if (listener != null) {
            this.contentView.setOnEditorActionListener(listener);
        }
    }

    public void setRightIcon(Drawable drawable) {
        if (rightLayout != null) {
            // Works like setLeftIcon, for the right area and its click target.
            if (drawable != null) {
                rightLayout.setVisibility(VISIBLE);
                rightPlaceholder.setImageDrawable(drawable);
            } else {
                rightLayout.setVisibility(GONE);
            }
        }
    }

    public void setRightIconSize(int size) {
        if (size != -1 && rightPlaceholder != null) {
            // The same square sizing as setLeftIconSize, applied to the right placeholder.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rightPlaceholder.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(size, size);
            } else {
                layoutParams.width = size;
                layoutParams.height = size;
            }
            rightPlaceholder.setLayoutParams(layoutParams);
        }
    }

    public void setText(String text) {
        // Null text counts as empty in updateClearVisibility, so it hides the clear button.
        if (contentView != null) {
            contentView.setText(text);
            updateClearVisibility(text);
        }
    }

    public void setTextColor(int textColor) {
        contentView.setTextColor(textColor);
    }

    /**
     * The value is read as sp. The textSize attribute is read in pixels and applied as pixels
     * directly, not through this method.
     */
    public void setTextSize(int textSize) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
}
