/*
 * Keeps every account, token, code, order and upload only in these in-memory collections; reset()
 * clears them all and reloads the catalogue from catalog.json, so nothing survives a restart,
 * unlike a real backend that stores such data persistently.
 */
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.TokenLose;

import static stubserver.Json.obj;
import static stubserver.Json.s;

/**
 * Replacement of the app's backend for tests and the start command: the server's state, kept in memory (accounts,
 * tokens, SMS codes, captchas, readings, contacts, addresses, orders, comments, coupons, messages, ledger, doctors,
 * uploaded files) and the catalogue loaded from catalog.json, with the helpers every handler shares (identity,
 * time, regions, paging, coin formulas) and the test hooks.
 */
@SuppressWarnings("unchecked")
final class Store {
    private Store() {}

    static final Object LOCK = new Object();
    static final SecureRandom RND = new SecureRandom();

    static Map<String, Object> catalog;
    static long seq;
    static List<Map<String, Object>> users, readings, contacts, addresses, orders, comments, grants, messages, proposals,
            stationmasters, ledger, withdrawals, doctors, commissions, hrvResults;
    static Map<String, String> tokens, doctorTokens, captchas, wxTokens, devices, signins;
    static Map<String, String[]> sms;                       // "u:phone"/"d:phone" -> {code, sentAt, expiresAt}
    static final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
    static final Map<String, String> fileTypes = Collections.synchronizedMap(new HashMap<String, String>());
    static String lastCaptcha;

    static void reset() {
        synchronized (LOCK) {
            seq = 10000;
            users = new ArrayList<>(); readings = new ArrayList<>(); contacts = new ArrayList<>(); addresses = new ArrayList<>();
            orders = new ArrayList<>(); comments = new ArrayList<>(); grants = new ArrayList<>(); messages = new ArrayList<>();
            proposals = new ArrayList<>(); stationmasters = new ArrayList<>(); ledger = new ArrayList<>();
            withdrawals = new ArrayList<>(); doctors = new ArrayList<>(); commissions = new ArrayList<>(); hrvResults = new ArrayList<>();
            tokens = new HashMap<>(); doctorTokens = new HashMap<>(); captchas = new HashMap<>(); wxTokens = new HashMap<>();
            devices = new HashMap<>(); signins = new HashMap<>(); sms = new HashMap<>();
            files.clear(); fileTypes.clear(); lastCaptcha = null;
            File f = new File(System.getProperty("stub.data", "stubs/server"), "catalog.json");
            try {
                catalog = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("stub server: cannot read " + f.getAbsolutePath() + " (-Dstub.data)", e);
            }
            comments.addAll(Json.maps(catalog.remove("comments")));   // seed comments live with the users' ones
        }
    }

    static List<Map<String, Object>> cat(String kind) {
        return Json.maps(catalog.get(kind));
    }

    static long nextId() { return ++seq; }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 255));
        return s.toString();
    }

    static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int k = 0; k < n; k++) s.append(RND.nextInt(10));
        return s.toString();
    }

    // ---- lookups -------------------------------------------------------------------------------------------

    static boolean same(Object a, Object b) {
        return a != null && b != null && (a instanceof Double ? Json.num((Double) a) : a.toString())
                .equals(b instanceof Double ? Json.num((Double) b) : b.toString());
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        if (value == null || value.toString().isEmpty()) return null;
        for (Map<String, Object> m : list) if (same(m.get(key), value)) return m;
        return null;
    }

    static List<Map<String, Object>> where(List<Map<String, Object>> list, Object... kv) {
        List<Map<String, Object>> out = new ArrayList<>();
        next:
        for (Map<String, Object> m : list) {
            for (int k = 0; k < kv.length; k += 2) if (!same(m.get((String) kv[k]), kv[k + 1])) continue next;
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> must(Map<String, Object> m, String what) {
        if (m == null) throw new Fail(4, what + "不存在");
        return m;
    }

    static Map<String, Object> userByPhone(String phone) { return find(users, "phone", phone); }

    // ---- identity ------------------------------------------------------------------------------------------

    /** Endpoints that send a token: body "token", else header "token"; missing or unknown -> tokenlose. */
    static Map<String, Object> tokenUser(Req r) {
        String t = r.p("token").isEmpty() ? r.header("token") : r.p("token");
        String id = tokens.get(t);
        Map<String, Object> u = id == null ? null : find(users, "id", id);
        if (u == null) throw new TokenLose();
        return u;
    }

    /** Endpoints that send a user id (field key); without it the header token names the user. Tokenlose only for a dead body token. */
    static Map<String, Object> idUser(Req r, String key) {
        if (!r.p("token").isEmpty() && !tokens.containsKey(r.p("token"))) throw new TokenLose();   // a token sent in the body must be live
        String id = r.p(key);
        if (id.isEmpty()) id = tokens.get(r.header("token"));
        if (id == null || id.isEmpty()) throw new Fail(0, "请先登录");
        Map<String, Object> u = find(users, "id", id);
        if (u == null) throw new Fail(0, "用户不存在");
        return u;
    }

    static Map<String, Object> idUser(Req r) { return idUser(r, "userId"); }

    /** The user of the header token, or null (for optional owner checks). */
    static Map<String, Object> headerUser(Req r) {
        String id = tokens.get(r.header("token"));
        return id == null ? null : find(users, "id", id);
    }

    static String newToken(Map<String, String> table, String ownerId) {
        table.values().removeIf(ownerId::equals);           // one live token per account
        String t = randomHex(16);
        table.put(t, ownerId);
        return t;
    }

    // ---- SMS codes and captchas (the SMS gateway's part) -------------------------------------------------

    static void sendSms(String ns, String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail(0, "手机号格式不正确");
        String[] old = sms.get(ns + phone);
        long gap = Long.getLong("stub.smsIntervalSeconds", 60) * 1000;
        if (old != null && now() - Long.parseLong(old[1]) < gap) throw new Fail(0, "发送太频繁，请稍后再试");
        String code = digits(6);
        sms.put(ns + phone, new String[]{code, "" + now(), "" + (now() + 5 * 60 * 1000)});
        // The code is only printed to standard output for tests to read; no text message reaches
        // the phone, unlike a real SMS gateway.
        System.out.println("SMS to " + phone + ": " + code);
    }

    /** Checks and consumes an SMS code. */
    static void checkSms(String ns, String phone, String code) {
        String[] s = sms.get(ns + phone);
        if (s == null || code.isEmpty() || !s[0].equals(code)) throw new Fail(0, "验证码错误");
        if (now() > Long.parseLong(s[2])) throw new Fail(0, "验证码已过期");
        sms.remove(ns + phone);
    }

    // ---- time ----------------------------------------------------------------------------------------------

    static long now() { return System.currentTimeMillis(); }

    static String fmt(long ms, String pattern) { return new SimpleDateFormat(pattern).format(new Date(ms)); }

    static String today(String pattern) { return fmt(now(), pattern); }

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
            "yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日", "yyyy-MM-dd", "yyyy/MM/dd"};

    /** Date/time text in the app's formats (not zero-padded too) or epoch ms/seconds; -1 when unreadable. */
    static long parseTime(String t) {
        t = t == null ? "" : t.trim();
        if (t.matches("\\d{12,13}")) return Long.parseLong(t);
        if (t.matches("\\d{9,10}")) return Long.parseLong(t) * 1000;
        for (String p : PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(p);
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(t, pos);
            if (d != null && pos.getIndex() == t.length()) return d.getTime();
        }
        return -1;
    }

    static long dayStart(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** {start, end} of today (1), this week from Monday (2) or this month (3). */
    static long[] period(String dateType) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(now()));
        Calendar e = (Calendar) c.clone();
        if ("2".equals(dateType)) {
            int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;      // days since Monday
            c.add(Calendar.DAY_OF_MONTH, -back);
            e.setTimeInMillis(c.getTimeInMillis());
            e.add(Calendar.DAY_OF_MONTH, 7);
        } else if ("3".equals(dateType)) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            e.setTimeInMillis(c.getTimeInMillis());
            e.add(Calendar.MONTH, 1);
        } else {
            e.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new long[]{c.getTimeInMillis(), e.getTimeInMillis() - 1000};
    }

    // ---- regions -------------------------------------------------------------------------------------------

    static Map<String, Object> region(Object id) { return find(cat("regions"), "id", id); }

    static List<Map<String, Object>> children(String id) {
        return where(cat("regions"), "parentId", id.isEmpty() ? "0" : id);
    }

    /** Is an item of area itemArea shown for a request in area reqArea? ("" / 0 = everywhere; parents include children) */
    static boolean inArea(Object itemArea, String reqArea) {
        if (reqArea == null || reqArea.isEmpty() || "0".equals(reqArea)) return true;
        String a = itemArea == null ? "0" : s(obj("a", itemArea), "a");
        if (a.isEmpty() || "0".equals(a)) return true;
        for (int guard = 0; guard < 5 && a != null; guard++) {
            if (a.equals(reqArea)) return true;
            Map<String, Object> r = region(a);
            a = r == null ? null : s(r, "parentId");
        }
        // a request for a district also shows the items of its city
        Map<String, Object> req = region(reqArea);
        return req != null && same(req.get("parentId"), itemArea);
    }

    /** {province, city, district} names of a region id. */
    static String[] regionNames(String areaId) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> r = region(areaId); r != null; r = region(r.get("parentId"))) names.add(0, s(r, "name"));
        while (names.size() < 3) names.add("");
        return names.toArray(new String[0]);
    }

    // ---- lists ---------------------------------------------------------------------------------------------

    static int num(Req r, String key, int dflt) {
        try { return Integer.parseInt(r.p(key)); } catch (NumberFormatException e) { return dflt; }
    }

    /** Page pageNo (1-based) of rows items. */
    static <T> List<T> page(List<T> all, int pageNo, int rows) {
        if (rows <= 0) rows = 10;
        return slice(all, (Math.max(pageNo, 1) - 1) * rows, rows);
    }

    static <T> List<T> slice(List<T> all, int offset, int length) {
        int from = Math.min(Math.max(offset, 0), all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(length, 0))));
    }

    /** Fails with code 4 when a page is empty. */
    static <T> List<T> nonEmpty(List<T> l) {
        if (l.isEmpty()) throw new Fail(4, "暂无数据");
        return l;
    }

    static void sortBy(List<Map<String, Object>> l, final String field, boolean asc) {
        l.sort((a, b) -> {
            int c = Double.compare(Json.d(a, field), Json.d(b, field));
            return asc ? c : -c;
        });
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l, String timeKey) {
        List<Map<String, Object>> out = new ArrayList<>(l);
        out.sort((a, b) -> {
            int c = Long.compare(Json.l(b, timeKey), Json.l(a, timeKey));
            return c != 0 ? c : Long.compare(Json.l(b, "id"), Json.l(a, "id"));
        });
        return out;
    }

    /** Great-circle distance in metres, or -1 when a coordinate is missing. */
    static double distance(Map<String, Object> org, String lng, String lat) {
        double x = Json.d(lng), y = Json.d(lat);
        if (x == 0 || y == 0 || org == null) return -1;
        double la1 = Math.toRadians(y), la2 = Math.toRadians(Json.d(org, "lat"));
        double dl = Math.toRadians(Json.d(org, "lng") - x);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    // ---- messages and coins --------------------------------------------------------------------------------

    static Map<String, Object> message(Object userId, String title, String content) {
        Map<String, Object> m = obj("id", nextId(), "userId", userId, "msgTitle", title, "content", content, "pushTime", now(), "state", "0");
        messages.add(m);
        return m;
    }

    static int totalUser() { return Math.max(1, users.size()); }

    static int year() { return Calendar.getInstance().get(Calendar.YEAR); }

    /** The app's block/utils.coin_to_mon: money value of one point. */
    static double coinToMon(double totalUser, double exchangeRate) {
        int y = year() - 2019;
        if (y <= 0 || exchangeRate <= 0) return 0;
        return Json.money(7200 / totalUser * Math.pow(2d, y) / y / exchangeRate);
    }

    /** The app's block/utils.daycoin: points paid for the n-th reward of the day at a level (1..4). */
    static double daycoin(double totalUser, int level, int n) {
        int share = (int) (7200 * Math.pow(0.5, year() - 2020));
        double each = share / totalUser;
        double p = level == 1 ? 20 : level == 4 ? 30 : level == 2 || level == 3 ? 25 : 0;
        double v = n < 11 ? p * each / 100 * (p / 10) / 100 : (p * each / 100) * (1 - p / 100) * Math.pow(0.5, n - 10);
        return new java.math.BigDecimal(v).setScale(6, java.math.BigDecimal.ROUND_DOWN).doubleValue();
    }

    static Map<String, Object> btRate() { return Json.copy((Map<String, Object>) catalog.get("btExchangeRate")); }

    // ---- test hooks (called through the bridge of StubServer) ----------------------------------------------

    static Object hook(Object[] a) {
        synchronized (LOCK) {
            String name = (String) a[0];
            String x = a.length > 1 && a[1] != null ? a[1].toString() : "";
            switch (name) {
                case "smsCode": case "doctorSmsCode": {
                    String[] s = sms.get(("smsCode".equals(name) ? "u:" : "d:") + x);
                    return s == null ? null : s[0];
                }
                case "captchaCode":
                    if (x.contains("=")) x = x.substring(x.indexOf('=') + 1);
                    if (x.contains(";")) x = x.substring(0, x.indexOf(';'));
                    return x.isEmpty() ? lastCaptcha : captchas.get(x);
                case "markPaid": return Orders.markPaid(x);
                case "setOrderStatus": return Orders.setStatus(x, (String) a[2]);
                case "ship": return Orders.ship(x, (String) a[2], (String) a[3], (String) a[4]);
                case "expireToken": return tokens.remove(x) != null | doctorTokens.remove(x) != null;
                case "reviewDoctor": return Doctors.review(x, (Boolean) a[2], (String) a[3], a.length > 4 ? (String[]) a[4] : new String[0]);
                case "setOrderDoctor": return Orders.setDoctor(x, (String) a[2]);
                case "settleCommissions": return Doctors.settle(x);
                case "addMessage": {
                    if (find(users, "id", x) == null) return null;
                    return s(message(Long.parseLong(x), (String) a[2], (String) a[3]), "id");
                }
                case "userId": {
                    Map<String, Object> u = userByPhone(x);
                    return u == null ? null : s(u, "id");
                }
                case "reset": reset(); return null;
                default: throw new IllegalArgumentException("unknown hook " + name);
            }
        }
    }

    static boolean isApiHost(String host) {
        return host.startsWith("wxapi.") || host.startsWith("api.") || host.startsWith("hylk.") || host.startsWith("upload")
                || host.startsWith("payment.") || host.startsWith("localhost") || host.startsWith("127.");
    }

    static <T> void removeIf(List<T> l, java.util.function.Predicate<T> p) {
        for (Iterator<T> it = l.iterator(); it.hasNext(); ) if (p.test(it.next())) it.remove();
    }

    static Map<String, Object> map(Object... kv) { return new LinkedHashMap<>(obj(kv)); }
}
