// Stand-in for Firebase's instance id, which no reachable registry serves: one random device token a run.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String TOKEN = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() { return new FirebaseInstanceId(); }

    /**
     * This is never null here, unlike Firebase, whose token can be null before registration
     * completes.
     */
    public String getToken() { return TOKEN; }
}
