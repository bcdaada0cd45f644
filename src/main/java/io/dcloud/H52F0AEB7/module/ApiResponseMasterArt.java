/*
 * Parses a paged article-list reply. It keeps the total from "count" and turns each object in
 * "listArticle" into an article. Each article gets its cover path prefixed with the content host
 * and a numeric create_on formatted to minute precision. All of the work happens in the
 * constructor; the getters only return what was stored there.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseMasterArt extends ApiResponse {
    private List<article> articleList;
    /**
     * Total reported by the server, not the size of articleList. It stays 0 when the code is not
     * 1, when data is missing, or when "count" is absent or not a number.
     */
    private int count;

    public ApiResponseMasterArt(String response) {
        super(response);

        try {
            // Created first, so getArticleList never returns null, even when nothing is parsed.
            articleList = new ArrayList<>();
            // Any code other than 1 leaves the list empty and count at 0. An exception caught at
            // the end keeps the articles added before it.
            if (getCode() == 1) {

                JSONObject item = getData();
                if (item != null) {

                    count = item.optInt("count");
                    JSONArray articleItems = item.optJSONArray("listArticle");

                    if (articleItems != null) {
                        for (int i = 0; i < articleItems.length(); i++) {
                            JSONObject articleItem = articleItems.optJSONObject(i);
                            // Non-object entries are skipped without stopping the loop.
                            if (articleItem != null) {

                                String img_path = articleItem.optString("cover_path");
                                String title = articleItem.optString("title");
                                String content = articleItem.optString("synopsis");
                                String browse_num = articleItem.optString("browse_num");
                                String createon = articleItem.optString("create_on");
                                String id = articleItem.optString("id");
                                // A missing or non-numeric create_on is kept as given, and
                                // parsing continues with the next article.
                                try {
                                    // Unlike ApiResponseMaster, this pattern includes hours and
                                    // minutes.
                                    createon = DateUtil.getDate2String(Long.parseLong(createon), "yyyy-MM-dd HH:mm");
                                } catch (NumberFormatException e) {
                                }

                                // A missing cover_path still produces the host prefix on its own.
                                // synopsis becomes content and the formatted date becomes time.
                                articleList.add(new article("http://content.example"+img_path, title, content, browse_num, createon, id));
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
        }
    }

    public List<article> getArticleList() {
        return articleList;
    }

    public int getCount() {
        return count;
    }

    /**
     * Its own inner type, distinct from ApiResponseMaster.article, so instances cannot be passed
     * where the other type is expected.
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
