/*
 * Runs a two-step flow of its own and hands one cropped image back to the calling fragment.
 * onCreate launches the picker's choose page for at most one image. onActivityResult takes the
 * first returned path and opens the crop page with the ratio and orientation from
 * PickParamsHolder. When the crop result comes back, its output path is returned with RESULT_OK
 * and the activity finishes. A cancel or empty result at either step finishes without setting a
 * result, so the caller sees RESULT_CANCELED.
 */
package com.youzan.retail.common.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.youzan.edward.UCrop;
import com.youzan.imagepicker.choosepic.ChoosePicActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks one image (the image picker's choose page, camera allowed) and crops it to the asked
 * ratio (the crop page); the cropped file's path comes back with RESULT_OK in "selected_items".
 */
public class ImagePickerActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 2;

    /**
     * Read from the intent in every onCreate, including after recreation, since both steps use it.
     */
    private PickParamsHolder params;

    public static void startForFragment(Fragment fragment, PickParamsHolder params, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ImagePickerActivity.class);
        intent.putExtra("pick_params", params);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (PickParamsHolder) getIntent().getSerializableExtra("pick_params");
        // After a recreation the choose page was already launched by the first onCreate, so it is
        // not started again.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, ChoosePicActivity.class);
            intent.putExtra(ChoosePicActivity.EXTRA_MAX_PIC_NUM, 1);
            intent.putExtra(ChoosePicActivity.EXTRA_IS_SHOW_CAMERA, true);
            intent.putExtra(ChoosePicActivity.EXTRA_SCREEN_ORIENTATION, params.screenOrientation);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pick step's result is parsed; any other request code, such as the crop result,
        // yields an empty list and falls through to the crop handling below.
        ArrayList<String> picked = requestCode == REQUEST_PICK ? pickedPaths(resultCode, data) : new ArrayList<String>();
        String path = picked.isEmpty() ? null : picked.get(0);
        if (path != null) {
            Uri source = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
            UCrop.of(this, source).withAspectRatio(params.xRatio, params.yRatio)
                    .withScreenOrientation(params.screenOrientation).start(this, REQUEST_CROP);
            // Returning keeps this activity open to receive the crop result.
            return;
        }
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null && UCrop.getOutput(data) != null) {
            ArrayList<String> items = new ArrayList<>();
            items.add(UCrop.getOutput(data).getPath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("selected_items", items));
        }
        // Reached for a finished crop and for any cancelled or empty result.
        finish();
    }

    /** The paths the image picker's choose page hands back (picked, several picked, or taken). */
    static ArrayList<String> pickedPaths(int resultCode, Intent data) {
        ArrayList<String> items = new ArrayList<>();
        if (data != null) {
            // Each result code of the choose page keeps its data under a different key; an unknown
            // code or null data gives an empty list.
            if (resultCode == ChoosePicActivity.RESULT_SELECTED_URIS) {
                ArrayList<String> paths = data.getStringArrayListExtra(ChoosePicActivity.RESULT_KEY_SELECTED_PIC_URIS);
                if (paths != null) {
                    items.addAll(paths);
                }
            } else if (resultCode == ChoosePicActivity.RESULT_SELECTED_URI) {
                items.add(data.getStringExtra(ChoosePicActivity.RESULT_KEY_SELECTED_PIC_URI));
            } else if (resultCode == ChoosePicActivity.RESULT_TAKE_PHOTO) {
                items.add(data.getStringExtra(ChoosePicActivity.RESULT_KEY_TAKE_PHOTO_PATH));
            }
        }
        return items;
    }

    /** What to pick: the crop ratio and the screen orientation of the pages. */
    public static class PickParamsHolder implements java.io.Serializable {
        /**
         * Defaults give a square 1:1 crop until the setters change them.
         */
        int xRatio = 1;
        int yRatio = 1;
        int screenOrientation;

        public void setXRatio(int xRatio) {
            this.xRatio = xRatio;
        }

        public void setYRatio(int yRatio) {
            this.yRatio = yRatio;
        }

        public void setScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
        }
    }
}
