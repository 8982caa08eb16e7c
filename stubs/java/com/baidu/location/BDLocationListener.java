// Stand-in for the Baidu location SDK: receives location results.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int code);
}
