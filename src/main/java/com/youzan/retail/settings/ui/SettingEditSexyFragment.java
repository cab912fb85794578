/*
 * Lets the user pick one of three gender options and submits the choice as an account update.
 * onViewCreated binds the three option views and the submit button, then restoreGender shows the
 * check icon on the option matching the "gender" argument. Tapping an option only changes the
 * gender field and moves the icon. Nothing goes out until submit, which sends {"gender": value}
 * through the router's "update_account_info" method. Success posts a "refersh_action" intent on
 * RxBus and closes the fragment, and back asks for confirmation before discarding.
 */
package com.youzan.retail.settings.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.settings.R;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

@Nav
public class SettingEditSexyFragment extends AbsBarFragment implements View.OnClickListener{

    private TextView  secretView;

    private TextView  maleView;

    private TextView  femaleView;

    private TextView  submitButton;

    /**
     * Current selection: 0 for secretView, 1 for maleView, 2 for femaleView. The value is sent
     * unchanged by submitGender.
     */
    private int  gender = 0;


    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_edit_sexy;
    }

    /**
     * Every option view and the submit button share this fragment as their click listener, and
     * onClick tells them apart by view id.
     */
    private void bindViews(View view){
        secretView = (TextView)view.findViewById(R.id.secret);
        secretView.setOnClickListener(this);

        maleView = (TextView)view.findViewById(R.id.male);
        maleView .setOnClickListener(this);

        femaleView = (TextView)view.findViewById(R.id.female);
        femaleView.setOnClickListener(this);

        submitButton = (TextView)view.findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(this);
    }

    // 返回键弹框提示
    private void showDiscardDialog() {
        // Confirming removes the fragment without sending. Cancel or an outside tap keeps the
        // current selection.
        new AlertDialog.Builder(getContext())
                .setCancelable(true)
                .setPositiveButton(
                        "确认返回", new DialogInterface.OnClickListener() {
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

    private void restoreGender() {
        // Bundle.getInt returns 0 when the key is missing, so the secret option is the default. A
        // value outside 0 to 2 leaves no option checked but is still kept in gender and sent on
        // submit.
        gender = getArguments().getInt("gender");
        if(gender == 0){
            Drawable drawable= getResources().getDrawable(R.mipmap.common_ico_selected);
            // setCompoundDrawables draws the drawable at its own bounds. Without setBounds it
            // would have zero size and no icon would show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            // Each branch sets the icon on exactly one view and clears the other two, so at most
            // one option looks selected.
            secretView.setCompoundDrawables(null, null, drawable, null);
            maleView.setCompoundDrawables(null, null, null, null);
            femaleView.setCompoundDrawables(null, null, null,null);
        }else if(gender == 1){
            Drawable drawable= getResources().getDrawable(R.mipmap.common_ico_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            secretView.setCompoundDrawables(null, null, null, null);
            maleView.setCompoundDrawables(null, null, drawable, null);
            femaleView.setCompoundDrawables(null, null, null,null);
        }else if(gender == 2){
            Drawable drawable= getResources().getDrawable(R.mipmap.common_ico_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            secretView.setCompoundDrawables(null, null, null, null);
            maleView.setCompoundDrawables(null, null, null, null);
            femaleView.setCompoundDrawables(null, null, drawable,null);
        }
    }

    private void submitGender() {
        HashMap hashMap = new HashMap();
        // The int is autoboxed to an Integer in the raw map sent to the router.
        hashMap.put("gender",gender);
        ((Observable) Navigator.invokeMethod("update_account_info",hashMap))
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

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Choosing an option updates gender and moves the check icon the same way restoreGender
        // does. A fresh drawable is loaded and sized on every tap.
        if (id == R.id.secret) {
            gender = 0;
            Drawable drawable= getResources().getDrawable(R.mipmap.common_ico_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            secretView.setCompoundDrawables(null, null, drawable, null);
            maleView.setCompoundDrawables(null, null, null, null);
            femaleView.setCompoundDrawables(null, null, null,null);
        } else if (id == R.id.male) {
            gender = 1;
            Drawable drawable= getResources().getDrawable(R.mipmap.common_ico_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            secretView.setCompoundDrawables(null, null, null, null);
            maleView.setCompoundDrawables(null, null, drawable, null);
            femaleView.setCompoundDrawables(null, null, null,null);
        } else if (id == R.id.female) {
            gender = 2;
            Drawable drawable= getResources().getDrawable(R.mipmap.common_ico_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            secretView.setCompoundDrawables(null, null, null, null);
            maleView.setCompoundDrawables(null, null, null, null);
            femaleView.setCompoundDrawables(null, null, drawable,null);
        } else if (id == R.id.submitBtn) {
            // Sends whatever gender currently holds, including the unchanged restored value when
            // no option was tapped.
            submitGender();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBarTitle("性别");
        // Views are bound before restoreGender because it sets icons on all three option views.
        bindViews(view);
        restoreGender();
    }
}
