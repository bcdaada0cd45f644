/*
 * Parses a successful order response into flat fields: order number, formatted creation time,
 * total from payDetail, contact details, and plan image, name, price, count and id. The
 * constructor does all the work and swallows any exception, so fields not reached stay null.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseOrdPhye extends ApiResponse {
	private String order_num, create_time, planid, totalPrice, img, name,
			price, sell_num, nick, tel, sex, remark;

	public ApiResponseOrdPhye(String rspstr) {
		super(rspstr);
		try {
			if (getCode() == 1) {
				// 成功
				JSONObject dataobj = this.getData();
				if (dataobj != null) {
					JSONObject orderobj = dataobj.optJSONObject("order");
					if (orderobj != null) {
						order_num = orderobj.optString("orderNumber");
						create_time = orderobj.optString("createOn");
						JSONObject payDetail = orderobj
								.optJSONObject("payDetail");
						if (payDetail != null) {
							// This local shadows the price field, so that field is set only from
							// the plans below; totalPrice gets payDetail's price as received.
							String price = payDetail.optString("price");
							totalPrice = price;
						}
						// This is parsed after totalPrice is set, so an empty createOn leaves
						// totalPrice filled but nick, tel, sex, remark and the plan fields null.
						create_time = DateUtil.getDate2String(
								Long.parseLong(create_time), "yyyy-MM-dd HH:mm");
						nick = orderobj.optString("contact");
						tel = orderobj.optString("phone");
						sex = orderobj.optString("sex");
						if (sex.equals("1"))
							sex = "男";
						else
							sex = "女";
						remark = orderobj.optString("remark");
						JSONArray planNums = orderobj.optJSONArray("planNums");
						if (planNums != null) {
							// Each plan overwrites the same fields, so with plans A then B the
							// getters return B's values; a null entry is skipped.
							for (int i = 0; i < planNums.length(); i++) {
								JSONObject planobj = planNums.optJSONObject(i);
								if (planobj != null) {
									img = "http://app.example"
											+ planobj.optString("image");
									name = planobj.optString("planName");
									price = planobj.optString("planPrice");
									sell_num = planobj.optString("planNum");
									planid = planobj.optString("planId");
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getPlanid() {
		return planid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getSell_num() {
		return sell_num;
	}

	public String getNick() {
		return nick;
	}

	public String getTel() {
		return tel;
	}

	public String getSex() {
		return sex;
	}

	public String getRemark() {
		return remark;
	}

}
