/*
 * Parses a server response into a count and a list of plan entries read from "medicalPlanList".
 * The constructor passes the raw text to ApiResponse and parses only when getCode() is 1 and
 * getData() is non-null. mList is created first, so getmList() returns an empty list, not null,
 * when the response has no list or when parsing stops on a swallowed exception.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponsePhyRz extends ApiResponse{
	private String count;
	List<phypack> mList;
	public ApiResponsePhyRz(String data) {
		super(data);
			try {
				mList=new ArrayList<phypack>();
				if (getCode()==1) {
					JSONObject data_obj=getData();
					if(data_obj!=null){
					String count=data_obj.optString("count");
					JSONArray medicalPlanList=data_obj.optJSONArray("medicalPlanList");
					this.count=count;
					if (medicalPlanList!=null) {
						for(int i=0;i<medicalPlanList.length();i++){
							JSONObject obj_medical_sub=medicalPlanList.optJSONObject(i);
							if (obj_medical_sub!=null) {
								String img_pp=obj_medical_sub.optString("image");
								String name=obj_medical_sub.optString("name");
								// Unlike ApiResponsePhyPack, this class stores the price text
								// exactly as received.
								String price=obj_medical_sub.optString("price");
								String sell=obj_medical_sub.optString("sell");
								String est_num=obj_medical_sub.optString("estimateCount");
								String id=obj_medical_sub.optString("id");
								String type=obj_medical_sub.optString("organization_type");
								String organizationId=obj_medical_sub.optString("organizationId");
								// Every entry repeats the top-level count, and the image path gets
								// the fixed media host prefix.
								mList.add(new phypack(count, "http://media.example"+img_pp, name, price, sell, est_num,id,type,organizationId));
							}
						}
					}
					}
				}
		
				
			} catch (Exception e) {
			}
}
	
public List<phypack> getmList() {
	return mList;
}

public String getCount() {
	return count;
}
/**
 * An entry type separate from ApiResponsePhyPack.phypack but with the same nine string fields. As
 * an inner class, it holds a reference to its enclosing response.
 */
public class phypack{
	String count,img_path,name,price,sell,est_num,id,type,organizationId;

	public phypack(String count,String img_path,String name,String price,String sell,String est_num,String id,String type,String organizationId) {
		this.count=count;
		this.img_path=img_path;
		this.name=name;
		this.price=price;
		this.sell=sell;
		this.est_num=est_num;
		this.id=id;
		this.type=type;
		this.organizationId=organizationId;
	}
	public String getCount() {
		return count;
	}
	public String getImg_path() {
		return img_path;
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
	public String getEst_num() {
		return est_num;
	}
	public String getId() {
		return id;
	}
	public String getType() {
		return type;
	}
	public String getOrganizationId() {
		return organizationId;
	}
	
}
}
