/*
 * Keeps a token, its user id, a temporary flag and two integer times in a singleton backed by the
 * Realnen preferences file. getinsrance(context) reloads all five. isTemp(context, flag) is the
 * only setter, so token, uid and the times change on disk only through other code writing the same
 * keys.
 */
package io.dcloud.H52F0AEB7.Manager;

import android.content.Context;
import android.content.SharedPreferences;

import io.dcloud.H52F0AEB7.module.ApiResponseLogin;

/**
 * 有关Token的存储更新
 */
public class TokenManager {

    private String token;
    private boolean isTemp;
    private String uid;
    private int invalidTime;
    private int createTime;

    private static TokenManager mInstance;

    public static TokenManager getinsrance(){
        if(mInstance==null){
            mInstance=new TokenManager();
        }
        return mInstance;
    }

    public static TokenManager getinsrance(Context context){
        if(mInstance==null){
            mInstance=new TokenManager();
        }
        SharedPreferences pref=context.getSharedPreferences("Realnen", Context.MODE_PRIVATE);
        mInstance.token=pref.getString("token","");
        // A missing isTemp key reads as true, so a fresh install counts as temporary until
        // isTemp(context, false) is called; missing times read as 0.
        mInstance.isTemp=pref.getBoolean("isTemp",true);
        mInstance.uid=pref.getString("uid","");
        mInstance.invalidTime=pref.getInt("invalidTime",0);
        mInstance.createTime=pref.getInt("createTime",0);
        return mInstance;
    }

    public int getCreateTime() {
        return createTime;
    }

    public int getInvalidTime() {
        return invalidTime;
    }


    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public boolean isTemp() {
        return isTemp;
    }

    /**
     * Saving also writes the loaded token and uid back to their keys. "token" is the same key
     * UserManager.setToken writes, so whichever class saves last decides the stored value.
     */
    public void isTemp(Context context,boolean isTemp) {
        this.isTemp = isTemp;
        save(context);
    }


    /**
     * commit() runs synchronously on the caller's thread.
     */
    private void save(Context context){

        SharedPreferences pref=context.getSharedPreferences("Realnen", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putString("token",token);
        editor.putBoolean("isTemp",isTemp);
        editor.putString("uid",uid);
        editor.putInt("invalidTime",invalidTime);
        editor.putInt("createTime",createTime);
        editor.commit();
    }

    public void update(Context context, ApiResponseLogin response){
    }
}
