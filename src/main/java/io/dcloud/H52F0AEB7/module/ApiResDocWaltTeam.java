/*
 * Parses a team-members JSON response into a count and a list of info records, one for each object
 * in data.doctorList. The constructor parses only when getCode() is 1 and getData() is non-null,
 * and it turns registerTime from epoch milliseconds into yyyy-MM-dd HH:mm text. distributionAmount
 * goes through DateUtil.subZeroAndDot. Any exception ends parsing quietly and keeps the members
 * already added.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResDocWaltTeam extends ApiResponse {
	List<info> mList;
	private int count;

	public ApiResDocWaltTeam(String json) {
		super(json);
		try {
			// Created first, so getmList is empty rather than null when the response is not a
			// success or has no data.
			mList = new ArrayList<info>();
			if (getCode() == 1) {
				JSONObject data = this.getData();
				if (data != null) {
					// optInt gives 0 for a missing or non-numeric count; it is not checked against
					// the number of parsed members.
					count = data.optInt("count");
					JSONArray list = data.optJSONArray("doctorList");
					if(list != null){
						for (int i = 0; i < list.length(); i++) {
							JSONObject ldata = list.optJSONObject(i);
							if(ldata != null){
								String image = ldata.optString("doctorImage");
								String name = ldata.optString("doctorName");
								String tel = ldata.optString("doctorPhone");
								String time = ldata.optString("registerTime");
								String per_num = ldata.optString("districbutionMember");
								String order_num = ldata.optString("distributionNumber");
								String get_money = DateUtil.subZeroAndDot(ldata.optString("distributionAmount"));
								String id = ldata.optString("id");
								// A JSON null gives an empty time. A non-numeric value
								// throws in parseLong and stops parsing of the remaining members.
								if(time != null && !time.equals("null") && time.length() > 0){
									time = DateUtil.getDate2String(Long.parseLong(time), "yyyy-MM-dd HH:mm");
								}else{
									time = "";
								}
								// Positional arguments must follow the info constructor order:
								// image, name, tel, time, per_num, order_num, get_money, id.
								mList.add(new info(image, name, tel, time, per_num, order_num, get_money, id));
							}
						}
						
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public class info{
		/**
		 * per_num comes from districbutionMember, order_num from distributionNumber and get_money
		 * from distributionAmount.
		 */
		private String image, name, tel, time, per_num, order_num, get_money, id;
		
		

		public info(String image, String name, String tel, String time,
				String per_num, String order_num, String get_money, String id) {
			super();
			this.image = image;
			this.name = name;
			this.tel = tel;
			this.time = time;
			this.per_num = per_num;
			this.order_num = order_num;
			this.get_money = get_money;
			this.id = id;
		}

		public String getImage() {
			return image;
		}

		public String getName() {
			return name;
		}

		public String getTel() {
			return tel;
		}

		public String getTime() {
			return time;
		}

		public String getPer_num() {
			return per_num;
		}

		public String getOrder_num() {
			return order_num;
		}

		public String getGet_money() {
			return get_money;
		}
		
		
		public String getId() {
			return id;
		}
	}
	public List<info> getmList() {
		return mList;
	}

	public int getCount() {
		return count;
	}
}
