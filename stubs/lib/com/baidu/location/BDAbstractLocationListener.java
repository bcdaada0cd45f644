package com.baidu.location;

/**
 * Stand-in for Baidu Location's BDAbstractLocationListener (device location SDK, not served):
 * the class form of the location listener, registered on LocationClient like BDLocationListener.
 */
public abstract class BDAbstractLocationListener {

    public BDAbstractLocationListener() {
    }

    public abstract void onReceiveLocation(BDLocation location);
}
