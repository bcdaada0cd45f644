package io.dcloud.H52F0AEB7.module;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * Thin wrappers over post_map_head_post. Each method builds a flat string map of form fields, logs
 * it under the "phypay" tag, posts it to a relative endpoint path, and wraps the raw response
 * string in an endpoint-specific response type before passing it to the caller's callback. Each
 * returns the Call so the caller can keep or cancel it. When building the map fails it returns
 * null instead, after onReqFailed has already received "json exception", so callers must handle a
 * null Call.
 */
public class api {




    /**
     * 提交评论
     * @param context
     * @param user_id
     * @param mobile_phone
     * @param evaluatr_content
     * @param relation_id
     * @param evaluate_star
     * @param imglist
     * @param callBack
     *
     * category 固定为 1
     * jsonImg 评论图片字符串
     */

    public Call ord_gen_pjcon(Context context, String user_id, String mobile_phone,
                              String evaluatr_content, String relation_id, String evaluate_star, JSONArray imglist,
                              final ApiCallBack<ApiResponse> callBack){
        // The map is assigned only inside the try. The catch always returns, so past it the map is
        // never null.
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("user_id",user_id);
            params.put("mobile_phone",mobile_phone);
            // category is always "1" for comment submission; no argument changes it.
            params.put("category","1");
            // The key spelling "evaluatr_content" is the field name the server reads. Renaming the
            // key changes which field the server receives.
            params.put("evaluatr_content",evaluatr_content);
            params.put("relation_id",relation_id);
            params.put("evaluate_star",evaluate_star);
            // A null imglist makes toString() throw NullPointerException. The catch turns that
            // into onReqFailed("json exception") and a null return, so no request is sent. An
            // empty JSONArray is sent as "[]".
            params.put("jsonImg",imglist.toString());
        } catch (Exception e) {
            // Callers see this fixed text, not the exception message; the stack trace goes only to
            // the console.
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        Call call = post_map_head_post(context, "comment/addAppComment", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                // The result arrives as Object and is cast to String before parsing. A result of
                // any other type throws ClassCastException inside onReqSuccess rather than
                // reaching onReqFailed.
                ApiResponse apiResponse = new ApiResponse((String) result);
                // The outer callback receives the Context handed to this inner callback, which is
                // not necessarily the context passed to the method.
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Failure messages are forwarded unchanged, so callers see whatever text
                // post_map_head_post reports.
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 查询个人资料
     * @param context
     * @param userId 用户id
     * @param callBack
     * @return
     */

    public Call get_per_info(Context context, String userId,
                             final ApiCallBack<ApiResponsePerData> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("userId",userId);

        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        Call call = post_map_head_post(context, "user/queryUserById", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponsePerData apiResponse = new ApiResponsePerData((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }


    /**
     * 体检订单详情
     * @param context
     * @param orderid
     * @param token
     * @param callBack c
     * @return
     */
    public Call order_pay_info(Context context,  String orderid,String token,
                               final ApiCallBack<ApiResponseOrdPayInfo> callBack){
        // selfCenter/order/getOrderDetail is also called by order_pay_info_fu, order_pay_info_ytk,
        // order_pay_info_cacle and maine_dd_e. All five send the same two fields and differ only
        // in the response type that parses the reply, so a change to this request has to be
        // repeated in every one of them.
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderID",orderid);
            params.put("token",token);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        // Only key names are logged here, so the token value does not reach the log. Methods that
        // send no token log the whole map.
        Log.i("phypay", params.keySet().toString());
        Call call = post_map_head_post(context, "selfCenter/order/getOrderDetail", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                // ApiResponseOrdPayInfo is also the parser for order_pay_info_fu, which posts the
                // identical request.
                ApiResponseOrdPayInfo apiResponse = new ApiResponseOrdPayInfo((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }




    /**
     * 体检订单取消订单
     * @param context
     * @param orderid
     * @param token
     * @param callBack c
     * @return
     */
    public Call order_pay_info_cancle(Context context,  String orderid,String token,
                                      final ApiCallBack<ApiResponse> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderID",orderid);
            params.put("token",token);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.keySet().toString());
        // Cancel takes the same orderID and token pair as the detail query. The reply is parsed
        // only as a generic ApiResponse.
        Call call = post_map_head_post(context, "selfCenter/order/cancel", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponse apiResponse = new ApiResponse((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 体检订单待付款
     * @param context
     * @param orderid
     * @param token
     * @param callBack c
     * @return
     */
    public Call order_pay_info_fu(Context context,  String orderid,String token,
                                  final ApiCallBack<ApiResponseOrdPayInfo> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderID",orderid);
            params.put("token",token);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.keySet().toString());
        // Same endpoint and fields as order_pay_info, parsed with the same response type. The two
        // methods return identical data.
        Call call = post_map_head_post(context, "selfCenter/order/getOrderDetail", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponseOrdPayInfo apiResponse = new ApiResponseOrdPayInfo((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 体检订单退款
     * @param context
     * @param orderid
     * @param token
     * @param callBack c
     * @return
     */
    public Call order_pay_info_tk(Context context,  String orderid,String token,
                                  final ApiCallBack<ApiResponse> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderID",orderid);
            params.put("token",token);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.keySet().toString());
        // This refund goes through the selfCenter order endpoint with orderID and token. The
        // WeChat Pay and Alipay refunds below use separate endpoints and no token.
        Call call = post_map_head_post(context, "selfCenter/order/refund", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponse apiResponse = new ApiResponse((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 体检订单体检码获取
     * @param context
     * @param orderid
     * @param token
     * @param callBack c
     * @return
     */
    public Call order_pay_info_tjm(Context context,  String orderid,String token,
                                   final ApiCallBack<ApiResponseOrdTjm> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderID",orderid);
            params.put("token",token);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.keySet().toString());
        // The physical-exam code has its own endpoint but takes the same orderID and token pair as
        // the detail query.
        Call call = post_map_head_post(context, "selfCenter/order/getPhysicalCode", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponseOrdTjm apiResponse = new ApiResponseOrdTjm((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 体检订单已退款
     * @param context
     * @param orderid
     * @param token
     * @param callBack c
     * @return
     */
    public Call order_pay_info_ytk(Context context,  String orderid,String token,
                                   final ApiCallBack<ApiResponseOrdPayTkInfo> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderID",orderid);
            params.put("token",token);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.keySet().toString());
        // Same getOrderDetail request as order_pay_info; only the parser differs, reading the
        // reply as a refunded order.
        Call call = post_map_head_post(context, "selfCenter/order/getOrderDetail", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponseOrdPayTkInfo apiResponse = new ApiResponseOrdPayTkInfo((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 体检订单已取消
     * @param context
     * @param orderid
     * @param token
     * @param callBack c
     * @return
     */
    public Call order_pay_info_cacle(Context context,  String orderid,String token,
                                     final ApiCallBack<ApiResponseOrdPaycancle> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderID",orderid);
            params.put("token",token);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.keySet().toString());
        // Same getOrderDetail request as order_pay_info; the reply is read as a cancelled order.
        Call call = post_map_head_post(context, "selfCenter/order/getOrderDetail", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponseOrdPaycancle apiResponse = new ApiResponseOrdPaycancle((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 体检入职套餐列表
     * @param context
     * @param begin 搜索的开始条数
     * @param areaId 地区id
     * @param accuracy 搜索条件
     * @param length 未使用，条数固定为 10
     * @param sortField 排序条件
     * @param sortOrder 排序顺序
     * @param callBack  c
     * @return
     */

    public Call Tj_rz(Context context, String begin,
                                String areaId, String accuracy,
                                String length, String sortField,
                                String sortOrder,
                                final ApiCallBack<ApiResponsePhyRz> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("name","入职");
            // begin is the starting record index. With the page size fixed at 10, successive pages
            // start at 0, 10, 20.
            params.put("begin",begin);
            // Page size is always "10"; the length argument is never read.
            params.put("length","10");
            params.put("areaId",areaId);
            params.put("accuracy",accuracy);
            params.put("sortField",sortField);
            params.put("sortOrder",sortOrder);

        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        Call call = post_map_head_post(context, "medicalPlan/selectMedicalPlanList", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponsePhyRz apiResponse = new ApiResponsePhyRz((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }


    /**
     * 体检订单微信退款
     * @param context
     * @param order_id
     * @param callBack c
     * @return
     */
    public Call order_pay_wx_refund(Context context,  String order_id,
                                    final ApiCallBack<ApiResponse> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderId",order_id);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        Call call = post_map_head_post(context, "payment/app/weixin/publicAppRefund", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponse apiResponse = new ApiResponse((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 体检订单支付宝退款
     * @param context
     * @param order_id
     * @param producttype
     * @param callBack c
     * @return
     */
    public Call order_pay_zfb_refund(Context context,  String order_id, String producttype,
                                     final ApiCallBack<ApiResponse> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderId",order_id);
            // productType is passed through as given; this method neither checks nor defaults it.
            params.put("productType",producttype);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        Call call = post_map_head_post(context, "payCenter/app/zfb/refund", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponse apiResponse = new ApiResponse((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }


    /**
     * 首页搜索
     * @param context
     * @param searname
     * @param begin
     * @param areaId
     * @param callBack c
     * @return
     */
    public Call main_sear(Context context,  String searname,String begin,
                          String areaId,
                          final ApiCallBack<ApiResponseMainSear> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("name",searname);
            params.put("begin",begin);
            // Page size is fixed at 20, so successive pages use begin values of 0, 20, 40.
            params.put("length","20");
            params.put("areaId",areaId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        Call call = post_map_head_post(context, "medicalPlan/selectMedicalPlanList", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponseMainSear apiResponse = new ApiResponseMainSear((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 首页搜索 - 套餐
     * @param context
     * @param id
     * @param callBack c
     * @return
     */
    public Call main_sear(Context context,  String id,
                          final ApiCallBack<ApiResponseMainpsear> callBack){
        // This overload of main_sear is chosen by argument count. It takes a single plan id and
        // posts to selectMedicalPlanById instead of the list endpoint.
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("id",id);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        Call call = post_map_head_post(context, "medicalPlan/selectMedicalPlanById", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponseMainpsear apiResponse = new ApiResponseMainpsear((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 首页搜索 - 机构列表
     * @param context
     * @param orgname
     * @param begin
     * @param callBack c
     * @return
     */
    public Call main_sear_jglist(Context context,  String orgname,String begin,
                                 final ApiCallBack<ApiResponseMainsearjg> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("org_name",orgname);
            params.put("begin",begin);
            // Fixed page size of 20, as in main_sear; begin advances in steps of 20.
            params.put("length","20");
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        // This endpoint path has no module prefix, unlike most others in this class.
        Call call = post_map_head_post(context, "queryOrganizationInfo", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponseMainsearjg apiResponse = new ApiResponseMainsearjg((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 首页搜索 - 医生列表
     * @param context
     * @param keys
     * @param callBack c
     * @return
     */
    public Call main_sear_yslist(Context context,  String keys,
                                 final ApiCallBack<ApiResponseMainsearys> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("keys",keys);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        Call call = post_map_head_post(context, "queryKeysDoctor", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponseMainsearys apiResponse = new ApiResponseMainsearys((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }


    /**
     * 首页搜索- 医生信息
     * @param context
     * @param doctor_id
     * @param callBack c
     * @return
     */
    public Call main_sear_ysinfo(Context context,  String doctor_id,
                                   final ApiCallBack<ApiResponseMainsearysinfo> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("doctor_id",doctor_id);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        Call call = post_map_head_post(context, "queryDoctorInfoDetail", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponseMainsearysinfo apiResponse = new ApiResponseMainsearysinfo((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 首页搜索 -订单详情
     * @param context
     * @param order_id
     * @param token
     * @param callBack c
     * @return
     */
    public Call maine_dd_e(Context context,  String order_id,String token,
                         final ApiCallBack<ApiResponseOrdPhye> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderID",order_id);
            params.put("token",token);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.keySet().toString());
        // Same getOrderDetail request as order_pay_info; the reply is parsed as
        // ApiResponseOrdPhye.
        Call call = post_map_head_post(context, "selfCenter/order/getOrderDetail", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponseOrdPhye apiResponse = new ApiResponseOrdPhye((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 综合检测请求下订单
     * @param context
     * @param user_id
     * @param velteren_user_price_id
     * @param callBack c
     * @return
     */

    public Call velteren_pay_info(Context context,  String user_id,String velteren_user_price_id,
                               final ApiCallBack<ApiResponse> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("userId",user_id);
            // The price id is sent as "velterenUserPriceId". The order code returned for this order
            // is what velteren_pay_wx_info expects as order_code.
            params.put("velterenUserPriceId",velteren_user_price_id);

        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        Call call = post_map_head_post(context, "v1/velteren/order", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponse apiResponse = new ApiResponse((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 综合检测订单支付
     * @param context
     * @param order_code
     * @param pay_type
     * @param callBack c
     * @return
     */

    public Call velteren_pay_wx_info(Context context,  String order_code,String pay_type,
                                  final ApiCallBack<ApiResponse> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderCode",order_code);
            // payType is passed through unchanged; this method does not restrict which pay types
            // are sent.
            params.put("payType",pay_type);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        Call call = post_map_head_post(context, "v1/binahPay/payOrder", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponse apiResponse = new ApiResponse((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }

    /**
     * 综检上传与更新
     * @param context
     * @param json_info
     * @param user_id
     * @param updatetime
     * @param velteren_result
     * @param callBack c
     * @return
     */
    public Call velteren_update_date(Context context,  String json_info,String user_id,String updatetime,String velteren_result,
                               final ApiCallBack<ApiResponse> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("jsonInfo",json_info);
            params.put("userId",user_id);
            // The updatetime argument is sent under the key "uploadTime".
            params.put("uploadTime",updatetime);
            params.put("velterenResult",velteren_result);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        Call call = post_map_head_post(context, "plc/pinah/insertPlcVelteren", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponse apiResponse = new ApiResponse((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }


    /**
     * 上传用户头像
     * @param context
     * @param url
     * @param token
     * @param callBack c
     * @return
     */

    public Call set_per_log(Context context,  String url,String token,
                            final ApiCallBack<ApiResponse> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("headPortraitUrl",url);
            params.put("token",token);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        // Only key names are logged, so neither the token nor the image address reaches the log.
        Log.i("phypay", params.keySet().toString());
        Call call = post_map_head_post(context, "user/uploadHeadPortrait", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponse apiResponse = new ApiResponse((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }




    /**
     * 基因前置页
     * @param context
     * @param ordercode
     * @param callBack c
     * @return
     */

    public Call set_gen_nopay(Context context,  String ordercode,
                            final ApiCallBack<ApiResponseGenPayInfos> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderCode",ordercode);

        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        // detectionOrder/queryByOrderCode is also called by set_gen_alpay with the same single
        // field. Only the response type differs, so request changes apply to both methods.
        Call call = post_map_head_post(context, "detectionOrder/queryByOrderCode", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponseGenPayInfos apiResponse = new ApiResponseGenPayInfos((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }



    /**
     * 基因-支付宝得钱包
     * @param context
     * @param ordercode
     * @param callBack c
     * @return
     */

    public Call set_gen_alpay(Context context,  String ordercode,
                              final ApiCallBack<ApiResponseOrdGenbb> callBack){
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderCode",ordercode);

        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        // Same request as set_gen_nopay; the reply is parsed with ApiResponseOrdGenbb instead of
        // ApiResponseGenPayInfos.
        Call call = post_map_head_post(context, "detectionOrder/queryByOrderCode", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                ApiResponseOrdGenbb apiResponse = new ApiResponseOrdGenbb((String) result);
                callBack.onReqSuccess(contexts, apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
        return call;
    }





}
