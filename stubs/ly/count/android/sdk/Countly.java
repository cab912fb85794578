/*
 * Stand-in for the Countly analytics SDK, an analytics service that no registry serves here: only
 * the members this app calls. Nothing leaves the device; events are kept in memory.
 */
package ly.count.android.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Countly {
    private static final Countly instance = new Countly();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static Countly sharedInstance() {
        return instance;
    }

    public void recordEvent(String key) {
        // Keeps null keys and pre-init calls; Countly throws.
        events.add(key);
    }

    /** The event keys recorded so far, oldest first. */
    public List<String> recordedEvents() {
        return new ArrayList<>(events);
    }
}
