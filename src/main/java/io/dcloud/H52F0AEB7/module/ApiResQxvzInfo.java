/*
 * Parses a product-detail response into flat product fields plus four lists, and does all of it in
 * the constructor. Parsing runs only when getCode() is 1 and getData() is non-null. The nested
 * verticalProduct object fills the product fields. The arrays commentList, addressList,
 * regInfoExtentList and stayList become pj, useadd, myDis and myinfo records. The top-level
 * integral, totalUser and btExchangeRate are read last. An exception is logged and stops parsing,
 * so fields read before it keep their values and later ones stay at Java defaults.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * There are no setters, so every value comes from the constructor. The lists are created at the
 * top of the try, so their getters return empty lists rather than null when the code is not 1.
 */
public class ApiResQxvzInfo extends ApiResponse {
    /**
     * Holds delivery addresses built from addressList, not comments.
     */
    private List<useadd> mList;
    /**
     * Holds comments built from commentList, in array order.
     */
    private List<pj> mLists;
    /**
     * Holds full/reduce rules built from regInfoExtentList.
     */
    private List<myDis> mListDis;

    /**
     * Holds coupon records built from stayList, parsed the same way as in ApiResQxvzInfos.
     */
    private List<myinfo> mListDisb;
    /**
     * Filled from the commentCount key, not from a key named count. It stays 0 when the key is
     * missing or the data object is absent.
     */
    private int count;
    /**
     * Copied from the commentIsPCount key; optInt yields 0 when the key is missing.
     */
    private int commentIsPCount;
    private String pictureOne;//图片1
    private String pictureTwo;//图片2
    private String pictureThree;//图片3
    private String pictureFour;//图片4
    private String pictureFive;//图片5
    private String verticalTypeId;//类别ID
    /**
     * Text form of the salePrice double after DateUtil.subZeroAndDot, not the raw JSON text.
     */
    private String salePrice;//现价
    private String scribingPrice;//划线价
    /**
     * Raw realSell text, with a JSON null mapped to "0".
     */
    private String realSell;
    private int presetSell;//预设销量
    private String productTitle;//商品标题
    private String productName;//商品名称
    private String shareDescribe;//分享描述
    private String id;
    /**
     * A JSON null becomes "0"; any other value passes through DateUtil.subZeroAndDot.
     */
    private String favorableRate;//好评率
    private String instructions;//使用说明
    private int stock;//库存
    private String recommendPicture;//推荐图片
    private String starClass;//星级评分
    int totalUser;
    /**
     * Read from the btExchangeRate object, which is separate from disexchangeRate. It stays 0.0
     * when that object is absent and is NaN when the object lacks the key.
     */
    double exchangeRate;
    /**
     * NaN when the data object has no integral key, because optDouble returns NaN for a missing
     * key.
     */
    double integral;//用户积分
    /**
     * Read from verticalProduct.exchangeRate. For example {"exchangeRate":0.5} gives 0.5, a
     * missing key gives NaN, and a missing verticalProduct leaves 0.0.
     */
    double disexchangeRate;

    public double getDisexchangeRate() {
        return disexchangeRate;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public double getIntegral() {
        return integral;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public List<myinfo> getmListDisb() {
        return mListDisb;
    }

    /**
     * This is a non-static inner class, so each instance is created through, and keeps a reference
     * to, its ApiResQxvzInfo.
     */
    public class myinfo {
        private int couponInfoId;
        private String categoryName;//	分类名称
        private int full;//	满金额钱	Integer
        private int reduce;//	减金额钱	Integer
        private String couponName;//优惠券名称
        private String areaName;
        private String endTime;//		过期时间
        private int share;
        private int category;
        private int areaId;


        public myinfo(int couponInfoId, String categoryName, int full, int reduce, String couponName, String areaName, String endTime, int share, int category, int areaId) {
            this.couponInfoId = couponInfoId;
            this.categoryName = categoryName;
            this.full = full;
            this.reduce = reduce;
            this.couponName = couponName;
            this.areaName = areaName;
            this.endTime = endTime;
            this.share = share;
            this.category = category;
            this.areaId = areaId;

        }

        public int getCouponInfoId() {
            return couponInfoId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getFull() {
            return full;
        }

        public int getReduce() {
            return reduce;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getShare() {
            return share;
        }

        public int getCategory() {
            return category;
        }

        public int getAreaId() {
            return areaId;
        }
    }

    public List<myDis> getmListDis() {
        return mListDis;
    }

    /**
     * Holds one full/reduce pair with its end time as raw text. Both amounts are 0 when their keys
     * are missing.
     */
    public class myDis {
        private int full;//满的钱
        private int reduce;//减的钱
        private String endTime;//过期时间

        public myDis(int full, int reduce, String endTime) {
            this.full = full;
            this.reduce = reduce;
            this.endTime = endTime;
        }

        public int getFull() {
            return full;
        }

        public int getReduce() {
            return reduce;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    public String getVerticalTypeId() {
        return verticalTypeId;
    }

    public int getPresetSell() {
        return presetSell;
    }

    public String getProductName() {
        return productName;
    }

    public int getCommentIsPCount() {
        return commentIsPCount;
    }

    public String getStarClass() {
        return starClass;
    }

    public String getRecommendPicture() {
        return recommendPicture;
    }

    public String getInstructions() {
        return instructions;
    }

    public int getStock() {
        return stock;
    }

    public String getFavorableRate() {
        return favorableRate;
    }

    public String getPictureOne() {
        return pictureOne;
    }

    public String getPictureTwo() {
        return pictureTwo;
    }

    public String getPictureThree() {
        return pictureThree;
    }

    public String getPictureFour() {
        return pictureFour;
    }

    public String getPictureFive() {
        return pictureFive;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getScribingPrice() {
        return scribingPrice;
    }

    public String getRealSell() {
        return realSell;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getShareDescribe() {
        return shareDescribe;
    }

    public String getId() {
        return id;
    }

    public List<useadd> getmList() {
        return mList;
    }

    public List<pj> getmLists() {
        return mLists;
    }

    public int getCount() {
        return count;
    }

    /**
     * add_pro is the province, area and county joined with spaces, and adds is the detailAddress.
     * mode is the isDefault value as text, so JSON true becomes "true" and 1 becomes "1".
     */
    public class useadd {
        private String fullName;
        private String mobilePhone;
        private String add_pro;
        private String adds;
        private String id;
        private String mode;

        public useadd(String fullName, String mobilePhone, String add_pro, String adds, String id, String mode) {
            this.fullName = fullName;
            this.mobilePhone = mobilePhone;
            this.add_pro = add_pro;
            this.adds = adds;
            this.id = id;
            this.mode = mode;
        }

        public String getMode() {
            return mode;
        }

        public String getFullName() {
            return fullName;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getAdd_pro() {
            return add_pro;
        }

        public String getAdds() {
            return adds;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Fields map by position: head is headPortrait, name is nickName, content is evaluateContent.
     */
    public class pj {
        private String head;
        private String name;
        private String content;
        private String id;


        public pj(String head, String name, String content, String id) {
            this.head = head;
            this.name = name;
            this.content = content;
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHead() {
            return head;
        }

        public String getContent() {
            return content;
        }
    }

    public ApiResQxvzInfo(String response) {
        super(response);
        try {
            // All four lists are created before the code check, so a failed or empty response
            // still leaves them non-null.
            mList = new ArrayList<useadd>();
            mLists = new ArrayList<pj>();
            mListDis = new ArrayList<myDis>();
            mListDisb = new ArrayList<myinfo>();
            // Any other code skips parsing entirely, leaving counts at 0 and strings null.
            if (getCode() == 1) {
                JSONObject dataObject = getData();
                if (dataObject != null) {
                    count = dataObject.optInt("commentCount");
                    commentIsPCount = dataObject.optInt("commentIsPCount");
                    JSONObject objecta = dataObject.optJSONObject("verticalProduct");
                    if (objecta != null) {
                        // This line runs before the other product fields, so a later exception in
                        // this block still leaves this rate set.
                        disexchangeRate=objecta.optDouble("exchangeRate");
                        pictureOne = objecta.optString("pictureOne");
                        pictureTwo = objecta.optString("pictureTwo");
                        pictureThree = objecta.optString("pictureThree");
                        pictureFour = objecta.optString("pictureFour");
                        pictureFive = objecta.optString("pictureFive");
                        // optDouble turns a JSON number or numeric string into a double. A missing
                        // key gives NaN, which then becomes the text "NaN" below.
                        double price = objecta.optDouble("salePrice");
                        verticalTypeId = objecta.optString("verticalTypeId");
                        // The double is turned into text by concatenation before cleanup, so a
                        // JSON 99 reaches DateUtil.subZeroAndDot as "99.0".
                        salePrice = DateUtil.subZeroAndDot(price + "");
                        // Handled the same way as salePrice: the optDouble result is concatenated
                        // to text, so a missing key passes "NaN" on.
                        scribingPrice = DateUtil.subZeroAndDot(objecta.optDouble("scribingPrice") + "");
                        realSell = objecta.optString("realSell");
                        // optString returns the text "null" for a JSON null value, so this check
                        // maps that case to "0".
                        if(realSell==null||realSell.equals("null")){
                            realSell="0";
                        }
                        presetSell = objecta.optInt("presetSell");
                        productTitle = objecta.optString("productTitle");
                        productName = objecta.optString("productName");
                        shareDescribe = objecta.optString("shareDescribe");
                        id = objecta.optString("id");
                        favorableRate = objecta.optString("favorableRate");
                        // A JSON null would otherwise pass the text "null" into
                        // DateUtil.subZeroAndDot, so it is replaced with "0" first.
                        if(favorableRate==null||favorableRate.equals("null")){
                            favorableRate="0";
                        }else {
                            favorableRate = DateUtil.subZeroAndDot(favorableRate);
                        }

                        instructions = objecta.optString("instructions");
                        stock = objecta.optInt("stock");
                        recommendPicture = objecta.optString("recommendPicture");
                        starClass = objecta.optString("starClass");
                    }
                    // Each array is optional: a missing key yields null and the loop is skipped.
                    // Elements that are not objects are also skipped.
                    JSONArray object = dataObject.optJSONArray("commentList");
                    if (null != object) {
                        for (int i = 0; i < object.length(); i++) {
                            JSONObject item = object.optJSONObject(i);
                            if (null != item) {
                                String name = item.optString("headPortrait");
                                String time = item.optString("nickName");
                                String protext = item.optString("evaluateContent");
                                String id = item.optString("id");
                                // The local names do not match the fields. name carries
                                // headPortrait and time carries nickName, in the order pj expects.
                                pj rankingitem = new pj(name, time, protext, id);
                                mLists.add(rankingitem);
                            }
                        }
                    }
                    JSONArray objectb = dataObject.optJSONArray("addressList");
                    if (null != objectb) {
                        for (int i = 0; i < objectb.length(); i++) {
                            JSONObject item = objectb.optJSONObject(i);
                            if (null != item) {
                                String fullName = item.optString("fullName");
                                String mobilePhone = item.optString("mobilePhone");
                                // Missing parts give empty strings, so a province of P and a
                                // county of C with no area produce "P  C" with two spaces.
                                String add_pro = item.optString("province") + " " + item.optString("area") + " " + item.optString("county");
                                String adds = item.optString("detailAddress");
                                String id = item.optString("id");
                                String mode = item.optString("isDefault");
                                useadd use = new useadd(fullName, mobilePhone, add_pro, adds, id, mode);
                                mList.add(use);
                            }
                        }
                    }
                    //满减优惠券
                    JSONArray objectd = dataObject.optJSONArray("regInfoExtentList");//满减条件
                    // Each non-null element adds one myDis, in array order. Missing full or reduce
                    // values become 0.
                    if (objectd != null) {
                        for (int i = 0; i < objectd.length(); i++) {
                            JSONObject item = objectd.optJSONObject(i);
                            if (null != item) {
                                int full = item.optInt("full");
                                int reduce = item.optInt("reduce");
                                String end = item.optString("endTime");
                                myDis rule = new myDis(full, reduce, end);
                                mListDis.add(rule);
                            }
                        }
                    }

                    // Parsed the same way as ApiResQxvzInfos, into this class's own myinfo type.
                    JSONArray objecta_ = dataObject.optJSONArray("stayList");
                    if (null != objecta_) {
                        for (int i = 0; i < objecta_.length(); i++) {
                            JSONObject item = objecta_.optJSONObject(i);
                            if (null != item) {
                                int couponInfoIds = item.optInt("couponInfoId");
                                String categoryNames = item.optString("categoryName");
                                int fulls = item.optInt("full");
                                int reduces = item.optInt("reduce");
                                String couponNames = item.optString("couponName");
                                String areaNames = item.optString("areaName");
                                String endTimes = item.optString("endTime");
                                int shares = item.optInt("share");
                                int categorys = item.optInt("category");
                                int areaIds = item.optInt("areaId");
                                myinfo use = new myinfo(couponInfoIds, categoryNames, fulls, reduces, couponNames, areaNames, endTimes, shares, categorys, areaIds);
                                mListDisb.add(use);
                            }
                        }
                    }
                    // These top-level values are read after the lists, so an exception while
                    // parsing any list leaves them at their defaults.
                    integral = dataObject.optDouble("integral");//用户积分
                    totalUser = dataObject.optInt("totalUser");
                    // The rate sits inside a nested btExchangeRate object, not at the top level.
                    JSONObject objeca = dataObject.optJSONObject("btExchangeRate");
                    if (objeca != null) {
                        exchangeRate = objeca.optDouble("exchangeRate");//比值
                    }
                }
            }
        } catch (Exception e) {
            // The exception is only logged at info level, and the partly filled object is still
            // returned to the caller.
            Log.i("exception", e.toString());
        }
    }

}
