/*
 * Parses a list of nearby organizations and turns each entry's raw "juli" distance into a display
 * string. After a code of 1, every object in "mapList" becomes a phy holding a host-prefixed
 * image, name, address, id, formatted distance and organization type. A non-numeric distance makes
 * Double.parseDouble throw; the outer catch then stops the loop, keeping the entries already
 * added.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponsePhy extends ApiResponse {
    public ApiResponsePhy(String body) {
        super(body);
        try {
            phyList = new ArrayList<>();
            if(getCode()==1){
                JSONObject data = getData();
                if(data!=null){
                    JSONArray array = data.optJSONArray("mapList");
                    if(array!=null){
                        for(int i=0;i<array.length();i++){
                            JSONObject obj = array.optJSONObject(i);
                            if(obj!=null){
                                String orgImg = obj.optString("image");
                                String orgName = obj.optString("name");
                                String orgAddress = obj.optString("address");
                                int orgId = obj.optInt("id");
                                String juli = obj.optString("juli");
                                String org_type = obj.optString("organization_type");//机构类别
                                double juliDou;
                                // Missing, JSON-null and empty distances all become "0", which the
                                // check below turns into "0m".
                                if(juli==null||juli.equals("null")||juli.equals("")){
                                    juli = "0";
                                }
                                juliDou = Double.parseDouble(juli);
                                double juliDouKm = juliDou/1000;
                                Log.i("iippp",juli+"/"+juliDou+"/"+juliDouKm);
                                // Locale.US fixes the decimal separator to a dot, so the formatted
                                // text can be parsed back with Double.parseDouble.
                                DecimalFormat decimalFormat=new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                                if ("0".equals(juli)){
                                    juli = "0m";
                                }else{
                                    // Values above 1000 are shown in km with one decimal: 12500
                                    // gives 12.5 and then "12.5km". Values of 1000 or less keep
                                    // metres from the double: "850" gives "850.0m", and exactly
                                    // 1000 gives "1000.0m".
                                    if(juliDou>1000){
                                        String Km = decimalFormat.format(juliDouKm);
                                        double dKm = Double.parseDouble(Km);
                                        juli = dKm+"km";
                                    }else{
                                        juli = juliDou+"m";
                                    }
                                }
                                // Arguments are positional: the formatted distance is stored in
                                // the type field and the organization type in org_id, so getType()
                                // and getOrg_id() return those.
                                phyList.add(new phy("http://web.example"+orgImg,orgName,orgAddress,orgId,juli,org_type));
                            }
                        }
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
     * Holds one organization. id is an int from optInt, which is 0 when "id" is missing.
     */
    public class phy{
        String img_path;
        String name;
        String add;
        int id;
        String type;
        String org_id;
        public phy(String img_path,String name,String add,int id,String type,String org_id){
            this.img_path = img_path;
            this.name=name;
            this.add = add;
            this.id=id;
            this.type= type;
            this.org_id=org_id;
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

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getOrg_id() {
            return org_id;
        }
    }
}
