/*
 * Builds an update prompt in code from intent extras, downloads the package on a background thread
 * with OkHttp and opens the system installer on the saved file. The force extra is read once in
 * onCreate and decides three things: whether a "later" button exists, whether back leaves the
 * screen, and whether the screen stays open after the installer starts. The update click disables
 * its button for the whole download. A failure writes the message into the status line and enables
 * the button again, so the user can retry.
 */
package com.youzan.mobile.updater;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offers a new app version: shows the title and message; "update" downloads the package from the
 * url into the cache and hands it to the package installer. A forced update has no "later" button
 * and cannot be left with back.
 */
public class DownloadActivity extends Activity {

    /**
     * Set once from extra_force and read by onCreate, install and onBackPressed.
     */
    private boolean force;
    private TextView status;
    private Button update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent extras = getIntent();
        force = extras.getBooleanExtra("extra_force", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(extras.getStringExtra("extra_title"));
        TextView message = new TextView(this);
        message.setText(extras.getStringExtra("extra_message"));
        status = new TextView(this);
        update = new Button(this);
        update.setText("立即更新");
        root.addView(title);
        root.addView(message);
        root.addView(status);
        root.addView(update);
        if (!force) {
            Button later = new Button(this);
            later.setText("以后再说");
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            root.addView(later);
        }
        setContentView(root);

        final String url = extras.getStringExtra("extra_url");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button keeps a second tap from starting a second download thread.
                // Only the failure path turns it back on.
                v.setEnabled(false);
                status.setText(extras.getStringExtra("extra_download_description"));
                download(url, extras.getStringExtra("extra_download_app_name"));
            }
        });
    }

    private void download(final String url, final String appName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The external cache is preferred, and the internal cache is used when it is not
                // available. A missing app name gives update.apk, and an existing file of the same
                // name is overwritten.
                final File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                        (appName == null ? "update" : appName) + ".apk");
                try {
                    // execute blocks until the server answers, which is why the whole download
                    // runs on its own thread and not the UI thread.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        // A non-2xx status or a missing body becomes an IOException, so it takes
                        // the same failure path as a network error; a 404, for example, shows as
                        // "HTTP 404" in the status line.
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            // Copies in 8192-byte chunks until read returns -1 at the end of the
                            // stream. The file is closed even when a read fails, and the response
                            // is closed after it.
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        response.close();
                    }
                    // Views may only be touched on the UI thread, so both the success and the
                    // failure outcome are posted back with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            install(file);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            status.setText("下载失败: " + e.getMessage());
                            update.setEnabled(true);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Hands the file to whatever activity handles the package-archive type. NEW_TASK starts it
     * outside this activity's task. A non-forced prompt closes itself here, while a forced one
     * stays open so the user cannot get past it.
     */
    private void install(File apk) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
        if (!force) {
            finish();
        }
    }

    /**
     * A forced update ignores back, so the update button is the only way on.
     */
    @Override
    public void onBackPressed() {
        if (!force) {
            super.onBackPressed();
        }
    }
}
