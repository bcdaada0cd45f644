/*
 * Parses an organization page: its details from "orgInfo" and its package list from "mapList".
 * After a code of 1, the address is read from "orgInfo" first so each package can carry it. The
 * packages are built next, and then "orgInfo" is read again for the name, stars, nature, address,
 * hours, introduction and image. Exceptions are swallowed, so a failure inside the list loop stops
 * before the second "orgInfo" read and leaves those fields null.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponsePhyOrg extends ApiResponse {
    public ApiResponsePhyOrg(String body) {
        super(body);
        try {
            // Created first, so getPhyList() returns an empty list, not null, when the code is not
            // 1.
            phyList = new ArrayList<>();
            if(getCode()==1){
                JSONObject data = getData();
                if(data!=null){
                    JSONObject orgAddInfo = data.optJSONObject("orgInfo");
                    if(orgAddInfo!=null){
                        // Read before the loop because every phy is built with this address. If it
                        // were read after the loop, each phy would get null.
                        add = orgAddInfo.optString("address");
                    }
                    JSONArray array = data.optJSONArray("mapList");
                    if(array!=null){
                        for(int i=0;i<array.length();i++){
                            JSONObject obj = array.optJSONObject(i);
                                // A non-object element gives null from optJSONObject. Calling
                                // optString on it throws, which ends parsing through the outer
                                // catch.
                                String image = obj.optString("image");
                                String item_name = obj.optString("name");
                                String id = obj.optString("id");
                                String organization_type = obj.optString("organization_type");
                                String organization_id = obj.optString("organizationId");
                                String price = obj.optString("price");
                                // The price passes through DateUtil.subZeroAndDot before it is
                                // stored in the phy.
                                price = DateUtil.subZeroAndDot(price);
                                String sell = obj.optString("sell");
                                String estimateCount=obj.optString("estimateCount");
                                // This passes the field add, read from orgInfo before the list.
                                phyList.add(new phy("http://web.example"+image,item_name,add,price,sell,estimateCount,id,organization_type,organization_id));
                        }
                    }
                    JSONObject orgInfo = data.optJSONObject("orgInfo");
                    if(orgInfo!=null){
                        name = orgInfo.optString("name");
                        starts = orgInfo.optString("organization_star");
                        // A JSON-null "organization_star" becomes "0". A missing key gives "" from
                        // optString, which is kept.
                        if(starts==null||starts.equals("null")){
                            starts="0";
                        }
                        xingzhi = orgInfo.optString("nature_name");
                        add = orgInfo.optString("address");
                        open_time = orgInfo.optString("business_hourse");
                        org_tro = orgInfo.optString("introduce");
                        img_pic = orgInfo.optString("image");
                        // The host prefix is added even to an empty image path.
                        img_pic = "http://web.example"+img_pic;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public List<phy> getPhyList() {
        return phyList;
    }

    private List<phy> phyList;

    /**
     * One package. pingjia carries "estimateCount", and add holds the organization address, which
     * is the same for every entry.
     */
    public class phy{
        String img_path;
        String name;
        String add;
        String id;
        String type;
        String org_id;
        String price;
        String sell;
        String pingjia;

        public phy(String img_path,String name,String add,String price,String sell,String pingjia,String id,String type,String org_id){
            this.img_path = img_path;
            this.name=name;
            this.add = add;
            this.id=id;
            this.type= type;
            this.org_id=org_id;
            this.price = price;
            this.sell = sell;
            this.pingjia = pingjia;
        }

        public String getPrice() {
            return price;
        }

        public String getSell() {
            return sell;
        }

        public String getPingjia() {
            return pingjia;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getName() {
            return name;
        }

        public String getAdd() {
            return add;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getOrg_id() {
            return org_id;
        }
    }

    private String name;
    public String getName() {
        return name;
    }

    public String getStarts() {
        return starts;
    }

    public String getImg_pic() {
        return img_pic;
    }

    public String getXingzhi() {
        return xingzhi;
    }

    public String getAdd() {
        return add;
    }

    private String starts;
    private String img_pic;
    private String xingzhi;
    private String add;
    private String open_time;

    public String getOpen_time() {
        return open_time;
    }

    public String getOrg_tro() {
        return org_tro;
    }

    private String org_tro;

}
