package io.dcloud.H52F0AEB7.module;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client for the contact, recovery, order, payment and account endpoints. Each method fills a
 * string-to-string map, posts it to a relative path through post_map_head_post, and on success
 * wraps the returned text in a typed response before passing it to the caller's callback. Failure
 * messages pass through unchanged. If building the parameters throws, the method calls
 * onReqFailed("json exception") first and then returns null, so callers must null-check the
 * returned Call before cancelling it.
 */
public class api {

    //sos联系人列表
    public Call sos_add_contact(Context context, String userId, final ApiCallBack<ApiResponseSosAddCt> callBack){
        String url = "plc/watchUserInfo/querySosOrFamily";
        HashMap<String, String> params = new HashMap<String, String>();
        try {

            params.put("userId", userId);
            params.put("category", "0");

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                // The result is cast to String, so the transport must deliver the body as text;
                // any other type throws ClassCastException inside this callback. Every success
                // handler below relies on the same cast.
                ApiResponseSosAddCt apiResponseSosAddCt = new ApiResponseSosAddCt((String)result);

                callBack.onReqSuccess(context,apiResponseSosAddCt);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //sos添加联系人
    public Call sos_add_contact_(Context context, String imei , JSONArray msg , final ApiCallBack<ApiResponse> callBack){
        String url = "plc/watchUserInfo/addSosApp";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("imei",imei);
            // A null msg makes toString throw NullPointerException. The catch turns that into
            // onReqFailed("json exception") and a null return, so no request is sent.
            params.put("sosList",msg.toString());

            Log.i("add_con", params.toString());

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    //上传家庭联系人
    public Call sos_book_add(Context context, String token , String imei , String jtLxrName , String jtLxrPhone ,  final ApiCallBack<ApiResponse> callBack){
        String url = "plc/watchUserInfo/addFamily";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("token",token);
            params.put("imei",imei);
            params.put("name",jtLxrName);
            params.put("mobile",jtLxrPhone);

            // 只记录参数名，不记录token
            Log.i("add_con", params.keySet().toString());

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //更新家庭联系人
    public Call sos_book_update(Context context, String token , String id , String jtLxrName , String jtLxrPhone ,  final ApiCallBack<ApiResponse> callBack){
        String url = "plc/watchUserInfo/updateFamily";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("token",token);
            params.put("id",id);
            params.put("name",jtLxrName);
            params.put("mobile",jtLxrPhone);

            // 只记录参数名，不记录token
            Log.i("add_con", params.keySet().toString());

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    //获取家庭联系人
    public Call sos_book_res(Context context, String userId, final ApiCallBack<ApiResponseSosAddCt> callBack){
        String url = "plc/watchUserInfo/querySosOrFamily";
        HashMap<String, String> params = new HashMap<String, String>();
        try {

            params.put("userId", userId);
            params.put("category", "1");

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponseSosAddCt apiResponseSosAddCt = new ApiResponseSosAddCt((String)result);

                callBack.onReqSuccess(context,apiResponseSosAddCt);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //删除家庭联系人
    public Call sos_book_delete(Context context, String token ,String id , final ApiCallBack<ApiResponse> callBack){
        String url = "plc/watchUserInfo/deleteFamily";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("token",token);
            params.put("id" , id);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    //查询项目大类
    public Call ky_list_top(Context context, final ApiCallBack<ApiResponsekyAll> callBack){
        String url = "queryRecoveryCategory";
        HashMap<String, String> params = new HashMap<String, String>();
        try {

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponsekyAll apiResponseSosAddCt = new ApiResponsekyAll((String)result);

                callBack.onReqSuccess(context,apiResponseSosAddCt);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //获取项目列表（recovery_type 1）
    public Call ky_list_after(Context context, String category,String areaId ,final ApiCallBack<ApiResponseKyList> callBack){
        String url = "queryRecoveryInfo";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("recovery_type", "1");
            params.put("recovery_category", category);
            params.put("areaId",areaId);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponseKyList apiResponseSosAddCt = new ApiResponseKyList((String)result);

                callBack.onReqSuccess(context,apiResponseSosAddCt);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //获取项目列表（recovery_type 2）
    public Call ky_list_after_b(Context context, String category,String areaId ,final ApiCallBack<ApiResponseKyList> callBack){
        String url = "queryRecoveryInfo";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("recovery_type", "2");
            params.put("recovery_category", category);
            params.put("areaId",areaId);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponseKyList apiResponseSosAddCt = new ApiResponseKyList((String)result);

                callBack.onReqSuccess(context,apiResponseSosAddCt);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //根据token查询用户信息
    public Call per_num(Context context, String token ,String areaId, final ApiCallBack<ApiResponse> callBack){
        String url = "user/queryUserByToken";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("token" , token);
            params.put("areaId",areaId);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        // 只记录参数名，不记录token
        Log.i("phypay" , params.keySet().toString());

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //按状态查询订单列表
    public Call per_order_a(Context context, String token , String status ,final ApiCallBack<ApiResponseOrder> callBack){
        String url = "selfCenter/order/getOrderData";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("pageNo", "1");
            params.put("rows", "20");
            params.put("status", status);
            params.put("token", token);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponseOrder apiResponseOrder = new ApiResponseOrder((String)result);

                callBack.onReqSuccess(context,apiResponseOrder);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }
    //检测订单列表
    public Call per_order_b(Context context, String status , String userId , final ApiCallBack<ApiResponseOrderB> callBack){
        String url = "detectionOrder/queryOrderList";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("pageNo", "1");
            params.put("rows", "20");
            params.put("orderStatus", status);
            params.put("userId" , userId);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponseOrderB apiResponseOrder = new ApiResponseOrderB((String)result);

                callBack.onReqSuccess(context,apiResponseOrder);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //检测图形验证码
    public Call check_code(Context context, String imageCode , final ApiCallBack<ApiResponse> callBack){
        String url = "user/checkImgCode";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("imageCode" , imageCode);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //按手机号查询用户
    public Call fix_phone_check(Context context, String phone , final ApiCallBack<ApiResponse> callBack){
        String url = "user/queryByPhone";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("phone" , phone);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //修改手机号操作
    public Call fix_phone_confir(Context context, String userId , String phone , String authCode , final ApiCallBack<ApiResponse> callBack){
        String url = "user/updateUserPhone";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("userId" , userId);
            params.put("phone" , phone);
            params.put("authCode" , authCode);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        // 只记录参数名，不记录验证码
        Log.i("phypay" , params.keySet().toString());

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //确定解绑微信
    public Call bind_wx_confir(Context context, String token , final ApiCallBack<ApiResponse> callBack){
        String url = "wechatAuthor/untying";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("token" , token);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //确定绑定微信
    public Call bind_wx_confir_b(Context context, String unionid , String openId , String token , final ApiCallBack<ApiResponse> callBack){
        String url = "v1/wechatAuthorApp/bindingUnionid";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("unionid" , unionid);
            params.put("openId" , openId);
            params.put("token" , token);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //修改密码确定操作
    public Call fix_ps_on(Context context, String userId , String oldPwd , String newPwd , final ApiCallBack<ApiResponse> callBack){
        String url = "user/updateAppUserPwd";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("userId" , userId);
            params.put("oldPwd" , oldPwd);
            params.put("newPwd" , newPwd);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //立即下单
    public Call phy_pay(Context context, String userId , String num , String contact , String planId , String phone ,  String authCode , String sex , String remark , String token , boolean type , String enstr , JSONArray couponIds , JSONArray couponIdJson , String integral , String deduction , final ApiCallBack<ApiResponsePhypay> callBack){
        String url = "selfCenter/order/shopNow";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("userId" , userId);
            params.put("num" , num);
            params.put("contact" , contact);
            params.put("planId" , planId);
            params.put("phone" , phone);
            params.put("authCode" , authCode);
            params.put("sex" , sex);
            params.put("remark" , remark);
            params.put("token" , token);
            params.put("enstr", enstr);
            // String concatenation decides the text sent. A JSONArray sends its JSON text, such as
            // ["7","9"]; a null array sends the four letters "null"; and type sends "true" or
            // "false".
            params.put("couponIds" , ""+couponIds);
            params.put("couponIdJson",""+couponIdJson);
            params.put("type" , ""+type);
            params.put("integral" , integral);
            params.put("deduction" , deduction);
            params.put("source" , "2");

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        // 只记录参数名，不记录token和验证码
        Log.i("phypay" , params.keySet().toString());

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponsePhypay apiResponse = new ApiResponsePhypay((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //获取微信支付订单信息
    public Call phy_pay_wx(Context context, String orderId , final ApiCallBack<ApiResponse> callBack){
        String url = "payment/app/weixin/publicAppPay";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("orderId" , orderId);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        Log.i("phypay" , params.toString());

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //获取检测订单支付信息
    public Call qxjy_pay_wx(Context context, String orderCode , final ApiCallBack<ApiResponse> callBack){
        String url = "detectionOrder/payOrderApp";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("orderCode" , orderCode);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        Log.i("phypay" , params.toString());

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //申请支付宝支付
    public Call phy_pay_zfb(Context context, String orderId ,String productType , final ApiCallBack<ApiResponse> callBack){
        String url = "payCenter/app/zfb/pay";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("orderId" , orderId);
            params.put("productType" , productType);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        Log.i("phypay" , params.toString());

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //检测下单
    public Call qxjy_pay_info(Context context, String productId , String payNum , String callUserName ,String payUser , String phone ,  String code , String sex , String remark , int type , JSONArray detectionUser , JSONArray couponIdJson , String enstr , JSONArray couponIds,  final ApiCallBack<ApiResponsePhypay> callBack){
        String url = "detectionOrder/insertOrder";
        HashMap<String, String> params = new HashMap<String, String>();
        try {

            JSONObject orderObject = new JSONObject();

            // org.json's put removes a key whose value is null, so a null argument is left out of
            // orderObject rather than sent as null.
            orderObject.put("payNum" , payNum);
            orderObject.put("productId" , productId);
            orderObject.put("callUserName" , callUserName);
            orderObject.put("payUser" , payUser);
            orderObject.put("phone" , phone);
            orderObject.put("code" , code);
            orderObject.put("sex" , sex);
            orderObject.put("remark" , remark);
            // couponIds and detectionUser are nested as real JSON arrays inside orderObject.
            // couponIdJson below is different: it is sent as its own text field.
            orderObject.put("couponIds" , couponIds);
            // type is sent as a string, so 3 becomes "3" and not a JSON number.
            orderObject.put("type" , ""+type);
            orderObject.put("detectionUser" , detectionUser);

            // orderObject is serialized here, so anything put into it after this line would not
            // reach the request.
            params.put("orderObject" , orderObject.toString());
            // A null couponIdJson sends the text "null" here, because of the string concatenation.
            params.put("couponIdJson" , ""+couponIdJson);
            params.put("enstr" ,enstr);

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        // 只记录参数名，不记录验证码
        Log.i("phypay" , params.keySet().toString());

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponsePhypay apiResponse = new ApiResponsePhypay((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    //商品评价
    public Call ord_phy_pjcon(Context context, String userId , String number , String content , String medicalPlanId , String stars ,  JSONArray jsonImg , final ApiCallBack<ApiResponse> callBack){
        String url = "estimate/addAppEstimate";
        HashMap<String, String> params = new HashMap<String, String>();
        try {

            params.put("userId" , userId);
            params.put("number" , number);
            params.put("content" , content);
            params.put("medicalPlanId" , medicalPlanId);
            params.put("stars" , stars);
            params.put("jsonImg" , jsonImg.toString());

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        Log.i("phypay" , params.toString());

        return post_map_head_post(context, url, params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                ApiResponse apiResponse = new ApiResponse((String)result);

                callBack.onReqSuccess(context,apiResponse);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

}
