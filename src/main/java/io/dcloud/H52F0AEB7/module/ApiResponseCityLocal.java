package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Child regions of one region id (queryCitys): data.cityList[]{id, name}. The list is empty, never null, unless code is 1.
 * The province list (ApiResponseCity) and the name search (ApiResCityLocalEdit) answer alike and extend it.
 */
public class ApiResponseCityLocal extends ApiResponse {
    private List<city> cityList;

    public ApiResponseCityLocal(String result) {
        super(result);
        try {
            cityList = new ArrayList<>();
            if (getCode() != 1) {
                return;
            }
            JSONObject data = getData();
            if (data == null) {
                return;
            }
            JSONArray array = data.optJSONArray("cityList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        // ids are kept as text; entries that are not objects are skipped.
                        cityList.add(new city(obj.optString("id"), obj.optString("name")));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public List<city> getCityList() {
        return cityList;
    }

    public class city {
        private String id;
        private String name;

        public city(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
