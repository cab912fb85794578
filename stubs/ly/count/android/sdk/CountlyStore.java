/*
 * Stand-in for the Countly analytics SDK's preference store: only the members this app calls.
 */
package ly.count.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class CountlyStore {
    final SharedPreferences preferences;

    public CountlyStore(Context context) {
        preferences = context.getSharedPreferences("COUNTLY_STORE", Context.MODE_PRIVATE);
    }
}
