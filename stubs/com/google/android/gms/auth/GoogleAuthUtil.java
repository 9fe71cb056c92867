/*
 * Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil. There is no
 * Google sign-in service here: a token is given only for the Google account on the device (see
 * GoogleApiClient.standInAccount), and only for an ID token scope
 * "audience:server:client_id:<clientId>". The ID token is a JWT with no signature (header
 * {"alg":"none","typ":"JWT"}) whose payload holds iss, aud (the client id), sub (the account's id),
 * email (the account name), iat and exp.
 */
package com.google.android.gms.auth;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;

public final class GoogleAuthUtil {

    private static final String AUDIENCE_PREFIX = "audience:server:client_id:";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        GoogleApiClient.StandInAccount account = GoogleApiClient.getStandInAccount();
        if (account == null || accountName == null || !accountName.equals(account.accountName)) {
            throw new GoogleAuthException("BadUsername");
        }
        if (scope == null || !scope.startsWith(AUDIENCE_PREFIX) || scope.length() == AUDIENCE_PREFIX.length()) {
            throw new GoogleAuthException("Unsupported scope: " + scope);
        }
        String clientId = scope.substring(AUDIENCE_PREFIX.length());
        long now = System.currentTimeMillis() / 1000;
        try {
            JSONObject header = new JSONObject();
            header.put("alg", "none");
            header.put("typ", "JWT");
            JSONObject payload = new JSONObject();
            payload.put("iss", "accounts.google.com");
            payload.put("aud", clientId);
            payload.put("sub", account.id);
            payload.put("email", account.accountName);
            payload.put("iat", now);
            payload.put("exp", now + 3600);
            return encode(header) + "." + encode(payload) + ".";
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String encode(JSONObject object) {
        return Base64.encodeToString(object.toString().getBytes(UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
