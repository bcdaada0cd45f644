/*
 * Sends the app's HTTP requests and turns their raw replies into typed response objects. Each
 * endpoint method puts its arguments into a HashMap of string fields, often logs it under the tag
 * "phypay", and passes it to one of the generic helpers at the top. A helper adds a host prefix
 * and hands off to one of three request managers, which run the call asynchronously. When the
 * reply comes back, an inner ApiCallBack<Object> casts it to a String, wraps it in the response
 * class that the method names, and forwards it to the caller's callback; failure text is passed on
 * unchanged. The only shared state is the singleton field, so separate calls carry no data between
 * each other.
 */
package io.dcloud.H52F0AEB7.module;

import android.content.Context;
import android.util.Log;

import io.dcloud.H52F0AEB7.util.OkhttpRequestManagerhead;
import io.dcloud.H52F0AEB7.util.ReqCallBack;

import java.util.HashMap;

import okhttp3.Call;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Singleton that wraps the app's HTTP endpoints: generic request helpers and the methods
// that build and send the requests for home, medical plan, city and login data.
public class api {
    /**
     * The single shared instance. getinsrance sets it once and nothing here resets it, so every
     * caller in the process uses this object. The class keeps no other instance fields, so sharing
     * it passes no request data from one call to the next.
     */
    private static api mInstance;

    /**
     * Creates the instance on first use with double-checked locking. The outer null test skips the
     * lock once the instance exists. The inner test, made while holding the class lock, stops a
     * second thread that was waiting on the lock from building another instance after the first
     * thread has already assigned one.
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

    /**
     * Appends data (a path, plus any query string the caller has already built) to the main host
     * without the v1/ segment, then starts an asynchronous GET through the OkhttpRequestManager
     * that resolves in this package, bound to the given context. For example, data
     * "medicalPlan/selectMedicalPLanSix?areaId=7" becomes the host followed by exactly that text.
     * The method returns whatever Call the manager hands back.
     */
    public <T> Call get(final Context context, String data, boolean stop, final ApiCallBack<T> callBack) {
        String url = "https://wxapi.healthcheck.example/" + data;
        return OkhttpRequestManager.getmInstance(context).getAsynHttp(url, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The manager reports the result as Object, and the cast to T is unchecked.
                // Because of erasure nothing is checked at runtime here, so a type mismatch only
                // shows up later in the caller's code as a ClassCastException. The context passed
                // on is the one given to get, captured by the anonymous class.
                callBack.onReqSuccess(context, (T) result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Failure text goes to the caller unchanged; this layer adds no wrapping or retry.
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Adds the v1/ segment itself, so url "home/queryLeads" is sent to the main host under
     * v1/home/queryLeads. The data string is passed to the manager's string-body postAsynHttp as
     * it is, so callers that send JSON must serialise it first, as getMasterInfo does.
     */
    public <T> Call post(final Context context, String url, String data, boolean stop, final ApiCallBack<T> callBack) {
        String str = "https://wxapi.healthcheck.example/v1/" + url;
        return OkhttpRequestManager.getmInstance(context).postAsynHttp(str, data, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // Same unchecked cast to T as in get; the concrete type depends on what this
                // manager delivers.
                callBack.onReqSuccess(context, (T) result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Identical to post except that no v1/ segment is added. A caller that needs the versioned
     * path must include "v1/" in url itself.
     */
    public <T> Call post_b(final Context context, String url, String data, boolean stop, final ApiCallBack<T> callBack) {
        String str = "https://wxapi.healthcheck.example/" + url;
        return OkhttpRequestManager.getmInstance(context).postAsynHttp(str, data, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, (T) result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Form-map counterpart of post: it adds the v1/ segment and passes the HashMap to the
     * manager's map overload of postAsynHttp instead of a raw body string.
     */
    public <T> Call post_map(final Context context, String url, HashMap<String, String> parmams, boolean stop, final ApiCallBack<T> callBack) {
        String str = "https://wxapi.healthcheck.example/v1/" + url;
        return OkhttpRequestManager.getmInstance(context).postAsynHttp(str, parmams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, (T) result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Posts a form map to the main host without v1/, using the same manager as post_map. Its body
     * matches post_map_nohead line for line.
     */
    public <T> Call post_map_b(final Context context, String url, HashMap<String, String> parmams, boolean stop, final ApiCallBack<T> callBack) {
        String str = "https://wxapi.healthcheck.example/" + url;
        return OkhttpRequestManager.getmInstance(context).postAsynHttp(str, parmams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, (T) result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Posts a form map to the main host without v1/ through the OkhttpRequestManager in this
     * package. master_play_comment is the endpoint method below that calls it.
     */
    public <T> Call post_map_nohead(final Context context, String url, HashMap<String, String> parmams, boolean stop, final ApiCallBack<T> callBack) {
        String str = "https://wxapi.healthcheck.example/" + url;
        return OkhttpRequestManager.getmInstance(context).postAsynHttp(str, parmams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, (T) result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Same URL rule as post_map_nohead, but it goes through the OkhttpRequestManagerhead class in
     * the util package. That is a different manager, so whatever headers or client settings it
     * applies are its own and not those of the other helpers.
     */
    public <T> Call post_map_head(final Context context, String url, HashMap<String, String> parmams, boolean stop, final ApiCallBack<T> callBack) {
        String str = "https://wxapi.healthcheck.example/" + url;
        return OkhttpRequestManagerhead.getmInstance(context).postAsynHttp(str, parmams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, (T) result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * The helper that almost every endpoint below uses. It adds only the main host, with no v1/,
     * so endpoints that need the versioned path pass "v1/..." themselves; "v1/home/queryHome" and
     * "queryProvinces" end up on the same host with different prefixes. The request goes through
     * the OkhttpRequestManager in the okhttp package, not the one that get and post use.
     */
    public <T> Call post_map_head_post(final Context context, String url, HashMap<String, String> parmams, boolean stop, final ApiCallBack<T> callBack) {
        String str = "https://wxapi.healthcheck.example/" + url;
        return io.dcloud.H52F0AEB7.okhttp.OkhttpRequestManager.getmInstance(context).postAsynHttp(str, parmams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, (T) result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Targets a different host over https. Paths passed here resolve against that host, not
     * the wxapi one.
     */
    public <T> Call post_block(final Context context, String url, HashMap<String, String> parmams, boolean stop, final ApiCallBack<T> callBack) {
        // Uses the same okhttp-package manager as post_map_head_post, so only the host differs.
        // For example, url "token/bt/integralRecord" is appended to the hylk host. coin_addrecord
        // and coin_allcoin are the callers shown.
        String str = "https://hylk.healthcheck.example/" + url;
        return io.dcloud.H52F0AEB7.okhttp.OkhttpRequestManager.getmInstance(context).postAsynHttp(str, parmams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, (T) result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    public <T> Call post_map_head_posts(final Context context, String url, HashMap<String, String> parmams, boolean stop, final ApiCallBack<T> callBack) {
        // Always posts to the fixed order-creation URL on a separate payment host; nothing built
        // from url reaches the request, which is why per_pay can pass an empty string. The form
        // map still goes through the okhttp-package manager.
        return io.dcloud.H52F0AEB7.okhttp.OkhttpRequestManager.getmInstance(context).postAsynHttp("https://payment.example/api/order/create", parmams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                callBack.onReqSuccess(context, (T) result);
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
        // Url and map start as null and are assigned inside the try. If anything in the block
        // throws, the caller's callback gets "json exception" and the method returns null instead
        // of a Call, so callers must check for null before they keep or cancel the result.
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("accuracy", accuracy);
            map.put("dimension", dimension);
            // The path already carries v1/ because post_map_head_post adds none, so the request
            // goes to the main host under v1/home/queryHome.
            Url = "v1/home/queryHome";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        // Logs the whole map, values included, at info level under the tag "phypay". It runs only
        // after the try has succeeded, so map is not null here.
        Log.i("phypay", map.toString());
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {

                // The cast to String relies on the okhttp-package manager delivering the body as a
                // String. Any other type would throw ClassCastException inside this callback,
                // before the caller is told anything.
                ApiResponseHome response = new ApiResponseHome((String) result);
                // The context used here is the inner callback's parameter, which shadows the outer
                // method parameter of the same name. The caller receives the context that the
                // helper passed back.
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
        // The body is a fixed one-entry JSON object built with org.json, so no caller input
        // reaches this request. JSONObject.put declares JSONException, which is why this block
        // catches exactly that type.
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
        // post adds the v1/ segment, so this reaches v1/home/queryLeads. The JSON text is sent as
        // the body string, not as form fields, unlike almost every other method here.
        return post(context, "home/queryLeads", json, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                // The inner parameter is named context1 so it does not shadow the outer context.
                // The reply string is parsed into ApiResponseMaster before it is handed on.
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

        // Builds four form fields: the caller's three location values plus organization_type fixed
        // at "1". The same areaId, accuracy and dimension trio is also sent by get_homeList.
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("accuracy", accuracy);
            map.put("dimension", dimension);
            map.put("organization_type", "1");
            // This path has no v1/ prefix, so it resolves directly under the main host through
            // post_map_head_post.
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

                // Parses the reply into ApiResponsePhy; a non-String reply fails the cast before
                // the caller is notified.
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
        // Sends fourteen caller values plus pageSize fixed at "10". With pageNum "3", for example,
        // the server is asked for the third block of ten plans. Paging size cannot be changed
        // through this method.
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("name", name);
            map.put("pageNum", pageNum);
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
            // A versioned path sent through the unversioned helper, so the request ends up under
            // v1/home on the main host.
            Url = "v1/home/selectMedicalPlanList";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        // Logs under the tag "ppaa", not "phypay", so a log filter on "phypay" will not show this
        // request.
        Log.i("ppaa", map.toString());
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                // Wraps the reply in ApiResponsePhyPack for the plan list screen.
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
        // The map holds one fixed entry and takes no arguments, so the province list does not
        // depend on the caller.
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("", "");
            Url = "queryProvinces";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        // No logging happens here, unlike the neighbouring methods.
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                // Wraps the reply in ApiResponseCity and forwards it with the inner context1.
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
        // The province id is sent under the snake_case key "province_id", while most location
        // methods send camelCase "areaId".
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("province_id", proId);
            Url = "queryCitys";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        // The path queryCitys is posted unversioned through post_map_head_post.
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
        // The argument is named proId, but its value is sent as "cityName", which is search text
        // rather than an id.
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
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

                // Wraps the reply in ApiResCityLocalEdit, a class separate from the one
                // getCityLocal uses.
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
        // Issues a GET through get. cityid is concatenated into the query string as it is, with no
        // encoding, so callers must pass a value that is already URL-safe; a space or '&' would
        // change the query. For example, cityid "7" gives "...?areaId=7" under the main host
        // without v1/.
        return get(context, "medicalPlan/selectMedicalPLanSix?areaId=" + cityid, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                // The reply from this GET is cast to String just like the POST replies before it
                // is wrapped.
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
        // Sends the phone number with the image captcha under "imageCode". log_send_code posts to
        // the same user/sendCode path but puts its second value under "str" and parses a plain
        // ApiResponse.
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("phone", phone);
            map.put("imageCode", yzma);

            Url = "user/sendCode";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        // Full map values, including the phone number, are not logged by this method.
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                // Wraps the reply in ApiResponseCode.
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
        // Code login: phone and SMS code go to user/codeLogin. The reply is parsed by the same
        // ApiResponseLogin class that log_b uses.
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", code);

            Url = "user/codeLogin";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        // No logging happens before this call, so the code itself never reaches the log from here.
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
        // Password login. The phone argument is sent as "userName" and code as "psd", to
        // user/doLogin.json. The reply is parsed into the same ApiResponseLogin as in log.
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("userName", phone);
            map.put("psd", code);

            Url = "user/doLogin.json";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                // Both login methods return ApiResponseLogin, so the caller can handle either
                // result with one type.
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
        // Binds a phone to a third-party account by sending seven fields to user/bindingPhone.
        // doc_wx_bind_phone does the same for the B side but uses the key "openid" in lower case
        // plus "doctorPhone" and "code".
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
            Url = "user/bindingPhone";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        // The fields go out as form data through the okhttp-package manager, with no logging.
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
        // Sends both password entries as given. This method does not compare pwd1 with pwd2, so
        // that check lies outside this code.
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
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
        // Posted to user/retrievePwd without a v1/ prefix.
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                // Both password methods parse the reply into ApiResponseSetPs.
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
        // Sets a password for a user who is already logged in, sent under the keys "userId" and
        // "password".
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("userId", userId);
            map.put("password", password);
            Url = "user/updateUserPwd";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                // Uses the same ApiResponseSetPs wrapper as set_pass.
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
        // Asks for the reviews of one plan, keyed by "medicalPlanId", with no paging fields.
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("medicalPlanId", medicalPlanId);
            Url = "estimate/selectEstimateList";
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, Url, map, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context1, Object result) {

                // Wraps the reply in ApiResponsePhyInfo.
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
        // Posts org_id and type to queryOrganizationDetail. rec_org and the four sear_* methods
        // send the same two fields to the same path and differ only in the class that parses the
        // reply.
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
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

                // Parsed as ApiResponsePhyOrg; the request itself matches rec_org's.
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
        // Seven fields, with pageSize fixed at "10". The agetype argument is sent under the key
        // "ageTypeId".
        String Url = null;
        HashMap<String, String> map = null;
        try {
            map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("categoryId", categoryId);
            map.put("sortField", sortField);
            map.put("sortOrder", sortOrder);
            map.put("ageTypeId", agetype);
            map.put("pageNum", pageNum);
            map.put("pageSize", "10");
            // The path carries v1/home because post_map_head_post adds no version segment.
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
                // Wraps the reply in ApiResponseQxjy.
                ApiResponseQxjy response = new ApiResponseQxjy((String) result);
                callBack.onReqSuccess(context1, response);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }


    /**
     * The map is created before the try, so only the puts are guarded. The product id goes as "id"
     * and the user as "userId".
     */
    public Call qxjy_info(Context context, String id, String userid, final ApiCallBack<ApiResponseQxjyinfo> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("id", id);
            map.put("userId",userid);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        // Posts to geneDetectionProduct/detail. ser_jg_info_pay parses the same
        // ApiResponseQxjyinfo type from v1/home/detail.
        return post_map_head_post(context, "geneDetectionProduct/detail", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        // The inner context parameter shadows the outer one, and the caller
                        // receives the inner one.
                        ApiResponseQxjyinfo tempResult = new ApiResponseQxjyinfo((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Paging is fixed at pageNo "1" and rows "40", so each call asks only for the first forty
     * comments for this relation_id and category.
     */
    public Call qxjy_info_pj(Context context, String id, String category, final ApiCallBack<ApiResponseQxjyPj> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("relation_id", id);
            map.put("pageNo","1");
            map.put("rows","40");
            map.put("category",category);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        // The same comment/queryComment path is used by master_play_comment, which sends no paging
        // fields and goes through a different helper.
        return post_map_head_post(context, "comment/queryComment", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        ApiResponseQxjyPj tempResult = new ApiResponseQxjyPj((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Sends an application with name, email, phone and userId to insertApplyStationmaster. The
     * whole map, contact details included, is logged first.
     */
    public Call kyyz_app(Context context, String applyName, String email, String phone,String userId, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("applyName", applyName);
            map.put("email", email);
            map.put("phone", phone);
            map.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "insertApplyStationmaster", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        // Wraps the reply in the plain ApiResponse class.
                        ApiResponse tempResult = new ApiResponse((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Queries the application that kyyz_app stores, keyed by userId alone.
     */
    public Call kyyz_app_check(Context context, String userId, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("userId", userId);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "queryApplyStationmaster", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        ApiResponse tempResult = new ApiResponse((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Asks for a video record by "id" under the v1/home path.
     */
    public Call master_play(Context context, String id, final ApiCallBack<ApiResponseMasterPlay> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("id", id);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "v1/home/queryVideoId", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        // Wraps the reply in ApiResponseMasterPlay.
                        ApiResponseMasterPlay tempResult = new ApiResponseMasterPlay((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * The only endpoint here that goes through post_map_nohead, and therefore through the
     * OkhttpRequestManager in this package instead of the okhttp-package one. It sends category
     * and relation_id with no paging fields.
     */
    public Call master_play_comment(Context context, String type, String relation_id, final ApiCallBack<ApiResponseMasterquerct> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("category", type);
            map.put("relation_id", relation_id);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_nohead(context, "comment/queryComment", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        // Wraps the reply in ApiResponseMasterquerct.
                        ApiResponseMasterquerct tempResult = new ApiResponseMasterquerct((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Video list: category is fixed at "1" and rows at "10", so the caller chooses only the page
     * number.
     */
    public Call master_List(Context context, String pageNo, final ApiCallBack<ApiResponseMasterList> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("pageNo", pageNo);
            map.put("rows","10");
            map.put("category","1");
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "video/queryVideo", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        // Wraps the reply in ApiResponseMasterList.
                        ApiResponseMasterList tempResult = new ApiResponseMasterList((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    // The first id argument is not sent; the comment's author is taken from userId.
    public Call master_play_Sendcomment(Context context, String user_id, String relation_id, String userId, String evaluatr_content, String mobile_phone, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // The category is fixed at "2" for these comments. ord_gen_pjcon uses "1" with
            // comment/addAppComment instead.
            map.put("category", "2");
            map.put("relation_id", relation_id);
            map.put("user_id", userId);
            map.put("evaluatr_content", evaluatr_content);
            map.put("mobile_phone", mobile_phone);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "comment/addComment", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        // Wraps the reply in the plain ApiResponse class.
                        ApiResponse tempResult = new ApiResponse((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Article list: type is fixed at "1" and rows at "10", paged by pageNo.
     */
    public Call master_part_list(Context context, String pageNo, final ApiCallBack<ApiResponseMasterArt> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("pageNo", pageNo);
            map.put("rows","10");
            map.put("type","1");
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "article/queryArticle", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        // Wraps the reply in ApiResponseMasterArt.
                        ApiResponseMasterArt tempResult = new ApiResponseMasterArt((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Same request as phy_info_jg; only the reply parser differs.
     */
    public Call rec_org(Context context, String org_id, String type, final ApiCallBack<ApiResponseRecOrg> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("org_id", org_id);
            map.put("type", type);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "queryOrganizationDetail", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        // Parsed into ApiResponseRecOrg for this screen.
                        ApiResponseRecOrg tempResult = new ApiResponseRecOrg((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Same org_id and type request to queryOrganizationDetail, parsed as ApiResponseSearOrgList.
     */
    public Call sear_jg_infoList(Context context, String org_id, String type, final ApiCallBack<ApiResponseSearOrgList> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("org_id", org_id);
            map.put("type", type);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "queryOrganizationDetail", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        ApiResponseSearOrgList tempResult = new ApiResponseSearOrgList((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Same request again, parsed into ApiResponseOrgList.
     */
    public Call sear_jgs_infoList(Context context, String org_id, String type, final ApiCallBack<ApiResponseOrgList> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("org_id", org_id);
            map.put("type", type);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "queryOrganizationDetail", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        ApiResponseOrgList tempResult = new ApiResponseOrgList((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Same request, parsed into ApiResponseSeasrOrgList, spelled as it stands.
     */
    public Call sear_jg_infoLists(Context context, String org_id, String type, final ApiCallBack<ApiResponseSeasrOrgList> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("org_id", org_id);
            map.put("type", type);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "queryOrganizationDetail", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        ApiResponseSeasrOrgList tempResult = new ApiResponseSeasrOrgList((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Same request and the same ApiResponseSearOrgList parser as sear_jg_infoList, so the two
     * methods give equal results for equal arguments.
     */
    public Call sear_jg_jyinfoList(Context context, String org_id, String type, final ApiCallBack<ApiResponseSearOrgList> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("org_id", org_id);
            map.put("type", type);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "queryOrganizationDetail", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        ApiResponseSearOrgList tempResult = new ApiResponseSearOrgList((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Sends only "id" to queryRecoveryService, with no logging.
     */
    public Call rec_org_pic(Context context, String id, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("id", id);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, "queryRecoveryService", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        ApiResponse tempResult = new ApiResponse((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Uses camelCase keys with pageNum and pageSize "10" on the v1/home path. isScreen is always
     * sent with a fixed value, not taken from the caller.
     */
    public Call rec_org_list(Context context, String areaId, String category, String pageNum, String property, final ApiCallBack<ApiResponseRecorgList> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("areaId", areaId);
            map.put("organizationType", category);
            map.put("isScreen", "");
            map.put("pageNum", pageNum);
            map.put("pageSize", "10");
            map.put("property", property);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "v1/home/queryOrganizationInfo", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        // Wraps the reply in ApiResponseRecorgList.
                        ApiResponseRecorgList tempResult = new ApiResponseRecorgList((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Uses snake_case keys with pageNo and rows "10", adds is_popular "1", and posts to the
     * unversioned queryOrganizationInfo, so it is a different request shape from rec_org_list.
     */
    public Call hot_org_list(Context context, String areaId, String category, String pageNo, String property, final ApiCallBack<ApiResponseHotList> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("area_id", areaId);
            map.put("organization_type", category);
            map.put("pageNo", pageNo);
            map.put("rows", "10");
            map.put("property", property);
            map.put("is_popular", "1");
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "queryOrganizationInfo", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        // Wraps the reply in ApiResponseHotList.
                        ApiResponseHotList tempResult = new ApiResponseHotList((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Builds the same six fields as rec_org_list but posts them to the unversioned
     * queryOrganizationInfo, not the v1/home path.
     */
    public Call phy_list(Context context, String areaId, String category, String pageNum, String property, final ApiCallBack<ApiResponsePhyList> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("areaId", areaId);
            map.put("organizationType", category);
            map.put("isScreen", "");
            map.put("pageNum", pageNum);
            map.put("pageSize", "10");
            map.put("property", property);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "queryOrganizationInfo", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        // Wraps the reply in ApiResponsePhyList, which phy_list_b also uses.
                        ApiResponsePhyList tempResult = new ApiResponsePhyList((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * The parameter order differs from phy_list: property comes before category. The fields are
     * snake_case with pageNo and rows "10".
     */
    public Call phy_list_b(Context context, String areaId, String property, String category, String pageNum, final ApiCallBack<ApiResponsePhyList> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("area_id", areaId);
            map.put("property", property);
            map.put("organization_type", category);
            map.put("pageNo", pageNum);
            map.put("rows", "10");
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "queryOrganizationInfo", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        // Shares the ApiResponsePhyList parser with phy_list.
                        ApiResponsePhyList tempResult = new ApiResponsePhyList((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Sends the area with recovery_category fixed at "0". ky_list_after and ky_list_after_b post
     * to the same path with a caller-chosen category and a recovery_type.
     */
    public Call ky_list(Context context, String areaId, final ApiCallBack<ApiResponseKyList> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("areaId", areaId);
            map.put("recovery_category", "0");//回收种类
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, "queryRecoveryInfo", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        // Wraps the reply in ApiResponseKyList.
                        ApiResponseKyList tempResult = new ApiResponseKyList((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Sends only the token to plc/watchUserInfo/queryByUser. bind_equ_imei builds the identical
     * request.
     */
    public Call add_equ_state(Context context, String token, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("token", token);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, "plc/watchUserInfo/queryByUser", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        ApiResponse tempResult = new ApiResponse((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Binds a device by imei for a user given as "userId".
     */
    public Call add_equ(Context context, String userId, String imei, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("userId", userId);
            map.put("imei", imei);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, "plc/watchUserInfo/bindDevice", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        ApiResponse tempResult = new ApiResponse((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    public Call rel_equ(Context context, String userId, String imei, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // The userId argument is sent under the key "token", so rel_equ identifies the user
            // differently from add_equ.
            map.put("token", userId);
            map.put("imei", imei);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        // Posts the unbind request to plc/watchUserInfo/unBindDevice.
        return post_map_head_post(context, "plc/watchUserInfo/unBindDevice", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        ApiResponse tempResult = new ApiResponse((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    /**
     * Same path and single token field as add_equ_state, parsed into the same ApiResponse type.
     */
    public Call bind_equ_imei(Context context, String token, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("token", token);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        return post_map_head_post(context, "plc/watchUserInfo/queryByUser", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        ApiResponse tempResult = new ApiResponse((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }


    //sos联系人列表
    public Call sos_add_contact(Context context, String userId, final ApiCallBack<ApiResponseSosAddCt> callBack){
        // Contacts are fetched from querySosOrFamily with category "0". sos_book_res calls the
        // same path with "1", and both parse ApiResponseSosAddCt.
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

        // No logging happens here; the userId goes straight to the request.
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

    //sos添加联系人
    public Call sos_add_contact_(Context context, String imei , JSONArray msg , final ApiCallBack<ApiResponse> callBack){
        // Sends the whole contact array as one form field.
        String url = "plc/watchUserInfo/addSosApp";
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("imei",imei);
            // If msg is null, toString throws NullPointerException. The catch turns that into the
            // "json exception" callback and a null return, so no request is made.
            params.put("sosList",msg.toString());

            // Logs the full parameters, including the contact list, under the tag "add_con".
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
        // Adds a family contact; the name and phone go out under "name" and "mobile" with the
        // token and imei.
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

        // Posts to plc/watchUserInfo/addFamily through the okhttp-package manager.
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
        // Updates a contact by its "id" instead of by imei, with the same name and mobile keys as
        // sos_book_add.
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
        // Category "1" selects the other list from the same querySosOrFamily path that
        // sos_add_contact reads with "0".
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
        // Deletes a contact by id together with the token, with no logging.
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
        // The parameter map stays empty, so the request carries no form fields.
        String url = "queryRecoveryCategory";
        HashMap<String, String> params = new HashMap<String, String>();
        try {

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        // The empty map is still posted; the category list depends on no argument.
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
        // recovery_type is fixed at "1", while category and area come from the caller.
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
        // Identical to ky_list_after except that recovery_type is "2".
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
        // Looks up the user by token and areaId.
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
        // Paging is fixed at pageNo "1" and rows "20", so only the first twenty orders with this
        // status are asked for.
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

                // Wraps the reply in ApiResponseOrder.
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
        // Detection orders use the key "orderStatus", where per_order_a uses "status". Paging is
        // the same fixed first twenty.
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

                // Wraps the reply in ApiResponseOrderB.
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
        // Checks the image code alone, with no phone or session field in the map.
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
        // Sends only the phone to user/queryByPhone.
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
        // Sends userId, the new phone and authCode to user/updateUserPhone.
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
        // Unbinding needs only the token.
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
        // Binding sends unionid, openId and token to the versioned path, which is given in full
        // here.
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
        // Sends the old and new passwords as given, with no logging of the map.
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
        // Builds sixteen form fields for an order, including the fixed source value.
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
            // The "" + concatenation turns a null array into the text "null" rather than throwing,
            // while a non-null array becomes its JSON text; an array holding 5 and 9 is sent as
            // "[5,9]".
            params.put("couponIds" , ""+couponIds);
            params.put("couponIdJson",""+couponIdJson);
            // The boolean is sent as the text "true" or "false".
            params.put("type" , ""+type);
            params.put("integral" , integral);
            params.put("deduction" , deduction);
            // source is always "2" here, the same value qxvz_qxvzbuidord sends.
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

                // The order reply is parsed into ApiResponsePhypay, the same type qxjy_pay_info
                // returns.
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
        // Requests payment data for one order id, and logs the map in full.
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
        // Same pattern keyed by "orderCode" for detection orders.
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
        // Sends orderId with productType to payCenter/app/zfb/pay.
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
        // Builds a nested order object with nine fields. Only three form fields are posted: the
        // order object, the coupon JSON and enstr.
        String url = "detectionOrder/insertOrder";
        HashMap<String, String> params = new HashMap<String, String>();
        try {

            JSONObject orderObject = new JSONObject();

            // With Android's org.json, putting a null value removes that key, so a null argument
            // leaves the key out of orderObject entirely.
            orderObject.put("payNum" , payNum);
            orderObject.put("productId" , productId);
            orderObject.put("callUserName" , callUserName);
            orderObject.put("payUser" , payUser);
            orderObject.put("phone" , phone);
            orderObject.put("code" , code);
            orderObject.put("sex" , sex);
            orderObject.put("remark" , remark);
            // couponIds is stored as a nested array inside orderObject, not as a string, unlike
            // phy_pay.
            orderObject.put("couponIds" , couponIds);
            // The int becomes text, so type 2 is stored as "2".
            orderObject.put("type" , ""+type);
            orderObject.put("detectionUser" , detectionUser);

            // The nested object is turned into JSON text so it fits the string-only form map.
            params.put("orderObject" , orderObject.toString());
            // A null couponIdJson becomes the text "null" through the concatenation.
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
        // Posts a review with its images.
        String url = "estimate/addAppEstimate";
        HashMap<String, String> params = new HashMap<String, String>();
        try {

            params.put("userId" , userId);
            params.put("number" , number);
            params.put("content" , content);
            params.put("medicalPlanId" , medicalPlanId);
            params.put("stars" , stars);
            // If jsonImg is null, toString throws. The catch reports "json exception" and returns
            // null without sending anything.
            params.put("jsonImg" , jsonImg.toString());

        }catch (Exception e){
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }

        // Logs the full map, including the review text and image JSON.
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
        // params is assigned inside the try, and the catch returns, so params is never null when
        // it is used below.
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("user_id",user_id);
            params.put("mobile_phone",mobile_phone);
            params.put("category","1");
            params.put("evaluatr_content",evaluatr_content);
            params.put("relation_id",relation_id);
            params.put("evaluate_star",evaluate_star);
            // A null imglist throws here and is reported as "json exception", so no request is
            // made.
            params.put("jsonImg",imglist.toString());
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        // The Call is held in a local and then returned, which behaves the same as returning it
        // directly.
        Call call = post_map_head_post(context, "comment/addAppComment", params, false, new ApiCallBack<Object>() {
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
     * 查询个人资料
     * @param context
     * @param userId 用户id
     * @param callBack
     * @return
     */

    public Call get_per_info(Context context, String userId,
                             final ApiCallBack<ApiResponsePerData> callBack){
        // Queries the profile by "userId" alone.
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
        // Parsed into ApiResponsePerData.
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
        // The order id is sent under "orderID", with a capital ID, unlike the "orderId" key that
        // the payment methods use.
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
        // Only the key names are logged, so the token value stays out of the log.
        Log.i("phypay", params.keySet().toString());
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
        // Cancels the order by posting to selfCenter/order/cancel, with the same two fields as the
        // detail query.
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
        // Same fields and path as order_pay_info, and the same ApiResponseOrdPayInfo parser, so
        // the two methods make the same request.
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
        // Requests a refund with the same orderID and token pair.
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
        // Fetches the checkup code for the order.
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
        Call call = post_map_head_post(context, "selfCenter/order/getPhysicalCode", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context contexts, Object result) {
                // Wraps the reply in ApiResponseOrdTjm.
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
        // Another getOrderDetail request; it differs only in parsing the reply as
        // ApiResponseOrdPayTkInfo.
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
        // The getOrderDetail request again, parsed as ApiResponseOrdPaycancle.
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
        // Paging uses begin and length rather than pageNum and pageSize. length is always "10" and
        // begin comes from the caller.
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("name","入职");
            params.put("begin",begin);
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
        // Posts to medicalPlan/selectMedicalPlanList, the same path main_sear uses with a length
        // of "20".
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
        // Refund request keyed by "orderId" for the weixin payment path.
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
        // Sends orderId with productType, in the same shape as phy_pay_zfb.
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderId",order_id);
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
        // Search by name within an area, paged by begin with length fixed at "20".
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("name",searname);
            params.put("begin",begin);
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
        // An overload of main_sear. Java chooses it by argument count and callback type, so a call
        // with only an id and an ApiCallBack<ApiResponseMainpsear> lands here.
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
        // mainb_jc_info_list posts to the same selectMedicalPlanById path with an extra userId
        // field.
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
        // Searches organisations by "org_name" with length "20". It sends no area field, unlike
        // the plan search.
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("org_name",orgname);
            params.put("begin",begin);
            params.put("length","20");
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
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
        // Sends the search keys to queryKeysDoctor.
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
        // Fetches one record by "doctor_id".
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
        // One more getOrderDetail request, parsed as ApiResponseOrdPhye.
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
        // Creates the order. The returned order code feeds velteren_pay_wx_info.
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
        // Posted to v1/velteren/order, the versioned path given in full.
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
        // Sends the order code with the payment type chosen by the caller.
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("orderCode",order_code);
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
        // The updatetime argument is sent under the key "uploadTime".
        HashMap<String, String> params = null;
        try {
            params = new HashMap<String, String>() ;
            // 后台接口定义参数
            params.put("jsonInfo",json_info);
            params.put("userId",user_id);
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
        // Here url is the new image location, sent as "headPortraitUrl"; it is not the request
        // path.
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
        // Only key names are logged, so the token value stays out of the log.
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
        // One of four methods that post orderCode to detectionOrder/queryByOrderCode. This one
        // parses the reply as ApiResponseGenPayInfos.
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
        // Same request as set_gen_alpayb, with the same ApiResponseOrdGenbb parser.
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

    //封装了心的请求接口
    //io.dcloud.H52F0AEB7.module.api

	//按订单号查询订单信息
	public Call set_gen_alpayb(final Context context, String order_id,
							 final ApiCallBack<ApiResponseOrdGenbb> callBack){

		// map has no initializer. The compiler still accepts its use below because the catch
		// always returns, so the code after the try can only run once map has been assigned.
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

		// The callback parameters are named ctxt and db; db is the raw reply string.
		return post_map_head_post(context, "detectionOrder/queryByOrderCode", map, false, new ApiCallBack<Object>() {
			@Override
			public void onReqSuccess(Context ctxt, Object db) {
				ApiResponseOrdGenbb res;
				res = new ApiResponseOrdGenbb((String) db);
				callBack.onReqSuccess(ctxt, res);
			}

			@Override
			public void onReqFailed(String errinfo) {
				callBack.onReqFailed(errinfo);
			}
		});

    }

	//订单的微信退款
	public Call set_gen_wxtk(final Context context, String order_id,
							 final ApiCallBack<ApiResponse> callBack){

		// The refund is keyed by "orderCode", unlike order_pay_wx_refund, which uses "orderId".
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

		// The same queryByOrderCode request, parsed as ApiResponseOrdGenCode.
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

		// Posts the id to v1/home/detail. doc_main_jy_info uses the same path with a different
		// parser.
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

		// Sends userId and id to selectMedicalPlanById; the overloaded main_sear sends only id.
		HashMap<String, String> map;
		try {
			map = new HashMap<>();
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

		// Daily sign-in, keyed by userId alone.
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

		// A separate sign-in path with the same single field.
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

		// velteren_imgec is sent under "encryptionStr" together with the userId.
		HashMap<String, String> map;
		try {
			map = new HashMap<>();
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

		// Records one share for the user.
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

		// Message list with pageSize fixed at "10" and the page taken from the caller.
		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("userId", userId);
			map.put("pageNum", page);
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

		// money is sent as "amount" and code as "encryptionStr". The whole map is logged.
		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("userId", userId);
			map.put("amount", money);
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

		// Queries the user's earnings by userId.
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

		// Asks whether a reminder should be shown for this user.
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

		// Queries streak data by userId.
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

		// Sends the phone as "doctorPhone" with the extra string under "str".
		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("doctorPhone", phone);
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

				// The C-side version of doc_send_code: same str field, but the key is "phone" and
				// the path is user/sendCode.
				HashMap<String, String> map;
				try {
					map = new HashMap<>();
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

		// Logs in with doctorPhone and code. The reply is parsed as ApiResponseDocCodeLog, the
		// same type doc_log_ps uses.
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

		// Password login with the same parser as the code login.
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

		// Sends the user id as "id" with both password entries, as given.
		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("id", userid);
			map.put("password", pp);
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

		// Seven fields for binding; the openid key is written in lower case here.
		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("nickName", nickName);
			map.put("sex", sex);
			map.put("headimgurl", headimgurl);
			map.put("openid", openid);
			map.put("doctorPhone", doctorPhone);
			map.put("unionid", unionid);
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

		// The arguments are sent under these keys: xb as applyDepartment, xueli as graduateSchool,
		// id_card_no as invitationCode and yaoqing_ma as isThreeA.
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

		// The arguments are sent under these keys: zy as industryCertificate, jyz as
		// qualificationCertificate, qzwzo as position, zc as positionCertificate and xs as
		// experience.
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

		// Sends the phone, both new password entries and the code.
		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("doctorPhone", phone);
			map.put("password", new_ps);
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

		// B-side plan list, paged by begin with length fixed at "10".
		HashMap<String, String> map;
		try {
			map = new HashMap<>();
			map.put("areaId", areaId);
			map.put("begin", begin);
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


    /**
     * The callback parameter is not declared final, but since Java 8 the anonymous class may
     * capture it because it is never reassigned.
     */
    public Call doc_main_jy_list(Context activi, String areaId, String page, ApiCallBack<ApiResDocfrgjyList> callBack) {
        HashMap<String, String> mhm = new HashMap<String, String>();
        try {
            mhm.put("areaId", areaId); //医生所在省Id
            mhm.put("pageNo", page); //当前页
            mhm.put("rows", "10");
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", mhm.toString());
        return post_map_head_post(activi, "v1/doctor/querygeneDetectionProduct", mhm, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context ctx, Object o) {
                ApiResDocfrgjyList tmpinfo = new ApiResDocfrgjyList((String) o);
                callBack.onReqSuccess(ctx, tmpinfo);
            }

            @Override
            public void onReqFailed(String err) {
                callBack.onReqFailed(err);
            }
        });
    }

    /**
     * Sends the product id as "id" to v1/home/detail, parsed as ApiRespDocjyinfo.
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
     * The openid argument is sent under the key "id".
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
     * Sends the doctor id as "id".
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
     * Keys are sent as spelled, including "txtensionType". pageSize is fixed at "10".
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
     * Order list filtered by search text, status, year and month, ten rows per page.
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
     * searchStr is sent under "phone", memType as "sortType" and byPrice as "sortOrder".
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
     * The arguments are sent under these keys: openId as encryptionStr, memType as doctorId and
     * byPrice as amount.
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
     * doctorId is sent under "doctorToken".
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
        // 只记录参数名，不记录token
        Log.i("phypay", mhm.keySet().toString());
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
     * ele is sent as "concerns", birth as "birthday" and stature as "height".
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

    /**
     * Posts userId to the combined health summary path.
     */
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
     * Sets the step goal, sent as "targetStep".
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
     * Despite its name, this sends the weight argument as "targetWeight".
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
     * The path comes from the caller as httpSub. The same two fields are sent by new_plc_bloc_main
     * and new_plc_hert_main; only the reply parser differs.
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
     * Same shape as new_plc_blood_main, parsed as ApiRespBloodHis.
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
     * Same shape again, parsed as ApiRespHertsHis.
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
     * Fixed path, and it adds unionid to dateType and userId.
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
     * Fixed step summary path with dateType and userId.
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
     * The argument named rows is sent as "pageNo", while rows itself is fixed at "10". The start
     * date key is spelled "bengDate".
     */
    public Call new_plc_blood_his(Context activi, String rows, String begDate, String endDate, String userId,
                                  ApiCallBack<ApiRespBloodhiss> callBack) {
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
     * Same as new_plc_blood_his but with rows "100", so one request covers up to ten times as many
     * records per page.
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
     * Heart rate history with ten rows per page.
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
     * Heart rate history with "100" rows, the same pairing as the blood pressure methods.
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
     * Temperature history with ten rows per page.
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

    // Request methods that build a parameter map, log it and post it to a server path,
    // wrapping the response in a typed result object.

    public Call new_plc_tem_his_hen(Context context, String pageNum, String bengDate, String endDate, String userId,
                                    final ApiCallBack<ApiRespTemHis> callBack) {
        // The "100"-row version of new_plc_tem_his, sent to the same queryBodyList path.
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
        // Concatenating with "" produces the same text as maps.toString().
        Log.i("phypay", "" + maps);
        return post_map_head_post(context, "plc/OneHealthInfo/queryBodyList", maps, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(Context context, Object result) {
                ApiRespTemHis his = new ApiRespTemHis((String) result);
                callBack.onReqSuccess(context, his);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callBack.onReqFailed(errorMsg);
            }
        });
    }


    /**
     * Blood sugar history with ten rows per page.
     */
    public Call new_plc_bloc_his(Context context, String pageNum, String bengDate, String endDate, String userId,
                                 final ApiCallBack<ApiRespBlocHis> callBack) {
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


    /**
     * Blood sugar history with "100" rows.
     */
    public Call new_plc_bloc_his_hen(Context context, String pageNum, String bengDate, String endDate, String userId,
                                     final ApiCallBack<ApiRespBlocHis> callBack) {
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
        // Height and weight history with ten rows per page.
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


    /**
     * Height and weight history with "100" rows.
     */
    public Call new_plc_hei_his_hen(Context context, String pageNum, String bengDate, String endDate, String userId,
                                    final ApiCallBack<ApiRespHeiHis> callBack) {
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
        // Blood oxygen history with ten rows per page.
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

    /**
     * Blood oxygen history with "100" rows.
     */
    public Call new_plc_oxy_his_hen(Context context, String pageNum, String bengDate, String endDate, String userId,
                                    final ApiCallBack<ApiRespOxyHis> callBack) {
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
        // Step history with ten rows per page.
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

    /**
     * Step history with "100" rows.
     */
    public Call new_plc_step_his_hen(Context context, String pageNum, String bengDate, String endDate, String userId,
                                     final ApiCallBack<ApiRespStepHis> callBack) {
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
        // Uploads one blood pressure reading: sbp, dbp, type and testTime as given.
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("sbp", sbp);
            maps.put("dbp", dbp);
            maps.put("type", type);
            maps.put("userId", userId);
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
        // Uploads a pulse reading.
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
        // Uploads a temperature reading.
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
        // Uploads a blood sugar reading.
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
        // bmi and status come from the caller; nothing is computed here.
        HashMap<String, String> maps = new HashMap<>();

        try {
            maps.put("userId", userId);
            maps.put("height", height);
            maps.put("weight", weight);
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
        // The oxygen value goes under "bo".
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
            // Only this map is posted; the step array is sent as one JSON text field.
            maps = new HashMap<>();
            // A null json throws here. This catch does not call the callback, so the caller sees
            // only a null return and no failure message.
            maps.put("jsonPlcStep", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // No logging before the step upload.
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
        HashMap<String, String> maps;

        try {
            // As in the methods that follow, the catch returns null without calling onReqFailed.
            maps = new HashMap<>();
            maps.put("userId", userId);
            maps.put("proposalType", proposalType);
            maps.put("phone", phone);
            maps.put("content", content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", "" + maps);
        // Posts the feedback to v1/insertProposal.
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
        HashMap<String, String> maps;

        try {
            // Queries the address list by userId.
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
        HashMap<String, String> maps;

        try {
            // Seven fields, including token and id.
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
        // Posts to the caller-supplied path, so one method can serve whichever address path the
        // caller passes.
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
        HashMap<String, String> maps;

        try {
            // Deletes an address by id.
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
        HashMap<String, String> maps;

        try {
            // pageSize is fixed at "40".
            maps = new HashMap<>();
            maps.put("pageNum", pageNum);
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
        HashMap<String, String> maps;

        try {
            // Sends id and userId. qxvz_qxvzinfos makes the same request.
            maps = new HashMap<>();
            maps.put("id", id);
            maps.put("userId", userId);

        } catch (Exception e) {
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
            // The same request as qxvz_qxvzinfo, parsed as ApiResQxvzInfos.
            params = new HashMap<>();
            params.put("id", id);
            params.put("userId", userid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        return post_map_head_post(context, "vertical/product/queryVerticalProductId", params, false, new ApiCallBack<Object>() {
            @Override
            public void onReqSuccess(final Context context, final Object obj) {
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
            // Eleven fields; the coupon arrays become text through concatenation, so null becomes
            // "null".
            params = new HashMap<>();
            params.put("verticalProductId", verticalProductId);
            params.put("userId", userId);
            params.put("payNum", payNum);
            params.put("addressId", addressId);
            params.put("enstr", enstr);
            params.put("remark", remark);
            params.put("couponIds", "" + jsfreecouponids);  //商本位免单券
            params.put("couponIdJson", "" + sjcouponIdJson);  //商家折扣券
            params.put("integral", integral);
            params.put("deduction", deduction);
            // source is always "2".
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
            // Asks for the first fifty reviews, with an isPicture filter.
            params = new HashMap<>();
            params.put("productId", productId);
            params.put("isPicture", isPicture);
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
            // Asks for the first forty orders with the search string and status.
            params = new HashMap<>();
            params.put("userId", userId);
            params.put("searchStr", searchStr);
            params.put("orderStatus", orderStatus);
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
            // Cancels the order by orderId.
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
            // orderId is sent under the key "orderNo".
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
            // Confirms receipt. qxvz_listsinfos_recshop makes the same request.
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
            // Sends the courier code and tracking number.
            params.put("expCode", expCode);
            params.put("expNo", expNo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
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
            // Gets one order by orderId.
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
            // Sends orderId and payType to vertical/order/appOrderPay.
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
            // Same path and field as qxvz_myordlist_recshop.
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
            // waiterstar is sent as "waiterStar" and logisticsstar as "logisticsStar".
            params = new HashMap<>();
            params.put("verticalOrderId", verticalOrderId);
            params.put("verticalProductId", verticalProductId);
            params.put("userId", userId);
            params.put("evaluateStar", evaluateStar);
            params.put("evaluateContent", evaluateContent);
            params.put("waiterStar", waiterstar);
            params.put("logisticsStar", logisticsstar);
            // A null img throws here. Because the catch only returns null, the caller gets no
            // failure callback.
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
            // Fixed page_size "100" and page_num "0", with the caller's query and location.
            params = new HashMap<>();
            params.put("query", query);
            params.put("location", location);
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
            // Sends userId and type to coupon/queryList2.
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
            // Updates the coupon record by userId and couponInfoId.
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
                ApiResponse apiResponse = new ApiResponse((String) obj);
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
            // History is fetched by userId alone.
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
            // commodityname is sent as "full", type as "category" and purl as "areaId", ten per
            // page.
            params = new HashMap<>();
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
            // Uses the same key mapping as dis_hislimshop, plus the plan id as "medicalPlanId".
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
            // appId is always this fixed value; the sign is prepared by the caller.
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
        // The empty url is fine because post_map_head_posts posts to its own fixed address.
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
            // One fixed field, so the request does not depend on the caller.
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
            // cardNO is sent as "invitationCode" and ukeywrd as "doctorType". doc_checkin_next
            // posts to the same v1/doctor/settledIn path with other keys.
            params = new HashMap<>();
            params.put("id", uid);
            params.put("doctorName", drnam);
            params.put("invitationCode", cardNO);
            params.put("areasExpertise", position);
            // A null drJsonobj throws here, and the method returns null without calling the
            // callback.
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
            // Sends a single "str" field.
            params = new HashMap<>();
            params.put("str", str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        // Goes through post_block, so it reaches the other host instead of the main one.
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
            // str1 is sent as "getTypeId".
            params.put("getTypeId", str1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        // Also goes through post_block to the token/bt path.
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
            // Paged by pageNo with rows fixed at "30".
            params = new HashMap<>();
            params.put("userId", userId);
            params.put("beginTime", str1);
            params.put("endTime", str2);
            params.put("pageNo", pid);
            params.put("rows", "30");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", params.toString());
        // Unlike the other coin methods, this posts "bt/..." to the main host through
        // post_map_head_post.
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
