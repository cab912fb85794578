/*
 * Shows a QR code for a recharge bill passed in through the bundle, then polls the recharge status
 * until it settles, the user acts, or a minute passes. onViewCreated draws the code and starts a
 * Timer. The Timer's task hops onto the UI thread through a Handler to call queryRecharge, and a
 * delayed Handler post stops polling after 60 s. Each query result either keeps polling or cancels
 * the timers and routes onward via setBundle. The confirm button switches to a final query that
 * shows progress, and the issue button routes straight to the failure page.
 */
package com.youzan.retail.asset.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.asset.R;
import com.youzan.retail.asset.bo.CreateOnlineRechargeResult;
import com.youzan.retail.asset.bo.DepositListResultBo;
import com.youzan.retail.asset.bo.QueryOnlineRechargeResult;
import com.youzan.retail.asset.service.AssetTask;
import com.youzan.retail.asset.utils.QrcodeUtil;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.router.annotation.Nav;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

@Nav
public class AssetOnlineDepositFragment extends AbsBarFragment implements View.OnClickListener {

    private ImageView qrCodeView;
    private Button confirmButton;
    private Button issueButton;

    /**
     * Bill read from the bundle in onBundleReceived. showQrCode and both query paths dereference
     * it, so it must be set before the view is created.
     */
    CreateOnlineRechargeResult bill;
    /**
     * Once true, queries show progress, and a status that is still in progress counts as failure
     * instead of continuing the poll.
     */
    boolean confirmed = false;
    /**
     * Created in showQrCode on the thread running onViewCreated, so runnables posted to it run on
     * that UI thread.
     */
    private Handler handler;

    /**
     * Both timer and task are replaced on each startTimers call and set to null by cancelTimers.
     */
    private Timer timer;
    private Task task;

    private void initViews(View view) {
        qrCodeView = (ImageView) view.findViewById(R.id.iv_qrcode);

        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        issueButton = (Button) view.findViewById(R.id.btn_issue);
        issueButton.setOnClickListener(this);
    }

    /**
     * Only feeds the debug log; the post-increment logs the count before this query, starting at
     * 0.
     */
    int queryCount = 0;
    private void queryRecharge(String rechargeNo) {
        Log.d(this.getClass().getSimpleName(), "query " + queryCount++ +
                this.getClass().getSimpleName());

        // Read when the query starts. The confirm click sets confirmed after calling here, so that
        // first confirmed query skips the spinner, while the result handler reads confirmed when
        // the response arrives.
        if (confirmed) {
            showProgress();
        }

        AssetTask service = new AssetTask();
        service.queryOnlineRecharge(rechargeNo, "820000000147")
                .subscribe(new Subscriber<QueryOnlineRechargeResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        hideProgress();
                        // Callbacks may land after the page is gone, so the message is only logged
                        // then.
                        if (!isVisible()) {
                            Log.d(getClass().getSimpleName(), "is NOT Visible");
                        } else {
                            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNext(QueryOnlineRechargeResult result) {
                        if (!isVisible()) {
                            Log.d(getClass().getSimpleName(), "is NOT Visible");
                        } else {
                            if (confirmed) {
                                hideProgress();
                            }
                            //充值状态：0 充值中,1 充值成功 2 充值失败
                            switch (result.rechargeStatus) {
                                // While polling, an in-progress status just waits for the next
                                // tick; after confirm it ends the flow on the failure page.
                                case DepositListResultBo.ItemsBean.RECHARGING:
                                    if (confirmed) {
                                        cancelTimers();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("TO_DETAIL_ROUTER", "//asset/online_deposit_failure");
                                        setBundle(bundle);
                                    }

                                    break;
                                case DepositListResultBo.ItemsBean.RECHARGE_SUC:
                                    cancelTimers();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("TO_DETAIL_ROUTER", "//asset/online_deposit_suc");
                                    setBundle(bundle);

                                    break;
                                case DepositListResultBo.ItemsBean.RECHARGE_FAILURE:
                                    cancelTimers();
                                    bundle = new Bundle();
                                    bundle.putString("TO_DETAIL_ROUTER", "//asset/online_deposit_failure");
                                    setBundle(bundle);

                                    break;
                            }
                        }
                    }
                });
    }

    //在二维码中显示字符串
    private void showQrCode() {

        handler = new Handler();
        try {
            // If encoding throws, the error is only printed and polling still starts with an empty
            // image.
            Bitmap bitmap = QrcodeUtil.encodeQrcode(bill.rechargePayEnv.cashierDeskQrCode);// bitmap类型
            qrCodeView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        startTimers();
    }

    private void startTimers() {
        timer = new Timer();
        task = new Task();
        // The first poll runs after 1 s, then every 2 s, so polls run at 1, 3, …, 59 s. That is 30
        // queries before the 60 s cancel below.
        timer.schedule(task, 1000, 2 * 1000);

        //cancel loop after 60s
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(this.getClass().getSimpleName(), "cancel after 1 min ");
                cancelTimers();
            }
        }, 60 * 1000);
    }

    /**
     * The null checks let this run repeatedly, since it can be reached from the 60 s runnable,
     * query results, both buttons and onDestroy.
     */
    private void cancelTimers() {
        Log.d(this.getClass().getSimpleName(), "cancel ");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_deposit_by_scan;
    }

    @Override
    public void onBundleReceived(@NonNull Bundle bundle) {
        super.onBundleReceived(bundle);
        bill = (CreateOnlineRechargeResult)bundle.getParcelable("creat_bill");
    }

    @Override
    protected String getTitle() {
        return getString(R.string.asset_deposit_by_scan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Stops polling before the final query so a timer tick cannot run alongside it.
                cancelTimers();
                queryRecharge(bill.rechargeNo);
                confirmed = true;

                break;
            case R.id.btn_issue:
                cancelTimers();
                Bundle bundle = new Bundle();
                bundle.putString("TO_DETAIL_ROUTER", "//asset/online_deposit_failure");
                setBundle(bundle);

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimers();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        showQrCode();
    }

    /**
     * The TimerTask body runs on the Timer's background thread; posting through handler moves
     * queryRecharge and its UI work to the UI thread.
     */
    public class Task extends TimerTask {
        @Override
        public void run() { //must be in UI thread
            handler.post(new Runnable() {
                @Override
                public void run() {
                    queryRecharge(bill.rechargeNo);
                }
            });
        }
    }
}
