/*
 * Parses a product-list response into a count and a list of useinfo records. Parsing runs in the
 * constructor only when getCode() is 1 and getData() is non-null. Each non-null element of
 * verticalList is read with optString, so every field, numbers included, is stored as text. Only
 * recommendPicture is changed on the way in: a fixed host prefix is placed before it. An exception
 * is logged and leaves the records built so far.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResQxvzList extends ApiResponse {
    /**
     * Created first in the constructor, so it is empty, not null, when the code is not 1.
     */
    private List<useinfo> mList;

    /**
     * A plain holder whose values are all strings. Numeric JSON values such as 12.5 arrive as
     * "12.5", and a JSON null arrives as "null".
     */
    public class useinfo {

        private String id;
        private String verticalTypeId;
        private String productName;
        private String shareDescribe;
        private String productTitle;
        private String pictureOne;
        private String pictureTwo;
        private String pictureThree;
        private String pictureFour;
        private String pictureFive;
        private String recommendPicture;
        private String salePrice;
        private String scribingPrice;
        /**
         * Stock, preset sales and real sales are text here, unlike ApiResQxvzInfo where stock and
         * presetSell are ints. Callers must parse them if they need numbers.
         */
        private String stock;
        private String presetSell;
        private String realSell;
        private String instructions;
        private String favorableRate;
        private String starClass;
        private String productDetails;
        private String recommendContent;//推荐内容

        public String getRecommendContent() {
            return recommendContent;
        }

        public String getId() {
            return id;
        }

        public String getVerticalTypeId() {
            return verticalTypeId;
        }

        public String getProductName() {
            return productName;
        }

        public String getShareDescribe() {
            return shareDescribe;
        }

        public String getProductTitle() {
            return productTitle;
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

        public String getRecommendPicture() {
            return recommendPicture;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getScribingPrice() {
            return scribingPrice;
        }

        public String getStock() {
            return stock;
        }

        public String getPresetSell() {
            return presetSell;
        }

        public String getRealSell() {
            return realSell;
        }

        public String getInstructions() {
            return instructions;
        }

        public String getFavorableRate() {
            return favorableRate;
        }

        public String getStarClass() {
            return starClass;
        }

        public String getProductDetails() {
            return productDetails;
        }

        /**
         * Takes 21 strings by position, so the call in the enclosing constructor must pass them in
         * this exact order.
         */
        public useinfo(String id, String verticalTypeId, String productName, String shareDescribe, String productTitle, String pictureOne, String pictureTwo, String pictureThree, String pictureFour, String pictureFive, String recommendPicture, String salePrice, String scribingPrice, String stock, String presetSell, String realSell, String instructions, String favorableRate, String starClass, String productDetails, String recommendContent) {
            this.id = id;
            this.verticalTypeId = verticalTypeId;
            this.productName = productName;
            this.shareDescribe = shareDescribe;
            this.productTitle = productTitle;
            this.pictureOne = pictureOne;
            this.pictureTwo = pictureTwo;
            this.pictureThree = pictureThree;
            this.pictureFour = pictureFour;
            this.pictureFive = pictureFive;
            this.recommendPicture = recommendPicture;
            this.salePrice = salePrice;
            this.scribingPrice = scribingPrice;
            this.stock = stock;
            this.presetSell = presetSell;
            this.realSell = realSell;
            this.instructions = instructions;
            this.favorableRate = favorableRate;
            this.starClass = starClass;
            this.productDetails = productDetails;
            this.recommendContent = recommendContent;
        }
    }


    /**
     * Read from the data object's count key; it stays 0 when the key is missing or parsing is
     * skipped.
     */
    private int count;

    public ApiResQxvzList(String response) {
        super(response);
        try {
            mList = new ArrayList<useinfo>();
            if (getCode() == 1) {
                JSONObject object = getData();
                if (object != null) {
                    // The count is read before the array, so it is set even if parsing the list
                    // fails later.
                    count = object.optInt("count");
                    JSONArray objecta = object.optJSONArray("verticalList");
                    if (null != objecta) {
                        for (int i = 0; i < objecta.length(); i++) {
                            JSONObject item = objecta.optJSONObject(i);
                            if (null != item) {
                                String id = item.optString("id");
                                String verticalTypeId = item.optString("verticalTypeId");
                                String productName = item.optString("productName");
                                String shareDescribe = item.optString("shareDescribe");
                                String productTitle = item.optString("productTitle");
                                String pictureOne = item.optString("pictureOne");
                                String pictureTwo = item.optString("pictureTwo");
                                String pictureThree = item.optString("pictureThree");
                                String pictureFour = item.optString("pictureFour");
                                String pictureFive = item.optString("pictureFive");
                                String recommendPicture = item.optString("recommendPicture");
                                // The price is kept as the raw JSON text, with none of the decimal
                                // cleanup that ApiResQxvzInfo applies.
                                String salePrice = item.optString("salePrice");
                                String scribingPrice = item.optString("scribingPrice");
                                String stock = item.optString("stock");
                                String presetSell = item.optString("presetSell");
                                String realSell = item.optString("realSell");
                                String instructions = item.optString("instructions");
                                String favorableRate = item.optString("favorableRate");
                                String starClass = item.optString("starClass");
                                String productDetails = item.optString("productDetails");
                                String recommendContent = item.optString("recommendContent");
                                // recommendPicture is prefixed with a fixed host, while the five
                                // pictureN values are passed unchanged. A missing recommendPicture
                                // still yields the bare prefix, because optString returns an empty
                                // string.
                                useinfo use = new useinfo(id, verticalTypeId, productName, shareDescribe, productTitle, pictureOne, pictureTwo, pictureThree, pictureFour, pictureFive, "http://zy.vendor.example" + recommendPicture, salePrice, scribingPrice, stock, presetSell, realSell, instructions, favorableRate, starClass, productDetails, recommendContent);
                                mList.add(use);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only logged; count and any records already added remain.
            Log.i("exception", e.toString());
        }
    }


    /**
     * Records are in verticalList order, and elements that are not objects are skipped.
     */
    public List<useinfo> getmList() {
        return mList;
    }


    public int getCount() {
        return count;
    }
}
