/*
 * Parses a successful order response into the order's formatted creation time and number, the
 * plan_num value from data, and the first plan's name and image. Each entry of that plan's
 * physicalCodes becomes a num in mList. The constructor does all parsing, and an exception is
 * swallowed while codes already added are kept.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseOrdTjm extends ApiResponse {

	public ApiResponseOrdTjm(String rspstr) {
		super(rspstr);
		try {
			// The list is created before the code check, so getmList is an empty list rather than
			// null when nothing is parsed.
			mList = new ArrayList<ApiResponseOrdTjm.num>();
			if (this.getCode() == 1) {
				// 成功
				JSONObject dataobj = this.getData();
				if (dataobj != null) {
					JSONObject orderobj = dataobj.optJSONObject("order");
					// plan_num comes from data itself, beside order, so it is set even when order
					// is absent.
					plan_num = dataobj.optString("plan_num");
					if (orderobj != null) {
						createOn = orderobj.optString("createOn");
						createOn = DateUtil.getDate2String(
								Long.parseLong(createOn), "yyyy-MM-dd HH:mm");
						orderNumber = orderobj.optString("orderNumber");

						JSONArray plannumobj = orderobj
								.optJSONArray("planNums");
						if (plannumobj != null) {
							for (int i = 0; i < plannumobj.length(); i++) {
								JSONObject planobj = plannumobj
										.optJSONObject(i);
								if (planobj != null) {
									if (i == 0) {
										planName = planobj
												.optString("planName");
										image = "http://app.example"
												+ planobj.optString("image");
										JSONArray codeobj = planobj
												.optJSONArray("physicalCodes");
										if (codeobj != null) {
											for (int j = 0; j < codeobj.length(); j++) {
												JSONObject numobj = codeobj
														.optJSONObject(j);
												if (numobj != null) {
													// captcha ends up holding the last code read; the
													// full set is in mList.
													captcha = numobj
															.optString("captcha");
													mList.add(new num(captcha));
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	List<num> mList;
	private String captcha, createOn, orderNumber, planName, plan_num, image;

	public List<num> getmList() {
		return mList;
	}

	public String getCaptcha() {
		return captcha;
	}

	public String getCreateOn() {
		return createOn;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getPlanName() {
		return planName;
	}

	public String getPlan_num() {
		return plan_num;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Wraps one captcha value, stored under the field name.
	 */
	public class num {
		String name;

		public num(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
