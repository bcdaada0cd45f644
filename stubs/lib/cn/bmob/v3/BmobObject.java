package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Bmob's BmobObject (cloud service SDK, not served): the base of the app's Bmob
 * tables. The Bmob cloud is not reachable here; answers reach the listeners on the main thread.
 */
public class BmobObject {

    private static Handler mainHandler;

    private String objectId;
    private String createdAt;
    private String updatedAt;

    public BmobObject() {
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    // listeners are answered later on the main thread, as the SDK does
    static synchronized void post(Runnable answer) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(answer);
    }
}
