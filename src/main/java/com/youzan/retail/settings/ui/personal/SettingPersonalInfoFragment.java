/*
 * Shows the signed-in account and turns a tap on an editable field into a detail-route bundle that
 * opens its editor with the current value. onViewCreated binds the views, listens on the RxBus for
 * the save event and then loads once. loadAccount fetches through the router and delivers on the
 * main thread. showAccount fills the views and keeps the account that onClick reads. onDestroyView
 * ends the bus subscription started in onViewCreated.
 */
package com.youzan.retail.settings.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.dto.AccountDTO;
import com.youzan.retail.settings.ui.SettingEditDescFragment;
import com.youzan.retail.settings.ui.SettingEditNameFragment;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The signed-in account: account, nick name, gender, QQ and signature. Nick name, gender, QQ and
 * signature open their edit pages; those post "refersh_action" once saved, and the page then
 * loads the account again.
 */
@Nav
public class SettingPersonalInfoFragment extends AbsBarFragment implements View.OnClickListener {

    private TextView accountView;
    private TextView nickNameView;
    private TextView genderView;
    private TextView qqView;
    private TextView signView;
    /**
     * The last account shown; while it is null, onClick sends the editors empty content and gender
     * 0.
     */
    private AccountDTO account;
    /**
     * Held from onViewCreated to onDestroyView, so each created view has exactly one bus listener.
     */
    private Subscription busSubscription;

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_personal_info;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.setting_personal_info);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountView = (TextView) view.findViewById(R.id.setting_personal_account);
        nickNameView = (TextView) view.findViewById(R.id.setting_personal_nick_name);
        genderView = (TextView) view.findViewById(R.id.setting_personal_gender);
        qqView = (TextView) view.findViewById(R.id.setting_personal_qq);
        signView = (TextView) view.findViewById(R.id.setting_personal_sign);
        nickNameView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        signView.setOnClickListener(this);

        // Every intent posted on the bus reaches this action; any action other than
        // "refersh_action" is ignored.
        busSubscription = RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                if ("refersh_action".equals(intent.getAction())) {
                    loadAccount();
                }
            }
        });
        loadAccount();
    }

    /**
     * The router's result is cast to an Observable; a failure only shows its message as a toast,
     * and the page keeps whatever it showed before.
     */
    private void loadAccount() {
        ((Observable<?>) Navigator.invokeMethod("get_account_info"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getContext(), e.getMessage());
                    }

                    @Override
                    public void onNext(Object data) {
                        // The account route answers with the account module's own type; the
                        // fields are read by name.
                        Gson gson = new Gson();
                        // Round-tripping through JSON maps any object whose field names match onto
                        // AccountDTO; fields the source lacks keep AccountDTO's defaults.
                        showAccount(gson.fromJson(gson.toJson(data), AccountDTO.class));
                    }
                });
    }

    private void showAccount(AccountDTO accountDTO) {
        // A reply may arrive after the view is gone (getView() is null then); skipping it keeps
        // the views and the kept account unchanged.
        if (accountDTO == null || getView() == null) {
            return;
        }
        account = accountDTO;
        accountView.setText(accountDTO.getAccount());
        nickNameView.setText(accountDTO.getNickName());
        int gender = accountDTO.getGender();
        // 1 shows male, 2 female, and any other value, such as 0, shows the secret text.
        genderView.setText(gender == 1 ? R.string.setting_gender_male
                : gender == 2 ? R.string.setting_gender_female : R.string.setting_gender_secret);
        qqView.setText(accountDTO.getQq());
        signView.setText(accountDTO.getSign());
    }

    @Override
    public void onClick(View view) {
        // Nick name and QQ share the "settings/edit_name" route and are told apart by the type
        // entry. A view that is not one of the four fields returns before any bundle is handed on.
        Bundle bundle = new Bundle();
        int id = view.getId();
        if (id == R.id.setting_personal_nick_name) {
            bundle.putString("TO_DETAIL_ROUTER", "settings/edit_name");
            bundle.putInt(SettingEditNameFragment.typeKey, SettingEditNameFragment.nickNameType);
            bundle.putString("content", account == null ? "" : account.getNickName());
        } else if (id == R.id.setting_personal_qq) {
            bundle.putString("TO_DETAIL_ROUTER", "settings/edit_name");
            bundle.putInt(SettingEditNameFragment.typeKey, SettingEditNameFragment.qqType);
            bundle.putString("content", account == null ? "" : account.getQq());
        } else if (id == R.id.setting_personal_sign) {
            bundle.putString("TO_DETAIL_ROUTER", "settings/edit_desc");
            bundle.putInt(SettingEditDescFragment.typeKey, SettingEditDescFragment.signType);
            bundle.putString("content", account == null ? "" : account.getSign());
        } else if (id == R.id.setting_personal_gender) {
            bundle.putString("TO_DETAIL_ROUTER", "settings/edit_sexy");
            // The gender editor gets the current gender number instead of a "content" text.
            bundle.putInt("gender", account == null ? 0 : account.getGender());
        } else {
            return;
        }
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 0);
        setBundle(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field makes a second call skip the unsubscribe.
        if (busSubscription != null) {
            busSubscription.unsubscribe();
            busSubscription = null;
        }
    }
}
