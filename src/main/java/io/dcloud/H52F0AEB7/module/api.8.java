package io.dcloud.H52F0AEB7.module;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request builders. Each method puts its arguments into a String map under the server's field
 * names, logs it, and posts it through a helper. It then wraps the raw String reply in a typed
 * response before handing it to callBack. Argument names often differ from the keys they are sent
 * under.
 */
public class api {

    /**
     * 获取商本位商品信息
     *
     * @param context
     * @param id
     * @param userid
     * @param callBack
     * @return
     */
    public Call qxvz_qxvzinfos(Context context, String id, String userid, final ApiCallBack<ApiResQxvzInfos> callBack) {
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("id", id);
            // The lower-case userid argument goes out as "userId".
            params.put("userId", userid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The whole map, including user ids, is written to logcat under the tag "phypay". Every
        // method below does the same before sending.
        Log.i("phypay", params.toString());
        // The raw reply arrives as an Object and is cast to String in onReqSuccess. The helper
        // must deliver String bodies, or the cast throws ClassCastException inside the callback.
        return post_map_head_post(context, "vertical/product/queryVerticalProductId", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                // Parsing is left to the typed response class. Failures skip parsing and pass the
                // helper's error string through unchanged.
                ApiResQxvzInfos apiResponse = new ApiResQxvzInfos((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });

    }


    /**
     * 生成商本位订单
     * @param context
     * @param verticalProductId
     * @param userId
     * @param payNum
     * @param addressId
     * @param enstr
     * @param remark
     * @param jsfreecouponids
     * @param sjcouponIdJson
     * @param integral
     * @param deduction
     * @param callBack
     * @return
     */
    public Call qxvz_qxvzbuidord (Context context, String verticalProductId, String userId, String payNum, String addressId, String enstr, String remark, JSONArray jsfreecouponids, JSONArray sjcouponIdJson, String integral, String deduction, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("verticalProductId", verticalProductId);
            params.put("userId", userId);
            params.put("payNum", payNum);
            params.put("addressId", addressId);
            params.put("enstr", enstr);
            params.put("remark", remark);
            // The "" + array form turns a null JSONArray into the text "null" instead of throwing,
            // so both coupon fields are always sent. A non-null array goes out as its JSON text,
            // for example [3,7].
            params.put("couponIds", "" + jsfreecouponids);  //商本位免单券
            params.put("couponIdJson", "" + sjcouponIdJson);  //商家折扣券
            params.put("integral", integral);
            params.put("deduction", deduction);
            // source is fixed at "2" for every order created here, and callers cannot change it.
            params.put("source", "2");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "vertical/order/generateOrder", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResponse apiResponse = new ApiResponse((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }


    /**
     * 获取商本位评论信息
     *
     * @param context
     * @param productId
     * @param isPicture
     * @param callBack
     * @return
     */
    public Call qxvz_qxvzpjlist(Context context, String productId, String isPicture, final ApiCallBack<ApiResQxvzpjlist> callBack){
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("productId", productId);
            params.put("isPicture", isPicture);
            // Fixed to the first page of 50, so this call never returns more than 50 comments.
            params.put("pageNum", "1");
            params.put("pageSize", "50");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "vertical/comment/queryVerticalComment", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResQxvzpjlist apiResponse = new ApiResQxvzpjlist((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }

    /**
     * 获取我的商本位订单信息
     *
     * @param context
     * @param userId
     * @param searchStr
     * @param orderStatus
     * @param callBack
     * @return
     */
    public Call qxvz_myordlist(Context context, String userId, String searchStr, String orderStatus, final ApiCallBack<ApiResMyVzList> callBack){
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("userId", userId);
            params.put("searchStr", searchStr);
            params.put("orderStatus", orderStatus);
            // Only the first 40 orders are requested, and there is no paging argument.
            params.put("pageNum", "1");
            params.put("pageSize", "40");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "vertical/order/queryVerticalOrder", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResMyVzList apiResponse = new ApiResMyVzList((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }

    /**
     * 取消我的订单
     *
     * @param context
     * @param orderId
     * @param callBack
     * @return
     */
    public Call qxvz_myordlist_can(Context context, String orderId, final ApiCallBack<ApiResponse> callBack){
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("orderId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "vertical/order/cancelOrder", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResponse apiResponse = new ApiResponse((String) obj);
                callBack.onReqSuccess(context, apiResponse);

            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }

    /**
     * 退款
     *
     * @param context
     * @param orderId
     * @return
     */
    public Call qxvz_myordlist_refun(Context context, String orderId, final ApiCallBack<ApiResponse> callBack){
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            // The argument is named orderId but is sent under the key orderNo, unlike the other
            // order calls, which use orderId.
            params.put("orderNo", orderId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "vertical/order/publicRefund", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResponse apiResponse = new ApiResponse((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }

    /**
     * 确定收货
     *
     * @param context
     * @param orderId
     * @return
     */
    public Call qxvz_myordlist_recshop(Context context, String orderId, final ApiCallBack<ApiResponse> callBack){
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("orderId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        // Same endpoint and parameters as qxvz_listsinfos_recshop, so the two send identical
        // requests.
        return post_map_head_post(context, "vertical/order/confirmOrder", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResponse apiResponse = new ApiResponse((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }

    /**
     * 查询快递单信息
     *
     * @param context
     * @param expCode
     * @param expNo
     * @return
     */
    public Call qxvz_logs_show(Context context, String expCode, String expNo, final ApiCallBack<ApiResMyLogs> callBack){
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("expCode", expCode);
            params.put("expNo", expNo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        // The logistics lookup lives under user/address/, not vertical/, even though it sits with
        // the order calls.
        return post_map_head_post(context, "user/address/queryLogistics", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResMyLogs apiResponse = new ApiResMyLogs((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }

    /**
     * 查询商本位详细信息
     *
     * @param context
     * @param orderId
     * @return
     */
    public Call qxvz_listsinfos(Context context, String orderId, final ApiCallBack<ApiResVzinfos> callBack){
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("orderId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "vertical/order/queryVerticalOrderById", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResVzinfos apiResponse = new ApiResVzinfos((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }

    /**
     * 付款
     *
     * @param context
     * @param orderId
     * @param paytype
     * @return
     */
    public Call qxvz_listsinfos_pay(Context context, String orderId, String paytype , final ApiCallBack<ApiResponse> callBack){
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("orderId", orderId);
            params.put("payType", paytype);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "vertical/order/appOrderPay", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResponse apiResponse = new ApiResponse((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }

    /**
     * 收货
     *
     * @param context
     * @param orderId
     * @return
     */
    public Call qxvz_listsinfos_recshop(Context context, String orderId, final ApiCallBack<ApiResponse> callBack){
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("orderId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "vertical/order/confirmOrder", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResponse apiResponse = new ApiResponse((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }


    /**
     * 评价
     *
     * @param context
     * @param verticalOrderId
     * @param verticalProductId
     * @param userId
     * @param evaluateStar
     * @param evaluateContent
     * @param waiterstar
     * @param logisticsstar
     * @param img
     * @param callBack
     * @return
     */
    public Call qxvz_listsinfos_pj(Context context, String verticalOrderId, String verticalProductId, String userId, String evaluateStar, String evaluateContent, String waiterstar, String logisticsstar, JSONArray img, final ApiCallBack<ApiResponse> callBack){
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("verticalOrderId", verticalOrderId);
            params.put("verticalProductId", verticalProductId);
            params.put("userId", userId);
            params.put("evaluateStar", evaluateStar);
            params.put("evaluateContent", evaluateContent);
            // The star ratings go out under the camelCase keys waiterStar and logisticsStar.
            params.put("waiterStar", waiterstar);
            params.put("logisticsStar", logisticsstar);
            // Unlike the coupon fields in qxvz_qxvzbuidord, img.toString() throws on a null img.
            // The catch then returns null and callBack is never invoked, so callers must pass an
            // array, even an empty one.
            params.put("jsonImg", img.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "vertical/comment/addVerticalComment", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResponse apiResponse = new ApiResponse((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }


    /**
     * 获取医院接口
     *
     * @param context
     * @param query
     * @param location
     * @param callBack
     * @return
     */
    public Call qxdos_hosplocal(Context context, String query, String location, final ApiCallBack<ApiResHospLocal> callBack){
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("query", query);
            params.put("location", location);
            // page_num starts at "0" here, while the vertical/ list calls start pageNum at "1".
            // One request fetches up to 100 hospitals.
            params.put("page_size", "100");
            params.put("page_num", "0");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "map/queryHospital", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResHospLocal apiResponse = new ApiResHospLocal((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }


    /**
     * 优惠券列表
     *
     * @param context
     * @param userId
     * @param type
     * @param callBack
     * @return
     */
    public Call dis_list(Context context, String userId, String type, final ApiCallBack<ApiRepDis> callBack) {
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("userId", userId);
            params.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "coupon/queryList2", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiRepDis apiResponse = new ApiRepDis((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }


    /**
     * 更新优惠券领取记录
     *
     * @param context
     * @param userId
     * @param couponInfoId
     * @param callBack
     * @return
     */
    public Call dis_app_tick(Context context, String userId, String couponInfoId, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("userId", userId);
            params.put("couponInfoId", couponInfoId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "couponGrantRecord/grantRecordUpdate", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                // Built as ApiRepDis even though callBack is declared for ApiResponse. This
                // compiles only because ApiRepDis is a subtype of ApiResponse. The receiver gets
                // the same parser that dis_list uses, applied to the update reply.
                ApiRepDis apiResponse = new ApiRepDis((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }

    //查询历史优惠券
    public Call dis_hislist(Context context, String userId, final ApiCallBack<ApiRepHis> callBack) {
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("userId", userId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "coupon/queryHistoryCoupon", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiRepHis apiResponse = new ApiRepHis((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }

    //历史优惠券商品列表
    public Call dis_hislimshop(Context context, String commodityname, String type, String purl, String pageNum, final ApiCallBack<ApiRepHisLimShop> callBack) {
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            // Same field mapping as pack_avaidis: commodityname to full, type to category, purl to
            // areaId. pageNum comes from the caller, with 10 items per page.
            params.put("full", commodityname);
            params.put("category", type);
            params.put("areaId", purl);
            params.put("pageNum", pageNum);
            params.put("pageSize", "10");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "coupon/queryCouponCommodity", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiRepHisLimShop apiResponse = new ApiRepHisLimShop((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }


    /**
     * 套餐下优惠券是否可用
     *
     * @param context
     * @param userId
     * @param type
     * @param commodityname
     * @param pid
     * @param purl
     * @param callBack
     * @return
     */
    public Call pack_avaidis(Context context, String userId, String type, String commodityname, String pid, String purl, final ApiCallBack<ApiRepPackavaDis> callBack) {
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("userId", userId);
            params.put("category", type);
            params.put("full", commodityname);
            params.put("medicalPlanId", pid);
            params.put("areaId", purl);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "coupon/queryUnavailableOrAvailable", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiRepPackavaDis apiResponse = new ApiRepPackavaDis((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }

    /**
     * 后台支付接口
     *
     * @param context
     * @param orderType
     * @param orderPrice
     * @param userOrderId
     * @param userNameId
     * @param callbackUrl
     * @param sign
     * @param callBack
     * @return
     */
    public Call per_pay(Context context, String orderType, String orderPrice, String userOrderId, String userNameId, String callbackUrl, String sign, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("appId", "YOUR_PAY_APP_ID");
            params.put("orderType", orderType);
            params.put("orderPrice", orderPrice);
            params.put("userOrderId", userOrderId);
            params.put("userNameId", userNameId);
            params.put("callbackUrl", callbackUrl);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        // Goes through post_map_head_posts with an empty path, unlike the other calls, so the
        // target comes entirely from that helper. appId is a fixed value, and sign is forwarded as
        // given rather than computed here.
        return post_map_head_posts(context, "", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResponse apiResponse = new ApiResponse((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }


    /**
     * 获取新增和认证弹出框
     *
     * @param context
     * @param callBack
     * @return
     */
    public Call newdoc_pop(Context context, final ApiCallBack<newdocverpop> callBack) {
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("isFlag", "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "doctorDepartment/queryDoctorDepartment", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                newdocverpop apiResponse = new newdocverpop((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }


    /**
     * 进行医生注册或认证
     *
     * @param context
     * @param uid
     * @param drnam
     * @param cardNO
     * @param position
     * @param drJsonobj
     * @param ukeywrd
     * @param callBack
     * @return
     */
    public Call newdoc_cercon(Context context, String uid, String drnam, String cardNO, String position, JSONObject drJsonobj, String ukeywrd, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("id", uid);
            params.put("doctorName", drnam);
            // cardNO is sent as invitationCode, position as areasExpertise and ukeywrd as
            // doctorType.
            params.put("invitationCode", cardNO);
            params.put("areasExpertise", position);
            // A null drJsonobj throws here, so the method returns null without ever calling
            // callBack.
            params.put("doctorDetailsJson", drJsonobj.toString());
            params.put("doctorType", ukeywrd);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "v1/doctor/settledIn", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResponse apiResponse = new ApiResponse((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }


    /**
     * 添加bt领取
     * @param context
     * @param str
     * @param callBack
     * @return
     */
    public Call coin_addrecord(Context context, String str, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("str", str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        // Sent through post_block instead of post_map_head_post, under the token/bt/ prefix.
        return post_block(context, "token/bt/integralRecord", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResponse apiResponse = new ApiResponse((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }

    /**
     * 查询bt领取
     * @param context
     * @param userId
     * @param str1
     * @param callBack
     * @return
     */
    public Call coin_allcoin(Context context, String userId, String str1, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("userId", userId);
            // str1 is sent as getTypeId.
            params.put("getTypeId", str1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        // Uses the same helper as coin_addrecord. The paged list in coin_lists reads
        // bt/queryBtIntegralRecord, without the token/ prefix, through post_map_head_post instead.
        return post_block(context, "token/bt/queryBtIntegralRecord", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiResponse apiResponse = new ApiResponse((String) obj);
                callBack.onReqSuccess(context, apiResponse);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }

    /**
     * 查询bt分页
     * @param context
     * @param userId
     * @param str1
     * @param str2
     * @param pid
     * @param callBack
     * @return
     */
    public Call coin_lists(Context context, String userId, String str1, String str2, String pid, final ApiCallBack<ApiRespBlock> callBack) {
        HashMap<String, String> params;
        try {
            params = new HashMap<>();
            params.put("userId", userId);
            // beginTime and endTime are passed through as given; no date formatting happens here.
            params.put("beginTime", str1);
            params.put("endTime", str2);
            // Paging uses pageNo and rows (30 per page), not the pageNum/pageSize pair the other
            // list calls use.
            params.put("pageNo", pid);
            params.put("rows", "30");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "bt/queryBtIntegralRecord", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
                ApiRespBlock apiRespBlock = new ApiRespBlock((String) obj);
                callBack.onReqSuccess(context, apiRespBlock);
            }

            @Override
            public void onReqFailed(String error) {
                callBack.onReqFailed(error);
            }
        });
    }


}
