/*
 * Parses a list of organizations. After a code of 1 and non-null data, it reads the total count
 * and turns each object in listMap into a recorg whose image path is prefixed by a fixed host. The
 * list is created first, so it is empty rather than null on failure. Any exception ends parsing,
 * keeping the entries added so far.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseHotList extends ApiResponse{
    private List<recorg> mList;
    /**
     * Read from data.count separately from listMap, so it need not equal mList.size(); it is 0
     * when absent.
     */
    private int count;
    public ApiResponseHotList(String apiResponse) {
        super(apiResponse);
        try {
            mList = new ArrayList<>();
            if (this.getCode() != 1) {
                return;
            }
            JSONObject dataJo = this.getData();
            if (dataJo == null) {
                return;
            }
            count = dataJo.optInt("count");
            JSONArray recordList = dataJo.optJSONArray("listMap");
            if (recordList != null) {
                for (int i = 0; i < recordList.length(); i++) {
                    JSONObject listJo = recordList.optJSONObject(i);
                    if (listJo != null) {
                        String img = listJo.optString("image");
                        String name = listJo.optString("name");
                        String introduce = listJo.optString("introduce");
                        String area = listJo.optString("city_name");
                        String org_type = listJo.optString("nature_name");
                        int id = listJo.optInt("id");
                        String address= listJo.optString("address");
                        String organization_type= listJo.optString("organization_type");
                        // Some server keys are renamed on the way in: introduce becomes content,
                        // city_name becomes area and nature_name becomes org_type.
                        mList.add(new recorg("http://server.example"+img,name,introduce,area,org_type,id,address,organization_type));
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    public List<recorg> getmList(){
        return mList;
    }
    public int getCount() {
        return count;
    }

    /**
     * Non-static inner class, so each entry holds a reference to its enclosing response.
     */
    public class recorg{
        private String img;
        private String name;
        private String content;
        private String area;
        private String org_type;
        private int id;
        private String address;
        private String organization_type;
        public recorg(String img,String name,String content,String area,String org_type,int id,String address,String organization_type){
            super();
            this.img = img;
            this.name = name;
            this.content = content;
            this.area = area;
            this.org_type = org_type;
            this.id = id;
            this.address = address;
            this.organization_type = organization_type;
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
