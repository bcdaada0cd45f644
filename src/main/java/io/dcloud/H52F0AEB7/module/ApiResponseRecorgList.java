/*
 * Parses a page of organizations into an integer count and a list of recorg entries read from
 * "organizationBeanList". Parsing needs getCode() to be 1 and a non-null data object. mList is
 * created first, so otherwise it is empty rather than null. A swallowed exception keeps the
 * entries added before it.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseRecorgList extends ApiResponse{
	private List<recorg> mList;
	private int count;
	public ApiResponseRecorgList(String data) {
		super(data);
		try {
			mList=new ArrayList<recorg>();
			if (getCode()==1) {
				JSONObject obj_data=getData();
				if (obj_data!=null) {
					count=obj_data.optInt("count");
					JSONArray organizationBeanList=obj_data.optJSONArray("organizationBeanList");
					if(organizationBeanList!=null){
						for(int i=0;i<organizationBeanList.length();i++){
							JSONObject obj_or_subl=organizationBeanList.optJSONObject(i);
							if(obj_or_subl!=null){
								String image=obj_or_subl.optString("image");
								String name=obj_or_subl.optString("name");
								String introduce=obj_or_subl.optString("introduce");
								String city_name=obj_or_subl.optString("city_name");
								String nature_name=obj_or_subl.optString("nature_name");
								// The id is read as an int, so a missing or non-numeric id becomes
								// 0.
								int id=obj_or_subl.optInt("id");
								String address=obj_or_subl.optString("address");
								String organization_type=obj_or_subl.optString("organization_type");
								// The argument order maps JSON keys onto differently named fields:
								// introduce goes to content, city_name to area and nature_name to
								// org_type. The image path gets the media host prefix.
								mList.add(new recorg("http://media.example"+image, name, introduce, city_name, nature_name, id,address,organization_type));
								
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
	public List<recorg> getmList() {
		return mList;
	}
	
	public int getCount() {
		return count;
	}
	/**
	 * An organization entry; org_type and organization_type are separate fields that hold
	 * different JSON values.
	 */
	public class recorg{
		private String img,name,content,area,org_type,address,organization_type;
		private int id;
		public recorg(String img,String name,String content,String area,String org_type,int id,String address,String organization_type) {
			this.img=img;
			this.name=name;
			this.content=content;
			this.area=area;
			this.org_type=org_type;
			this.id=id;
			this.address=address;
			this.organization_type=organization_type;
		}
		
		public String getImg() {
			return img;
		}
		public String getOrganization_type() {
			return organization_type;
		}
		public String getName() {
			return name;
		}
		public String getContent() {
			return content;
		}
		public String getArea() {
			return area;
		}
		public String getOrg_type() {
			return org_type;
		}
		public int getId() {
			return id;
		}
		public String getAddress() {
			return address;
		}
	}
}
