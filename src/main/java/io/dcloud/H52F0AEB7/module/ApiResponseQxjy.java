/*
 * Parses a listing response into three lists (banners, product entries and categories) plus an
 * integer count. The constructor passes the raw text to ApiResponse and creates all three lists.
 * When getCode() is 1, it then reads "bannerList", "geneList" and "categoryList" from the data
 * object, in that order. Each array is optional, and elements that are not objects are skipped.
 * Any exception is swallowed, so parsing stops where it failed and the lists keep what was added,
 * but they are never null.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseQxjy extends ApiResponse{
	private List<banner> bannerlist;
	List<gener> mList;
	List<cate> cateList;
	int count;
	public ApiResponseQxjy(String data) {
		super(data);
		try {
			bannerlist =new ArrayList<banner>();
			mList=new ArrayList<gener>();
			cateList=new ArrayList<cate>();
			if (getCode()==1) {
				JSONObject obj=getData();
				// optInt gives 0 when "count" is missing or not numeric.
				count=obj.optInt("count");
				if (obj!=null) {
					JSONArray arr_qxjy_banner=obj.optJSONArray("bannerList");
					if(arr_qxjy_banner!=null){
						for (int j = 0; j < arr_qxjy_banner.length(); j++) {
							JSONObject jsonObject=arr_qxjy_banner.optJSONObject(j);
							if (jsonObject!=null) {
								String id=jsonObject.optString("id");
								String imgPath=jsonObject.optString("imgPath");
								String title=jsonObject.optString("title");
								String type=jsonObject.optString("type");
								// Banner image paths are stored as received, without the media
								// host prefix that product covers get.
								bannerlist.add(new banner(id, imgPath, title, type));
						}
					}
				}
				JSONArray arr_genelist=obj.optJSONArray("geneList");
				if(arr_genelist!=null){
					for (int j = 0; j < arr_genelist.length(); j++) {
						JSONObject jsonObject=arr_genelist.optJSONObject(j);
						if(jsonObject!=null){
							String img_path=jsonObject.optString("coverPath");
							String name=jsonObject.optString("name");
							String salePrice=jsonObject.optString("salePrice");
							// Both the sale price and sell pass through DateUtil.subZeroAndDot
							// before they are stored.
							salePrice=DateUtil.subZeroAndDot(salePrice);
							String starLevel=jsonObject.optString("starLevel");
							String sell=jsonObject.optString("sell");
							sell=DateUtil.subZeroAndDot(sell);
							
							String eva=jsonObject.optString("commentCount");
							// A null reference or the literal text "null" is replaced by "0"; any
							// other text passes through unchanged.
							if(eva==null||eva.equals("null")){
								eva="0";
							}
							String id=jsonObject.optString("id");
							mList.add(new gener("http://media.example"+img_path, name, salePrice, starLevel, sell, eva,id));
						}
					}
				}
				
				JSONArray arrcate=obj.optJSONArray("categoryList");
				// There are no braces here: the if governs the whole for loop, so a missing
				// categoryList skips the loop entirely.
				if(arrcate!=null)
					for(int i=0;i<arrcate.length();i++){
						JSONObject cateobjsub=arrcate.optJSONObject(i);
						if (cateobjsub!=null) {
							String id=cateobjsub.optString("id");
							String cateName=cateobjsub.optString("categoryName");
							cateList.add(new cate(id, cateName));
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
	public List<gener> getmList() {
		return mList;
	}
	public List<cate> getCateList() {
		return cateList;
	}
	public int getCount() {
		return count;
	}
	public List<banner> getBannerlist() {
		return bannerlist;
	}
	public class cate{
		private String id,name;
		public cate(String id,String name) {
			this.id=id;
			this.name=name;
		}
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
	}
	/**
	 * A product entry; eva holds the comment-count text after the "0" substitution above.
	 */
	public class gener{
		private String img_path,name,salePrice,starLevel,sell,eva,id;
		public gener(String img_path,String name,String salePrice,String starLevel,String sell,String eva,String id) {
			this.img_path=img_path;
			this.name=name;
			this.salePrice=salePrice;
			this.starLevel=starLevel;
			this.sell=sell;
			this.eva=eva;
			this.id=id;
		}
		public String getImg_path() {
			return img_path;
		}
		public String getName() {
			return name;
		}
		public String getSalePrice() {
			return salePrice;
		}
		public String getStarLevel() {
			return starLevel;
		}
		public String getSell() {
			return sell;
		}
		public String getEva() {
			return eva;
		}
		public String getId() {
			return id;
		}
	}
	public class banner{
		private String id,imgPath,title,type;
		private String createBy,createOn,funUrl,imgName,modifyBy,modifyOn,ordeBy,remark;
		
		public banner(String id,String imgPath,String title,String type) {
			this.id=id;
			this.imgPath=imgPath;
			this.title=title;
			this.type=type;
		}
		
		public String getId() {
			return id;
		}
		public String getimgPath() {
			return imgPath;
		}
		public String getTitle() {
			return title;
		}
		public String getType() {
			return type;
		}
	}
}
