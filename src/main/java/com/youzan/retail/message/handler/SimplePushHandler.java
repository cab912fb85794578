/*
 * Default push handling, which acts only on pushes that have a title. The silence flag and the
 * function type are read from the params map as Gson Doubles. A silent push of type 1 calls
 * uploadLogs, which fetches an upload token through the router and then uploads the local log file
 * tagged with the account mobile. Other silent pushes do nothing. A non-silent push shows a
 * notification that opens the router's home activity with the message-list extra.
 */
package com.youzan.retail.message.handler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.mobile.zanlog.Log;
import com.youzan.mobile.zanlog.upload.QiNiUploader;
import com.youzan.mobile.zanlog.upload.ZanLogUploader;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.utils.NotificationUtil;
import com.youzan.retail.message.bo.PushMessageBO;
import com.youzan.retail.message.constants.PushFunctionType;
import com.youzan.router.Navigator;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SimplePushHandler implements PushHandler {
    private Gson gson = new Gson();

    /**
     * Chains two async steps: the router's token observable feeds flatMap, which builds the
     * uploader only after the token arrives, so the upload starts only with a token in hand.
     */
    private void uploadLogs(final Context context) {
        ((Observable<String>) Navigator.invokeMethod("get_upload_file_toekn"))
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(String token) {
                        // Uploads whatever log file path the log library currently reports,
                        // attributed to the stored account mobile.
                        final String filePath = Log.getLogFilePath();
                        final String accountMobile = RetailSettings.getString(RetailSettings.accountMobile);
                        Observable<Boolean> observable = ZanLogUploader.with(context)
                                .filePath(filePath)
                                .uploader(new QiNiUploader(context, token, null))
                                .account(accountMobile)
                                .build()
                                .upload();
                        return observable;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean o) {

                    }
                }, new Action1<Throwable>() {
                    // An error action is supplied, so a failed upload does not raise
                    // OnErrorNotImplementedException.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void handle(Context context, @NonNull PushMessageBO pushMessageBO, boolean isSilence) {
        // Pushes with an empty or null title are ignored entirely, silent commands included.
        if(!TextUtils.isEmpty(pushMessageBO.title)){

            // Gson parses JSON numbers in an Object map as Double, hence the casts; e.g. isSilence
            // 1 arrives as 1.0 and equals 1 after unboxing.
            Double silenceCode = (Double) pushMessageBO.params.get("isSilence");
            PushFunctionType functionType = PushFunctionType.NONE;
            Double functionTypeCode = (Double) pushMessageBO.params.get("silentMsgType");
            // Codes other than 0 and 1 leave functionType at NONE.
            if(functionTypeCode == 0){
                functionType = PushFunctionType.NONE;
            }else if(functionTypeCode == 1){
                functionType = PushFunctionType.UPLOAD_LOG;
            }

            // Silent pushes never show a notification, and UPLOAD_LOG is the only silent type with
            // an action.
            if(silenceCode == 1){
                if(functionType == PushFunctionType.UPLOAD_LOG){
                    uploadLogs(context);
                }
            }else{
                Intent intent = new Intent();
                // The activity class is looked up through the router path, and detail_fragment
                // carries the same message-list value that the IM handlers put on their list
                // intent.
                intent.setClass(context, Navigator.findActivityClass("//home/home_home"));
                intent.putExtra("detail_fragment", "settings/message_list");
                NotificationUtil.showIntentNotification(context, intent, pushMessageBO.title,
                        pushMessageBO.content);
            }

        }

    }

    @Override
    public boolean shouldDisplay() {
        return true;
    }
}
