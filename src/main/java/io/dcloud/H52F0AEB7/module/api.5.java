package io.dcloud.H52F0AEB7.module;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import okhttp3.Call;

//封装了心的请求接口
//io.dcloud.H52F0AEB7.module.api

public class api {

	//按订单号查询订单信息
	public Call set_gen_alpayb(final Context context, String order_id,
							 final ApiCallBack<ApiResponseOrdGenbb> callBack){

		// Every method here follows one pattern. It puts the request fields into a map keyed by
		// the names the server reads, logs the map under the tag "phypay", posts it to a path
		// relative to whatever base post_map_head_post uses, and wraps the reply in a typed
		// response.
		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("orderCode", order_id);
		} catch (Exception e) {
			// If building the map throws, the callback gets "json exception" and the method
			// returns null instead of a Call. Callers that keep the Call to cancel it must check
			// for null first.
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		// map.toString() writes every value, not just the keys, into logcat.
		Log.i("phypay", map.toString());

		// The inner callback receives the raw reply as Object. The cast below needs
		// post_map_head_post to deliver a String; anything else throws ClassCastException inside
		// onReqSuccess.
		return post_map_head_post(context, "detectionOrder/queryByOrderCode", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponseOrdGenbb res;
				// Parsing is left to the response class constructor. This layer only passes the
				// String through.
				res = new ApiResponseOrdGenbb((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				// Failures are forwarded as received, with no retry and no change to the message.
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//订单的微信退款
	public Call set_gen_wxtk(final Context context, String order_id,
							 final ApiCallBack<ApiResponse> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("orderCode", order_id);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		// The order code is the only field sent, so the refund is chosen by order alone.
		return post_map_head_post(context, "payment/app/weixin/wechatRefundByDetection", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponse res;
				res = new ApiResponse((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//点击详情之后，查询验证码
	public Call set_gen_code(final Context context, String order_id,
					final ApiCallBack<ApiResponseOrdGenCode> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("orderCode", order_id);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		// This uses the same path and body as set_gen_alpayb; only the response class differs. The
		// same kind of reply is read as ApiResponseOrdGenCode here and as ApiResponseOrdGenbb
		// there, so changing the path in one method leaves the other as it is.
		return post_map_head_post(context, "detectionOrder/queryByOrderCode", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponseOrdGenCode res;
				res = new ApiResponseOrdGenCode((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }


	//获取指定ID的机构详情
	public Call ser_jg_info_pay(final Context context, String jg_id,
					final ApiCallBack<ApiResponseQxjyinfo> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("id", jg_id);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		return post_map_head_post(context, "v1/home/detail", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponseQxjyinfo res;
				res = new ApiResponseQxjyinfo((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//获取指定id的体检数据
	public Call mainb_jc_info_list(final Context context, String userid,String id,
					final ApiCallBack<ApiResponsePhyInfo_id> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			// Both userId and id go into the one request, and neither is checked for null or empty
			// here. HashMap accepts null values.
			map.put("userId", userid);
			map.put("id", id);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		return post_map_head_post(context, "medicalPlan/selectMedicalPlanById", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponsePhyInfo_id res;
				res = new ApiResponsePhyInfo_id((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }


	//每日签到
	public Call main_sign(final Context context, String id,
					final ApiCallBack<ApiResponse> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("userId", id);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		return post_map_head_post(context, "v1/signin", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponse res;
				res = new ApiResponse((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }


	//国庆 每日签到
	public Call nat_main_sign(final Context context, String id,
							  final ApiCallBack<ApiResponse> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("userId", id);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		// The body is the same as main_sign; only the path differs.
		return post_map_head_post(context, "v1/nationalDaySignin", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponse res;
				res = new ApiResponse((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//签到扣除B点名额
	public Call main_sign_ded(final Context context, String velteren_imgec, String id,
							  final ApiCallBack<ApiResponse> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			// encryptionStr is passed through as given. Nothing here builds or checks it.
			map.put("encryptionStr", velteren_imgec);
			map.put("userId", id);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		return post_map_head_post(context, "v1/reduceBinahNumber", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponse res;
				res = new ApiResponse((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//每日分享获取机会，添加
		public Call velteren_share_add_num(final Context context, String id,
							  final ApiCallBack<ApiResponse> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("userId", id);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		return post_map_head_post(context, "v1/insertUserShare", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponse res;
				res = new ApiResponse((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//消息中心
	public Call sms_list(final Context context, String userId, String page,
							  final ApiCallBack<ApiResponseSmsList> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("userId", userId);
			map.put("pageNum", page);
			// The page size is fixed at 10 and sent as text. page is sent unchanged, so the caller
			// decides whether numbering starts at 0 or 1.
			map.put("pageSize", "10");
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		return post_map_head_post(context, "v1/queryUserMssageCenterByUserId", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponseSmsList res;
				res = new ApiResponseSmsList((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//提现接口
	public Call tx_wx(final Context context, String userId, String money, String code,
						final ApiCallBack<ApiResponse> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("userId", userId);
			map.put("amount", money);
			// amount is sent exactly as the caller formats it. No parsing or rounding happens
			// here.
			map.put("encryptionStr", code);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		return post_map_head_post(context, "payment/app/weixin/cashWithdrawal", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponse res;
				res = new ApiResponse((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//查询用户所有的收益信息
	public Call all_pay_list(final Context context, String userId,
							   final ApiCallBack<ApiResponseAllpay> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("userId", userId);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		return post_map_head_post(context, "v1/queryBinahUserPrice", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponseAllpay res;
				res = new ApiResponseAllpay((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//自己首页获取会员弹框
	public Call main_vip_dia(final Context context, String userId,
						 final ApiCallBack<ApiResponse> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("userId", userId);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		return post_map_head_post(context, "v1/queryUserShareRegisterRemind", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponse res;
				res = new ApiResponse((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//十一国庆签到查询
	public Call nat_after_aeard(final Context context, String userId,
							 final ApiCallBack<ApiResponse> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("userId", userId);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		return post_map_head_post(context, "plc/pinah/queryVelterenContinuity", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponse res;
				res = new ApiResponse((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//发送验证码给B版的用户
	public Call doc_send_code(final Context context, String phone,String yz_str,
								final ApiCallBack<ApiResponse> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("doctorPhone", phone);
			// str is forwarded unchanged alongside the phone number.
			map.put("str", yz_str);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		return post_map_head_post(context, "v1/doctor/doctorObtainCode", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponse res;
				res = new ApiResponse((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	     //给C版的用户发送验证码
			public Call log_send_code(final Context context, String phone,String yz_str,
									   final ApiCallBack<ApiResponse> callBack){

				HashMap<String, String> map;
				try {
					map = new HashMap<>();
					// Unlike doc_send_code, the number goes under "phone" rather than
					// "doctorPhone", and the path is user/sendCode.
					map.put("phone", phone);
					map.put("str", yz_str);
				} catch (Exception e) {
					callBack.onReqFailed("json exception");
					e.printStackTrace();
					return null;
				}
				Log.i("phypay", map.toString());

				return post_map_head_post(context, "user/sendCode", map, false, new ApiCallBack<Object>() {
					@Override
					public void onReqSuccess(Context ctxt, Object db) {
						ApiResponse res;
						res = new ApiResponse((String) db);
						callBack.onReqSuccess(ctxt, res);
					}

					@Override
					public void onReqFailed(String errinfo) {
						callBack.onReqFailed(errinfo);
					}
				});

			}

	//B版 验证码登陆
	public Call doc_log_code(final Context context, String phone,String code,
									   final ApiCallBack<ApiResponseDocCodeLog> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("doctorPhone", phone);
			map.put("code", code);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		// 只记录参数名，不记录验证码
		Log.i("phypay", map.keySet().toString());

		return post_map_head_post(context, "v1/doctor/doctorCodeLogin", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponseDocCodeLog res;
				res = new ApiResponseDocCodeLog((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//密码登陆
	public Call doc_log_ps(final Context context, String phone,String ps,
						 final ApiCallBack<ApiResponseDocCodeLog> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("doctorPhone", phone);
			map.put("doctorPassword", ps);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		// 只记录参数名，不记录密码
		Log.i("phypay", map.keySet().toString());

		// The reply is parsed into ApiResponseDocCodeLog, the same type doc_log_code uses, so both
		// login paths are read the same way.
		return post_map_head_post(context, "v1/doctor/doctorLogin", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponseDocCodeLog res;
				res = new ApiResponseDocCodeLog((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//设置登陆密码
	public Call doc_log_setps(final Context context, String userid,String pp,String pp1,
						 final ApiCallBack<ApiResponse> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("id", userid);
			map.put("password", pp);
			// Both entries are sent as given. This method does not compare pp with pp1.
			map.put("passwordConfirm", pp1);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		// 只记录参数名，不记录密码
		Log.i("phypay", map.keySet().toString());

		return post_map_head_post(context, "v1/doctor/updatePassword", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponse res;
				res = new ApiResponse((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//微信登陆绑定手机号
	public Call doc_wx_bind_phone(final Context context, String nickName,String sex,String headimgurl,
								 String openid,String doctorPhone,String unionid,String code,
						 final ApiCallBack<ApiResponse> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("nickName", nickName);
			map.put("sex", sex);
			map.put("headimgurl", headimgurl);
			map.put("openid", openid);
			map.put("doctorPhone", doctorPhone);
			map.put("unionid", unionid);
			// All seven fields go into one request. None is checked or dropped here, so a null
			// argument is put into the map as null.
			map.put("code", code);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		// 只记录参数名，不记录验证码
		Log.i("phypay", map.keySet().toString());

		return post_map_head_post(context, "v1/doctor/bindingPhone", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponse res;
				res = new ApiResponse((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//入职申请保存基本信息
	public Call doc_checkin_next(final Context context, String userid,String realName,String hospital,String xb,
							  String xueli,String id_card_no,String yaoqing_ma,
						 final ApiCallBack<ApiResponse> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("id", userid);
			map.put("doctorName", realName);
			map.put("hospital", hospital);
			map.put("applyDepartment", xb);
			map.put("graduateSchool", xueli);
			map.put("invitationCode", id_card_no);
			map.put("isThreeA", yaoqing_ma);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		return post_map_head_post(context, "v1/doctor/settledIn", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponse res;
				res = new ApiResponse((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }
	//入职申请保存证件信息
	public Call doc_cer_confir(final Context context, String userid,String zy,String jyz,String qzwzo,
							  String zc,String xs,
						 final ApiCallBack<ApiResponse> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("id", userid);
			map.put("industryCertificate", zy);
			map.put("qualificationCertificate", jyz);
			map.put("position", qzwzo);
			map.put("positionCertificate", zc);
			map.put("experience", xs);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		return post_map_head_post(context, "v1/doctor/aitleAuthentication", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponse res;
				res = new ApiResponse((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//忘记密码
	public Call doc_for_ps(final Context context, String phone,String new_ps,String new_ps_conf,String code,
									   final ApiCallBack<ApiResponse> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("doctorPhone", phone);
			map.put("password", new_ps);
			// The new password and its confirmation are sent as given, with no comparison here.
			map.put("passwordConfirm", new_ps_conf);
			map.put("code", code);
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		// 只记录参数名，不记录密码和验证码
		Log.i("phypay", map.keySet().toString());

		return post_map_head_post(context, "v1/doctor/forgetPassword", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponse res;
				res = new ApiResponse((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//B版获取体检数据首页列表
   	public Call doc_main_phy_list(final Context context, String areaId,String begin,
					final ApiCallBack<ApiResDocfrgphyList> callBack){

		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("areaId", areaId);
			map.put("begin", begin);
			// length is fixed at 10, while begin is sent as the caller gives it, so the caller
			// owns paging.
			map.put("length", "10");
		} catch (Exception e) {
			callBack.onReqFailed("json exception");
			e.printStackTrace();
			return null;
		}
		Log.i("phypay", map.toString());

		return post_map_head_post(context, "v1/doctor/queryMedicalPlanList", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResDocfrgphyList res;
				res = new ApiResDocfrgphyList((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }



}
