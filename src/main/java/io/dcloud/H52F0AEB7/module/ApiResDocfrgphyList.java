/*
 * Parses a medical-plan list JSON response into a count and a list of mybean entries, one for each
 * object in data.medicalPlanList. Parsing runs only when getCode() is 1 and getData() is non-null.
 * The image path gets a fixed media host prefix, and price and oneMoney go through
 * DateUtil.subZeroAndDot. Any exception ends parsing quietly and keeps the entries already added.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResDocfrgphyList extends ApiResponse {
	private List<mybean> mList;
	private int count;

	public ApiResDocfrgphyList(String json) {
		super(json);
		try {
			// Created before the code check, so getmList never returns null after construction.
			mList = new ArrayList<mybean>();
			if (getCode() == 1) {
				JSONObject data = this.getData();
				if (data != null) {
					count = data.optInt("count");
					JSONArray list = data.optJSONArray("medicalPlanList");
					if (list != null) {
						for (int i = 0; i < list.length(); i++) {
							// Items that are not JSON objects are skipped.
							JSONObject info = list.optJSONObject(i);
							if (info != null) {
								String img = info.optString("image");
								String name = info.optString("name");
								String price = DateUtil.subZeroAndDot(info.optString("price"));
								String sale = info.optString("sell");
								String yh_price = DateUtil.subZeroAndDot(info.optString("oneMoney"));
								String id = info.optString("id");
								// A missing image leaves just the bare host prefix, and a JSON
								// null adds the text null after it.
								mList.add(new mybean("http://media.example"+img, name, price, sale, yh_price, id));
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public class mybean {
		/**
		 * sale holds the sell field and yh_price holds oneMoney.
		 */
		private String img, name, price, sale, yh_price, id;

		public mybean(String img, String name, String price, String sale,
				String yh_price, String id) {
			super();
			this.img = img;
			this.name = name;
			this.price = price;
			this.sale = sale;
			this.yh_price = yh_price;
			this.id = id;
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

		public String getSale() {
			return sale;
		}

		public String getYh_price() {
			return yh_price;
		}
		
		public String getId() {
			return id;
		}
	}

	public List<mybean> getmList() {
		return mList;
	}
	public int getCount() {
		return count;
	}
}
