package io.dcloud.H52F0AEB7.module;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Each method builds a map of string fields, logs it under the tag phypay, and posts it to a
 * relative path through post_map_head_post with the flag false. The raw result is then parsed into
 * the typed response the caller asked for. Errors are forwarded to the caller's callback as plain
 * strings.
 */
public class api {

    public Call doc_main_jy_list(Context activi, String areaId, String page, ApiCallBack<ApiResDocfrgjyList> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            // HashMap accepts null values, so a null areaId is still stored under its key rather
            // than being dropped here.
            mhm.put("areaId", areaId); //医生所在省Id
            mhm.put("pageNo", page); //当前页
            // The page size is fixed at 10; callers only choose the page number.
            mhm.put("rows", "10");
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            // The failure callback runs before null is returned, so the caller gets the error
            // synchronously and must handle a null Call.
            return null;
        }
        // HashMap keeps no insertion order, so fields may appear in the log in a different order
        // than they were put. Every value, including ids and tokens, is written to the log at info
        // level.
        Log.i("phypay", mhm.toString());
        // The Call from post_map_head_post is passed straight back, so the caller can hold it or
        // cancel it.
        return post_map_head_post(activi, "v1/doctor/querygeneDetectionProduct", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                // The raw result is cast to String, so if the lower layer ever hands back another
                // type, the cast throws inside this callback and never reaches onReqFailed.
                // Likewise, an exception thrown by the response constructor escapes onReqSuccess,
                // and the caller's onReqFailed is not called.
                ApiResDocfrgjyList tmpinfo = new ApiResDocfrgjyList((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                // The error text is forwarded unchanged, and no typed response is built on
                // failure.
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * productId is sent under the key id.
     */
    public Call doc_main_jy_info(Context activi, String productId, ApiCallBack<ApiRespDocjyinfo> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("id", productId); //Pid
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "v1/home/detail", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiRespDocjyinfo tmpinfo = new ApiRespDocjyinfo((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * The openid argument is sent under the key id.
     */
    public Call doc_ver_fail_getinfo(Context activi, String openid, ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("id", openid); //openid
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "v1/doctor/queryDoctor", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiResponse tmpinfo = new ApiResponse((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * The doctorid argument is sent under the key id.
     */
    public Call doc_mywallet_info(Context activi, String doctorid, ApiCallBack<ApiRespMywallet> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("id", doctorid); //doctorid
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "v1/doctor/myWallet", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiRespMywallet tmpinfo = new ApiRespMywallet((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * txtType goes to txtensionType and outMoney to settlementStatus. Paging here uses pageNum and
     * pageSize, unlike the pageNo and rows pair used by the product list and the health history
     * calls.
     */
    public Call doc_mywallet_deal(Context activi, String doctorId, String txtType, String outMoney, String monthYear
            , String monthMinu, String pageNo, ApiCallBack<ApiResDocWaltDeal> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("doctorId", doctorId); //doctorid
            mhm.put("txtensionType", txtType); //收益类型
            mhm.put("settlementStatus", outMoney); //结算状态
            mhm.put("year", monthYear); //年
            mhm.put("month", monthMinu); //月
            mhm.put("pageNum", pageNo); //页码
            // The page size is fixed at 10 rows.
            mhm.put("pageSize", "10");
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "v1/doctor/revenueRecord", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiResDocWaltDeal tmpinfo = new ApiResDocWaltDeal((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * Here txtType is sent as settlementStatus, not as a type field, while searchStr keeps its own
     * name.
     */
    public Call doc_mywal_dealbill(Context activi, String doctorId, String searchStr, String txtType, String monthYear
            , String monthMinu, String pageNo, ApiCallBack<ApiResDocWaltDealBill> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("doctorId", doctorId); //doctorid
            mhm.put("searchStr", searchStr); //通用搜索
            mhm.put("settlementStatus", txtType); //结算状态
            mhm.put("year", monthYear); //年
            mhm.put("month", monthMinu); //月
            mhm.put("pageNum", pageNo); //页码
            mhm.put("pageSize", "10");
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "v1/doctor/profitOrder", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiResDocWaltDealBill tmpinfo = new ApiResDocWaltDealBill((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * searchStr is sent as phone, memType becomes sortType, and byPrice becomes sortOrder.
     */
    public Call doc_mywal_team(Context activi, String doctorId, String searchStr, String memType, String byPrice
            , String pageNo, ApiCallBack<ApiResDocWaltTeam> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("doctorId", doctorId); //doctorid
            mhm.put("phone", searchStr); //搜索内容
            mhm.put("sortType", memType); //排序类型
            mhm.put("sortOrder", byPrice); //排序方式
            mhm.put("pageNum", pageNo); //页码
            mhm.put("pageSize", "10");
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "v1/doctor/teamMmbers", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiResDocWaltTeam tmpinfo = new ApiResDocWaltTeam((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * Argument names do not match the keys. openId is sent as encryptionStr, memType as doctorId
     * and byPrice as amount. The amount goes out as the caller's string, with no formatting or
     * range check here.
     */
    public Call doc_mywal_tx(Context activi, String openId, String memType, String byPrice
            , ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("encryptionStr", openId);
            mhm.put("doctorId", memType); //doctorid
            mhm.put("amount", byPrice); //提现金额
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        // Unlike most calls in this class, this path has no v1 prefix.
        return post_map_head_post(activi, "payment/app/weixin/doctorExtract", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiResponse tmpinfo = new ApiResponse((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * The doctorId argument is sent under the key doctorToken, so callers must pass the token
     * value here.
     */
    public Call doc_wlat_wx_bind(Context activi, String openId, String unionid, String doctorId
            , ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("openid", openId); //openid
            mhm.put("unionid", unionid); //unionid
            mhm.put("doctorToken", doctorId); //doctorToken
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "v1/doctor/bindingUnionid", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiResponse tmpinfo = new ApiResponse((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * stature is sent as height and ele as concerns. All values go out as the caller's strings,
     * with no parsing or checks here.
     */
    public Call new_plc_edit(Context activi, String userId, String sex, String birth, String stature, String weight, String ele
            , ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("userId", userId);
            mhm.put("sex", sex);
            mhm.put("birthday", birth);
            mhm.put("height", stature);
            mhm.put("weight", weight);
            mhm.put("concerns", ele);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "user/perfectInformation", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiResponse tmpinfo = new ApiResponse((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    public Call new_plc_mains(Context activi, String userId, ApiCallBack<ApiResNewplcInfos> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        // Only userId is sent, and the reply is parsed as ApiResNewplcInfos.
        return post_map_head_post(activi, "plc/OneHealthInfo/queryPlcOneHealthInfo", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiResNewplcInfos tmpinfo = new ApiResNewplcInfos((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * stepCount is sent as targetStep, exactly as the caller formatted it.
     */
    public Call new_plc_step_set(Context activi, String userId, String stepCount, ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("userId", userId);
            mhm.put("targetStep", stepCount);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "user/setGoalsStep", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiResponse tmpinfo = new ApiResponse((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * The weight argument is sent as targetWeight to user/setGoalsWeight.
     */
    public Call new_plc_hei_set(Context activi, String userId, String weight, ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("userId", userId);
            mhm.put("targetWeight", weight);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "user/setGoalsWeight", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiResponse tmpinfo = new ApiResponse((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * The path comes from the caller as httpSub, and only dateType and userId go in the body. The
     * caller must pick a path whose response ApiRepBloodHis can parse.
     */
    public Call new_plc_blood_main(Context activi, String type, String userId, String httpSub, ApiCallBack<ApiRepBloodHis> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("dateType", type);
            mhm.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, httpSub, mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiRepBloodHis tmpinfo = new ApiRepBloodHis((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * The body is the same as new_plc_blood_main, and the path again comes from httpSub. Only the
     * parsed type differs: ApiRespBloodHis here.
     */
    public Call new_plc_bloc_main(Context activi, String type, String userId, String httpSub, ApiCallBack<ApiRespBloodHis> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("dateType", type);
            mhm.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, httpSub, mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiRespBloodHis tmpinfo = new ApiRespBloodHis((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * The same dateType and userId body goes to a caller-chosen path, and the result is parsed as
     * ApiRespHertsHis.
     */
    public Call new_plc_hert_main(Context activi, String type, String userId, String httpSub, ApiCallBack<ApiRespHertsHis> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("dateType", type);
            mhm.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, httpSub, mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiRespHertsHis tmpinfo = new ApiRespHertsHis((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * Unlike the other dateType queries, this one also sends unionid and uses a fixed path instead
     * of one from the caller.
     */
    public Call new_plc_hei_main(Context activi, String type, String userId, String unionid, ApiCallBack<ApiRespHei> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("dateType", type);
            mhm.put("userId", userId);
            mhm.put("unionid", unionid);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "plc/heightWeightInfo/queryHeightWeightHome", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiRespHei tmpinfo = new ApiRespHei((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * Only dateType and userId are sent, and the path is fixed, unlike the httpSub variants.
     */
    public Call new_plc_step_main(Context activi, String type, String userId, ApiCallBack<ApiRespStepinfo> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("dateType", type);
            mhm.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "plc/step/queryStepHome", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiRespStepinfo tmpinfo = new ApiRespStepinfo((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * The rows argument is sent as pageNo, the page number. The page size is the fixed rows value
     * of 10.
     */
    public Call new_plc_blood_his(Context activi, String rows, String begDate, String endDate, String userId,
                                  ApiCallBack<ApiRespBloodhiss> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("pageNo", rows);
            mhm.put("rows", "10");
            // The key is spelled bengDate and is sent under that exact name, so renaming it
            // changes what the server receives.
            mhm.put("bengDate", begDate);
            mhm.put("endDate", endDate);
            mhm.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "plc/OneHealthInfo/queryBloodPressureList", mhm, false,
                new ApiCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Context ctx, Object o) {
                        ApiRespBloodhiss tmpinfo = new ApiRespBloodhiss((String) o);
                        callBack.onReqSuccess(ctx, tmpinfo);
                    }

                    @Override
                    public void onReqFailed(String err) {
                        callBack.onReqFailed(err);
                    }
                });
    }

    /**
     * This uses the same endpoint and response type as new_plc_blood_his, but asks for 100 rows
     * per page instead of 10. Here too, the rows argument is the page number.
     */
    public Call new_plc_blood_his_hen(Context activi, String rows, String begDate, String endDate, String userId,
                                      ApiCallBack<ApiRespBloodhiss> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("pageNo", rows);
            mhm.put("rows", "100");
            mhm.put("bengDate", begDate);
            mhm.put("endDate", endDate);
            mhm.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "plc/OneHealthInfo/queryBloodPressureList", mhm, false,
                new ApiCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Context ctx, Object o) {
                        ApiRespBloodhiss tmpinfo = new ApiRespBloodhiss((String) o);
                        callBack.onReqSuccess(ctx, tmpinfo);
                    }

                    @Override
                    public void onReqFailed(String err) {
                        callBack.onReqFailed(err);
                    }
                });
    }

    /**
     * The rows argument is the page number, and the page size is 10. The result is parsed as
     * ApiRespHerthis.
     */
    public Call new_plc_hert_his(Context activi, String rows, String begDate, String endDate, String userId,
                                 ApiCallBack<ApiRespHerthis> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("pageNo", rows);
            mhm.put("rows", "10");
            mhm.put("bengDate", begDate);
            mhm.put("endDate", endDate);
            mhm.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "plc/OneHealthInfo/queryHeartRateList", mhm, false,
                new ApiCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Context ctx, Object o) {
                        ApiRespHerthis tmpinfo = new ApiRespHerthis((String) o);
                        callBack.onReqSuccess(ctx, tmpinfo);
                    }

                    @Override
                    public void onReqFailed(String err) {
                        callBack.onReqFailed(err);
                    }
                });
    }

    /**
     * This uses the same endpoint and response type as new_plc_hert_his, but with 100 rows per
     * page instead of 10.
     */
    public Call new_plc_hert_hisline(Context activi, String rows, String begDate, String endDate, String userId,
                                     ApiCallBack<ApiRespHerthis> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("pageNo", rows);
            mhm.put("rows", "100");
            mhm.put("bengDate", begDate);
            mhm.put("endDate", endDate);
            mhm.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "plc/OneHealthInfo/queryHeartRateList", mhm, false,
                new ApiCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Context ctx, Object o) {
                        ApiRespHerthis tmpinfo = new ApiRespHerthis((String) o);
                        callBack.onReqSuccess(ctx, tmpinfo);
                    }

                    @Override
                    public void onReqFailed(String err) {
                        callBack.onReqFailed(err);
                    }
                });
    }

    /**
     * The rows argument is the page number, and the page size is 10. The result is parsed as
     * ApiRespTemHis.
     */
    public Call new_plc_tem_his(Context activi, String rows, String begDate, String endDate, String userId,
                                ApiCallBack<ApiRespTemHis> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("pageNo", rows);
            mhm.put("rows", "10");
            mhm.put("bengDate", begDate);
            mhm.put("endDate", endDate);
            mhm.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "plc/OneHealthInfo/queryBodyList", mhm, false,
                new ApiCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Context ctx, Object o) {
                        ApiRespTemHis tmpinfo = new ApiRespTemHis((String) o);
                        callBack.onReqSuccess(ctx, tmpinfo);
                    }

                    @Override
                    public void onReqFailed(String err) {
                        callBack.onReqFailed(err);
                    }
                });
    }


}
