/*
 * Edits a single free-text description, either a shop introduction or a personal signature, and
 * submits it to the backend. onViewCreated reads the type and initial text from the arguments,
 * binds the views, sets the bar title, fills the editor and then attaches the submit-state
 * watcher. Two text watchers run on every edit: one updates the remaining-character counter and
 * the other enables or dims the submit button. Submitting routes type 0 through SettingShopTask
 * and type 1 through the router's "update_account_info" method. Both paths post a "refersh_action"
 * intent on RxBus and close the fragment on success.
 */
package com.youzan.retail.settings.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.bo.UpdateShopInfoBO;
import com.youzan.retail.settings.service.SettingShopTask;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

@Nav
public class SettingEditDescFragment extends AbsBarFragment implements View.OnClickListener{

    /**
     * Argument key for the edit type. introType (0) and signType (1) match the literal 0 and 1
     * that the code compares type against.
     */
    public static String typeKey = "type";

    public static int introType = 0;

    public static int signType = 1;

    /**
     * Read from the arguments in onViewCreated, and -1 when the key is absent. With -1 no title is
     * set and submit sends nothing.
     */
    int type;

    private TextView  lengthView;

    private TextView  submitButton;

    private EditText  descEdit;

    /**
     * Initial text from the "content" argument. submit reads the editor again rather than this
     * field.
     */
    private String content = "";


    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_edit_desc;
    }

    private void bindViews(View view){
        descEdit = (EditText)view.findViewById(R.id.editDesc);
        // Attached here, before onViewCreated calls setText, so the counter already reflects the
        // initial text.
        descEdit.addTextChangedListener(new TextWatcher());
        lengthView = (TextView)view.findViewById(R.id.descLength);
        submitButton = (TextView)view.findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(this);
    }

    // 更新店铺信息
    private void updateShopInfo(HashMap map){
        // Any emitted result counts as success. It posts the refresh intent and removes this
        // fragment. On error the message is toasted and the fragment stays open for another try.
        new SettingShopTask().updateShopInfo(map).subscribe(new Subscriber<UpdateShopInfoBO>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onNext(UpdateShopInfoBO updateShopInfoBO) {
                Intent intent = new Intent();
                intent.setAction("refersh_action");
                RxBus.getInstance().post(intent);
                removeSelf();
            }
            @Override
            public void onError(Throwable e) {
                ToastUtil.show(getContext(), e.getMessage());
            }
        });
    }

    /**
     * The router call returns an untyped object. It is cast to a raw Observable and expected to
     * emit a String on success.
     */
    private void updateAccountInfo(HashMap map){
        ((Observable) Navigator.invokeMethod("update_account_info", map))
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }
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

    // 返回键弹框提示
    private void showDiscardDialog() {
        // Confirming discards the edit by removing the fragment. Cancel or an outside tap only
        // closes the dialog.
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
    /**
     * Because this inner class is named TextWatcher, it shadows android.text.TextWatcher inside
     * the fragment, so MyTextWatcher has to use the fully qualified name.
     */
    class TextWatcher implements android.text.TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Remaining characters out of 200. For example, 12 characters give 200 - 12 = 188 and
            // show "188/200". Nothing shown here caps the input, so text longer than 200 shows a
            // negative count.
            int dr = 200 - s.length();
            lengthView.setText(dr + "/200");
        }
    }

    /**
     * 初始化输入框监听
     */
    private void setupWatcher() {
        // This only dims the button. It stays enabled until the first edit makes
        // refreshSubmitState set both enabled and alpha together.
        submitButton.setAlpha(0.5f);
        // Added after onViewCreated's setText, so the initial text does not trigger
        // refreshSubmitState.
        descEdit.addTextChangedListener(new MyTextWatcher());
    }

    class MyTextWatcher implements  android.text.TextWatcher{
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

    private void refreshSubmitState() {
        // Full opacity and enabled for any non-empty text, half opacity and disabled for empty
        // text.
        if (isInputNotEmpty()) {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1f);
        } else {
            submitButton.setAlpha(0.5f);
            submitButton.setEnabled(false);
        }
    }

    private boolean isInputNotEmpty() {
        return !TextUtils.isEmpty(descEdit.getText().toString() );
    }

    private void submit() {
        String content = descEdit.getText().toString();
        HashMap hashMap = new HashMap();
        // Type 0 sends {"intro": text} to the shop update and type 1 sends {"sign": text} to the
        // account update. Any other type sends nothing.
        if(type == 0 ){
            hashMap.put("intro", content);
            updateShopInfo(hashMap);
        }else if ( 1 == type) {
            hashMap.put("sign", content);
            updateAccountInfo(hashMap);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.submitBtn) {
            submit();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Read before setText and the title, which both depend on it. The views are already bound
        // by then.
        type = getArguments().getInt(typeKey, -1);
        content = getArguments().getString("content");
        if(type == 0){
            setBarTitle("店铺简介");
        }else if(1 == type){
            setBarTitle("个人签名");
        }
        descEdit.setText(content);
        setupWatcher();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭输入法
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Uses the window token of the activity's decor view, so the keyboard is hidden
            // whichever view in the window had focus.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
