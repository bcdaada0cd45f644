package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;

import static stubserver.Json.d;
import static stubserver.Json.obj;
import static stubserver.Json.s;
import static stubserver.Store.*;

/**
 * Replacement of the app's backend for tests and the start command: the health profile, goals and readings
 * of each kind (blood pressure, pulse, temperature, blood sugar, oxygen, height/weight, steps), stored per user,
 * listed with date filters and paging, summarised per day/week/month with advice, and the dashboard of latest values.
 */
final class Health {
    private Health() {}

    /** kind, add path, list path, home path (under /plc/). */
    private static final String[][] KINDS = {
            {"bp", "OneHealthInfo/addBloodPressure", "OneHealthInfo/queryBloodPressureList", "OneHealthInfo/queryBloodPressureHome"},
            {"pulse", "OneHealthInfo/addHeartRate", "OneHealthInfo/queryHeartRateList", "OneHealthInfo/queryPulseHome"},
            {"temp", "OneHealthInfo/addBody", "OneHealthInfo/queryBodyList", "OneHealthInfo/queryBodyHome"},
            {"sugar", "OneHealthInfo/addBloodSugar", "OneHealthInfo/queryBloodSugarList", "OneHealthInfo/queryBloodSugarHome"},
            {"bo", "OneHealthInfo/addBloodOxygen", "OneHealthInfo/queryBloodOxygenList", "OneHealthInfo/queryBoHome"},
            {"hw", "heightWeightInfo/addHeightWeightInfo", "heightWeightInfo/queryHeightWeightList", "heightWeightInfo/queryHeightWeightHome"},
            {"step", "step/insertStep", "step/queryStepList", "step/queryStepHome"}};

    static void routes(Map<String, Route> r) {
        for (String[] k : KINDS) {
            r.put("/plc/" + k[1], k[0].equals("step") ? Health::insertSteps : Health::add);
            r.put("/plc/" + k[2], Health::list);
            r.put("/plc/" + k[3], Health::home);
        }
        r.put("/plc/OneHealthInfo/queryPlcOneHealthInfo", Health::dashboard);
        r.put("/user/perfectInformation", Health::profile);
        r.put("/user/setGoalsStep", Health::goal);
        r.put("/user/setGoalsWeight", Health::goal);
    }

    private static String kind(String path) {
        for (String[] k : KINDS) for (int i = 1; i < 4; i++) if (path.endsWith(k[i])) return k[0];
        throw new Fail(0, "未知的记录类型");
    }

    private static double val(Req r, String key, String label, double min, double max) {
        double v;
        try { v = Double.parseDouble(r.p(key)); } catch (NumberFormatException e) { throw new Fail(0, "请输入" + label); }
        if (v < min || v > max) throw new Fail(0, label + "应在" + Json.num(min) + "到" + Json.num(max) + "之间");
        return v;
    }

    private static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    // ---- profile and goals ---------------------------------------------------------------------------------

    static Object profile(Req r) {
        Map<String, Object> u = idUser(r);
        if (!r.p("sex").matches("[12]")) throw new Fail(0, "请选择性别");
        if (parseTime(r.p("birthday")) < 0) throw new Fail(0, "请选择出生日期");
        double h = val(r, "height", "身高", 50, 250), w = val(r, "weight", "体重", 2, 300);
        if (!r.p("concerns").matches("[1-7]")) throw new Fail(0, "请选择关注项目");
        u.put("sex", r.p("sex")); u.put("birthday", r.p("birthday")); u.put("height", Json.num(h)); u.put("weight", Json.num(w));
        u.put("concerns", r.p("concerns")); u.put("perfectInformation", "1"); u.put("perfectTime", now());
        // The profile's height and weight are the first height/weight reading: the weight form takes the height from it.
        // Its time is to the minute, like the times the app sends, so a reading entered in the same minute comes after it.
        readings.add(map("id", nextId(), "userId", u.get("id"), "kind", "hw", "time", now() / 60000 * 60000, "type", "", "dataSource", "1",
                "v", round(w, 1), "v2", round(h, 1), "bmi", round(w / Math.pow(h / 100, 2), 1)));
        return obj("user", Json.pick(u, "id", "height", "weight", "perfectInformation", "perfectTime", "targetStep", "sex", "concerns"));
    }

    static Object goal(Req r) {
        Map<String, Object> u = idUser(r);
        if (r.path.endsWith("setGoalsStep")) u.put("targetStep", (int) val(r, "targetStep", "目标步数", 1, 100000));
        else u.put("targetWeight", round(val(r, "targetWeight", "目标体重", 2, 300), 1));
        return obj("targetStep", u.get("targetStep"), "targetWeight", u.get("targetWeight"), "_message", "设置成功");
    }

    // ---- adding readings -----------------------------------------------------------------------------------

    static Object add(Req r) {
        Map<String, Object> u = idUser(r);
        String kind = kind(r.path);
        String timeText = r.p(kind.equals("hw") ? "measureTime" : "testTime");
        long t = timeText.isEmpty() ? now() : parseTime(timeText);
        if (t < 0) throw new Fail(0, "测量时间格式不正确");
        Map<String, Object> m = map("id", nextId(), "userId", u.get("id"), "kind", kind, "time", t, "type", r.p("type"),
                "dataSource", kind.equals("hw") ? "1" : "3");
        switch (kind) {
            case "bp": {
                double sbp = val(r, "sbp", "收缩压", 40, 300), dbp = val(r, "dbp", "舒张压", 20, 200);
                if (dbp >= sbp) throw new Fail(0, "舒张压应低于收缩压");
                m.put("v", Math.round(sbp)); m.put("v2", Math.round(dbp));
                break;
            }
            case "pulse": m.put("v", Math.round(val(r, "pulse", "心率", 20, 250))); break;
            case "temp": m.put("v", round(val(r, "bodyTemperature", "体温", 30, 45), 1)); break;
            case "sugar":
                m.put("v", round(val(r, "bloodSugar", "血糖", 0.5, 40), 1));
                if (!r.p("type").matches("[1-4]")) throw new Fail(0, "请选择测量时段");
                break;
            case "bo": m.put("v", Math.round(val(r, "bo", "血氧", 50, 100))); break;
            default: {                                                       // hw
                double h = val(r, "height", "身高", 50, 250), w = val(r, "weight", "体重", 2, 300);
                m.put("v", round(w, 1)); m.put("v2", round(h, 1)); m.put("bmi", round(w / Math.pow(h / 100, 2), 1));
                m.put("type", r.p("status"));
                u.put("height", Json.num(round(h, 1))); u.put("weight", Json.num(round(w, 1)));
            }
        }
        readings.add(m);
        return obj("id", m.get("id"), "_message", "保存成功");
    }

    /** step/insertStep: jsonPlcStep = [{userId, stepNumber, updateDate, uploadTime}]; one row per user and day, highest count kept. */
    static Object insertSteps(Req r) {
        List<Map<String, Object>> rows = Json.maps(Json.parseOr(r.p("jsonPlcStep"), null));
        if (rows.isEmpty()) throw new Fail(0, "没有步数数据");
        int saved = 0;
        for (Map<String, Object> row : rows) {
            Map<String, Object> u = find(users, "id", s(row, "userId"));
            long day = parseTime(s(row, "updateDate"));
            if (day < 0) day = parseTime(s(row, "uploadTime"));
            int steps = (int) d(row, "stepNumber");
            if (u == null || day < 0 || steps < 0) continue;
            day = dayStart(day);
            Map<String, Object> m = null;
            for (Map<String, Object> x : where(readings, "userId", u.get("id"), "kind", "step")) if (Json.l(x, "time") == day) m = x;
            if (m == null) {
                m = map("id", nextId(), "userId", u.get("id"), "kind", "step", "time", day, "v", 0L, "dataSource", "3", "type", "");
                readings.add(m);
            }
            m.put("v", Math.max(Json.l(m, "v"), steps));
            saved++;
        }
        if (saved == 0) throw new Fail(0, "步数数据不正确");
        return obj("count", saved);
    }

    // ---- lists, summaries, dashboard -----------------------------------------------------------------------

    private static List<Map<String, Object>> of(Map<String, Object> u, String kind, long from, long to) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : where(readings, "userId", u.get("id"), "kind", kind)) {
            long t = Json.l(m, "time");
            if (t >= from && t <= to) out.add(m);
        }
        return newestFirst(out, "time");
    }

    /** Row fields of one reading in the history lists. */
    private static void fields(Map<String, Object> row, Map<String, Object> m) {
        switch (s(m, "kind")) {
            case "bp": row.put("sbp", m.get("v")); row.put("dbp", m.get("v2")); break;
            case "pulse": row.put("pulse", m.get("v")); break;
            case "temp": row.put("bodyTemperature", m.get("v")); break;
            case "sugar": row.put("bloodSugar", m.get("v")); row.put("bloodSugarType", m.get("type")); break;
            case "bo": row.put("bo", m.get("v")); row.put("boType", m.get("type")); break;
            case "hw": row.put("weight", m.get("v")); row.put("height", m.get("v2")); row.put("bmi", m.get("bmi")); row.put("status", m.get("type")); break;
            default: row.put("stepNumber", m.get("v"));
        }
    }

    static Object list(Req r) {
        Map<String, Object> u = idUser(r);
        String kind = kind(r.path);
        long from = r.p("bengDate").isEmpty() ? Long.MIN_VALUE : parseTime(r.p("bengDate"));
        long to = r.p("endDate").isEmpty() ? Long.MAX_VALUE : parseTime(r.p("endDate"));
        if (from == -1 || to == -1) throw new Fail(0, "日期格式不正确");
        List<Map<String, Object>> all = of(u, kind, from, to);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int k = 0; k < all.size(); k++) {
            Map<String, Object> m = all.get(k);
            long t = Json.l(m, "time");
            boolean first = k == 0 || dayStart(Json.l(all.get(k - 1), "time")) != dayStart(t);
            Map<String, Object> row = obj("id", m.get("id"), "uploadDate", fmt(t, "yyyyMMdd"),
                    "uploadTime", fmt(t, kind.equals("step") ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss"), "firstDate", first,
                    "dataSource", m.get("dataSource"));
            fields(row, m);
            rows.add(row);
        }
        return obj("count", all.size(), "list", nonEmpty(page(rows, num(r, "pageNo", 1), num(r, "rows", 10))));
    }

    static Object home(Req r) {
        Map<String, Object> u = idUser(r);
        String kind = kind(r.path);
        long[] p = period(r.p("dateType"));
        List<Map<String, Object>> rs = of(u, kind, p[0], p[1]);
        if (rs.isEmpty()) throw new Fail(4, "该时段暂无数据");
        Map<String, Object> latest = rs.get(0), max = latest, min = latest;
        double sum = 0, sum2 = 0;
        for (Map<String, Object> m : rs) {
            if (d(m, "v") > d(max, "v")) max = m;
            if (d(m, "v") < d(min, "v")) min = m;
            sum += d(m, "v");
            sum2 += d(m, "v2");
        }
        Map<String, Object> data = obj("bengDate", fmt(p[0], "yyyy-MM-dd HH:mm:ss"), "endDate", fmt(p[1], "yyyy-MM-dd HH:mm:ss"));
        Map<String, Object> advice = obj("resultInfo", obj("proposal", advice(u, latest, false)));
        data.put("new", advice);
        List<Object> list = new ArrayList<>();
        if (kind.equals("step")) {
            data.put("max", obj("stepNumber", max.get("v")));
            data.put("min", obj("stepNumber", min.get("v")));
            data.put("avg", obj("stepNumber", Math.round(sum / rs.size())));
            for (Map<String, Object> m : rs) list.add(obj("id", m.get("id"), "stepNumber", m.get("v"), "uploadTime", fmt(Json.l(m, "time"), "yyyy-MM-dd")));
        } else if (kind.equals("hw")) {
            advice.put("uploadTime", fmt(Json.l(latest, "time"), "yyyy-MM-dd HH:mm:ss"));
            List<Map<String, Object>> all = of(u, "hw", Long.MIN_VALUE, Long.MAX_VALUE);
            for (Map<String, Object> m : rs) {
                int at = all.indexOf(m);
                double differ = at + 1 < all.size() ? round(d(m, "bmi") - d(all.get(at + 1), "bmi"), 1) : 0;
                list.add(obj("id", m.get("id"), "weight", m.get("v"), "height", m.get("v2"), "bmi", m.get("bmi"), "bmiDiffer", differ,
                        "uploadTime", fmt(Json.l(m, "time"), "yyyy-MM-dd HH:mm:ss")));
            }
        } else {
            boolean whole = kind.equals("bp") || kind.equals("pulse") || kind.equals("bo");
            if (kind.equals("bp")) advice.put("resultDiastole", obj("proposal", advice(u, latest, true)));
            data.put("max", value(max));
            data.put("min", value(min));
            double avg = sum / rs.size(), avg2 = sum2 / rs.size();
            data.put("avg", obj("plcValue", whole ? (Object) Math.round(avg) : round(avg, 1), "plcValueSpare", whole ? (Object) Math.round(avg2) : round(avg2, 1)));
            for (Map<String, Object> m : rs) { Map<String, Object> v = value(m); v.put("id", m.get("id")); list.add(v); }
        }
        data.put("list", list);
        return data;
    }

    private static Map<String, Object> value(Map<String, Object> m) {
        return obj("plcValue", m.get("v"), "plcValueSpare", m.get("v2") == null ? 0 : m.get("v2"),
                "uploadTime", fmt(Json.l(m, "time"), "yyyy-MM-dd HH:mm:ss"));
    }

    /** Advice from simple reference ranges (BP < 140/90, pulse 60-100, 36.0-37.3 °C, fasting sugar 3.9-6.1, SpO2 >= 95, BMI 18.5-24). */
    static String advice(Map<String, Object> u, Map<String, Object> m, boolean diastolic) {
        double v = d(m, "v");
        switch (s(m, "kind")) {
            case "bp":
                if (diastolic) {
                    v = d(m, "v2");
                    return v >= 90 ? "舒张压偏高，请减少盐分摄入并复测。" : v < 60 ? "舒张压偏低，注意休息。" : "舒张压正常。";
                }
                return v >= 140 ? "收缩压偏高，建议低盐饮食、规律作息，必要时就医。" : v < 90 ? "收缩压偏低，注意补充水分，避免久站。" : "收缩压正常，请继续保持。";
            case "pulse": return v > 100 ? "心率偏快，请注意休息，避免剧烈运动。" : v < 60 ? "心率偏慢，如有不适请就医。" : "心率正常。";
            case "temp": return v > 37.3 ? "体温偏高，请多喝水并注意观察。" : v < 36.0 ? "体温偏低，注意保暖。" : "体温正常。";
            case "sugar": {
                boolean fasting = "1".equals(s(m, "type")) || "2".equals(s(m, "type"));
                double hi = fasting ? 6.1 : 7.8;
                return v > hi ? "血糖偏高，请控制饮食并复测。" : v < 3.9 ? "血糖偏低，请及时补充糖分。" : "血糖正常。";
            }
            case "bo": return v < 95 ? "血氧偏低，请注意休息，必要时就医。" : "血氧正常。";
            case "hw": {
                double bmi = d(m, "bmi");
                return bmi < 18.5 ? "体重偏轻，注意营养均衡。" : bmi < 24 ? "体重正常，请继续保持。" : bmi < 28 ? "体重超重，建议适量运动。" : "肥胖，建议控制饮食并增加运动。";
            }
            default: {
                double target = d(u, "targetStep") > 0 ? d(u, "targetStep") : 6000;
                return v >= target ? "已完成目标步数，继续保持！" : "距离目标还差" + Math.round(target - v) + "步，加油！";
            }
        }
    }

    /** queryPlcOneHealthInfo: latest reading of every kind, its change against the previous one, goals. */
    static Object dashboard(Req r) {
        Map<String, Object> u = idUser(r);
        String imei = devices.get(s(u, "id"));
        Map<String, Object> data = obj("concerns", s(u, "concerns"), "targetWeight", d(u, "targetWeight") > 0 ? u.get("targetWeight") : null, "targetStep", u.get("targetStep"),
                "imei", imei, "sex", s(u, "sex"));
        String[][] blocks = {{"bp", "bpList"}, {"pulse", "pulseList"}, {"temp", "bodyList"}, {"sugar", "bloodList"}, {"hw", "hwlist"},
                {"bo", "boList"}, {"step", "stepList"}};
        for (String[] b : blocks) {
            List<Map<String, Object>> rs = of(u, b[0], Long.MIN_VALUE, Long.MAX_VALUE);
            if (rs.isEmpty()) continue;
            Map<String, Object> m = rs.get(0), prev = rs.size() > 1 ? rs.get(1) : null;
            Map<String, Object> row = obj("id", m.get("id"), "createOn", m.get("time"));
            fields(row, m);
            row.put("differ", prev == null ? 0 : round(d(m, "v") - d(prev, "v"), 1));
            if (b[0].equals("bp")) row.put("dbpDiffer", prev == null ? 0 : round(d(m, "v2") - d(prev, "v2"), 1));
            if (b[0].equals("hw")) {
                row.put("targetDiffer", d(u, "targetWeight") > 0 ? round(d(m, "v") - d(u, "targetWeight"), 1) : 0);
                row.put("upperDiffer", prev == null ? 0 : round(d(m, "v") - d(prev, "v"), 1));
            }
            data.put(b[1], row);
        }
        return data;
    }
}
