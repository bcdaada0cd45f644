/*
 * Parses an organization's detail page: header fields come from "orgInfo" and a list of recovery
 * entries from "listRecoveryBean". Both parts are read only when getCode() is 1 and the data
 * object exists, and each is read independently. So the list is still filled when orgInfo is
 * absent, and the header getters then return null. mList is created first, so getmList() never
 * returns null. A swallowed exception keeps the entries added before it.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseRecOrg extends ApiResponse{
	private String name,nature_name,address,introduce,open_time;
	private int organization_star;
	private List<rec_org> mList;
	public ApiResponseRecOrg(String data) {
		super(data);
			try {
				mList=new ArrayList<rec_org>();
				if (getCode()==1) {
					JSONObject obj=getData();
					if (obj!=null) {
						JSONObject orgInfo=obj.optJSONObject("orgInfo");
						if (orgInfo!=null) {
							name=orgInfo.optString("name");
							// optInt gives 0 when organization_star is missing or not numeric.
							organization_star=orgInfo.optInt("organization_star");
							nature_name=orgInfo.optString("nature_name");
							address=orgInfo.optString("address");
							introduce=orgInfo.optString("introduce");
							// The opening hours come from the "business_hourse" key.
							open_time=orgInfo.optString("business_hourse");
						}
					JSONArray listRecoveryBean=obj.optJSONArray("listRecoveryBean");
					if (listRecoveryBean!=null) {
						for(int i=0;i<listRecoveryBean.length();i++){
							JSONObject subRe=listRecoveryBean.optJSONObject(i);
							if (subRe!=null) {
								String id=subRe.optString("id");
								String recovery_head_image_url=subRe.optString("recovery_head_image_url");
								String recovery_name=subRe.optString("recovery_name");
								String recovery_describe=subRe.optString("recovery_describe");
								String organization_id=subRe.optString("organization_id");
								String recovery_category=subRe.optString("recovery_category");
								// Head image paths get the fixed media host prefix; the other five
								// values are stored as received.
								mList.add(new rec_org(id, "http://media.example"+recovery_head_image_url, recovery_name, recovery_describe, organization_id,recovery_category));
							}
						}
					}
					}
				}
			} catch (Exception e) {
			}
}
public List<rec_org> getmList() {
	return mList;
}
public String getOpen_time() {
	return open_time;
}public String getName() {
	return name;
}
public int getOrganization_star() {
	return organization_star;
}
public String getNature_name() {
	return nature_name;
}
public String getAddress() {
	return address;
}
public String getIntroduce() {
	return introduce;
}
/**
 * A recovery entry; img_pic holds the full image URL and des holds the recovery description.
 */
public class rec_org{
	private String id,img_pic,name,des,organization_id,recovery_category;

	public rec_org(String id,String img_pic,String name,String des,String organization_id,String recovery_category) {
		this.id=id;
		this.img_pic=img_pic;
		this.name=name;
		this.des=des;
		this.organization_id=organization_id;
		this.recovery_category=recovery_category;
	}
	public String getId() {
		return id;
	}
	public String getImg_pic() {
		return img_pic;
	}
	public String getName() {
		return name;
	}
	public String getDes() {
		return des;
	}
	public String getOrganization_id() {
		return organization_id;
	}
	public String getRecovery_category() {
		return recovery_category;
	}
}
}
