/*
 * Checks that a logo picked on the shop info page is uploaded and then shown. Setup signs the
 * manager in on shop 50001 and opens the home screen. The test feeds the picture chooser an 80 x
 * 60 PNG, then polls the gateway's shop record until its logo becomes a file link, and compares
 * the bytes stored under that link's key with the file. The logo lives in the gateway's shared
 * state, so teardown writes the saved value back.
 */
package com.youzan.retail.settings;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.DrawableParent;
import com.google.gson.JsonObject;
import com.youzan.retail.account.StaffSignIn;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.settings.ui.SettingShopInfoFragment;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.yzimg.YzImgView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Images (J42): a shop logo picked on the shop info page is uploaded to the stand-in and shown. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadTest {

    private HomeActivity home;
    /**
     * The shop record the test polls for the app's change and writes the old logo back into.
     */
    private JsonObject shop;
    private String logoBefore;

    @Before
    public void signedInShop() throws Exception {
        // the manager (role 1), who may change the shop's info
        StaffSignIn.signIn("13800000000", "10001");
        // Sign-in and shop id are set before the activity is built, so setup runs against a
        // signed-in shop.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        shop = StandinGateway.server().state().shops.get(50001L);
        logoBefore = shop.get("logo").getAsString();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling the main looper runs the work posted during setup before the test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void restore() {
        shop.addProperty("logo", logoBefore);
        home.finish();
    }

    /** The bitmap the view's drawee hierarchy shows, if any. */
    private static Bitmap shownBitmap(Drawable drawable) {
        // The search is depth first. A bitmap drawable answers with its own bitmap, and a layered
        // drawable answers with its first layer that holds one. A wrapping drawable answers with
        // its child, and any other drawable gives null.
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

    @Test
    public void aPickedShopLogoIsUploadedAndShown() throws Exception {
        BaseFragment info = home.getYzFragmentManager().showFragment(home,
                com.youzan.retail.R.id.split_sub_container, SettingShopInfoFragment.class, new Bundle(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        YzImgView logo = (YzImgView) info.getView().findViewById(R.id.logo);
        // Marks the image view as visible, as attaching to a shown window would, so it displays
        // what loads.
        logo.onVisibilityAggregated(true);

        // an 80 x 60 picture, picked in the picture chooser the logo row opens
        File picture = new File(home.getFilesDir(), "picked_logo.png");
        // A new TYPE_INT_RGB image is all black; only its 80-pixel width is checked at the end.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", picture);
        com.youzan.retail.Screen.touch(info.getView().findViewById(R.id.MyLogo));
        // The touch on the logo row starts the chooser; its recorded intent is what the result
        // below answers.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The result goes straight to the home activity with request code 1003, carrying the
        // picked file's absolute path under selected_pic_uri.
        shadowOf(home).receiveResult(chooser, 1003, new Intent().putExtra("selected_pic_uri", picture.getAbsolutePath()));

        // stored on the upload host, the shop's logo is its URL, and the page shows it
        final String files = StandinGateway.server().baseUrl() + "qiniu/file?key=";
        // The upload runs asynchronously, so the test polls until the logo has become a link under
        // the gateway's files prefix.
        waitFor(() -> shop.get("logo").getAsString().startsWith(files));
        // What follows the prefix is the storage key, and the gateway must hold exactly the picked
        // file's bytes under it.
        String key = shop.get("logo").getAsString().substring(files.length());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), StandinGateway.server().state().files.get(key));
        waitFor(() -> shownBitmap(logo.getTopLevelDrawable()) != null);
        // A width of 80 ties the shown bitmap to the uploaded 80 x 60 picture rather than to
        // another drawable in the hierarchy.
        assertEquals(80, shownBitmap(logo.getTopLevelDrawable()).getWidth());
    }
}
