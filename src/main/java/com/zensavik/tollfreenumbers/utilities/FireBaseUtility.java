/*
 * Asks Firebase Messaging for this install's token and passes it to the listener only on success;
 * on failure the listener is never called.
 */
package com.zensavik.tollfreenumbers.utilities;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Hands on the push token of this install.
 */
public class FireBaseUtility {

    public interface IOnDeviceIdListener {
        void onFetch(String token);
    }

    public static void getFireBaseDeviceId(IOnDeviceIdListener listener) {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(listener::onFetch);
    }
}
