/*
 * Parses the home-screen response into four lists: banners, recommended organizations, popular
 * organizations and videos. Each list is built, in order, from the non-null objects of its own
 * array under data. All four lists are created before the code check, so callers get empty lists
 * rather than null on failure. Parsing runs in a single try block, so an exception in one section,
 * such as a non-numeric distance in the popular list, also stops every section after it. Popular
 * entries carry a distance string already formatted in metres or kilometres.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseHome extends ApiResponse {
    /**
     * The getters return these list objects directly, so changes a caller makes are visible
     * through this response.
     */
    private List<banner> bannerlist;
    private List<recomm> recomlist;
    private List<hot> hotlist;
    private List<video> videolist;

    public ApiResponseHome(String apiResponse) {
        super(apiResponse);
        try {
            bannerlist = new ArrayList<>();
            recomlist = new ArrayList<>();
            hotlist = new ArrayList<>();
            videolist = new ArrayList<>();
            // Only code 1 with a non-null data object is parsed; otherwise all four lists stay
            // empty.
            if (this.getCode() != 1) {
                return;
            }
            JSONObject dataJo = this.getData();
            if (dataJo == null) {
                return;
            }
            // A missing array skips its section, and array elements that are not objects are
            // skipped one by one.
            JSONArray bannerListJa = dataJo.optJSONArray("bannerList");
            if (bannerListJa != null) {
                for (int i = 0; i < bannerListJa.length(); i++) {
                    JSONObject listJo = bannerListJa.optJSONObject(i);
                    if (listJo != null) {
                        String  id = listJo.optString("id");
                        String imgPath = listJo.optString("imgPath");
                        String title = listJo.optString("title");
                        String type = listJo.optString("type");
                        String jumpType = listJo.optString("jumpType");
                        String jumpId = listJo.optString("jumpId");
                        String funUrl = listJo.optString("funUrl");
                        String isLog = listJo.optString("isLogin");
                        // Only the eight values passed here are set on a banner; its other fields
                        // stay null.
                        bannerlist.add(new banner(id,imgPath,title,type,jumpType,jumpId,funUrl,isLog));
                    }
                }
            }
            JSONArray recomListJa = dataJo.optJSONArray("organizationBeanList");
            if (recomListJa != null) {
                for (int i = 0; i < recomListJa.length(); i++) {
                    JSONObject listJo = recomListJa.optJSONObject(i);
                    if (listJo != null) {
                        // optInt yields 0 when id is missing or not numeric.
                        int  id = listJo.optInt("id");
                        String img = listJo.optString("image");
                        String name = listJo.optString("name");
                        String organization_type = listJo.optString("organization_type");
                        recomlist.add(new recomm(id,img,name,organization_type));
                    }
                }
            }
            JSONArray hotListJa = dataJo.optJSONArray("organizationBeanPopularList");
            if (hotListJa != null) {
                for (int i = 0; i < hotListJa.length(); i++) {
                    JSONObject listJo = hotListJa.optJSONObject(i);
                    if (listJo != null) {
                        String address = listJo.optString("address");
                        int id = listJo.optInt("id");
                        String img = listJo.optString("image");
                        String name = listJo.optString("name");
                        String organization_type = listJo.optString("organization_type");
                        String jl = listJo.optString("juli");
                        // optString turns a JSON null into the string "null". That case is treated
                        // as distance 0, the same as a missing key.
                        if (jl==null||jl.isEmpty()||"null".equals(jl)){
                            jl="0";
                        }

                        Log.i("ppoo",name+"/"+jl);
                        // A non-numeric juli throws here, and the outer catch then ends parsing.
                        // This entry, the later popular entries and the whole video list are lost.
                        Double da =Double.parseDouble(jl);
                       String dd = "";
                        // distances above 1000 m are shown in km with one decimal
                        if (da>1000){
                            // Locale.ROOT fixes '.' as the decimal separator; with a comma locale,
                            // the formatted text would not parse back through Double.parseDouble.
                            // For example, 2500 becomes 2.5, then "2.5", then "2.5km"; 2000 gives
                            // "2.0km" because the reparsed double prints with one decimal.
                            DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
                            dd= Double.parseDouble(df.format(da/1000))+"km";
                        }else {
                            // The double is printed as is, so 500 becomes "500.0m", and exactly
                            // 1000 still takes this branch and becomes "1000.0m".
                            dd=da+"m";
                        }
                        hotlist.add(new hot(address,id,img,name,organization_type,dd));
                    }
                }
            }
            JSONArray videoListJa = dataJo.optJSONArray("videoList");
            if (videoListJa != null) {
                for (int i = 0; i < videoListJa.length(); i++) {
                    JSONObject listJo = videoListJa.optJSONObject(i);
                    if (listJo != null) {
                        String img_path = listJo.optString("cover_path");
                        String video_path = listJo.optString("video_path");
                        String title = listJo.optString("title");
                        String id = listJo.optString("id");
                        videolist.add(new video(img_path,video_path,title,id));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public List<banner> getBannerList(){
        return bannerlist;
    }
    public List<recomm> getRecomList(){
        return recomlist;
    }
    public List<hot> getHotList(){
        return hotlist;
    }
    public List<video> getVideoList(){
        return videolist;
    }
    /**
     * Banner entry. Only the constructor's arguments are ever assigned, so getters such as
     * getCreateBy return null.
     */
    public class banner{
        private String id;
        private String imgPath;
        private String imgName;
        private String title;
        private String type;
        private String remark;
        private String createBy;
        private String modifyBy;
        private String createOn;
        private String modifyOn;
        private String ordeBy;

        private String jumpType;
        private String jumpId;
        private String funUrl;
        private String isLog;

        public banner(String id, String imgPath,  String title, String type,String jumpType,String jumpId,String funUrl,String isLog) {
            this.id = id;
            this.imgPath = imgPath;
            this.title = title;
            this.type = type;
            this.jumpType = jumpType;
            this.jumpId = jumpId;
            this.funUrl = funUrl;
            this.isLog = isLog;
        }


        public String getIsLog() {
            return isLog;
        }

        public String getFunUrl() {
            return funUrl;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getJumpId() {
            return jumpId;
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
    /**
     * Recommended organization. Only id, image, name and organization_type are assigned; the other
     * declared fields stay null.
     */
    public class recomm{
        private int id;
        private String image;
        private String name;
        private String introduce;
        private String city_name;
        private String nature_name;
        private String organization_star;
        private String organization_type;

        public recomm(int id, String image, String name, String organization_type) {
            this.id = id;
            this.image = image;
            this.name = name;
            this.organization_type = organization_type;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getOrganization_type() {
            return organization_type;
        }
    }
    /**
     * Popular organization. juli holds the already formatted distance, such as "2.5km", not the
     * raw number, and organizationType is never assigned, unlike organization_type.
     */
    public class hot{
        private String address;
        private String city_name;
        private String introduce;
        private String nature_name;
        private String property;
        private String parkCar;
        private String hospitalState;
        private String organizationStar;
        private String onlineId;
        private int id;
        private String image;
        private String name;
        private String organizationType;
        private String organization_type;

        private String juli;

        public hot(String address, int id, String image, String name,String organization_type,String juli) {
            this.address = address;
            this.id = id;
            this.image = image;
            this.name = name;
            this.organization_type = organization_type;
            this.juli = juli;
        }

        public String getAddress() {
            return address;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getOrganization_type() {
            return organization_type;
        }

        public String getJuli() {
            return juli;
        }
    }
    /**
     * Video entry. cover_path is stored as img_path, and both paths are kept as given, without the
     * host prefix the other responses add.
     */
    public class video{
        private String img_path;
        private String video_path;
        private String title;
        private String id;

        public video(String img_path, String video_path, String title, String id) {
            this.img_path = img_path;
            this.video_path = video_path;
            this.title = title;
            this.id = id;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getVideo_path() {
            return video_path;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }
}
