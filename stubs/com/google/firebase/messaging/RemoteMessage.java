// Stand-in for Firebase's RemoteMessage: a push's body and tag, as its caller hands them in.
package com.google.firebase.messaging;

public class RemoteMessage {
    private final String body, tag;

    public RemoteMessage(String body, String tag) { this.body = body; this.tag = tag; }

    public Notification getNotification() { return new Notification(); }

    public class Notification {
        public String getBody() { return body; }

        public String getTag() { return tag; }
    }
}
