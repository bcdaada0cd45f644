/*
 * Parses a successful order-list response into myorder rows in mList. For each entry of orderList
 * it formats the creation time, reads the order's contact and totals, and builds one row from the
 * first plan in planNums. Orders with no planNums, or whose first plan entry is not an object, add
 * no row. An exception in any order stops the loop, so rows already added remain and later orders
 * are dropped.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseOrder extends ApiResponse {

	public ApiResponseOrder(String rspstr) {
		super(rspstr);
		try {
			// The list is created before the code check, so getmList never returns null once the
			// constructor finishes.
			mList = new ArrayList<myorder>();
			if (this.getCode() == 1) {
				// 成功
				JSONObject dataobj = this.getData();
				if (dataobj != null) {
					JSONArray orderlistObj = dataobj.optJSONArray("orderList");
					if (orderlistObj != null) {
						for (int i = 0; i < orderlistObj.length(); i++) {
							JSONObject orderobj = orderlistObj.optJSONObject(i);
							if (orderobj != null) {
								// An empty or non-numeric createOn throws here and ends parsing
								// for this order and all later ones.
								String createOn = DateUtil.getDate2String(
										Long.parseLong(orderobj
												.optString("createOn")),
										"yyyy-MM-dd HH:mm");
								String orderNumber = orderobj
										.optString("orderNumber");
								String id = orderobj.optString("id");
								String beizhu = orderobj
										.optString("remark");
								// phone_num holds contact and becomes the row's name, while phone
								// becomes the row's phone.
								String phone_num = orderobj.optString("contact");
								String phone = orderobj.optString("phone");
								String sex = orderobj.optString("sex");
								String tot_price = orderobj
										.optString("totalPrice");
								tot_price = DateUtil.subZeroAndDot(tot_price);
								JSONArray planNumsObj = orderobj
										.optJSONArray("planNums");
								if(planNumsObj!=null){
								for (int j = 0; j < planNumsObj.length(); j++) {
									JSONObject plan_obj = planNumsObj
											.optJSONObject(j);
									if (plan_obj != null) { //只加第一个，剩余不加
										// Only j == 0 builds a row; if that entry is not an
										// object, later entries are skipped too, since they never
										// reach this branch.
										if(j==0){
										String planname = plan_obj
												.optString("planName");
										String img = plan_obj.optString("image");
										String buy_num = plan_obj
												.optString("planNum");
										// planPrice is the line's total; the row shows the unit price.
										String price = String.valueOf(Double.parseDouble(plan_obj
												.optString("planPrice")) / Double.parseDouble(buy_num));
										// For example, planPrice "300" and planNum "2" give 150.0,
										// which then goes through subZeroAndDot; an empty or
										// non-numeric value throws and stops the loop.
										price = DateUtil.subZeroAndDot(price);
										// The image path is joined to the fixed host prefix, so a
										// missing image still yields the bare prefix.
										mList.add(new myorder(createOn,
												orderNumber, id, beizhu, phone,
												tot_price, "http://app.example" + img,
												phone_num, buy_num, price, sex,
												planname));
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

	List<myorder> mList;

	public List<myorder> getmList() {
		return mList;
	}

	/**
	 * One order row. Values arrive already formatted, with tot_price and the unit price passed
	 * through subZeroAndDot.
	 */
	public class myorder {
		private String createOn, orderNumber, id, beizhu, phone, img, name,
				buy_num, price, tot_price, sex, planname;

		/**
		 * Parameter order differs from field order: tot_price comes sixth, then img and name.
		 */
		public myorder(String createOn, String orderNumber, String id,
				String beizhu, String phone, String tot_price, String img,
				String name, String buy_num, String price, String sex,
				String planname) {
			super();
			this.createOn = createOn;
			this.orderNumber = orderNumber;
			this.id = id;
			this.beizhu = beizhu;
			this.phone = phone;
			this.img = img;
			this.name = name;
			this.buy_num = buy_num;
			this.price = price;
			this.tot_price = tot_price;
			this.sex = sex;
			this.planname = planname;
		}

		public String getPlanname() {
			return planname;
		}

		public String getTot_price() {
			return tot_price;
		}

		public String getCreateOn() {
			return createOn;
		}

		public String getOrderNumber() {
			return orderNumber;
		}

		public String getSex() {
			return sex;
		}

		public String getId() {
			return id;
		}

		public String getBeizhu() {
			return beizhu;
		}

		public String getPhone() {
			return phone;
		}

		public String getImg() {
			return img;
		}

		public String getName() {
			return name;
		}

		public String getBuy_num() {
			return buy_num;
		}

		public String getPrice() {
			return price;
		}
	}

}
