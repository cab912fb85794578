/*
 * Keeps the secondary-display settings JSON in step between a remote source and the display
 * attached to this host. fetchData pulls the JSON through SettingSubTask. saveData passes it to
 * parseSettingJson, which builds a chain of flatMap stages, and stores the JSON under
 * RetailSettings.settingSubDisplay only after that chain emits. Each stage sends one part of the
 * settings, such as an edit type, text, a background or images, through SubSender, and then
 * re-emits the same SubTypeBO so the next stage can read it. The stored JSON is compared with
 * incoming JSON to skip pushing the same content twice.
 */
package com.youzan.retail.settings.sync;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.mobile.zanlog.Log;
import com.youzan.normandy.zansub.SubManager;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.sub.SubSender;
import com.youzan.retail.common.sync.IDataDest;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.settings.bo.SubSettingBO;
import com.youzan.retail.settings.dto.SubSettingDTO;
import com.youzan.retail.settings.file.FileDownloadEngine;
import com.youzan.retail.settings.service.SettingSubTask;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SettingSubSyncHandler implements IDataDest, IDataSource {

    private static final String TAG = SettingSubSyncHandler.class.getSimpleName();
    /**
     * Created once in the constructor and used only by fetchData to load the remote settings.
     */
    private SettingSubTask subTask;

    public SettingSubSyncHandler() {
        subTask = new SettingSubTask();
    }

    /**
     * Returns a lazy chain of send steps rather than doing the work now; nothing is sent for the
     * 14 host until saveData's Observable is subscribed. Observable.empty() means saveData stores
     * nothing and emits no Boolean. For the 14 host the steps run in a fixed order: idel edit
     * type, then idel text and background or idel images, then the cashier steps in the same
     * pattern.
     */
    @Nullable
    private Observable<SubSettingBO.SubTypeBO> parseSettingJson(String jsonResult) {
        Observable<SubSettingBO.SubTypeBO> observable;

        // Because && binds tighter than ||, this reads as: the input is empty, or SubManager
        // reports neither isSunMi7Host nor isSunMi14Host.
        if (TextUtils.isEmpty(jsonResult) || !SubManager.getInstance().isSunMi7Host() && !SubManager.getInstance().isSunMi14Host()) {
            Log.i(TAG, "parseSettingJson : result is empty or host is not SunMi host");
            return Observable.empty();
        }

        // 与上次保存的内容相同，则无需再次同步，直接返回
        if (TextUtils.equals(jsonResult, RetailSettings.getString(RetailSettings.settingSubDisplay))) {
            Log.i(TAG, "parseSettingJson : cache not expired");
            return Observable.empty();
        }

        Gson gson = new Gson();
        // Malformed JSON makes Gson throw here. Because this runs inside saveData's flatMap, the
        // exception reaches subscribers as an error on the returned Observable.
        final SubSettingBO subSettingBO = gson.fromJson(jsonResult, SubSettingBO.class);

        // For the 7 host only the idel text is sent, synchronously, as a title, and empty is
        // returned. As a result the JSON is never stored for this host, the cache check above
        // never matches, and every saveData sends the title again.
        if (SubManager.getInstance().isSunMi7Host()) {
            Log.i(TAG, "parseSettingJson : host is SunMi7");
            SubSettingBO.SubTypeBO sub7 = subSettingBO.sub7;
            if (sub7 != null && sub7.idel != null) {
                SubSender.sendTitle(sub7.idel.textContent);
            }
            return Observable.empty();
        } else {
            Log.i(TAG, "parseSettingJson : host is SunMi14");
            SubSettingBO.SubTypeBO sub14 = subSettingBO.sub14;
            // If sub14 is null, the chain emits a single null, no steps are attached, and saveData
            // still stores the JSON.
            observable = Observable.just(sub14);
            if (sub14 != null) {
                SubSettingBO.SubContentBO idel = sub14.idel;
                if (idel != null) {
                    // The edit-type step is attached first whatever the content kind. isText then
                    // chooses between text plus background and the image list.
                    observable = processIdelEditType(observable);
                    if (idel.isText()) {
                        observable = processIdelText(observable);
                        observable = processIdelBackground(observable);
                    } else {
                        observable = processIdelImages(observable);
                    }
                }

                SubSettingBO.SubContentBO cashier = sub14.cashier;
                if (cashier != null) {
                    observable = processCashierEditType(observable);
                    if (cashier.isText()) {
                        observable = processCashierText(observable);
                        observable = processCashierBackground(observable);
                    } else {
                        observable = processCashierImages(observable);
                    }
                }
            }
        }
        return observable;
    }

    /**
     * Downloads the cashier image list and moves to the main thread before sendImagesAsync is
     * called with code 17. Every emission is then mapped back to the same subType for the next
     * stage. If the download or the send emits nothing, all later stages and the save in saveData
     * are skipped.
     */
    private Observable<SubSettingBO.SubTypeBO> processCashierImages(Observable<SubSettingBO.SubTypeBO> observable) {
        observable = observable.flatMap(new Func1<SubSettingBO.SubTypeBO, Observable<SubSettingBO.SubTypeBO>>() {
            @Override
            public Observable<SubSettingBO.SubTypeBO> call(final SubSettingBO.SubTypeBO subType) {
                return FileDownloadEngine.getInstance().downloadFiles(subType.cashier.images,
                        BaseApp.get()).observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<List<String>, Observable<String>>() {
                            @Override
                            public Observable<String> call(List<String> list) {
                                return SubSender.sendImagesAsync(list, 17);
                            }
                        })
                        .flatMap(new Func1<String, Observable<SubSettingBO.SubTypeBO>>() {
                            @Override
                            public Observable<SubSettingBO.SubTypeBO> call(String s) {
                                return Observable.just(subType);
                            }
                        });
            }
        });
        return observable;
    }

    /**
     * Downloads the single cashier background and sends its local path with code 23. When the
     * downloaded path is empty, the empty string is passed on without sending, so a missing
     * background does not stop the chain.
     */
    private Observable<SubSettingBO.SubTypeBO> processCashierBackground(Observable<SubSettingBO.SubTypeBO> observable) {
        observable = observable.flatMap(new Func1<SubSettingBO.SubTypeBO, Observable<SubSettingBO.SubTypeBO>>() {
            @Override
            public Observable<SubSettingBO.SubTypeBO> call(final SubSettingBO.SubTypeBO subType) {
                return FileDownloadEngine.getInstance().downloadFile(subType.cashier.background,
                        BaseApp.get()).observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<String, Observable<String>>() {
                            @Override
                            public Observable<String> call(String s) {
                                if (TextUtils.isEmpty(s)) {
                                    return Observable.just(s);
                                } else {
                                    List<String> imageList = new ArrayList<>();
                                    imageList.add(s);
                                    return SubSender.sendImagesAsync(imageList, 23);
                                }
                            }
                        })
                        .flatMap(new Func1<String, Observable<SubSettingBO.SubTypeBO>>() {
                            @Override
                            public Observable<SubSettingBO.SubTypeBO> call(String s) {
                                return Observable.just(subType);
                            }
                        });
            }
        });
        return observable;
    }

    /**
     * Sends the cashier textContent with code 19 and re-emits subType. There is no observeOn here,
     * so the send runs on whichever thread delivered the previous stage's value.
     */
    private Observable<SubSettingBO.SubTypeBO> processCashierText(Observable<SubSettingBO.SubTypeBO> observable) {
        observable = observable.flatMap(new Func1<SubSettingBO.SubTypeBO, Observable<SubSettingBO.SubTypeBO>>() {
            @Override
            public Observable<SubSettingBO.SubTypeBO> call(final SubSettingBO.SubTypeBO subType) {
                return SubSender.sendTextContentAsync(subType.cashier.textContent, 19)
                        .flatMap(new Func1<String, Observable<SubSettingBO.SubTypeBO>>() {
                            @Override
                            public Observable<SubSettingBO.SubTypeBO> call(String s) {
                                return Observable.just(subType);
                            }
                        });
            }
        });
        return observable;
    }

    /**
     * Sends the cashier editType with code 21. parseSettingJson attaches this step before the
     * cashier text or image step.
     */
    private Observable<SubSettingBO.SubTypeBO> processCashierEditType(Observable<SubSettingBO.SubTypeBO> observable) {
        observable = observable.flatMap(new Func1<SubSettingBO.SubTypeBO, Observable<SubSettingBO.SubTypeBO>>() {
            @Override
            public Observable<SubSettingBO.SubTypeBO> call(final SubSettingBO.SubTypeBO subType) {
                return SubSender.sendActionAsync(subType.cashier.editType, 21)
                        .flatMap(new Func1<String, Observable<SubSettingBO.SubTypeBO>>() {
                            @Override
                            public Observable<SubSettingBO.SubTypeBO> call(String s) {
                                return Observable.just(subType);
                            }
                        });
            }
        });
        return observable;
    }

    /**
     * Idel counterpart of processCashierImages: downloads idel.images, switches to the main thread
     * and sends them with code 16.
     */
    private Observable<SubSettingBO.SubTypeBO> processIdelImages(Observable<SubSettingBO.SubTypeBO> observable) {
        observable = observable.flatMap(new Func1<SubSettingBO.SubTypeBO, Observable<SubSettingBO.SubTypeBO>>() {
            @Override
            public Observable<SubSettingBO.SubTypeBO> call(final SubSettingBO.SubTypeBO subType) {
                return FileDownloadEngine.getInstance().downloadFiles(subType.idel.images,
                        BaseApp.get()).observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<List<String>, Observable<String>>() {
                            @Override
                            public Observable<String> call(List<String> list) {
                                return SubSender.sendImagesAsync(list, 16);
                            }
                        })
                        .flatMap(new Func1<String, Observable<SubSettingBO.SubTypeBO>>() {
                            @Override
                            public Observable<SubSettingBO.SubTypeBO> call(String s) {
                                return Observable.just(subType);
                            }
                        });
            }
        });
        return observable;
    }

    /**
     * Idel counterpart of processCashierBackground, using code 22. An empty downloaded path again
     * passes through without a send.
     */
    private Observable<SubSettingBO.SubTypeBO> processIdelBackground(Observable<SubSettingBO.SubTypeBO> observable) {
        observable = observable.flatMap(new Func1<SubSettingBO.SubTypeBO, Observable<SubSettingBO.SubTypeBO>>() {
            @Override
            public Observable<SubSettingBO.SubTypeBO> call(final SubSettingBO.SubTypeBO subType) {
                return FileDownloadEngine.getInstance().downloadFile(subType.idel.background,
                        BaseApp.get()).observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<String, Observable<String>>() {
                            @Override
                            public Observable<String> call(String s) {
                                if (TextUtils.isEmpty(s)) {
                                    return Observable.just(s);
                                } else {

                                    List<String> imageList = new ArrayList<>();
                                    imageList.add(s);
                                    return SubSender.sendImagesAsync(imageList, 22);
                                }
                            }
                        })
                        .flatMap(new Func1<String, Observable<SubSettingBO.SubTypeBO>>() {
                            @Override
                            public Observable<SubSettingBO.SubTypeBO> call(String s) {
                                return Observable.just(subType);
                            }
                        });
            }
        });
        return observable;
    }

    /**
     * Sends the idel textContent with code 18 and re-emits subType for the background step that
     * follows it.
     */
    private Observable<SubSettingBO.SubTypeBO> processIdelText(Observable<SubSettingBO.SubTypeBO> observable) {
        observable = observable.flatMap(new Func1<SubSettingBO.SubTypeBO, Observable<SubSettingBO.SubTypeBO>>() {
            @Override
            public Observable<SubSettingBO.SubTypeBO> call(final SubSettingBO.SubTypeBO subType) {
                return SubSender.sendTextContentAsync(subType.idel.textContent, 18)
                        .flatMap(new Func1<String, Observable<SubSettingBO.SubTypeBO>>() {
                            @Override
                            public Observable<SubSettingBO.SubTypeBO> call(String s) {
                                return Observable.just(subType);
                            }
                        });
            }
        });
        return observable;
    }

    /**
     * Sends the idel editType with code 20. For the 14 host this is the first stage attached
     * whenever idel is present.
     */
    private Observable<SubSettingBO.SubTypeBO> processIdelEditType(Observable<SubSettingBO.SubTypeBO> observable) {
        observable = observable.flatMap(new Func1<SubSettingBO.SubTypeBO, Observable<SubSettingBO.SubTypeBO>>() {
            @Override
            public Observable<SubSettingBO.SubTypeBO> call(final SubSettingBO.SubTypeBO subType) {
                return SubSender.sendActionAsync(subType.idel.editType, 20)
                        .flatMap(new Func1<String, Observable<SubSettingBO.SubTypeBO>>() {
                            @Override
                            public Observable<SubSettingBO.SubTypeBO> call(String s) {
                                return Observable.just(subType);
                            }
                        });
            }
        });
        return observable;
    }

    @Override
    public void notifySynced(boolean isSuccessful) {
        // DO NOTHING
    }

    @Override
    public void clearCache() {
        // DO NOTHING
    }

    /**
     * Always returns false; syncing for this handler depends on callers of fetchData and saveData
     * rather than on this flag.
     */
    @Override
    public boolean needsSync() {
        return false;
    }

    /**
     * Wraps the DTO's detail string as a one-element DataSource. A null DTO or an empty detail
     * maps to null, and that null is emitted downstream as it is.
     */
    @NonNull
    @Override
    public Observable<DataSource> fetchData() {
        return subTask.getSubScreen().map(new Func1<SubSettingDTO, DataSource>() {
            @Override
            public DataSource call(SubSettingDTO subSettingDTO) {
                DataSource dataSource = null;
                if (subSettingDTO != null && !TextUtils.isEmpty(subSettingDTO.detail)) {
                    List<String> dataList = new ArrayList<>(1);
                    dataList.add(subSettingDTO.detail);
                    dataSource = new DataSource(dataList, false);
                }
                return dataSource;
            }
        });
    }

    /**
     * Uses only the first element, which must be a String or the cast throws. Emits false at once
     * for a null or empty list. Otherwise it emits the result of RetailSettings.setValue once for
     * each value the parse chain emits, and completes with no value when parseSettingJson returns
     * empty.
     */
    @NonNull
    @Override
    public Observable<Boolean> saveData(List dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            final String jsonResult = (String) dataList.get(0);
            return Observable.just(jsonResult)
                    .flatMap(new Func1<String, Observable<SubSettingBO.SubTypeBO>>() {
                        @Override
                        public Observable<SubSettingBO.SubTypeBO> call(String jsonResult) {
                            return parseSettingJson(jsonResult);
                        }
                    })
                    .flatMap(new Func1<SubSettingBO.SubTypeBO, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(SubSettingBO.SubTypeBO subType) {
                            // Persists the outer jsonResult, which is the same string the chain
                            // was built from. The next identical input will therefore hit the
                            // cache check.
                            return Observable.just(RetailSettings.setValue(RetailSettings.settingSubDisplay, jsonResult));
                        }
                    });
        }
        return Observable.just(false);
    }

    @NonNull
    @Override
    public Class getEventClass() {
        return SubSettingBO.class;
    }
}
