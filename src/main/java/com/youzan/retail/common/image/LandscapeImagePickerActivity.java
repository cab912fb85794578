/*
 * A caller fragment starts this activity through startForFragment with a serialized
 * PickParamsHolder. On first creation the activity passes the holder's three values on to
 * ChoosePicActivity and waits for its answer under REQUEST_PICK. The answer is turned into a path
 * list by ImagePickerActivity.pickedPaths, and the activity finishes straight away whatever came
 * back. It only relays the chooser's answer to the fragment's own request code.
 */
package com.youzan.retail.common.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.youzan.imagepicker.choosepic.ChoosePicActivity;

import java.util.ArrayList;

/**
 * Picks up to a number of images (the image picker's choose page, camera as asked, in the asked
 * screen orientation); their paths come back with RESULT_OK in "selected_items".
 */
public class LandscapeImagePickerActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    /**
     * The request is started from the fragment, so the result comes back to that fragment's
     * onActivityResult with requestCode.
     */
    public static void startForFragment(Fragment fragment, PickParamsHolder params, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), LandscapeImagePickerActivity.class);
        intent.putExtra("pick_params", params);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PickParamsHolder params = (PickParamsHolder) getIntent().getSerializableExtra("pick_params");
        // Only on first creation: after a recreation the chooser is already open and its result
        // still arrives here, so starting it again would stack a second chooser.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, ChoosePicActivity.class);
            intent.putExtra(ChoosePicActivity.EXTRA_MAX_PIC_NUM, params.maxCount);
            intent.putExtra(ChoosePicActivity.EXTRA_IS_SHOW_CAMERA, params.showCamera);
            intent.putExtra(ChoosePicActivity.EXTRA_SCREEN_ORIENTATION, params.screenOrientation);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under any other request code counts as an empty pick.
        ArrayList<String> items = requestCode == REQUEST_PICK
                ? ImagePickerActivity.pickedPaths(resultCode, data) : new ArrayList<String>();
        // When nothing was picked no result is set, so the caller gets the default RESULT_CANCELED
        // with no data.
        if (!items.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("selected_items", items));
        }
        finish();
    }

    /** What to pick: how many images at most, whether the camera is offered, the screen orientation. */
    public static class PickParamsHolder implements java.io.Serializable {
        /**
         * Defaults to 1, so a holder with no setter called picks a single image.
         */
        int maxCount = 1;
        boolean showCamera;
        int screenOrientation;

        /**
         * Each setter returns the holder, so calls chain, e.g. new
         * PickParamsHolder().setMaxCount(9).setShowCamera(true).
         */
        public PickParamsHolder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public PickParamsHolder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public PickParamsHolder setScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }
    }
}
