/*
 * Holds one process-wide factory that hands out the IM client, image loader, JSON parser, audio
 * player and audio metadata helper. setInstance passes its check only while initialized is false,
 * so a factory must be registered before that flag is raised.
 */
package com.youzan.mobile.zanim;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.youzan.mobile.zanim.frontend.conversation.AudioMetadata;
import com.youzan.mobile.zanim.frontend.conversation.AudioPlayer;

import junit.framework.Assert;

public abstract class Factory {

    @VisibleForTesting
    static boolean initialized;

    /**
     * Volatile so a factory stored by one thread is seen by getInstance callers on other threads.
     */
    private static volatile Factory instance;

    public static Factory getInstance() {
        return instance;
    }

    public static void setInstance(Factory instance) {
        Assert.assertTrue(!initialized);
        Factory.instance = instance;
    }

    public abstract ZanIM getZanIM();

    public abstract Picasso getPicasso();

    public abstract Context getContext();

    public abstract Gson getGson();

    public abstract AudioPlayer getAudioPlayer();

    public abstract AudioMetadata getAudioMetadata();
}
