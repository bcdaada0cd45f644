/*
 * Turns one order-detail response into read-only fields plus a list of logistics trace rows. The
 * constructor lets ApiResponse take the raw text first. When getCode() is 1, it copies the fields
 * of data.order into strings, formats the createOn, payTime, receivingTime and deliveryTime stamps
 * with DateUtil, and turns orderTime into elapsed seconds. It then parses data.logistics and makes
 * one useinfo row for each Traces entry. A single try covers all of this, so the first exception
 * stops parsing: values assigned before it are kept, and fields not yet reached stay null or 0.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.NormalUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResVzinfos extends ApiResponse {

    /**
     * Created before the code check, so getmList() returns an empty list rather than null when the
     * code is not 1, data is missing or parsing fails early.
     */
    private List<useinfo> mList;
    /**
     * Left at 0 when the order object is absent; optInt also gives 0 for a missing or non-numeric
     * orderStatus.
     */
    private int orderStatus;
    private String order_price; //订单总额
    private String couponPrice;
    private String pay_mon;//商品实付金额
    private String add_name;
    private String add_tel;
    private String add_add;
    /**
     * Holds the fixed media host prefix joined to pictureOne, so a missing pictureOne leaves just
     * the prefix.
     */
    private String shop_img;
    private String shop_tit;
    private String shop_price;
    private String shop_num;
    private String shop_fre;
    /**
     * shop_fre and shop_fav are not read from the response; they are set to "0" whenever an order
     * object is present.
     */
    private String shop_fav;
    private String shop_pay;
    private String order_code;
    private String order_time;
    private String order_remark;
    /**
     * addid and addressId read the same addressId key and so hold the same text.
     */
    private String addid;
    private String pro_id;
    private String useid;
    private String id;
    private String payTime; //支付时间
    private String expressName; //快递
    private String expressCode; //物流编号
    private String courierNumber;  //物流订单
    private String receivingTime; //收货时间
    private String addressId; //收货地址;
    private String deliveryTime; //发货时间
    /**
     * Read from the same deliveryTime key as deliveryTime, but formatted with seconds.
     */
    private String deliveryTimes;
    private String orderTime;  //下单后经过的秒数
    private String cancelReason; //取消原因

    public ApiResVzinfos(String args) {
        super(args);

        try {
            mList = new ArrayList<useinfo>();
            if (getCode() == 1) {
                JSONObject result = getData();

                if (result != null) {
                    JSONObject result2 = result.optJSONObject("order");
                    if (result2 != null) {
                        orderStatus = result2.optInt("orderStatus");
                        pay_mon = result2.optString("payPrice");
                        order_price = result2.optString("orderPrice");
                        couponPrice = result2.optString("couponPrice");
                        add_name = result2.optString("consignee");
                        add_tel = result2.optString("consigneePhone");
                        add_add = result2.optString("consigneeAddress");
                        shop_img = result2.optString("pictureOne");
                        // The prefix is added whatever pictureOne holds, including an empty
                        // string.
                        shop_img="http://media.shop.example"+shop_img;
                        shop_tit = result2.optString("productName");
                        shop_price = result2.optString("salePrice");
                        shop_num = result2.optString("payNum");
                        shop_fre = "0";
                        shop_fav = "0";
                        // Reads the same payPrice key as pay_mon, so getShop_pay() and
                        // getPay_mon() return the same value.
                        shop_pay = result2.optString("payPrice");
                        order_code = result2.optString("orderCode");

                        // A JSON null arrives as the text "null" and a missing key as ""; both
                        // become "".
                        order_time = result2.optString("createOn");
                        if (!NormalUtil.isNull(order_time)) {
                            // Long.parseLong throws on non-numeric text. The catch at the end then
                            // takes over, so every field after this one stays unset and no trace
                            // rows are built.
                            order_time = DateUtil.getDate2String(Long.parseLong(order_time), "yyyy-MM-dd HH:mm");
                        } else {
                            order_time = "";
                        }


                        order_remark = result2.optString("remark");
                        addid = result2.optString("addressId");
                        pro_id = result2.optString("verticalProductId");
                        useid = result2.optString("userId");
                        id = result2.optString("id");
                        payTime = result2.optString("payTime"); //支付时间
                        if (!NormalUtil.isNull(payTime)) {
                            // Same handling as createOn: a number is formatted to minutes, and an
                            // absent value becomes "".
                            payTime = DateUtil.getDate2String(Long.parseLong(payTime), "yyyy-MM-dd HH:mm");
                        } else {
                            payTime = "";
                        }

                        expressName = result2.optString("expressName");
                        expressCode = result2.optString("expressCode");
                        courierNumber = result2.optString("courierNumber");  //物流订单
                        receivingTime = result2.optString("receivingTime"); //收货时间
                        if (!NormalUtil.isNull(receivingTime)) {
                            // A failed parse here also skips deliveryTime, orderTime, cancelReason
                            // and the logistics parsing.
                            receivingTime = DateUtil.getDate2String(Long.parseLong(receivingTime), "yyyy-MM-dd HH:mm");
                        } else {
                            receivingTime = "";
                        }
                        addressId = result2.optString("addressId"); //收货地址;
                        deliveryTime = result2.optString("deliveryTime"); //发货时间
                        if (!NormalUtil.isNull(deliveryTime)) {
                            deliveryTime = DateUtil.getDate2String(Long.parseLong(deliveryTime), "yyyy-MM-dd HH:mm");
                        } else {
                            // Unlike the other stamps, a missing delivery time falls back to "0"
                            // rather than "", and callers see that text.
                            deliveryTime = "0";

                        }
                        deliveryTimes = result2.optString("deliveryTime"); //发货时间
                        if (!NormalUtil.isNull(deliveryTimes)) {
                            // The "ss" in the pattern is the only difference from deliveryTime; an
                            // absent value also becomes "0" here.
                            deliveryTimes = DateUtil.getDate2String(Long.parseLong(deliveryTimes), "yyyy-MM-dd HH:mm:ss");
                        } else {
                            deliveryTimes = "0";

                        }
                        orderTime = result2.optString("orderTime");
                        if (!NormalUtil.isNull(orderTime)) {
                            // Each value is divided by 1000 before the subtraction, so
                            // milliseconds are dropped separately. For example, a current value of
                            // 90999 and an orderTime of 30001 give 90 - 30 = 60.
                            long a = DateUtil.getCurTimeLong() / 1000;
                            long b = Long.parseLong(orderTime) / 1000;
                            // The difference is stored as text; a missing orderTime gives "0" in
                            // the else branch.
                            orderTime = a - b + "";
                        } else {
                            orderTime = "0";

                        }

                        cancelReason = result2.optString("cancelReason");  //取消原因
                        // optString does not return null here, so this test only turns the literal
                        // text "null" into "" and keeps any other reason unchanged.
                        if (cancelReason != null && !cancelReason.equals("null")) {
                        } else {
                            cancelReason = "";

                        }
                    }

                    // The value is read as text and parsed again, which accepts either a nested
                    // object or a string holding one. A missing logistics key gives "", and new
                    // JSONObject("") throws into the catch, leaving mList empty. The order fields
                    // are already set by then.
                    JSONObject logist = new JSONObject(result.optString("logistics"));
                    JSONArray result3 = logist.optJSONArray("Traces");
                    if (result3 != null) {
                        for (int i = 0; i < result3.length(); i++) {
                            JSONObject obj = result3.optJSONObject(i);
                            if (obj != null) {
                                String time = obj.optString("AcceptTime");
                                // AcceptTime must have at least 16 characters in the "yyyy-MM-dd
                                // HH:mm" layout. A shorter value throws in substring and ends the
                                // loop, keeping only the rows added before it.
                                String day = time.substring(0, 10);
                                time = time.substring(11, 16);
                                String content = obj.optString("AcceptStation");
                                // The time argument is the hour and minute of AcceptTime; day is
                                // its first 10 characters.
                                useinfo info = new useinfo(time, content, day);
                                mList.add(info);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; the object is still built, and callers get whatever was
            // parsed before the failure.
            Log.i("exception", e.toString());
        }
    }

    public int getOrderStatus() {
        return orderStatus;
    }


    public String getOrder_price() {
        return order_price;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getDeliveryTimes() {
        return deliveryTimes;
    }

    /**
     * Returns the live list itself, so changes made by a caller show in later calls.
     */
    public List<useinfo> getmList() {
        return mList;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public String getCourierNumber() {
        return courierNumber;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getReceivingTime() {
        return receivingTime;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getPay_mon() {
        return pay_mon;
    }

    public String getAdd_name() {
        return add_name;
    }

    public String getAdd_tel() {
        return add_tel;
    }

    public String getAdd_add() {
        return add_add;
    }

    public String getShop_img() {
        return shop_img;
    }

    public String getShop_tit() {
        return shop_tit;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getShop_num() {
        return shop_num;
    }

    public String getShop_fre() {
        return shop_fre;
    }

    public String getShop_fav() {
        return shop_fav;
    }

    public String getShop_pay() {
        return shop_pay;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public String getAddid() {
        return addid;
    }

    public String getPro_id() {
        return pro_id;
    }

    public String getUseid() {
        return useid;
    }

    public String getId() {
        return id;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing ApiResVzinfos; only the
     * constructor above creates them.
     */
    public class useinfo {
        private String time;
        private String content;
        private String day;


        public useinfo(String tim, String con, String d) {
            this.time = tim;
            this.content = con;
            this.day = d;
        }


        public String getDay() {
            return day;
        }


        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }
}
