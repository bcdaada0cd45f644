/*
 * Parses a settlement-bill JSON response into a count and a list of info records, one for each
 * object in data.recordList. The constructor does all the work. ApiResponse reads the envelope
 * first, then entries are walked only when getCode() is 1 and getData() is non-null.
 * Epoch-millisecond times become display text with fixed Chinese wording around them, and price
 * goes through DateUtil.subZeroAndDot. Any exception during the walk ends parsing quietly and
 * keeps the records already added.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResDocWaltDealBill extends ApiResponse {
	/**
	 * Created before any check, so getmList returns an empty list rather than null when the code
	 * is not 1, data is absent or parsing stops early.
	 */
	List<info> mList;
	private int count;

	public ApiResDocWaltDealBill(String json) {
		super(json);
		try {
			mList = new ArrayList<info>();
			if (getCode() == 1) {
				JSONObject data = this.getData();
				if (data != null) {
					// optInt gives 0 when count is missing or not numeric; the value is taken as
					// sent and is never compared with the size of mList.
					count = data.optInt("count");
					JSONArray list = data.optJSONArray("recordList");
					if(list != null){
						for (int i = 0; i < list.length(); i++) {
							JSONObject ldata = list.optJSONObject(i);
							// Array items that are not JSON objects are skipped, so mList can be
							// shorter than recordList.
							if(ldata != null){
								String id = ldata.optString("id");
								String doctorId = ldata.optString("doctorId");
								String payUserId = ldata.optString("payUserId");
								String orderType = ldata.optString("orderType");
								String productId = ldata.optString("productId");
								String payNumber = ldata.optString("payNumber");
								
								String orderNumber = ldata.optString("orderNumber");
								String state = ldata.optString("state");
								String grade = ldata.optString("grade");
								String amount = ldata.optString("amount");
								String updateTime = ldata.optString("updateTime");
								// optString turns a JSON null into the text "null". A missing or
								// non-numeric value cannot be parsed and leaves the time empty.
								if(!updateTime.equals("null") && updateTime != null){
									try{
										// The formatted time is wrapped as 预计<time>结算, reading
										// "expected settlement at <time>".
										updateTime = "预计"+DateUtil.getDate2String(Long.parseLong(updateTime), "yyyy-MM-dd HH:mm")+"结算";
									}catch(NumberFormatException e){
										updateTime = "";
									}
								}else{
									updateTime = "";
								}
								String createTime = ldata.optString("createTime");
								if(!createTime.equals("null") && createTime != null){
									try{
										// 付款 ("paid") is appended to the payment time; a JSON
										// null, missing or non-numeric createTime leaves it empty.
										createTime = DateUtil.getDate2String(Long.parseLong(createTime), "yyyy-MM-dd HH:mm")+"付款";
									}catch(NumberFormatException e){
										createTime = "";
									}
								}else{
									createTime = "";
								}
								String productName = ldata.optString("productName");
								String price = DateUtil.subZeroAndDot(ldata.optString("price"));
								String profitOrderNumber = ldata.optString("profitOrderNumber");
								// Only a JSON null becomes "0"; a missing key gives an empty
								// string from optString and is stored as it is.
								if(profitOrderNumber == null || "null".equals(profitOrderNumber)){
									profitOrderNumber = "0";
								}
								// Arguments are positional and follow the info constructor's
								// parameter order, so reordering either side puts values behind
								// the wrong getters.
								mList.add(new info(id, doctorId, payUserId, orderType, productId, payNumber, orderNumber, state, grade, amount, updateTime, createTime, productName, price, profitOrderNumber));
							}
						}
						
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Holds one bill entry as display strings; as an inner class each instance keeps a reference
	 * to the enclosing response.
	 */
	public class info{
		private String id, doctorId, payUserId, orderType, productId, payNumber, orderNumber, state, grade, amount, updateTime, createTime, productName, price,profitOrderNumber;

		
		
		public String getProfitOrderNumber() {
			return profitOrderNumber;
		}

		public info(String id, String doctorId, String payUserId,
				String orderType, String productId, String payNumber,
				String orderNumber, String state, String grade, String amount,
				String updateTime, String createTime, String productName,
				String price, String profitOrderNumber) {
			super();
			this.id = id;
			this.doctorId = doctorId;
			this.payUserId = payUserId;
			this.orderType = orderType;
			this.productId = productId;
			this.payNumber = payNumber;
			this.orderNumber = orderNumber;
			this.state = state;
			this.grade = grade;
			this.amount = amount;
			this.updateTime = updateTime;
			this.createTime = createTime;
			this.productName = productName;
			this.price = price;
			this.profitOrderNumber = profitOrderNumber;
		}

		public String getId() {
			return id;
		}

		public String getDoctorId() {
			return doctorId;
		}

		public String getPayUserId() {
			return payUserId;
		}

		public String getOrderType() {
			return orderType;
		}

		public String getProductId() {
			return productId;
		}

		public String getPayNumber() {
			return payNumber;
		}

		public String getOrderNumber() {
			return orderNumber;
		}

		public String getState() {
			return state;
		}

		public String getGrade() {
			return grade;
		}

		public String getAmount() {
			return amount;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getProductName() {
			return productName;
		}

		public String getPrice() {
			return price;
		}
	}
	/**
	 * Returns the list itself, so changes made by a caller show in this response.
	 */
	public List<info> getmList() {
		return mList;
	}

	public int getCount() {
		return count;
	}
}
