/*
 * Loads a local PNG through YzImgView and YzImg under Robolectric and inspects what the drawee
 * hierarchy shows. imageFile writes a blank 80 by 60 PNG into the activity's files directory.
 * attached puts a view in the activity and marks it visible, await polls with main looper idles,
 * and shownBitmap searches the drawable tree for a bitmap. The tests check the success and failure
 * callbacks, the bitmap's size, layout attributes read into getImageConfig, and loadBitmap's
 * callback.
 */
package com.youzan.yzimg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.DrawableParent;
import com.facebook.drawee.drawable.ScalingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class YzImgViewTest {

    /** An 80 x 60 PNG in the app's own files. */
    private static File imageFile(Activity activity) throws Exception {
        // The pixels keep their defaults, since only the 80 by 60 size is checked later. ImageIO
        // works here because Robolectric tests run on the desktop JVM.
        BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        // The file name is the same each time, so a second call in one test overwrites the first
        // file.
        File file = new File(activity.getFilesDir(), "shop_logo.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds, idling the main looper in between. It then
        // checks once more and fails with timed out if the condition still does not hold.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The bitmap the view's drawee hierarchy shows, if any. */
    private static Bitmap shownBitmap(Drawable drawable) {
        // Searches depth first. A BitmapDrawable is the answer; an ArrayDrawable's layers are
        // tried in index order, and the first bitmap found wins; a DrawableParent is unwrapped to
        // its child. Any other drawable, or null, gives null, which is what a hierarchy with no
        // loaded image returns.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof ArrayDrawable) {
            ArrayDrawable layers = (ArrayDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                Bitmap bitmap = shownBitmap(layers.getDrawable(i));
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        if (drawable instanceof DrawableParent) {
            return shownBitmap(((DrawableParent) drawable).getDrawable());
        }
        return null;
    }

    private static YzImgView attached(Activity activity, YzImgView view) {
        // Setting the content view attaches the view, and onVisibilityAggregated(true) is called
        // directly so the view counts as visible without waiting for a layout traversal.
        activity.setContentView(view);
        view.onVisibilityAggregated(true);
        return view;
    }

    @Test
    public void imageFileFromAppStorageShowsInView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = imageFile(activity);
        YzImgView view = attached(activity, new YzImgView(activity));
        // Before any URL is set, nothing in the hierarchy holds a bitmap.
        assertNull(shownBitmap(view.getTopLevelDrawable()));

        final AtomicReference<String> result = new AtomicReference<>();
        view.setImageUrlWithListener(file.getAbsolutePath(), new Listener() {
            @Override
            public void onSuccess() {
                result.set("success");
            }

            @Override
            public void onError(Throwable e) {
                // The error text carries the exception, so a failed load shows its cause in the
                // assertion message.
                result.set("error " + e);
            }
        });
        await(() -> result.get() != null);

        assertEquals("success", result.get());
        Bitmap shown = shownBitmap(view.getTopLevelDrawable());
        assertNotNull(shown);
        assertEquals(80, shown.getWidth());
        assertEquals(60, shown.getHeight());
    }

    @Test
    public void layoutAttributesSetTheImageConfig() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = imageFile(activity);
        // Attribute values are given as strings, as in a layout file. fitCenter has to reach both
        // the config's ScaleType and the hierarchy's ScalingUtils scale type.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.youzan.yzimg.R.attr.yzimg_imageScaleType, "fitCenter")
                .addAttribute(com.youzan.yzimg.R.attr.yzimg_fadeDuration, "0")
                .addAttribute(com.youzan.yzimg.R.attr.yzimg_autoRotate, "true")
                .build();
        YzImgView view = attached(activity, new YzImgView(activity, attrs));
        assertEquals(com.youzan.yzimg.consts.ScaleType.FIT_CENTER, view.getImageConfig().imageScaleType);
        assertEquals(0, view.getImageConfig().fadeDuration);
        assertTrue(view.getImageConfig().autoRotate);
        assertEquals(ScalingUtils.ScaleType.FIT_CENTER, view.getHierarchy().getActualImageScaleType());

        view.setImageUrl("file://" + file.getAbsolutePath());
        // No listener is set here, so the wait is for a bitmap to appear in the hierarchy.
        await(() -> shownBitmap(view.getTopLevelDrawable()) != null);
        assertEquals(80, shownBitmap(view.getTopLevelDrawable()).getWidth());
    }

    @Test
    public void heightIsReadWhenTheWidthMatchesTheParent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A match_parent width and a 100px height, with autoResize on, give resizeWidth 0 and
        // resizeHeight 100: only the fixed height becomes a resize size.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "100px")
                .addAttribute(com.youzan.yzimg.R.attr.yzimg_autoResize, "true")
                .build();
        // The view is not attached, so the attributes must be read in the constructor.
        YzImgView view = new YzImgView(activity, attrs);
        assertEquals(0, view.getImageConfig().resizeWidth);
        assertEquals(100, view.getImageConfig().resizeHeight);
    }

    @Test
    public void missingFileReportsFailureAndShowsNoImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YzImgView view = attached(activity, new YzImgView(activity));
        final AtomicReference<Throwable> failure = new AtomicReference<>();
        // none.png is never written, so the load fails. onSuccess does nothing, so only the
        // failure ends the wait.
        view.setImageUrlWithListener(new File(activity.getFilesDir(), "none.png").getAbsolutePath(), new Listener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable e) {
                failure.set(e);
            }
        });
        await(() -> failure.get() != null);
        // After the failure, no bitmap is shown.
        assertNull(shownBitmap(view.getTopLevelDrawable()));
    }

    @Test
    public void loadBitmapHandsTheDecodedBitmap() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = imageFile(activity);
        final AtomicReference<Object> result = new AtomicReference<>();
        // The callback stores either the bitmap's size as WxH or the Throwable, so a failure shows
        // its cause in the assertEquals message.
        YzImg.with(activity).loadBitmap(file.getAbsolutePath(), new BaseListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                result.set(bitmap.getWidth() + "x" + bitmap.getHeight());
            }

            @Override
            public void onFailure(Throwable t) {
                result.set(t);
            }
        });
        await(() -> result.get() != null);
        assertEquals("80x60", result.get());
    }
}
