/*
 * Parses a generated-order reply and keeps only flat string fields. From "order" it takes
 * createOn, formatted to minute precision, and orderCode. From "product" it takes the cover URL,
 * name, salePrice and state. The user name, phone, id card and detection code come from the first
 * entry of "detectionUserList". Any field whose source object is missing stays null, since no
 * defaults are set.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseOrdGenCode extends ApiResponse {
    String createOn;
    String orderCode;
    String img;
    String tit;
    String content;
    String buy_num;
    String name;
    String tel;
    String id_card;
    String cy_code;
    public ApiResponseOrdGenCode(String response) {
        super(response);

        try {
            // Any code other than 1 leaves every field null. An exception caught at the end keeps
            // whatever was set before it.
            if (getCode() == 1) {

                JSONObject item1 = getData();
                if (item1 != null) {
                    JSONObject order = item1.optJSONObject("order");
                    if (order != null) {
                        createOn = order.optString("createOn");
                        // A non-numeric createOn is kept as read, and orderCode, the product and
                        // the user fields are still read.
                        try {
                            createOn = DateUtil.getDate2String(Long.parseLong(createOn),"yyyy-MM-dd HH:mm");
                        } catch (NumberFormatException e) {
                        }
                        orderCode = order.optString("orderCode");
                        JSONObject product = order.optJSONObject("product");
                        if (product != null) {
                            // content holds the product's salePrice and buy_num holds its state,
                            // so callers of getContent and getBuy_num get those values. A missing
                            // coverPath leaves img as the bare host prefix.
                            img = "http://content.example"+product.optString("coverPath");
                            tit = product.optString("name");
                            content = product.optString("salePrice");
                            buy_num = product.optString("state");
                        }
                        JSONArray detectionUserList = order.optJSONArray("detectionUserList");
                        if (detectionUserList != null) {
                            for (int i = 0; i < detectionUserList.length(); i++) {
                                // only the first detection user is read
                                if (i == 0) {
                                    // The loop body runs only for index 0. An empty array, or a
                                    // first entry that is not an object, leaves name, tel, id_card
                                    // and cy_code null.
                                    JSONObject item = detectionUserList.optJSONObject(0);
                                    if (item != null) {
                                        name = item.optString("userName");
                                        tel = item.optString("phone");
                                        id_card = item.optString("idCard");
                                        cy_code = item.optString("detectionCode");
                                    }
                                }
                            }
                        }
                    }
                }   
            }
        } catch (Exception ex) {
        }
    }

    public String getCreateOn() {
        return createOn;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getImg() {
        return img;
    }

    public String getTit() {
        return tit;
    }

    public String getContent() {
        return content;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getId_card() {
        return id_card;
    }

    public String getCy_code() {
        return cy_code;
    }
}
