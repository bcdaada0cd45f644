package com.baidu.location;

/**
 * Stand-in for Baidu Location's BDLocationListener (device location SDK, not served): receives
 * the result of LocationClient.start / requestLocation.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
