/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (the real one needs Google Play services
 * and Google's servers). There is no push server: subscribeToTopic records the topic in the public
 * set `topics` of the one in-memory instance and returns a Task that has already succeeded.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * The Task has already succeeded, unlike Firebase's, which completes after a server round
     * trip.
     */
    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
