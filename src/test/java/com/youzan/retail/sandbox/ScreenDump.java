/*
 * Launches the app's launcher activity under Robolectric and prints its view tree, then does the
 * same for the latest dialog if one still shows. start finds the activity class through the
 * package's launch intent. print lays the root out at a fixed size and walks the tree depth first,
 * printing one line for each visible view.
 */
package com.youzan.retail.sandbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test (its name doesn't end in Test): the start command's way into Robolectric. Starts the
 * manifest's launcher activity as a user does and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenDump {

    @Test
    public void start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through its start-up lifecycle, so the views it builds in
        // those callbacks exist before the tree is printed.
        Activity activity = Robolectric.buildActivity(activityClass(launcher), launcher)
                .setup().get();
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        // Only the most recent dialog is looked at, and only while it is still showing; an earlier
        // dialog behind it is not printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The launch intent names its activity by component class name; a class missing from
            // the class path surfaces as an IllegalStateException wrapping the lookup failure.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(View root) {
        // A measure and layout at exactly 1280 x 800 gives every view real bounds, since no frame
        // is drawn here.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        print(root, "");
    }

    private static void print(View v, String indent) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // An id with no resource entry falls back to hex. A visible TextView with no id
                // that reads OK prints as TextView "OK", and each level down adds two spaces of
                // indent.
                id = " @" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + Integer.toHexString(v.getId());
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
