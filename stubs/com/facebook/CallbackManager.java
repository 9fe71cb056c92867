/*
 * Stand-in for the Facebook SDK 4.x com.facebook.CallbackManager: the activity hands its results
 * to it, and it passes them to the login or dialog callback registered for that request.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
