package io.dcloud.H52F0AEB7.module;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

// Request methods that build a parameter map, log it and post it to a server path,
// wrapping the response in a typed result object.
public class api {

    public Call new_plc_tem_his_hen(Context context, String pageNum, String bengDate, String endDate, String userId,
                                    final ApiCallBack<ApiRespTemHis> callBack) {
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("pageNo", pageNum);
            // Asks for 100 rows per page; the history requests with 10 rows post to their paths
            // with otherwise identical keys.
            maps.put("rows", "100");
            // The key goes out spelled "bengDate". Changing this string changes the request
            // itself, whatever the Java parameter is called.
            maps.put("bengDate", bengDate);
            maps.put("endDate", endDate);
            maps.put("userId", userId);
        } catch (Exception e) {
            // On this path callers get the literal text "json exception" and a null Call, so a
            // caller keeping the returned Call must check for null. HashMap accepts null values,
            // so a null argument is stored here, not rejected.
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        // Logs every parameter, userId included, under the tag "phypay". HashMap.toString has no
        // fixed key order, so two identical requests can log their keys in different orders.
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/OneHealthInfo/queryBodyList", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                // The result must be a String. Any other type makes this cast throw
                // ClassCastException inside the success handler, and callBack never reaches
                // onReqFailed.
                ApiRespTemHis his = new ApiRespTemHis((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }


    public Call new_plc_bloc_his(Context context, String pageNum, String bengDate, String endDate, String userId,
                                 final ApiCallBack<ApiRespBlocHis> callBack) {
        // Blood sugar history with 10 rows per page. new_plc_bloc_his_hen posts to the same path
        // and differs only in asking for 100.
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("pageNo", pageNum);
            maps.put("rows", "10");
            maps.put("bengDate", bengDate);
            maps.put("endDate", endDate);
            maps.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/OneHealthInfo/queryBloodSugarList", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiRespBlocHis his = new ApiRespBlocHis((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }


    public Call new_plc_bloc_his_hen(Context context, String pageNum, String bengDate, String endDate, String userId,
                                     final ApiCallBack<ApiRespBlocHis> callBack) {
        // Same request as new_plc_bloc_his except rows is 100 instead of 10.
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("pageNo", pageNum);
            maps.put("rows", "100");
            maps.put("bengDate", bengDate);
            maps.put("endDate", endDate);
            maps.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/OneHealthInfo/queryBloodSugarList", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiRespBlocHis his = new ApiRespBlocHis((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }


    //身高数据
    public Call new_plc_hei_his(Context context, String pageNum, String bengDate, String endDate, String userId,
                                final ApiCallBack<ApiRespHeiHis> callBack) {
        // Height and weight history with 10 rows per page. new_plc_hei_his_hen posts to the same
        // path with 100.
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("pageNo", pageNum);
            maps.put("rows", "10");
            maps.put("bengDate", bengDate);
            maps.put("endDate", endDate);
            maps.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/heightWeightInfo/queryHeightWeightList", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiRespHeiHis his = new ApiRespHeiHis((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }


    public Call new_plc_hei_his_hen(Context context, String pageNum, String bengDate, String endDate, String userId,
                                    final ApiCallBack<ApiRespHeiHis> callBack) {
        // Same request as new_plc_hei_his except rows is 100 instead of 10.
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("pageNo", pageNum);
            maps.put("rows", "100");
            maps.put("bengDate", bengDate);
            maps.put("endDate", endDate);
            maps.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/heightWeightInfo/queryHeightWeightList", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiRespHeiHis his = new ApiRespHeiHis((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }


    //血氧数据

    public Call new_plc_oxy_his(Context context, String pageNum, String bengDate, String endDate, String userId,
                                final ApiCallBack<ApiRespOxyHis> callBack) {
        // Blood oxygen history with 10 rows per page. new_plc_oxy_his_hen posts to the same path
        // with 100.
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("pageNo", pageNum);
            maps.put("rows", "10");
            maps.put("bengDate", bengDate);
            maps.put("endDate", endDate);
            maps.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/OneHealthInfo/queryBloodOxygenList", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiRespOxyHis his = new ApiRespOxyHis((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    public Call new_plc_oxy_his_hen(Context context, String pageNum, String bengDate, String endDate, String userId,
                                    final ApiCallBack<ApiRespOxyHis> callBack) {
        // Same request as new_plc_oxy_his except rows is 100 instead of 10.
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("pageNo", pageNum);
            maps.put("rows", "100");
            maps.put("bengDate", bengDate);
            maps.put("endDate", endDate);
            maps.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/OneHealthInfo/queryBloodOxygenList", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiRespOxyHis his = new ApiRespOxyHis((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    //计步数据

    public Call new_plc_step_his(Context context, String pageNum, String bengDate, String endDate, String userId,
                                 final ApiCallBack<ApiRespStepHis> callBack) {
        // Step history with 10 rows per page. new_plc_step_his_hen posts to the same path with
        // 100.
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("pageNo", pageNum);
            maps.put("rows", "10");
            maps.put("bengDate", bengDate);
            maps.put("endDate", endDate);
            maps.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/step/queryStepList", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiRespStepHis his = new ApiRespStepHis((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    public Call new_plc_step_his_hen(Context context, String pageNum, String bengDate, String endDate, String userId,
                                     final ApiCallBack<ApiRespStepHis> callBack) {
        // Same request as new_plc_step_his except rows is 100 instead of 10.
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("pageNo", pageNum);
            maps.put("rows", "100");
            maps.put("bengDate", bengDate);
            maps.put("endDate", endDate);
            maps.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/step/queryStepList", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiRespStepHis his = new ApiRespStepHis((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }


    //血压上传
    public Call new_plc_blood_edit(Context context, String sbp, String dbp, String type, String userId, String testTime,
                                   final ApiCallBack<ApiResponse> callBack) {
        // Uploads one blood pressure reading. All values are passed through as strings with no
        // range check or formatting here.
        HashMap<String, String> maps = new HashMap<>();

        try {
            // An empty sbp or dbp is sent as it is; nothing here checks that systolic exceeds
            // diastolic.
            maps.put("sbp", sbp);
            maps.put("dbp", dbp);
            maps.put("type", type);
            maps.put("userId", userId);
            // testTime is forwarded unchanged, so the caller decides its format.
            maps.put("testTime", testTime);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/OneHealthInfo/addBloodPressure", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiResponse his = new ApiResponse((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    //心率上传
    public Call new_plc_hert_edit(Context context, String pulse, String type, String userId, String testTime,
                                  final ApiCallBack<ApiResponse> callBack) {
        // Uploads one heart rate reading under the key "pulse", with the same type, userId and
        // testTime keys as the other uploads.
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("pulse", pulse);
            maps.put("type", type);
            maps.put("userId", userId);
            maps.put("testTime", testTime);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/OneHealthInfo/addHeartRate", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiResponse his = new ApiResponse((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    //体温上传
    public Call new_plc_tem_edit(Context context, String bodyTemperature, String type, String userId, String testTime,
                                 final ApiCallBack<ApiResponse> callBack) {
        // Uploads one body temperature reading. The value string is forwarded without unit
        // conversion.
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("bodyTemperature", bodyTemperature);
            maps.put("type", type);
            maps.put("userId", userId);
            maps.put("testTime", testTime);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/OneHealthInfo/addBody", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiResponse his = new ApiResponse((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    //血糖上传
    public Call new_plc_blocedit(Context context, String bloodSugar, String type, String userId, String testTime,
                                 final ApiCallBack<ApiResponse> callBack) {
        // Uploads one blood sugar reading, forwarded without unit conversion.
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("bloodSugar", bloodSugar);
            maps.put("type", type);
            maps.put("userId", userId);
            maps.put("testTime", testTime);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/OneHealthInfo/addBloodSugar", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiResponse his = new ApiResponse((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    //身高上传
    public Call new_plc_hei_edit(Context context, String userId, String height, String weight, String bmi, String status, String measureTime,
                                 final ApiCallBack<ApiResponse> callBack) {
        // Uploads height, weight and bmi together. This method uses measureTime, not the testTime
        // key the other uploads send.
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("userId", userId);
            maps.put("height", height);
            maps.put("weight", weight);
            // bmi comes from the caller and is not derived here from height and weight, so the
            // three values can disagree if the caller computes it differently.
            maps.put("bmi", bmi);
            maps.put("status", status);
            maps.put("measureTime", measureTime);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/heightWeightInfo/addHeightWeightInfo", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiResponse his = new ApiResponse((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    //血氧上传
    public Call new_plc_oxy_edit(Context context, String userId, String type, String bo, String testTime,
                                 final ApiCallBack<ApiResponse> callBack) {
        // Uploads one blood oxygen reading under the key "bo".
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("userId", userId);
            maps.put("type", type);
            maps.put("bo", bo);
            maps.put("testTime", testTime);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/OneHealthInfo/addBloodOxygen", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiResponse his = new ApiResponse((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }


    //计步上传
    public Call new_plc_step_up(Context context, JSONArray json, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> maps;
        try {
            new HashMap<String, String>();
            new JSONObject();
            maps = new HashMap<>();
            // A null json throws NullPointerException here and is caught below. The method then
            // returns null without calling callBack, so the caller gets neither onReqSuccess nor
            // onReqFailed.
            maps.put("jsonPlcStep", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // This upload sends the whole array as one JSON string under jsonPlcStep and is not logged
        // before posting.
        return post_map_head_post(context, "plc/step/insertStep", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiResponse his = new ApiResponse((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }


    //提交意见
    public Call newqx_vz_mysug(Context context, String userId, String proposalType, String phone, String content,
                               final ApiCallBack<ApiResponse> callBack) {
        // Submits a proposal. If building the map throws, the method returns null and callBack is
        // never called.
        HashMap<String, String> maps;

        try {
            maps = new HashMap<>();
            maps.put("userId", userId);
            maps.put("proposalType", proposalType);
            maps.put("phone", phone);
            maps.put("content", content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The log line includes phone and content as given.
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "v1/insertProposal", maps, false, new ApiCallBack<Object>() {

            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiResponse response = new ApiResponse((String) result);
                callBack.onReqSuccess(context, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }

        });
    }

    //查询用户的地址列表
    public Call qxvz_addlist(Context context, String userId, final ApiCallBack<ApiResQxvzAddlist> callBack) {
        // Lists addresses for one userId. The response is wrapped in ApiResQxvzAddlist, not in
        // ApiResponse.
        HashMap<String, String> maps;

        try {
            maps = new HashMap<>();
            maps.put("userId", userId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "user/address/queryAddressByUserId", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiResQxvzAddlist his = new ApiResQxvzAddlist((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }


    //保存地址，请求路径由调用方传入
    public Call qxvz_addplus(Context context, String token, String fullName, String mobilePhone, String areaId, String detailAddress,
                             String isDefault, String id, String url, final ApiCallBack<ApiResponse> callBack) {
        // Both add and edit go through here. The caller picks the path through url, and id is
        // always put into the map, even when it is null.
        HashMap<String, String> maps;

        try {
            maps = new HashMap<>();
            maps.put("token", token);
            maps.put("id", id);
            maps.put("fullName", fullName);
            maps.put("mobilePhone", mobilePhone);
            maps.put("areaId", areaId);
            maps.put("detailAddress", detailAddress);
            maps.put("isDefault", isDefault);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // the token is kept out of the log
        HashMap<String, String> logged = new HashMap<>(maps);
        logged.remove("token");
        Log.i("phypay", "" + logged);
        // maps still carries the token at this point. The path is exactly the url argument, with
        // nothing prefixed or checked here.
        return post_map_head_post(context, url, maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiResponse his = new ApiResponse((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    //删除地址
    public Call qxvz_adddelete(Context context, String id, final ApiCallBack<ApiResponse> callBack) {
        // Deletes the address with the given id. A null id is stored in the map and posted, not
        // rejected here.
        HashMap<String, String> maps;

        try {
            maps = new HashMap<>();
            maps.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "user/address/delete", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiResponse his = new ApiResponse((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    //获取产品列表
    public Call qxvz_qxvzlist(Context context, String pageNum, final ApiCallBack<ApiResQxvzList> callBack) {
        // Pages products 40 at a time. This request uses the keys pageNum and pageSize, not the
        // pageNo and rows keys of the history requests.
        HashMap<String, String> maps;

        try {
            maps = new HashMap<>();
            maps.put("pageNum", pageNum);
            // The page size is fixed at 40, so callers can only choose which page to fetch.
            maps.put("pageSize", "40");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "vertical/product/queryVerticalProduct", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiResQxvzList academic = new ApiResQxvzList((String) result);
                callBack.onReqSuccess(context, academic);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    //产品详情
    public Call qxvz_qxvzinfo(Context context, String id, String userId, final ApiCallBack<ApiResQxvzInfo> callBack) {
        // Fetches one product by id. userId is sent with it, and the response is wrapped in
        // ApiResQxvzInfo.
        HashMap<String, String> maps;

        try {
            maps = new HashMap<>();
            maps.put("id", id);
            maps.put("userId", userId);

        } catch (Exception e) {
            // The method returns null here without calling callBack, so a caller waiting only on
            // the callback will wait indefinitely.
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "vertical/product/queryVerticalProductId", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiResQxvzInfo academic = new ApiResQxvzInfo((String) result);
                callBack.onReqSuccess(context, academic);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }


}
