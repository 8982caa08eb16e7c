// Stand-in for the IBM Worklight client: a failed request.
package com.worklight.wlclient.api;

public class WLFailResponse extends WLResponse {

    public WLFailResponse(String responseText) {
        super(responseText);
    }
}
