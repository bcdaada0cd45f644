/*
 * Turns the address list reply into useinfo records. When getCode() is 1 and data holds an
 * "addressList" array, each object in it becomes one useinfo, in array order, and getmList returns
 * the list. Province, area and county are merged into one region string, which useinfo stores in
 * the slot its constructor calls pro.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc 收货地址列表
 */
public class ApiResQxvzAddlist extends ApiResponse {

    /**
     * Assigned first in the constructor, so it is an empty list, not null, when the code is not 1
     * or the data or array is absent.
     */
    List<useinfo> mList ;
    public ApiResQxvzAddlist(String apiStr) {
        super(apiStr);
        try {
            mList = new ArrayList<>();
        if(getCode() == 1){
            JSONObject dataObj = getData();
            if(dataObj != null){
                JSONArray arrAddlist = dataObj.optJSONArray("addressList");
                if(arrAddlist != null){
                    for(int i = 0; i< arrAddlist.length(); i++){
                        JSONObject item = arrAddlist.optJSONObject(i);
                        // Entries that are not JSON objects are skipped, so positions in mList can
                        // differ from those in the array.
                        if(item != null){
                            String name = item.optString("fullName");
                            String tel = item.optString("mobilePhone");
                            String mod = item.optString("isDefault");
                            String pro =  item.optString("province");
                            String area =  item.optString("area");
                            String county =  item.optString("county");
                            String add =  item.optString("detailAddress");
                            String id = item.optString("id");
                            String areaId  = item.optString("areaId");
                            // Parts are joined with single spaces. A missing part gives "" and
                            // leaves a double space, while a JSON null shows as "null".
                            String region = pro + " " +area +" "+county;
                            // The region goes into the pro parameter, so getPro returns the joined
                            // region. isDefault is kept as raw text in mod.
                            mList.add(new useinfo(name,tel,mod,region,add,id,areaId));
                        }
                    }
                }

            }
        }

        }catch (Exception e){
            // Logged at info level; entries added before the failure stay in mList.
            Log.i("exception",e.toString());
        }
    }
    public List<useinfo> getmList(){
        return mList;
    }
    /**
     * Non-static inner class, so each record holds a reference to the ApiResQxvzAddlist that
     * created it.
     */
    public class useinfo{
        private String name,tel,mod,pro,add,id,areaId;

        public String getAreaId() {
            return areaId;
        }

        public String getPro(){return pro;}

        public useinfo(String name, String tel, String mod, String pro, String add,String id,String areaId) {
            this.name = name;
            this.tel = tel;
            this.mod = mod;
            this.pro = pro;
            this.add = add;
            this.id = id;
            this.areaId  =areaId;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getMod() {
            return mod;
        }


        public String getAdd() {
            return add;
        }

        public String getId() {
            return id;
        }
    }






}
