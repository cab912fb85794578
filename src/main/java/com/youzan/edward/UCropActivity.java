/*
 * Crop screen built in code. onCreate decodes the image behind the input-uri extra into source,
 * and only then attaches the button listeners, so crop always has a bitmap to work on. OK runs
 * crop, which reads the ratio, size and format extras, cuts a centred region, scales it down if
 * needed and writes it to the EXTRA_OUTPUT uri. Cancel returns RESULT_CANCELED. A failed decode or
 * write ends the activity with RESULT_ERROR and the exception in the error extra.
 */
package com.youzan.edward;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the image of the input uri; "OK" crops it to the requested aspect ratio (centred), scales it
 * down to the maximum size and writes it to the output uri in the requested format.
 */
public class UCropActivity extends Activity {

    /**
     * This is the result code for failures; the Throwable travels in the com.youzan.edward.Error
     * extra.
     */
    public static final int RESULT_ERROR = 96;

    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        // A height of 0 with weight 1 lets the preview take all the height that the button bar
        // leaves.
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        bar.addView(cancel);
        bar.addView(ok);
        root.addView(bar);
        setContentView(root);

        Uri input = getIntent().getParcelableExtra("com.youzan.edward.InputUri");
        // RuntimeException is caught as well, so a SecurityException from the content resolver
        // also ends with RESULT_ERROR instead of a crash.
        try {
            source = decode(input);
        } catch (IOException | RuntimeException e) {
            finishWithError(e);
            return;
        }
        preview.setImageBitmap(source);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no input uri");
        }
        // openInputStream throws FileNotFoundException, an IOException, when the uri cannot be
        // opened; the null check covers a provider that returns no stream.
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            // decodeStream returns null for data it cannot decode rather than throwing, hence the
            // explicit check.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private void crop() {
        Intent extras = getIntent();
        Uri output = extras.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        float ratioX = extras.getFloatExtra("com.youzan.edward.AspectRatioX", 0);
        float ratioY = extras.getFloatExtra("com.youzan.edward.AspectRatioY", 0);
        int maxX = extras.getIntExtra("com.youzan.edward.MaxSizeX", 0);
        int maxY = extras.getIntExtra("com.youzan.edward.MaxSizeY", 0);
        String formatName = extras.getStringExtra("com.youzan.edward.CompressionFormatName");
        // Without a format name the output is JPEG; a given name must match a
        // Bitmap.CompressFormat constant exactly, such as PNG.
        Bitmap.CompressFormat format = formatName == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(formatName);

        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            // This compares width/height with ratioX/ratioY by cross-multiplying. A 4000x3000
            // image with ratio 1:1 has 4000 > 3000, so width becomes round(3000*1/1) = 3000. The
            // crop is then 3000x3000, starting at x = (4000-3000)/2 = 500 and y = 0.
            if (width * ratioY > height * ratioX) {
                width = Math.round(height * ratioX / ratioY);
            } else {
                height = Math.round(width * ratioY / ratioX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        // Scaling happens only when both limits are set and one is exceeded. The smaller factor is
        // used so both sides fit and the aspect stays: 3000x3000 with max 1000x800 gives scale
        // min(0.333, 0.267) and an 800x800 result. Math.max keeps each side at least 1 pixel.
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            float scale = Math.min((float) maxX / width, (float) maxY / height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        try {
            OutputStream out = getContentResolver().openOutputStream(output);
            if (out == null) {
                throw new IOException("cannot write " + output);
            }
            try {
                // Quality 90 affects lossy formats such as JPEG; PNG ignores it.
                cropped.compress(format, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException | RuntimeException e) {
            finishWithError(e);
            return;
        }
        // The output uri is echoed back in EXTRA_OUTPUT so the caller can read it from the result
        // intent.
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        finish();
    }

    private void finishWithError(Throwable error) {
        setResult(RESULT_ERROR, new Intent().putExtra("com.youzan.edward.Error", error));
        finish();
    }
}
