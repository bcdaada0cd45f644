/*
 * Holds one delivery address as a process-wide singleton mirrored in the "Realnen" preferences
 * file: region, detail, recipient, phone, id and the type flag. A caller loads it with
 * getinsrance(context), which overwrites every field from disk. Each setter then changes one field
 * and rewrites all six keys. The no-context getter only returns the cached instance and reads
 * nothing.
 */
package io.dcloud.H52F0AEB7.Manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @explain 收货地址信息
 * </p>
 */

public class AddManager {
    private String pro;// 省市
    private String add;// 详细地址
    private String name;//收货人姓名
    private String tel;//电话号码
    private String id;//地址id
    private String type;//选中地址还是编辑地址

    private static AddManager mInstance;

    /**
     * Returns whatever is in memory; if the context overload has not run in this process, every
     * getter returns null.
     */
    public static AddManager getinsrance(){
        if(mInstance==null){
            mInstance=new AddManager();
        }
        return mInstance;
    }
    public static AddManager getinsrance(Context context){
        if(mInstance==null){
            mInstance=new AddManager();
        }
        // Reloading on each call discards any in-memory value not yet saved; a missing key comes
        // back as an empty string, not null.
        SharedPreferences pref=context.getSharedPreferences("Realnen",Context.MODE_PRIVATE);
        mInstance.pro=pref.getString("add_pro","");
        mInstance.add=pref.getString("add_add","");
        mInstance.name=pref.getString("add_name","");
        mInstance.tel=pref.getString("add_tel","");
        mInstance.id=pref.getString("add_id","");
        mInstance.type=pref.getString("add_type","");
        return mInstance;
    }

    /**
     * Removes one key from disk only; the cached field keeps its old value until the next
     * getinsrance(context).
     */
    public void clear(Context context,String key){
        SharedPreferences pref=context.getSharedPreferences("Realnen",Context.MODE_PRIVATE);
        pref.edit().remove(key).commit();
    }
    public void clearAll(Context context){
        SharedPreferences pref=context.getSharedPreferences("Realnen",Context.MODE_PRIVATE);
        // Empties the entire Realnen file, so keys written by DataManager, DocManager,
        // TokenManager, UserManager and VarManager are erased too; DisLimManager's RealVar file is
        // untouched.
        pref.edit().clear().commit();
    }
    /**
     * Writes all six fields, not just the changed one. If the instance was never loaded, its null
     * fields reach putString, which treats null as remove, so load before setting. commit() blocks
     * the calling thread until the write finishes, and its result is ignored.
     */
    private void save(Context context){
        SharedPreferences pref=context.getSharedPreferences("Realnen",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putString("add_pro",pro);
        editor.putString("add_add",add);
        editor.putString("add_name",name);
        editor.putString("add_tel",tel);
        editor.putString("add_id",id);
        editor.putString("add_type",type);

        editor.commit();
    }
    public void setType(Context context,String type) {
        this.type = type;
        save(context);
    }

    public void setPro(Context context,String pro) {
        this.pro = pro;
        save(context);
    }

    public void setAdd(Context context,String add) {
        this.add = add;
        save(context);
    }

    public void setName(Context context,String name) {
        this.name = name;
        save(context);
    }

    public void setTel(Context context,String tel) {
        this.tel = tel;
        save(context);
    }

    public void setId(Context context,String id) {
        this.id = id;
        save(context);
    }

    public String getPro() {
        return pro;
    }
    public String getType() {
        return type;
    }
    public String getAdd() {
        return add;
    }
    public String getName() {
        return name;
    }
    public String getTel() {
        return tel;
    }
    public String getId() {
        return id;
    }
}
