/*
 * Hosts an input row (an EditText and a toggle button) above a panel that shows either an emotion
 * picker or a caller-supplied custom view, sized to the soft keyboard's last measured height. A
 * global-layout listener on the activity's decor view measures the keyboard from the visible
 * frame, records its height and whether it is showing, then registers a one-shot pre-draw
 * listener. That pre-draw pass makes the panel height match isEmotionShowing, cancelling the frame
 * until it does, and only then runs custom-view actions queued by showCustomView. The panel height
 * itself is changed by show/hideEmotionLayout and by the click listener. The context must be an
 * Activity.
 */
package com.youzan.mobile.zaninput;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.LinkedList;

public class ZanInputLayout extends LinearLayout implements OnEmotionSelectedListener {

    /**
     * Panel height in pixels; 700 is used until the layout listener measures a keyboard, after
     * which every positive measurement replaces it.
     */
    private int keyboardHeight = 700;
    private int stickerSize;
    /**
     * Set only by the layout listener, and read to decide whether changing the panel height must
     * request a layout itself.
     */
    private boolean isKeyboardShowing;
    /**
     * Set by show/hideEmotionLayout and the click listener, and forced to false whenever the
     * layout listener sees the keyboard open.
     */
    private boolean isEmotionShowing;

    /**
     * The second child of this layout; its height is switched between 0 and keyboardHeight to show
     * or hide the panel.
     */
    private final View emotionLayout;
    private final View emotionView;
    private final BaseInputConnection inputConnection;
    private final InputMethodManager inputMethodManager;
    private final FrameLayout customViewContainer;

    private final KeyboardPreDrawListener preDrawListener;
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    private final EditText editText;
    private final View toggleButton;

    private EmotionManager emotionManager;
    private EmotionEventListener emotionEventListener;

    /**
     * FIFO queue filled by showCustomView and drained by the pre-draw listener only once the panel
     * is shown at keyboardHeight.
     */
    private LinkedList<Runnable> pendingActions;

    public ZanInputLayout(Context context) {
        this(context, null);
    }

    public ZanInputLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.styleable.ZanInputLayout_zanInputStyle);
    }

    /**
     * Resolves the ids and layout from attributes, inflates the views, wires the listeners and the
     * emotion pager, and throws a RuntimeException if either the edit text or the toggle button is
     * missing. The sticker size defaults to 15dp, e.g. 45 px at density 3.
     */
    public ZanInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZanInputLayout,
                defStyleAttr, R.style.ZanInput);
        int editTextId = typedArray.getResourceId(R.styleable.ZanInputLayout_editTextId, android.R.id.edit);
        int toggleButtonId = typedArray.getResourceId(R.styleable.ZanInputLayout_toggleButtonId,
                android.R.id.toggle);
        int inputId = typedArray.getResourceId(R.styleable.ZanInputLayout_inputLayout,
                R.layout.zaninput_input_layout);
        this.stickerSize = typedArray.getDimensionPixelSize(R.styleable.ZanInputLayout_stickerSize,
                (int)TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
        typedArray.recycle();

        // Casting to Activity throws ClassCastException for any other context.
        View contentView = ((Activity)context).getWindow().getDecorView();

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.zaninput_main, this);

        // The stub is swapped for the configured input layout, and the edit text and toggle ids
        // are searched only inside that inflated layout.
        ViewStub containerStub = (ViewStub) findViewById(R.id.input_container);
        containerStub.setLayoutResource(inputId);
        customViewContainer = (FrameLayout) findViewById(R.id.input_custom);
        View container = containerStub.inflate();

        this.editText = (EditText) container.findViewById(editTextId);
        this.toggleButton = container.findViewById(toggleButtonId);

        if (this.editText == null || this.toggleButton == null) {
            throw new RuntimeException("You should specify editTextId and toggleButtonId in xml!");
        }

        ViewPager pager = (ViewPager)findViewById(R.id.input_emotion_pager);
        TabLayout tabLayout = (TabLayout)findViewById(R.id.input_emotion_tab);
        // Depends on the child order of zaninput_main.
        emotionLayout = this.getChildAt(1);

        emotionView = findViewById(R.id.input_emotion_view);

        PageIndicator indicator = (PageIndicator)findViewById(R.id.input_emoji_pager_indicator);

        // The connection is used only to send DEL key events to the edit text.
        inputConnection = new BaseInputConnection(editText, true);
        preDrawListener = new KeyboardPreDrawListener(contentView);
        globalLayoutListener = new ContentViewLayoutListener(contentView);
        ActionClickListener clickListener = new ActionClickListener();

        // Registered here and again on attach; onAttachedToWindow removes it first so it is not
        // added twice.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        this.editText.setOnClickListener(clickListener);
        this.toggleButton.setOnClickListener(clickListener);

        this.emotionManager = new EmotionManager(context, this);

        pager.setAdapter(new EmotionPagerAdapter(context, emotionManager));
        emotionManager.bindViewPager(pager, tabLayout);
        indicator.bindPager(pager, emotionManager);

        pendingActions = new LinkedList<>();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static int getNavigationBarHeight(Context context) {
        WindowManager windowManager =
                (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int heightPixels = dm.heightPixels;

        dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        int realHeightPixels = dm.heightPixels;

        return realHeightPixels > heightPixels ? realHeightPixels - heightPixels : 0;
    }

    /**
     * Sets the panel to keyboardHeight; when layoutChanged is false, no layout is requested here,
     * and the new height takes effect on the next layout pass, which the pre-draw listener then
     * checks.
     */
    private void showEmotionLayout(boolean layoutChanged) {
        isEmotionShowing = true;
        emotionLayout.getLayoutParams().height = keyboardHeight;

        if (layoutChanged) {
            emotionLayout.requestLayout();
        }
    }

    private void hideEmotionLayout(boolean layoutChanged) {
        isEmotionShowing = false;
        emotionLayout.getLayoutParams().height = 0;

        if (layoutChanged) {
            emotionLayout.requestLayout();
        }
    }

    /**
     * Id of the FrameLayout that setCustomView fills.
     */
    public int getCustomViewContainerId() {
        return R.id.input_custom;
    }

    public Editable getText() {
        return editText.getText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer =
                ((Activity) getContext()).getWindow().getDecorView().getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeGlobalOnLayoutListener(globalLayoutListener);
            observer.addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Releases the emotion manager and stops watching the decor view before the view leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        ViewTreeObserver observer =
                ((Activity) getContext()).getWindow().getDecorView().getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeGlobalOnLayoutListener(globalLayoutListener);
        }
        emotionManager.release();
        super.onDetachedFromWindow();
    }

    /**
     * 显示表情父容器。
     */
    public void showEmotionView() {
        customViewContainer.setVisibility(INVISIBLE);
        emotionView.setVisibility(VISIBLE);
    }

    /**
     * The swap is queued rather than done at once, so the new view appears only after the panel
     * has reached keyboard height.
     */
    public void setCustomView(final View view) {
        showCustomView(new Runnable() {
            @Override
            public void run() {
                customViewContainer.removeAllViews();
                customViewContainer.addView(view, new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        });
    }

    /**
     * 点击表情时的回调，用于向输入框插入表情或删除表情。
     *
     * @param emotion 选中的表情。
     */
    @Override
    public void onEmotionSelected(Emotion emotion) {
        // The code may be a String, a Character or an Integer code point; for any other type
        // nothing is appended.
        Object emotionCode = emotion.getCode();
        int emotionType = emotion.getType();

        Editable editable = editText.getText();
        editText.requestFocus();

        // type 3 is the delete key
        if (emotionType == 3) {
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }

        // Each branch wraps the whole code text in one EmotionSpan so the image replaces the text,
        // and appends it at the end of the text rather than at the cursor.
        if (emotionCode instanceof String) {
            String textEmotionCode = (String)emotionCode;
            SpannableStringBuilder span = new SpannableStringBuilder(textEmotionCode);
            span.setSpan(new EmotionSpan(getContext(), emotion.getResource(), stickerSize),
                    0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.append(span);
        } else if (emotionCode instanceof Character) {
            Character charEmotionCode = (Character)emotionCode;
            SpannableStringBuilder span =
                    new SpannableStringBuilder(String.valueOf(charEmotionCode));
            span.setSpan(new EmotionSpan(getContext(), emotion.getResource(), stickerSize),
                    0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.append(span);
        } else if (emotionCode instanceof Integer) {
            Integer intEmotionCode = (Integer)emotionCode;
            // toChars turns a code point above 0xFFFF into a surrogate pair, so the span then
            // covers two chars.
            SpannableStringBuilder span = new SpannableStringBuilder(new String(Character.toChars(intEmotionCode)));
            span.setSpan(new EmotionSpan(getContext(), emotion.getResource(), stickerSize),
                    0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.append(span);
        }
    }

    /**
     * Hides the keyboard and shows the panel; a layout is requested here only if the keyboard was
     * not showing, otherwise the keyboard closing drives the layout pass. The queued action runs
     * during the pre-draw pass once the panel height matches.
     */
    public void showCustomView(Runnable customViewAction) {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        showEmotionLayout(!isKeyboardShowing);

        if (customViewAction != null) {
            pendingActions.add(customViewAction);
        }

        customViewContainer.setVisibility(VISIBLE);
        emotionView.setVisibility(INVISIBLE);
    }

    /**
     * Does nothing when the panel is hidden and hideKeyboard is false.
     */
    public void closeEmotionLayout(boolean hideKeyboard) {
        if (isEmotionShowing || hideKeyboard) {
            if (hideKeyboard) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            hideEmotionLayout(!isKeyboardShowing);
        }
    }

    public void setEmotionEventListener(EmotionEventListener emotionEventListener) {
        this.emotionEventListener = emotionEventListener;
    }

    public void setText(@StringRes int stringResId) {
        this.editText.setText(stringResId);
    }

    public void setText(CharSequence text) {
        this.editText.setText(text);
    }

    /**
     * One-shot listener: it removes itself on each call and is re-added after every global layout.
     * It returns false to cancel the frame whenever it changes the height or runs actions, so a
     * frame with a stale panel height is never drawn.
     */
    private class KeyboardPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        private View rootView;

        KeyboardPreDrawListener(View contentView) {
            this.rootView = contentView;
        }

        @Override
        public boolean onPreDraw() {
            ViewTreeObserver observer = rootView.getViewTreeObserver();

            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            }

            ViewGroup.LayoutParams params = emotionLayout.getLayoutParams();
            int height = params.height;
            // Cases: panel hidden with nonzero height → set to 0; panel shown with a height other
            // than keyboardHeight → set to it; panel shown at the right height with queued actions
            // → run them all; otherwise draw.
            if (!isEmotionShowing) {
                if (params.height != 0) {
                    params.height = 0;
                    emotionLayout.requestLayout();
                    return false;
                }
            } else if (height != keyboardHeight) {
                params.height = keyboardHeight;
                emotionLayout.requestLayout();
                return false;
            } else if (!pendingActions.isEmpty()) {
                // Drains in insertion order; actions added while draining are run in the same
                // loop.
                while(!pendingActions.isEmpty()) {
                    Runnable customViewAction = pendingActions.remove();
                    customViewAction.run();
                }
                emotionLayout.requestLayout();
                return false;
            }

            return true;
        }
    }

    /**
     * 专门处理表情与编辑框点击事件的监听器。
     */
    private class ActionClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Hides the panel by zeroing its height without requesting a layout; the layout pass
            // from the keyboard opening applies it.
            if (v == editText) {
                isEmotionShowing = false;
                emotionLayout.getLayoutParams().height = 0;

                if (emotionEventListener != null) {
                    emotionEventListener.onInputClick();
                }

            } else if (v == toggleButton) {
                // If hidden: notify, hide the keyboard, show the emotion picker and the panel. If
                // shown: notify, open the keyboard and zero the panel height, again leaving the
                // layout to the keyboard's layout change.
                if (!isEmotionShowing) {
                    if (emotionEventListener != null) {
                        emotionEventListener.onEmotionToggle(true);
                    }
                    editText.requestFocus();
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    showEmotionView();
                    showEmotionLayout(!isKeyboardShowing);
                } else {
                    if (emotionEventListener != null) {
                        emotionEventListener.onEmotionToggle(false);
                    }
                    editText.requestFocus();
                    inputMethodManager.showSoftInput(editText, 0);
                    hideEmotionLayout(false);
                }
                // The button's selected state always mirrors isEmotionShowing after a toggle.
                toggleButton.setSelected(isEmotionShowing);
            }
        }
    }

    /**
     * 监听软键盘及表情按键的显示/隐藏，并动态调整emotionLayout的高度。<br>
     * 原理：两者都需要占位，所以软键盘显示时需要让emotionLayout的高度增高，最后只需去除多余的部分就可以了。
     */
    private class ContentViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final View rootView;
        private final Rect visibleFrame;

        ContentViewLayoutListener(View contentView) {
            this.rootView = contentView;
            this.visibleFrame = new Rect();
        }

        @Override
        public void onGlobalLayout() {
            ViewTreeObserver observer = rootView.getViewTreeObserver();

            // 获取当前View的可视区域
            rootView.getWindowVisibleDisplayFrame(visibleFrame);

            // Space below the visible frame, e.g. root 1920 − visible bottom 1100 = 820; on API
            // 21+ the navigation bar is subtracted, e.g. 820 − 126 = 694.
            int height = rootView.getRootView().getHeight() - visibleFrame.bottom;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                height -= getNavigationBarHeight(rootView.getContext());
            }

            // A positive height means the keyboard is open, so it is recorded and the panel is
            // marked hidden; otherwise keyboardHeight keeps its last value for the next time the
            // panel opens.
            if (height > 0) {
                keyboardHeight = height;
                isKeyboardShowing = true;
                isEmotionShowing = false;
            } else {
                isKeyboardShowing = false;
            }

            toggleButton.setSelected(isEmotionShowing);
            if (observer.isAlive()) {
                // Schedules the one-shot pre-draw correction after every layout.
                observer.addOnPreDrawListener(preDrawListener);
            }
        }
    }
}
