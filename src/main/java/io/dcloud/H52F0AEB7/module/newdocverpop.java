/*
 * Parses a department response into a flat list of info entries. The ApiResponse constructor
 * receives the raw text, and only when getCode() returns 1 and getData() has a "departmentList"
 * array is anything added. Each non-null element becomes an info holding its departmentName, its
 * id and its nested "departmentList" array, which is kept unparsed. Any exception is logged and
 * swallowed, so the list stays empty or holds whatever was added before the failure.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class newdocverpop extends ApiResponse {
    private List<info> mLista;
    private List<infob> mListb;
    public newdocverpop(String resposne) {
        super(resposne);

        try {
            // Both lists are created before parsing starts, so getmLista returns an empty list
            // rather than null when the code is not 1 or the data is missing.
            mLista = new ArrayList<>();
            mListb = new ArrayList<>();
            if (getCode() == 1) {
                JSONObject object = getData();
                if (object != null) {
                    JSONArray jsonArray = object.optJSONArray("departmentList");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1a = jsonArray.optJSONObject(i);
                            if (object1a != null) {
                                // optString returns "" for a missing key, so an entry with no name
                                // or id still gets added.
                                String name = object1a.optString("departmentName");
                                String id = object1a.optString("id");
                                JSONArray jsonArraya = object1a.optJSONArray("departmentList");
                                mLista.add(new info(name, id, jsonArraya));
                                Log.i("yyoo", "shuju" + mLista.size() + "/" + (jsonArraya == null ? 0 : jsonArraya.length()));
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.i("exception", e.toString());
        }
    }

    public List<info> getmLista() {
        return mLista;
    }

    /**
     * An inner (non-static) class, so each instance keeps a reference to the newdocverpop that
     * created it.
     */
    public class info {
        String name;

        public info(String name, String id, JSONArray js) {
            this.name = name;
            this.id = id;
            this.js = js;
        }

        String id;
        JSONArray js;

        public JSONArray getJs() {
            return js;
        }

        public String getName() {

            return name;
        }

        public String getId() {
            return id;
        }
    }

    public class infob {
        String name;
        String id;

        public infob(String name, String id) {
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
