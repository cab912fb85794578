/*
 * Drives the launcher activity under Robolectric through its first-run prompts. launch resolves
 * the package's launch intent, checks that it points at PrepareActivity and takes the activity
 * through setup. shownDialog reads back the dialog on screen, and click presses one of its buttons
 * and then drains the main looper, so the handler's next step (another dialog, a permission
 * request or a started activity) exists before the test asserts. Permission answers go straight
 * into onRequestPermissionsResult, since Robolectric shows no system permission dialog.
 */
package com.youzan.retail.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.youzan.retail.launch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrepareActivityTest {
    /**
     * The order matters: it must line up with the grant array passed beside it to
     * onRequestPermissionsResult, one result per entry.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static PrepareActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails at once if the manifest's launcher entry is another activity, so neither test runs
        // against the wrong screen.
        assertEquals(PrepareActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(PrepareActivity.class, launcher).setup().get();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Button handlers can post work; idling the main looper runs it so the next dialog,
        // request or started activity is in place before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the last dialog created even after it was dismissed; requiring
        // isShowing makes sure the one returned is the one now up.
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void overlayRefusedThenPermissionsRefusedShowsNoticeAndCloses() {
        PrepareActivity activity = launch();
        AlertDialog overlay = shownDialog();
        assertEquals(activity.getString(R.string.permission_window_hint, activity.getString(R.string.retail_app_name)),
                ((TextView) overlay.findViewById(android.R.id.message)).getText().toString());

        click(overlay, AlertDialog.BUTTON_NEGATIVE);
        // Declining the overlay prompt moves on to the runtime permission request, whose second
        // entry is checked here.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);

        // Both permissions answered as denied, which must bring up the denied notice built from
        // the app name.
        activity.onRequestPermissionsResult(2, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog notice = shownDialog();
        assertEquals(activity.getString(R.string.permission_denied_notice, activity.getString(R.string.retail_app_name)),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        click(notice, AlertDialog.BUTTON_NEGATIVE);
        // The notice's negative button ends the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void overlayAllowedOpensTheSystemScreen() {
        PrepareActivity activity = launch();
        click(shownDialog(), AlertDialog.BUTTON_POSITIVE);
        // The positive button starts the system overlay settings screen for a result, read from
        // the shadow's record of started activities.
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
