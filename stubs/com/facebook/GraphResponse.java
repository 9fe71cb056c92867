/*
 * Stand-in for the Facebook SDK 4.x com.facebook.GraphResponse: the JSON object a Graph request
 * answered, or null with an error message.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /** The answer, or null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public String getErrorMessage() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response:  graphObject: " + jsonObject + ", error: " + error + "}";
    }
}
