/*
 * Notification data holder built through a NotificationCompat.Builder subclass that records title,
 * text and small icon into a HeadsUp as they are set. The builder is both a normal compat builder
 * and a recorder: overridden setters are rerouted to the apply* methods, each of which writes to
 * the superclass setter. buildHeadsUp links the builder into its HeadsUp and stores the
 * Notification that build() produces. Callers must call buildHeadsUp after configuring, because
 * getNotification stays null until then.
 */
package com.youzan.retail.common.widget.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.view.View;

public class HeadsUp {
    /**
     * Starts at 2 and is only read through getDisplayDuration; nothing shown here changes it.
     */
    private long displayDuration = 2;

    private CharSequence contentTitle;
    private CharSequence contentText;

    private int ledColor;
    private int priority;
    private int smallIcon;
    private Context context;
    private Notification notification;
    private Builder builder;
    private View view;

    /**
     * Private, so a HeadsUp is only obtained from Builder.buildHeadsUp.
     */
    private HeadsUp(Context context) {
        this.context = context;
    }

    private void setBuilder(Builder builder) { this.builder = builder; }

    public CharSequence getContentTitle() {
        return contentTitle;
    }

    protected void setSmallIcon(int smallIcon) { this.smallIcon = smallIcon; }

    protected void setNotification(Notification notification) { this.notification = notification; }

    protected void setContentTitle(CharSequence contentTitle) {
        this.contentTitle = contentTitle;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    protected void setContentText(CharSequence contentText) {
        this.contentText = contentText;
    }

    public Notification getNotification() { return notification; }

    public View getView() {
        return view;
    }

    public int getLedColor() { return ledColor; }

    public long getDisplayDuration() { return displayDuration; }

    public int getPriority() { return priority; }

    /**
     * Each apply* method calls super.setX rather than setX, because the setX methods are
     * overridden below to call apply*; calling them without super would loop forever.
     */
    public static class Builder extends NotificationCompat.Builder {
        private boolean showHeadsUp = false;
        private HeadsUp headsUp;

        public Builder(Context context, @NonNull String channelId) {
            super(context, channelId);
            // One HeadsUp per builder: every buildHeadsUp call returns this same instance with a
            // fresh Notification.
            headsUp = new HeadsUp(context);
        }

        public Builder applySmallIcon(int icon) {
            // The icon is recorded in the HeadsUp as well as passed to the compat builder, so both
            // hold the same value.
            headsUp.setSmallIcon(icon);
            super.setSmallIcon(icon);
            return this;
        }

        // the level is not applied; only the icon is set
        public Builder applySmallIcon(int icon, int level) {
            applySmallIcon(icon);
            return this;
        }

        public Builder applyLights(int argb, int onMs, int offMs) {
            super.setLights(argb, onMs, offMs);
            return this;
        }

        public Builder applyContentIntent(PendingIntent intent) {
            super.setContentIntent(intent);
            return this;
        }

        public Builder applySound(Uri sound) {
            super.setSound(sound);
            return this;
        }

        public Builder applySound(Uri sound, int streamType) {
            super.setSound(sound, streamType);
            return this;
        }

        public Builder applyContentTitle(CharSequence title) {
            // Title and text are mirrored like the icon, while lights, sound, vibrate and defaults
            // only reach the Notification.
            headsUp.setContentTitle(title);
            super.setContentTitle(title);
            return this;
        }

        public Builder setShowHeadsUp(boolean whether) {
            showHeadsUp = whether;
            return this;
        }

        public Builder applyVibrate(long[] pattern) {
            super.setVibrate(pattern);
            return this;
        }

        public HeadsUp buildHeadsUp() {
            // build() uses the builder's settings at call time, so setters called after
            // buildHeadsUp only take effect on the next buildHeadsUp.
            headsUp.setBuilder(this);
            headsUp.setNotification(build());

            return headsUp;
        }

        public Builder applyDefaults(int defaults) {
            super.setDefaults(defaults);
            return this;
        }

        public Builder applyContentText(CharSequence text) {
            headsUp.setContentText(text);
            super.setContentText(text);
            return this;
        }

        // 支持的属性设置
        @Override
        public NotificationCompat.Builder setContentIntent(PendingIntent intent) {
            // Declared as returning NotificationCompat.Builder, but the object returned is this
            // subclass, so chaining after a cast keeps the apply* methods.
            return applyContentIntent(intent);
        }

        @Override
        public NotificationCompat.Builder setContentText(CharSequence text) {
            return applyContentText(text);
        }

        @Override
        public NotificationCompat.Builder setContentTitle(CharSequence title) {
            return applyContentTitle(title);
        }

        @Override
        public NotificationCompat.Builder setDefaults(int defaults) {
            return applyDefaults(defaults);
        }

        @Override
        public NotificationCompat.Builder setLights(int argb, int onMs, int offMs) {
            return applyLights(argb, onMs, offMs);
        }

        @Override
        public NotificationCompat.Builder setSmallIcon(int icon) {
            // Routing the plain setter through applySmallIcon means code using only the compat API
            // still records the icon in the HeadsUp.
            return applySmallIcon(icon);
        }

        @Override
        public NotificationCompat.Builder setSmallIcon(int icon, int level) {
            // The level argument is dropped here because applySmallIcon(icon, level) sets only the
            // icon.
            return applySmallIcon(icon, level);
        }

        @Override
        public NotificationCompat.Builder setSound(Uri sound) {
            return applySound(sound);
        }

        @Override
        public NotificationCompat.Builder setSound(Uri sound, int streamType) {
            return applySound(sound, streamType);
        }

        @Override
        public NotificationCompat.Builder setVibrate(long[] pattern) {
            // The pattern array is passed on as given.
            return applyVibrate(pattern);
        }
    }
}
