/*
 * Keeps coupon-flow state as a singleton backed by its own "RealVar" preferences file: a
 * full-discount value, the redpack flag, the chosen coupon id and three integer mode flags.
 * Because it uses RealVar, clearAll in AddManager or UserManager does not reset it.
 * getinsrance(context) reloads all six fields, and each setter updates one field and writes all of
 * them back.
 */
package io.dcloud.H52F0AEB7.Manager;

import android.content.Context;
import android.content.SharedPreferences;

//退送优惠券相关管理器
public class DisLimManager {
    /**
     * Stored under the key "disfull", not "dislimfull".
     */
    private String dislimfull;
    private String redpack;//是否是余额抵扣

    private String couponInfoId;//选择的商品id
    private int skipType;//返回上一页面的方式1代表退送订单同时直接跳回购买页面并选择退送返回的优惠券，2代表退送订单直接返回退送列表页
    private int skipRefresh;//0代表不需要刷新，1代表最近三次订单列表需要刷新，2代表购买订单列表需要刷新
    private int init_dis;//0代表进入退送不要获取优惠券，1代表进入退送要获取优惠券


    private static DisLimManager mInstance;

    public static DisLimManager getinsrance(){
        if(mInstance==null){
            mInstance=new DisLimManager();
        }
        return mInstance;
    }

    public static DisLimManager getinsrance(Context context){
        if(mInstance==null){
            mInstance=new DisLimManager();
        }
        // Integer flags default to 0 when absent. A fresh install therefore reads skipRefresh 0
        // (no refresh), init_dis 0 (no coupon fetch) and skipType 0, which is neither of its two
        // documented values.
        SharedPreferences pref=context.getSharedPreferences("RealVar",Context.MODE_PRIVATE);
        mInstance.dislimfull=pref.getString("disfull","");
        mInstance.redpack=pref.getString("redpack","");
        mInstance.couponInfoId=pref.getString("couponInfoId","");
        mInstance.skipType=pref.getInt("skipType",0);
        mInstance.skipRefresh=pref.getInt("skipRefresh",0);
        mInstance.init_dis=pref.getInt("init_dis",0);
        return mInstance;
    }

    /**
     * Ints go through putInt and so always keep a value. The three strings would be null on an
     * unloaded instance and their keys removed, so load with context before calling a setter.
     */
    private void save(Context context){
        SharedPreferences pref=context.getSharedPreferences("RealVar",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putString("disfull",dislimfull);
        editor.putString("redpack",redpack);
        editor.putString("couponInfoId",couponInfoId);
        editor.putInt("skipType",skipType);
        editor.putInt("skipRefresh",skipRefresh);
        editor.putInt("init_dis",init_dis);
        editor.commit();
    }

    public int getInit_dis() {
        return init_dis;
    }

    /**
     * Example: setInit_dis(ctx, 1) stores 1, and every later getinsrance(ctx) returns init_dis 1
     * until something writes another value.
     */
    public void setInit_dis(Context context,int init_dis) {
        this.init_dis = init_dis;
        save(context);

    }

    public int getSkipRefresh() {
        return skipRefresh;
    }

    public void setSkipRefresh(Context context,int skipRefresh) {
        this.skipRefresh = skipRefresh;
        save(context);
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(Context context,int skipType) {
        this.skipType = skipType;
        save(context);
    }

    public String getCouponInfoId() {
        return couponInfoId;
    }

    public void setCouponInfoId(Context context,String couponInfoId) {
        this.couponInfoId = couponInfoId;
        save(context);
    }

    public String getRedpack() {
        return redpack;
    }

    public void setRedpack(Context context,String redpack) {
        this.redpack = redpack;
        save(context);
    }

    public void setDislimfull(Context context,String dislimfull) {
        this.dislimfull = dislimfull;
        save(context);
    }
    public String getDislimfull() {
        return dislimfull;
    }
}
