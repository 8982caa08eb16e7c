// Stand-in for the IBM Worklight client: options of a request.
package com.worklight.wlclient.api;

public class WLRequestOptions {
    private int timeout;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
