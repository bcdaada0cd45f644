/*
 * Reads an order's number, creation time and plan image from a response body. After a code of 1,
 * the "order" object supplies the number and a formatted createOn, and each object in "planNums"
 * sets img. Exceptions outside the date parsing are caught, leaving the fields set so far; with no
 * "order" object every field stays null.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponsePhyOrdPj extends ApiResponse {
    public ApiResponsePhyOrdPj(String body) {
        super(body);
        try {
            if(getCode()==1){
                JSONObject data = getData();
                if(data!=null){
                    JSONObject order = data.optJSONObject("order");
                    if(order!=null){
                        order_num = order.optString("orderNumber");
                        createOn = order.optString("createOn");
                        // "createOn" is replaced by its formatted date. If it is not numeric,
                        // createOn keeps the raw text and parsing continues.
                        try {
                            createOn = DateUtil.getDate2String(Long.parseLong(createOn),"yyyy-MM-dd HH:mm");
                        } catch (NumberFormatException e) {
                        }
                        JSONArray planNums = order.optJSONArray("planNums");
                        // img is overwritten for each object, so it ends up holding the last
                        // entry's prefixed image. With no entries it stays null.
                        if(planNums!=null){
                            for(int i=0;i<planNums.length();i++){
                                JSONObject obj = planNums.optJSONObject(i);
                                if(obj!=null){
                                    String image = obj.optString("image");
                                    img = "http://web.example"+image;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private String order_num;

    private String createOn;

    private  String img;

    public String getOrder_num() {
        return order_num;
    }

    public String getCreateOn() {
        return createOn;
    }

    public String getImg() {
        return img;
    }

    private String planName;

    private String plancontent;

    public String getPlanName() {
        return planName;
    }

    public String getPlancontent() {
        return plancontent;
    }

    public String getPlanNum() {
        return planNum;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    private String planNum;

    private String planPrice;
}
