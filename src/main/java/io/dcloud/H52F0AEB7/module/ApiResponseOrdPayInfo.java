/*
 * Parses a successful order response into flat display fields: contact details and order number
 * from order, payment type and price from payDetail, and plan image, name, count and price from
 * the first entry of planNums only. Everything happens in the constructor, and an exception there
 * is swallowed, leaving any field not yet reached null.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseOrdPayInfo extends ApiResponse {
	private String contact, phone, sex, remark, orderNumber, createOn,
			totalPrice, image, planName, planNum, price, payway, orgPhone;

	public ApiResponseOrdPayInfo(String rspstr) {
		super(rspstr);
		try {
			if (getCode() == 1) {
				// 成功
				JSONObject dataobj = this.getData();
				// If data or order is absent, the call throws, the catch ends parsing, and every
				// field stays null.
				JSONObject orderobj = dataobj.optJSONObject("order");
				orderNumber = orderobj.optString("orderNumber");
				// An empty or non-numeric createOn throws here, so orderNumber is the only field
				// set in that case.
				createOn = DateUtil.getDate2String(
						Long.parseLong(orderobj.optString("createOn")),
						"yyyy-MM-dd HH:mm");
				contact = orderobj.optString("contact");
				phone = orderobj.optString("phone");
				orgPhone = orderobj.optString("orgPhone");
				sex = orderobj.optString("sex");
				if (sex.equals("1")) {
					sex = "男";
				} else {
					sex = "女";
				}
				JSONObject paydetailobj = orderobj.optJSONObject("payDetail");
				if (paydetailobj != null && !paydetailobj.equals("null")) {
					payway = paydetailobj.optString("type");
					price = paydetailobj.optString("price");
				}

				remark = orderobj.optString("remark");

				if (dataobj != null) {
					JSONArray plannumobj = orderobj.optJSONArray("planNums");
					if (plannumobj != null) {
						for (int i = 0; i < plannumobj.length(); i++) {
							// Only index 0 is read and later plans are ignored, so image,
							// planName, planNum and totalPrice describe the first plan.
							if (i == 0) {
								JSONObject planobj = plannumobj
										.optJSONObject(i);
								if (planobj != null) {
									image = "http://app.example"
											+ planobj.optString("image");
									planName = planobj.optString("planName");
									planNum = planobj.optString("planNum");
									totalPrice = planobj.optString("planPrice");
									totalPrice = DateUtil
											.subZeroAndDot(totalPrice);
								}
							}
						}
					}
				}

			}
		} catch (Exception e) {

		}
	}

	public String getPrice() {
		return price;
	}

	public String getPayway() {
		return payway;
	}

	public String getOrgPhone() {
		return orgPhone;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getCreateOn() {
		return createOn;
	}

	public String getTotalPrice() {
		return totalPrice;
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
