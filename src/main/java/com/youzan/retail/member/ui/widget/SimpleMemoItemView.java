/*
 * A compound view that inflates a title, a text field and a counter into itself, then keeps the
 * counter in step with what is typed. All three constructors hand off to initView, which caps
 * input length, subscribes to text changes and sizes all three texts from a tablet attribute. Each
 * text change reformats the counter from the current length and maxLength. setMaxLength swaps the
 * filter and redraws the counter. The text-change subscription is stopped when the view is
 * detached from its window.
 */
package com.youzan.retail.member.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.youzan.retail.common.base.widget.ExcludeEmojiEditText;
import com.youzan.retail.member.MemberUtil;
import com.youzan.retail.member.R;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Memo input with a title and a live character count.
 */
public class SimpleMemoItemView extends LinearLayout {

    private TextView titleView;
    private ExcludeEmojiEditText contentEditText;
    private TextView textLengthView;
    /**
     * This is the default cap. Field initializers run before the constructor bodies, so initView
     * already sees 250 when it builds the first length filter.
     */
    private int maxLength = 250;
    private Context context;
    /**
     * Held so that onDetachedFromWindow can stop the text-change stream; it is created once, in
     * initView.
     */
    Subscription subscription;

    public SimpleMemoItemView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public SimpleMemoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public SimpleMemoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Passing true as the third argument makes the inflated views children of this
        // LinearLayout, so root is this view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.view_layout_operation_hints, this, true);
        titleView = (TextView) root.findViewById(R.id.operation_hints_title);
        textLengthView = (TextView) root.findViewById(R.id.operation_hints_text_length);
        contentEditText = (ExcludeEmojiEditText) root.findViewById(R.id.operation_hints_content);
        contentEditText.setFocusable(true);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        contentEditText.setFilters(filters);
        // RxTextView.textChanges emits the current text at subscribe time as well as on each edit,
        // so the counter is filled in right away, for example with length 0 and limit 250.
        subscription = RxTextView.textChanges(contentEditText)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence event) {
                        updateTextLength();
                    }
                });
        // With the null attrs passed by the one-argument constructor, every lookup falls back to
        // its default, so the phone size is used.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleMemoItemView);
        int size;
        if (typedArray.getBoolean(R.styleable.SimpleMemoItemView_simple_memo_item_is_tablet, false)) {
            size = getResources().getDimensionPixelSize(R.dimen.sp_18);
        } else {
            size = getResources().getDimensionPixelSize(R.dimen.sp_16);
        }
        // getDimensionPixelSize already yields pixels, so the unit must be COMPLEX_UNIT_PX; the
        // default unit of setTextSize is sp and would scale the value a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        contentEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textLengthView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // The array is recycled only after the last attribute read.
        typedArray.recycle();
    }

    void updateTextLength() {
        // The format string receives the current length and the limit; typing 12 characters under
        // the default cap passes 12 and 250.
        String totalText = String.format(context.getString(R.string.memo_text_length_format), contentEditText.getText().toString().length(), maxLength);
        textLengthView.setText(totalText);
    }

    public String getContent() {
        return contentEditText.getText().toString();
    }

    public String getHint() {

        // getHint returns null when no hint is set, so it is checked before calling toString.
        CharSequence rawHint = contentEditText.getHint();
        String hint = rawHint == null ? null : rawHint.toString();
        // A null hint and an empty hint both come back as the empty string, so callers never
        // receive null.
        if (TextUtils.isEmpty(hint)) {
            return "";
        }
        return hint;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops text-change callbacks once the view leaves the window.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void setContent(String content) {
        contentEditText.setText(content);
    }

    public void setEnable(boolean enable) {
        contentEditText.setEnabled(enable);
    }

    public void setHint(String hint) {
        contentEditText.setHint(hint);
    }

    /**
     * Replaces the whole filter array with a single length filter, then redraws the counter so
     * that its second number shows the new limit.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(this.maxLength);
        contentEditText.setFilters(filters);
        updateTextLength();
    }

    public void setRequireTitle(String title) {
        titleView.setText(MemberUtil.markWithAsterisk(title));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
