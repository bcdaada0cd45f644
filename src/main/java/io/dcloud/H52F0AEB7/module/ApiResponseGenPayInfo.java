/*
 * Reads one order's detail for display: the order number and creation time, the contact person,
 * the product, and the first detection person. After the parent parses the JSON, and only on code
 * 1 with data.order present, fields are filled in source order. Timestamps go through
 * DateUtil.getDate2String, and sex and yes/no flags are mapped to Chinese labels. Any exception is
 * swallowed, so a failure part-way leaves every later field null.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseGenPayInfo extends ApiResponse{
    //订单信息
    String orderNumber;
    String xd_time;

    //联系人信息
    String con_name;
    String con_tel;
    String con_sex;
    String con_remaek;

    //产品信息
    String img;
    String tit;
    String content;
    String num;
    String shop_price;

    //检测人信息
    String jc_name;
    String jc_tel;
    String jc_id;
    String jc_sex;
    String jc_yy_time;
    String jc_cy;
    String jc_youjibaogao;
    String jc_sendbaogao;
    String jc_cy_add;
    String jc_youji_add;

    public ApiResponseGenPayInfo(String result){
        super(result);
        try {
            int code = getCode();
            if(code == 1) {
                JSONObject data = getData();
                if(data != null) {
                    JSONObject object=data.optJSONObject("order");
                    // Without an order object no field here is set, though the parent's code and
                    // message are still available.
                    if (object != null){
                        //订单信息
                        orderNumber = object.optString("orderCode");
                        xd_time = object.optString("orderCreateTime");
                        // Long.parseLong throws on an empty or non-numeric value before the
                        // assignment. xd_time then keeps the raw string, and every field from
                        // con_name on stays null.
                        xd_time = DateUtil.getDate2String(Long.parseLong(xd_time),"yyyy-MM-dd HH:mm");
                        //联系人信息
                        con_name = object.optString("callUserName");
                        con_tel = object.optString("phone");
                        con_sex = object.optString("sex");
                        // Only "1" maps to "男"; any other value, including "" for a missing key,
                        // becomes "女".
                        if (con_sex.equals("1")){
                            con_sex="男";
                        }else{
                            con_sex="女";
                        }
                        con_remaek = object.optString("remark");
                        //产品信息
                        JSONObject object1 = object.optJSONObject("product");
                        // Without a product object the five product fields stay null, but
                        // detection parsing still goes on.
                        if (object1 != null) {
                            // img is the coverPath value appended to a fixed base address, so a
                            // missing coverPath gives just the base.
                            img = "http://images.example"+object1.optString("coverPath");
                            tit = object1.optString("name");
                            content = object1.optString("samplingMode");
                            // num is taken from the product's stock value.
                            num = object1.optString("stock");
                            shop_price = object1.optString("salePrice");
                        }
                        //检测人信息
                        JSONArray array = object.optJSONArray("detectionUserList");
                        // Only index 0 of detectionUserList is read and later entries are ignored.
                        // An empty list or a non-object first entry leaves all jc_ fields null.
                        if (array!=null){
                            for (int i=0;i<array.length();i++){
                                if(i==0) {
                                    JSONObject object2 = array.optJSONObject(i);
                                    if (object2 != null) {
                                        if (i == 0) {
                                            jc_name = object2.optString("userName");
                                            jc_tel = object2.optString("phone");
                                            jc_id = object2.optString("idCard");
                                            jc_sex = object2.optString("sex");
                                            if (jc_sex.equals("1")) {
                                                jc_sex = "男";
                                            } else {
                                                jc_sex = "女";
                                            }
                                            jc_yy_time = object2.optString("appointmentTime");
                                            // Same failure path as xd_time: an unparseable
                                            // appointmentTime leaves jc_yy_time as the raw string
                                            // and jc_cy through jc_youji_add null.
                                            jc_yy_time = DateUtil.getDate2String(Long.parseLong(jc_yy_time), "yyyy-MM-dd HH:mm");
                                            jc_cy = object2.optString("isSampling");
                                            // These three flags share one rule: "1" becomes "否",
                                            // and any other value, including a missing key,
                                            // becomes "是".
                                            if (jc_cy.equals("1")) {
                                                jc_cy = "否";
                                            } else {
                                                jc_cy = "是";
                                            }
                                            jc_youjibaogao = object2.optString("isEmailReport");
                                            if (jc_youjibaogao.equals("1")) {
                                                jc_youjibaogao = "否";
                                            } else {
                                                jc_youjibaogao = "是";
                                            }
                                            jc_sendbaogao = object2.optString("isMailReport");
                                            if (jc_sendbaogao.equals("1")) {
                                                jc_sendbaogao = "否";
                                            } else {
                                                jc_sendbaogao = "是";
                                            }
                                            jc_cy_add = object2.optString("detectionAddress");
                                            jc_youji_add = object2.optString("detectionAddress");
                                        }
                                    }
                                }


                            }
                        }
                    }
                }
            }
        }catch(Exception e){}

    }

    /**
     * orderNumber is set before the time parse, so it holds the orderCode even when that parse
     * fails.
     */
    public String getOrderNumber() {
        return orderNumber;
    }

    public String getXd_time() {
        return xd_time;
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

    public String getShop_price() {
        return shop_price;
    }

    public String getNum() {
        return num;
    }

    public String getCon_name() {
        return con_name;
    }

    public String getCon_tel() {
        return con_tel;
    }

    /**
     * Returns "男" or "女" once the order is read, never the raw sex code.
     */
    public String getCon_sex() {
        return con_sex;
    }

    public String getCon_remaek() {
        return con_remaek;
    }

    public String getJc_name() {
        return jc_name;
    }

    public String getJc_tel() {
        return jc_tel;
    }

    public String getJc_id() {
        return jc_id;
    }

    public String getJc_sex() {
        return jc_sex;
    }

    /**
     * Holds the "yyyy-MM-dd HH:mm" string on success, or the raw appointmentTime text if it could
     * not be parsed.
     */
    public String getJc_yy_time() {
        return jc_yy_time;
    }

    public String getJc_cy() {
        return jc_cy;
    }

    public String getJc_youjibaogao() {
        return jc_youjibaogao;
    }

    public String getJc_sendbaogao() {
        return jc_sendbaogao;
    }

    public String getJc_cy_add() {
        return jc_cy_add;
    }

    public String getJc_youji_add() {
        return jc_youji_add;
    }
}
