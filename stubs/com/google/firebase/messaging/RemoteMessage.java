// Stand-in for Firebase's RemoteMessage: a push's body and tag as handed in; no body means data only.
package com.google.firebase.messaging;

public class RemoteMessage {
    private final String body, tag;

    /**
     * Firebase's RemoteMessage has no such constructor; this one sets body and tag directly.
     */
    public RemoteMessage(String body, String tag) { this.body = body; this.tag = tag; }

    public Notification getNotification() { return body == null ? null : new Notification(); }

    public class Notification {
        public String getBody() { return body; }

        public String getTag() { return tag; }
    }
}
