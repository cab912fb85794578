/*
 * A numeric keypad that builds a number as a string. Digits, 00 and a decimal point are added by
 * appendKey, which applies the leading zero and single point rules, while the delete and clear
 * keys shorten or empty the string. Every edit made by a key goes through setValue, where the
 * listener's onValidate can reject it, and the confirm key hands the string to onConfirm. The
 * input mode, from the nkv_input_mode attribute or setInputMode, decides whether the dot and 00
 * keys are shown and wired.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NumberKeyboardView extends LinearLayout implements View.OnClickListener {
    private KeyboardInputListener listener;
    private FrameLayout clearLayout;
    private TextView clearView;
    private ImageView clearImageView;
    private TextView deleteView;
    private TextView dotView;
    private TextView confirmView;

    private String value = "";

    /**
     * Only allowLeadingZero sets this, and nothing sets it back to false.
     */
    private boolean leadingZeroAllowed = false;

    private int inputMode = 0;

    /**
     * 输入模式：0 显示小数点和 00 键，1 隐藏小数点和 00 键
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface InputMode {
    }

    public NumberKeyboardView(Context context) {
        this(context, null);
    }

    public NumberKeyboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NumberKeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView must run first, because setInputMode looks up the dot and 00 keys among the
        // inflated children. With null attrs the mode defaults to 0.
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberKeyboardView);
        inputMode = typedArray.getInt(R.styleable.NumberKeyboardView_nkv_input_mode, 0);
        typedArray.recycle();
        setInputMode(inputMode);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackground(getResources().getDrawable(R.drawable.shape_keyboard));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.number_keyboard_layout, this, true);

        // The clear key is handled through its container's id rather than tvKeyClear, so
        // setClearButton can replace that single listener.
        clearLayout = (FrameLayout) findViewById(R.id.keyClearLayout);
        clearLayout.setOnClickListener(this);
        clearView = (TextView) findViewById(R.id.tvKeyClear);
        clearImageView = (ImageView) findViewById(R.id.ivKeyClear);
        clearImageView.setVisibility(GONE);
        dotView = (TextView) findViewById(R.id.tvKeyDot);
        deleteView = (TextView) findViewById(R.id.tvKeyDelete);
        deleteView.setOnClickListener(this);
        confirmView = (TextView) findViewById(R.id.tvKeyConfirm);
        confirmView.setOnClickListener(this);
        // The dot and 00 keys get their listeners in setInputMode, not here.
        findViewById(R.id.tvKey0).setOnClickListener(this);
        findViewById(R.id.tvKey1).setOnClickListener(this);
        findViewById(R.id.tvKey2).setOnClickListener(this);
        findViewById(R.id.tvKey3).setOnClickListener(this);
        findViewById(R.id.tvKey4).setOnClickListener(this);
        findViewById(R.id.tvKey5).setOnClickListener(this);
        findViewById(R.id.tvKey6).setOnClickListener(this);
        findViewById(R.id.tvKey7).setOnClickListener(this);
        findViewById(R.id.tvKey8).setOnClickListener(this);
        findViewById(R.id.tvKey9).setOnClickListener(this);
    }

    /**
     * 添加 Key 值
     *
     * @param key
     */
    private void appendKey(String key) {
        String valueBackup = value;
        // With leading zeros off: empty plus . gives 0., empty plus 00 gives 0, 0 plus 0 or 00 is
        // dropped, 0 plus 7 gives 7, 0 plus . gives 0., and a second point is dropped. With
        // leading zeros on, empty plus 00 gives 00 and 0 plus 5 gives 05.
        if (TextUtils.isEmpty(valueBackup)) {
            if (".".equals(key)) {
                key = "0.";
            } else if ("00".equals(key) && !leadingZeroAllowed) {
                key = "0";
            }
        } else if ("0".equals(valueBackup)) {
            if (!leadingZeroAllowed && ("00".equals(key) || "0".equals(key))) {
                return;
            } else if (!leadingZeroAllowed && !".".equals(key)) {
                // Replaces the lone 0 instead of appending to it, so without leading zeros a digit
                // never follows an initial 0.
                setValue(key);
                return;
            }
        } else if (valueBackup.contains(".")
                && ".".equals(key)) {
            return;
        }

        setValue(valueBackup + key);
    }

    /**
     * 删除最后一位
     */
    public void delete() {
        // Passes false, so deleting the only character leaves an empty string rather than 0.
        deleteLastChar(false);
    }

    public void setClearButton(String text, OnClickListener clickListener) {
        clearView.setText(text);
        clearView.setVisibility(VISIBLE);
        clearImageView.setVisibility(GONE);
        // The new listener replaces this view's own, so the clear key no longer empties the value
        // unless clickListener does so itself.
        clearLayout.setOnClickListener(clickListener);
    }

    /**
     * 删除最后一位
     *
     * @param shouldSetZero 若删除后值为空，是否设置值为0
     */
    public void deleteLastChar(boolean shouldSetZero) {
        String value = this.value;
        int valueLength = value.length();
        if (valueLength == 0) {
            return;
        }

        String newValue = value.substring(0, valueLength - 1);
        // Covers the one-character case: with shouldSetZero, 5 becomes 0 instead of an empty
        // string.
        if (TextUtils.isEmpty(newValue)) {
            if (shouldSetZero) {
                newValue = "0";
            } else {
                newValue = "";
            }
        }

        setValue(newValue);
    }

    /**
     * 清空键盘值
     */
    public void clear() {
        // Assigns the field directly, so unlike the clear key it skips onValidate and cannot be
        // rejected.
        value = "";
    }

    /**
     * 允许输入以0开头的数字
     */
    public void allowLeadingZero() {
        leadingZeroAllowed = true;
    }

    public TextView getDotView() {
        return dotView;
    }

    public ImageView getKeyClearImageView() {
        return clearImageView;
    }

    public TextView getKeyClearView() {
        return clearView;
    }

    public TextView getKeyConfirmView() {
        return confirmView;
    }

    public TextView getKeyDeleteView() {
        return deleteView;
    }

    public String getValue() {
        // May hold an unfinished number such as 0. or an empty string, so callers must handle that
        // before parsing.
        return value;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvKey0 || id == R.id.tvKey1 || id == R.id.tvKey2 || id == R.id.tvKey3 || id == R.id.tvKey4 ||
                id == R.id.tvKey5 || id == R.id.tvKey6 || id == R.id.tvKey7 || id == R.id.tvKey8 || id == R.id.tvKey9 ||
                id == R.id.tvKey00) {
            appendKey(((TextView) v).getText().toString());
        } else if (id == R.id.tvKeyDot) {
            appendKey(".");
        } else if (id == R.id.keyClearLayout) {
            setValue("");
        } else if (id == R.id.tvKeyDelete) {
            // Goes through delete, so this key never falls back to 0.
            delete();
        } else if (id == R.id.tvKeyConfirm) {
            if (listener == null) {
                return;
            }

            listener.onConfirm(value);
        }
    }


    public void setInputListener(KeyboardInputListener listener) {
        this.listener = listener;
    }


    public void setInputMode(@InputMode int inputMode) {
        this.inputMode = inputMode;
        View dotTextView = findViewById(R.id.tvKeyDot);
        View key00TextView = findViewById(R.id.tvKey00);
        switch (inputMode) {
            case 1:
                // INVISIBLE rather than GONE keeps the keys' space in the layout; removing the
                // listeners and clickability stops the hidden keys from reacting.
                dotTextView.setVisibility(INVISIBLE);
                key00TextView.setVisibility(INVISIBLE);
                dotTextView.setOnClickListener(null);
                key00TextView.setOnClickListener(null);
                dotTextView.setClickable(false);
                key00TextView.setClickable(false);
                break;
            case 0:
                dotTextView.setVisibility(VISIBLE);
                key00TextView.setVisibility(VISIBLE);
                dotTextView.setOnClickListener(this);
                key00TextView.setOnClickListener(this);
                dotTextView.setClickable(true);
                key00TextView.setClickable(true);
                break;
            // Any other mode changes nothing; when this runs from the constructor, the dot and 00
            // keys stay without this view's listener.
            default:
                break;
        }
    }

    public void setValue(String value) {
        // Outside calls are validated too; a rejected value leaves the old one unchanged without
        // any notice.
        if (listener == null || listener.onValidate(this.value, value)) {
            this.value = value;
        }
    }
}
