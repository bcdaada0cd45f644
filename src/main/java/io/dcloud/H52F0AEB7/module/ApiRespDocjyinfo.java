/*
 * Parses a product detail response into product fields and a list of userinfo comment rows. From
 * data.product it prefixes coverPath with the media host and passes salePrice and sell through
 * DateUtil.subZeroAndDot. It also reads stock, detectionTime and samplingMode as given. Each
 * listComment object is parsed in its own try, so a bad comment is dropped while the rest are
 * still built. The outer try only logs and stops.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRespDocjyinfo extends ApiResponse {

    /**
     * Package-private and created before the code check, so it is empty rather than null when
     * nothing parses.
     */
    List<userinfo> lists;
    private String img;
    private String name;
    private String price;
    private String sell;
    /**
     * Despite the name, pj is filled from the product's stock key.
     */
    private String pj;
    private String cy_time;
    private String cy_way;
    private int count;

    public ApiRespDocjyinfo(String args) {
        super(args);

        try {
            lists = new ArrayList<userinfo>();
            if (getCode() == 1) {
                JSONObject result = getData();

                if (result != null) {
                    // Read as given from the response; it is not checked against the number of
                    // comments kept.
                    count = result.optInt("count");
                    JSONObject result2 = result.optJSONObject("product");
                    if (result2 != null) {
                        img = result2.optString("coverPath");
                        // The prefix is added even when coverPath is missing, which leaves only
                        // the host prefix.
                        img = "http://media.shop.example" + img;
                        name = result2.optString("name");
                        price = result2.optString("salePrice");
                        price = DateUtil.subZeroAndDot(price);
                        sell = result2.optString("sell");
                        sell = DateUtil.subZeroAndDot(sell);
                        pj = result2.optString("stock");
                        cy_time = result2.optString("detectionTime");
                        cy_way = result2.optString("samplingMode");
                    }
                    JSONArray result3 = result.optJSONArray("listComment");
                    if (result3 != null) {
                        for (int i = 0; i < result3.length(); i++) {
                            JSONObject obj = result3.optJSONObject(i);
                            if (obj != null) {
                                try {
                                // A new list is made for each comment, so rows never share image
                                // lists.
                                List<String> mList = new ArrayList<>();
                                String phone = obj.optString("mobile_phone");
                                String content = obj.optString("evaluatr_content");
                                String star = obj.optString("evaluate_star");
                                String createtime = obj.optString("create_on");

                                // create_on must be a numeric string. Otherwise parseLong throws,
                                // the catch below logs it, and only this comment is skipped while
                                // the others stay.
                                createtime = DateUtil.getDate2String(Long.parseLong(createtime), "yyyy-MM-dd HH:mm");
                                JSONArray goodItem = obj.optJSONArray("tUploadFileList");
                                if (goodItem != null && goodItem.length() > 0) {
                                    for (int j = 0; j < goodItem.length(); j++) {
                                        JSONObject jsonItem = goodItem.optJSONObject(j);
                                        // A non-object element gives a null jsonItem, and the call
                                        // then throws. The inner catch drops the whole comment,
                                        // not just that image.
                                        String st = "https://files.shop.example" + jsonItem.optString("fileUrl");
                                        mList.add(st);
                                    }
                                }

                                // The image and name slots are passed as "" for every comment; the
                                // phone number is passed as a separate argument.
                                userinfo info = new userinfo("","",content,phone,star,createtime,mList);
                                lists.add(info);
                                } catch (Exception e) {
                                    // Only this comment is lost; the loop goes on with the next
                                    // index.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reached only on failures outside the per-comment try, such as in the product block;
            // comments already added stay in lists.
            e.printStackTrace();
        }

    }

    public List<userinfo> getLists() {
        return lists;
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

    public String getSell() {
        return sell;
    }

    public String getPj() {
        return pj;
    }

    public String getCy_time() {
        return cy_time;
    }

    public String getCy_way() {
        return cy_way;
    }

    public int getCount() {
        return count;
    }

    /**
     * Non-static inner class created only by the loop above; uesr_img and name are "" for every
     * row it makes.
     */
    public class userinfo {
        private String uesr_img;
        private String name;
        private String content;
        private String phone;
        private String star;
        private String create_time;
        private List<String> imgList;

        public userinfo(String img, String name, String con, String ph, String str, String time, List<String> mList) {
            this.uesr_img = img;
            this.name = name;
            this.content = con;
            this.phone = ph;
            this.star = str;
            this.create_time = time;
            this.imgList = mList;
        }

        public String getUesr_img() {
            return uesr_img;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getPhone() {
            return phone;
        }

        public String getStar() {
            return star;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<String> getImgList() {
            return imgList;
        }
    }
}
