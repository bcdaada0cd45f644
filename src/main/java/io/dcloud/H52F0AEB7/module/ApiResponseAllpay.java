/*
 * Parses a price-list response into top-level count and expiry values, plus one info per object in
 * velterenUserPriceList. Each info gets its price passed through DateUtil.subZeroAndDot and its
 * expiry turned into a date string. The parent parses the JSON, and this constructor fills
 * anything only on code 1 with data present.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the top-level counts and expiry values plus one info per entry of "velterenUserPriceList".
 */
public class ApiResponseAllpay extends ApiResponse{
    /**
     * Top-level values come from optInt and optString. Once data is present, missing keys read as
     * 0 and "". If data is never reached they stay at 0 and null.
     */
    int velterenNumber;
    String velterenNumberDate;
    int velterenExpireTime;
    String velterenExpireTimeDate;
    List<info> list;
    public ApiResponseAllpay(String result){
        super(result);
        try {
            // Created first, so getList returns an empty list rather than null after any failure.
            list = new ArrayList<>();
            int code = getCode();
            if(code == 1) {
                JSONObject data = getData();
                if(data != null) {
                    velterenExpireTime = data.optInt("velterenExpireTime");
                    velterenExpireTimeDate = data.optString("velterenExpireTimeDate");
                    velterenNumber = data.optInt("velterenNumber");
                    velterenNumberDate = data.optString("velterenNumberDate");
                    JSONArray array = data.optJSONArray("velterenUserPriceList");
                    if (array != null){
                        for (int i=0;i<array.length();i++){
                            JSONObject object=array.optJSONObject(i);
                            // Non-object entries are skipped.
                            if (object!=null){
                                String id = object.optString("id");
                                String price = object.optString("price");
                                String subZeroNeat = DateUtil.subZeroAndDot(price);
                                String typeName = object.optString("typeName");
                                // velterenExpireTime here must be a numeric string. An empty or
                                // non-numeric value throws, the empty catch ends the loop, and
                                // earlier items stay in the list.
                                String date2String = DateUtil.getDate2String(Long.parseLong(object.optString("velterenExpireTime")), "yyyy年MM月dd日");
                                // info receives the formatted date string instead of the raw
                                // number, and the price as returned by DateUtil.subZeroAndDot
                                // instead of the raw price.
                                list.add(new info(id,typeName,subZeroNeat,date2String));
                            }
                        }
                    }
                }
            }
        }catch(Exception e){}
    }

    /**
     * Unlike the per-entry value, this top-level expiry is read as an int.
     */
    public int getVelterenExpireTime() {
        return velterenExpireTime;
    }

    public String getVelterenExpireTimeDate() {
        return velterenExpireTimeDate;
    }

    public int getVelterenNumber() {
        return velterenNumber;
    }

    public String getVelterenNumberDate() {
        return velterenNumberDate;
    }

    public List<info> getList(){
        return list;
    }
    /**
     * One price-list entry. typeName is stored as sent, and the constructor order is id, typeName,
     * price, expiry.
     */
    public class info{
        String id;
        String typeName;
        String price;
        String velterenExpireTime;
        public info(String id,String typeName,String price,String velterenExpireTime){
            this.id = id;
            this.typeName = typeName;
            this.price=price;
            this.velterenExpireTime = velterenExpireTime;
        }

        public String getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Returns the date already formatted by DateUtil.getDate2String, not the numeric value the
         * server sent.
         */
        public String getVelterenExpireTime() {
            return velterenExpireTime;
        }
    }
}
