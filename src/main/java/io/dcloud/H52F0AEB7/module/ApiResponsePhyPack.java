/*
 * Turns a server response into a list of plan entries, a list of area options and a total count.
 * The constructor passes the raw text to ApiResponse and parses only when getCode() is 1 and
 * getData() is non-null: it reads "listMap" into areaList, then "medicalPlanList" into phyList.
 * Callers read the results through the getters. Both lists are created before any parsing, so the
 * getters never return null. A swallowed exception keeps whatever entries were added before it.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponsePhyPack extends ApiResponse{
	private String count;
	private List<phypack> phyList;
	private List<listarea> areaList;
	public ApiResponsePhyPack(String data) {
		super(data);
		try {
			
			phyList=new ArrayList<phypack>();
			areaList=new ArrayList<listarea>();
			if (getCode()==1) {
				JSONObject obj = this.getData();
				if(obj!=null){
					String count  = obj.optString("count");
					JSONArray arr_med = obj.optJSONArray("medicalPlanList");
					JSONArray arr_list=obj.optJSONArray("listMap");
					this.count=count;
						if (arr_list!=null) {
							for(int i=0;i<arr_list.length();i++){
								JSONObject obj_list=arr_list.optJSONObject(i);
								// Elements of the array that are not objects are skipped, and the
								// loop continues.
								if (obj_list!=null) {
									String name=obj_list.optString("name");
									String id=obj_list.optString("id");
									areaList.add(new listarea(name, id));
								}
							}
						}
					
					if (arr_med!=null) {
						for(int i=0;i<arr_med.length();i++){
							JSONObject obj_medical_sub=arr_med.optJSONObject(i);
							if (obj_medical_sub!=null) {
								String img_pp=obj_medical_sub.optString("image");
								String name=obj_medical_sub.optString("name");
								// Only the price passes through DateUtil.subZeroAndDot; every
								// other field is kept as the received text.
								String price=DateUtil.subZeroAndDot(obj_medical_sub.optString("price"));
								String sell=obj_medical_sub.optString("sell");
								String est_num=obj_medical_sub.optString("estimateCount");
								String id=obj_medical_sub.optString("id");
								
								String type=obj_medical_sub.optString("organization_type");
								String organizationId=obj_medical_sub.optString("organizationId");
								phyList.add(new phypack(count, "http://media.example"+img_pp, name, price, sell, est_num,id,type,organizationId));
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
		}
	}
	
public List<phypack> getPhyList() {
	return phyList;
}
public String getCount() {
	return count;
}
public List<listarea> getAreaList() {
	return areaList;
}

/**
 * An area option with a name and an id. As a non-static inner class, it needs an enclosing
 * ApiResponsePhyPack instance.
 */
public class listarea{
	String name,id;
	public listarea(String name,String id) {
		this.name=name;
		this.id=id;
	}
	public String getName() {
		return name;
	}
	public String getId() {
		return id;
	}
}
/**
 * A plan entry whose nine string values are stored as given, without further parsing.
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
	public String getOrganizationId() {
		return organizationId;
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
	
	
}
}
