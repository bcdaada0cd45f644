package cn.bmob.v3;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

/**
 * Stand-in for Bmob's BmobQuery (cloud service SDK, not served): the Bmob cloud is not here, so
 * findObjects answers on the main thread with no rows, and getObject with BmobException 9016 (no
 * network) and null.
 */
public class BmobQuery<T> {

    private static final String TAG = "BmobQuery";

    private final Map<String, Object> where = new LinkedHashMap<String, Object>();

    public BmobQuery() {
    }

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        where.put(key, value);
        return this;
    }

    public void findObjects(final FindListener<T> listener) {
        Log.i(TAG, "findObjects " + where + ": no rows here");
        BmobObject.post(new Runnable() {
            @Override
            public void run() {
                listener.done(new ArrayList<T>(), null);
            }
        });
    }

    public void getObject(final String objectId, final QueryListener<T> listener) {
        Log.i(TAG, "getObject " + objectId + ": cloud not reachable");
        BmobObject.post(new Runnable() {
            @Override
            public void run() {
                listener.done(null, unreachable());
            }
        });
    }

    static BmobException unreachable() {
        return new BmobException(BmobException.NETWORK_UNAVAILABLE,
                "The network is not available,please check your network!");
    }
}
