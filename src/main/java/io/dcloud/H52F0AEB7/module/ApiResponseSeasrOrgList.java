/*
 * Parses a response body into organization details and a list of entries read from the mapList
 * array. After ApiResponse has been built from the body, the data object is read only when
 * getCode() returns 1. The orgInfo object fills the organization fields, and each non-null array
 * object becomes a rec_org appended to mList in array order. Exceptions are caught and ignored, so
 * entries added before a failure remain and unset fields keep their defaults.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseSeasrOrgList extends ApiResponse {
    private List<rec_org> mList;
    private String name,nature_name,address,introduce,open_time;
    private int organization_star;

    public ApiResponseSeasrOrgList(String body) {
        super(body);
        try {
            // Allocating the list first means getmList gives an empty list, not null, for a failed
            // code or absent data.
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
                        // The hours come from the key business_hourse as spelled; open_time is
                        // empty if the server omits that key.
                        open_time = dd.optString("business_hourse");
                    }
                    JSONArray ary = obj.optJSONArray("mapList");
                    if (ary != null) {
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject x = ary.optJSONObject(i);
                            if (x != null) {
                                String id = x.optString("id");
                                String img_pic = x.optString("image");
                                String name = x.optString("name");
                                String des = x.optString("salePrice");
                                String sell = x.optString("sell");
                                String price = x.optString("price");
                                // The estimate count is kept as raw text: a missing key yields the
                                // empty string from optString, and no replacement is made.
                                String est = x.optString("estimateCount");
                                String organization_id = x.optString("organizationId");
                                // The image path is joined to a fixed host prefix to form the
                                // string returned by getImg_pic. des carries salePrice while price
                                // carries the separate price key.
                                mList.add(new rec_org(id, "http://api.example"+img_pic, name, des, sell,est, organization_id,price));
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
     * Holds one mapList entry's strings as passed by the parsing loop. Instances are inner objects
     * tied to the enclosing response.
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
