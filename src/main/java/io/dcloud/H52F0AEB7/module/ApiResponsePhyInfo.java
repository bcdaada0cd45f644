/*
 * Parses an organization's review list into userinfo entries, each with a masked display name, a
 * formatted date and image URLs, plus the total "count" kept as a string. After a code of 1, each
 * object in "estimateList" yields one entry. The nickname is masked when it looks like an
 * 11-character number starting with "1", and is replaced by the masked phone when absent.
 * Exceptions outside the inner date parsing are swallowed, leaving the entries added before the
 * failure.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponsePhyInfo extends ApiResponse {
    public ApiResponsePhyInfo(String body) {
        super(body);
        try {
            // Created first, so getLists() returns an empty list rather than null on a non-1 code.
            lists = new ArrayList<>();
            if(getCode()==1){
                JSONObject data = getData();
                if(data!=null){
                    // Kept as text. getCount() returns "" when the key is missing and null when
                    // data was never read.
                    count = data.optString("count");
                    JSONArray array = data.optJSONArray("estimateList");
                    if(array!=null){
                        for(int i=0;i<array.length();i++){
                            JSONObject obj = array.optJSONObject(i);
                            if(obj!=null){
                                // A fresh list is made per entry, so each userinfo holds its own
                                // image URLs.
                                List<String> imgList= new ArrayList<String>();
                                String userPhone = obj.optString("number");
                                // The phone is masked by keeping the first 3 and last 4 of 11
                                // characters, for example "13812345678" becomes "138****5678". A
                                // value shorter than 11 characters gives an empty string.
                                String userPhone_temp = userPhone.length()>=11 ? userPhone.substring(0,3)+"****"+userPhone.substring(7,11) : "";
                                String content = obj.optString("content");
                                String star = obj.optString("stars");
                                String createOn = obj.optString("createOn");
                                String userName = obj.optString("nickName");
                                // A nickname is kept as is unless it starts with "1" and has
                                // exactly 11 characters; for example, "13900001111" becomes
                                // "139****1111". An empty or "null" nickname falls back to the
                                // masked phone, which may itself be "".
                                if(userName!=null&&!userName.equals("null")&&userName.length()>=1){
                                    if(userName.substring(0,1).equals("1")&&userName.length()==11){
                                        userName = userName.substring(0,3)+"****"+userName.substring(7,11);
                                    }
                                }else {
                                    userName = userPhone_temp;
                                }
                                String userImg = obj.optString("headPortrait");
                                // "createOn" must parse as a long, or the date is left empty for
                                // this entry.
                                String create_time = "";
                                try {
                                    create_time = DateUtil.getDate2String(Long.parseLong(createOn),"yyyy-MM-dd");
                                } catch (NumberFormatException e) {
                                }
                                JSONArray path_list = obj.optJSONArray("tUploadFileList");
                                // Each uploaded file's "fileUrl" is appended to a fixed host
                                // prefix. A non-object element gives null from optJSONObject, and
                                // the call on it throws into the outer catch.
                                if(path_list!=null&&path_list.length()>0){
                                    for(int i_inside=0;i_inside<path_list.length();i_inside++){
                                        JSONObject obj_inside = path_list.optJSONObject(i_inside);
                                        imgList.add("https://api.example"+ obj_inside.optString("fileUrl"));
                                    }
                                }
                                // Argument order matches the constructor: head image, name,
                                // content, masked phone, stars, date, images.
                                lists.add(new userinfo(userImg,userName,content,userPhone_temp,star,create_time,imgList));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    List<userinfo> lists;
    public List<userinfo> getLists() {
        return lists;
    }

    private String count;

    public String getCount() {
        return count;
    }

    /**
     * One review. uesr_img holds the raw "headPortrait" value with no host prefix, unlike the
     * entries in the image list.
     */
    public class userinfo{
        private String uesr_img;
        private String name;
        private String content;
        private String phone;
        private String star;
        private String create_time;
        private List<String> imgList;

        public userinfo(String uesr_img,String name,String content,String phone,String star,String create_time,List<String> imgList){
            this.uesr_img = uesr_img;
            this.name = name;
            this.content= content;
            this.phone=phone;
            this.star=star;
            this.create_time=create_time;
            this.imgList=imgList;
        }

        public String getUesr_img(){
            return  uesr_img;
        }
        public String getName(){
            return  name;
        }
        public String getContent(){
            return content;
        }
        public String getPhone(){
            return phone;
        }
        public String getStar(){
            return star;
        }
        public String getCreate_time(){
            return create_time;
        }

        public List<String> getImgList() {
            return imgList;
        }
    }


}
