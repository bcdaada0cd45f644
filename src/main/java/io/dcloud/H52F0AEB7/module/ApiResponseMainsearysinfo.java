/*
 * Parses a doctor's detail response. data.doctorInfo supplies the name, job number, attitude and
 * speed values, specialty and two image paths, and data.EvaluateInfo supplies evaluations stored
 * as info entries. The evaluation array is read only when doctorInfo is present, even though it
 * sits beside it under data. An entry with an unparseable evaluate_time is skipped on its own,
 * while any other exception ends parsing through the outer catch.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseMainsearysinfo extends ApiResponse {
    private String img;
    private String name;
    private String gonghao;
    private String laba;
    private String labb;
    private String shanchang;
    private String cread;
    /**
     * Evaluations in array order, minus skipped entries; the list is empty, not null, when nothing
     * is parsed.
     */
    List<info> mList;
    public ApiResponseMainsearysinfo(String apiResponse) {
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
            JSONObject doctorJo = dataJo.optJSONObject("doctorInfo");
            if (doctorJo != null) {
                img = doctorJo.optString("doctor_image");
                img = "http://server.example"+img;
                name = doctorJo.optString("doctor_name");
                gonghao = doctorJo.optString("job_number");
                laba = doctorJo.optString("attitude");
                labb = doctorJo.optString("speed");
                shanchang = doctorJo.optString("doctor_specialty");
                // cread is built the same way as img, by prefixing doctor_image_url with the host.
                cread=doctorJo.optString("doctor_image_url");
                cread = "http://server.example"+cread;
                // This is read from dataJo, not doctorJo, yet it is reached only when doctorInfo
                // exists.
                JSONArray listJa = dataJo.optJSONArray("EvaluateInfo");
                if (listJa!=null){
                    for (int i = 0; i<listJa.length(); i++){
                        JSONObject listJo = listJa.optJSONObject(i);
                        if (listJo!=null){
                            // These locals shadow the fields of the same names, so the doctor's
                            // name, laba and labb are not overwritten. Here name holds the
                            // evaluator's mobile_phone.
                            String name = listJo.optString("mobile_phone");
                            String content = listJo.optString("evaluate_remark");
                            String time = listJo.optString("evaluate_time");
                            // An entry with a non-numeric evaluate_time is skipped; the loop
                            // continues with the following entries.
                            try {
                                time = DateUtil.getDate2String(Long.parseLong(time), "yyyy-MM-dd HH:mm");
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            String laba = listJo.optString("attitude");
                            String labb = listJo.optString("speed");
                            // The order is phone as name, remark as content, then the formatted
                            // time, attitude and speed.
                            mList.add(new info(name,content,time,laba,labb));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public List<info> getmList() {
        return mList;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getGonghao() {
        return gonghao;
    }

    public String getLaba() {
        return laba;
    }

    public String getLabb() {
        return labb;
    }

    public String getShanchang() {
        return shanchang;
    }

    public String getCread() {
        return cread;
    }

    /**
     * One evaluation, with time already formatted as "yyyy-MM-dd HH:mm".
     */
    public class info{
        String name;
        String content;
        String time;
        String laba;
        String labb;

        public info(String name, String content, String time, String laba, String labb) {
            this.name = name;
            this.content = content;
            this.time = time;
            this.laba = laba;
            this.labb = labb;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getLaba() {
            return laba;
        }

        public String getLabb() {
            return labb;
        }
    }
}
