/*
 * Builds and registers the single Factory, wiring each shared service from one Context.
 * createWithOptions checks that nothing is registered yet, registers the new object, sets the
 * initialized flag, then fills its fields, and the getters simply return those fields. One HTTP
 * client backs Picasso image downloads, and Gson is set up to decode polymorphic notices.
 */
package com.youzan.mobile.zanim;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.youzan.mobile.zanim.frontend.conversation.AudioMetadata;
import com.youzan.mobile.zanim.frontend.conversation.AudioPlayer;
import com.youzan.mobile.zanim.model.notice.ClearUnreadNotice;
import com.youzan.mobile.zanim.model.notice.ConversationExpiredNotice;
import com.youzan.mobile.zanim.model.notice.EntertainNotice;
import com.youzan.mobile.zanim.model.notice.MaxReceivedNotice;
import com.youzan.mobile.zanim.model.notice.Notice;
import com.youzan.mobile.zanim.model.notice.OnlineStatusChangedNotice;
import com.youzan.mobile.zanim.model.notice.QuitReceptionNotice;
import com.youzan.mobile.zanim.model.notice.TransferNotice;
import com.youzan.mobile.zanim.model.notice.WaitingAddedNotice;
import com.youzan.mobile.zanim.model.notice.WatingReduceNotice;
import com.youzan.mobile.zanim.util.RuntimeTypeAdapterFactory;

import junit.framework.Assert;

import okhttp3.OkHttpClient;

public class FactoryImpl extends Factory {

    private Context context;
    private ZanIM zanIM;
    private Picasso picasso;
    private Gson gson;
    private OkHttpClient okHttpClient;
    private AudioPlayer audioPlayer;
    private AudioMetadata audioMetadata;

    /**
     * Private so instances come only from createWithOptions, which also registers them.
     */
    private FactoryImpl() {

    }

    public static Factory create(Context context) {
        // No client, token or IM id, so ZanIM is built with the context alone.
        return createWithOptions(context, null, null, 0);
    }

    public static Factory createWithOptions(@NonNull Context context,
                                            @Nullable OkHttpClient okHttpClient,
                                            String token,
                                            int imId) {
        // Both checks throw a JUnit assertion error on a second call, so the factory can be
        // created only once per process; the second also catches a factory registered directly
        // through setInstance.
        Assert.assertTrue(!initialized);
        Assert.assertNull(Factory.getInstance());
        final FactoryImpl factory = new FactoryImpl();
        setInstance(factory);
        // Must follow setInstance, whose own check fails once initialized is true.
        initialized = true;
        factory.context = context;
        // Without a caller client, a new one gets the Picasso OkHttp downloader's default disk
        // cache; a supplied client is used as is, and either way Picasso downloads through it.
        if (okHttpClient == null) {
            factory.okHttpClient = new OkHttpClient.Builder()
                    .cache(com.jakewharton.picasso.OkHttp3Downloader.createDefaultCache(context))
                    .build();
        } else {
            factory.okHttpClient = okHttpClient;
        }
        factory.picasso = new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(factory.okHttpClient))
                .build();

        // The three-argument constructor is used only when the token is non-empty and the id is
        // positive; for example token "t" with imId 0 falls back to ZanIM(context).
        if (!TextUtils.isEmpty(token) && imId > 0) {
            factory.zanIM = new ZanIM(context, token, imId);
        } else {
            factory.zanIM = new ZanIM(context);
        }

        // Decoding a Notice reads its notice_type field and picks the subclass registered for that
        // label, so JSON with notice_type "transfer" becomes a TransferNotice; a new notice class
        // needs its label added here.
        RuntimeTypeAdapterFactory<Notice> typeAdapterFactory =
                RuntimeTypeAdapterFactory.of(Notice.class, "notice_type")
                        .registerSubtype(ClearUnreadNotice.class, "cleanUnread")
                        .registerSubtype(OnlineStatusChangedNotice.class, "onlineStatusChanged")
                        .registerSubtype(ConversationExpiredNotice.class,"conversationExpired")
                        .registerSubtype(MaxReceivedNotice.class, "maxReceiveChanged")
                        .registerSubtype(QuitReceptionNotice.class, "quitReception")
                        .registerSubtype(EntertainNotice.class,"entertain")
                        .registerSubtype(TransferNotice.class,"transfer")
                        .registerSubtype(WatingReduceNotice.class,"waitingReduced")
                        .registerSubtype(WaitingAddedNotice.class,"waitingAdded");
        factory.gson = new GsonBuilder()
                .registerTypeAdapterFactory(typeAdapterFactory)
                .create();

        factory.audioPlayer = new AudioPlayer(context);
        factory.audioMetadata = new AudioMetadata(context);

        return factory;
    }

    @Override
    public ZanIM getZanIM() {
        return zanIM;
    }

    @Override
    public Picasso getPicasso() {
        return picasso;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Gson getGson() {
        return gson;
    }

    @Override
    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    @Override
    public AudioMetadata getAudioMetadata() {
        return audioMetadata;
    }
}
