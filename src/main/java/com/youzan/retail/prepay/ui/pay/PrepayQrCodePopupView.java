/*
 * A popup window that inflates the QR code layout, exposes its image view for a caller to fill,
 * and shows itself just above a given anchor view. `init` measures the content once so that
 * `showAtView` can use the content's measured size to place the popup before it has ever been
 * shown.
 */
package com.youzan.retail.prepay.ui.pay;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.youzan.retail.prepay.R;

public class PrepayQrCodePopupView extends PopupWindow {

    /**
     * Only used while `init` runs, to resolve the transparent background drawable.
     */
    private Context context;
    private View contentView;
    private ImageView qrCodeView;

    public PrepayQrCodePopupView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.prepay_qrcode_layout, null);

        // Zero specs mean UNSPECIFIED, so the content is measured at its natural size; this makes
        // `getMeasuredWidth`/`getMeasuredHeight` valid for `showAtView` on the first show.
        contentView.measure(0, 0);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A focusable popup that can be touched outside, with a background set, can be dismissed
        // by a touch outside it or by the back key.
        this.setFocusable(true);
        this.setBackgroundDrawable(this.context.getResources().getDrawable(android.R.color.transparent));
        this.setOutsideTouchable(true);

        update();

        // Returns null if the layout has no `ivQrCode` view, which is why callers check the
        // result.
        qrCodeView = (ImageView) contentView.findViewById(R.id.ivQrCode);
    }

    public ImageView getQrCodeView() {
        return qrCodeView;
    }

    // Shows the popup centered horizontally over the anchor, its bottom at the anchor's vertical middle
    public void showAtView(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // The shifts halve the sizes. With the anchor at (100, 500) sized 200x80 and the content
        // sized 120x300, x = 100 + 100 - 60 = 140 and y = -300 + 500 + 40 = 240, so the popup's
        // bottom sits at 540, the anchor's middle.
        showAtLocation(anchorView, Gravity.NO_GRAVITY,
                location[0] + (anchorView.getMeasuredWidth()>>1) - (contentView.getMeasuredWidth()>>1),
                -contentView.getMeasuredHeight() + location[1] + (anchorView.getMeasuredHeight()>>1));
    }
}
