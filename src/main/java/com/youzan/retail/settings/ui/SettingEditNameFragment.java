/*
 * Edits a one-line value, either the shop name, a nickname or a QQ number, and submits it. The
 * type argument selects the bar title, the length limit and the input type, and also decides where
 * submit sends the value. A shop name is first checked through the router's "check_shop_name"
 * method, and only a successful check leads to submit. Successful updates post a "refersh_action"
 * intent on RxBus and close the fragment. A text watcher keeps the submit button enabled only
 * while the field is non-empty.
 */
package com.youzan.retail.settings.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.ClearableEditText;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.bo.UpdateShopInfoBO;
import com.youzan.retail.settings.dto.CheckShopNameDTO;
import com.youzan.retail.settings.service.SettingShopTask;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

@Nav
public class SettingEditNameFragment extends AbsBarFragment implements View.OnClickListener {

    public static String typeKey = "type";

    /**
     * Type codes read from the typeKey argument: 0 is the shop name, 1 the nickname and 2 QQ. The
     * methods compare type against the same literals.
     */
    public static int shopNameType = 0;

    public static int nickNameType = 1;

    public static int qqType = 2;

    /**
     * Set in onViewCreated from the arguments, and -1 when absent. With -1 no title, filter or
     * submit path applies.
     */
    int type;

    private ClearableEditText nameEdit;

    private TextView submitButton;

    /**
     * Initial field text from the "content" argument, applied in setupForType after the filters.
     */
    String content = "";

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_edit_name;
    }

    private void bindViews(View view){
        nameEdit = (ClearableEditText)view.findViewById(R.id.editText);

        submitButton = (TextView)view.findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(this);
    }

    // 更新商店信息
    private void updateShopInfo(HashMap hashMap){
        // Unlike the account path, this checks isSuccess on the result. A failure toasts errorDesc
        // and keeps the fragment open, and a transport error toasts the exception message.
        new SettingShopTask().updateShopInfo(hashMap).subscribe(new Subscriber<UpdateShopInfoBO>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onNext(UpdateShopInfoBO updateShopInfoBO) {
                if(updateShopInfoBO.isSuccess){
                    // stored where the home navigation reads the shop's name
                    RetailSettings.setValue(RetailSettings.shopName, (String) hashMap.get("shopName"));
                    Intent intent = new Intent();
                    intent.setAction("refersh_action");
                    RxBus.getInstance().post(intent);
                    removeSelf();
                }else {
                    ToastUtil.show(getContext(), updateShopInfoBO.errorDesc);
                }
            }
            @Override
            public void onError(Throwable e) {
                ToastUtil.show(getContext(), e.getMessage());
            }
        });
    }

    private void updateAccountInfo(HashMap map){
        ((Observable) Navigator.invokeMethod("update_account_info",map))
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onNext(String s) {
                        Intent intent = new Intent();
                        intent.setAction("refersh_action");
                        RxBus.getInstance().post(intent);
                        removeSelf();
                    }
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getContext(), e.getMessage());
                        Log.error("sss", e.getMessage());
                    }
                });
    }

    /**
     * setFilters replaces the whole filter array. The filters are set before setText, so TextView
     * applies them to the initial content too. For example, a stored 40-character shop name is cut
     * to 30.
     */
    private void setupForType() {
        if(type == 0){
            setBarTitle("店铺名称");
            nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        }else if(1 == type){
            setBarTitle("昵称");
            nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
        }else if(2 == type){
            setBarTitle("QQ");
            nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
            // QQ uses a numeric keyboard with the same 15-character cap as the nickname.
            nameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        nameEdit.setText(content);
    }

    /**
     * 初始化输入框监听
     */
    private void setupWatcher() {
        // This only dims the button. It stays enabled until the first edit runs
        // refreshSubmitState.
        submitButton.setAlpha(0.5f);
        nameEdit.addTextChangedListener(new MyTextWatcher());
    }

    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshSubmitState();

        }
    }

    // 返回键弹框提示
    private void showDiscardDialog() {
        new AlertDialog.Builder(getContext())
                .setCancelable(true)
                .setPositiveButton("确认返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removeSelf();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setTitle(R.string.hint)
                .setMessage("你的修改还未保存，返回后将会丢失")
                .show();
    }

    @Override
    public void onNavBackClick() {
        showDiscardDialog();
    }

    private void checkShopName(){
        ((Observable) Navigator.invokeMethod("check_shop_name", nameEdit.getText().toString()))
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getContext(), e.getMessage());
                    }
                    @Override
                    public void onNext(String message) {
                        CheckShopNameDTO checkShopNameDTO = new Gson().fromJson(message,CheckShopNameDTO.class);
                        // A rejected name disables the button and shows errorDesc. The next edit
                        // re-enables it through the watcher if the text is non-empty.
                        if(!checkShopNameDTO.isSuccess){
                            submitButton.setAlpha(0.5f);
                            submitButton.setEnabled(false);
                            ToastUtil.show(getContext(), checkShopNameDTO.errorDesc);
                        }else{
                            // submit reads the field again, so the value sent is whatever the
                            // field holds when the check returns.
                            submit();
                        }
                    }
                });
    }

    private void refreshSubmitState() {
        // Enabled at full opacity for non-empty text, otherwise disabled at half opacity.
        if (isInputNotEmpty()) {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1f);
        } else {
            submitButton.setAlpha(0.5f);
            submitButton.setEnabled(false);
        }
    }

    private boolean isInputNotEmpty() {
       return !TextUtils.isEmpty(nameEdit.getText().toString() );
    }

    private void submit(){
        String content = nameEdit.getText().toString();
        HashMap hashMap = new HashMap();
        // Type 0 sends {"shopName": text} to the shop update, and types 1 and 2 send {"nickName":
        // text} or {"qq": text} to the account update.
        if(type == 0){
            hashMap.put("shopName", content);
            updateShopInfo(hashMap);
        }else if(1 == type){
            hashMap.put("nickName", content);
            updateAccountInfo(hashMap);
        }else if(2 == type){
            hashMap.put("qq", content);
            updateAccountInfo(hashMap);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.submitBtn) {
            // Only the shop name is validated before submitting. The nickname and QQ go straight
            // to submit.
            if(type == 0){
                checkShopName();
            }else {
                submit();
            }
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read before setupForType, which needs both type and content. The views
        // are bound first as well, because it writes to nameEdit.
        type = getArguments().getInt(typeKey,-1);
        content = getArguments().getString("content");
        bindViews(view);
        setupForType();
        setupWatcher();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭输入法
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Hides the keyboard using the decor view's window token, so it closes whichever view
            // had focus.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
