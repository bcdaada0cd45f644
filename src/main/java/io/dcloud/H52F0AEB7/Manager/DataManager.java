/*
 * Caches location and session values as a singleton backed by the Realnen preferences file:
 * latitude, longitude, city, province, area id, a state string, a cookie and dis_id.
 * getinsrance(context) reloads all eight fields from disk. Every setter assigns one field and then
 * rewrites all eight keys, so object and file stay in step as long as the instance was loaded
 * first. The no-context getter skips the read entirely.
 */
package io.dcloud.H52F0AEB7.Manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @explain 数据
 * </p>
 */

public class DataManager {

    /**
     * Coordinates are kept as strings exactly as passed to the setters; nothing here parses or
     * checks them.
     */
    private String Latitude;
    private String Longitude;
    private String city;
    private String areaId;
    private String state;
    private String cookie;
    private String Province;
    private String dis_id;//退送明细的id

    private static DataManager mInstance;

    /**
     * Does not read preferences; fields stay null until the context overload has run once in the
     * process.
     */
    public static DataManager getinsrance(){
        if(mInstance==null){
            mInstance=new DataManager();
        }
        return mInstance;
    }

    public static DataManager getinsrance(Context context){
        if(mInstance==null){
            mInstance=new DataManager();
        }
        // Keys are lowercase even where the field name is capitalised, e.g. Latitude is stored
        // under "latitude" and Province under "province"; code reading the file directly must use
        // these keys.
        SharedPreferences pref=context.getSharedPreferences("Realnen",Context.MODE_PRIVATE);
        mInstance.Latitude=pref.getString("latitude","");
        mInstance.Longitude=pref.getString("longitude","");
        mInstance.city=pref.getString("city","");
        mInstance.areaId=pref.getString("areaId","");
        mInstance.state=pref.getString("state","");
        // The cookie lives in the same Realnen file that AddManager.clearAll and
        // UserManager.clearAll empty, so it is lost whenever either runs.
        mInstance.cookie=pref.getString("cookie","");
        mInstance.Province=pref.getString("province","");
        mInstance.dis_id=pref.getString("dis_id","");
        return mInstance;
    }

    /**
     * Rewrites every field. On an instance not loaded from disk, null fields make putString drop
     * their keys. commit() is synchronous, and its boolean result is discarded.
     */
    private void save(Context context){
        SharedPreferences pref=context.getSharedPreferences("Realnen",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putString("latitude",Latitude);
        editor.putString("longitude",Longitude);
        editor.putString("city",city);
        editor.putString("areaId",areaId);
        editor.putString("state",state);
        editor.putString("cookie",cookie);
        editor.putString("province",Province);
        editor.putString("dis_id",dis_id);
        editor.commit();
    }

    public void setLatitude(Context context,String Latitude) {
        this.Latitude = Latitude;
        save(context);
    }

    public void setLongitude(Context context,String Longitude) {
        this.Longitude = Longitude;
        save(context);
    }

    public void setCity(Context context,String city) {
        this.city = city;
        save(context);
    }

    public void setAreaId(Context context,String areaId) {
        this.areaId = areaId;
        save(context);
    }
    public void setState(Context context,String state) {
        this.state = state;
        save(context);
    }
    public void setCookie(Context context,String cookie) {
        this.cookie = cookie;
        save(context);
    }

    public void setProvince(Context context,String Province){
        this.Province=Province;
        save(context);
    }
    public void setDis_id(Context context,String dis_id) {
        this.dis_id = dis_id;
        save(context);
    }

    public String getDis_id() {
        return dis_id;
    }

    public String getProvince() {
        return Province;
    }
    public String getCookie() {
        return cookie;
    }

    public String getState() {
        return state;
    }

    public String getAreaId() {
        return areaId;
    }
    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getCity() {
        return city;
    }
}
