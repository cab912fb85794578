/*
 * Compound view that inflates a fixed layout into itself and hands its image, four text views and
 * status image to callers, who fill them in. Both constructors store the context and then inflate,
 * so each getter returns a view that was looked up once at construction. The view sets no content
 * itself.
 */
package com.youzan.retail.verify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.verify.R;
import com.youzan.yzimg.YzImgView;

public class VerifySkuView extends RelativeLayout {

    /**
     * Kept only so initView can inflate the layout; it is the same context handed to the
     * superclass.
     */
    private Context context;

    private YzImgView skuImg;
    private TextView skuNameTv;
    private TextView skuIdTv;
    private TextView skuNumTv;
    private TextView skuPriceTv;
    private ImageView verifiedImg;

    public VerifySkuView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VerifySkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's children directly to this RelativeLayout
        // and returns this, so the lookups below search those children. It runs from the
        // constructors, so the fields are set before any getter can be called.
        View rootView = View.inflate(context, R.layout.view_verify_sku, this);
        skuImg = rootView.findViewById(R.id.sku_img);
        skuNameTv = rootView.findViewById(R.id.sku_name);
        skuIdTv = rootView.findViewById(R.id.sku_id);
        skuNumTv = rootView.findViewById(R.id.sku_num);
        skuPriceTv = rootView.findViewById(R.id.sku_price);
        verifiedImg = rootView.findViewById(R.id.verified_img);
    }

    public TextView getSkuIdTv() {
        return skuIdTv;
    }

    public YzImgView getSkuImg() {
        return skuImg;
    }

    public TextView getSkuNameTv() {
        return skuNameTv;
    }

    public TextView getSkuNumTv() {
        return skuNumTv;
    }

    public TextView getSkuPriceTv() {
        return skuPriceTv;
    }

    public ImageView getVerifiedImgView() {
        return verifiedImg;
    }
}
