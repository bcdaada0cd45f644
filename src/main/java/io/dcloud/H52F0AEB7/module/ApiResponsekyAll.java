/*
 * Parses the recovery category list into kylist rows of name and id, one per object in data.list
 * in the server's order; non-object entries are skipped.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Recovery service categories (queryRecoveryCategory): data.list[]{id, name}. The list is empty,
 * never null, unless code is 1.
 */
public class ApiResponsekyAll extends ApiResponse {
    private List<kylist> mList;

    public ApiResponsekyAll(String apiResponse) {
        super(apiResponse);
        try {
            // Created first, so a code other than 1, a missing data object or a thrown exception
            // leave an empty or partly filled list, never null.
            mList = new ArrayList<>();
            if (this.getCode() != 1) {
                return;
            }
            JSONObject dataJo = this.getData();
            if (dataJo == null) {
                return;
            }
            JSONArray listJa = dataJo.optJSONArray("list");
            if (listJa != null) {
                for (int i = 0; i < listJa.length(); i++) {
                    JSONObject listJo = listJa.optJSONObject(i);
                    if (listJo != null) {
                        // Name comes first and id second here, the reverse of the JSON read order
                        // and different from ApiResponseKyList's row.
                        mList.add(new kylist(listJo.optString("name"), listJo.optString("id")));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public List<kylist> getmList() {
        return mList;
    }

    public class kylist {
        private String name;
        private String id;

        /**
         * Both arguments are Strings, so swapping name and id would compile and show ids as names.
         */
        public kylist(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
