/*
 * Image picker screen. onCreate reads the extras, queries MediaStore for image paths and hands
 * them, together with selectedPaths, to a ChoosePicGridAdapter laid out as a three-column grid.
 * The selection-changed callback ignores the list it is passed and recounts selectedPaths for the
 * done button. The done button turns the selection into file URLs and returns them. When only one
 * picture is allowed, a tap on an image returns its path at once. The camera cell starts the
 * system capture intent, and onActivityResult saves the returned bitmap to app storage and returns
 * its path.
 */
package com.youzan.imagepicker.choosepic;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youzan.imagepicker.ImagePickerUtil;
import com.youzan.imagepicker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the device's photos, or takes one with the camera.
 * <p>Extras: {@code max_pic_num} (how many may be picked, default 9), {@code is_show_camera}
 * (a take-photo cell first), {@code screen_orientation} (an {@link ActivityInfo} orientation).
 * <p>Results: {@link #RESULT_SELECTED_URIS} with the image URLs in {@code selected_pic_uris},
 * {@link #RESULT_SELECTED_URI} (one image picked when one is allowed) with its path in
 * {@code selected_pic_uri}, {@link #RESULT_TAKE_PHOTO} with the photo's path in
 * {@code take_photo_path}.
 */
public class ChoosePicActivity extends AppCompatActivity {

    /**
     * These are read in onCreate; when absent they give 9 pictures, no camera cell and an
     * unspecified orientation.
     */
    public static final String EXTRA_MAX_PIC_NUM = "max_pic_num";
    public static final String EXTRA_IS_SHOW_CAMERA = "is_show_camera";
    public static final String EXTRA_SCREEN_ORIENTATION = "screen_orientation";

    public static final String RESULT_KEY_SELECTED_PIC_URIS = "selected_pic_uris";
    public static final String RESULT_KEY_SELECTED_PIC_URI = "selected_pic_uri";
    public static final String RESULT_KEY_TAKE_PHOTO_PATH = "take_photo_path";

    /**
     * These codes differ from RESULT_OK and RESULT_CANCELED, so the caller tells the outcomes
     * apart by code. Leaving through the back view calls finish with no result set, which reaches
     * the caller as RESULT_CANCELED.
     */
    public static final int RESULT_SELECTED_URIS = 1002;
    public static final int RESULT_SELECTED_URI = 1003;
    public static final int RESULT_TAKE_PHOTO = 1022;

    /**
     * Request code of the camera intent, matched in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * The layout manager, the spacing decoration and the adapter all share this count so they
     * agree on the columns.
     */
    private static final int COLUMN_COUNT = 3;

    private int maxPicNum;
    private boolean showCamera;
    /**
     * loadImagePaths replaces this list in onCreate before the adapter receives it.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * The same list object is handed to the adapter; showSelectedCount and returnSelected read it.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private TextView doneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxPicNum = intent.getIntExtra(EXTRA_MAX_PIC_NUM, 9);
        showCamera = intent.getBooleanExtra(EXTRA_IS_SHOW_CAMERA, false);
        setRequestedOrientation(intent.getIntExtra(EXTRA_SCREEN_ORIENTATION,
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        setContentView(R.layout.imagepicker_choose_pic_activity);

        doneView = (TextView) findViewById(R.id.imagepicker_done);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        findViewById(R.id.imagepicker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // one picture needs no check marks: a tap on it picks it
        doneView.setVisibility(maxPicNum == 1 ? View.GONE : View.VISIBLE);
        // This runs before the adapter exists, so the button starts at 0 of maxPicNum and
        // disabled.
        showSelectedCount();

        // MediaStore is queried synchronously on the main thread before the grid is set up.
        imagePaths = loadImagePaths();
        ChoosePicGridAdapter adapter = new ChoosePicGridAdapter(this, showCamera, COLUMN_COUNT);
        adapter.setMaxSelectCount(maxPicNum);
        adapter.setImageUris(imagePaths);
        adapter.setSelectedUris(selectedPaths);
        adapter.setSelectedPicUrisChangedListener(new ChoosePicGridAdapter.OnSelectedPicUrisChangedListener() {
            @Override
            public void onSelectedPicUrisChanged(ArrayList<String> selectedUris) {
                showSelectedCount();
            }
        });
        adapter.setShowImageItemClickListener(new ChoosePicGridAdapter.OnShowImageItemClickListener() {
            @Override
            public void onShowImageItemClicked(List<String> imageUris, List<String> selectedUris, int position) {
                // When more than one picture is allowed, this listener does nothing; selection
                // goes through the adapter and the done button.
                if (maxPicNum == 1) {
                    // the adapter position counts the take-photo cell
                    String path = imageUris.get(showCamera ? position - 1 : position);
                    // The raw path is returned here, not a file URL as in returnSelected.
                    setResult(RESULT_SELECTED_URI, new Intent().putExtra(RESULT_KEY_SELECTED_PIC_URI, path));
                    finish();
                }
            }
        });
        adapter.setTakePhotoItemClickListener(new ChoosePicGridAdapter.OnTakePhotoItemClickListener() {
            @Override
            public void onTakePhotoItemClicked() {
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app handles image capture, and the tap is
                // then ignored.
                if (capture.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(capture, REQUEST_TAKE_PHOTO);
                }
            }
        });

        RecyclerView grid = (RecyclerView) findViewById(R.id.imagepicker_grid);
        grid.setLayoutManager(new GridLayoutManager(this, COLUMN_COUNT));
        grid.addItemDecoration(new GridSpacingItemDecoration(COLUMN_COUNT,
                getResources().getDimensionPixelSize(R.dimen.pic_grid_column_spacing), true));
        grid.setAdapter(adapter);
    }

    private void showSelectedCount() {
        // The string resource takes two arguments, the selected count and the limit, for example 2
        // and 9.
        doneView.setText(getString(R.string.imagepicker_done, selectedPaths.size(), maxPicNum));
        doneView.setEnabled(!selectedPaths.isEmpty());
    }

    private void returnSelected() {
        // This guard matches the disabled state that showSelectedCount gives the button on an
        // empty selection.
        if (selectedPaths.isEmpty()) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        for (String path : selectedPaths) {
            urls.add(ImagePickerUtil.toImageUrl(path));
        }
        setResult(RESULT_SELECTED_URIS, new Intent().putStringArrayListExtra(RESULT_KEY_SELECTED_PIC_URIS, urls));
        finish();
    }

    /**
     * The paths of the device's images, newest first.
     */
    private List<String> loadImagePaths() {
        List<String> paths = new ArrayList<>();
        // Only the DATA column is requested, so index 0 is the path. DATE_MODIFIED DESC puts the
        // newest images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows whose path is null or no longer names a regular file are skipped, so
                    // deleted images that MediaStore still lists do not appear.
                    if (path != null && new File(path).isFile()) {
                        paths.add(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return paths;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without EXTRA_OUTPUT, the camera app returns only a small Bitmap in the "data" extra.
        // Any other outcome, including a cancel, leaves the picker open.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            // A millisecond timestamp in the name, photo_<millis>.jpg in the app's internal files
            // directory, keeps successive photos distinct.
            File file = new File(getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                // After a failed write no result is set and the picker stays open.
                return;
            }
            setResult(RESULT_TAKE_PHOTO, new Intent().putExtra(RESULT_KEY_TAKE_PHOTO_PATH, file.getAbsolutePath()));
            finish();
        }
    }
}
