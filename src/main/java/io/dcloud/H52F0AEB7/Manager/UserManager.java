/*
 * Stores the app user's account and WeChat profile data as a singleton mirrored in the Realnen
 * preferences file. It covers login name and password, nickname, token, openid, unionid, WeChat
 * avatar and nickname, sex, user id and IMEI. getinsrance(context) reloads the eleven persisted
 * fields, and each setter assigns one and saves all eleven. clear and clearAll act on the file
 * directly and leave the in-memory copy untouched until the next reload.
 */
package io.dcloud.H52F0AEB7.Manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @explain 微信信息
 * </p>
 */

public class UserManager {

    private int ticket;
    private String nickname;
    /**
     * Its key "token" is shared with TokenManager, so a save from either class overwrites the
     * other's stored token with its own in-memory value.
     */
    private String token;
    private String unionid;
    private String wx_img;
    private String wx_nickname;
    private String openid;
    private String sex;
    private String user;
    private String pass;
    private String id;//用户id
    private String imei;

    private static UserManager mInstance;

    /**
     * No disk read here; on a fresh process every string field is null.
     */
    public static UserManager getinsrance(){
        if(mInstance==null){
            mInstance=new UserManager();
        }
        return mInstance;
    }
    public static UserManager getinsrance(Context context){
        if(mInstance==null){
            mInstance=new UserManager();
        }
        // Keys match field names here, e.g. id is stored under "id"; DocManager uses "doc_id", so
        // the two ids stay apart.
        SharedPreferences pref=context.getSharedPreferences("Realnen",Context.MODE_PRIVATE);
        mInstance.user=pref.getString("user","");
        mInstance.pass=pref.getString("pass","");
        mInstance.nickname=pref.getString("nickname","");
        mInstance.token=pref.getString("token","");
        mInstance.unionid=pref.getString("unionid","");
        mInstance.wx_img=pref.getString("wx_img","");
        mInstance.wx_nickname=pref.getString("wx_nickname","");
        mInstance.openid=pref.getString("openid","");
        mInstance.sex=pref.getString("sex","");
        mInstance.id=pref.getString("id","");
        mInstance.imei=pref.getString("imei","");
        return mInstance;
    }

    /**
     * Takes any raw key, so it can remove entries belonging to other managers in Realnen, such as
     * "doctorToken". The matching field in memory is not cleared.
     */
    public void clear(Context context,String key){
        SharedPreferences pref=context.getSharedPreferences("Realnen",Context.MODE_PRIVATE);
        pref.edit().remove(key).commit();
    }
    /**
     * Wipes the whole Realnen file, including doctor, address, location, token and VarManager
     * data, but not DisLimManager's RealVar file. A later setter on this still-populated instance
     * writes all eleven of its fields back.
     */
    public void clearAll(Context context){
        SharedPreferences pref=context.getSharedPreferences("Realnen",Context.MODE_PRIVATE);
        pref.edit().clear().commit();
    }
    /**
     * Each setter triggers a full rewrite plus a blocking commit(). Null fields on an unloaded
     * instance remove their keys instead of storing anything.
     */
    private void save(Context context){
        SharedPreferences pref=context.getSharedPreferences("Realnen",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putString("user",user);
        editor.putString("pass",pass);
        editor.putString("nickname",nickname);
        editor.putString("token",token);
        editor.putString("unionid",unionid);
        editor.putString("wx_img",wx_img);
        editor.putString("wx_nickname",wx_nickname);
        editor.putString("openid",openid);
        editor.putString("sex",sex);
        editor.putString("id",id);
        editor.putString("imei",imei);
        editor.commit();
    }

    public void setPass(Context context,String pass) {
        this.pass = pass;
        save(context);

    }

    public void setUser(Context context,String user) {
        this.user = user;
        save(context);
    }

    public void setNickname(Context context,String nickname) {
        this.nickname = nickname;
        save(context);
    }

    public void setToken(Context context,String token) {
        this.token = token;
        save(context);
    }

    public void setUnionid(Context context,String unionid) {
        this.unionid = unionid;
        save(context);
    }

    public void setWx_img(Context context,String wx_img) {
        this.wx_img = wx_img;
        save(context);
    }

    public void setOpenid(Context context,String openid) {
        this.openid = openid;
        save(context);
    }

    public String getOpenid() {
        return openid;
    }

    public void setWx_nickname(Context context,String wx_nickname) {
        this.wx_nickname = wx_nickname;
        save(context);
    }

    public void setSex(Context context,String sex){
        this.sex=sex;
        save(context);
    }
    public void setId(Context context,String id){
        this.id=id;
        save(context);
    }
    public void setImei(Context context,String imei) {
        this.imei = imei;
        save(context);
    }

    public String getImei() {
        return imei;
    }

    public String getId() {
        return id;
    }

    public String getSex() {
        return sex;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public String getWx_img() {
        return wx_img;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getToken() {
        return token;
    }

    public String getUser() {
        return user;
    }

    public String getPass() {
        return pass;
    }

    public String getNickname() {
        return nickname;
    }

    public int getTicket() {
        return ticket;
    }
}
