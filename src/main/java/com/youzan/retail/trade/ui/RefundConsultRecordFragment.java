/*
 * Shows the consultation message history of one refund as a list built by hand. onCreate
 * subscribes to RefundVM's consult result and logs an open event. onViewCreated reads the order
 * and refund ids from the arguments and starts the fetch, and onBundlePosted fetches and logs
 * again with the same ids. Each result rebuilds the container from scratch, choosing a buyer or
 * seller item layout for each message and adding its images. The comment button asks the parent,
 * through its SharedVM, to route to RefundPostCommentFragment with the same ids.
 */
package com.youzan.retail.trade.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.SharedVM;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.R2;
import com.youzan.retail.trade.vm.RefundVM;
import com.youzan.retail.trade.vo.RefundConsultVO;
import com.youzan.yzimg.YzImgView;

import java.util.List;

/**
 * 售后咨询记录
 */
public class RefundConsultRecordFragment extends BaseFragment {
    /**
     * Scoped to this fragment, so its consultResult is observed only here.
     */
    private RefundVM viewModel;
    @BindView(R2.id.consultContainer)
    ViewGroup consultContainer;
    /**
     * Hidden by renderConsults when the refund status is 50 or 60, and shown otherwise.
     */
    @BindView(R2.id.comment)
    View comment;

    /**
     * Set in onViewCreated from the arguments, defaulting to empty strings; both are reused by
     * later refetches and by the comment route.
     */
    private String orderNum;
    private String refundId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(RefundVM.class);
        viewModel.consultResult.observe(this, new Observer<LiveResult<RefundConsultVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<RefundConsultVO> result) {
                // A null result skips rendering, but progress is still hidden below in every case.
                if (result != null) {
                    if (result.getError() != null) {
                        ToastUtil.show(getContext(), result.getError().getMessage());
                    } else {
                        RefundConsultVO vo = result.getValue();
                        // A null value is passed on as well; renderConsults then clears the list
                        // and leaves the comment button as it was.
                        renderConsults(vo);
                    }
                }
                hideProgress();
            }
        });
        EasonPoint.track("trade.order.refund.consult_records.open");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView equalLrTitle = view.findViewById(R.id.leftTitle);
        equalLrTitle.setText(R.string.trade_refund_refund_detail);
        TextView title = view.findViewById(R.id.mainTitle);
        title.setText(R.string.trade_refund_consult_detail);
        // The arguments are read here, just before the first fetch that needs them, rather than in
        // onCreate.
        Bundle args = getArguments();
        if (args != null) {
            orderNum = args.getString("order_num", "");
            refundId = args.getString("refund_id", "");
        }
        showProgress();
        viewModel.fetchRefundConsult(orderNum, refundId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refund_consult_list;
    }

    private void renderConsults(RefundConsultVO vo) {
        // Clearing first makes each result replace the previous list instead of adding to it, even
        // when the value is null.
        consultContainer.removeAllViews();
        if (vo == null) {
            return;
        }
        // Statuses 50 and 60 hide the comment button; a missing refundOrderInfo or any other
        // status shows it.
        if (vo.refundOrderInfo != null && (vo.refundOrderInfo.refundStatus == 50 || vo.refundOrderInfo.refundStatus == 60)) {
            comment.setVisibility(View.GONE);
        } else {
            comment.setVisibility(View.VISIBLE);
        }
        List<RefundConsultVO.ConsultMessageInfoListBean> list =  vo.consultMessageInfoList;
        if (list == null || list.isEmpty()) {
            return;
        }
        for (RefundConsultVO.ConsultMessageInfoListBean bean : list) {
            View item = null;
            // Role 2 uses the buyer layout and every other role uses the seller layout; roles 1
            // and 4 then get a fixed sender label below.
            if (bean.role == 2) {
                item = LayoutInflater.from(getContext()).inflate(R.layout.view_refund_consult_buyer_item, consultContainer, false);
            } else {
                item = LayoutInflater.from(getContext()).inflate(R.layout.view_refund_consult_seller_item, consultContainer, false);
            }
            if (item == null) {
                continue;
            }
            ((TextView) item.findViewById(R.id.time)).setText(DateUtil.formatTimestampMillis(bean.time, "yyyy-MM-dd HH:mm:ss"));
            ((TextView) item.findViewById(R.id.title)).setText(bean.status);
            ((TextView) item.findViewById(R.id.content)).setText(bean.desc);

            ViewGroup imgContainer = item.findViewById(R.id.imgContainer);
            // Each picture URL gets its own image item, added in list order to the message's image
            // container before loading starts; a null pic list leaves the container empty.
            if (bean.pic != null) {
                for (String url : bean.pic) {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.refund_consult_img_item, imgContainer, false);
                    imgContainer.addView(v);
                    YzImgView img = v.findViewById(R.id.img);
                    img.setImageUrl(url);
                }
            }

            // Other roles keep the sender label that their layout provides.
            if (bean.role == 1) {
                ((TextView) item.findViewById(R.id.who)).setText(R.string.refund_outtime_system);
            } else if (bean.role == 4) {
                ((TextView) item.findViewById(R.id.who)).setText(R.string.refund_customer_server);
            }
            consultContainer.addView(item);
        }
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        showProgress();
        viewModel.fetchRefundConsult(orderNum, refundId);
        EasonPoint.track("trade.order.refund.consult_records.open");
    }

    @OnClick(R2.id.back)
    void onBackClick() {
        removeSelf();
    }

    @OnClick(R2.id.comment)
    void onCommentClick() {
        Bundle bundle = new Bundle();
        bundle.putString(RefundManagerFragment.ROUTER_EXTRA, RefundPostCommentFragment.class.getName());
        bundle.putString("order_num", orderNum);
        bundle.putString("refund_id", refundId);
        Fragment parent = getParentFragment();
        if (parent != null) {
            ViewModelProviders.of(parent).get(SharedVM.class).getData().setOrPostValue(bundle);
        }
    }
}
