/*
 * Parses a shipment-tracking JSON response into a logistic code, a shipper code and a list of
 * trace steps. data.result is read as text and parsed again as its own object. Then LogisticCode
 * and ShipperCode are stored, and each object in Traces becomes a useinfo with a day, a time and
 * the AcceptStation text. Any exception is logged at info level and ends parsing, keeping the
 * steps already added.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResMyLogs extends ApiResponse {
	private List<useinfo> mList;
	/**
	 * Both stay null when parsing stops before the result object is read; otherwise a missing key
	 * gives empty text.
	 */
	private String logscode,shicode;

	public ApiResMyLogs(String json) {
		super(json);
		try {
			mList = new ArrayList<useinfo>();
			if (getCode() == 1) {
				JSONObject data = this.getData();
				if (data != null) {
					// Reading result as a string means it may come as a nested object or as a
					// string holding JSON. A missing result gives empty text, so new JSONObject
					// throws and the list stays empty.
					JSONObject result = new JSONObject(data.optString("result"));
					if (result != null) {
						logscode = result.optString("LogisticCode");
						shicode = result.optString("ShipperCode");
						JSONArray list = result.optJSONArray("Traces");
						if (list != null) {
							for (int i = 0; i < list.length(); i++) {
								JSONObject info = list.optJSONObject(i);
								if (info != null) {
									String mytime = info.optString("AcceptTime");
									// AcceptTime normally has at least 16 characters: the date in the
									// first 10 and HH:mm at positions 11 to 15. A shorter value
									// keeps what it has and leaves the time empty.
									String day = mytime.length() >= 10 ? mytime.substring(0, 10) : mytime;
									mytime = mytime.length() >= 16 ? mytime.substring(11, 16) : "";
									String content = info.optString("AcceptStation");
									// Argument order is time, content, day, following the useinfo
									// constructor.
									mList.add(new useinfo(mytime,content,day));
									
								}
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
		private String time, content,day;

		public useinfo(String time, String content,String day) {
			super();
			this.time = time;
			this.content = content;
			this.day = day;
		}

		public String getDay() {
			return day;
		}

		public String getTime() {
			return time;
		}

		public String getContent() {
			return content;
		}
	}

	public List<useinfo> getmList() {
		return mList;
	}

	public String getLogscode() {
		return logscode;
	}

	public String getShicode() {
		return shicode;
	}
	
}
