/*
 * Parses a successful order response for the cancel view: contact, order number, formatted
 * creation time, paid price from payDetail, and the image, name, count and price of the first plan
 * in planNums. The constructor does all parsing, and an exception is swallowed, leaving unreached
 * fields null.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseOrdPaycancle extends ApiResponse {

	public ApiResponseOrdPaycancle(String rspstr) {
		super(rspstr);
		try {
			if (getCode() == 1) {
				// 成功
				JSONObject dataobj = this.getData();
				JSONObject orderobj = dataobj.optJSONObject("order");
				if (orderobj != null) {
					contact = orderobj.optString("contact");
					phone = orderobj.optString("phone");
					sex = orderobj.optString("sex");
					remark = orderobj.optString("remark");

					// This is mapped before createOn is parsed, so sex is already 男 or 女 even when
					// a bad createOn stops parsing; any value other than "1" gives 女.
					if (sex.equals("1")) {
						sex = "男";
					} else {
						sex = "女";
					}
					orderNumber = orderobj.optString("orderNumber");
					createOn = orderobj.optString("createOn");
					// An empty or non-numeric createOn throws here, leaving dd_price and the plan
					// fields null.
					createOn = DateUtil.getDate2String(
							Long.parseLong(createOn), "yyyy-MM-dd HH:mm");

					JSONObject orderdetailobj = orderobj
							.optJSONObject("payDetail");
					if (orderdetailobj != null) {
						dd_price = orderdetailobj.optString("price");
					}

					JSONArray plannumobj = orderobj.optJSONArray("planNums");
					if (plannumobj != null) {
						for (int i = 0; i < plannumobj.length(); i++) {
							// Only index 0 is used, and planPrice is kept as received.
							if (i == 0) {
								JSONObject planobj = plannumobj
										.optJSONObject(i);
								if (planobj != null) {
									// image is the fixed host prefix plus the plan's image path.
									image = "http://app.example"
											+ planobj.optString("image");
									planName = planobj.optString("planName");
									planNum = planobj.optString("planNum");
									planPrice = planobj.optString("planPrice");
								}
							}
						}
					}
				}

			}
		} catch (Exception e) {

		}
	}

	private String contact, phone, sex, remark, orderNumber, createOn,
			dd_price;
	private String image, planName, planNum, planPrice;

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getCreateOn() {
		return createOn;
	}

	public String getDd_price() {
		return dd_price;
	}

	public String getImage() {
		return image;
	}

	public String getPlanName() {
		return planName;
	}

	public String getPlanNum() {
		return planNum;
	}

	public String getPlanPrice() {
		return planPrice;
	}

	public String getContact() {
		return contact;
	}

	public String getPhone() {
		return phone;
	}

	public String getSex() {
		return sex;
	}

	public String getRemark() {
		return remark;
	}

}
