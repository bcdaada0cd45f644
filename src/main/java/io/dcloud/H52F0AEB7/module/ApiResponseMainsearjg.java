/*
 * Parses an organisation-name search into sear rows plus a total: after the superclass reads the
 * text, count and the listMap objects are read only when code is 1 and data exists. Each object
 * yields name, id and a type from one of two keys, in the server's order. Any failure leaves count
 * at 0 or its read value and the list with the rows added so far.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Organisations found by name (queryOrganizationInfo with org_name): count plus
 * data.listMap[]{id, name, organization_type}. count is the server's total, not the size of mList.
 */
public class ApiResponseMainsearjg extends ApiResponse {
    private int count;
    private List<sear> mList;

    public ApiResponseMainsearjg(String apiResponse) {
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
            // Read only after both checks pass, so count stays 0 on a failed reply; optInt also
            // gives 0 when the key is missing, so a non-empty mList with count 0 is possible.
            count = dataJo.optInt("count");
            // A missing or non-array listMap leaves mList empty while count may still hold the
            // server's total.
            JSONArray listJa = dataJo.optJSONArray("listMap");
            if (listJa != null) {
                for (int i = 0; i < listJa.length(); i++) {
                    JSONObject listJo = listJa.optJSONObject(i);
                    if (listJo != null) {
                        String name = listJo.optString("name");
                        String id = listJo.optString("id");
                        // type is the organisation's type; "type" wins when the server sends both.
                        String type = listJo.has("type") ? listJo.optString("type") : listJo.optString("organization_type");
                        // Constructor order is name, id, type; all are Strings, so a swapped pair
                        // would compile.
                        mList.add(new sear(name, id, type));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * MainSearchActivity (Kotlin) reads this as result.mList.
     */
    public List<sear> getMList() {
        // Returns the list field itself, empty rather than null after any failed reply.
        return mList;
    }

    public int getCount() {
        return count;
    }

    public class sear {
        private String name;
        private String id;
        private String type;

        /**
         * Every field is text; ids are not parsed as numbers here.
         */
        public sear(String name, String id, String type) {
            this.name = name;
            this.id = id;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }
}
