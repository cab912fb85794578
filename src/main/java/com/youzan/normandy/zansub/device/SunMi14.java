/*
 * Bridges this app and a peer display over the DSKernel link by sending commands, files and an
 * open-app request. An instance on the SunMi14 device type also answers what arrives. Incoming
 * commands that carry a json parameter become in-app navigations. Incoming files are answered with
 * a command listing their paths. sendFiles relies on that reply: it registers a one-off listener
 * for the reply route and hands the decoded paths to the caller. All sends share the one kernel,
 * which the constructor initialises.
 */
package com.youzan.normandy.zansub.device;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.mobile.zanlog.Log;
import com.youzan.normandy.zansub.SubFileCallback;
import com.youzan.normandy.zansub.SubManager;
import com.youzan.normandy.zansub.device.sunMi.SunMiHelper;
import com.youzan.normandy.zansub.device.sunMi.SunMiReceiveCallback;
import com.youzan.normandy.zansub.inner.SubUtil;
import com.youzan.router.Navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sunmi.ds.DSKernel;
import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.ISendFilesCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DSFiles;
import sunmi.ds.data.DataPacket;

public class SunMi14 implements IConnectionCallback {
    private DSKernel kernel = DSKernel.newInstance();
    /**
     * Holds the listener added by the latest sendFiles call, so the next call can remove it and
     * replies stop reaching an earlier caller's callback.
     */
    private SunMiReceiveCallback receiveCallback;

    public SunMi14() {
        // The kernel must be initialised before listeners are added or anything is sent. This
        // object receives the connection events, which are ignored below.
        kernel.init(SubManager.getInstance().getContext(), this);
        // Only on this device type does the instance answer incoming commands and files; elsewhere
        // it only sends.
        if (SubManager.isSunMi14Device()) {
            kernel.addReceiveCallback(new SunMiReceiveCallback() {
                @Override
                public void onReceiveCMD(DSData dsData) {
                    String data = dsData.data;
                    Log.d("SUB_TAG", "onReceiveCMD: " + data);
                    String path = SubUtil.getPath(data);
                    Map<String, String> params = SubUtil.getParams(data);
                    try {
                        // Commands without a json parameter are dropped. With one, the command's
                        // path is opened as a route and the json travels as the json extra.
                        // Single-top means a screen already on top is reused rather than stacked.
                        if (params.containsKey("json")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("json", params.get("json"));
                            new Navigator.Builder(SubManager.getInstance().getContext())
                                    .putExtras(bundle)
                                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .build()
                                    .navigateTo(path);
                        }
                    } catch (Exception e) {
                        // A navigation failure is only printed, and the sender gets no reply.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onReceiveFiles(DSFiles dsFiles) {
                    super.onReceiveFiles(dsFiles);
                    // Received files are answered with their paths: the list goes out as JSON
                    // under remote_img_key to the route that sendFiles listens for.
                    List<DSFile> dsFileList = dsFiles.files;
                    List<String> imgList = new ArrayList<>();
                    for (DSFile dsFile: dsFileList) {
                        imgList.add(dsFile.path);
                    }

                    sendParam("//sub/remote_img_router", "remote_img_key", new Gson().toJson(imgList));
                }
            });
        }
    }

    @Override public void onConnected(IConnectionCallback.ConnState connState) {
    }

    @Override public void onDisConnect() {
    }

    public void sendOpenApp() {
        DataPacket dataPacket = SunMiHelper.buildOpenAppPacket(SubManager.getInstance().getContext().getPackageName(), null);
        kernel.sendCMD(dataPacket);
    }

    public void sendJson(String path, String json) {
        sendParam(path, "json", json);
    }

    /**
     * Builds a one-entry query from key and data and appends it to path. The command is addressed
     * to this app's own package name, with task id 0 and no send callback. sendJson is the same
     * call with the key json, which the receiving side turns into a navigation.
     */
    public void sendParam(String path, String key, String data) {
        Map<String, String> params = new HashMap<>();
        params.put(key, data);
        kernel.sendCMD(SubManager.getInstance().getContext().getPackageName(), path + SubUtil.buildQuery(params), 0, null);
    }

    public void sendFiles(List<String> paths, final SubFileCallback callback) {
        if (null != receiveCallback) {
            kernel.removeReceiveCallback(receiveCallback);
        }

        // With null or no paths nothing is sent and the caller's callback is never invoked; only
        // the previous listener is removed.
        if (null != paths && paths.size() > 0) {
            Log.e("SUB_TAG", "sendFiles: file size = " + paths.size());
            // Reacts only to the reply route carrying remote_img_key and decodes it back into a
            // list of paths for onSuccess; other commands are ignored here.
            final SunMiReceiveCallback sunMiReceiveCallback = new SunMiReceiveCallback() {
                @Override
                public void onReceiveCMD(DSData dsData) {
                    receiveCallback = this;
                    String data = dsData.data;
                    Log.d("SUB_TAG", "onReceiveCMD: " + data);
                    String path = SubUtil.getPath(data);
                    Map<String, String> params = SubUtil.getParams(data);
                    if ("//sub/remote_img_router".equals(path) && params.containsKey("remote_img_key")) {
                        List<String> imgList = new Gson().fromJson(params.get("remote_img_key"), new TypeToken<List<String>>(){}.getType());
                        if (null != callback) {
                            callback.onSuccess(imgList);
                        }
                    }
                }
            };
            // The listener is registered before the files go out, so it is already in place when
            // the peer's reply arrives.
            kernel.addReceiveCallback(sunMiReceiveCallback);
            receiveCallback = sunMiReceiveCallback;

            // A completed send is not reported to the caller; onSuccess comes only from the peer's
            // reply. Both failure hooks call onFail, so one sendFiles call can yield more than one
            // onFail.
            kernel.sendFiles(SubManager.getInstance().getContext().getPackageName(), "files", paths, new ISendFilesCallback() {
                @Override public void onSendProcess(String path, long current, long max) {
                }

                @Override public void onSendSuccess(String path, long fileId) {
                }

                @Override public void onSendFileFaile(String path, int reason, String error) {
                    receiveCallback = sunMiReceiveCallback;
                    Log.e("SUB_TAG", "sendFiles: onSendFileFaile : error = " + error);
                    if (null != callback) {
                        callback.onFail(error);
                    }
                }

                @Override public void onSendFaile(int reason, String error) {
                    receiveCallback = sunMiReceiveCallback;
                    Log.e("SUB_TAG", "sendFiles: onSendFaile : error = " + error);
                    if (null != callback) {
                        callback.onFail(error);
                    }
                }

                @Override public void onAllSendSuccess(long sendTotalSize) {
                }
            });
        }
    }

}
