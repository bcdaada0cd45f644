/*
 * Parses a page of product comments into a count and a list of userinfo entries. Each entry has a
 * display name, a masked phone, a star rating, a formatted time and image URLs. Parsing runs only
 * when getCode() is 1 and the data object exists. lists is created first, so it is never null. Any
 * exception is swallowed and stops the loop, keeping only the entries added before it.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseQxjyPj extends ApiResponse{
	private String count;
	List<userinfo> lists;
	public ApiResponseQxjyPj(String data) {
		super(data);
		try {
			lists=new ArrayList<userinfo>();
			if (getCode()==1) {
				JSONObject obj_data=getData();
				if(obj_data!=null){
					this.count=obj_data.optString("count");
					JSONArray listComment=obj_data.optJSONArray("listComment");
					if (listComment!=null) {
						for (int i = 0; i < listComment.length(); i++) {
							JSONObject listcommentobj=listComment.optJSONObject(i);
							if (listcommentobj!=null) {
								// A fresh list is made for each comment, so entries never share an
								// image list.
								List<String> imglist=new ArrayList<String>();
								
								String phone=listcommentobj.optString("mobile_phone");
								// Masks the 4th to 7th characters: "12345678901" becomes
								// "123****8901". A value shorter than 11 characters gives an
								// empty string.
								String name_phone=phone.length()>=11?phone.substring(0, 3)+"****"+phone.substring(7,11):"";
								String content=listcommentobj.optString("evaluatr_content");
								String star=listcommentobj.optString("evaluate_star");
								String create_time=listcommentobj.optString("create_on");
								String userName=listcommentobj.optString("nick_name");
								// When there is no usable nick name (null, the text "null", or no
								// characters), the masked phone becomes the display name.
								if (userName==null||userName.equals("null")||userName.length()<1) {
									userName=name_phone;
								}else {
									// A nick name of 11 characters that starts with "1" is masked
									// the same way, so "13812345678" becomes "138****5678".
									if (userName.substring(0, 1).equals("1")&&userName.length()==11) {
										userName=userName.substring(0, 3)+"****"+userName.substring(7,11);
									}
								}
								String uesr_img=listcommentobj.optString("head_portrait");
								// create_on must parse as a long. Otherwise the exception ends
								// parsing for this comment and every later one.
								String commentTime=DateUtil.getDate2String(Long.parseLong(create_time), "yyyy-MM-dd HH:mm");
								
								JSONArray tUploadFileList=listcommentobj.optJSONArray("tUploadFileList");
								if (tUploadFileList!=null&&tUploadFileList.length()>0) {
									for (int j = 0; j < tUploadFileList.length(); j++) {
										JSONObject imgobj=tUploadFileList.optJSONObject(j);
										String img=imgobj.optString("fileUrl");
										// Upload file URLs get a different fixed host prefix than
										// the media images in the other responses.
										imglist.add("https://files.example"+img);
									}
								}
								lists.add(new userinfo(uesr_img, userName, content, name_phone, star, commentTime,imglist));
								
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
	public List<userinfo> getLists() {
		return lists;
	}
	public String getCount() {
		return count;
	}
	public class userinfo{
		private String uesr_img,name,content,phone,star,create_time;
		private List<String> imgList;
		public userinfo(String uesr_img,String name,String content,String phone,String star,String create_time,List<String> imgList) {
			this.uesr_img=uesr_img;
			this.name=name;
			this.content=content;
			this.phone=phone;
			this.star=star;
			this.create_time=create_time;
			this.imgList=imgList;
		}
		public String getUesr_img() {
			return uesr_img;
		}
		public String getName() {
			return name;
		}
		public String getContent() {
			return content;
		}
		public String getPhone() {
			return phone;
		}
		public String getStar() {
			return star;
		}
		public String getCreate_time() {
			return create_time;
		}
		public List<String> getImgList() {
			return imgList;
		}
	}
}
