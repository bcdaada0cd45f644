package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;

import static stubserver.Json.d;
import static stubserver.Json.obj;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Store.*;

/**
 * Replacement of the app's backend for tests and the start command: the catalogue endpoints (also the
 * doctor-side product lists): home page, organisations, check-up plans, gene products,
 * mall products, recovery services, regions, hospitals, departments, experts, videos, articles and their comments,
 * all read from catalog.json and the stored comments, filtered, sorted and paged from the request.
 */
final class Catalog {
    private Catalog() {}

    static void routes(Map<String, Route> r) {
        r.put("/v1/home/queryHome", Catalog::home);
        r.put("/queryOrgRecommendInfo", Catalog::organisations);
        r.put("/queryOrganizationInfo", Catalog::organisations);
        r.put("/v1/home/queryOrganizationInfo", Catalog::organisations);
        r.put("/queryOrganizationDetail", Catalog::organisation);
        r.put("/v1/home/selectMedicalPlanList", Catalog::plans);
        r.put("/medicalPlan/selectMedicalPlanList", Catalog::plans);
        r.put("/medicalPlan/selectMedicalPLanSix", Catalog::plans);
        r.put("/v1/doctor/queryMedicalPlanList", Catalog::plans);
        r.put("/medicalPlan/selectMedicalPlanById", Catalog::plan);
        r.put("/estimate/selectEstimateList", Catalog::comments);
        r.put("/v1/home/queryGeneDetectionProduct", Catalog::genes);
        r.put("/v1/doctor/querygeneDetectionProduct", Catalog::genes);
        r.put("/geneDetectionProduct/detail", Catalog::gene);
        r.put("/v1/home/detail", Catalog::gene);
        r.put("/comment/queryComment", Catalog::comments);
        r.put("/comment/addComment", Catalog::addVideoComment);
        r.put("/vertical/product/queryVerticalProduct", Catalog::products);
        r.put("/vertical/product/queryVerticalProductId", Catalog::product);
        r.put("/vertical/comment/queryVerticalComment", Catalog::comments);
        r.put("/queryRecoveryCategory", Catalog::recovery);
        r.put("/queryRecoveryInfo", Catalog::recovery);
        r.put("/queryRecoveryService", Catalog::recovery);
        r.put("/queryProvinces", Catalog::regions);
        r.put("/queryCitys", Catalog::regions);
        r.put("/queryCityName", Catalog::regions);
        r.put("/queryDoctorInfoDetail", Catalog::experts);
        r.put("/queryKeysDoctor", Catalog::experts);
        r.put("/map/queryHospital", Catalog::hospitals);
        r.put("/doctorDepartment/queryDoctorDepartment", q -> obj("departmentList", cat("departments")));
        r.put("/v1/home/queryLeads", Catalog::content);
        r.put("/video/queryVideo", Catalog::content);
        r.put("/v1/home/queryVideoId", Catalog::content);
        r.put("/article/queryArticle", Catalog::content);
    }

    // ---- shared rows ---------------------------------------------------------------------------------------

    static Map<String, Object> org(Object id) { return find(cat("organizations"), "id", id); }

    static Map<String, Object> orgRow(Map<String, Object> o, String lng, String lat) {
        Map<String, Object> row = pick(o, "id", "name", "image", "introduce", "address", "city_name", "nature_name", "organization_type",
                "organization_star", "business_hourse");
        row.put("type", o.get("organization_type"));
        double m = distance(o, lng, lat);
        row.put("juli", m < 0 ? null : (Object) m);
        return row;
    }

    static int commentCount(String target, Object relationId) { return where(comments, "target", target, "relationId", relationId).size(); }

    static Map<String, Object> planRow(Map<String, Object> p) {
        Map<String, Object> row = pick(p, "id", "name", "image", "price", "sell", "organizationId", "organization_type", "areaId",
                "exchangeRate", "oneMoney");
        row.put("salePrice", p.get("price"));
        row.put("estimateCount", commentCount("plan", p.get("id")));
        return row;
    }

    static Map<String, Object> geneRow(Map<String, Object> g) {
        Map<String, Object> row = pick(g, "id", "name", "coverPath", "titleImagePath", "salePrice", "starLevel", "sell", "stock",
                "organizationId", "oneMoney", "state", "samplingMode", "detectionTime", "detectionSignificance", "areaId", "exchangeRate");
        row.put("commentCount", commentCount("gene", g.get("id")));
        return row;
    }

    static Map<String, Object> productRow(Map<String, Object> p) {
        Map<String, Object> row = pick(p, "id", "verticalTypeId", "productName", "productTitle", "shareDescribe", "pictureOne", "pictureTwo",
                "pictureThree", "pictureFour", "pictureFive", "recommendPicture", "salePrice", "scribingPrice", "stock", "presetSell",
                "realSell", "instructions", "starClass", "productDetails", "recommendContent", "exchangeRate");
        List<Map<String, Object>> cs = where(comments, "target", "mall", "relationId", p.get("id"));
        int good = 0;
        for (Map<String, Object> c : cs) if (d(c, "stars") >= 4) good++;
        row.put("favorableRate", cs.isEmpty() ? s(p, "favorableRate") : "" + Math.round(100.0 * good / cs.size()));
        return row;
    }

    /** Items of a kind in an area. */
    private static List<Map<String, Object>> inArea(String kind, String areaId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : cat(kind)) if (Store.inArea(m.get("areaId"), areaId)) out.add(m);
        return out;
    }

    /** The user's points and the coin-value inputs shown on product pages. */
    private static void points(Map<String, Object> data, Req r) {
        Map<String, Object> u = find(users, "id", r.p("userId"));
        if (u == null) u = headerUser(r);
        data.put("integral", u == null ? 0.0 : d(u, "integral"));
        data.put("totalUser", totalUser());
        data.put("btExchangeRate", btRate());
        data.put("date", now());
    }

    // ---- home and organisations ----------------------------------------------------------------------------

    static Object home(Req r) {
        String area = r.p("areaId"), lng = r.p("accuracy"), lat = r.p("dimension");
        List<Object> banners = new ArrayList<>(), recommended = new ArrayList<>(), popular = new ArrayList<>(), videos = new ArrayList<>();
        for (Map<String, Object> b : where(inArea("banners", area), "place", "home"))
            banners.add(pick(b, "id", "imgPath", "title", "type", "jumpType", "jumpId", "funUrl", "isLogin"));
        List<Map<String, Object>> orgs = inArea("organizations", area);
        for (Map<String, Object> o : where(orgs, "recommend", "1")) recommended.add(orgRow(o, lng, lat));
        List<Map<String, Object>> pop = new ArrayList<>();
        for (Map<String, Object> o : where(orgs, "is_popular", "1")) pop.add(orgRow(o, lng, lat));
        sortBy(pop, "juli", true);
        popular.addAll(pop);
        for (Map<String, Object> v : slice(newestFirst(cat("videos"), "create_on"), 0, 4))
            videos.add(pick(v, "id", "title", "cover_path", "video_path"));
        return obj("bannerList", banners, "organizationBeanList", recommended, "organizationBeanPopularList", popular, "videoList", videos);
    }

    /** queryOrgRecommendInfo (nearest first), queryOrganizationInfo (area/type/nature/popular or name + offset), v1/home/queryOrganizationInfo. */
    static Object organisations(Req r) {
        boolean v1 = r.path.startsWith("/v1/"), recommend = r.path.endsWith("queryOrgRecommendInfo");
        String area = v1 || recommend ? r.p("areaId") : r.p("area_id");
        String type = v1 ? r.p("organizationType") : r.p("organization_type");
        String name = r.p("org_name"), lng = r.p("accuracy"), lat = r.p("dimension");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : inArea("organizations", area)) {
            if (!type.isEmpty() && !same(o.get("organization_type"), type)) continue;
            // PhtMoreActivity opens with property "0": no nature filter, like "" (its "all" option).
            if (!r.p("property").matches("0?") && !same(o.get("property"), r.p("property"))) continue;
            if ("1".equals(r.p("is_popular")) && !same(o.get("is_popular"), "1")) continue;
            if (!name.isEmpty() && !s(o, "name").contains(name)) continue;
            rows.add(orgRow(o, lng, lat));
        }
        if (recommend) {
            rows.removeIf(o -> o.get("juli") == null && !lng.isEmpty());
            sortBy(rows, "juli", true);
            return obj("mapList", nonEmpty(rows));
        }
        List<Map<String, Object>> pg = r.p("begin").isEmpty() ? page(rows, num(r, v1 ? "pageNum" : "pageNo", 1), num(r, v1 ? "pageSize" : "rows", 10))
                : slice(rows, num(r, "begin", 0), num(r, "length", 20));
        return obj("count", rows.size(), v1 ? "organizationBeanList" : "listMap", nonEmpty(pg));
    }

    /** queryOrganizationDetail: the organisation with its plans, gene products and recovery services. */
    static Object organisation(Req r) {
        Map<String, Object> o = must(org(r.p("org_id")), "机构");
        List<Object> plans = new ArrayList<>(), genes = new ArrayList<>(), services = new ArrayList<>();
        for (Map<String, Object> p : where(cat("plans"), "organizationId", o.get("id"))) plans.add(planRow(p));
        for (Map<String, Object> g : where(cat("geneProducts"), "organizationId", o.get("id"))) genes.add(geneRow(g));
        for (Map<String, Object> v : where(cat("recoveryServices"), "organization_id", o.get("id"))) services.add(v);
        Map<String, Object> info = orgRow(o, "", "");
        info.put("phone", o.get("phone"));
        return obj("orgInfo", info, "mapList", plans, "geneDetectionProductList", genes, "listRecoveryBean", services);
    }

    // ---- check-up plans ------------------------------------------------------------------------------------

    /** The plan lists: filtered screen list (v1/home), search (name + offset), six cheapest, doctor list (with commission). */
    static Object plans(Req r) {
        boolean screen = r.path.startsWith("/v1/home"), doctor = r.path.startsWith("/v1/doctor");
        String area = r.p("areaId"), name = r.p("name");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : inArea("plans", area)) {
            if (!name.isEmpty() && !s(p, "name").contains(name)) continue;
            if (!r.p("medicalCategory").isEmpty() && !same(p.get("medicalCategory"), r.p("medicalCategory"))) continue;
            if (!r.p("ordinary").isEmpty() && !same(p.get("ordinary"), r.p("ordinary"))) continue;
            if (!r.p("gender").isEmpty() && !s(p, "gender").isEmpty() && !same(p.get("gender"), r.p("gender"))) continue;
            if (!r.p("low").isEmpty() && d(p, "price") < d(r.p("low"))) continue;
            if (!r.p("high").isEmpty() && d(p, "price") > d(r.p("high"))) continue;
            Map<String, Object> o = org(p.get("organizationId"));
            if (!r.p("property").isEmpty() && !same(o == null ? null : o.get("property"), r.p("property"))) continue;
            Map<String, Object> row = planRow(p);
            double m = distance(o, r.p("accuracy"), r.p("dimension"));
            row.put("juli", m < 0 ? null : (Object) m);
            rows.add(row);
        }
        String field = r.p("sortField");
        if (field.contains("price")) sortBy(rows, "price", !"DESC".equalsIgnoreCase(r.p("sortOrder")));
        else if (field.contains("sell")) sortBy(rows, "sell", "ASC".equalsIgnoreCase(r.p("sortOrder")));
        else if (!r.p("accuracy").isEmpty()) sortBy(rows, "juli", true);
        if (r.path.endsWith("PLanSix")) {
            sortBy(rows, "price", true);
            return obj("medicalPlanList", nonEmpty(slice(rows, 0, 6)));
        }
        List<Map<String, Object>> pg;
        if (screen) pg = page(rows, num(r, "pageNum", 1), num(r, "pageSize", 10));
        else if (doctor) pg = page(rows, num(r, "begin", 1), num(r, "length", 10));
        else pg = slice(rows, num(r, "begin", 0), num(r, "length", 20));
        Map<String, Object> data = obj("count", rows.size(), "medicalPlanList", nonEmpty(pg));
        if (screen) {
            List<Object> districts = new ArrayList<>();
            for (Map<String, Object> c : children(area)) districts.add(pick(c, "id", "name"));
            data.put("listMap", districts);
        }
        return data;
    }

    static Object plan(Req r) {
        Map<String, Object> p = must(find(cat("plans"), "id", r.p("id")), "套餐");
        Map<String, Object> data = obj("medicalPlan", planRow(p));
        points(data, r);
        return data;
    }

    // ---- gene products -------------------------------------------------------------------------------------

    static Object genes(Req r) {
        boolean doctor = r.path.startsWith("/v1/doctor");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : inArea("geneProducts", r.p("areaId"))) {
            if (!r.p("categoryId").isEmpty() && !same(g.get("categoryId"), r.p("categoryId"))) continue;
            if (!r.p("ageTypeId").isEmpty() && !same(g.get("ageTypeId"), r.p("ageTypeId"))) continue;
            rows.add(geneRow(g));
        }
        String field = r.p("sortField");
        if (!field.isEmpty()) sortBy(rows, field.contains("price") ? "salePrice" : field.contains("sell") ? "sell" : "starLevel",
                "ASC".equalsIgnoreCase(r.p("sortOrder")));
        if (doctor) return obj("count", rows.size(), "list", nonEmpty(page(rows, num(r, "pageNo", 1), num(r, "rows", 10))));
        List<Object> banners = new ArrayList<>();
        for (Map<String, Object> b : where(cat("banners"), "place", "gene")) banners.add(pick(b, "id", "imgPath", "title", "type", "jumpType", "jumpId"));
        List<Map<String, Object>> pg = nonEmpty(page(rows, num(r, "pageNum", 1), num(r, "pageSize", 10)));
        return obj("count", rows.size(), "bannerList", banners, "geneList", pg, "categoryList", cat("geneCategories"));
    }

    /** geneDetectionProduct/detail and v1/home/detail (the latter with its comments). */
    static Object gene(Req r) {
        Map<String, Object> g = must(find(cat("geneProducts"), "id", r.p("id")), "产品");
        Map<String, Object> data = obj("count", commentCount("gene", g.get("id")), "product", geneRow(g));
        points(data, r);
        if (r.path.startsWith("/v1/")) data.put("listComment", commentRows("gene", g.get("id"), false));
        return data;
    }

    // ---- mall products -------------------------------------------------------------------------------------

    static Object products(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : cat("products")) rows.add(productRow(p));
        return obj("count", rows.size(), "verticalList", nonEmpty(page(rows, num(r, "pageNum", 1), num(r, "pageSize", 40))));
    }

    static Object product(Req r) {
        Map<String, Object> p = must(find(cat("products"), "id", r.p("id")), "商品");
        Map<String, Object> u = find(users, "id", r.p("userId"));
        List<Map<String, Object>> cs = newestFirst(where(comments, "target", "mall", "relationId", p.get("id")), "createOn");
        int withPictures = 0;
        List<Object> first = new ArrayList<>();
        for (Map<String, Object> c : cs) {
            if (!((List<?>) c.get("images")).isEmpty()) withPictures++;
            if (first.size() < 3) first.add(obj("id", c.get("id"), "headPortrait", c.get("headPortrait"), "nickName", c.get("nickName"),
                    "evaluateContent", c.get("content")));
        }
        List<Object> rules = new ArrayList<>();
        for (Map<String, Object> t : cat("couponTemplates"))
            if (Boolean.TRUE.equals(t.get("claimable")) && (same(t.get("category"), 3) || same(t.get("category"), 0)))
                rules.add(obj("full", t.get("full"), "reduce", t.get("reduce"), "endTime", Orders.endTime(t)));
        Map<String, Object> data = obj("commentCount", cs.size(), "commentIsPCount", withPictures, "verticalProduct", productRow(p),
                "commentList", first, "addressList", u == null ? new ArrayList<>() : Accounts.addressesOf(u), "regInfoExtentList", rules,
                "stayList", u == null ? new ArrayList<>() : Orders.claimable(u, "3"));
        points(data, r);
        return data;
    }

    // ---- comments and reviews ------------------------------------------------------------------------------

    /** Comment rows in the field names of each dialect (plan reviews, gene/video comments, mall comments). */
    static List<Object> commentRows(String target, Object relationId, boolean picturesOnly) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : newestFirst(where(comments, "target", target, "relationId", relationId), "createOn")) {
            List<Object> files = new ArrayList<>();
            for (Object f : (List<?>) c.get("images")) files.add(obj("fileUrl", f));
            if (picturesOnly && files.isEmpty()) continue;
            String avatar = s(c, "headPortrait"), rel = avatar.replaceFirst("^https?://[^/]+", "");
            switch (target) {
                case "plan":
                    out.add(obj("id", c.get("id"), "number", c.get("phone"), "content", c.get("content"), "stars", c.get("stars"),
                            "createOn", c.get("createOn"), "nickName", c.get("nickName"), "headPortrait", avatar, "tUploadFileList", files));
                    break;
                case "mall":
                    out.add(obj("id", c.get("id"), "headPortrait", avatar, "nickName", c.get("nickName"), "evaluateContent", c.get("content"),
                            "phone", c.get("phone"), "evaluateStar", c.get("stars"), "waiterStar", c.get("waiterStar"),
                            "createOn", c.get("createOn"), "tUploadFileList", files));
                    break;
                default:
                    out.add(obj("id", c.get("id"), "mobile_phone", c.get("phone"), "evaluatr_content", c.get("content"),
                            "evaluate_star", c.get("stars"), "create_on", c.get("createOn"), "nick_name", c.get("nickName"),
                            "head_portrait", avatar, "show_head_url", rel, "tUploadFileList", files));
            }
        }
        return out;
    }

    /** estimate/selectEstimateList, comment/queryComment (category 1 product, 2 video), vertical/comment/queryVerticalComment. */
    static Object comments(Req r) {
        List<Object> rows;
        String listKey;
        int pageNo, size;
        if (r.path.startsWith("/estimate")) {
            rows = commentRows("plan", r.p("medicalPlanId"), false);
            listKey = "estimateList"; pageNo = 1; size = 1000;
        } else if (r.path.startsWith("/vertical")) {
            rows = commentRows("mall", r.p("productId"), "1".equals(r.p("isPicture")));
            listKey = "commentList"; pageNo = num(r, "pageNum", 1); size = num(r, "pageSize", 50);
        } else {
            rows = commentRows("2".equals(r.p("category")) ? "video" : "gene", r.p("relation_id"), false);
            listKey = "listComment"; pageNo = num(r, "pageNo", 1); size = num(r, "rows", 40);
        }
        return obj("count", "" + rows.size(), listKey, nonEmpty(page(rows, pageNo, size)));
    }

    /** comment/addComment: a comment on a video by the user (nick and avatar from the account). */
    static Object addVideoComment(Req r) {
        Map<String, Object> u = idUser(r, "user_id");
        Map<String, Object> v = must(find(cat("videos"), "id", r.p("relation_id")), "视频");
        if (r.p("evaluatr_content").isEmpty()) throw new Fail(0, "请输入评论内容");
        comments.add(map("id", nextId(), "target", "video", "relationId", v.get("id"), "userId", u.get("id"),
                "phone", r.p("mobile_phone").isEmpty() ? s(u, "phone") : r.p("mobile_phone"), "nickName", u.get("nickName"),
                "headPortrait", u.get("headPortrait"), "content", r.p("evaluatr_content"), "stars", 5, "createOn", now(), "images", new ArrayList<>()));
        return obj("_message", "评论成功");
    }

    // ---- recovery, regions, experts, hospitals -------------------------------------------------------------

    static Object recovery(Req r) {
        if (r.path.endsWith("Category")) return obj("list", cat("recoveryCategories"));
        if (r.path.endsWith("Service")) {
            Map<String, Object> v = must(find(cat("recoveryServices"), "id", r.p("id")), "服务");
            return obj("image", v.get("image"), "service", v);
        }
        List<Object> out = new ArrayList<>();
        String category = r.p("recovery_category");
        for (Map<String, Object> v : inArea("recoveryServices", r.p("areaId"))) {
            if (!category.isEmpty() && !"0".equals(category) && !same(v.get("recovery_category"), category)) continue;
            if (!r.p("recovery_type").isEmpty() && !same(v.get("recovery_type"), r.p("recovery_type"))) continue;
            Map<String, Object> row = pick(v, "id", "recovery_head_image_url", "recovery_name", "recovery_describe", "recovery_category");
            row.put("img", v.get("recovery_head_image_url")); row.put("title", v.get("recovery_name")); row.put("des", v.get("recovery_describe"));
            out.add(row);
        }
        return obj("list", nonEmpty(out));
    }

    /** queryProvinces (top level), queryCitys (children of any id), queryCityName (a city by name). */
    static Object regions(Req r) {
        List<Object> out = new ArrayList<>();
        if (r.path.endsWith("queryCityName")) {
            for (Map<String, Object> c : cat("regions"))
                if (!r.p("cityName").isEmpty() && s(c, "name").startsWith(r.p("cityName").substring(0, Math.min(2, r.p("cityName").length()))))
                    out.add(pick(c, "id", "name"));
        } else {
            for (Map<String, Object> c : children(r.path.endsWith("queryProvinces") ? "0" : r.p("province_id"))) out.add(pick(c, "id", "name"));
        }
        return obj("cityList", nonEmpty(out));
    }

    static Object experts(Req r) {
        if (r.path.endsWith("queryKeysDoctor")) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : cat("experts"))
                if (s(e, "doctor_name").contains(r.p("keys")) || s(e, "doctor_specialty").contains(r.p("keys")))
                    out.add(obj("id", e.get("doctor_id"), "doctor_name", e.get("doctor_name"), "doctor_image", e.get("doctor_image")));
            return obj("count", out.size(), "list", nonEmpty(out));
        }
        Map<String, Object> e = must(find(cat("experts"), "doctor_id", r.p("doctor_id")), "医生");
        return obj("doctorInfo", pick(e, "doctor_image", "doctor_name", "job_number", "attitude", "speed", "doctor_specialty", "doctor_image_url"),
                "EvaluateInfo", e.get("evaluations"));
    }

    /** map/queryHospital: keyword search, nearest to "lat,lng" first. */
    static Object hospitals(Req r) {
        String[] loc = r.p("location").split(",");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> h : cat("hospitals")) {
            if (!r.p("query").isEmpty() && !s(h, "name").contains(r.p("query")) && !s(h, "address").contains(r.p("query"))) continue;
            Map<String, Object> row = pick(h, "uid", "name", "address");
            row.put("id", h.get("uid")); row.put("des", h.get("address"));
            row.put("distance", loc.length == 2 ? distance(h, loc[1], loc[0]) : -1);
            rows.add(row);
        }
        sortBy(rows, "distance", true);
        int size = num(r, "page_size", 100);
        return obj("total", rows.size(), "results", nonEmpty(slice(rows, num(r, "page_num", 0) * size, size)));
    }

    // ---- videos and articles -------------------------------------------------------------------------------

    static Object content(Req r) {
        if (r.path.endsWith("queryLeads")) {
            List<Object> vs = new ArrayList<>(), as = new ArrayList<>();
            for (Map<String, Object> v : slice(newestFirst(cat("videos"), "create_on"), 0, 4))
                vs.add(pick(v, "id", "title", "cover_path", "video_path", "category", "play_back", "create_on"));
            for (Map<String, Object> a : slice(newestFirst(cat("articles"), "create_on"), 0, 4))
                as.add(pick(a, "id", "title", "synopsis", "cover_path", "browse_num", "create_on"));
            return obj("videoList", vs, "articleList", as);
        }
        if (r.path.endsWith("queryVideoId")) {
            Map<String, Object> v = must(find(cat("videos"), "id", r.p("id")), "视频");
            v.put("play_back", Json.l(v, "play_back") + 1);
            List<Object> cs = commentRows("video", v.get("id"), false);
            return obj("count", cs.size(), "video", pick(v, "id", "title", "introduce", "category", "video_path", "cover_path", "play_back", "create_on"),
                    "listComment", cs);
        }
        boolean video = r.path.startsWith("/video");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : newestFirst(cat(video ? "videos" : "articles"), "create_on")) {
            String filter = video ? r.p("category") : r.p("type");
            if (!filter.isEmpty() && !same(m.get(video ? "category" : "type"), filter)) continue;
            rows.add(video ? pick(m, "id", "title", "cover_path", "play_back", "create_on") : pick(m, "id", "title", "synopsis", "cover_path", "browse_num", "create_on"));
        }
        return obj("count", rows.size(), video ? "listVideo" : "listArticle", nonEmpty(page(rows, num(r, "pageNo", 1), num(r, "rows", 10))));
    }
}
