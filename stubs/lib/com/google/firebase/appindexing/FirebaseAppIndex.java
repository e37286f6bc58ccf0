// Local stand-in for the unserved Firebase App Indexing library: keeps the app's index in memory,
// in the public map `indexed` (URL to entry), where a test can read what the app indexed.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's on-device index; one instance per process.
 */
public final class FirebaseAppIndex {

    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();

    /** Everything indexed so far, by URL, in the order first added (safe to read from any thread). */
    public final Map<String, Indexable> indexed = Collections.synchronizedMap(new LinkedHashMap<>());

    private FirebaseAppIndex() {
    }

    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the entries, replacing any with the same URL; the task is already successful, and
     * its listeners run on the main thread.
     */
    public Task<Void> update(Indexable... indexables) {
        for (Indexable indexable : indexables)
            indexed.put(indexable.url, indexable);
        return Tasks.forResult(null);
    }
}
