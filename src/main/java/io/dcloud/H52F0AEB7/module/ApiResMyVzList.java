/*
 * Parses an order-list JSON response into a count and a list of useinfo records, one for each
 * object in data.orderList. Parsing runs only when getCode() is 1 and getData() is non-null. Each
 * order gets a formatted creation time, a Chinese status label chosen from orderStatus, a prefixed
 * picture URL and a comment flag, along with its price, quantity, express and address fields. Any
 * exception is logged at info level and ends parsing, keeping the orders already added.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResMyVzList extends ApiResponse {
	private List<useinfo> mList;
	private int count;

	public ApiResMyVzList(String json) {
		super(json);
		try {
			// Created before the code check, so getmList is empty rather than null when the
			// response is not a success.
			mList = new ArrayList<useinfo>();
			if (getCode() == 1) {
				JSONObject data = this.getData();
				if (data != null) {
					// optInt gives 0 for a missing or non-numeric count; it is not compared with
					// the number of parsed orders.
					count = data.optInt("count");
					JSONArray list = data.optJSONArray("orderList");
					if (list != null) {
						for (int i = 0; i < list.length(); i++) {
							JSONObject info = list.optJSONObject(i);
							if (info != null) {
								String createOn = info.optString("createOn");
								// createOn must be numeric text. An empty value or a JSON null
								// leaves the time empty and parsing goes on.
								try {
									createOn = DateUtil.getDate2String(Long.parseLong(createOn), "yyyy-MM-dd HH:mm");
								} catch (NumberFormatException e) {
									createOn = "";
								}
								String orderStatus = info.optString("orderStatus");
								String satue = "";
								// Codes 0 to 4 map to awaiting payment, awaiting shipment,
								// awaiting receipt, refunded and trade closed. Any other value,
								// including an empty or missing status, gets 交易成功 ("trade
								// successful"); for example "7" or "" both end up there.
								if(orderStatus.equals("0")){
									satue = "待付款";
								}else if(orderStatus.equals("1")){
									satue = "待发货";
								}else if(orderStatus.equals("2")){
									satue = "待收货";
								}else if(orderStatus.equals("3")){
									satue = "已退款";
								}else if(orderStatus.equals("4")){
									satue = "交易关闭";
								}else{
									satue = "交易成功";
								}
								String pictureOne = info.optString("pictureOne");
								String productName = info.optString("productName");
								String salePrice = info.optString("salePrice");
								String payNum = info.optString("payNum");
								// tot_price is read from payPrice, while price comes from
								// salePrice.
								String tot_price = info.optString("payPrice");
								String id = info.optString("id");
								String verticalComment = info.optString("verticalComment");
								String expressName = info.optString("expressName");//快递名称
								String expressCode = info.optString("expressCode");//快递的编号
								String courierNumber = info.optString("courierNumber");//快递单号
								String verticalProductId = info.optString("verticalProductId");
								String addressId = info.optString("addressId");
								String remark = info.optString("remark");
								// The flag is "1" when verticalComment is empty, missing or a JSON
								// null, and "2" when it has any other text.
								String state = "1";
								if(verticalComment != null && !verticalComment.equals("null") && !verticalComment.equals("")){
									state = "2";
								}
								// Arguments sit one place off from the constructor's parameter
								// names: orderStatus goes into satue, the label goes into state
								// and the comment flag goes into ispj. So getSatue returns the raw
								// status code, getState the label and getIspj the 1 or 2 flag. The
								// picture gets a fixed host prefix, and a missing pictureOne
								// leaves the bare prefix.
								mList.add(new useinfo(createOn,orderStatus,"http://media.example"+pictureOne,productName,salePrice,payNum,tot_price,id,satue,state,expressName,expressCode,courierNumber,verticalProductId,addressId,remark));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.i("exception", e.toString());
		}
	}

	public class useinfo {
		/**
		 * tit holds productName, price holds salePrice and num holds payNum; the express, address
		 * and remark fields are optString text, empty when missing.
		 */
		private String time, satue, img, tit, price, num, tot_price, id,state,ispj,expressName,expressCode,courierNumber,verticalProductId,addressId,remark;

		public useinfo(String time, String satue, String img, String tit,
				String price, String num, String tot_price, String id,String state,String ispj,String expressName,String expressCode,String courierNumber,String verticalProductId,String addressId,String remark) {
			super();
			this.time = time;
			this.satue = satue;
			this.img = img;
			this.tit = tit;
			this.price = price;
			this.num = num;
			this.tot_price = tot_price;
			this.id = id;
			this.state = state;
			this.ispj = ispj;
			this.expressName =expressName;
			this.expressCode = expressCode;
			this.courierNumber =courierNumber;
			this.verticalProductId = verticalProductId;
			this.addressId = addressId;
			this.remark = remark;
		}

		public String getRemark() {
			return remark;
		}

		public String getAddressId() {
			return addressId;
		}

		public String getVerticalProductId() {
			return verticalProductId;
		}

		public String getExpressName() {
			return expressName;
		}

		public String getExpressCode() {
			return expressCode;
		}

		public String getCourierNumber() {
			return courierNumber;
		}

		public String getIspj() {
			return ispj;
		}

		public String getState() {
			return state;
		}

		public String getTime() {
			return time;
		}

		public String getSatue() {
			return satue;
		}

		public String getImg() {
			return img;
		}

		public String getTit() {
			return tit;
		}

		public String getPrice() {
			return price;
		}

		public String getNum() {
			return num;
		}

		public String getTot_price() {
			return tot_price;
		}

		public String getId() {
			return id;
		}

	}

	/**
	 * Returns the list itself, so changes made by a caller show in this response.
	 */
	public List<useinfo> getmList() {
		return mList;
	}
	public int getCount() {
		return count;
	}
}
