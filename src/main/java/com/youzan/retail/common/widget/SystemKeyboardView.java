/*
 * Builds an on-screen keyboard by inflating view_system_keyboard into itself and routing every
 * key's click to one handler. Digit and letter keys send their currently displayed text to the
 * listener. The delete and positive keys send fixed marker strings, the close key calls onClose,
 * and shift flips the case of all letter keys in place. A process-wide KeyboardInner singleton
 * records this view while it is attached to a window and is cleared on detach, so other code can
 * reach the keyboard currently on screen.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

/**
 * 自定义系统输入面板
 */

public class SystemKeyboardView extends LinearLayout implements View.OnClickListener {
    /**
     * Optional; while it is null, every key except shift has no effect.
     */
    private OnSystemKeyboardListener listener;
    public SystemKeyboardView(Context context) {
        this(context, null);
    }

    public SystemKeyboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SystemKeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run in the constructor so the key views exist before any click or shift toggle.
        initKeys(context);
    }

    private void updateLetterCase() {
        TextView letterQRaised = (TextView) findViewById(R.id.tvKeyQ);
        // 当前为小写时将所有字母切换为大写，否则切换为小写
        boolean isAllLowercase = "q".equals(letterQRaised.getText().toString());
        setKeyCase((TextView) findViewById(R.id.tvKeyA), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyB), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyC), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyD), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyE), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyF), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyG), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyH), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyI), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyJ), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyK), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyL), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyM), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyN), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyO), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyP), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyQ), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyR), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyS), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyT), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyU), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyV), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyW), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyX), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyY), isAllLowercase);
        setKeyCase((TextView) findViewById(R.id.tvKeyZ), isAllLowercase);
    }

    private void initKeys(Context context) {
        // Attaches the layout's views as children of this view. Each id below must exist in that
        // layout, or findViewById returns null and setOnClickListener throws.
        inflate(context, R.layout.view_system_keyboard, this);
        findViewById(R.id.tvKey1).setOnClickListener(this);
        findViewById(R.id.tvKey2).setOnClickListener(this);
        findViewById(R.id.tvKey3).setOnClickListener(this);
        findViewById(R.id.tvKey4).setOnClickListener(this);
        findViewById(R.id.tvKey5).setOnClickListener(this);
        findViewById(R.id.tvKey6).setOnClickListener(this);
        findViewById(R.id.tvKey7).setOnClickListener(this);
        findViewById(R.id.tvKey8).setOnClickListener(this);
        findViewById(R.id.tvKey9).setOnClickListener(this);
        findViewById(R.id.tvKey0).setOnClickListener(this);
        findViewById(R.id.tvKeyClose).setOnClickListener(this);

        // Q W E R T Y U I O P 键
        findViewById(R.id.tvKeyQ).setOnClickListener(this);
        findViewById(R.id.tvKeyW).setOnClickListener(this);
        findViewById(R.id.tvKeyE).setOnClickListener(this);
        findViewById(R.id.tvKeyR).setOnClickListener(this);
        findViewById(R.id.tvKeyT).setOnClickListener(this);
        findViewById(R.id.tvKeyY).setOnClickListener(this);
        findViewById(R.id.tvKeyU).setOnClickListener(this);
        findViewById(R.id.tvKeyI).setOnClickListener(this);
        findViewById(R.id.tvKeyO).setOnClickListener(this);
        findViewById(R.id.tvKeyP).setOnClickListener(this);
        // shift 键
        findViewById(R.id.tvKeyShift).setOnClickListener(this);

        // A S D F G H J K L 键
        findViewById(R.id.tvKeyA).setOnClickListener(this);
        findViewById(R.id.tvKeyS).setOnClickListener(this);
        findViewById(R.id.tvKeyD).setOnClickListener(this);
        findViewById(R.id.tvKeyF).setOnClickListener(this);
        findViewById(R.id.tvKeyG).setOnClickListener(this);
        findViewById(R.id.tvKeyH).setOnClickListener(this);
        findViewById(R.id.tvKeyJ).setOnClickListener(this);
        findViewById(R.id.tvKeyK).setOnClickListener(this);
        findViewById(R.id.tvKeyL).setOnClickListener(this);
        // delete
        findViewById(R.id.tvKeyDelete).setOnClickListener(this);

        // Z X C V B N M 键
        findViewById(R.id.tvKeyZ).setOnClickListener(this);
        findViewById(R.id.tvKeyX).setOnClickListener(this);
        findViewById(R.id.tvKeyC).setOnClickListener(this);
        findViewById(R.id.tvKeyV).setOnClickListener(this);
        findViewById(R.id.tvKeyB).setOnClickListener(this);
        findViewById(R.id.tvKeyN).setOnClickListener(this);
        findViewById(R.id.tvKeyM).setOnClickListener(this);
        findViewById(R.id.tvKeyPositive).setOnClickListener(this);
    }

    /**
     * 将字母键切换为大写或者小写
     * @param key 字母键
     * @param isLowercase true当前为小写，切换为大写；false当前为大写，切换为小写
     */
    private void setKeyCase(TextView key, boolean isLowercase) {
        // 得到首个字符
        char srcChar = key.getText().charAt(0);
        if (isLowercase) {
            srcChar -= 32;
        }else {
            srcChar += 32;
        }
        key.setText(Character.toString(srcChar));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach means a second attached keyboard replaces the first in the
        // singleton. Detaching either one clears it.
        KeyboardInner.getInstance().setKeyboardView(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These 36 character keys send whatever text they currently show, so letters arrive in the
        // case chosen by shift.
        if (id == R.id.tvKey0 || id == R.id.tvKey1 || id == R.id.tvKey2 || id == R.id.tvKey3
                || id == R.id.tvKey4 || id == R.id.tvKey5 || id == R.id.tvKey6 || id == R.id.tvKey7
                || id == R.id.tvKey8 || id == R.id.tvKey9 || id == R.id.tvKeyA || id == R.id.tvKeyB
                || id == R.id.tvKeyC || id == R.id.tvKeyD || id == R.id.tvKeyE || id == R.id.tvKeyF
                || id == R.id.tvKeyG || id == R.id.tvKeyH || id == R.id.tvKeyI || id == R.id.tvKeyJ
                || id == R.id.tvKeyK || id == R.id.tvKeyL || id == R.id.tvKeyM || id == R.id.tvKeyN
                || id == R.id.tvKeyO || id ==R.id.tvKeyP || id == R.id.tvKeyQ || id == R.id.tvKeyR
                || id == R.id.tvKeyS || id == R.id.tvKeyT || id == R.id.tvKeyU || id == R.id.tvKeyV
                || id == R.id.tvKeyW || id == R.id.tvKeyX || id == R.id.tvKeyY || id == R.id.tvKeyZ) {
            if (listener != null) {
                listener.onKeyInput(((TextView)v).getText().toString());
            }
        }else if (id == R.id.tvKeyClose) {
            if (listener != null) {
                listener.onClose();
            }
        }else if (id == R.id.tvKeyShift) {
            updateLetterCase();
        }else if (id == R.id.tvKeyDelete) {
            if (listener != null) {
                // Delete and submit are reported through onKeyInput as these marker strings. The
                // listener must tell them apart from single-character input.
                listener.onKeyInput("SYSTEM_KEYBOARD_DELETE");
            }
        }else if (id == R.id.tvKeyPositive) {
            if (listener != null) {
                listener.onKeyInput("SYSTEM_KEYBOARD_SUBMIT");
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KeyboardInner.getInstance().setKeyboardView(null);
    }

    public void setListener(OnSystemKeyboardListener l) {
        this.listener = l;
    }

    public static class KeyboardInner {
        /**
         * volatile together with the double-checked lock in getInstance ensures that threads see a
         * fully constructed instance and that only one is created.
         */
        private volatile static KeyboardInner instance = null;

        private KeyboardInner() {

        }
        public static KeyboardInner getInstance() {
            if (instance == null) {
                synchronized (KeyboardInner.class) {
                    if (instance == null) {
                        instance = new KeyboardInner();
                    }
                }
            }
            return instance;
        }

        /**
         * The currently attached keyboard, or null after detach or before any attach.
         */
        private SystemKeyboardView keyboardView;

        public SystemKeyboardView getKeyboardView() {
            return keyboardView;
        }

        public void setKeyboardView(SystemKeyboardView keyboardView) {
            this.keyboardView = keyboardView;
        }
    }

    public interface OnSystemKeyboardListener {
        void onKeyInput(String key);
        void onClose();
    }
}
