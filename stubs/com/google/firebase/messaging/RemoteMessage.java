// Stand-in for Firebase Cloud Messaging's message, which no reachable registry serves:
// its notification's title and body are the extras that the push service delivers.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) { this.extras = extras; }

    /**
     * This is never null here, unlike Firebase, which returns null for a message without a
     * notification payload.
     */
    public Notification getNotification() { return new Notification(); }

    public class Notification {
        public String getTitle() { return extras.getString("gcm.notification.title"); }

        public String getBody() { return extras.getString("gcm.notification.body"); }
    }
}
