package com.youzan.edward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.youzan.edward.util.UriPathUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builder class to ease Intent setup.
 */
public class UCrop {

    /**
     * Reused across getIntent calls, so extras and flags accumulate on the same object.
     */
    private Intent intent = new Intent();
    /**
     * Collects every option until getIntent copies it into the intent.
     */
    private Bundle optionsBundle = new Bundle();

    private UCrop(@NonNull Uri source, @NonNull Uri destination) {
        optionsBundle.putParcelable("com.youzan.edward.InputUri", source);
        optionsBundle.putParcelable(MediaStore.EXTRA_OUTPUT, destination);
    }

    /**
     * Retrieve cropped image Uri from the result Intent
     *
     * @param intent - crop result intent
     * @return - Uri for cropped image file
     */
    @Nullable
    public static Uri getOutput(@NonNull Intent intent) {
        // Null when the result carries no output Uri.
        return intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /**
     * This method will create a builder instance for starting UCrop from your {@link android.app.Activity}
     *
     * @param activity    - Activity used to resolve the source and the cache directory
     * @param source      - Uri for image to crop
     * @return - Builder instance
     */
    public static UCrop of(@NonNull Activity activity,@NonNull Uri source) {
        // The name has one-second resolution, in the form cropped_yyyyMMdd_HHmmss.jpg. Two crops
        // started in the same second share one cache file.
        String destinationFileName = "cropped_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis())) + ".jpg";
        // On API 24 and later, a source that resolves to a file path is rewrapped as a content Uri
        // under the authority <package>.provider. That provider must be declared, or getUriForFile
        // throws. Sources that don't resolve pass through unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String path = UriPathUtils.getPath(activity, source);
            if(path != null) {
                source = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",new File(path));
            }
        }
        // The output always goes to the app cache directory as a file Uri.
        UCrop ucrop = new UCrop(source, Uri.fromFile(new File(activity.getCacheDir(), destinationFileName)));
        Options options = new Options();
        // Overrides the PNG default set in the Options constructor, so of() produces JPEG output.
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        ucrop.withOptions(options);
        return ucrop;
    }

    /**
     * Retrieve the {@link Throwable} instance from the result Intent if an error occurred during cropping
     *
     * @param intent - crop result intent
     * @return - error object or null
     */
    @Nullable
    public static Throwable getError(@NonNull Intent intent) {
        // Null when no error was stored in the result.
        return (Throwable) intent.getSerializableExtra("com.youzan.edward.Error");
    }

    /**
     * This method returns {@link Intent} for starting UCrop
     *
     * @param context to start {@link UCropActivity} from
     * @return Intent for {@link UCropActivity}
     */
    public Intent getIntent(@NonNull Context context) {
        intent.setClass(context, UCropActivity.class);
        // Copies the bundle's current values. Options added after this call reach the intent only
        // on a later getIntent call.
        intent.putExtras(optionsBundle);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any flags already on the intent. The grants let the crop activity
            // read and write content Uris.
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    /**
     * Send the crop Intent from your Activity
     *
     * @param activity    - Activity to receive result
     * @param requestCode - requestCode for result
     */
    public void start(@NonNull Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    /**
     * Set an aspect ratio for crop bounds.
     *
     * @param x aspect ratio X
     * @param y aspect ratio Y
     */
    public UCrop withAspectRatio(@FloatRange(from = 1) float x, @FloatRange(from = 1) float y) {
        optionsBundle.putFloat("com.youzan.edward.AspectRatioX", x);
        optionsBundle.putFloat("com.youzan.edward.AspectRatioY", y);
        return this;
    }

    /**
     * Set the screen orientation of the crop activity.
     *
     * @param orientation screen orientation value
     */
    public UCrop withScreenOrientation(int orientation) {
        optionsBundle.putInt(".ScreenOrientation", orientation);
        return this;
    }

    /**
     * Set maximum size for result cropped image.
     *
     * @param width  max cropped image width
     * @param height max cropped image height
     */
    public UCrop withMaxResultSize(@IntRange(from = 100) int width, @IntRange(from = 100) int height) {
        optionsBundle.putInt("com.youzan.edward.MaxSizeX", width);
        optionsBundle.putInt("com.youzan.edward.MaxSizeY", height);
        return this;
    }

    /**
     * Provide additional {@link UCrop.Options}
     *
     * @param options - Options object with additional options
     */
    public UCrop withOptions(@NonNull UCrop.Options options) {
        // Copies the options' current values, and keys already present are overwritten. Changes
        // made to options afterwards are not picked up.
        optionsBundle.putAll(options.getBundle());
        return this;
    }

    /**
     * Method used for setting some additional options
     */
    public static class Options {

        private final Bundle bundle;

        public Options() {
            bundle = new Bundle();
            // PNG is the default. Call setCompressionFormat to change it.
            setCompressionFormat(Bitmap.CompressFormat.PNG);
        }

        @NonNull
        public Bundle getBundle() {
            return bundle;
        }

        /**
         * Set one of the bitmap compression formats.
         * {@link android.graphics.Bitmap.CompressFormat} for more details.
         * <p>
         * {@link Bitmap.CompressFormat#PNG} is set by default.
         */
        public void setCompressionFormat(@NonNull Bitmap.CompressFormat format) {
            // Stored by enum constant name, such as "JPEG".
            bundle.putString("com.youzan.edward.CompressionFormatName", format.name());
        }
    }

}
