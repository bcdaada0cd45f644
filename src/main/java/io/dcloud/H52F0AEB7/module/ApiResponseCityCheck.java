/*
 * Collects the price of each object in data.medicalPlanList into a list of check holders, only
 * when the parent reports code 1 and data is present.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseCityCheck extends ApiResponse{
    List<check> list;
    public ApiResponseCityCheck(String result){
        super(result);
        try {
            // Created before parsing, so getList gives an empty list, not null, when nothing is
            // read or an exception is swallowed.
            list = new ArrayList<>();
            int code = getCode();
            if(code == 1) {
                JSONObject data = getData();
                if(data != null) {
                    JSONArray array = data.optJSONArray("medicalPlanList");
                    if (array != null){
                        for (int i=0;i<array.length();i++){
                            JSONObject object=array.optJSONObject(i);
                            if (object!=null){
                                // The price is kept as a string, or "" when the key is missing;
                                // non-object entries add nothing.
                                String num = object.optString("price");
                                list.add(new check(num));
                            }
                        }
                    }
                }
            }
        }catch(Exception e){}
    }
    public List<check> getList(){
        return list;
    }
    public class check{
        String num;

        public check(String num){
            this.num = num;
        }

        public String getNum() {
            return num;
        }
    }
}
