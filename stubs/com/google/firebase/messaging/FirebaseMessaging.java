package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging, a push service that is not rebuilt here: it lets the
 * app's calls run and subscribes to nothing.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here, while Firebase's version subscribes the device to the topic.
     */
    public void subscribeToTopic(String topic) {
    }
}
