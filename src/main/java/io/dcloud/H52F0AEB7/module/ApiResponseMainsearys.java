/*
 * Parses a doctor keyword search into sear rows: after the superclass reads the text, each object
 * in data.list becomes one row holding its name, id and an absolute image URL, in the server's
 * order. Non-objects are skipped, and any exception stops the loop with the rows added so far
 * kept.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Doctors found by keyword (queryKeysDoctor): data.list[]{id, doctor_name, doctor_image}. The list
 * is empty, never null, unless code is 1.
 */
public class ApiResponseMainsearys extends ApiResponse {
    private List<sear> mList;

    public ApiResponseMainsearys(String apiResponse) {
        super(apiResponse);
        try {
            // Created before the checks, so callers get an empty list, not null, after a failed or
            // malformed reply.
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
                        String id = listJo.optString("id");
                        // optString returns "" for a missing doctor_name, so names are never null;
                        // a missing doctor_image likewise leaves the image as the bare host.
                        String name = listJo.optString("doctor_name");
                        // Same host as the doctor detail parser.
                        String image = "http://server.example" + listJo.optString("doctor_image");
                        // Passed as (name, id, image), matching sear's field order rather than the
                        // order of the reads above.
                        mList.add(new sear(name, id, image));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public List<sear> getmList() {
        return mList;
    }

    public class sear {
        private String name;
        private String id;
        private String image;

        public sear(String name, String id, String image) {
            this.name = name;
            this.id = id;
            this.image = image;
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
