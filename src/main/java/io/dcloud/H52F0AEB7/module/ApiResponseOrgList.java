/*
 * Parses an organization detail response into the organization's own fields and a list of its
 * packages. After the superclass handles the body, a code of 1 leads to reading "orgInfo" into the
 * outer fields and each "mapList" element into a rec_org. The two sections are optional and read
 * independently, so either may be filled while the other stays at its default. Exceptions are
 * caught and ignored, leaving whatever was set before the failure.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseOrgList extends ApiResponse {
    public ApiResponseOrgList(String body) {
        super(body);
        try {
            // Created first, so getmList() returns an empty list, not null, on a non-1 code or a
            // parse failure.
            mList = new ArrayList<>();
            if(getCode()==1){
                JSONObject data = getData();
                if(data!=null){
                    JSONObject orgInfo = data.optJSONObject("orgInfo");
                    if(orgInfo!=null){
                        name = orgInfo.optString("name");
                        // optInt yields 0 when "organization_star" is missing or not a number.
                        organization_star = orgInfo.optInt("organization_star");
                        nature_name = orgInfo.optString("nature_name");
                        address = orgInfo.optString("address");
                        introduce = orgInfo.optString("introduce");
                        // The key "business_hourse" is read as it stands, and getOpen_time()
                        // returns this value.
                        open_time = orgInfo.optString("business_hourse");
                    }
                    JSONArray array = data.optJSONArray("mapList");
                    if(array!=null){
                        for(int i=0;i<array.length();i++){
                            JSONObject obj = array.optJSONObject(i);
                            if(obj!=null){
                                String id = obj.optString("id");
                                String image = obj.optString("image");
                                String item_name = obj.optString("name");
                                String price = obj.optString("price");
                                // The price string passes through DateUtil.subZeroAndDot before it
                                // is stored. It ends up in the rec_org des field, which getDes()
                                // returns.
                                price = DateUtil.subZeroAndDot(price);
                                String sell = obj.optString("sell");
                                String estimateCount=obj.optString("estimateCount");
                                String organizationId = obj.optString("organizationId");
                                // Arguments are positional: the prefixed image goes to img_pic,
                                // "estimateCount" to est and "organizationId" to organization_id.
                                mList.add(new rec_org(id, "http://web.example"+image,item_name,price,sell,estimateCount,organizationId));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * One package entry. All values are kept as strings, including id, sell and est.
     */
    public class rec_org{
        private String id;
        private String img_pic;
        private String name;
        private String des;
        private String sell;
        private String est;
        private String organization_id;

        public rec_org(String id,String img_pic,String name,String des,String sell,String est,String organization_id){
            this.id =id;
            this.img_pic=img_pic;
            this.name = name;
            this.des=des;
            this.sell=sell;
            this.est=est;
            this.organization_id=organization_id;
        }

        public String getOrganization_id() {
            return organization_id;
        }

        public String getId() {
            return id;
        }

        public String getImg_pic(){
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
    private String open_time;

    public String getOpen_time() {
        return open_time;
    }

    private String name;
    private int  organization_star;
    private String nature_name;
    private String address;
    private String introduce;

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

    //套餐列表
    private List<rec_org> mList;
    public List<rec_org> getmList() {
        return mList;
    }
}
