/*
 * Parses an order-list response body into a list of order entries and a total count. The
 * superclass constructor runs first on the body. Only when getCode() returns 1 is getData() read:
 * its "count" is stored, and each "list" element that has a nested "product" becomes one order.
 * Any exception thrown during parsing is swallowed by the catch, so callers get the orders added
 * before the failure, or an empty list.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseOrderB extends ApiResponse {
    List<order> mList;

    public ApiResponseOrderB(String body) {
        super(body);
        try {
            // The list is created before any check, so getmList() returns an empty list rather
            // than null when the code is not 1 or data is absent.
            mList = new ArrayList<>();
            if(getCode()==1){
                JSONObject data = getData();
                if(data!=null){
                    count = data.optInt("count");
                    JSONArray array = data.optJSONArray("list");
                    if(array!=null){
                        for(int i=0;i<array.length();i++){
                            JSONObject obj = array.optJSONObject(i);
                            if(obj!=null){
                                String orderNumber = obj.optString("orderCode");
                                String createOn ="";
                                // optString gives "" for a missing "orderCreateTime", so parseLong
                                // throws and the outer catch ends the loop. Orders already added
                                // stay in the list.
                                long time = Long.parseLong(obj.optString("orderCreateTime"));
                                createOn= DateUtil.getDate2String(time,"yyyy-MM-dd HH:mm");
                                String buy_num = obj.optString("payNum");
                                String tot_price = obj.optString("payPrice");
                                String id = obj.optString("id");
                                JSONObject product = obj.optJSONObject("product");
                                // Entries without a "product" object are skipped, so the list can
                                // be shorter than the array or than "count".
                                if(product!=null){
                                    String img = product.optString("coverPath");
                                    String name = product.optString("name");
                                    String price = product.optString("salePrice");
                                    // The cover path is appended to a fixed host prefix, so a
                                    // relative path such as "/a.jpg" becomes a full URL. Arguments
                                    // must follow the constructor's positional order.
                                    mList.add(new order(orderNumber,createOn,"http://web.example"+img,name,price,buy_num,tot_price,id));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public List<order> getmList() {
        return mList;
    }

    private int count;

    public int getCount() {
        return count;
    }

    /**
     * Inner (non-static) holder for one order. Every field is the raw string from the JSON except
     * createOn, which is already formatted with the pattern "yyyy-MM-dd HH:mm".
     */
    public class order {
        private String orderNumber;
        private String createOn;
        private String img;
        private String name;
        private String price;
        private String buy_num;
        private String tot_price;
        private String id;
        public order(String orderNumber, String createOn, String img, String name, String price, String buy_num, String tot_price,String id) {
            this.orderNumber = orderNumber;
            this.createOn = createOn;
            this.img = img;
            this.name = name;
            this.price = price;
            this.buy_num = buy_num;
            this.tot_price = tot_price;
            this.id =id;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getCreateOn() {
            return createOn;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getBuy_num() {
            return buy_num;
        }

        public String getTot_price() {
            return tot_price;
        }

        public String getId() {
            return id;
        }
    }


}
