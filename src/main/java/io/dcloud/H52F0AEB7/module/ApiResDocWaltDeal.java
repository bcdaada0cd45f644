/*
 * Parses a paged record list response: a total count, and one info per object in "recordList".
 * Amount and price are passed through DateUtil.subZeroAndDot, and the two timestamps are passed
 * through DateUtil.getDate2String. Parsing happens once in the constructor, only when getCode() is
 * 1 and getData() is non-null. Unlike the other parsers here, any exception is caught without
 * logging, so a failure leaves count and a partial list with no trace.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResDocWaltDeal extends ApiResponse {


    /**
     * Package-private list created before parsing, so it is empty rather than null when nothing is
     * parsed.
     */
    List<info> mList;

    private int count;

    public ApiResDocWaltDeal(String json) {
        super(json);
        try {
            mList = new ArrayList<>();
            if (this.getCode() == 1) {
                JSONObject jobj = this.getData();
                if (jobj != null) {
                    // Server-reported total, read before the list and independent of its size; 0
                    // if absent.
                    count = jobj.optInt("count");
                    JSONArray array = jobj.optJSONArray("recordList");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jobj_a = array.optJSONObject(i);
                            if (jobj_a != null) {
                                String id = jobj_a.optString("id");
                                String doctorId = jobj_a.optString("doctorId");
                                String payUserId = jobj_a.optString("payUserId");
                                String orderType = jobj_a.optString("orderType");
                                String productId = jobj_a.optString("productId");
                                String payNumber = jobj_a.optString("payNumber");
                                String orderNumber = jobj_a.optString("orderNumber");
                                String state = jobj_a.optString("state");
                                String grade = jobj_a.optString("grade");
                                // Kept as a string and passed through DateUtil.subZeroAndDot
                                // before storing; price below gets the same treatment.
                                String amount = jobj_a.optString("amount");
                                amount = DateUtil.subZeroAndDot(amount);

                                String update = jobj_a.optString("updateTime");
                                // optString returns the text "null" for a JSON null and an empty
                                // string for a missing key. The "null" case is caught here, while
                                // an empty string reaches parseLong below, which throws and also
                                // yields an empty result.
                                if (update.equals("null") || update == null) {
                                    update = "";
                                } else {
                                    try {
                                        // updateTime must be a numeric long string; it is passed
                                        // to DateUtil.getDate2String with the pattern yyyy-MM-dd
                                        // HH:mm, and anything non-numeric, such as "abc" or "",
                                        // becomes an empty string.
                                        update = DateUtil.getDate2String(Long.parseLong(update), "yyyy-MM-dd HH:mm");
                                    } catch (NumberFormatException e) {
                                        update = "";
                                    }
                                }

                                String create = jobj_a.optString("createTime");
                                if (create.equals("null") || create == null) {
                                    create = "";
                                } else {
                                    try {
                                        // Only a successfully converted createTime gets the "付款"
                                        // suffix; the empty-string fallbacks carry no suffix.
                                        create = DateUtil.getDate2String(Long.parseLong(create), "yyyy-MM-dd HH:mm") + "付款";
                                    } catch (NumberFormatException e) {
                                        create = "";
                                    }
                                }

                                String productName = jobj_a.optString("productName");
                                String price = jobj_a.optString("price");
                                price = DateUtil.subZeroAndDot(price);
                                // Fourteen positional String arguments: update and create fill
                                // updateTime and createTime, so a reordering here would compile
                                // without error.
                                info mInfo = new info(id, doctorId, payUserId, orderType, productId, payNumber, orderNumber,
                                        state, grade, amount, update, create, productName, price);
                                mList.add(mInfo);
                            }
                        }
                    }


                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Non-static inner class with all-string fields; updateTime and createTime hold already
     * converted text, or empty strings.
     */
    public class info {
        private String id;
        private String doctorId;
        private String payUserId;
        private String orderType;
        private String productId;
        private String payNumber;
        private String orderNumber;
        private String state;
        private String grade;
        private String amount;
        private String updateTime;
        private String createTime;
        private String productName;
        private String price;

        public info(String id, String doctorId, String payUserId, String orderType, String productId,
                    String payNumber, String orderNumber, String state, String grade, String amount,
                    String updateTime, String createTime, String productName, String price) {
            this.id = id;
            this.doctorId = doctorId;
            this.payUserId = payUserId;
            this.orderType = orderType;
            this.productId = productId;
            this.payNumber = payNumber;
            this.orderNumber = orderNumber;
            this.state = state;
            this.grade = grade;
            this.amount = amount;
            this.updateTime = updateTime;
            this.createTime = createTime;
            this.productName = productName;
            this.price = price;

        }

        public String getId() {
            return id;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public String getPayUserId() {
            return payUserId;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getProductId() {
            return productId;
        }

        public String getPayNumber() {
            return payNumber;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getState() {
            return state;
        }

        public String getGrade() {
            return grade;
        }

        public String getAmount() {
            return amount;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<info> getmList() {
        return mList;
    }

    /**
     * Same value as the response's "count" key, which may differ from getmList().size().
     */
    public int getCount() {
        return count;
    }
}
