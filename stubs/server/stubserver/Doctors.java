package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.crypto.Cipher;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;
import stubserver.StubServer.TokenLose;

import static stubserver.Json.d;
import static stubserver.Json.obj;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Store.*;

/**
 * Replacement of the app's backend for tests and the start command: the doctor side (logins, passwords,
 * WeChat, application with certificates and its review state, invitation codes), the doctor wallet (commissions,
 * team, withdrawals; user cash-out), the HRV quota and results, daily sign-in and share rewards
 * and the BT point ledger (records encrypted with the key pair in bt-rsa.properties).
 */
@SuppressWarnings("unchecked")
final class Doctors {
    private Doctors() {}

    static void routes(Map<String, Route> r) {
        for (String p : new String[]{"doctorObtainCode", "doctorCodeLogin", "doctorLogin", "updatePassword", "forgetPassword",
                "queryUnionid", "bindingPhone", "bindingUnionid"}) r.put("/v1/doctor/" + p, Doctors::login);
        for (String p : new String[]{"settledIn", "aitleAuthentication", "queryDoctor"}) r.put("/v1/doctor/" + p, Doctors::application);
        for (String p : new String[]{"myWallet", "revenueRecord", "profitOrder", "teamMmbers"}) r.put("/v1/doctor/" + p, Doctors::wallet);
        r.put("/payment/app/weixin/doctorExtract", Doctors::withdraw);
        r.put("/payment/app/weixin/cashWithdrawal", Doctors::withdraw);
        r.put("/v1/queryBinahUserPrice", Doctors::hrv);
        r.put("/v1/reduceBinahNumber", Doctors::hrv);
        r.put("/plc/pinah/insertPlcVelteren", Doctors::hrv);
        r.put("/v1/nationalDaySignin", Doctors::reward);
        r.put("/v1/insertUserShare", Doctors::reward);
        r.put("/token/bt/queryBtIntegralRecord", Doctors::points);
        r.put("/token/bt/integralRecord", Doctors::points);
        r.put("/bt/queryBtIntegralRecord", Doctors::points);
    }

    // ---- doctors -------------------------------------------------------------------------------------------

    private static Map<String, Object> byId(Req r) {
        String id = r.p("id").isEmpty() ? r.p("doctorId") : r.p("id");
        Map<String, Object> d = find(doctors, "id", id);
        if (d == null) throw new Fail(4, "医生不存在");
        return d;
    }

    private static Map<String, Object> newDoctor(String phone) {
        String code;
        do { code = randomHex(3).toUpperCase(); } while (find(doctors, "invitationCode", code) != null);
        Map<String, Object> d = map("id", nextId(), "doctorPhone", phone, "_pwd", "", "doctorToken", "", "doctorImage", "http://res.example/avatar/doctor.png",
                "doctorName", "", "doctorNameSt", "", "hospital", "", "authentication", "0", "doctorType", "", "failDetails", "",
                "doctorDetailsJson", "{}", "areasExpertise", "", "invitationCode", code, "parentInvitationCode", "", "openid", "", "unionid", "",
                "wechatNickName", "", "applyDepartment", "", "graduateSchool", "", "isThreeA", "", "balance", 0.0, "extractAmount", 0.0,
                "registerTime", now(), "certificates", obj());
        doctors.add(d);
        return d;
    }

    /** The doctor object of every doctor payload (doctorPassword JSON null while none is set). */
    static Map<String, Object> doctor(Map<String, Object> d) {
        Map<String, Object> m = pick(d, "id", "doctorPhone", "doctorToken", "doctorImage", "doctorName", "doctorNameSt", "hospital",
                "authentication", "doctorType", "failDetails", "doctorDetailsJson", "areasExpertise", "invitationCode", "parentInvitationCode",
                "openid", "unionid", "wechatNickName", "applyDepartment", "graduateSchool", "isThreeA", "registerTime");
        m.put("doctorPassword", s(d, "_pwd").isEmpty() ? null : d.get("_pwd"));
        m.putAll((Map<String, Object>) d.get("certificates"));
        return m;
    }

    private static Map<String, Object> loggedIn(Map<String, Object> d) {
        d.put("doctorToken", newToken(doctorTokens, s(d, "id")));
        return obj("doctor", doctor(d), "authentication", d.get("authentication"));
    }

    static Object login(Req r) {
        String op = r.path.substring(r.path.lastIndexOf('/') + 1), phone = r.p("doctorPhone");
        switch (op) {
            case "doctorObtainCode":
                if (r.p("str").isEmpty()) throw new Fail(0, "参数错误");
                sendSms("d:", phone);
                return obj("_message", "验证码已发送");
            case "doctorCodeLogin": {
                checkSms("d:", phone, r.p("code"));
                Map<String, Object> d = find(doctors, "doctorPhone", phone);
                return loggedIn(d != null ? d : newDoctor(phone));
            }
            case "doctorLogin": {
                Map<String, Object> d = find(doctors, "doctorPhone", phone);
                if (d == null || s(d, "_pwd").isEmpty() || !s(d, "_pwd").equals(r.p("doctorPassword"))) throw new Fail(0, "账号或密码错误");
                return loggedIn(d);
            }
            case "updatePassword": case "forgetPassword": {
                Map<String, Object> d = op.equals("updatePassword") ? byId(r) : find(doctors, "doctorPhone", phone);
                if (r.p("password").isEmpty() || !r.p("password").equals(r.p("passwordConfirm"))) throw new Fail(0, "两次输入的密码不一致");
                if (d == null) throw new Fail(0, "该手机号未注册");
                if (op.equals("forgetPassword")) checkSms("d:", phone, r.p("code"));
                else if (!s(d, "_pwd").isEmpty()) throw new Fail(0, "已设置过密码");
                d.put("_pwd", r.p("password"));
                return obj("_message", "密码设置成功");
            }
            case "queryUnionid": {
                Map<String, Object> d = find(doctors, "unionid", r.p("unionid"));
                if (d == null) throw new Fail(4, "该微信未绑定账号");
                return loggedIn(d);
            }
            case "bindingPhone": {
                checkSms("d:", phone, r.p("code"));
                if (r.p("unionid").isEmpty()) throw new Fail(0, "微信授权失败");
                Map<String, Object> d = find(doctors, "doctorPhone", phone), other = find(doctors, "unionid", r.p("unionid"));
                if (d == null) d = newDoctor(phone);
                if (other != null && other != d) throw new Fail(0, "该微信已绑定其他账号");
                bindWx(d, r);
                if (!r.p("headimgurl").isEmpty()) d.put("doctorImage", r.p("headimgurl"));
                return loggedIn(d);
            }
            default: {                                                        // bindingUnionid
                String id = doctorTokens.get(r.p("doctorToken"));
                Map<String, Object> d = id == null ? null : find(doctors, "id", id);
                if (d == null) throw new TokenLose();
                Map<String, Object> other = find(doctors, "unionid", r.p("unionid"));
                if (r.p("unionid").isEmpty()) throw new Fail(0, "微信授权失败");
                if (other != null && other != d) throw new Fail(0, "该微信已绑定其他账号");
                bindWx(d, r);
                return obj("doctor", doctor(d), "_message", "绑定成功");
            }
        }
    }

    private static void bindWx(Map<String, Object> d, Req r) {
        d.put("unionid", r.p("unionid"));
        d.put("openid", r.p("openid"));
        if (!r.p("nickName").isEmpty()) d.put("wechatNickName", r.p("nickName"));
    }

    /** settledIn (two shapes), aitleAuthentication (qualification documents), queryDoctor (review state). */
    static Object application(Req r) {
        Map<String, Object> d = byId(r);
        if (r.path.endsWith("queryDoctor")) return obj("doctor", doctor(d));
        if ("2".equals(d.get("authentication"))) throw new Fail(0, "您已通过认证");
        if (r.path.endsWith("aitleAuthentication")) {
            Map<String, Object> c = obj("industryCertificate", r.p("industryCertificate"), "qualificationCertificate", r.p("qualificationCertificate"),
                    "position", r.p("position"), "positionCertificate", r.p("positionCertificate"), "experience", r.p("experience"));
            if (r.p("industryCertificate").isEmpty() || r.p("qualificationCertificate").isEmpty()) throw new Fail(0, "请上传资格证书");
            d.put("certificates", c);
        } else {
            if (r.p("doctorName").isEmpty()) throw new Fail(0, "请输入姓名");
            String code = r.p("invitationCode");
            if (!code.isEmpty()) {
                Map<String, Object> parent = find(doctors, "invitationCode", code.toUpperCase());
                if (parent == null || parent == d) throw new Fail(0, "邀请码不存在");
                if (s(d, "parentInvitationCode").isEmpty()) d.put("parentInvitationCode", parent.get("invitationCode"));
            }
            d.put("doctorName", r.p("doctorName"));
            if (r.p("doctorDetailsJson").isEmpty()) {
                for (String k : new String[]{"hospital", "applyDepartment", "graduateSchool", "isThreeA"}) d.put(k, r.p(k));
                d.put("doctorDetailsJson", Json.write(obj("hospital", r.p("hospital"), "departmentName", r.p("applyDepartment"),
                        "school", r.p("graduateSchool"), "isThreeA", r.p("isThreeA"))));
            } else {
                Object details = Json.parseOr(r.p("doctorDetailsJson"), null);
                if (!(details instanceof Map)) throw new Fail(0, "资料格式不正确");
                Map<String, Object> m = (Map<String, Object>) details;
                for (String k : new String[]{"practiceCard", "identityCard"}) if (s(m, k).isEmpty()) throw new Fail(0, "请上传证件照片");
                d.put("doctorDetailsJson", Json.write(m));
                d.put("hospital", s(m, "hospital"));
                d.put("areasExpertise", r.p("areasExpertise"));
                d.put("doctorType", r.p("doctorType"));
            }
            d.put("doctorNameSt", "");
        }
        d.put("authentication", "1");
        d.put("failDetails", "");
        return obj("doctor", doctor(d), "_message", "提交成功，请等待审核");
    }

    /** Test hook: approve ("2") or reject ("3" with failDetails; rejected items: doctorName, identityCard, positionCard, practiceCard). */
    static boolean review(String key, boolean approve, String failDetails, String... rejected) {
        Map<String, Object> d = find(doctors, "id", key);
        if (d == null) d = find(doctors, "doctorPhone", key);
        if (d == null || !"1".equals(d.get("authentication"))) return false;
        d.put("authentication", approve ? "2" : "3");
        d.put("failDetails", approve ? "" : failDetails == null ? "资料不完整" : failDetails);
        List<String> bad = Arrays.asList(rejected == null ? new String[0] : rejected);
        d.put("doctorNameSt", approve || !bad.contains("doctorName") ? "1" : "0");
        Map<String, Object> details = (Map<String, Object>) Json.parseOr(s(d, "doctorDetailsJson"), obj());
        for (String k : new String[]{"identityCard", "positionCard", "practiceCard"}) details.put(k + "St", approve || !bad.contains(k) ? "1" : "0");
        d.put("doctorDetailsJson", Json.write(details));
        return true;
    }

    // ---- commissions and wallet ----------------------------------------------------------------------------

    /**
     * Books the commission of a paid order sold through a doctor (grade 1) and 10 % for the doctor who invited them (grade 2).
     * state (settlementStatus) as the wallet screens read it: 1 pending, 2 settled, 3 refunded.
     */
    static void commission(Map<String, Object> o, Map<String, Object> item) {
        Map<String, Object> d = find(doctors, "id", o.get("doctorId"));
        if (d == null || item == null) return;
        String kind = s(o, "_kind");
        double amount = Json.money(d(item, "oneMoney") * Json.l(o, "num"));
        Map<String, Object> parent = find(doctors, "invitationCode", s(d, "parentInvitationCode"));
        for (int grade = 1; grade <= (parent == null ? 1 : 2); grade++) {
            commissions.add(map("id", nextId(), "doctorId", (grade == 1 ? d : parent).get("id"), "payUserId", o.get("userId"),
                    "orderType", kind.equals("plan") ? "1" : kind.equals("gene") ? "2" : "3", "productId", o.get("itemId"),
                    "payNumber", o.get("num"), "orderNumber", o.get("no"), "state", "1", "grade", grade,
                    "amount", grade == 1 ? amount : Json.money(amount * 0.1), "updateTime", now() + 7 * 86400000L, "createTime", now(),
                    "productName", s(item, kind.equals("mall") ? "productName" : "name"), "price", o.get("payPrice"),
                    "profitOrderNumber", "FY" + today("yyyyMMdd") + digits(6), "_orderId", o.get("id")));
        }
    }

    /** A refunded order takes back its pending commissions. */
    static void refundCommission(Map<String, Object> o) {
        for (Map<String, Object> c : where(commissions, "_orderId", o.get("id"), "state", "1")) c.put("state", "3");
    }

    /** Test hook: pending commissions of a doctor become settled money in the wallet. */
    static int settle(String doctorId) {
        Map<String, Object> d = find(doctors, "id", doctorId);
        int n = 0;
        if (d == null) return 0;
        for (Map<String, Object> c : where(commissions, "doctorId", d.get("id"), "state", "1")) {
            c.put("state", "2");
            c.put("updateTime", now());
            d.put("balance", Json.money(d(d, "balance") + d(c, "amount")));
            n++;
        }
        return n;
    }

    private static List<Map<String, Object>> team(Map<String, Object> d) { return where(doctors, "parentInvitationCode", d.get("invitationCode")); }

    private static double sum(List<Map<String, Object>> l) {
        double t = 0;
        for (Map<String, Object> c : l) t += d(c, "amount");
        return Json.money(t);
    }

    static Object wallet(Req r) {
        Map<String, Object> d = byId(r);
        List<Map<String, Object>> mine = newestFirst(where(commissions, "doctorId", d.get("id")), "createTime");
        String op = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (op.equals("myWallet")) {
            List<Map<String, Object>> pending = where(mine, "state", "1"), settled = where(mine, "state", "2"), refunded = where(mine, "state", "3");
            return obj("orderNumber", mine.size(), "memberNumber", team(d).size(), "balance", d(d, "balance"), "extractAmount", d(d, "extractAmount"),
                    "historicalAmount", Json.money(sum(pending) + sum(settled)), "settlementAmount", sum(pending), "settlementNumber", pending.size(),
                    "settledAmount", sum(settled), "settledNumber", settled.size(), "refundAmount", sum(refunded), "refundNumber", refunded.size());
        }
        if (op.equals("teamMmbers")) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : team(d)) {
                if (!r.p("phone").isEmpty() && !s(m, "doctorPhone").contains(r.p("phone"))) continue;
                List<Map<String, Object>> theirs = where(commissions, "doctorId", m.get("id"), "grade", 1);
                Map<String, Object> row = pick(m, "id", "doctorImage", "doctorName", "doctorPhone", "registerTime");
                row.put("districbutionMember", team(m).size());
                row.put("distributionNumber", theirs.size());
                row.put("distributionAmount", sum(theirs));
                rows.add(row);
            }
            if (!r.p("sortType").isEmpty()) sortBy(rows, "2".equals(r.p("sortType")) ? "distributionAmount" : "distributionNumber", "1".equals(r.p("sortOrder")));
            return obj("count", rows.size(), "doctorList", nonEmpty(page(rows, num(r, "pageNum", 1), num(r, "pageSize", 10))));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : mine) {
            String status = r.p("settlementStatus"), y = r.p("year"), m = r.p("month");
            if (!status.isEmpty() && !same(c.get("state"), status)) continue;
            if (!r.p("txtensionType").isEmpty() && !same(c.get("grade"), r.p("txtensionType"))) continue;
            if (!y.isEmpty() && !fmt(Json.l(c, "createTime"), "yyyy").equals(y)) continue;
            if (!m.isEmpty() && Integer.parseInt(fmt(Json.l(c, "createTime"), "M")) != (int) d(m)) continue;
            String q = r.p("searchStr");
            if (!q.isEmpty() && !s(c, "productName").contains(q) && !s(c, "orderNumber").contains(q)) continue;
            rows.add(c);
        }
        return obj("count", rows.size(), "recordList", nonEmpty(page(rows, num(r, "pageNum", 1), num(r, "pageSize", 10))));
    }

    /** doctorExtract (doctor wallet) and cashWithdrawal (user reward balance) to WeChat: bound WeChat, 0 < amount <= balance. */
    static Object withdraw(Req r) {
        boolean doctor = r.path.endsWith("doctorExtract");
        Map<String, Object> who = doctor ? byId(r) : idUser(r);
        double amount = d(r.p("amount"));
        if (r.p("encryptionStr").isEmpty()) throw new Fail(0, "参数错误");
        if (doctor && !"2".equals(who.get("authentication"))) throw new Fail(0, "请先完成认证");
        if (s(who, "unionid").isEmpty()) throw new Fail(0, "请先绑定微信");
        if (amount <= 0) throw new Fail(0, "请输入提现金额");
        if (amount > d(who, "balance") + 1e-9) throw new Fail(0, "余额不足");
        who.put("balance", Json.money(d(who, "balance") - amount));
        if (doctor) who.put("extractAmount", Json.money(d(who, "extractAmount") + amount));
        withdrawals.add(map("id", nextId(), doctor ? "doctorId" : "userId", who.get("id"), "amount", amount, "createTime", now(), "state", "1"));
        if (!doctor) message(who.get("id"), "提现成功", "已提现 " + Json.num(amount) + " 元到微信零钱。");
        return obj("balance", who.get("balance"), "amount", amount, "_message", "提现申请已提交");
    }

    // ---- HRV quota, results, sign-in and share rewards -----------------------------------------------------

    /** Whole days left on an unlimited-use HRV card. */
    static long hrvDays(Map<String, Object> u) {
        long left = Json.l(u, "_hrvDaysEnd") - now();
        return left <= 0 ? 0 : (left + 86399999L) / 86400000L;
    }

    /** Tests left on a count card (0 once its validity is over). */
    static long hrvCount(Map<String, Object> u) { return Json.l(u, "_hrvCountEnd") > now() ? Json.l(u, "_hrvCount") : 0; }

    static Object hrv(Req r) {
        Map<String, Object> u = idUser(r);
        if (r.path.endsWith("queryBinahUserPrice")) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> p : cat("hrvPackages")) {
                long base = Json.l(p, "days") > 0 ? Math.max(now(), Json.l(u, "_hrvDaysEnd")) : Math.max(now(), Json.l(u, "_hrvCountEnd"));
                list.add(obj("id", p.get("id"), "price", p.get("price"), "typeName", p.get("typeName"),
                        "velterenExpireTime", base + Json.l(p, "validDays") * 86400000L));
            }
            return obj("velterenExpireTime", hrvDays(u), "velterenExpireTimeDate", "" + Json.l(u, "_hrvDaysEnd"), "velterenNumber", hrvCount(u),
                    "velterenNumberDate", "" + Json.l(u, "_hrvCountEnd"), "velterenUserPriceList", list);
        }
        if (r.path.endsWith("reduceBinahNumber")) {
            if (r.p("encryptionStr").isEmpty()) throw new Fail(0, "参数错误");
            if (hrvDays(u) == 0) {
                if (hrvCount(u) <= 0) throw new Fail(4, "测评次数不足，请购买");
                u.put("_hrvCount", hrvCount(u) - 1);
            }
            return obj("velterenExpireTime", hrvDays(u), "velterenNumber", hrvCount(u));
        }
        Object info = Json.parseOr(r.p("jsonInfo"), null);
        if (!(info instanceof Map)) throw new Fail(0, "测评数据不正确");
        long t = parseTime(r.p("uploadTime"));
        Map<String, Object> m = map("id", nextId(), "userId", u.get("id"), "jsonInfo", info, "uploadTime", t < 0 ? now() : t,
                "velterenResult", r.p("velterenResult"));
        hrvResults.add(m);
        return obj("velterenId", m.get("id"));
    }

    /** nationalDaySignin (cash added to the balance + a coupon, once a day) and insertUserShare (a coupon, once a day). */
    static Object reward(Req r) {
        Map<String, Object> u = idUser(r);
        boolean signin = r.path.endsWith("nationalDaySignin");
        String key = (signin ? "signin:" : "share:") + s(u, "id") + ":" + today("yyyyMMdd");
        if (signins.containsKey(key)) throw new Fail(8, signin ? "今日已签到" : "今日已领取分享奖励");
        Map<String, Object> t = find(cat("couponTemplates"), "reward", signin ? "signin" : "share");
        int before = 0;
        for (String k : signins.keySet()) if (k.startsWith("signin:" + s(u, "id") + ":")) before++;
        signins.put(key, "" + now());
        Map<String, Object> g = Orders.grant(u, t);
        Map<String, Object> coupon = obj("id", g.get("id"), "category", g.get("category"), "endTime", g.get("endMs"), "reduce", g.get("reduce"),
                "full", g.get("full"), "couponName", g.get("couponName"));
        if (!signin) return obj("couponInfo", coupon);
        double amount = 0.5 * (1 + before % 3);
        u.put("balance", Json.money(d(u, "balance") + amount));
        message(u.get("id"), "签到奖励", "签到获得 " + Json.num(amount) + " 元现金和一张优惠券。");
        return obj("amount", amount, "couponInfo", coupon);
    }

    // ---- BT points -----------------------------------------------------------------------------------------

    private static int todayCount(Map<String, Object> u, String type) {
        int n = 0;
        long start = dayStart(now());
        for (Map<String, Object> l : where(ledger, "userId", u.get("id"), "getTypeId", type, "income", 1)) if (Json.l(l, "time") >= start) n++;
        return n;
    }

    static Object points(Req r) {
        if (r.path.startsWith("/bt/")) {
            Map<String, Object> u = idUser(r);
            long from = r.p("beginTime").isEmpty() ? Long.MIN_VALUE : parseTime(r.p("beginTime"));
            long to = r.p("endTime").isEmpty() ? Long.MAX_VALUE : parseTime(r.p("endTime"));
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> l : newestFirst(where(ledger, "userId", u.get("id")), "time")) {
                long t = Json.l(l, "time");
                if (t < from || t > to) continue;
                Map<String, Object> row = pick(l, "id", "integral", "getTypeId", "abnormall", "state", "source", "income");
                row.put("creationTime", fmt(t, "yyyy-MM-dd HH:mm:ss"));
                row.put("creationDate", fmt(t, "yyyy-MM-dd"));
                rows.add(row);
            }
            return obj("count", rows.size(), "integral", d(u, "integral"), "list", nonEmpty(page(rows, num(r, "pageNo", 1), num(r, "rows", 30))));
        }
        Map<String, Object> f = r.path.endsWith("/integralRecord") ? decrypt(r.p("str")) : null;
        Map<String, Object> u = find(users, "id", f == null ? r.p("userId") : s(f, "userId"));
        if (u == null) throw new Fail(0, "用户不存在");
        if (Json.i(u, "integralAbnormal") == 1) throw new Fail(7, "异常操作");
        String type = f == null ? r.p("getTypeId") : s(f, "getTypeId");
        if (!type.matches("[1-4]")) throw new Fail(7, "异常操作");
        if (f == null) return obj("dayFrequency", "" + todayCount(u, type), "totalUser", totalUser());
        double max = daycoin(totalUser(), Integer.parseInt(type), todayCount(u, type) + 1);
        double asked = d(f, "integral"), got = asked > 0 ? Math.min(asked, max) : max;
        if (!s(f, "relationId").isEmpty())
            for (Map<String, Object> l : where(ledger, "userId", u.get("id"), "getTypeId", type, "income", 1, "relationId", s(f, "relationId")))
                if (Json.l(l, "time") >= dayStart(now())) throw new Fail(7, "今日已领取");
        u.put("integral", d(u, "integral") + got);
        ledger.add(map("id", nextId(), "userId", u.get("id"), "integral", got, "getTypeId", Integer.parseInt(type), "income", 1,
                "source", (int) d(f, "source"), "state", 1, "abnormall", 0, "relationId", s(f, "relationId"), "time", now()));
        return obj("integral", got, "balance", d(u, "integral"));
    }

    private static RSAPrivateKey key;

    /** The field str of token/bt/integralRecord: Base64 RSA blocks (PKCS#1 v1.5 or raw), decrypted with the server's private key. */
    private static Map<String, Object> decrypt(String str) {
        try {
            if (key == null) {
                Properties p = new Properties();
                try (InputStream in = new FileInputStream(new File(System.getProperty("stub.data", "stubs/server"), "bt-rsa.properties"))) { p.load(in); }
                byte[] der = Base64.getDecoder().decode(p.getProperty("private").trim());
                key = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
            }
            byte[] all = Base64.getMimeDecoder().decode(str.replace(' ', '+'));
            int size = (key.getModulus().bitLength() + 7) / 8;
            if (all.length == 0 || all.length % size != 0) throw new IllegalArgumentException("length");
            Cipher c = Cipher.getInstance("RSA/ECB/NoPadding");
            c.init(Cipher.DECRYPT_MODE, key);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int at = 0; at < all.length; at += size) {
                byte[] b = c.doFinal(Arrays.copyOfRange(all, at, at + size));
                int from = 0;
                if (b.length > 2 && b[0] == 0 && b[1] == 2) { from = 2; while (from < b.length && b[from] != 0) from++; from++; }
                else if (b.length > 1 && b[0] == 2 && b.length == size - 1) { from = 1; while (from < b.length && b[from] != 0) from++; from++; }
                else while (from < b.length && b[from] == 0) from++;
                out.write(b, from, b.length - from);
            }
            Object o = Json.parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
            if (o instanceof Map) return (Map<String, Object>) o;
        } catch (Exception e) {
            System.out.println("stub: integralRecord str not readable: " + e);
        }
        throw new Fail(7, "异常操作");
    }
}
