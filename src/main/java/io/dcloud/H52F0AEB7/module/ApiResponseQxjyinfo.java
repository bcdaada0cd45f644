/*
 * Reads one product's details from a successful response. Display fields come from the "product"
 * object; integral, totalUser and an exchange-rate entry come from the data object itself. Fields
 * keep their defaults (null, 0 or 0.0) when their source object is absent. An exception is
 * swallowed and leaves whatever was set before it.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import org.json.JSONObject;

public class ApiResponseQxjyinfo extends ApiResponse{
	private String tit_img,name,price,sell,count,pj,time,type,areaid;
	private String des;
	double integral;
	int totalUser;
	int id;
	double exchangeRate,disexchangeRate;
	public ApiResponseQxjyinfo(String data) {
		super(data);
		try {
			if (getCode()==1) {
				JSONObject obj_data=getData();
				if(obj_data!=null){
					count=obj_data.optString("count");
					JSONObject obj_pro=obj_data.optJSONObject("product");
					if (obj_pro!=null) {
						String coverPath=obj_pro.optString("coverPath");
						tit_img="http://media.example"+coverPath;
						name=obj_pro.optString("name");
						price=obj_pro.optString("salePrice");
						price=DateUtil.subZeroAndDot(price);
						sell=obj_pro.optString("sell");
						sell=DateUtil.subZeroAndDot(sell);
						
						// pj receives the product's "stock" value.
						pj=obj_pro.optString("stock");
						time=obj_pro.optString("detectionTime");
						type=obj_pro.optString("samplingMode");
						des=obj_pro.optString("detectionSignificance");
						areaid=obj_pro.optString("areaId");
						// The product-level exchangeRate goes to disexchangeRate, kept separate
						// from the btExchangeRate value read below. optDouble gives NaN when the
						// key is missing.
						disexchangeRate=obj_pro.optDouble("exchangeRate");
					}
					
					// integral and totalUser sit on the data object, outside "product". A missing
					// integral reads as NaN and a missing totalUser as 0.
					integral=obj_data.optDouble("integral");
					totalUser=obj_data.optInt("totalUser");
					JSONObject btExchangeRate=obj_data.optJSONObject("btExchangeRate");
					if (btExchangeRate!=null) {
						// This id comes from the btExchangeRate object, not from the product.
						id=btExchangeRate.optInt("id");
						exchangeRate=btExchangeRate.optDouble("exchangeRate");
					}
				}
			}
		} catch (Exception e) {
		}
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
	public int getTotalUser() {
		return totalUser;
	}
	public double getDisexchangeRate() {
		return disexchangeRate;
	}
	public String getAreaid() {
		return areaid;
	}
	public String getDes() {
		return des;
	}
	public String getCount() {
		return count;
	}
	public String getTit_img() {
		return tit_img;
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
	public String getPj() {
		return pj;
	}
	public String getTime() {
		return time;
	}
	public String getType() {
		return type;
	}
	
}
