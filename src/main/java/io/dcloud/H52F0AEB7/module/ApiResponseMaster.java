/*
 * Turns a JSON reply into two lists, videos and articles, which callers then read through
 * getVideoList and getArticleList. The super constructor is given the raw text first, and this
 * class then reads getCode and getData from it. Each entry of the "videoList" and "articleList"
 * arrays becomes one video or article. Its relative cover and video paths get the content host
 * prefix, and a numeric create_on is turned into a yyyy-MM-dd date. Parsing happens once, in the
 * constructor, and the lists are not changed after that.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseMaster extends ApiResponse {
    private List<video> videoList;
    private List<article> articleList;

    public ApiResponseMaster(String response) {
        super(response);

        try {
            // Both lists are created before anything can throw, so the getters return an empty
            // list, never null, even when the reply fails to parse.
            videoList = new ArrayList<>();
            articleList = new ArrayList<>();
            // Only a reply code of 1 is parsed; any other code leaves both lists empty. An
            // unexpected exception later on goes to the silent catch at the end, and entries added
            // before it stay in the lists.
            if (getCode() == 1) {

                JSONObject item = getData();
                if (item != null) {
                    // optJSONArray gives null when the key is missing or is not an array; the
                    // video block is then skipped and the articles are still read.
                    JSONArray videoItems = item.optJSONArray("videoList");

                    if (videoItems != null) {

                        for (int i = 0; i < videoItems.length(); i++) {
                            // Entries that are not JSON objects come back as null and are skipped,
                            // so list positions need not match array indexes.
                            JSONObject videoItem = videoItems.optJSONObject(i);
                            if (videoItem != null) {

                                // optString returns an empty string for a missing key, so every
                                // field is a non-null String.
                                String img_path = videoItem.optString("cover_path");
                                String create_on = videoItem.optString("create_on");
                                // A missing or non-numeric create_on is kept as given, so later
                                // videos and the article list are still parsed.
                                try {
                                    create_on = DateUtil.getDate2String(Long.parseLong(create_on), "yyyy-MM-dd");
                                } catch (NumberFormatException e) {
                                }
                                String id = videoItem.optString("id");
                                String title = videoItem.optString("title");
                                String video_path = videoItem.optString("video_path");
                                String category = videoItem.optString("category");
                                String play_back = videoItem.optString("play_back");

                                // The relative paths are appended to the content host. A missing
                                // cover_path or video_path therefore yields just the bare host
                                // prefix, not an empty string.
                                videoList.add(new video("http://content.example"+img_path, create_on, id, title, "http://content.example"+video_path, category, play_back));
                            }
                        }
                    }

                    // Articles are read whether or not a videoList was present, so one section can
                    // be filled while the other is empty.
                    JSONArray articleItems = item.optJSONArray("articleList");
                    if (articleItems != null) {
                        for (int i = 0; i < articleItems.length(); i++) {
                            JSONObject articleItem = articleItems.optJSONObject(i);
                            if (articleItem != null) {

                                String img_path = articleItem.optString("cover_path");
                                String title = articleItem.optString("title");
                                String content = articleItem.optString("synopsis");
                                String browse_num = articleItem.optString("browse_num");
                                String createon = articleItem.optString("create_on");
                                String id = articleItem.optString("id");
                                // Same rule as for videos: a bad create_on is kept as given, and
                                // parsing continues with the next article.
                                try {
                                    createon = DateUtil.getDate2String(Long.parseLong(createon), "yyyy-MM-dd");
                                } catch (NumberFormatException e) {
                                }

                                // The argument order matches the article constructor: synopsis is
                                // stored as content, and the formatted create_on is stored as
                                // time.
                                articleList.add(new article("http://content.example"+img_path,title,content,browse_num,createon,id));
                            }
                        }
                    }

                }
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes the list changes what this
     * response holds.
     */
    public List<video> getVideoList() {
        return videoList;
    }

    public List<article> getArticleList() {
        return articleList;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the enclosing response and can
     * only be built through one.
     */
    public class video {
        private String play_back;
        private String img_path;
        private String create_on;
        private String id;
        private String title;
        private String video_path;
        private String category;

        public video(String img_path,String create_on,String id,String title,String video_path,String category,String play_back){
            this.img_path = img_path;
            this.create_on = create_on;
            this.id = id;
            this.title = title;
            this.video_path = video_path;
            this.category = category;
            this.play_back = play_back;
        }

        public String getPlay_back() {
            return play_back;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getCreate_on() {
            return create_on;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_path() {
            return video_path;
        }

        public String getCategory() {
            return category;
        }
    }

    /**
     * A separate type from the article classes in the other response classes, even though its
     * fields are the same; the two are not interchangeable.
     */
    public class article{
        private String img_path;
        private String title;
        private String content;
        private String browse_num;
        private String time;
        private String id;

        public article(String img_path,String title,String content,String browse_num,String time,String id){
            this.img_path = img_path;
            this.title = title;
            this.content = content;
            this.browse_num = browse_num;
            this.time = time;
            this.id = id;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getBrowse_num() {
            return browse_num;
        }

        public String getTime() {
            return time;
        }

        public String getId() {
            return id;
        }
    }
}
