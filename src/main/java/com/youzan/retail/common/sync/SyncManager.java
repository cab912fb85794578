/*
 * Keeps one IDataSource and any number of IDataDest per Class key, and copies pages from each
 * source to all of its destinations. A sync starts from syncClasses, from syncPending when a
 * connectivity Intent arrives on RxBus, or from an IM push whose content the converter maps to a
 * Class. Each fresh sync takes a per-class lock in runningTasks, clears the source cache and
 * fetches a page; handleData hands the page to every destination and then either fetches the next
 * page under the same lock or releases it. Each failure path also releases the lock, so the class
 * can be synced again.
 */
package com.youzan.retail.common.sync;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.youzan.mobile.zanim.Factory;
import com.youzan.mobile.zanim.Response;
import com.youzan.mobile.zanim.model.Message;
import com.youzan.mobile.zanlog.Log;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.message.MessageContent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.FuncN;

/**
 * Moves data from registered sources to their destinations; syncs are triggered
 * by connectivity changes and by IM push messages.
 */
public class SyncManager {
  /**
   * Created eagerly, so the constructor's subscriptions to RxBus and the IM responses start when
   * the class is loaded.
   */
  private static SyncManager instance = new SyncManager();

  /**
   * One source per Class; registerSource keeps the first and ignores later ones.
   */
  private final Map<Class, IDataSource> sources = new Hashtable<>();
  /**
   * Several destinations per Class, in registration order; each receives every page fetched for
   * that Class.
   */
  private final Map<Class, List<IDataDest>> destinations = new Hashtable<>();
  /**
   * Classes with a sync chain in progress, read and changed only inside synchronized tryLock and
   * releaseLock, so each Class has at most one chain at a time.
   */
  private final List<Class> runningTasks = new ArrayList<>();

  private Gson gson = new Gson();
  private MessageContentConvert contentConverter = new MessageContentConvert();


  public static SyncManager getInstance() {
    return instance;
  }

  private SyncManager() {
    registerListeners();
  }

  public synchronized List<IDataDest> getDestinations(Class clazz) {
    return destinations.get(clazz);
  }

  private synchronized IDataSource getSource(Class clazz) {
    return sources.get(clazz);
  }

  private void registerListeners() {
    RxBus.getInstance()
        .observe()
        .subscribe(new Action1<Intent>() {
          @Override
          public void call(Intent intent) {
            // A null Intent is treated as a non-matching action instead of being dereferenced.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent == null ? null : intent.getAction())) {
              syncPending();
            }
          }
        });

    Factory.getInstance()
        .getZanIM()
        .getResponses()
        .filter(new Predicate<Response>() {
          @Override
          public boolean test(Response response) throws Exception {
            Log.i("SYNC", String.format("check body : %s", response.getBody()));
            return !TextUtils.isEmpty(response.getBody());
          }
        })
        .filter(new Predicate<Response>() {
          @Override
          public boolean test(Response response) throws Exception {
            Log.i("SYNC", String.format("check response type : %s", response.getReqType()));
            return response.getReqType() == 11;
          }
        })
        .filter(new Predicate<Response>() {
          @Override
          public boolean test(Response response) throws Exception {
            // Parsing is tried here so an unparsable body is dropped by the filter; if the later
            // map threw instead, the error would end the subscription and stop all further pushes.
            try {
              return gson.fromJson(response.getBody(), Message.class) != null;
            } catch (JsonParseException e) {
              Log.i("SYNC", "drop unparsable body", e);
              return false;
            }
          }
        })
        .map(new Function<Response, Message>() {
          @Override
          public Message apply(Response response) throws Exception {
            return gson.fromJson(response.getBody(),
                Message.class);
          }
        })
        .filter(new Predicate<Message>() {
          @Override
          public boolean test(Message message) throws Exception {
            Log.i("SYNC", String.format("check message type : %s", message.getType()));
            // Only "socketPush" messages carry sync content; a null type is dropped.
            return "socketPush".equals(message.getType());
          }
        })
        .map(new Function<Message, String>() {
          @Override
          public String apply(Message message) throws Exception {
            // A missing content becomes an empty string, which handleContent returns on without
            // parsing.
            return message.getContent() == null ? "" : message.getContent();
          }
        })
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(String content) throws Exception {
            Log.i("ZanIM", "content = " + content);
            // Parse errors are caught here so one malformed content string is logged instead of
            // terminating the subscription.
            try {
              handleContent(content);
            } catch (JsonParseException e) {
              Log.i("SYNC", "failed to parse content", e);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        });
  }

  /**
   * Returns false without waiting when the Class is already running, so a repeated trigger is
   * dropped, not queued; otherwise it marks the Class running and returns true.
   */
  private synchronized boolean tryLock(@NonNull Class clazz) {
    if (runningTasks.contains(clazz)) {
      Log.w("SYNC", String.format("%s sync task is running", clazz));
      return false;
    }
    runningTasks.add(clazz);
    return true;
  }

  private synchronized void releaseLock(@NonNull Class clazz) {
    Log.i("SYNC", "releaseLock : clazz = " + clazz.getSimpleName());
    runningTasks.remove(clazz);
  }

  private void handleData(@NonNull final Class clazz, @NonNull final IDataSource.DataSource result) {
    final List<IDataDest> list = getDestinations(clazz);

    // With no destinations the page is discarded and the lock freed, so a later trigger can retry.
    if (list == null || list.isEmpty()) {
      Log.w("SYNC", String.format("handler %s is not registered", clazz));
      releaseLock(clazz);
      return;
    }

    List<Observable<Boolean>> observables = new ArrayList<>();
    for (final IDataDest dest : list) {
      // Each destination learns the outcome of its own save; a null result is passed to
      // notifySynced as false.
      observables.add(
          dest.saveData(result.getItems())
              .doOnNext(new Action1<Boolean>() {
                @Override
                public void call(Boolean isSuccess) {
                  dest.notifySynced(isSuccess != null && isSuccess);
                }
              })
      );
    }

    // zip combines one emission from every destination's save; any save error goes to the error
    // handler, and completion moves on to the next page or releases the lock.
    Observable.zip(observables, new FuncN<Object>() {
      @Override
      public Object call(Object... args) {
        return args;
      }
    }).subscribe(Actions.empty(), new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        Log.i("SYNC", "failed to handle data", throwable);
        releaseLock(clazz);
        if (throwable != null && throwable instanceof TokenInvalidException) {
          // A TokenInvalidException is rebroadcast as an Intent on RxBus so other listeners can
          // react to it; the chain still stops here.
          RxBus.getInstance().post(new Intent("com.youzan.normandy.TOKEN_INVALID"));
        }
      }
    }, new Action0() {
      @Override
      public void call() {
        // Example: a first page with more true calls sync(clazz, false), which skips tryLock and
        // clearCache and fetches the next page; when a page comes back with more false, the lock
        // is released.
        if (result.isMore()) {
          sync(clazz, false);
        } else {
          releaseLock(clazz);
        }
      }
    });
  }

  /**
   * clear true starts a fresh sync: it takes the lock and clears the source cache; clear false
   * continues a chain that already holds the lock.
   */
  private void sync(@NonNull final Class clazz, boolean clear) {
    if (clear && !tryLock(clazz)) {
      return;
    }

    final IDataSource source = getSource(clazz);

    // This release also covers continuation calls, since they never take the lock themselves.
    if (source == null) {
      Log.w("SYNC", String.format("remote %s is not registered", clazz));
      releaseLock(clazz);
      return;
    }

    if (clear) {
      source.clearCache();
    }
    // defaultIfEmpty(null) turns a fetch that completes with no page into a null onNext, so the
    // lock is released in that case as well.
    source.fetchData()
        .defaultIfEmpty(null)
        .subscribe(new NetSilentSubscriber<IDataSource.DataSource>() {
          @Override
          public void onNetError(NetException e) {
            Log.i("SYNC", "failed to query from remote", e);
            releaseLock(clazz);
          }

          @Override
          public void onNext(IDataSource.DataSource data) {
            if (data == null) {
              releaseLock(clazz);
            } else {
              handleData(clazz, data);
            }
          }
        });
  }

  /**
   * Maps push content to a Class and starts a fresh sync for it; a null result from the converter
   * leaves everything unsynced, and a JsonSyntaxException reaches the caller, which logs it.
   */
  private void handleContent(String content) throws JsonSyntaxException {
    if (TextUtils.isEmpty(content)) {
      return;
    }
    MessageContent messageContent = gson.fromJson(content,
        MessageContent.class);

    Log.i("SYNC",
        String.format("handleContent : bizType = %s , operateType = %s", messageContent.getBizType(),
            messageContent.getOperateType()));

    Class clazz = contentConverter.convert(messageContent);
    if (clazz != null) {
      syncClasses(clazz);
    }
  }

  /**
   * Creates the list for a Class on first use; registering the same dest twice adds it twice, so
   * it would save each page twice.
   */
  public synchronized void registerDest(@NonNull IDataDest dest) {
    List<IDataDest> destList = destinations.get(dest.getEventClass());
    if (destList == null) {
      destList = new ArrayList<>();
      destinations.put(dest.getEventClass(), destList);
    }
    destList.add(dest);
  }

  public synchronized void registerSource(@NonNull IDataSource source) {
    if (sources.containsKey(source.getEventClass())) {
      Log.w("SYNC", String.format("source %s was registered, ignore %s", source.getEventClass(), source));
      return;
    }
    sources.put(source.getEventClass(), source);
  }

  /**
   * Starts a fresh sync for each Class given; a Class that is already running is skipped by
   * tryLock.
   */
  public void syncClasses(Class... args) {
    if (args == null || args.length == 0) {
      return;
    }
    for (Class arg : args) {
      sync(arg, true);
    }
  }

  /**
   * Runs syncClasses for each registered source whose needsSync returns true; sync re-enters other
   * synchronized methods on the same thread, which Java's reentrant monitors allow.
   */
  public synchronized void syncPending() {
    for (IDataSource source : sources.values()) {
      if (source.needsSync()) {
        syncClasses(source.getEventClass());
      }
    }
  }

}
