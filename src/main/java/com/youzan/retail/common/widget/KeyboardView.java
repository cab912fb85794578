/*
 * An on-screen keyboard with a number panel and a letter panel, one shown at a time, that builds a
 * string from key presses. onClick turns each press into an edit: character keys go through
 * appendKey, while the clear and delete keys build the new string directly. Every such edit passes
 * through updateValue, which stores it only if the listener's onValidate accepts it. The view
 * never displays the string; outside code sees it only as onValidate's arguments, and through
 * onConfirm when the confirm key is pressed.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class KeyboardView extends LinearLayout implements View.OnClickListener {
    private KeyboardInputListener listener;

    /**
     * Starts empty; the delete key reads its length, so callers of updateValue should not store
     * null.
     */
    private String value = "";
    private View numberLayout;
    private View abcLayout;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public KeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the layout to this view makes its keys children of this view, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.keyboard_layout, this, true);

        numberLayout = findViewById(R.id.number_layout);
        abcLayout = findViewById(R.id.abc_layout);

        // Each id must exist in keyboard_layout, otherwise findViewById returns null and
        // setOnClickListener throws.
        findViewById(R.id.tvKey00).setOnClickListener(this);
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
        findViewById(R.id.tvKeyA).setOnClickListener(this);
        findViewById(R.id.tvKeyB).setOnClickListener(this);
        findViewById(R.id.tvKeyC).setOnClickListener(this);
        findViewById(R.id.tvKeyD).setOnClickListener(this);
        findViewById(R.id.tvKeyE).setOnClickListener(this);
        findViewById(R.id.tvKeyF).setOnClickListener(this);
        findViewById(R.id.tvKeyG).setOnClickListener(this);
        findViewById(R.id.tvKeyH).setOnClickListener(this);
        findViewById(R.id.tvKeyI).setOnClickListener(this);
        findViewById(R.id.tvKeyJ).setOnClickListener(this);
        findViewById(R.id.tvKeyK).setOnClickListener(this);
        findViewById(R.id.tvKeyL).setOnClickListener(this);
        findViewById(R.id.tvKeyM).setOnClickListener(this);
        findViewById(R.id.tvKeyN).setOnClickListener(this);
        findViewById(R.id.tvKeyO).setOnClickListener(this);
        findViewById(R.id.tvKeyP).setOnClickListener(this);
        findViewById(R.id.tvKeyQ).setOnClickListener(this);
        findViewById(R.id.tvKeyR).setOnClickListener(this);
        findViewById(R.id.tvKeyS).setOnClickListener(this);
        findViewById(R.id.tvKeyT).setOnClickListener(this);
        findViewById(R.id.tvKeyU).setOnClickListener(this);
        findViewById(R.id.tvKeyV).setOnClickListener(this);
        findViewById(R.id.tvKeyW).setOnClickListener(this);
        findViewById(R.id.tvKeyX).setOnClickListener(this);
        findViewById(R.id.tvKeyY).setOnClickListener(this);
        findViewById(R.id.tvKeyZ).setOnClickListener(this);
        findViewById(R.id.tvKeyAbc).setOnClickListener(this);
        findViewById(R.id.tvKey123).setOnClickListener(this);
        findViewById(R.id.tvKeyClear).setOnClickListener(this);
        findViewById(R.id.tvKeyDelete).setOnClickListener(this);
        findViewById(R.id.tvKeyConfirm).setOnClickListener(this);
    }

    /**
     * 添加 Key 值
     * @param key
     */
    private void appendKey(String key) {
        String value = this.value;
        // On an empty value the 00 key adds a single 0, and once the value is exactly 0, further 0
        // or 00 presses are dropped. Any other key is appended, so 5 pressed after 0 gives 05.
        if (TextUtils.isEmpty(value)) {
            if ("00".equals(key)) {
                key = "0";
            }
        } else if ("0".equals(value)) {
            if ("00".equals(key) || "0".equals(key)) {
                return;
            }
        }

        // Goes through setValue, so the listener can still reject the new string and leave the old
        // one in place.
        setValue(this.value + key);
    }

    private void setValue(String value) {
       // Key presses always validate; only outside callers can pass false to updateValue.
       updateValue(value, true);
    }

    /**
     * 清空键盘值
     */
    public void clearValue() {
        // Assigns the field directly, so unlike the clear key it skips onValidate and cannot be
        // rejected.
        value = "";
    }

    /**
     * 在不调用 {@link KeyboardInputListener#onConfirm(String)} 确认键点击回调的情况下更新键盘值
     * @param value 更新值
     * @param validate 是否需要调用 {@link KeyboardInputListener#onValidate(String, String)} 校验当前值是否能够被更新
     */
    public void updateValue(String value, boolean validate) {
        // Stores the new string when validation is off, when no listener is set, or when
        // onValidate returns true. Otherwise the old string stays and nothing reports the
        // rejection. onValidate receives the current string first and the proposed one second.
        if (!validate || listener == null || listener.onValidate(this.value, value)) {
            this.value = value;
        }
    }

    /**
     * 切换数字和字母键盘
     * @param showAbcKeyboard 是否显示字母键盘
     */
    public void switchKeyboard(boolean showAbcKeyboard) {
        // Exactly one panel ends up visible; the 123 and Abc keys in onClick make the same switch.
        abcLayout.setVisibility(showAbcKeyboard ? View.VISIBLE : GONE);
        numberLayout.setVisibility(showAbcKeyboard ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvKey0 || id == R.id.tvKey1 || id == R.id.tvKey2 || id == R.id.tvKey3 || id == R.id.tvKey4 ||
                id == R.id.tvKey5 || id == R.id.tvKey6 || id == R.id.tvKey7 || id == R.id.tvKey8 || id == R.id.tvKey9 ||
                id == R.id.tvKey00 || id == R.id.tvKeyA || id == R.id.tvKeyB || id == R.id.tvKeyC || id == R.id.tvKeyD ||
                id == R.id.tvKeyE || id == R.id.tvKeyF || id == R.id.tvKeyG || id == R.id.tvKeyH || id == R.id.tvKeyI ||
                id == R.id.tvKeyJ || id == R.id.tvKeyK || id == R.id.tvKeyL || id == R.id.tvKeyM || id == R.id.tvKeyN ||
                id == R.id.tvKeyO || id == R.id.tvKeyP || id == R.id.tvKeyQ || id == R.id.tvKeyR || id == R.id.tvKeyS ||
                id == R.id.tvKeyT || id == R.id.tvKeyU || id == R.id.tvKeyV || id == R.id.tvKeyW || id == R.id.tvKeyX ||
                id == R.id.tvKeyY || id == R.id.tvKeyZ) {
            // Appends the key's visible label, so the text each key carries in the layout decides
            // what is added, such as two characters for the 00 key.
            appendKey(((TextView)v).getText().toString());
        } else if (id == R.id.tvKey123) {
            abcLayout.setVisibility(GONE);
            numberLayout.setVisibility(VISIBLE);
        } else if (id == R.id.tvKeyAbc) {
            abcLayout.setVisibility(VISIBLE);
            numberLayout.setVisibility(GONE);
        } else if (id == R.id.tvKeyClear) {
            setValue("");
        } else if (id == R.id.tvKeyDelete) {
            // Returning on empty avoids substring(0, -1), which would throw
            // StringIndexOutOfBoundsException.
            if (value.length() == 0) {
                return;
            }

            // Drops the last character, so AB12 becomes AB1 if onValidate accepts it.
            setValue(value.substring(0, value.length() - 1));
        } else if (id == R.id.tvKeyConfirm) {
            if (listener == null) {
                return;
            }

            listener.onConfirm(value);
        }
    }

    public void setInputListener(KeyboardInputListener listener) {
        // Passing null removes validation, so every edit is stored, and it makes the confirm key
        // do nothing.
        this.listener = listener;
    }
}
