/*
 * Parses a successful order response into display strings: order, payment and product fields land
 * in flat fields, and each entry of the order's detectionUserList becomes an info row in mList.
 * The constructor does all the work in one pass after the base class has handled the raw string,
 * and the getters only return what it stored. Any exception inside the try ends parsing quietly,
 * so fields not yet reached keep their initial values: null for most, and an empty string for
 * type, orderId and orderCode.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseOrdGenbb extends ApiResponse {
	/**
	 * These three start as empty strings, unlike the other fields, so their getters return ""
	 * rather than null when payDetail is absent or parsing stops early.
	 */
	String type = "", orderId = "", orderCode = "";
	public List<info> mList;

	public ApiResponseOrdGenbb(String rspstr) {
		super(rspstr);
		try {
			// The list is created before the code check, so getmList returns an empty list, not
			// null, for a failed response or an order with no detection users.
			mList = new ArrayList<ApiResponseOrdGenbb.info>();
			if (this.getCode() == 1) {
				// 成功
				JSONObject dataobj = this.getData();
				if (dataobj != null) {
					JSONObject orderobj = dataobj.optJSONObject("order");
					if (orderobj != null) {
						payPrice = orderobj.optString("payPrice");
						payPrice = DateUtil.subZeroAndDot(payPrice);
						order_num = orderobj.optString("orderCode");
						xd_time = orderobj.optString("createOn");
						pay_num = orderobj.optString("payNum");
						// Long.parseLong throws on an empty or non-numeric createOn, and the catch
						// then leaves con_name and every later field unset, while payPrice,
						// order_num and pay_num are already filled.
						xd_time = DateUtil.getDate2String(
								Long.parseLong(xd_time), "yyyy-MM-dd HH:mm");
						con_name = orderobj.optString("callUserName");
						con_tel = orderobj.optString("phone");
						con_sex = orderobj.optString("sex");
						// Any value other than "1", including a missing sex, maps to 女.
						if (con_sex.equals("1"))
							con_sex = "男";
						else
							con_sex = "女";
						if (orderobj.optJSONObject("product") != null)
							ord_id = orderobj.optJSONObject("product")
									.optString("id");
						JSONObject payobj = orderobj
								.optJSONObject("payDetail");
						if (payobj != null) {
							type = payobj.optString("payType");
							orderId = payobj.optString("orderId");
							orderCode = payobj.optString("orderCode");
						}
						con_remark = orderobj.optString("remark");

						JSONObject productobj_obj = orderobj
								.optJSONObject("product");
						if (productobj_obj != null) {
							// coverPath is appended to a fixed host prefix, so a missing coverPath
							// still yields the bare prefix.
							img = "http://app.example"
									+ productobj_obj.optString("coverPath");
							title = productobj_obj.optString("name");
							// name and cy_type both hold samplingMode; price is passed through
							// subZeroAndDot, while all_price keeps salePrice as received.
							name = productobj_obj.optString("samplingMode");
							price = productobj_obj.optString("salePrice");
							price = DateUtil.subZeroAndDot(price);
							all_price = productobj_obj.optString("salePrice");
							cy_type = productobj_obj.optString("samplingMode");
						}
						JSONArray detectionArray = orderobj
								.optJSONArray("detectionUserList");
						if (detectionArray != null) {
							// Each entry overwrites the shared c_* fields before copying them into
							// a new info, so after the loop the c_* getters return the last
							// non-null entry. A failure in any entry stops the loop and keeps the
							// rows already added.
							for (int j = 0; j < detectionArray.length(); j++) {
								JSONObject detectionobj = detectionArray
										.optJSONObject(j);
								if (detectionobj != null) {
									c_name = detectionobj.optString("userName");
									c_tel = detectionobj.optString("phone");
									c_id = detectionobj.optString("idCard");
									c_sex = detectionobj.optString("sex");
									if (c_sex.equals("1"))
										c_sex = "男";
									else
										c_sex = "女";
									c_time = detectionobj
											.optString("appointmentTime");
									// An empty appointmentTime throws here and ends the whole
									// parse.
									c_time = DateUtil.getDate2String(
											Long.parseLong(c_time),
											"yyyy-MM-dd HH:mm");
									c_iscy = detectionobj
											.optString("isSampling");
									// These three flags map "1" to 否 and any other value,
									// including a missing key, to 是.
									if (c_iscy.equals("1"))
										c_iscy = "否";
									else
										c_iscy = "是";
									c_isemail = detectionobj
											.optString("isMailReport");
									if (c_isemail.equals("1"))
										c_isemail = "否";
									else
										c_isemail = "是";
									c_issendemail = detectionobj
											.optString("isEmailReport");
									if (c_issendemail.equals("1"))
										c_issendemail = "否";
									else
										c_issendemail = "是";
									// The two parts are joined with no separator: areaName "A" and
									// detectionAddress "B" give "AB".
									c_add = detectionobj.optString("areaName")
											+ detectionobj
													.optString("detectionAddress");
									c_emailadd = detectionobj
											.optString("samplingName")
											+ detectionobj
													.optString("mailAddress");
									// c_isemail, read from isMailReport, goes into ismailadd, and
									// c_issendemail, read from isEmailReport, goes into
									// ismailreport.
									mList.add(new info(c_name, c_tel, c_id,
											c_sex, c_time, c_iscy, c_isemail,
											c_issendemail, c_add, c_emailadd));
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	String order_num, xd_time, img, title, name, price, all_price, con_name,
			con_tel, con_sex, con_remark;
	String c_name, c_tel, c_id, c_sex, c_time, c_iscy, c_isemail,
			c_issendemail, c_add, c_emailadd, payPrice, pay_num, ord_id,
			cy_type;

	public String getPayPrice() {
		return payPrice;
	}

	public String getOrd_id() {
		return ord_id;
	}

	public String getPay_num() {
		return pay_num;
	}

	public String getCy_type() {
		return cy_type;
	}

	public List<info> getmList() {
		return mList;
	}

	public String getType() {
		return type;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getXd_time() {
		return xd_time;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getAll_price() {
		return all_price;
	}

	public String getCon_name() {
		return con_name;
	}

	public String getCon_tel() {
		return con_tel;
	}

	public String getCon_sex() {
		return con_sex;
	}

	public String getCon_remark() {
		return con_remark;
	}

	public String getC_name() {
		return c_name;
	}

	public String getC_tel() {
		return c_tel;
	}

	public String getC_id() {
		return c_id;
	}

	public String getC_sex() {
		return c_sex;
	}

	public String getC_time() {
		return c_time;
	}

	public String getC_iscy() {
		return c_iscy;
	}

	public String getC_isemail() {
		return c_isemail;
	}

	public String getC_issendemail() {
		return c_issendemail;
	}

	public String getC_add() {
		return c_add;
	}

	public String getC_emailadd() {
		return c_emailadd;
	}

	/**
	 * One detection user row holding the already mapped display strings; as an inner class, each
	 * instance is tied to the response that built it.
	 */
	public class info {
		String name, tel, id_card, sex, time, iscy, ismailadd, ismailreport,
				cy_add, mail_add;

		public info(String name, String tel, String id_card, String sex,
				String time, String iscy, String ismailadd,
				String ismailreport, String cy_add, String mail_add) {
			this.name = name;
			this.tel = tel;
			this.id_card = id_card;
			this.sex = sex;
			this.time = time;
			this.iscy = iscy;
			this.ismailadd = ismailadd;
			this.ismailreport = ismailreport;
			this.cy_add = cy_add;
			this.mail_add = mail_add;
		}

		public String getName() {
			return name;
		}

		public String getTel() {
			return tel;
		}

		public String getId_card() {
			return id_card;
		}

		public String getSex() {
			return sex;
		}

		public String getTime() {
			return time;
		}

		public String getIscy() {
			return iscy;
		}

		public String getIsmailadd() {
			return ismailadd;
		}

		public String getIsmailreport() {
			return ismailreport;
		}

		public String getCy_add() {
			return cy_add;
		}

		public String getMail_add() {
			return mail_add;
		}

	}

}
