/*
 * Turns the JSON text of a hospital search into hosp rows: the ApiResponse constructor takes the
 * text first, then this constructor walks data.results in the server's order and copies three
 * strings from each named object. getmList returns the list field itself, so a caller's changes to
 * it are seen by later callers.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hospitals found near a location (map/queryHospital): data.results[]{uid, name, address}, kept as
 * id, name and des. Entries without a name are skipped, since the screen needs one.
 */
public class ApiResHospLocal extends ApiResponse {
    private List<hosp> mList;

    public ApiResHospLocal(String apiResponse) {
        super(apiResponse);
        try {
            // Created before any check, so getmList gives an empty list, not null, when code is
            // not 1, data is absent or parsing throws; rows added before a throw are kept.
            mList = new ArrayList<>();
            if (this.getCode() != 1) {
                return;
            }
            JSONObject dataJo = this.getData();
            if (dataJo == null) {
                return;
            }
            JSONArray listJa = dataJo.optJSONArray("results");
            if (listJa != null) {
                for (int i = 0; i < listJa.length(); i++) {
                    JSONObject listJo = listJa.optJSONObject(i);
                    // Skips non-objects, objects without a "name" key and objects whose name is
                    // JSON null; an empty-string name still passes.
                    if (listJo != null && listJo.has("name") && !listJo.isNull("name")) {
                        // optString returns "" for a missing uid or address, so id and des are
                        // never null.
                        mList.add(new hosp(listJo.optString("uid"), listJo.optString("name"), listJo.optString("address")));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public List<hosp> getmList() {
        return mList;
    }

    public class hosp {
        private String id;
        private String name;
        private String des;

        public hosp(String id, String name, String des) {
            this.id = id;
            this.name = name;
            this.des = des;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDes() {
            return des;
        }
    }
}
