/*
 * Stand-in for the Facebook SDK 4.x com.facebook.login.LoginManager. There is no Facebook login
 * screen here: a login succeeds for the account signed in on the stand-in
 * (FacebookSdk.standInAccount) with a new token carrying the asked permissions, and is cancelled
 * when there is none. The outcome reaches the calling activity's onActivityResult on the main
 * looper, and from there the callback registered in that activity's CallbackManager.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Carries the granted token through Intent extras. logIn writes them and posts the result, and
 * onLoginResult, reached through the CallbackManager, reads them back into the current
 * AccessToken.
 */
public class LoginManager {

    private static final String EXTRA_TOKEN = "com.facebook.standin.token";
    private static final String EXTRA_USER_ID = "com.facebook.standin.user_id";
    private static final String EXTRA_APPLICATION_ID = "com.facebook.standin.application_id";
    private static final String EXTRA_PERMISSIONS = "com.facebook.standin.permissions";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    LoginManager() {
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return onLoginResult(resultCode, data, callback);
                    }
                });
    }

    /**
     * This does the same as the publish call in this stub, whereas the Facebook SDK throws
     * FacebookException when this list holds a publish permission.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        FacebookSdk.Account account = FacebookSdk.getStandInAccount();
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        if (account != null) {
            // Permissions granted before to this user stay granted.
            Set<String> granted = new HashSet<String>(permissions);
            AccessToken current = AccessToken.getCurrentAccessToken();
            if (current != null && account.id.equals(current.getUserId())) {
                granted.addAll(current.getPermissions());
            }
            data.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString().replace("-", ""));
            data.putExtra(EXTRA_USER_ID, account.id);
            data.putExtra(EXTRA_APPLICATION_ID, FacebookSdk.getApplicationId());
            data.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(granted));
            resultCode = Activity.RESULT_OK;
        }
        CallbackManagerImpl.deliverResult(activity, CallbackManagerImpl.LOGIN_REQUEST_CODE, resultCode, data);
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_TOKEN) != null) {
            // The token gets no expiry date and no declined permissions, where an SDK login also
            // reports those.
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN),
                    data.getStringExtra(EXTRA_APPLICATION_ID),
                    data.getStringExtra(EXTRA_USER_ID),
                    new HashSet<String>(data.getStringArrayListExtra(EXTRA_PERMISSIONS)));
            AccessToken.setCurrentAccessToken(token);
            if (callback != null) {
                callback.onSuccess(new LoginResult(token));
            }
        } else if (callback != null) {
            callback.onCancel();
        }
        return true;
    }
}
