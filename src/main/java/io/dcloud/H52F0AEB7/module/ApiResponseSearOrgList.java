/*
 * Parses a server response body into one organization's details plus a list of gene detection
 * product entries. The constructor passes the body to ApiResponse and reads the data object only
 * when getCode() returns 1. The orgInfo object fills the top-level fields, and each non-null
 * object in geneDetectionProductList becomes a rec_org appended to mList. Any exception during
 * parsing is swallowed, so the getters return whatever was filled in before it: unset strings stay
 * null and organization_star stays 0.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseSearOrgList extends ApiResponse {
    private List<rec_org> mList;
    private String name,nature_name,address,introduce,open_time;
    private int organization_star;

    public ApiResponseSearOrgList(String body) {
        super(body);
        try {
            // The list is created before the code check so getmList returns an empty list rather
            // than null when the code is not 1 or the data is missing.
            mList = new ArrayList<>();
            if (this.getCode() == 1) {
                JSONObject obj = this.getData();
                if (obj != null) {
                    JSONObject dd = obj.optJSONObject("orgInfo"); if(dd!=null){
                        name = dd.optString("name");
                        organization_star = dd.optInt("organization_star");
                        nature_name = dd.optString("nature_name");
                        address = dd.optString("address");
                        introduce = dd.optString("introduce");
                        // Opening hours are read from the key business_hourse exactly as spelled;
                        // a different key name would leave open_time as the empty string that
                        // optString gives for a missing key.
                        open_time = dd.optString("business_hourse");
                    }
                    JSONArray ary = obj.optJSONArray("geneDetectionProductList");
                    if (ary != null) {
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject xx = ary.optJSONObject(i);
                            if (xx != null) {
                                String id = xx.optString("id");
                                String img_pic = xx.optString("coverPath");
                                String name = xx.optString("name");
                                String des = xx.optString("salePrice");
                                String sell = xx.optString("sell");
                                String est = xx.optString("commentCount");
                                // A comment count that arrives as the text "null" is stored as
                                // "0", so the entry's getEst shows a count instead of that word.
                                if (est==null||"null".equals(est)){
                                    est = "0";
                                }
                                String price = xx.optString("salePrice");
                                String organization_id = xx.optString("organizationId");
                                // The cover path is appended to a fixed host prefix, so getImg_pic
                                // returns the joined string; for example, coverPath /a.png gives
                                // the prefix followed by /a.png. Both des and price are passed the
                                // salePrice value read above.
                                mList.add(new rec_org(id, "http://api.example"+img_pic, name, des,sell, est, organization_id,price));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public List<rec_org> getmList() {
        return mList;
    }

    /**
     * Holds one product row with the strings exactly as extracted in the constructor loop. As an
     * inner class, each instance belongs to the response object that created it.
     */
    public class rec_org {
        private String id;
        private String img_pic;
        private String name;

        private String des;
        private String sell;
        private String est;
        private String organization_id,price;

        public rec_org(String id, String img_pic, String name, String des,String sell, String est, String organization_id,String price) {
            this.id = id;
            this.img_pic = img_pic;
            this.name = name;
            this.des = des;
            this.sell = sell;
            this.est = est;
            this.organization_id = organization_id;
            this.price = price;

        }
        public String getPrice() {
            return price;
        }
        public String getOrganization_id() {
            return organization_id;
        }

        public String getId() {
            return id;
        }

        public String getImg_pic() {
            return img_pic;
        }

        public String getName() {
            return name;
        }



        public String getDes() {
            return des;
        }

        public String getSell() {
            return sell;
        }

        public String getEst() {
            return est;
        }


    }

    public String getOpen_time() {
        return open_time;
    }

    public String getName() {
        return name;
    }

    public int getOrganization_star() {
        return organization_star;
    }

    public String getNature_name() {
        return nature_name;
    }

    public String getAddress() {
        return address;
    }

    public String getIntroduce() {
        return introduce;
    }
}
