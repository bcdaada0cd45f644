/*
 * Parses a successful refund-detail response. Contact and order fields come from order, and the
 * paid price from its payDetail. Refund time, status, amount and channel come from the refund
 * object beside order in data, and plan fields from the first entry of planNums. The constructor
 * fills everything; an exception is swallowed and leaves unreached fields null.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseOrdPayTkInfo extends ApiResponse {

	public ApiResponseOrdPayTkInfo(String rspstr) {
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
					orderNumber = orderobj.optString("orderNumber");
					createOn = orderobj.optString("createOn");
					// This parse runs before the sex mapping, so an empty createOn throws while
					// sex still holds the raw value, such as "1".
					createOn = DateUtil.getDate2String(
							Long.parseLong(createOn), "yyyy-MM-dd HH:mm");
					if (sex.equals("1")) {
						sex = "男";
					} else {
						sex = "女";
					}
					JSONObject orderdetailobj = orderobj
							.optJSONObject("payDetail");
					if (orderdetailobj != null) {
						dd_price = orderdetailobj.optString("price");
					}

					// refund is read from data, not from order.
					JSONObject applyobj = dataobj.optJSONObject("refund");
					if (applyobj != null) {
						app_createOn = applyobj.optString("createOn");
						app_createOn = DateUtil.getDate2String(
								Long.parseLong(app_createOn), "yyyy-MM-dd HH:mm");
						// isDel is stored as the raw string, with no mapping.
						isDel = applyobj.optString("isDel");
						tk_price = applyobj.optString("price");
						tk_type = applyobj.optString("type");
						// "1" becomes 微信, and any other value, including a missing type, becomes
						// 支付宝.
						if (tk_type.equals("1")) {
							tk_type = "微信";
						} else {
							tk_type = "支付宝";
						}
					}

					JSONArray plannumobj = orderobj.optJSONArray("planNums");
					if (plannumobj != null) {
						for (int i = 0; i < plannumobj.length(); i++) {
							// Only the first plan is read, and planPrice is kept as received,
							// without subZeroAndDot.
							if (i == 0) {
								JSONObject planobj = plannumobj
										.optJSONObject(i);
								if (planobj != null) {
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

	public String getPlanPrice() {
		return planPrice;
	}

	/**
	 * All of these start null, so a getter returns null for any value the parse did not reach.
	 */
	private String contact, phone, sex, remark, orderNumber, createOn,
			dd_price, app_createOn, isDel, tk_price, tk_type;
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

	public String getApp_createOn() {
		return app_createOn;
	}

	public String getIsDel() {
		return isDel;
	}

	public String getTk_price() {
		return tk_price;
	}

	public String getTk_type() {
		return tk_type;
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
