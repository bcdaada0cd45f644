/*
 * Keeps phy_org_id, phy_type and binahid as strings in a singleton backed by the Realnen
 * preferences file. getinsrance(context) reloads them from disk, and each setter writes all three
 * back.
 */
package io.dcloud.H52F0AEB7.Manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @explain 有关变量信息
 * </p>
 */

public class VarManager {

    private String phy_org_id;
    private String phy_type;
    private String binahid;//权益卡id
    private int skipType;


    private static VarManager mInstance;

    public static VarManager getinsrance(){
        if(mInstance==null){
            mInstance=new VarManager();
        }
        return mInstance;
    }
    public static VarManager getinsrance(Context context){
        if(mInstance==null){
            mInstance=new VarManager();
        }
        // Only the three string fields are read; missing keys come back as empty strings and
        // overwrite anything set in memory but not saved.
        SharedPreferences pref=context.getSharedPreferences("Realnen",Context.MODE_PRIVATE);
        mInstance.phy_type=pref.getString("phy_type","");
        mInstance.phy_org_id=pref.getString("phy_org_id","");
        mInstance.binahid=pref.getString("binahid","");
        return mInstance;
    }
    /**
     * Writes the three strings with one blocking commit(). If the instance was never loaded, its
     * null fields remove their keys.
     */
    private void save(Context context){
        SharedPreferences pref=context.getSharedPreferences("Realnen",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putString("phy_type",phy_type);
        editor.putString("phy_org_id",phy_org_id);
        editor.putString("binahid",binahid);
        editor.commit();
    }

    public void setBinahid(Context context,String binahid) {
        this.binahid = binahid;
        save(context);
    }

    public void setPhy_org_id(Context context,String phy_org_id) {
        this.phy_org_id = phy_org_id;
        save(context);
    }

    public void setPhy_type(Context context,String phy_type) {
        this.phy_type = phy_type;
        save(context);
    }

    public String getBinahid() {
        return binahid;
    }

    public String getPhy_org_id() {
        return phy_org_id;
    }

    public String getPhy_type() {
        return phy_type;
    }
}
