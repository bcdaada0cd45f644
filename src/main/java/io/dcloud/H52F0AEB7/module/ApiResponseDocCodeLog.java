/*
 * Reads one doctor's profile from data.doctor into string fields with matching getters. The parent
 * parses the JSON, and the fields are set only when the code is 1 and both data and its doctor
 * object exist; otherwise every field stays null. Any exception is swallowed, so callers see
 * whatever was set before it.
 */
package io.dcloud.H52F0AEB7.module;

import org.json.JSONObject;

//写一个类来接收请求数据
public class ApiResponseDocCodeLog extends ApiResponse{
    /**
     * Inside a doctor object each value comes from optString, so a missing key gives "" rather
     * than null. A null field therefore means the doctor object was never read.
     */
    private String id;
    private String doctorPhone;
    private String doctorPassword;
    private String doctorToken;
    private String doctorImage;
    private String hospital;
    private String doc_authentication;
    private String doc_openid;
    private String doc_unionid;
    private String invite_code;
    private String doc_name;//医生名字
    private String wx_name;//微信名
    private String failDetails;
    private String doc_js;
    private String doctorType;
    private String areasExpertise;
    private String doctorNameSt;
    private String parentInvitationCode;


    public ApiResponseDocCodeLog(String result){
        super(result);
        try {
            int code = getCode();
            if(code == 1) {
                JSONObject data = getData();
                if(data != null){
                    JSONObject object = data.optJSONObject("doctor");
                    if(object != null){
                        id=object.optString("id");
                        doctorPhone=object.optString("doctorPhone");
                        doctorPassword=object.optString("doctorPassword");
                        doctorToken=object.optString("doctorToken");
                        doctorImage=object.optString("doctorImage");
                        hospital=object.optString("hospital");
                        // Several fields use a key that differs from their name:
                        // doc_authentication reads "authentication", doc_openid "openid",
                        // doc_unionid "unionid", invite_code "invitationCode", doc_name
                        // "doctorName", wx_name "wechatNickName" and doc_js "doctorDetailsJson".
                        doc_authentication=object.optString("authentication");
                        doc_openid=object.optString("openid");
                        doc_unionid=object.optString("unionid");
                        invite_code=object.optString("invitationCode");
                        doc_name=object.optString("doctorName");
                        wx_name=object.optString("wechatNickName");
                        failDetails=object.optString("failDetails");
                        // doc_js keeps the doctorDetailsJson value as text; it is not parsed into
                        // an object here.
                        doc_js=object.optString("doctorDetailsJson");
                        doctorType=object.optString("doctorType");
                        areasExpertise=object.optString("areasExpertise");
                        doctorNameSt=object.optString("doctorNameSt");
                        parentInvitationCode = object.optString("parentInvitationCode");
                    }
                }
            }
        }catch(Exception e){

        }

    }

    /**
     * Like every getter here, this returns null before a doctor object is parsed and "" when its
     * key was absent.
     */
    public String getParentInvitationCode() {
        return parentInvitationCode;
    }

    public String getDoctorNameSt() {
        return doctorNameSt;
    }

    public String getAreasExpertise() {
        return areasExpertise;
    }

    public String getDoc_js() {
        return doc_js;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public String getFailDetails() {
        return failDetails;
    }

    public String getWx_name() {
        return wx_name;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getId() {
        return id;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    public String getDoctorPassword() {
        return doctorPassword;
    }

    public String getDoctorToken() {
        return doctorToken;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public String getHospital() {
        return hospital;
    }

    /**
     * Returns the raw "authentication" value as text, with no mapping to a label or boolean.
     */
    public String getDoc_authentication() {
        return doc_authentication;
    }

    public String getDoc_openid() {
        return doc_openid;
    }

    public String getDoc_unionid() {
        return doc_unionid;
    }
}
