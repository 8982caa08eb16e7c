// Stand-in for the IBM Worklight client: a server answer (text, and the JSON it holds, if any).
package com.worklight.wlclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class WLResponse {
    private final String responseText;

    public WLResponse(String responseText) {
        this.responseText = responseText;
    }

    public String getResponseText() {
        return responseText;
    }

    /** The answer as JSON, or null when it is no JSON object. */
    public JSONObject getResponseJSON() {
        try {
            return responseText == null ? null : new JSONObject(responseText);
        } catch (JSONException e) {
            return null;
        }
    }
}
