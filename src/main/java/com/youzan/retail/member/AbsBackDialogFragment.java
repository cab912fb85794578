/*
 * Builds a dialog with a title bar (cancel button, title and complete button) and a container
 * below it, into which a subclass's own content layout is inflated. onCreateView builds the root
 * through createRootView, wires the bar in initViews, then binds ButterKnife fields against that
 * same root. Because of this order, both the bar views and the subclass's bound fields are ready
 * by onViewCreated. Subclasses supply the title text and both click handlers, and may override
 * getContentLayoutId to add content.
 */
package com.youzan.retail.member;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youzan.retail.common.base.BaseDialogFragment;

/**
 * title、右侧完成按钮抽象底座
 */
public abstract class AbsBackDialogFragment extends BaseDialogFragment {

    //标题
    protected TextView titleView;
    //取消btn
    protected TextView cancelView;
    //确认btn
    protected TextView completeView;

    /**
     * fragment大小
     *
     * @return
     */
    @Override
    protected int getDialogSize() {
        return 1;
    }

    /**
     * 取消按钮点击
     */
    protected abstract void onCancelClick();


    /**
     * 完成按钮点击
     */
    protected abstract void onCompleteClick();

    /**
     * 标题栏文字
     *
     * @return
     */
    protected abstract String getTitleText();

    /**
     * 填入内容布局，0表示无内容布局
     *
     * @return
     */
    @LayoutRes
    protected int getContentLayoutId() {
        return 0;
    }


    /**
     * Must receive the root from createRootView, since the cancel, title and complete views are
     * looked up there. getTitleText is read only once here, so any later title change has to go
     * through titleView directly.
     */
    private void initViews(View view) {
        cancelView = (TextView) view.findViewById(R.id.cancel);
        titleView = (TextView) view.findViewById(R.id.title);
        completeView = (TextView) view.findViewById(R.id.complete);

        //设置文字
        titleView.setText(getTitleText());

        //处理回调
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks go straight to the subclass hooks and the base adds no dismissal, so each
                // subclass decides whether the dialog closes.
                onCancelClick();
            }
        });

        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCompleteClick();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle comes after super but before the dialog is built, so the window gets no system
        // title and the custom bar is the only heading.
        super.onCreate(savedInstanceState);
        //设置无标题模式
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取根布局
        View view = createRootView();
        //初始化根布局
        initViews(view);
        // Binding after initViews on the same root lets subclass fields marked with BindView
        // resolve views inside the inflated content layout.
        ButterKnife.bind(this, view);
        return view;
    }

    protected View createRootView() {
        @LayoutRes int layoutId = R.layout.layout_back_dialog_root;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The root is inflated without a parent, while the content layout below is attached
        // straight into the FrameLayout container.
        View view = inflater.inflate(layoutId, null);
        FrameLayout container = (FrameLayout) view.findViewById(R.id.container);

        //初始化内容布局
        if (getContentLayoutId() != 0) {
            // Passing container as root attaches the content into the FrameLayout. For example,
            // AddMemberFragment returns member_fragment_add_member here, while the default of 0
            // leaves the container empty.
            inflater.inflate(getContentLayoutId(), container);
        }

        return view;
    }
}
