package io.dcloud.H52F0AEB7.module;

import android.content.Context;
import android.util.Log;

import io.dcloud.H52F0AEB7.util.OkhttpRequestManagerhead;
import io.dcloud.H52F0AEB7.util.ReqCallBack;

import java.util.HashMap;

import okhttp3.Call;
import org.json.JSONException;
import org.json.JSONObject;

// Singleton that wraps the app's HTTP endpoints: generic request helpers and the methods
// that build and send the requests for home, medical plan, city and login data.
public class api {
    private static api mInstance;

    /**
     * Lazily creates the single shared instance. The second null check inside the lock stops two
     * threads that both saw null from each building their own api.
     */
    public static api getinsrance() {
        if (mInstance == null) {
            synchronized (api.class) {
                if (mInstance == null) {
                    mInstance = new api();
                }
            }
        }
        return mInstance;
    }

    public <T> Call get(final Context context, String data, boolean stop, final ApiCallBack<T> callBack) {
        String url = "https://wxapi.healthcheck.example/" + data;
        // Uses the unqualified OkhttpRequestManager, not the one in the okhttp package that the
        // later helpers name in full.
        return OkhttpRequestManager.getmInstance(context).getAsynHttp(url, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    public <T> Call post(final Context context, String url, String data, boolean stop, final ApiCallBack<T> callBack) {
        String str = "https://wxapi.healthcheck.example/v1/" + url;
        return OkhttpRequestManager.getmInstance(context).postAsynHttp(str, data, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Same as post, but without the "v1/" segment. The caller supplies the whole path after the
     * host.
     */
    public <T> Call post_b(final Context context, String url, String data, boolean stop, final ApiCallBack<T> callBack) {
        String str = "https://wxapi.healthcheck.example/" + url;
        return OkhttpRequestManager.getmInstance(context).postAsynHttp(str, data, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Posts form parameters from a map to the "v1/" base, through the same manager as post.
     */
    public <T> Call post_map(final Context context, String url, HashMap<String, String> parmams, boolean stop, final ApiCallBack<T> callBack) {
        String str = "https://wxapi.healthcheck.example/v1/" + url;
        return OkhttpRequestManager.getmInstance(context).postAsynHttp(str, parmams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Map variant of post_b: no "v1/" segment, unqualified manager.
     */
    public <T> Call post_map_b(final Context context, String url, HashMap<String, String> parmams, boolean stop, final ApiCallBack<T> callBack) {
        String str = "https://wxapi.healthcheck.example/" + url;
        return OkhttpRequestManager.getmInstance(context).postAsynHttp(str, parmams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Same base URL and manager as post_map_b. The only difference here is the method name.
     */
    public <T> Call post_map_nohead(final Context context, String url, HashMap<String, String> parmams, boolean stop, final ApiCallBack<T> callBack) {
        String str = "https://wxapi.healthcheck.example/" + url;
        return OkhttpRequestManager.getmInstance(context).postAsynHttp(str, parmams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Routes through OkhttpRequestManagerhead instead of OkhttpRequestManager. Whatever headers or
     * setup separate the two managers are decided there.
     */
    public <T> Call post_map_head(final Context context, String url, HashMap<String, String> parmams, boolean stop, final ApiCallBack<T> callBack) {
        String str = "https://wxapi.healthcheck.example/" + url;
        return OkhttpRequestManagerhead.getmInstance(context).postAsynHttp(str, parmams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * The helper that nearly every endpoint method below goes through. It has no "v1/" prefix, so
     * paths that need it carry it themselves (e.g. "v1/home/queryHome").
     */
    public <T> Call post_map_head_post(final Context context, String url, HashMap<String, String> parmams, boolean stop, final ApiCallBack<T> callBack) {
        String str = "https://wxapi.healthcheck.example/" + url;
        // The fully qualified name picks the manager in the okhttp package. It is a different
        // class from the unqualified OkhttpRequestManager used by get, post and the post_map
        // helpers.
        return io.dcloud.H52F0AEB7.okhttp.OkhttpRequestManager.getmInstance(context).postAsynHttp(str, parmams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Targets a different host over plain http. Paths passed here resolve against that host, not
     * the wxapi one.
     */
    public <T> Call post_block(final Context context, String url, HashMap<String, String> parmams, boolean stop, final ApiCallBack<T> callBack) {
        String str = "http://hylk.healthcheck.example/" + url;
        return io.dcloud.H52F0AEB7.okhttp.OkhttpRequestManager.getmInstance(context).postAsynHttp(str, parmams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Always posts to the fixed order-create address. The URL is not built from the url argument,
     * so a path given there has no effect on where the request goes.
     */
    public <T> Call post_map_head_posts(final Context context, String url, HashMap<String, String> parmams, boolean stop, final ApiCallBack<T> callBack) {
        return io.dcloud.H52F0AEB7.okhttp.OkhttpRequestManager.getmInstance(context).postAsynHttp("https://payment.example/api/order/create", parmams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * 获取首页数据
     *
     * @param areaId
     * @param accuracy
     * @param dimension
     * @param callBack
     * @return
     */
    public Call get_homeList(final Context context, String areaId, String accuracy, String dimension, final ApiCallBack<ApiResponseHome> callBack) {
        // Every endpoint method below follows this pattern. If building the parameters throws,
        // callBack gets "json exception" and the method returns null without sending anything, so
        // callers must allow for a null Call.
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("accuracy", accuracy);
            map.put("dimension", dimension);
            Url = "v1/home/queryHome";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        // Writes every request parameter to logcat under the tag "phypay".
        Log.i("phypay", map.toString());
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                // The cast requires the request manager to deliver the body as a String. Any other
                // type throws ClassCastException inside the success callback. The raw body is then
                // parsed by the ApiResponse* constructor, as in every method below.
                ApiResponseHome response = new ApiResponseHome((String) result);
                callBack.onReqSuccess(context, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }


    /**
     * 主页加载数据
     *
     * @param callBack
     * @return
     */
    public Call getMasterInfo(final Context context, final ApiCallBack<ApiResponseMaster> callBack) {
        String json = null;
        try {
            json = new JSONObject()
                    .put("", "")
                    .toString();
        } catch (JSONException e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        // Goes through post, which adds "v1/". The request therefore lands on
        // ".../v1/home/queryLeads", and the body is the JSON string built above, not form
        // parameters.
        return post(context, "home/queryLeads", json, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                // context1 is the Context captured by post, which is the same context passed into
                // this method.
                ApiResponseMaster response = new ApiResponseMaster((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * 医院推荐
     *
     * @param areaId
     * @param accuracy
     * @param dimension
     * @param callBack
     * @return
     */
    public Call getPhyInfo(final Context context, String areaId, String accuracy, String dimension, final ApiCallBack<ApiResponsePhy> callBack) {

        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("accuracy", accuracy);
            map.put("dimension", dimension);
            // Fixed at "1". Callers cannot choose another organization type through this method.
            map.put("organization_type", "1");
            Url = "queryOrgRecommendInfo";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                ApiResponsePhy response = new ApiResponsePhy((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * 体检套餐列表
     *
     * @param areaId
     * @param ordinary
     * @param callBack
     * @return
     */
    public Call getPhyPack(final Context context, String name, String pageNum, String medicalCategory, String gender, String areaId, String high, String low, String property
            , String accuracy, String dimension, String sortField, String sortOrder, String ordinary, String isScreen, final ApiCallBack<ApiResponsePhyPack> callBack) {
        // All arguments are sent as strings exactly as given. HashMap keeps null values, so a null
        // argument still becomes an entry, and how it is encoded depends on the request manager.
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("name", name);
            map.put("pageNum", pageNum);
            // Page size is fixed at 10. With pageNum "3", the server is asked for the third block
            // of ten plans.
            map.put("pageSize", "10");
            map.put("medicalCategory", medicalCategory);
            map.put("gender", gender);
            map.put("accuracy", accuracy);
            map.put("dimension", dimension);
            map.put("areaId", areaId);
            map.put("high", high);
            map.put("low", low);
            map.put("property", property);
            map.put("sortField", sortField);
            map.put("sortOrder", sortOrder);
            map.put("ordinary", ordinary);
            map.put("isScreen", isScreen);
            Url = "v1/home/selectMedicalPlanList";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        // Logs the full parameter map under the tag "ppaa", not "phypay" as the other list calls
        // do.
        Log.i("ppaa", map.toString());
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                ApiResponsePhyPack response = new ApiResponsePhyPack((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * 省份列表数据
     *
     * @param callBack
     * @return
     */
    public Call getCity(final Context context, final ApiCallBack<ApiResponseCity> callBack) {
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("", "");
            // Province list and city lists (queryCitys, queryCityName) all resolve at the host
            // root with no "v1/".
            Url = "queryProvinces";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                ApiResponseCity response = new ApiResponseCity((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    /**
     * 城市列表数据
     *
     * @param callBack
     * @return
     */
    public Call getCityLocal(final Context context, String proId, final ApiCallBack<ApiResponseCityLocal> callBack) {
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            // The province id from getCity results goes in under the key "province_id".
            map.put("province_id", proId);
            Url = "queryCitys";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                ApiResponseCityLocal response = new ApiResponseCityLocal((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }

    /**
     * 城市搜索
     *
     * @return
     */
    public Call getCityEdit(final Context context, String proId, final ApiCallBack<ApiResCityLocalEdit> callBack) {
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            // Despite the parameter name proId, the value is sent as the search text under the key
            // "cityName".
            map.put("cityName", proId);
            Url = "queryCityName";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                ApiResCityLocalEdit response = new ApiResCityLocalEdit((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });

    }


    /**
     * 城市6条数据
     *
     * @param callBack
     * @return
     */
    public Call getCityLocalCheck(final Context context, String cityid, final ApiCallBack<ApiResponseCityCheck> callBack) {
        // Uses GET and puts cityid straight into the query string without encoding. cityid must
        // already be URL-safe. For example, "42" gives
        // ".../medicalPlan/selectMedicalPLanSix?areaId=42".
        return get(context, "medicalPlan/selectMedicalPLanSix?areaId=" + cityid, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                ApiResponseCityCheck response = new ApiResponseCityCheck((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param yzma
     * @param callBack
     * @return
     */
    public Call log_sendcode(final Context context, String phone, String yzma, final ApiCallBack<ApiResponseCode> callBack) {
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("phone", phone);
            // yzma is sent under the key "imageCode", next to the phone number the code will be
            // sent to.
            map.put("imageCode", yzma);

            Url = "user/sendCode";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                ApiResponseCode response = new ApiResponseCode((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }


    /**
     * 登陆
     *
     * @param phone
     * @param code
     * @param callBack
     * @return
     */
    public Call log(final Context context, String phone, String code, final ApiCallBack<ApiResponseLogin> callBack) {
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", code);

            // Logs in with phone plus SMS code. log_b is the password variant and returns the same
            // response type.
            Url = "user/codeLogin";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                ApiResponseLogin response = new ApiResponseLogin((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * 登陆
     *
     * @param phone
     * @param code
     * @param callBack
     * @return
     */
    public Call log_b(final Context context, String phone, String code, final ApiCallBack<ApiResponseLogin> callBack) {
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            // phone goes out as "userName" and code as "psd", so code here carries the password,
            // not an SMS code.
            map.put("userName", phone);
            map.put("psd", code);

            // The path keeps its ".json" suffix. It is joined as is, giving
            // ".../user/doLogin.json".
            Url = "user/doLogin.json";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                ApiResponseLogin response = new ApiResponseLogin((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * @param nickName
     * @param sex
     * @param headimgurl
     * @param openId
     * @param phone
     * @param unionid
     * @param authCode   验证码
     * @param callBack
     * @return
     */
    public Call wx_log_bind(final Context context, String nickName, String sex, String headimgurl, String openId, String phone, String unionid, String authCode, final ApiCallBack<ApiResponseWxBind> callBack) {
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("nickName", nickName);
            map.put("sex", sex);
            map.put("headimgurl", headimgurl);
            map.put("openId", openId);
            map.put("phone", phone);
            map.put("unionid", unionid);
            map.put("authCode", authCode);
            // Sends every field, including authCode, in one request. A null field still becomes a
            // map entry.
            Url = "user/bindingPhone";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                ApiResponseWxBind response = new ApiResponseWxBind((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * 通过手机验证码重设密码
     *
     * @param phone
     * @param code
     * @param pas1
     * @param pas2
     * @param callBack
     * @return
     */
    public Call set_pass(final Context context, String phone, String code, String pas1, String pas2, final ApiCallBack<ApiResponseSetPs> callBack) {
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            // pas1 and pas2 are not compared here. Both are sent as pwd1 and pwd2, and any match
            // check is left to the server.
            map.put("phone", phone);
            map.put("code", code);
            map.put("pwd1", pas1);
            map.put("pwd2", pas2);

            Url = "user/retrievePwd";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                ApiResponseSetPs response = new ApiResponseSetPs((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * 登录后设置密码
     *
     * @param userId
     * @param password
     * @param callBack
     * @return
     */
    public Call log_set_pass(final Context context, String userId, String password, final ApiCallBack<ApiResponseSetPs> callBack) {
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("userId", userId);
            map.put("password", password);
            // Identifies the user by userId alone. No code or old password is sent with the new
            // password.
            Url = "user/updateUserPwd";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                // Shares ApiResponseSetPs with set_pass, so both password paths are parsed the
                // same way.
                ApiResponseSetPs response = new ApiResponseSetPs((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * 根据体检套餐id获取评价情况
     *
     * @param medicalPlanId
     * @param callBack
     * @return
     */
    public Call phy_info_pj(final Context context, String medicalPlanId, final ApiCallBack<ApiResponsePhyInfo> callBack) {
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("medicalPlanId", medicalPlanId);
            // Reviews are looked up by the plan id under "medicalPlanId", with no paging
            // parameters.
            Url = "estimate/selectEstimateList";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                ApiResponsePhyInfo response = new ApiResponsePhyInfo((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * 根据体检机构id获取机构信息
     *
     * @param orgId
     * @param callBack
     * @return
     */
    public Call phy_info_jg(final Context context, String orgId, String type, final ApiCallBack<ApiResponsePhyOrg> callBack) {
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            // orgId goes out under "org_id", and type is passed through as given.
            map.put("org_id", orgId);
            map.put("type", type);
            Url = "queryOrganizationDetail";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                ApiResponsePhyOrg response = new ApiResponsePhyOrg((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }


    /**
     * 基因产品列表
     *
     * @param pageNum
     * @param callBack
     * @return
     */
    public Call qxjy_list(final Context context, String areaId, String categoryId, String sortField, String sortOrder, String agetype, String pageNum, final ApiCallBack<ApiResponseQxjy> callBack) {
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("categoryId", categoryId);
            map.put("sortField", sortField);
            map.put("sortOrder", sortOrder);
            // agetype is sent under the key "ageTypeId". pageSize is again fixed at 10.
            map.put("ageTypeId", agetype);
            map.put("pageNum", pageNum);
            map.put("pageSize", "10");
            // Carries its own "v1/home/" prefix, as get_homeList does, because this helper adds
            // none.
            Url = "v1/home/queryGeneDetectionProduct";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {
                ApiResponseQxjy response = new ApiResponseQxjy((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

}
