// Stand-in for Firebase's instance id service: told when the device's token changes.
package com.google.firebase.iid;

public abstract class FirebaseInstanceIdService extends android.app.Service {
    public void onTokenRefresh() { }

    public android.os.IBinder onBind(android.content.Intent intent) { return null; }
}
