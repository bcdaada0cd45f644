/*
 * Parses a search result of medical plans. With code 1 and data present, it reads count and turns
 * each object in medicalPlanList into a sear entry whose image carries a fixed host prefix. mList
 * is created before any check and is also a public field, so it can be read directly as well as
 * through getmList.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseMainSear extends ApiResponse{

    private int count;
    public List<sear> mList;
    public ApiResponseMainSear(String apiResponse) {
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
            // Is 0 when count is missing, and is read apart from the list, so it need not match
            // mList.size().
            count = dataJo.optInt("count");
            JSONArray listJa = dataJo.optJSONArray("medicalPlanList");
            if (listJa!=null){
                for (int i = 0; i<listJa.length(); i++){
                    JSONObject listJo = listJa.optJSONObject(i);
                    if (listJo!=null){
                        String name = listJo.optString("name");
                        String id = listJo.optString("id");
                        String image = listJo.optString("image");
                        String organizationId = listJo.optString("organizationId");
                        String type = listJo.optString("organization_type");
                        // The argument order is name, id, image, type, organizationId, so
                        // organization_type fills type and organizationId ends up as org_id.
                        mList.add(new sear(name,id,"http://server.example"+image,type,organizationId));
                    }
                }
            }
        } catch (Exception e) {
        }

    }
    public List<sear> getmList() {
        return mList;
    }

    public int getCount() {
        return count;
    }

    public class sear{
        String name;
        String id;
        String image;
        String type;
        String org_id;
        public sear(String name,String id,String image,String type,String org_id){
            super();
            this.name = name;
            this.id = id;
            this.image = image;
            this.type = type;
            this.org_id = org_id;
        }

        public String getOrg_id() {
            return org_id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }
    }
}
