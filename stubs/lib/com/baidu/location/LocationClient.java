package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu Location's LocationClient (device location SDK, not served): start() and
 * requestLocation() answer the registered listeners once, on the main looper, with the location
 * given by the system properties stub.location.lat / .lng (and .province, .city, .district,
 * .addr, .adCode, .cityCode). Without them, or without the location permission, the answer is a
 * failed fix (locType 62, or 167 for no permission) with no coordinates and no city, so the app's
 * own fallback runs.
 */
public class LocationClient {

    private static final String TAG = "LocationClient";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // BDLocationListener and BDAbstractLocationListener objects
    private final List<Object> listeners = new ArrayList<Object>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized void setLocOption(LocationClientOption option) {
        this.option = option != null ? new LocationClientOption(option) : new LocationClientOption();
    }

    public synchronized LocationClientOption getLocOption() {
        return new LocationClientOption(option);
    }

    /** Starts and reports once; does nothing while already started. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        report();
    }

    public synchronized void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /** 0 when a new answer is on its way, 1 when not started, 2 with no listener (as the SDK). */
    public synchronized int requestLocation() {
        if (!started) {
            return 1;
        }
        if (listeners.isEmpty()) {
            return 2;
        }
        report();
        return 0;
    }

    private void report() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Object> targets;
                BDLocation location;
                synchronized (LocationClient.this) {
                    if (!started) {
                        return;
                    }
                    targets = new ArrayList<Object>(listeners);
                    location = locate();
                }
                Log.i(TAG, "locType " + location.getLocType() + " " + location.getLatitude() + ","
                        + location.getLongitude() + " " + location.getCity());
                for (Object listener : targets) {
                    if (listener instanceof BDLocationListener) {
                        ((BDLocationListener) listener).onReceiveLocation(location);
                    } else if (listener instanceof BDAbstractLocationListener) {
                        ((BDAbstractLocationListener) listener).onReceiveLocation(location);
                    }
                }
            }
        });
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        location.setCoorType(option.getCoorType());
        if (!hasPermission()) {
            location.setLocType(BDLocation.TypeServerError);
            return location;
        }
        Double lat = number(System.getProperty("stub.location.lat"));
        Double lng = number(System.getProperty("stub.location.lng"));
        if (lat == null || lng == null) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLatitude(lat);
        location.setLongitude(lng);
        if (option.isNeedAddress()) {
            location.setProvince(System.getProperty("stub.location.province"));
            location.setCity(System.getProperty("stub.location.city"));
            location.setDistrict(System.getProperty("stub.location.district"));
            location.setAddrStr(System.getProperty("stub.location.addr"));
            location.setAdCode(System.getProperty("stub.location.adCode"));
            location.setCityCode(System.getProperty("stub.location.cityCode"));
        }
        return location;
    }

    private boolean hasPermission() {
        if (context == null) {
            return false;
        }
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }

    private static Double number(String value) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
