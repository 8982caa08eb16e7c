// Stand-in for the IBM Worklight client: there is no Worklight server, so connecting and every
// procedure call are refused (the listener hears onFailure).
package com.worklight.wlclient.api;

import android.content.Context;

public class WLClient {
    private static final String NO_SERVER = "No Worklight server";

    private static WLClient instance;

    public static WLClient createInstance(Context context) {
        if (instance == null) {
            instance = new WLClient();
        }
        return instance;
    }

    public void connect(WLResponseListener listener, WLRequestOptions options) {
        listener.onFailure(new WLFailResponse(NO_SERVER));
    }

    public void invokeProcedure(WLProcedureInvocationData data, WLResponseListener listener) {
        listener.onFailure(new WLFailResponse(NO_SERVER));
    }
}
