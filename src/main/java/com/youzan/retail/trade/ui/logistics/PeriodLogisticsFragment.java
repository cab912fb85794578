/*
 * Shows the logistics of one issue of a periodic order in the same layout as
 * NormalLogisticsFragment. initData reads the trade, the issue number and an optional preloaded
 * PeriodLogisticsBO from the arguments. Preloaded data is rendered directly. Otherwise, when the
 * trade has main order info and the issue is positive, it observes LogisticsVM, shows progress and
 * fetches by order number and issue. The observer hides progress and either renders the result or
 * toasts its error. showPeriodLogistics checks expressType first, then sendType, to pick titles,
 * visibility and values, and converts the server's second timestamps to milliseconds.
 */
package com.youzan.retail.trade.ui.logistics;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.R2;
import com.youzan.retail.trade.TradeHelper;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.NormalLogisticBO;
import com.youzan.retail.trade.bo.PeriodLogisticsBO;
import com.youzan.retail.trade.view.ImagesShrinkView;
import com.youzan.retail.trade.view.track.PackageTrackView;
import com.youzan.retail.trade.vm.LogisticsVM;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.List;

@Nav
public class PeriodLogisticsFragment extends BaseFragment {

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
    @BindView(R2.id.ll_receiving_address_container)
    LinearLayout mReceivingAddressContainer;
    @BindView(R2.id.trade_send_date_title)
    TextView mSendDateTitle;

    /**
     * Supplies the order number for the fetch and the receiving address shown in several branches.
     */
    private NewTradeBO tradeBO;
    private PeriodLogisticsBO periodLogisticsBO;
    /**
     * -1 until read from ISSUE; a fetch is only started for values above 0.
     */
    private int issue = -1;


    /**
     * Created only on the fetch path in initData; it stays null when preloaded data is shown.
     */
    private LogisticsVM mLogisticsVM;

    /**
     * Returns an empty string for empty input or malformed JSON, since the exception is caught and
     * only printed. Otherwise it returns the sentName field of the parsed object, which may itself
     * be null.
     */
    private String parseSentName(String extraInfo) {
        String sentName = "";

        if (TextUtils.isEmpty(extraInfo)) {
            return sentName;
        }

        PeriodLogisticsBO.OrderExpressExtraBO extra = null;
        try {
            extra = new Gson().fromJson(extraInfo, PeriodLogisticsBO.OrderExpressExtraBO.class);
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        }
        if (extra != null) {
            sentName = extra.sentName;
        }
        return sentName;
    }


    private void showPeriodLogistics(PeriodLogisticsBO periodLogisticsBO) {

        // Missing data or orderExpress is shown as waiting for pickup with the no-info
        // description, and rendering stops before any type is checked.
        if (periodLogisticsBO.data == null || periodLogisticsBO.data.orderExpress == null) {
            mCurrentState.setText(getString(R.string.trade_wait_take_goods));
            mLogisticsDesc.setVisibility(View.VISIBLE);
            mLogisticsDesc.setText(getString(R.string.trade_no_check_logistics_info));
            return;
        }
        PeriodLogisticsBO.DataEntity data = periodLogisticsBO.data;
        // An empty sendType stops rendering and leaves the views at their layout defaults.
        if (TextUtils.isEmpty(data.orderExpress.sendType)) {
            return;
        }
        // Integer.valueOf throws NumberFormatException on non-numeric strings. An empty or null
        // expressType is treated as not self-fetch.
        int sendType = Integer.valueOf(data.orderExpress.sendType);
        int expressType = TextUtils.isEmpty(data.orderExpress.expressType) ? 0 : Integer.valueOf(data.orderExpress.expressType);
        // expressType is checked before sendType, so a value of 1 selects the self-fetch view
        // whatever sendType holds; for example, sendType "22" with expressType "1" renders
        // self-fetch.
        if (expressType == 1) { //expressType : 1 自提
            mSendWayTitle.setText(R.string.trade_self_fetch_way);
            mSenderTitle.setText(R.string.trade_self_fetch_people);
            mSendDateTitle.setText(R.string.trade_self_fetch_date);
            // Without selfFetch data only the three titles change.
            if (data.selfFetch != null) {
                mCurrentState.setText(R.string.trade_has_self_fetch);
                // 自提码类型，0-没有自提，1-有可以展示的自提码，2-有不可以展示的自提码
                if (data.selfFetch.type == 2) {
                    mSendWay.setText(R.string.trade_self_fetch_no_qrcode);
                } else if (data.selfFetch.type == 1) {
                    mSendWay.setText(R.string.trade_self_fetch_has_qrcode);
                } else if (data.selfFetch.type == 0) {
                    mSendWay.setText(R.string.trade_no_self_fetch);
                }
                mOrderNoContainer.setVisibility(View.GONE);
                mReceivingAddressContainer.setVisibility(View.GONE);
                mPackageTrackView.setVisibility(View.GONE);
                mLogisticsDesc.setVisibility(View.GONE);
                mSender.setText(data.selfFetch.verifyPerson);
                if (data.selfFetch.verifyTime != null) {
                    // verifyTime is in seconds, so 1 becomes 1000 ms. This branch formats with a
                    // four-digit year, while the other branches use yy.
                    mSendDate.setText(DateUtil.formatTimestampMillis(data.selfFetch.verifyTime * 1000L, "yyyy-MM-dd HH:mm:ss"));
                }
                mImagesShrinkView.setImages(getImageUrls(periodLogisticsBO), 1, 3);
            }
        } else if (sendType == 21) {//微信外卖
            mOrderNoContainer.setVisibility(View.GONE);

        } else if (sendType == 22) {//商家自送
            // Code 22 sets titles and the sender unconditionally. The description, track
            // visibility and address change only when expressTime is present, while the images are
            // set in either case.
            mOrderNoContainer.setVisibility(View.GONE);
            mCurrentState.setText(data.orderExpress.sendTypeStr);
            mSendWayTitle.setText(R.string.trade_send_way);
            mSendWay.setText(R.string.trade_business_self_send);
            mSenderTitle.setText(R.string.trade_sender);
            mSendDateTitle.setText(R.string.trade_send_date);
            mSender.setText(parseSentName(data.orderExpress.extra));
            if (data.orderExpress.expressTime != null) {
                // The seconds value is scaled to milliseconds before formatting; 1500000000
                // becomes 1500000000000.
                Long time = Long.valueOf(data.orderExpress.expressTime) * 1000; //获取秒后转为毫秒
                mSendDate.setText(DateUtil.formatTimestampMillis(time, "yy-MM-dd HH:mm:ss"));
                mLogisticsDesc.setVisibility(View.VISIBLE);
                mLogisticsDesc.setText(R.string.trade_self_send_goods_desc);
                mPackageTrackView.setVisibility(View.GONE);
                mReceivingAddressContainer.setVisibility(View.VISIBLE);
                if (tradeBO != null) {
                    mReceivingAddress.setText(new TradeHelper().getTradeAddress(tradeBO));
                }
            }
            mImagesShrinkView.setImages(getImageUrls(periodLogisticsBO), 1, 3);
        } else if (sendType == 13 || sendType == 23) {//13 无需物流 23 到店交货
            mOrderNoContainer.setVisibility(View.GONE);
            mSendWayTitle.setText(R.string.trade_send_way);
            mSendWay.setText(data.orderExpress.sendTypeStr);
            mCurrentState.setText(data.orderExpress.sendTypeStr);
            mSenderTitle.setText(R.string.trade_sender);
            mSendDateTitle.setText(R.string.trade_send_date);
            mSender.setText(parseSentName(data.orderExpress.extra));
            if (data.orderExpress.expressTime != null) {
                Long time = Long.valueOf(data.orderExpress.expressTime) * 1000; //获取秒后转为毫秒
                mSendDate.setText(DateUtil.formatTimestampMillis(time, "yy-MM-dd HH:mm:ss"));
                mLogisticsDesc.setVisibility(View.VISIBLE);
                mLogisticsDesc.setText(R.string.trade_no_express_desc);
                mPackageTrackView.setVisibility(View.GONE);
                mReceivingAddressContainer.setVisibility(View.VISIBLE);
                if (tradeBO != null) {
                    mReceivingAddress.setText(new TradeHelper().getTradeAddress(tradeBO));
                }
            }
            mImagesShrinkView.setImages(getImageUrls(periodLogisticsBO), 1, 3);
        } else {
            // Any other sendType is handled as a courier shipment, but only when expressDetail
            // exists; otherwise nothing beyond the layout defaults is shown.
            if (data.expressDetail != null) {
                mOrderNoContainer.setVisibility(View.VISIBLE);
                mSendWayTitle.setText(R.string.trade_send_way);
                mSendWay.setText(data.orderExpress.sendTypeStr);
                mOrderNo.setText(data.expressDetail.expressNo);
                mSenderTitle.setText(R.string.trade_sender);
                mSendDateTitle.setText(R.string.trade_send_date);
                mImagesShrinkView.setImages(getImageUrls(periodLogisticsBO), 1, 3);
                mSender.setText(parseSentName(data.orderExpress.extra));
                if (data.orderExpress.expressTime != null) {
                    Long time = Long.valueOf(data.orderExpress.expressTime) * 1000; //获取秒后转为毫秒
                    mSendDate.setText(DateUtil.formatTimestampMillis(time, "yy-MM-dd HH:mm:ss"));
                    mLogisticsDesc.setVisibility(View.GONE);
                    mPackageTrackView.setVisibility(View.VISIBLE);
                    mReceivingAddressContainer.setVisibility(View.VISIBLE);
                    if (tradeBO != null) {
                        mReceivingAddress.setText(new TradeHelper().getTradeAddress(tradeBO));
                    }
                }

                // The state comes from transitInfo.message. The track entries come from
                // transitInfo.data, which is a JSON array string parsed into PeriodDataEntity
                // objects; a TypeToken supplies the generic list type that Gson cannot infer.
                if (data.expressDetail != null && data.expressDetail.transitInfo != null) {

                    mCurrentState.setText(data.expressDetail.transitInfo.message);
                    String periodDataEntityJson = data.expressDetail.transitInfo.data;
                    if (!TextUtils.isEmpty(periodDataEntityJson)) {
                        List<NormalLogisticBO.ExpressInfoEntity.PacksEntity.ExpressDetailEntity.TansitInfoEntity.PeriodDataEntity>
                                periodDataEntities = null;
                        try {
                            periodDataEntities = new Gson()
                                    .fromJson(periodDataEntityJson, new TypeToken<ArrayList<NormalLogisticBO.ExpressInfoEntity.PacksEntity.ExpressDetailEntity.TansitInfoEntity.PeriodDataEntity>>() {
                                    }.getType());
                        } catch (JsonSyntaxException ex) {
                            ex.printStackTrace();
                        }
                        // Malformed track JSON leaves the list null, so the track keeps its
                        // previous items while the state message is still shown.
                        if (periodDataEntities != null) {
                            mPackageTrackView.setPackageItems(new TradeHelper()
                                    .buildPeriodTrackItems(periodDataEntities, data.expressDetail.transitInfo.state));
                        }
                    }
                } else {
                    // Without transit info there is no track, so the no-info description replaces
                    // it.
                    mCurrentState.setText(getString(R.string.trade_wait_take_goods));
                    mPackageTrackView.setVisibility(View.GONE);
                    mLogisticsDesc.setVisibility(View.VISIBLE);
                    mLogisticsDesc.setText(getString(R.string.trade_no_check_logistics_info));
                }
            }
        }

    }

    /**
     * Collects one URL per item in item order, including null URLs as they are. It returns an
     * empty list when the data or the items are missing.
     */
    private List<String> getImageUrls(PeriodLogisticsBO logisticsBO) {
        List<String> imageUrls = new ArrayList<>();
        if (logisticsBO == null || logisticsBO.data == null || logisticsBO.data.items == null) {
            return imageUrls;
        }
        for (PeriodLogisticsBO.DataEntity.ItemsEntity entity : logisticsBO.data.items) {
            imageUrls.add(entity.imageUrl);
        }
        return imageUrls;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_logistics;
    }

    /**
     * TRADE_MODEL and ISSUE are read before PERIOD_LOGISTICS, so the address branches can use
     * tradeBO even when preloaded data is rendered.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("TRADE_MODEL")) {
            tradeBO = bundle.getParcelable("TRADE_MODEL");
        }

        if (bundle.containsKey("ISSUE")) {
            issue = bundle.getInt("ISSUE");
        }
        if (bundle.containsKey("PERIOD_LOGISTICS")) {
            periodLogisticsBO = bundle.getParcelable("PERIOD_LOGISTICS");
            if (periodLogisticsBO != null) {
                showPeriodLogistics(periodLogisticsBO);
                // Preloaded data skips the network fetch entirely.
                return;
            }
        }

        if (tradeBO == null || tradeBO.mainOrderInfo == null) {
            return;
        }
        String orderNo = tradeBO.mainOrderInfo.orderNo;
        if (issue > 0) {
            // The ViewModel and the observer are tied to this fragment's lifecycle, so results
            // only arrive while the fragment is active.
            mLogisticsVM = ViewModelProviders.of(this).get(LogisticsVM.class);
            mLogisticsVM.getPeriodLogisticsResult().observe(this, new Observer<LiveResult<PeriodLogisticsBO>>() {
                @Override
                public void onChanged(@Nullable LiveResult<PeriodLogisticsBO> logisticsResult) {
                    hideProgress();
                    // The result is rendered only when a value is present and no error is set.
                    if (logisticsResult.getValue() != null && logisticsResult.getError() == null) {
                        showPeriodLogistics(logisticsResult.getValue());
                    } else {
                        ToastUtil.show(getContext(), logisticsResult.getError().getMessage());
                    }
                }
            });
            // Progress is shown before the fetch starts, so the observer's hideProgress call
            // closes it when the result arrives.
            showProgress();
            mLogisticsVM.fetchPeriodLogistics(orderNo, issue);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs after super.onViewCreated, because rendering writes into the bound views.
        initData();
    }

}
