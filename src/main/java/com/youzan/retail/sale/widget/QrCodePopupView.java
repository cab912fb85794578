/*
 * Shows an image in a popup window centred over an anchor view. Callers fill the image through
 * getQrCodeImage. The content is measured once in initView, and showAnchored relies on those sizes
 * to place the window.
 */
package com.youzan.retail.sale.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.youzan.retail.sale.R;

public class QrCodePopupView extends PopupWindow {

    private Context context;
    private ImageView qrCodeImage;
    private View contentView;

    public QrCodePopupView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.sale_qrcode_layout, null);
        // Measuring here gives contentView a measured size before it is shown, which showAnchored
        // needs for positioning.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 导入布局控件
        setContentView(contentView);
        // 设置宽度
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置高度
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The transparent background together with the focusable and outside-touchable flags lets
        // a touch outside the popup dismiss it.
        setFocusable(true);
        setBackgroundDrawable(this.context.getResources().getDrawable(android.R.color.transparent));
        setOutsideTouchable(true);
        update();

        qrCodeImage = (ImageView) contentView.findViewById(R.id.ivQrCode);
    }

    public ImageView getQrCodeImage(){
       return qrCodeImage;
    }


    /**
     * Centres the popup horizontally on the anchor and puts its bottom edge at the anchor's
     * vertical middle. For example, an anchor at (100, 500) sized 80×40 and content sized 200×150
     * give x = 100 + 40 − 100 = 40 and y = 500 − 150 + 20 = 370. The anchor must already be
     * measured.
     */
    public void showAnchored(final View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getMeasuredWidth() >> 1) - (contentView.getMeasuredWidth() >> 1);
        int y = location[1] - contentView.getMeasuredHeight() + (anchor.getMeasuredHeight() >> 1);
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
