/*
 * Parses the "latest readings" reply into flat string fields, with conversion done only in the
 * constructor. It runs after the superclass constructor has handled apiStr, and only when
 * getCode() is 1 and getData() is non-null. It reads the top-level settings first. Then it reads
 * seven optional sections in a fixed order: bpList, pulseList, bodyList, bloodList, hwlist, boList
 * and stepList. Each section copies its id, readings and createOn time, and a present createOn
 * becomes both a short date and a full date-time string. The getters only return what was stored
 * and recompute nothing.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * @desc: 各项测量的最新数据
 */
public class ApiResNewplcInfos extends ApiResponse {
    /**
     * Raw text of the top-level "concerns" key; optString gives "" when the key is absent.
     */
    private String concerns;
    // 目标体重
    private String targetWeight;
    // 目标步数
    private String targetStep;
    /**
     * Becomes "10" when the server sends JSON null, which optString returns as the text "null". An
     * absent key leaves "".
     */
    private String imei;
    private String sex;

    public String getImei() {
        return imei;
    }

    /**
     * Stays 0 when stepList is absent, or when an earlier exception stopped the constructor before
     * the step section.
     */
    public int getStepNumber() {
        return stepNumber;
    }

    // 血压
    private JSONObject bpList;
    private String blood_id;
    // 收缩压
    private String blood_sbp;
    // 舒张压
    private String blood_dbp;
    /**
     * Short date: createOn is formatted with the year pattern and its first five characters are
     * then cut off. It is "" when there is no time value. Every section below keeps the same
     * short/full pair of time fields.
     */
    private String blood_time;
    /**
     * Full "yyyy-MM-dd HH:mm" form of the same createOn. Unlike blood_time, it stays null rather
     * than "" when there is no time.
     */
    private String bloods_time;
    private String blood_differ;
    // 舒张压差
    private String blood_dbpDiffer;
    public String getHerts_time() {
        return herts_time;
    }

    public String getTems_time() {
        return tems_time;
    }

    public String getBlocs_time() {
        return blocs_time;
    }

    public String getHeis_time() {
        return heis_time;
    }

    public String getOxys_time() {
        return oxys_time;
    }

    public String getSteps_time() {
        return steps_time;
    }

    public String getBloods_time() {
        return bloods_time;
    }

    // 脉率
    private JSONObject pulseList;
    private String hert_id;
    private String hert_pulse;
    private String hert_time;
    private String hert_differ;
    private String herts_time;

    public String getHert_differ() {
        return hert_differ;
    }
    // 体温
    private JSONObject bodyList;
    private String tem_id;
    private String tem_bodyTemperature;
    private String tem_time;
    private String tems_time;
    // 血糖
    private JSONObject bloodList;
    private String bloc_id;
    private String bloc_bloodSugar;
    private String bloc_type;
    private String bloc_differ;
    private String bloc_time;
    private String blocs_time;

    public JSONObject getStepList() {
        return stepList;
    }

    // 身高、体重
    private JSONObject hei_List;
    private String hei_id;
    private String hei_height;
    private String hei_wei;
    /**
     * Raw "targetDiffer" text until the constructor rounds it to one decimal. It stays "" or
     * "null" when there is no value.
     */
    private String hei_targetDiffer;
    private String hei_upperDiffer;
    private String hei_bmi;
    private String hei_time;
    private String heis_time;
    // 血氧
    private JSONObject boList;
    private String oxy_id;
    private String oxy_bo;
    private String oxy_time;
    private String oxy_differ;
    private String oxys_time;
    // 记步数
    private JSONObject stepList;
    private String step_id;
    private String step_time;
    private String step_differ;
    private int stepNumber;
    private String steps_time;


    public String getStep_id() {
        return step_id;
    }

    public String getStep_time() {
        return step_time;
    }

    public String getStep_differ() {
        return step_differ;
    }




    public String getHei_time() {
        return  hei_time;
    }

    public JSONObject getBoList() {
        return boList;
    }

    public String getOxy_id() {
        return oxy_id;
    }

    public String getOxy_bo() {
        return oxy_bo;
    }

    public String getOxy_time() {
        return oxy_time;
    }

    public String getOxy_differ() {
        return oxy_differ;
    }

    public String getSex() {
        return sex;
    }



    public JSONObject getHei_List() {
        return hei_List;
    }

    public String getHei_bmi() {
        return hei_bmi;
    }

    public String getHei_id() {
        return hei_id;
    }

    public String getHei_height() {
        return hei_height;
    }

    public String getHei_wei() {
        return hei_wei;
    }

    public String getHei_targetDiffer() {
        return hei_targetDiffer;
    }

    public String getHei_upperDiffer() {
        return hei_upperDiffer;
    }

    public JSONObject getBloodList() {
        return bloodList;
    }

    public String getBloc_id() {
        return bloc_id;
    }

    public String getBloc_bloodSugar() {
        return bloc_bloodSugar;
    }

    public String getBloc_type() {
        return bloc_type;
    }

    public String getBloc_differ() {
        return bloc_differ;
    }

    public String getBloc_time() {
        return bloc_time;
    }

    public JSONObject getBodyList() {
        return bodyList;
    }

    public String getTem_id() {
        return tem_id;
    }

    public String getTem_bodyTemperature() {
        return tem_bodyTemperature;
    }

    public String getTem_time() {
        return tem_time;
    }

    public JSONObject getPulseList() {
        return pulseList;
    }

    public String getHert_id() {
        return hert_id;
    }

    public String getHert_pulse() {
        return hert_pulse;
    }

    public String getHert_time() {
        return hert_time;
    }

    public JSONObject getBpList() {
        return bpList;
    }

    public String getConcerns() {
        return concerns;
    }

    public String getTargetWeight() {
        return targetWeight;
    }

    public String getTargetStep() {
        return targetStep;
    }

    public String getBlood_id() {
        return blood_id;
    }

    public String getBlood_sbp() {
        return blood_sbp;
    }

    public String getBlood_dbp() {
        return blood_dbp;
    }

    public String getBlood_time() {
        return blood_time;
    }

    public String getBlood_differ() {
        return blood_differ;
    }

    public String getBlood_dbpDiffer() {
        return blood_dbpDiffer;
    }

    /**
     * True only for text carrying a value. It rejects null, the "" that optString gives for a
     * missing key, and the literal "null" it gives for a JSON null. Every createOn, targetDiffer,
     * upperDiffer and bmi is checked with it before parsing.
     */
    private static boolean hasValue(String s) {
        return s != null && !s.isEmpty() && !s.equals("null");
    }

    /**
     * Fields of an absent section keep their defaults (null, or 0 for stepNumber). Sections are
     * filled in source order, so which later fields stay unset after a failure depends on where
     * the failure happened.
     */
    public ApiResNewplcInfos(String apiStr) {
        super(apiStr);
        try {
            // Any code other than 1 leaves every field at its default.
            if(getCode() == 1) {
                JSONObject JsonData = getData();
                if(JsonData != null) {
                    concerns = JsonData.optString("concerns");
                    targetWeight = JsonData.optString("targetWeight");
                    targetStep = JsonData.optString("targetStep");
                    imei = JsonData.optString("imei");
                    if (imei==null || imei.equals("null")){
                        imei = "10";
                    }
                    // JSON null becomes "0"; otherwise the server text is kept, e.g. "8000". A
                    // missing key stays "".
                    if (targetStep==null ||targetStep.equals("null")){
                        targetStep = "0";
                    }else {
                        targetStep = JsonData.optString("targetStep");
                    }
                    sex = JsonData.optString("sex");
                    // 血压
                    bpList = JsonData.optJSONObject("bpList");
                    if(bpList != null) {
                        blood_id = bpList.optString("id");
                        blood_sbp = bpList.optString("sbp");
                        blood_dbp = bpList.optString("dbp");
                        // The "0" default means subZeroAndDot receives "0" instead of the text
                        // "null". A missing key still passes "" through.
                        if (blood_sbp==null || blood_sbp.equals("null")){
                            blood_sbp = "0";
                        }
                        blood_sbp = DateUtil.subZeroAndDot(blood_sbp);
                        if (blood_dbp==null || blood_dbp.equals("null")){
                            blood_dbp = "0";
                        }
                        blood_dbp = DateUtil.subZeroAndDot(blood_dbp);
                        blood_time = bpList.optString("createOn");
                        // Only a present time is parsed. Long.parseLong throws on text such as
                        // "abc", and the catch below then skips the rest of this section and every
                        // later one.
                        if (hasValue(blood_time)){
                            blood_time = DateUtil.getDate2String(Long.parseLong(blood_time), "yyyy年MM月dd日");
                            // For a result laid out like the pattern, this removes the four-digit
                            // year and its 年 mark, leaving month and day. A result shorter than
                            // five characters throws StringIndexOutOfBoundsException.
                            blood_time = blood_time.substring(5);
                            // createOn is read again from bpList because blood_time by now holds
                            // the shortened text, which Long.parseLong cannot read.
                            bloods_time = DateUtil.getDate2String(Long.parseLong(bpList.optString("createOn")), "yyyy-MM-dd HH:mm");
                        }else {
                            blood_time = "";
                        }
                        // Both differences are copied as raw text, with no "null" default and no
                        // formatting.
                        blood_differ = bpList.optString("differ");
                        blood_dbpDiffer = bpList.optString("dbpDiffer");
                    }
                    // 脉率
                    pulseList = JsonData.optJSONObject("pulseList");
                    if (pulseList != null) {
                        hert_id = pulseList.optString("id");
                        hert_pulse = pulseList.optString("pulse");
                        hert_time = pulseList.optString("createOn");
                        hert_differ = pulseList.optString("differ");
                        // Pulse gets the "0" default but, unlike blood pressure, is not passed
                        // through subZeroAndDot.
                        if (hert_pulse==null || hert_pulse.equals("null")){
                            hert_pulse = "0";
                        }
                        if (hasValue(hert_time)){
                            hert_time = DateUtil.getDate2String(Long.parseLong(hert_time), "yyyy年MM月dd日");
                            hert_time = hert_time.substring(5);
                            herts_time = DateUtil.getDate2String(Long.parseLong(pulseList.optString("createOn")), "yyyy-MM-dd HH:mm");

                        }else {
                            hert_time = "";
                        }
                    }
                    // 体温
                    bodyList = JsonData.optJSONObject("bodyList");
                    if (bodyList != null) {
                        tem_id = bodyList.optString("id");
                        tem_bodyTemperature = bodyList.optString("bodyTemperature");
                        tem_time = bodyList.optString("createOn");
                        // Temperature follows the blood pressure rule: "null" becomes "0" before
                        // subZeroAndDot. There is no difference field here.
                        if (tem_bodyTemperature == null || tem_bodyTemperature.equals("null")){
                            tem_bodyTemperature = "0";
                        }
                        tem_bodyTemperature = DateUtil.subZeroAndDot(tem_bodyTemperature);

                        if (!hasValue(tem_time)){
                            tem_time = "";
                        }else {
                            tem_time = DateUtil.getDate2String(Long.parseLong(tem_time), "yyyy年MM月dd日");
                            tem_time = tem_time.substring(5);
                            tems_time = DateUtil.getDate2String(Long.parseLong(bodyList.optString("createOn")), "yyyy-MM-dd HH:mm");

                        }
                    }
                    // 血糖
                    bloodList = JsonData.optJSONObject("bloodList");
                    if (bloodList != null) {
                        bloc_id = bloodList.optString("id");
                        bloc_bloodSugar = bloodList.optString("bloodSugar");
                        bloc_type = bloodList.optString("bloodSugarType");
                        bloc_differ = bloodList.optString("differ");
                        bloc_time = bloodList.optString("createOn");
                        // Maps bloodSugarType to a label: "1", "2" and "3" give the first three
                        // labels. Any other value, including "" for a missing key, falls to 睡前.
                        if (bloc_type.equals("1")) {
                            bloc_type = "空腹";
                        } else if (bloc_type.equals("2")) {
                            bloc_type = "餐前";
                        } else if (bloc_type.equals("3")) {
                            bloc_type = "餐后";
                        } else {
                            bloc_type = "睡前";
                        }
                        // Only a null check applies here, so a JSON null reaches subZeroAndDot as
                        // the text "null".
                        if (bloc_bloodSugar ==null){
                            bloc_bloodSugar = "0";
                        }
                        bloc_bloodSugar = DateUtil.subZeroAndDot(bloc_bloodSugar);

                        if (!hasValue(bloc_time)){
                            bloc_time = "";
                        }else {
                            bloc_time = DateUtil.getDate2String(Long.parseLong(bloc_time), "yyyy年MM月dd日");
                            bloc_time = bloc_time.substring(5);
                            blocs_time = DateUtil.getDate2String(Long.parseLong(bloodList.optString("createOn")), "yyyy-MM-dd HH:mm");

                        }
                    }
                    // 身高、体重
                    hei_List = JsonData.optJSONObject("hwlist");
                    if (hei_List != null) {
                        hei_id = hei_List.optString("id");
                        // Height and weight go to subZeroAndDot with no "null" or missing-value
                        // default.
                        hei_height = hei_List.optString("height");
                        hei_height = DateUtil.subZeroAndDot(hei_height);
                        hei_wei = hei_List.optString("weight");
                        hei_wei = DateUtil.subZeroAndDot(hei_wei);
                        hei_targetDiffer = hei_List.optString("targetDiffer");
                        hei_upperDiffer = hei_List.optString("upperDiffer");
                        // Keeps one decimal digit, e.g. 1.26 becomes "1.3" and 5 becomes "5.0". A
                        // missing value is kept as it is; a non-numeric value makes parseDouble
                        // throw, which ends parsing before the oxygen and step sections.
                        DecimalFormat df = new DecimalFormat("0.0");
                        if (hasValue(hei_targetDiffer)) hei_targetDiffer = df.format(Double.parseDouble(hei_targetDiffer));
                        if (hasValue(hei_upperDiffer)) hei_upperDiffer = df.format(Double.parseDouble(hei_upperDiffer));
                        hei_bmi = hei_List.optString("bmi");
                        // Same one-decimal rounding as the differences: "23.456" becomes "23.5".
                        // DecimalFormat uses the default locale, so the decimal separator may be a
                        // comma.
                        if (hasValue(hei_bmi)) {
                            double t = Double.parseDouble(hei_bmi);
                            DecimalFormat f = new DecimalFormat("0.0");
                            hei_bmi = f.format(t);
                        }
                        hei_time = hei_List.optString("createOn");
                        if (!hasValue(hei_time)){
                            hei_time = "";
                        }else {
                            hei_time = DateUtil.getDate2String(Long.parseLong(hei_time), "yyyy年MM月dd日");
                            hei_time = hei_time.substring(5);
                            heis_time = DateUtil.getDate2String(Long.parseLong(hei_List.optString("createOn")), "yyyy-MM-dd HH:mm");

                        }
                    }
                    // 血氧
                    boList = JsonData.optJSONObject("boList");
                    // Oxygen value and its difference are kept as raw text, with no default or
                    // formatting.
                    if (boList != null) {
                        oxy_id = boList.optString("id");
                        oxy_bo = boList.optString("bo");
                        oxy_time = boList.optString("createOn");
                        oxy_differ = boList.optString("differ");
                        if (!hasValue(oxy_time)){
                            oxy_time = "";
                        }else {
                            oxy_time = DateUtil.getDate2String(Long.parseLong(oxy_time), "yyyy年MM月dd日");
                            oxy_time = oxy_time.substring(5);
                            oxys_time = DateUtil.getDate2String(Long.parseLong(boList.optString("createOn")), "yyyy-MM-dd HH:mm");

                        }
                    }
                    // 记步数
                    stepList = JsonData.optJSONObject("stepList");
                    if (stepList != null){
                        step_id = stepList.optString("id");
                        step_time = stepList.optString("createOn");
                        step_differ = stepList.optString("differ");
                        // optInt returns 0 for a missing stepNumber or one that cannot be read as
                        // a number.
                        stepNumber = stepList.optInt("stepNumber");
                        if (!hasValue(step_time)){
                            step_time = "";
                        }else {
                            step_time = DateUtil.getDate2String(Long.parseLong(step_time), "yyyy年MM月dd日");
                            step_time = step_time.substring(5);
                            steps_time= DateUtil.getDate2String(Long.parseLong(stepList.optString("createOn")), "yyyy-MM-dd HH:mm");

                        }
                    }
                }
            }
        }catch (Exception e){
            // Logged at error level, and the object is still built. Fields set before the failure
            // keep their values, so callers see a partly filled response rather than an exception.
            Log.e("exception",e.toString());
        }
    }
}
