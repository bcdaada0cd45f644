/*
 * Reads the order number, total price and id from the "order" object of a successful response
 * (getCode() is 1). If the data or order object is absent, or if an exception is thrown and
 * swallowed, all three getters return null.
 */
package io.dcloud.H52F0AEB7.module;

import org.json.JSONObject;

public class ApiResponsePhypay extends ApiResponse{
	private String order;
	private String tot_price;
	private String id;
	public ApiResponsePhypay(String data) {
		super(data);
		try {
			if (getCode()==1) {
				JSONObject obj=getData();
				if (obj!=null) {
					JSONObject orderobj=obj.optJSONObject("order");
					if (orderobj!=null) {
						order=orderobj.optString("orderNumber");
						tot_price=orderobj.optString("totalPrice");
						id=orderobj.optString("id");
					}
				}
			}
		} catch (Exception e) {
		}
	}
	public String getOrder() {
		return order;
	}
	public String getTot_price() {
		return tot_price;
	}
	public String getId() {
		return id;
	}
	/**
	 * A value holder for the same three order fields, filled only through its constructor.
	 */
	public class pay{
		private String order;
		private String tot_price;
		private String id;
		public pay(String order,String tot_price,String id) {
			this.order=order;
			this.tot_price=tot_price;
			this.id=id;
		}
		public String getOrder() {
			return order;
		}
		public String getTot_price() {
			return tot_price;
		}
		public String getId() {
			return id;
		}
	}
}
