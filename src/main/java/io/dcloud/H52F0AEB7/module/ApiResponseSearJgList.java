/*
 * Passes the raw response text to ApiResponse; the inner info class groups five string fields.
 */
package io.dcloud.H52F0AEB7.module;

import org.json.JSONObject;

public class ApiResponseSearJgList extends ApiResponse{
	public ApiResponseSearJgList(String data) {
		super(data);
		
		if (getCode()==1) {
			JSONObject obj=getData();
			if (obj!=null) {
				obj.optJSONObject("product");
			}
		}
	}
	public class info{
		String tit_img,name,price,sell,est;
	}
}
