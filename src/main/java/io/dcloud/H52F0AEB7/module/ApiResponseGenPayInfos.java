/*
 * Parses an order-payment response into display-ready strings. Parsing happens only when the
 * inherited code is 1 and data is present. The constructor then reads data.order, the product
 * nested in it and its detectionUserList array. Epoch-style numbers become "yyyy-MM-dd HH:mm"
 * text, and flag codes become single characters. Each detection user becomes an inner info object
 * in mList, while the flat c_* fields are overwritten for each user and end up holding the last
 * user's values. Any exception during parsing is swallowed, so fields set before the failure keep
 * their values and later ones stay null.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseGenPayInfos extends ApiResponse {

    String order_num;
    String xd_time;
    String img;
    String title;
    String name;
    String price;
    String all_price;
    String con_name;
    String con_tel;
    String con_sex;
    String con_remark;
    String c_name;
    String c_tel;
    String c_id;
    String c_sex;
    String c_time;
    String c_iscy;
    String c_isemail;
    String cy_type;
    String pay_num;
    String payPrice;
    String c_issendemail;
    String c_add;
    String c_emailadd;
    /**
     * Holds one entry per non-null element of detectionUserList, in array order. It is created
     * before any check, so it is empty rather than null when nothing is parsed.
     */
    List<info> mList;

    public String getPayPrice() {
        return payPrice;
    }

    public String getPay_num() {
        return pay_num;
    }

    public String getCy_type() {
        return cy_type;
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

    public List<info> getmList() {
        return mList;
    }
    /**
     * All parsing happens here, so the getters only return what was set during construction.
     * getCode and getData are inherited from ApiResponse and are used only after super has run.
     */
    public ApiResponseGenPayInfos(String apiResponse) {
        super(apiResponse);
        try {
            mList =new ArrayList<>();
            // A code other than 1 leaves every field null and the list empty.
            if (this.getCode() != 1) {
                return;
            }
            JSONObject dataJo = this.getData();
            if (dataJo == null) {
                return;
            }
            JSONObject orderJa = dataJo.optJSONObject("order");
            if (orderJa != null) {
                order_num = orderJa.optString("orderCode");
                xd_time = orderJa.optString("createOn");
                // createOn must parse as a long. If it doesn't, Long.parseLong throws and the
                // outer catch ends parsing: order_num keeps its value, xd_time keeps the raw text,
                // and everything after it stays null.
                xd_time = DateUtil.getDate2String(Long.parseLong(xd_time), "yyyy-MM-dd HH:mm");
                con_name = orderJa.optString("callUserName");
                con_tel = orderJa.optString("phone");
                con_sex = orderJa.optString("sex");
                pay_num = orderJa.optString("payNum");
                payPrice = orderJa.optString("payPrice");
                // Only the exact string "1" yields 男; any other value, including a missing key,
                // yields 女.
                if (con_sex.equals("1")) {
                    con_sex = "男";
                } else {
                    con_sex = "女";
                }
                con_remark = orderJa.optString("remark");
                JSONObject productJo = orderJa.optJSONObject("product");
                if (productJo != null) {
                    // The cover path is appended to a fixed host prefix, so a missing coverPath
                    // leaves just the prefix.
                    img = "http://server.example"+ productJo.optString("coverPath");
                    title = productJo.optString("name");
                    name = productJo.optString("samplingMode");
                    price = productJo.optString("salePrice");
                    // price goes through DateUtil.subZeroAndDot, while all_price keeps the raw
                    // salePrice text, so the two may differ in format.
                    price = DateUtil.subZeroAndDot(price);
                    all_price = productJo.optString("salePrice");
                    // cy_type and name are both read from samplingMode.
                    cy_type= productJo.optString("samplingMode");
                }
                JSONArray userJa = orderJa.optJSONArray("detectionUserList");
                if (userJa!=null){
                    for (int i=0;i<userJa.length();i++){
                        JSONObject useJo = userJa.optJSONObject(i);
                        if (useJo!=null){
                            c_name = useJo.optString("userName");
                            c_tel = useJo.optString("phone");
                            c_id = useJo.optString("idCard");
                            c_sex = useJo.optString("sex");
                            if (c_sex.equals("1")) {
                                c_sex = "男";
                            } else {
                                c_sex = "女";
                            }
                            c_time = useJo.optString("appointmentTime");
                            // appointmentTime must parse as a long; otherwise the exception leaves
                            // the whole loop, so this user and all later users are not added.
                            c_time = DateUtil.getDate2String(Long.parseLong(c_time), "yyyy-MM-dd HH:mm");
                            c_iscy = useJo.optString("isSampling");
                            // For isSampling, isMailReport and isEmailReport alike, the exact
                            // value "1" is stored as 否 and every other value as 是.
                            if (c_iscy.equals("1")) {
                                c_iscy = "否";
                            } else {
                                c_iscy = "是";
                            }
                            c_isemail = useJo.optString("isMailReport");
                            if (c_isemail.equals("1")) {
                                c_isemail = "否";
                            } else {
                                c_isemail = "是";
                            }
                            c_issendemail = useJo.optString("isEmailReport");
                            if (c_issendemail.equals("1")) {
                                c_issendemail = "否";
                            } else {
                                c_issendemail = "是";
                            }
                            // Both addresses are plain concatenations with no separator; for
                            // example, areaName "A" and detectionAddress "B" give "AB".
                            c_add = useJo.optString("areaName")+useJo.optString("detectionAddress");
                            c_emailadd = useJo.optString("samplingName")+useJo.optString("mailAddress");
                            // The new entry takes the current c_* values, so the next iteration
                            // overwriting those fields does not change it.
                            mList.add(new info(c_name,c_tel,c_id,c_sex,c_time,c_iscy,c_isemail,c_issendemail,c_add,c_emailadd));
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
    }
    /**
     * Holds the converted values of one detection user, filled only through the constructor. As a
     * non-static inner class, each instance keeps a reference to its enclosing response.
     */
    public class info{
        String name;
        String tel;
        String id_card;
        String sex;
        String time;
        String iscy;
        String ismailadd;
        String ismailreport;
        String cy_add;
        String mail_add;
        /**
         * ismailadd receives the isMailReport flag and ismailreport receives the isEmailReport
         * flag, matching the argument order at the call site.
         */
        public info(String name,String tel,String id_card,String sex,String time,String iscy,String ismailadd,String ismailreport,String cy_add,String mail_add){
            super();
            this.name = name;
            this.tel =  tel;
            this.id_card =  id_card;
            this.sex =  sex;
            this.time =  time;
            this.iscy = iscy;
            this.ismailadd = ismailadd;
            this.ismailreport = ismailreport;
            this.cy_add = cy_add;
            this.mail_add = mail_add;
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

        public String getSex() {
            return sex;
        }

        public String getTime() {
            return time;
        }

        public String getIscy() {
            return iscy;
        }

        public String getIsmailadd() {
            return ismailadd;
        }

        public String getIsmailreport() {
            return ismailreport;
        }

        public String getCy_add() {
            return cy_add;
        }

        public String getMail_add() {
            return mail_add;
        }
    }
}
