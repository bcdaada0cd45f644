/*
 * Extracts a user's profile fields from a response body into plain strings for display. With code
 * 1 and non-null data, it reads the "user" object. For most fields it replaces the literal text
 * "null", which org.json's optString returns for JSON null values, with an empty string. A missing
 * "user" object makes the first optString call throw; the catch swallows it and every field stays
 * null.
 */
package io.dcloud.H52F0AEB7.module;

import org.json.JSONObject;

public class ApiResponsePerData extends ApiResponse {
    public ApiResponsePerData(String body) {
        super(body);
        try {
            if(getCode()==1){
                JSONObject data = getData();
                if(data!=null){
                    JSONObject user = data.optJSONObject("user");
                    head_img = user.optString("headPortrait");
                    nick = user.optString("nickName");
                    account = user.optString("account");
                    name = user.optString("realName");
                    // These checks cover only name, nick, wx_nick, age, email, ID and memail.
                    // head_img, account and phone keep whatever optString returns, including
                    // "null".
                    if(name==null||name.equals("null")){
                        name="";
                    }
                    if(nick==null||nick.equals("null")){
                        nick="";
                    }
                    String sexTemp = user.optString("sex");
                    if(sexTemp==null||sexTemp.equals("null")){
                        sex = "";
                    }else {
                        // Only "1" maps to "男". Any other value, including "" for a missing key,
                        // maps to "女".
                        if (sexTemp.equals("1")) {
                            sex = "男";
                        } else {
                            sex = "女";
                        }
                    }
                    phone = user.optString("phone");
                    wx_nick = user.optString("wechatNickName");
                    if(wx_nick=="null"||wx_nick.equals("null")){
                        wx_nick="";
                    }
                    age = user.optString("age");
                    if(age==null||age.equals("null")){
                        age="";
                    }
                    email = user.optString("email");
                    if(email==null||email.equals("null")){
                        email="";
                    }
                    ID = user.optString("idcard");
                    if(ID ==null||ID.equals("null")){
                        ID = "";
                    }
                    // memail and email are read from the same "email" key, so getMemail() and
                    // getEmail() return the same text.
                    memail =  user.optString("email");
                    if(memail ==null||memail.equals("null")){
                        memail = "";
                    }
                }
            }
        }catch (Exception e){

        }
    }

    public String getMemail() {
        return memail;
    }

    public String getID() {
        return ID;
    }

    private String head_img;
    private String nick;
    private String account;
    private String name;
    private String sex;
    private String phone;
    private String wx_nick;
    private String age;
    private String add;
    private String email;
    private String ID;
    private String memail;

    public String getHead_img() {
        return head_img;
    }

    public String getNick() {
        return nick;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getWx_nick() {
        return wx_nick;
    }

    public String getAge() {
        return age;
    }

    public String getAdd() {
        return add;
    }

    public String getEmail() {
        return email;
    }
}
