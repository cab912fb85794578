/*
 * Shows a scan-to-pay screen with a shop welcome line, an optional member header, a QR image built
 * from a payment code and the price summary rows. newInstance stores the order, shop name and code
 * in the arguments. onCreate reads them and takes the member from the order, and onViewCreated
 * fills the header, starts the QR rendering and adds the rows. The QR bitmap is produced off the
 * main thread and set on the image when it arrives, so it can appear after the rest of the screen.
 */
package com.youzan.retail.sub.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.zxing.WriterException;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.sub.Member;
import com.youzan.retail.common.sub.Order;
import com.youzan.retail.sub.QrcodeUtil;
import com.youzan.retail.sub.R;
import com.youzan.retail.sub.R2;
import com.youzan.retail.sub.widget.ListTextLayout;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

//扫码支付，展示支付二维码和优惠的页面
public class SubPayScanFragment extends BaseFragment {

    private Order order;
    private Member member;
    /**
     * The payment code text to render; when null or empty, the QR container is hidden.
     */
    private String qrCode;
    private String shopName;

    @BindView(R2.id.list_text_layout)
    ListTextLayout mListTextLayout;
    @BindView(R2.id.sub_order_member_layout)
    LinearLayout mMemberLayout;
    @BindView(R2.id.member_header_shop_welcome)
    TextView mShopNameView;
    @BindView(R2.id.member_header_name)
    TextView mMemberName;
    @BindView(R2.id.member_header_split)
    View mNameSplit;
    @BindView(R2.id.member_header_phone)
    TextView mMemberMobile;
    @BindView(R2.id.member_header_member)
    TextView mMemberLevel;
    @BindView(R2.id.third_pay_container)
    LinearLayout mThirdPayContainer;
    @BindView(R2.id.third_scan_qr_img)
    ImageView mBarcodeImage;

    /**
     * All three values go into the arguments under the keys that onCreate reads.
     */
    public static SubPayScanFragment newInstance(Order order, String shopName, String qrCode) {

        Bundle args = new Bundle();
        args.putParcelable("ARGS_ORDER", order);
        args.putString("ARGS_ORDER_SHOP_NAME", shopName);
        args.putString("ARGS_PAY_QR_CODE", qrCode);

        SubPayScanFragment fragment = new SubPayScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the QR container and renders nothing when the code is null or empty. Otherwise it
     * builds an Observable whose subscribe step encodes the code into a bitmap.
     * subscribeOn(Schedulers.io()) moves that encoding onto a background thread, and
     * observeOn(mainThread) delivers the bitmap on the thread where the ImageView may be touched.
     */
    protected void loadQrCode(final String qrCode) {
        boolean showQr = !TextUtils.isEmpty(qrCode);
        mThirdPayContainer.setVisibility(showQr ? View.VISIBLE : View.GONE);
        if (showQr) {
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    try {
                        // onNext is reached only when encoding succeeds; on WriterException no
                        // bitmap is emitted and the image keeps its current content.
                        subscriber.onNext(QrcodeUtil.createQrBitmap(qrCode));
                    } catch (WriterException e) {
                        e.printStackTrace();
                        Observable.error(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    // Runs on the main thread because of the observeOn above.
                    mBarcodeImage.setImageBitmap(bitmap);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, order, shop name and code stay null, and a null code later hides the
        // QR area.
        if (bundle != null) {
            order = bundle.getParcelable("ARGS_ORDER");
            shopName = bundle.getString("ARGS_ORDER_SHOP_NAME");
            qrCode = bundle.getString("ARGS_PAY_QR_CODE");
        }
        if (order != null) {
            member = order.getMember();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The shop name is formatted into the welcome string as it is, even when null.
        mShopNameView.setText(getString(R.string.sub_welcome_you_tail, shopName));
        // The header shows only when the order has a member. An empty name hides both the name
        // view and its separator, leaving just the formatted mobile.
        if (member != null) {
            mMemberLayout.setVisibility(View.VISIBLE);
            mMemberName.setText(member.name);
            mMemberMobile.setText(StringUtil.formatMobile(member.mobile));
            if (TextUtils.isEmpty(member.name)) {
                mNameSplit.setVisibility(View.GONE);
                mMemberName.setVisibility(View.GONE);
            }
        } else {
            mMemberLayout.setVisibility(View.GONE);
        }
        // The QR is requested before the summary rows are added, and the rows do not wait for the
        // asynchronous encoding.
        loadQrCode(qrCode);
        // The four rows are the total, the discount in the minus format with a colour resource id,
        // the discount method, and the rounded amount added through addTotalItem.
        mListTextLayout.addItem(getString(R.string.sub_order_submit_sum_money_space), String.format(getString(R.string.sub_amount_unit), order.getBalanceDue()));
        mListTextLayout.addItem(getString(R.string.sub_order_submit_discount_space), String.format(getString(R.string.sub_amount_unit_minus), order.getDiscount()), R.color.scarlet_weight);
        mListTextLayout.addItem(getString(R.string.sub_order_submit_discount_way), order.getDiscountInfo());
        mListTextLayout.addTotalItem(getString(R.string.sub_order_submit_sum_should_take), String.format(getString(R.string.sub_amount_unit), order.getRoundedTo()));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_pay_scan;
    }
}
