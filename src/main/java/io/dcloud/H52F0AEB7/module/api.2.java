package io.dcloud.H52F0AEB7.module;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Each method builds a flat map of string fields and posts it to one endpoint path. It wraps the
 * caller's typed callback in an untyped one that parses the raw result into that method's response
 * class. Failure messages pass through to the caller unchanged.
 */
public class api {

    public Call qxjy_info(Context context, String id, String userid, final ApiCallBack<ApiResponseQxjyinfo> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // HashMap accepts null values, so a null id or userid is stored as a null entry rather
            // than failing at this step. The same holds for every map built in this class.
            map.put("id", id);
            map.put("userId",userid);
        } catch (Exception e) {
            // On this path the caller's onReqFailed runs and null is returned instead of a Call.
            // Callers that keep the returned Call must allow for null, and this applies to every
            // method here.
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
        return post_map_head_post(context, "geneDetectionProduct/detail", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        // The result must be a String, or this cast throws ClassCastException. The
                        // context handed on is the one this callback receives, which shadows the
                        // method's own context parameter. Every other onReqSuccess in this class
                        // follows the same rule.
                        ApiResponseQxjyinfo tempResult = new ApiResponseQxjyinfo((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    public Call qxjy_info_pj(Context context, String id, String category, final ApiCallBack<ApiResponseQxjyPj> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("relation_id", id);
            // Paging is fixed at pageNo "1" with 40 rows, so at most the first 40 comments are
            // requested. Further comments need a change here, since no page argument is taken.
            map.put("pageNo","1");
            map.put("rows","40");
            map.put("category",category);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
        Log.i("phypay", map.toString());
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

                        ApiResponse tempResult = new ApiResponse((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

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
     * Unlike qxjy_info_pj, this request carries no paging fields, only category and relation_id.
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
        // Only this method posts through post_map_nohead. qxjy_info_pj requests the same
        // comment/queryComment path through post_map_head_post.
        return post_map_nohead(context, "comment/queryComment", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        ApiResponseMasterquerct tempResult = new ApiResponseMasterquerct((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    public Call master_List(Context context, String pageNo, final ApiCallBack<ApiResponseMasterList> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("pageNo", pageNo);
            // rows is fixed at 10. If the server counts pages from 1, pageNo "3" asks for items 21
            // to 30.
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
            // category is always "2" when adding a comment. By contrast, master_play_comment takes
            // the category to read from its caller.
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

                        ApiResponse tempResult = new ApiResponse((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    public Call master_part_list(Context context, String pageNo, final ApiCallBack<ApiResponseMasterArt> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("pageNo", pageNo);
            // This uses the same fixed page size of 10 as master_List, but filters with a type
            // field where master_List uses category.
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

                        ApiResponseMasterArt tempResult = new ApiResponseMasterArt((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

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
        // rec_org, sear_jg_infoList, sear_jgs_infoList, sear_jg_infoLists and sear_jg_jyinfoList
        // all send the same org_id and type fields to queryOrganizationDetail. They differ only in
        // the class the result is parsed into, so the method a caller picks decides the parsing.
        // sear_jg_infoList and sear_jg_jyinfoList parse into the same class.
        return post_map_head_post(context, "queryOrganizationDetail", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        ApiResponseRecOrg tempResult = new ApiResponseRecOrg((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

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
     * rec_org_list and phy_list send camelCase keys (areaId, organizationType, pageNum, pageSize).
     * hot_org_list and phy_list_b send snake_case keys (area_id, organization_type) with pageNo
     * and rows. phy_list and phy_list_b post to the same path with the two key sets, so a key
     * should not be renamed to match a sibling method without checking what the endpoint reads.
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
        // This is the only organization list posted under v1/home. phy_list sends the same fields
        // to the bare queryOrganizationInfo path.
        return post_map_head_post(context, "v1/home/queryOrganizationInfo", map,
                false, new ApiCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Context context, Object result) {

                        ApiResponseRecorgList tempResult = new ApiResponseRecorgList((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    public Call hot_org_list(Context context, String areaId, String category, String pageNo, String property, final ApiCallBack<ApiResponseHotList> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("area_id", areaId);
            map.put("organization_type", category);
            map.put("pageNo", pageNo);
            map.put("rows", "10");
            map.put("property", property);
            // is_popular, fixed at "1", is the only field that sets this request apart from
            // phy_list_b's. Both send area_id, organization_type, pageNo, rows and property to
            // queryOrganizationInfo. Apart from that, the two differ only in the class the result
            // is parsed into.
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

                        ApiResponseHotList tempResult = new ApiResponseHotList((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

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
     * The parameter order here is areaId, property, category, pageNum, unlike phy_list's areaId,
     * category, pageNum, property. All four are Strings, so the compiler will not flag a call
     * written in the other method's order.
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

                        ApiResponsePhyList tempResult = new ApiResponsePhyList((String) result);
                        callBack.onReqSuccess(context, tempResult);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        callBack.onReqFailed(errorMsg);

                    }
                });
    }

    public Call ky_list(Context context, String areaId, final ApiCallBack<ApiResponseKyList> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("areaId", areaId);
            // Only the area is taken from the caller. The category value is fixed, so other
            // categories cannot be requested through this method.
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
     * The token is the only field sent, so any lookup on the other side can depend only on it.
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
     * This binds the imei to the account named by userId. Its counterpart rel_equ identifies the
     * account through the token key instead.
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

    /**
     * The first argument goes out under the token key, the key add_equ_state and bind_equ_imei
     * use. add_equ sends its first argument under userId instead.
     */
    public Call rel_equ(Context context, String userId, String imei, final ApiCallBack<ApiResponse> callBack) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("token", userId);
            map.put("imei", imei);
        } catch (Exception e) {
            callBack.onReqFailed("json exception");
            e.printStackTrace();
            return null;
        }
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
     * This sends the same request as add_equ_state: one token field to
     * plc/watchUserInfo/queryByUser, with the result parsed as a plain ApiResponse.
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
}
