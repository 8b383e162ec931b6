// Stand-in for Firebase's instance id: a random UUID token made once a process.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    /**
     * Never null or refreshed here, unlike Firebase's token.
     */
    private final String token = java.util.UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() { return instance; }

    public String getToken() { return token; }
}
