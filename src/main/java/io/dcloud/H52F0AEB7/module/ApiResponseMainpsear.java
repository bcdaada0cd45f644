/*
 * Reads one medical plan's summary from data.medicalPlan: area id, image with host prefix, name,
 * price passed through DateUtil.subZeroAndDot, and sell. Without code 1, data or that object,
 * every getter returns null.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import org.json.JSONObject;

public class ApiResponseMainpsear extends ApiResponse {

    private String areaid;
    private String img;
    private String name;
    private String price;
    private String sell;
    public ApiResponseMainpsear(String apiResponse) {
        super(apiResponse);
        try {
            if (this.getCode() != 1) {
                return;
            }
            JSONObject dataJo = this.getData();
            if (dataJo == null) {
                return;
            }
            JSONObject medicalJo = dataJo.optJSONObject("medicalPlan");
            if (medicalJo != null) {
                areaid = medicalJo.optString("areaId");
                img = medicalJo.optString("image");
                // The prefix is added even when image is missing, leaving only the host string.
                img = "http://server.example"+img;
                name = medicalJo.optString("name");
                price = medicalJo.optString("price");
                price = DateUtil.subZeroAndDot(price);
                sell = medicalJo.optString("sell");
            }
        } catch (Exception e) {
        }
    }

    public String getAreaid() {
        return areaid;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSell() {
        return sell;
    }
}
