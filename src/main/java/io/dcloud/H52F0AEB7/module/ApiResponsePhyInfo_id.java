/*
 * Reads one medical plan's details together with the date, integral, total users and an exchange
 * rate. After a code of 1, "medicalPlan" fills the plan fields. Then "date", "integral" and
 * "totalUser" are read from data, and "btExchangeRate" supplies id and exchangeRate. Each nested
 * object is optional; an absent one leaves its fields null or zero.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import org.json.JSONObject;

public class ApiResponsePhyInfo_id extends ApiResponse {
    public ApiResponsePhyInfo_id(String body) {
        super(body);
        try {
            if(getCode()==1){
                JSONObject data = getData();
                if(data!=null){
                    JSONObject medicalPlan = data.optJSONObject("medicalPlan");
                    if(medicalPlan!=null){
                        img = medicalPlan.optString("image");
                        // The prefix is added even when "image" is missing, giving the bare host.
                        img = "http://web.example"+img;
                        name = medicalPlan.optString("name");
                        price = medicalPlan.optString("price");
                        price = DateUtil.subZeroAndDot(price);
                        sell = medicalPlan.optString("sell");
                        organizationId = medicalPlan.optString("organizationId");
                        organization_type = medicalPlan.optString("organization_type");
                        areaid = medicalPlan.optString("areaId");
                        // optDouble returns NaN when the key is missing, so getDisexchangeRate()
                        // can be NaN when medicalPlan exists without "exchangeRate"; it stays 0.0
                        // when medicalPlan is absent. The same NaN case applies to integral and
                        // exchangeRate.
                        disexchangeRate = medicalPlan.optDouble("exchangeRate");
                    }
                    // optLong gives 0 for a missing "date", and getNowyear() returns the value
                    // unchanged.
                    nowyear = data.optLong("date");
                    integral = data.optDouble("integral");
                    totalUser = data.optInt("totalUser");
                    JSONObject btExchangeRate = data.optJSONObject("btExchangeRate");
                    if(btExchangeRate!=null){
                        id = btExchangeRate.optInt("id");
                        exchangeRate = btExchangeRate.optDouble("exchangeRate");
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public long getNowyear() {
        return nowyear;
    }

    public int getId() {
        return id;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public double getIntegral() {
        return integral;
    }
    long nowyear;
    int id;
    double exchangeRate;
    double integral;
    public int getTotalUser() {
        return totalUser;
    }

    int totalUser;

    public double getDisexchangeRate() {
        return disexchangeRate;
    }

    double disexchangeRate;
    String areaid;

    public String getAreaid() {
        return areaid;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    String organizationId;

    public String getOrganization_type() {
        return organization_type;
    }

    String organization_type;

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

    String img;
    String name;
    String price;
    String sell;
}
