/*
 * Builds the cashier's "other functions" screen as a 4-column grid of Model entries, and routes a
 * tap on an enabled entry to a verify, points, pre-pay, bale-list, shopping-guide or shift screen
 * by its actionType. The list comes from FuncGenUtil, then two async results flip single entries
 * on in place before the adapter is refreshed: points settings from OtherFunVM set type 6, and the
 * staff-at-work observable sets type 5. The scanner is registered under "SALE_GOODS_SELECT" while
 * the fragment is visible and unregistered when it is hidden or its view is destroyed.
 */
package com.youzan.retail.sale.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.RoleUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SaleMemberBo;
import com.youzan.retail.sale.http.dto.PointsSettingsDTO;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.util.FuncGenUtil;
import com.youzan.retail.sale.utils.SaleVmUtils;
import com.youzan.retail.sale.vm.OtherFunVM;
import com.youzan.retail.sale.vo.ShoppingGuideBO;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * desc:  收银其他模块
 */
@Nav
public class SaleOtherFunFragment extends AbsBarFragment {

    /**
     * Created in initRecyclerView; the observers and handleStaffAtWorking call
     * notifyDataSetChanged on it, so they rely on that having run first.
     */
    private TitanAdapter<Model> adapter;
    private OtherFunVM viewModel;

    /**
     * Static shortcut to the member held by the SaleProcessor singleton; prepayRecharge reads it
     * to prefill the member id and mobile.
     */
    public static SaleMemberBo getCurrentMember() {
        return SaleProcessor.getInstance().getMember();
    }

    @BindView(R.id.list)
    TitanRecyclerView mTitanRecyclerView;

    /**
     * Holds the staff-at-work subscription from checkStaffAtWorking so that onDetach can cancel
     * it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Replaced in initRecyclerView by the built list, which the adapter, the click listener and
     * both enable loops then share.
     */
    private List<Model> models = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.sale_other_fun_grad_layout;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.sale_other_fun);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Navigator.invokeMethod("scanner_unregister", "SALE_GOODS_SELECT");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the pending staff-at-work subscription, so no callback reaches this fragment
        // once it is detached.
        subscriptions.unsubscribe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume registers only while the visible hint is set, so it follows hide and show
        setUserVisibleHint(!hidden);
        if (!hidden) {
            Navigator.invokeMethod("scanner_register", this, "SALE_GOODS_SELECT");
        } else {
            Navigator.invokeMethod("scanner_unregister", "SALE_GOODS_SELECT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint is kept in step with hidden state by onHiddenChanged, so resuming a hidden
        // fragment does not take over the scanner.
        if (getUserVisibleHint()) { // 当前Fragment就是显示状态
            Navigator.invokeMethod("scanner_register", this, "SALE_GOODS_SELECT");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(OtherFunVM.class);

        // LiveData delivers only once this owner is started, so by then initRecyclerView has set
        // the models list and adapter that this callback changes. An error shows its message as a
        // toast, and a null value changes nothing.
        viewModel.getPointsResult().observe(this, new Observer<LiveResult<PointsSettingsDTO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<PointsSettingsDTO> result) {
                if (result != null) {
                    Throwable error = result.getError();
                    if (error != null) {
                        ToastUtil.show(getContext(), error.getMessage());
                    } else {
                        PointsSettingsDTO pointsSettingsDTO = result.getValue();
                        if (pointsSettingsDTO != null) {
                            // 获取积分设置，是否开关
                            for (Model model : models) {
                                // Only the first entry with actionType 6 is changed, because of
                                // the break. If there is none, the grid is still refreshed with
                                // nothing changed.
                                if (model.actionType == 6) {
                                    model.enabled = pointsSettingsDTO.isOpen();
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });


        initRecyclerView();
        // 检查员工开班状况
        checkStaffAtWorking();
    }

    /**
     * 检查店员开班状态
     */
    private void checkStaffAtWorking() {
        // Points settings are requested for every user, but the staff check further down runs only
        // for the roles in hasStaffPermission.
        viewModel.loadPointsSettings();
        if (hasStaffPermission()) {
            // The router returns an untyped Observable. onNext casts each item to Boolean, and
            // errors are swallowed, so on failure type 5 keeps the enabled value the built list
            // gave it.
            Observable observable = (Observable) Navigator.invokeMethod("staff_at_working");
            subscriptions.add(observable.subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object o) {
                    handleStaffAtWorking((Boolean) o);
                }
            }));
        }
    }

    private void handleStaffAtWorking(Boolean atWorking) {
        // Only a true result changes anything. It enables the first entry with actionType 5, and
        // false leaves the entry as it was built.
        if (atWorking) {
            // 店员开班，交接班功能可用
            for (Model model : models) {
                if (model.actionType == 5) {
                    model.enabled = true;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        mTitanRecyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // The list is read at tap time, so taps use the list assigned below and any
                // enabled flags changed since. Taps on disabled entries do nothing.
                if (models.get(position).enabled) {
                    switch (models.get(position).actionType) {
                        // 5: 交接班，6: 积分，7：预充值
                        case 2:
                            // Types 2 to 4 each pass a verify bundle that differs only in the
                            // verify type key given to SaleVmUtils.
                            setBundle(SaleVmUtils.createVerifyBundle("ARGS_VERIFY_TYPE_SHOP"));
                            break;
                        case 3:
                            setBundle(SaleVmUtils.createVerifyBundle("ARGS_VERIFY_TYPE_CARD"));
                            break;
                        case 4:
                            setBundle(SaleVmUtils.createVerifyBundle("ARGS_VERIFY_TYPE_VIRTUAL"));
                            break;
                        case 5:
                            // Opens the shift page through the application context from BaseApp
                            // rather than the fragment's context.
                            Navigator.ActivityRouter app = new Navigator.Builder(BaseApp.get()).build();
                            app.navigateTo("https://store.retail.example/h5/shift/detail");
                            break;
                        case 6:
                            Bundle pointsArgs = new Bundle();
                            pointsArgs.putString("TO_DETAIL_ROUTER", "//goods/select_point_goods");
                            // The ratio is read from SaleProcessor, not from the OtherFunVM
                            // result, and EXTRA_POINTS_RATIO is left out when the settings or the
                            // ratio are null.
                            PointsSettingsDTO pointsSettingsDTO = SaleProcessor.getInstance().getPointsSettings();
                            if (pointsSettingsDTO != null) {
                                if (pointsSettingsDTO.ratio != null) {
                                    pointsArgs.putLong("EXTRA_POINTS_RATIO", pointsSettingsDTO.ratio);
                                }
                            }
                            setBundle(pointsArgs);
                            break;
                        case 7:
                            prepayRecharge();
                            break;
                        case 8:
                            Bundle baleListArgs = new Bundle();
                            baleListArgs.putString("TO_DETAIL_ROUTER", "//sale/bale_list");
                            setBundle(baleListArgs);
                            break;
                        case 9:
                            Bundle guideArgs = new Bundle();
                            guideArgs.putString("TO_DETAIL_ROUTER", "//shopping_guide/choose_staff");
                            // admin_id is passed only when a shopping guide is already chosen, so
                            // the chooser opens with no preselection otherwise.
                            ShoppingGuideBO currentGuide = SaleProcessor.getInstance().getShoppingGuide();
                            if (null != currentGuide) {
                                guideArgs.putLong("admin_id", currentGuide.adminId);
                            }
                            setBundle(guideArgs);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // Built before the adapter is created, so the adapter and the loops in the observers share
        // this same list instance.
        models = FuncGenUtil.buildOtherFunList(false);

        adapter = new QuickAdapter<Model>(R.layout.sale_other_fun_grad_item, models) {
            @Override
            public void onBindItem(AutoViewHolder holder, int position, Model model) {
                super.onBindItem(holder, position, model);
                TextView textView = (TextView) holder.getView(R.id.content);
                textView.setText(model.name);
                // Disabled entries are drawn in the view's disabled state, and the click listener
                // above ignores them.
                textView.setEnabled(model.enabled);
            }
        };


        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mTitanRecyclerView.setLayoutManager(layoutManager);
        mTitanRecyclerView.setAdapter(adapter);
        mTitanRecyclerView.setHasMore(false);
    }

    private void prepayRecharge() {
        // Uses the same three role checks as hasStaffPermission. Users without any of them get a
        // permission toast and no navigation.
        if (RoleUtil.hasRole(1) || RoleUtil.hasRole(8)
                || RoleUtil.hasRole(11)) {
            SaleMemberBo member = getCurrentMember();
            Bundle bundle = new Bundle();
            // Marks this screen as the entry point for the pre-pay module, with source value 2.
            bundle.putInt("EXTRA_PREPAY_MODULE_SOURCE", 2);
            if (member != null) {
                // The member id is sent as a string only when buyId is positive, and the mobile
                // only when it is non-empty. With no member, only the source extra is passed.
                if (member.buyId > 0) {
                    bundle.putString("EXTRA_MEMBER_ID",
                            String.valueOf(member.buyId));
                }
                if (!TextUtils.isEmpty(member.mobile)) {
                    bundle.putString("EXTRA_MEMBER_MOBILE", member.mobile);
                }
            }
            Navigator.ActivityRouter app = new Navigator.Builder(getContext()).putExtras(bundle).build();
            app.navigateTo("//prepay/recharge_home");
        } else {
            ToastUtil.show(getContext(), getString(R.string.stock_not_perm));
        }
    }

    /**
     * Passes when the user holds any one of roles 1, 8 or 11. It gates the staff-at-work query, so
     * users without these roles never get type 5 enabled here.
     */
    private boolean hasStaffPermission() {
        return RoleUtil.hasRole(1)
                || RoleUtil.hasRole(8)
                || RoleUtil.hasRole(11);
    }

    /**
     * A grid entry: name is the label, enabled gates clicks and rendering, and actionType picks
     * the branch in the click switch. The enabled flag is changed in place by the async callbacks.
     */
    public static class Model {


        public String name;
        public boolean enabled;
        public int actionType;

        public Model(String name, boolean enabled, int actionType) {
            this.name = name;
            this.enabled = enabled;
            this.actionType = actionType;
        }
    }
}
