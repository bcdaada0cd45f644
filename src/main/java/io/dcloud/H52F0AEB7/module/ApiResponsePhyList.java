/*
 * Parses a list of organizations into phy entries and a total "count". After a code of 1, each
 * object in "listMap" becomes one phy holding a host-prefixed image and several text fields copied
 * as they are. Exceptions are swallowed, so the list holds whatever was added before a failure.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponsePhyList extends ApiResponse {
    public ApiResponsePhyList(String body) {
        super(body);
        try {
            // Initialised before the code check, so getmList() returns an empty list, not null,
            // when nothing is parsed.
            mList = new ArrayList<>();
            if(getCode()==1){
                JSONObject data = getData();
                if(data!=null){
                    // optInt gives 0 when "count" is missing; count also stays 0 when the code is
                    // not 1.
                    count = data.optInt("count");
                    JSONArray array = data.optJSONArray("listMap");
                    if(array!=null){
                        for(int i=0;i<array.length();i++){
                            JSONObject obj = array.optJSONObject(i);
                            if(obj!=null){
                                String image = obj.optString("image");
                                String name = obj.optString("name");
                                String introduce = obj.optString("introduce");
                                String city_name = obj.optString("city_name");
                                // "organization_type" is read twice, so org_type and
                                // organization_type always hold the same text. getOrg_type() and
                                // getOrganization_type() therefore return the same value.
                                String org_type = obj.optString("organization_type");
                                int id = obj.optInt("id");
                                String address = obj.optString("address");
                                String organization_type = obj.optString("organization_type");
                                String nature_name = obj.optString("nature_name");
                                // "introduce" is stored as content and "city_name" as area. The
                                // argument order must follow the constructor's nine parameters.
                                mList.add(new phy("http://web.example"+image,name,introduce,city_name,org_type,id,address,organization_type,nature_name));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public List<phy> getmList() {
        return mList;
    }

    private List<phy> mList;
    private int count;

    public int getCount() {
        return count;
    }

    /**
     * One organization. Only id is numeric, and optInt makes it 0 when "id" is missing.
     */
    public class phy{
        private String img;
        private String name;
        private String content;
        private String area;
        private String org_type;
        private int id;
        private String address;
        private String organization_type;
        private String nature_name;
        public phy(String img,String name,String content,String area,String org_type,int id,String address,String organization_type,String nature_name){
            this.img = img;
            this.name = name;
            this.content=content;
            this.area=area;
            this.org_type=org_type;
            this.id=id;
            this.address=address;
            this.organization_type=organization_type;
            this.nature_name=nature_name;
        }

        public String getNature_name() {
            return nature_name;
        }

        public String getImg() {
            return img;
        }

        public String getOrganization_type() {
            return organization_type;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getArea() {
            return area;
        }

        public String getOrg_type() {
            return org_type;
        }

        public int getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }
    }
}
