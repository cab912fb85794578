/*
 * Drives ChoosePicActivity over a fake media store. Before each test, PhotosProvider is registered
 * under the MediaStore authority and answers every query with one DATA row per path in PHOTOS,
 * each path a small file in the app's files directory. Tests open the picker with extras, tap the
 * selection sign or the image of grid cells, and read the result code and URIs from the finishing
 * activity. Grid position 0 is the camera cell (is_show_camera is true), so grid position n shows
 * PHOTOS.get(n − 1).
 */
package com.youzan.imagepicker.choosepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youzan.imagepicker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChoosePicActivityTest {

    /** The device's photos: three images in the app's files, newest first. */
    private static final List<String> PHOTOS = new ArrayList<>();

    /**
     * Ignores the URI, projection, selection and sort order: every query returns all of PHOTOS in
     * list order, read at query time, so paths added after registration are still returned. The
     * write methods change nothing.
     */
    public static class PhotosProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PHOTOS) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void photos() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Cleared first because the list is static and the scroll test appends 60 more paths,
        // which would otherwise carry into later tests.
        PHOTOS.clear();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File file = new File(app.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A few bytes, so that each path is a real, non-empty file.
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            PHOTOS.add(file.getAbsolutePath());
        }
        // Registered after the files exist; from here on, queries to the media store authority
        // reach PhotosProvider.
        Robolectric.setupContentProvider(PhotosProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Builds the activity through its full start lifecycle, then idles the main looper so work
     * posted to the main thread, such as filling the grid, has run before the test taps anything.
     */
    private static ChoosePicActivity open(int maxPicNum) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePicActivity.class);
        intent.putExtra("max_pic_num", maxPicNum);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("screen_orientation", 0);
        ChoosePicActivity activity = Robolectric.buildActivity(ChoosePicActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Precondition: the position must be laid out on screen. Otherwise
     * findViewHolderForAdapterPosition returns null and reading itemView throws
     * NullPointerException.
     */
    private static View cell(ChoosePicActivity activity, int position) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.imagepicker_grid);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the cell's corner sign, which toggles its selection; idling lets the click's updates
     * run before the next tap.
     */
    private static void tapSign(ChoosePicActivity activity, int position) {
        cell(activity, position).findViewById(R.id.pic_grid_item_image_selected_sign_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedImagesAreReturnedAsImageUrls() {
        ChoosePicActivity activity = open(2);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.imagepicker_grid);
        assertEquals(4, grid.getAdapter().getItemCount());

        tapSign(activity, 1);
        tapSign(activity, 3);
        activity.findViewById(R.id.imagepicker_done).performClick();

        assertTrue(activity.isFinishing());
        // 1002 is the result code expected when several picks are confirmed with done; the
        // single-pick test expects 1003.
        assertEquals(1002, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("file://" + PHOTOS.get(0), "file://" + PHOTOS.get(2)),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("selected_pic_uris"));
    }

    @Test
    public void noMoreThanTheMaximumCanBePicked() {
        ChoosePicActivity activity = open(2);
        tapSign(activity, 1);
        tapSign(activity, 2);
        // The third tap exceeds the maximum of 2. It is refused with a toast whose %d is replaced
        // by the maximum, and the first two stay picked.
        tapSign(activity, 3);

        assertEquals(activity.getString(R.string.max_pic_num_over_msg).replace("%d", "2"),
                ShadowToast.getTextOfLatestToast());
        // Tapping a picked sign again unpicks it, leaving only position 2, which is PHOTOS.get(1).
        tapSign(activity, 1);
        activity.findViewById(R.id.imagepicker_done).performClick();
        assertEquals(Arrays.asList("file://" + PHOTOS.get(1)),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("selected_pic_uris"));
    }

    @Test
    public void scrolledCellsMarkOnlyPickedImages() throws Exception {
        // a gallery long enough that scrolling reuses the cells
        for (int i = 0; i < 60; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "more" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            PHOTOS.add(file.getAbsolutePath());
        }
        ChoosePicActivity activity = open(9);
        tapSign(activity, 1);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.imagepicker_grid);
        // With 63 photos, scrolling 2000 px moves position 1 off screen, so the cells now visible
        // are recycled holders, and one of them may have shown the mark before.
        grid.scrollBy(0, 2000);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(grid.findViewHolderForAdapterPosition(1) == null);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only position 1 is picked and it is no longer laid out, so every visible cell must
            // hide its mark; a recycled holder that kept its old mark fails here.
            assertEquals(View.GONE, grid.getChildAt(i).findViewById(R.id.pic_grid_item_image_selected_mark).getVisibility());
        }
    }

    @Test
    public void oneAllowedPicksTheTappedImage() {
        ChoosePicActivity activity = open(1);
        cell(activity, 2).findViewById(R.id.pic_grid_item_image).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(1003, shadowOf(activity).getResultCode());
        assertEquals(PHOTOS.get(1), shadowOf(activity).getResultIntent().getStringExtra("selected_pic_uri"));
    }
}
