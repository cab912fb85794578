/*
 * Shows the logistics of one package of a normal order in the shared fragment_common_logistics
 * layout. onViewCreated reads a NormalLogisticBO and a package index from the arguments under the
 * same keys NormalLogisticsTagFragment writes. It calls showLogistics only when both are present
 * and the index is not negative. showLogistics fills the address, sender, send time and images
 * from the chosen package, then branches on the package's sendType to decide which views are
 * visible and which texts go into the state, send-way and description fields. It reads the
 * @BindView fields, so it relies on them being set by the time onViewCreated runs.
 */
package com.youzan.retail.trade.ui.logistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.R2;
import com.youzan.retail.trade.TradeHelper;
import com.youzan.retail.trade.bo.NormalLogisticBO;
import com.youzan.retail.trade.view.ImagesShrinkView;
import com.youzan.retail.trade.view.track.PackageTrackView;
import com.youzan.router.annotation.Nav;

@Nav
public class NormalLogisticsFragment extends BaseFragment {

    @BindView(R2.id.image_shrink_view)
    ImagesShrinkView mImagesShrinkView;
    @BindView(R2.id.trade_logistics_current_state)
    TextView mCurrentState;
    @BindView(R2.id.trade_send_way_title)
    TextView mSendWayTitle;
    @BindView(R2.id.trade_send_way)
    TextView mSendWay;
    @BindView(R2.id.trade_order_no)
    TextView mOrderNo;
    @BindView(R2.id.trade_order_no_title)
    TextView mOrderNoTitle;
    @BindView(R2.id.trade_order_no_container)
    LinearLayout mOrderNoContainer;
    @BindView(R2.id.trade_sender)
    TextView mSender;
    @BindView(R2.id.trade_sender_title)
    TextView mSenderTitle;
    @BindView(R2.id.trade_send_date)
    TextView mSendDate;
    @BindView(R2.id.trade_receiving_address)
    TextView mReceivingAddress;
    @BindView(R2.id.trade_logistics_track)
    PackageTrackView mPackageTrackView;
    @BindView(R2.id.trade_logistics_desc)
    TextView mLogisticsDesc;

    private NormalLogisticBO logisticBO;
    /**
     * -1 means no package was selected; onViewCreated skips rendering while it keeps this value.
     */
    private int packagePosition=-1;

    /**
     * packagePosition must be a valid index into expressInfo.packs, because it is passed straight
     * to get(). Each early return leaves the remaining views at their layout defaults.
     */
    private void showLogistics(NormalLogisticBO logisticBO, int packagePosition){
        TradeHelper helper = new TradeHelper();
        if(logisticBO == null || logisticBO.addressInfo == null){
            return;
        }

        // The address is set before the packs check, so it still shows when the order has no
        // package list.
        mReceivingAddress.setText(helper.getEntityAddress(logisticBO.addressInfo));
        if(logisticBO.expressInfo.packs == null){
            return;
        }

        // The index comes from the tab loop in NormalLogisticsTagFragment, so tab i shows package
        // i.
        NormalLogisticBO.ExpressInfoEntity.PacksEntity packsEntity = logisticBO.expressInfo.packs.get(packagePosition);
        if(packsEntity == null){
            return;
        }
        if (packsEntity.senderInfo != null) {
            mSender.setText(packsEntity.senderInfo.sentName);
        }

        // expressTime is formatted as milliseconds without scaling, whereas
        // PeriodLogisticsFragment multiplies its seconds by 1000.
        mSendDate.setText(DateUtil.formatTimestampMillis(packsEntity.expressTime, "yy-MM-dd HH:mm:ss"));

        mImagesShrinkView.setImages(helper.extractImageUrls(packsEntity.items), 1, 3);

        // The boxed Long is unboxed in each comparison below; for example, 22 skips the first two
        // branches and takes the third.
        Long sendType = packsEntity.sendType;

        // 物流类型 暂时定义 13 无需物流 、23 到店交货 、21 微信外卖 ，22 商家自送，否则都是快递类型
        if (sendType == 13L ||sendType == 23L ) {
            // Codes 13 and 23 have no tracking, so the order number row and the track are hidden
            // and a fixed explanation is shown instead.
            mLogisticsDesc.setVisibility(View.VISIBLE);
            mOrderNoContainer.setVisibility(View.GONE);
            mPackageTrackView.setVisibility(View.GONE);
            mSenderTitle.setText(getString(R.string.trade_sender));
            mCurrentState.setText(getString(R.string.trade_nope_logistics));
            mSendWayTitle.setText(getString(R.string.trade_send_way));
            mSendWay.setText(getString(R.string.trade_nope_logistics));
            mLogisticsDesc.setText(getString(R.string.trade_no_express_desc));
        } else if (sendType == 21L) {
            mOrderNoContainer.setVisibility(View.VISIBLE);
            mPackageTrackView.setVisibility(View.VISIBLE);
            mLogisticsDesc.setVisibility(View.GONE);
            if (packsEntity.takeoutExpressDetail != null) {
                mCurrentState.setText(packsEntity.takeoutExpressDetail.statusDesc);
                mOrderNo.setText(packsEntity.takeoutExpressDetail.deliveryNo);
                mPackageTrackView.setPackageItems(helper.buildTakeoutTrackItems(packsEntity.takeoutExpressDetail));
            } else {
                mCurrentState.setText(R.string.trade_wait_take_goods);
                mLogisticsDesc.setVisibility(View.VISIBLE);
                mPackageTrackView.setVisibility(View.GONE);
                mLogisticsDesc.setText(R.string.trade_no_check_logistics_info);
            }
            mSendWay.setText(packsEntity.sendTypeDesc);
            mSendWayTitle.setText(R.string.trade_sender);
            mSenderTitle.setText(getString(R.string.trade_sender));
        } else if (sendType == 22L) {
            mOrderNoContainer.setVisibility(View.GONE);
            mCurrentState.setText(getString(R.string.trade_business_self_send));
            mSendWayTitle.setText(getString(R.string.trade_send_way));
            mSenderTitle.setText(getString(R.string.trade_sender));
            mSendWay.setText(getString(R.string.trade_business_self_send));
            mLogisticsDesc.setVisibility(View.VISIBLE);
            mLogisticsDesc.setText(getString(R.string.trade_self_send_goods_desc));
        } else {
            mPackageTrackView.setVisibility(View.VISIBLE);
            mOrderNoContainer.setVisibility(View.VISIBLE);
            mLogisticsDesc.setVisibility(View.GONE);
            mSenderTitle.setText(getString(R.string.trade_sender));
            mSendWay.setText(packsEntity.sendTypeDesc);
            if (packsEntity.expressDetail != null) {
               // The state shows stateDesc only when it is non-empty; a missing transit info or an
               // empty description both fall back to trade_wait_take_goods.
               if(packsEntity.expressDetail.tansitInfo != null) {
                   if(!TextUtils.isEmpty(packsEntity.expressDetail.tansitInfo.stateDesc)){
                       mCurrentState.setText(packsEntity.expressDetail.tansitInfo.stateDesc);
                   }else{
                       mCurrentState.setText(getString(R.string.trade_wait_take_goods));
                   }
               }else{
                   mCurrentState.setText(getString(R.string.trade_wait_take_goods));
               }
                mOrderNo.setText(packsEntity.expressDetail.expressNo);
                mSendWayTitle.setText(R.string.trade_send_way);
                mPackageTrackView.setPackageItems(helper.buildExpressTrackItems(packsEntity.expressDetail));
            } else {
                mCurrentState.setText(R.string.trade_wait_take_goods);
                mLogisticsDesc.setVisibility(View.VISIBLE);
                mPackageTrackView.setVisibility(View.GONE);
                mLogisticsDesc.setText(getString(R.string.trade_no_check_logistics_info));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // PeriodLogisticsFragment returns the same layout, which is why both classes bind the same
        // view ids.
        return R.layout.fragment_common_logistics;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null ) {
            if(bundle.containsKey("LOGISTICS_DATA")){
                logisticBO = bundle.getParcelable("LOGISTICS_DATA");
            }

            if(bundle.containsKey("PACKAGE_POSITION")){
                packagePosition = bundle.getInt("PACKAGE_POSITION");
            }

            // A bundle with data but no PACKAGE_POSITION keeps the index at -1, so nothing is
            // rendered.
            if(logisticBO != null && packagePosition > -1){
                showLogistics(logisticBO,packagePosition);
            }
        }
    }
}
