// Stand-in for Firebase's messaging service: handed each push.
package com.google.firebase.messaging;

public abstract class FirebaseMessagingService extends android.app.Service {
    public void onMessageReceived(RemoteMessage remoteMessage) { }

    public android.os.IBinder onBind(android.content.Intent intent) { return null; }
}
