// Stand-in for the IBM Worklight client: hears how a request ended.
package com.worklight.wlclient.api;

public interface WLResponseListener {

    void onSuccess(WLResponse response);

    void onFailure(WLFailResponse failResponse);
}
