/*
 * Base for the verify screens. It supplies the shared frame, receives code lookups through
 * VerifyVM and chooses the next screen from a status field of each result. onCreate reads the
 * verify type from the arguments, gets the view model and registers three observers: one for
 * self-fetch detail, one for ticket card info and one for virtual code info. Each observer hides
 * progress and shows any error as a toast. Otherwise it either posts a bundle through setBundle
 * naming a detail route, or shows the warning panel and points the history link at that record.
 * onViewCreated inflates the subclass content into the frame before the base class handles the
 * view.
 */
package com.youzan.retail.verify.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.R2;
import com.youzan.retail.verify.vm.VerifyVM;
import com.youzan.retail.verify.vo.VerifyCardInfoVO;
import com.youzan.retail.verify.vo.VerifyDetailVO;
import com.youzan.retail.verify.vo.VerifyVirtualInfoVO;

public abstract class AbsVerifyFragment extends AbsBarFragment {

    /**
     * Link inside the warning panel; whichever observer last showed the warning sets its click
     * listener again.
     */
    @BindView(R2.id.go_history_tv)
    View goHistory;
    @BindView(R2.id.warning)
    ViewGroup warning;
    /**
     * Created in onCreate and null before that; it is protected so subclasses reach the same
     * instance the observers listen to.
     */
    protected VerifyVM viewModel;
    /**
     * Starts as ARGS_VERIFY_TYPE_SHOP and is replaced from ARGS_VERIFY_TYPE in onCreate and in
     * onBundlePosted. A non-null bundle without that key sets it to null, because Bundle.getString
     * returns null for a missing key.
     */
    protected String verifyType = "ARGS_VERIFY_TYPE_SHOP";

    @Override
    protected final int getContentLayoutId() {
        // Final so every subclass shares the frame holding verifyContent and the warning;
        // subclasses supply their own content through getVerifyContentLayoutId.
        return R.layout.fragment_verifyed;
    }

    @Override
    public void onBundlePosted(Bundle extras) {
        super.onBundlePosted(extras);
        // The null check covers a bundle that arrives while views are not bound; hiding the
        // warning lets the next lookup start from a clear panel.
        if (warning != null) {
            warning.setVisibility(View.GONE);
        }
        if (extras != null) {
            verifyType = extras.getString("ARGS_VERIFY_TYPE");
        }
    }

    /**
     * Layout of the subclass's own content, which onViewCreated inflates into verifyContent.
     */
    protected abstract int getVerifyContentLayoutId();

    @OnClick(R2.id.back_tv)
    void onBackClick() {
        warning.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            verifyType = extras.getString("ARGS_VERIFY_TYPE");
        }
        viewModel = ViewModelProviders.of(this).get(VerifyVM.class);
        // This fragment is the lifecycle owner, so results reach the observers only while it is
        // started, and the observers are removed when it is destroyed.
        viewModel.getDetailResult().observe(this, new Observer<LiveResult<VerifyDetailVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<VerifyDetailVO> result) {
                hideProgress();
                if (result != null) {
                    if (result.getError() != null) {
                        ToastUtil.show(getContext(), result.getError().getMessage());
                    } else {
                        final VerifyDetailVO detail = result.getValue();
                        if (detail != null) {
                            // A self-fetch detail with status 0 goes to the shop verify route
                            // carrying the whole parcelable detail; any other status shows the
                            // warning instead.
                            if (detail.status == 0) {
                                Bundle arguments = new Bundle();
                                arguments.putParcelable("ARGS_VERIFY_DETAIL", detail);
                                arguments.putString("TO_DETAIL_ROUTER", "verify/verify_shop");
                                setBundle(arguments);
                            } else {
                                warning.setVisibility(View.VISIBLE);
                                // The listener captures this detail, and replacing it on each
                                // result keeps the history link tied to the latest code.
                                goHistory.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        warning.setVisibility(View.GONE);
                                        Bundle arguments = new Bundle();
                                        arguments.putString("TO_DETAIL_ROUTER", "verify/verify_history_detail");
                                        // Uses the same ARGS_VERIFY_DETAIL key as the forward
                                        // route, but here the value is the code string, not the
                                        // parcelable detail.
                                        arguments.putString("ARGS_VERIFY_DETAIL", detail.code);
                                        setBundle(arguments);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
        viewModel.cardInfoResult.observe(this, new Observer<LiveResult<VerifyCardInfoVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<VerifyCardInfoVO> result) {
                hideProgress();
                if (result != null) {
                    if (result.getError() != null) {
                        ToastUtil.show(getContext(), result.getError().getMessage());
                    } else {
                        final VerifyCardInfoVO info = result.getValue();
                        if (info != null) {
                            // Card info moves on only when state is exactly NOT_VERIFY; because
                            // the literal is on the left, a null state goes to the warning branch.
                            if ("NOT_VERIFY".equals(info.state)) {
                                Bundle arguments = new Bundle();
                                arguments.putParcelable("ARGS_VERIFY_DETAIL", info);
                                arguments.putString("TO_DETAIL_ROUTER", "verify/verify_card");
                                setBundle(arguments);
                            } else {
                                warning.setVisibility(View.VISIBLE);
                                goHistory.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        warning.setVisibility(View.GONE);
                                        Bundle arguments = new Bundle();
                                        // Unlike the other two observers, this one routes through
                                        // TO_MAIN_ROUTER to the history list, passing the ticket's
                                        // tid and selecting the card tab.
                                        arguments.putString("ARGS_VERIFY_HISTORY", info.tid);
                                        arguments.putString("ARGS_VERIFY_TAB", "ARGS_VERIFY_TAB_CARD");
                                        arguments.putString("TO_MAIN_ROUTER", "verify/verify_history");
                                        setBundle(arguments);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
        viewModel.virtualInfoResult.observe(this, new Observer<LiveResult<VerifyVirtualInfoVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<VerifyVirtualInfoVO> result) {
                hideProgress();
                if (result != null) {
                    if (result.getError() != null) {
                        ToastUtil.show(getContext(), result.getError().getMessage());
                    } else {
                        final VerifyVirtualInfoVO info = result.getValue();
                        if (info != null) {
                            // Virtual info moves on only when status is 1; for example, status 2
                            // shows the warning, and the link then opens the virtual detail for
                            // info.code.
                            if (info.status == 1) {
                                Bundle arguments = new Bundle();
                                arguments.putParcelable("ARGS_VERIFY_DETAIL", info);
                                arguments.putString("TO_DETAIL_ROUTER", "verify/verify_virtual");
                                setBundle(arguments);
                            } else {
                                warning.setVisibility(View.VISIBLE);
                                goHistory.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        warning.setVisibility(View.GONE);
                                        Bundle arguments = new Bundle();
                                        arguments.putString("ARGS_VERIFY_HISTORY", info.code);
                                        arguments.putString("TO_DETAIL_ROUTER", "verify/verify_virtual_detail");
                                        setBundle(arguments);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Inflates the subclass layout straight into the verifyContent container, before
        // super.onViewCreated, so that content is already in the hierarchy when the base class
        // runs.
        LayoutInflater.from(getContext()).inflate(getVerifyContentLayoutId(), (ViewGroup) view.findViewById(R.id.verifyContent), true);
        super.onViewCreated(view, savedInstanceState);
    }
}
