/*
 * Collects update-prompt settings through a chained builder and launches DownloadActivity with
 * them packed as intent extras. build() hands the builder itself to the updater, which reads its
 * fields only when startDownloadActivity runs, so later setter calls on the same builder still
 * take effect.
 */
package com.youzan.mobile.updater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AppUpdater {
  private Builder builder;

  private AppUpdater(Builder builder) {
    this.builder = builder;
  }

  public void startDownloadActivity() {
    Intent intent = new Intent(builder.context, DownloadActivity.class);
    intent.putExtra("extra_download_app_name", builder.appName);
    intent.putExtra("extra_url", builder.url);
    intent.putExtra("extra_title", builder.title);
    intent.putExtra("extra_message", builder.message);
    intent.putExtra("extra_download_description", builder.description);
    intent.putExtra("extra_force", builder.force);
    // Starting an activity from a non-Activity context, such as an application or service context,
    // needs FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
    if (!(builder.context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    builder.context.startActivity(intent);
  }

  public static class Builder {
    private Context context;
    private String title;
    private String message;
    private boolean force;
    private String url;
    private String description;
    private String appName;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder setForce(boolean force) {
      this.force = force;
      return this;
    }

    public AppUpdater build() {
      return new AppUpdater(this);
    }
  }
}
