/*
 * Parses an order-detail reply into flat display strings. It reads the order's code, creation
 * time, contact and remark, then the pay details, the product and the first detection user. Times
 * are formatted to minute precision. The sex codes become 男 or 女, and the yes/no flags become 是 or
 * 否. Addresses are built by joining an area or sampling name with its address text. Everything is
 * set in the constructor.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseOrdGenb extends ApiResponse {
    /**
     * Only type, orderId and orderCode default to an empty string, so their getters give "" rather
     * than null when payDetail is missing or the code is not 1. Every other field stays null in
     * those cases.
     */
    String type = "";
    String orderId = "";
    String orderCode = "";
    String order_num;
    String xd_time;
    String con_name;
    String con_tel;
    String con_sex;
    String con_remark;
    String img;
    String title;
    String name;
    String price;
    String all_price;
    String c_name;
    String c_tel;
    String c_id;
    String c_sex;
    String c_time;
    String c_iscy;
    String c_isemail;
    String c_issendemail;
    String c_add;
    String c_emailadd;
    public ApiResponseOrdGenb(String response) {
        super(response);

        try {
            // Any code other than 1 leaves every field at its default. An exception caught at the
            // end keeps fields set before it.
            if (getCode() == 1) {

                JSONObject item1 = getData();
                if (item1 != null) {
                    JSONObject order = item1.optJSONObject("order");
                    if (order != null) {
                        order_num = order.optString("orderCode");
                        xd_time = order.optString("createOn");
                        // This parse runs before anything else is read. A non-numeric createOn
                        // leaves xd_time as the raw text, and the remaining fields are still read.
                        try {
                            xd_time = DateUtil.getDate2String(Long.parseLong(xd_time),"yyyy-MM-dd HH:mm");
                        } catch (NumberFormatException e) {
                        }
                        con_name = order.optString("callUserName");
                        con_tel = order.optString("phone");
                        con_sex = order.optString("sex");
                        // Only the value 1 maps to 男 (male). Any other value, including a missing
                        // sex, maps to 女 (female).
                        if (con_sex.equals("1")) {
                            con_sex = "男";
                        } else {
                            con_sex = "女";
                        }
                        // When payDetail is missing, the three pay fields keep their empty-string
                        // defaults.
                        JSONObject payDetail = order.optJSONObject("payDetail");
                        if (payDetail != null) {
                            type = payDetail.optString("payType");
                            orderId = payDetail.optString("orderId");
                            orderCode = payDetail.optString("orderCode");
                        }

                        con_remark = order.optString("remark");
                        JSONObject product = order.optJSONObject("product");
                        if (product != null) {
                            img = "http://content.example"+product.optString("coverPath");
                            title = product.optString("name");
                            name = product.optString("samplingMode");
                            price = product.optString("salePrice");
                            // Both price and all_price take the product's salePrice; no quantity
                            // is applied here.
                            all_price = product.optString("salePrice");
                        }
                        JSONArray detectionUserList = order.optJSONArray("detectionUserList");
                        if (detectionUserList != null) {
                            for (int i = 0; i < detectionUserList.length(); i++) {
                                // only the first detection user is read
                                if (i == 0) {
                                    // Only index 0 is read, once. An empty array, or a first entry
                                    // that is not an object, leaves every c_ field null.
                                    JSONObject item = detectionUserList.optJSONObject(0);
                                    if (item != null) {
                                        c_name = item.optString("userName");
                                        c_tel = item.optString("phone");
                                        c_id = item.optString("idCard");
                                        c_sex = item.optString("sex");
                                        // Same rule as con_sex: 1 gives 男, and anything else,
                                        // including an empty value, gives 女.
                                        if (c_sex.equals("1")) {
                                            c_sex = "男";
                                        } else {
                                            c_sex = "女";
                                        }
                                        c_time = item.optString("appointmentTime");
                                        // A non-numeric appointmentTime leaves c_time as the raw
                                        // text, and the flags and addresses are still read. Name,
                                        // phone, id and sex are already set by then.
                                        try {
                                            c_time = DateUtil.getDate2String(Long.parseLong(c_time),"yyyy-MM-dd HH:mm");
                                        } catch (NumberFormatException e) {
                                        }
                                        c_iscy = item.optString("isSampling");
                                        // For isSampling, the value 1 gives 否 (no), and any other
                                        // value, including a missing one, gives 是 (yes).
                                        if (c_iscy.equals("1")) {
                                            c_iscy = "否";
                                        } else {
                                            c_iscy = "是";
                                        }
                                        c_isemail = item.optString("isMailReport");
                                        // isMailReport follows the same rule: 1 gives 否, and
                                        // anything else gives 是.
                                        if (c_isemail.equals("1")) {
                                            c_isemail = "否";
                                        } else {
                                            c_isemail = "是";
                                        }
                                        c_issendemail = item.optString("isEmailReport");
                                        // isEmailReport follows the same rule: 1 gives 否, and
                                        // anything else gives 是.
                                        if (c_issendemail.equals("1")) {
                                            c_issendemail = "否";
                                        } else {
                                            c_issendemail = "是";
                                        }
                                        // Each part defaults to an empty string when missing, so
                                        // the result is just whichever parts are present. For
                                        // example, areaName "A" and detectionAddress "B" give
                                        // "AB".
                                        c_add = item.optString("areaName")+item.optString("detectionAddress");
                                        // Built the same way from samplingName and mailAddress,
                                        // with no separator between them.
                                        c_emailadd = item.optString("samplingName")+item.optString("mailAddress");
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

    public String getType() {
        return type;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getXd_time() {
        return xd_time;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getAll_price() {
        return all_price;
    }

    public String getCon_name() {
        return con_name;
    }

    public String getCon_tel() {
        return con_tel;
    }

    public String getCon_sex() {
        return con_sex;
    }

    public String getCon_remark() {
        return con_remark;
    }

    public String getC_name() {
        return c_name;
    }

    public String getC_tel() {
        return c_tel;
    }

    public String getC_id() {
        return c_id;
    }

    public String getC_sex() {
        return c_sex;
    }

    public String getC_time() {
        return c_time;
    }

    public String getC_iscy() {
        return c_iscy;
    }

    public String getC_isemail() {
        return c_isemail;
    }

    public String getC_issendemail() {
        return c_issendemail;
    }

    public String getC_add() {
        return c_add;
    }

    public String getC_emailadd() {
        return c_emailadd;
    }
}
