/*
 * Stand-in for the Facebook SDK 4.x com.facebook.GraphRequest. There is no Graph server here: a
 * GET answers from the account signed in on the stand-in (FacebookSdk.standInAccount), when the
 * request's token belongs to it: "/me" (or the user's id) gives the user's fields (those named
 * in the "fields" parameter, else id and name), any other single path or a URL is an object (a
 * page) answered as {"id": path}. The answer comes on the main looper.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
    }

    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        FacebookSdk.Account account = FacebookSdk.getStandInAccount();
        if (accessToken == null || account == null || !account.id.equals(accessToken.getUserId())) {
            return new GraphResponse(null, "OAuthException: invalid access token");
        }
        if (httpMethod != HttpMethod.GET) {
            return new GraphResponse(null, "unsupported method " + httpMethod);
        }
        String path = graphPath == null ? "" : graphPath;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        try {
            if (path.equals("me") || path.equals(account.id)) {
                return new GraphResponse(userObject(account), null);
            }
            if (path.length() > 0 && (path.indexOf('/') < 0 || path.matches("https?://.+"))) {
                JSONObject object = new JSONObject();
                object.put("id", path);
                return new GraphResponse(object, null);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.toString());
        }
        return new GraphResponse(null, "unknown path " + graphPath);
    }

    private JSONObject userObject(FacebookSdk.Account account) throws JSONException {
        String fields = parameters.getString("fields");
        if (fields == null) {
            fields = "id,name";
        }
        JSONObject object = new JSONObject();
        for (String field : fields.split(",")) {
            field = field.trim();
            if (field.equals("id")) {
                object.put("id", account.id);
            } else if (field.equals("name") && account.name != null) {
                object.put("name", account.name);
            } else if (field.equals("email") && account.email != null) {
                object.put("email", account.email);
            }
        }
        return object;
    }
}
