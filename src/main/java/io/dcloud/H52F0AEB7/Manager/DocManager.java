/*
 * Holds the doctor's profile and account data as a singleton mirrored in the Realnen preferences
 * file. It covers ids, phone, two password fields, token, avatar, hospital, verification status,
 * invite code, team and share status, a failure detail and more. getinsrance(context) overwrites
 * all nineteen fields from disk, and each setter assigns one field and rewrites every key through
 * save. The no-context getter returns the cached object without reading anything, so it relies on
 * an earlier context load in the same process.
 */
package io.dcloud.H52F0AEB7.Manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @explain 医生信息
 * </p>
 */

public class DocManager {

    /**
     * The key is "doc_id", distinct from UserManager's "id" in the same file, so the doctor id and
     * the user id do not overwrite each other.
     */
    private String id;
    private String doctorPhone;//电话
    /**
     * doc_openid and doc_unionid use their own keys; UserManager keeps separate "openid" and
     * "unionid" entries in the same file.
     */
    private String doc_openid;
    private String doc_unionid;
    /**
     * doctorpw and doctorPassword are independent fields with their own keys and setters; writing
     * one never changes the other.
     */
    private String doctorpw;
    private String doc_name;//姓名
    private String wx_name;//微信昵称
    private String doctorPassword;//密码
    private String doctorToken;
    private String doctorImage;//头像
    private String doc_hospital;//医院
    private String doc_authentication;//认证状态
    private String doc_jump;//是否提交跳转界面，一般是each/input
    private String invite_code;//邀请码
    /**
     * Share and team states are strings, so code checking them must compare text such as "1", not
     * an int.
     */
    private String doc_share_type;//分享状态1：已加入团队，2：待加入团队
    private String doc_team_type;//团队类型 ，担当 ，乙
    private String doc_type;
    private String faildetail;//失败详情
    private String js;

    private static DocManager mInstance;

    /**
     * Fields are all null here unless the context overload ran earlier; callers that need stored
     * data should use getinsrance(context).
     */
    public static DocManager getinsrance(){
        if(mInstance==null){
            mInstance=new DocManager();
        }
        return mInstance;
    }

    public static DocManager getinsrance(Context context){
        if(mInstance==null){
            mInstance=new DocManager();
        }
        // Each call rereads all nineteen keys, so values set on this object but not saved are
        // lost; absent keys give empty strings.
        SharedPreferences pref=context.getSharedPreferences("Realnen",Context.MODE_PRIVATE);
        mInstance.id=pref.getString("doc_id","");
        mInstance.doctorPhone=pref.getString("doctorPhone","");
        mInstance.doctorPassword=pref.getString("doctorPassword","");
        mInstance.doctorToken=pref.getString("doctorToken","");
        mInstance.doctorImage=pref.getString("doctorImage","");
        mInstance.doc_hospital=pref.getString("doc_hospital","");
        mInstance.doc_authentication=pref.getString("doc_authentication","");
        mInstance.doc_openid=pref.getString("doc_openid","");
        mInstance.doc_unionid=pref.getString("doc_unionid","");
        mInstance.doctorpw=pref.getString("doctorpw","");
        mInstance.doc_jump=pref.getString("doc_jump","");
        mInstance.invite_code=pref.getString("invite_code","");
        mInstance.doc_name=pref.getString("doc_name","");
        mInstance.wx_name=pref.getString("wx_name","");
        mInstance.doc_share_type=pref.getString("doc_share_type","");
        mInstance.doc_team_type=pref.getString("doc_team_type","");
        mInstance.doc_type=pref.getString("doc_type","");
        mInstance.faildetail=pref.getString("faildetail","");
        mInstance.js=pref.getString("js","");
        return mInstance;
    }

    /**
     * Every setter funnels through here, so one change costs a full rewrite of nineteen keys plus
     * a blocking commit(). Setting several fields in a row means several disk writes. Null fields,
     * as on an unloaded instance, remove their keys, because putString treats null as remove.
     */
    private void save(Context context){
        SharedPreferences pref=context.getSharedPreferences("Realnen",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putString("doc_id",id);
        editor.putString("doctorPhone",doctorPhone);
        editor.putString("doctorPassword",doctorPassword);
        editor.putString("doctorToken",doctorToken);
        editor.putString("doctorImage",doctorImage);
        editor.putString("doc_hospital",doc_hospital);
        editor.putString("doc_authentication",doc_authentication);
        editor.putString("doc_openid",doc_openid);
        editor.putString("doc_unionid",doc_unionid);
        editor.putString("doctorpw",doctorpw);
        editor.putString("doc_jump",doc_jump);
        editor.putString("invite_code",invite_code);
        editor.putString("doc_name",doc_name);
        editor.putString("wx_name",wx_name);
        editor.putString("doc_share_type",doc_share_type);
        editor.putString("doc_team_type",doc_team_type);
        editor.putString("doc_type",doc_type);
        editor.putString("faildetail",faildetail);
        editor.putString("js",js);
        editor.commit();
    }

    public String getFaildetail() {
        return faildetail;
    }

    /**
     * Whatever is passed is stored as is. After a reload, an empty string and a missing key both
     * read back as "".
     */
    public void setFaildetail(Context context,String faildetail) {
        this.faildetail = faildetail;
        save(context);
    }

    public String getJs() {
        return js;
    }

    public void setJs(Context context,String js) {
        this.js = js;
        save(context);
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(Context context,String doc_type) {
        this.doc_type = doc_type;
        save(context);
    }

    public void setDoc_share_type(Context context,String doc_share_type) {
        this.doc_share_type = doc_share_type;
        save(context);
    }

    public void setDoc_team_type(Context context,String doc_team_type) {
        this.doc_team_type = doc_team_type;
        save(context);
    }

    public void setWx_name(Context context,String wx_name) {
        this.wx_name = wx_name;
        save(context);
    }

    public void setId(Context context,String id) {
        this.id = id;
        save(context);
    }

    public void setDoctorPhone(Context context,String doctorPhone) {
        this.doctorPhone = doctorPhone;
        save(context);
    }
    public void setDoctorpw(Context context,String doctorpw) {
        this.doctorpw = doctorpw;
        save(context);
    }
    /**
     * doc_jump is a free string; nothing here restricts it to the values named on the field.
     */
    public void setDoc_jump(Context context,String doc_jump) {
        this.doc_jump = doc_jump;
        save(context);
    }

    public void setDoctorPassword(Context context,String doctorPassword) {
        this.doctorPassword = doctorPassword;
        save(context);
    }

    /**
     * The token is stored under "doctorToken", separate from the "token" key that UserManager and
     * TokenManager share.
     */
    public void setDoctorToken(Context context,String doctorToken) {
        this.doctorToken = doctorToken;
        save(context);
    }
    public void setDoctorImage(Context context,String doctorImage) {
        this.doctorImage = doctorImage;
        save(context);
    }
    public void setDoc_hospital(Context context,String doc_hospital) {
        this.doc_hospital = doc_hospital;
        save(context);
    }
    public void setDoc_authentication(Context context,String doc_authentication){
        this.doc_authentication=doc_authentication;
        save(context);
    }
    public void setDoc_openid(Context context,String doc_openid) {
        this.doc_openid = doc_openid;
        save(context);
    }
    public void setDoc_unionid(Context context,String doc_unionid) {
        this.doc_unionid = doc_unionid;
        save(context);
    }
    public void setInvite_code(Context context,String invite_code) {
        this.invite_code = invite_code;
        save(context);
    }
    public void setDoc_name(Context context,String doc_name) {
        this.doc_name = doc_name;
        save(context);
    }

    public String getDoc_jump() {
        return doc_jump;
    }
    public String getDoc_authentication() {
        return doc_authentication;
    }
    public String getDoc_openid() {
        return doc_openid;
    }
    public String getDoc_hospital() {
        return doc_hospital;
    }
    public String getDoc_unionid() {
        return doc_unionid;
    }
    public String getDoctorPhone() {
        return doctorPhone;
    }
    public String getDoctorPassword() {
        return doctorPassword;
    }
    public String getDoctorToken() {
        return doctorToken;
    }
    public String getDoctorImage() {
        return doctorImage;
    }
    public String getId() {
        return id;
    }
    public String getDoctorpw() {
        return doctorpw;
    }
    public String getInvite_code() {
        return invite_code;
    }
    public String getDoc_name() {
        return doc_name;
    }

    public String getWx_name() {
        return wx_name;
    }

    public String getDoc_share_type() {
        return doc_share_type;
    }

    public String getDoc_team_type() {
        return doc_team_type;
    }
}
