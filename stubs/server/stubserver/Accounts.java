/*
 * Each handler takes the parsed request and returns a payload object, an Out carrying raw bytes
 * and headers, or null, or it throws Fail with a code and a message. routes maps each path to its
 * handler, and several paths share one handler that branches on the path's ending. All state lives
 * in Store's shared collections (users, tokens, captchas, devices, contacts, addresses, messages),
 * so calls depend on order: a captcha must be fetched before sendCode checks it by cookie, and a
 * watch must be bound before family contacts are added. Changing or resetting a password removes
 * every token mapped to that user's id.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Out;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;

import static stubserver.Json.obj;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Store.*;

/**
 * Replacement of the app's backend for tests and the start command: accounts (captcha, SMS codes, logins,
 * passwords, phone change, WeChat binding, profile and avatar), the watch and its SOS/family contacts,
 * shipping addresses, messages and suggestions and the care-station master application.
 */
final class Accounts {
    private Accounts() {}

    static void routes(Map<String, Route> r) {
        r.put("/user/getLoginImageCode", Accounts::captcha);
        r.put("/user/checkImgCode", q -> { checkCaptcha(q); return null; });
        r.put("/user/sendCode", Accounts::sendCode);
        r.put("/user/codeLogin", Accounts::codeLogin);
        r.put("/user/doLogin.json", Accounts::passwordLogin);
        r.put("/user/updateUserPwd", Accounts::passwords);
        r.put("/user/retrievePwd", Accounts::passwords);
        r.put("/user/updateAppUserPwd", Accounts::passwords);
        r.put("/user/queryByPhone", Accounts::phone);
        r.put("/user/updateUserPhone", Accounts::phone);
        r.put("/v1/wechatAuthorApp/queryUnionid", Accounts::wechat);
        r.put("/v1/wechatAuthorApp/bindingUnionid", Accounts::wechat);
        r.put("/wechatAuthor/untying", Accounts::wechat);
        r.put("/user/bindingPhone", Accounts::wechat);
        r.put("/user/queryUserByToken", Accounts::summary);
        r.put("/user/queryUserById", Accounts::profile);
        r.put("/user/uploadHeadPortrait", Accounts::profile);
        for (String p : new String[]{"queryByUser", "bindDevice", "unBindDevice", "querySosOrFamily", "addSosApp", "addFamily",
                "updateFamily", "deleteFamily"}) r.put("/plc/watchUserInfo/" + p, Accounts::device);
        for (String p : new String[]{"queryAddressByUserId", "add", "update", "delete"}) r.put("/user/address/" + p, Accounts::address);
        r.put("/v1/queryUserMssageCenterByUserId", Accounts::messages);
        r.put("/v1/insertProposal", Accounts::proposal);
        r.put("/queryApplyStationmaster", Accounts::stationmaster);
        r.put("/insertApplyStationmaster", Accounts::stationmaster);
    }

    // ---- captcha, SMS, logins ------------------------------------------------------------------------------

    /** GET user/getLoginImageCode: a new captcha session bound to a cookie; the picture shows the digits. */
    static Object captcha(Req r) {
        String session = randomHex(12), code = digits(4);
        captchas.put(session, code);
        lastCaptcha = code;
        Out out = new Out("image/png", StubServer.captchaPng(code));
        out.headers.put("Set-Cookie", "JSESSIONID=" + session + "; Path=/; HttpOnly");
        return out;
    }

    static void checkCaptcha(Req r) {
        String code = captchas.get(r.cookie("JSESSIONID"));
        if (code == null) throw new Fail(0, "图形验证码已失效，请刷新");
        if (!code.equalsIgnoreCase(r.p("imageCode"))) throw new Fail(0, "图形验证码错误");
    }

    /** user/sendCode: with a captcha (imageCode + cookie) or with the signature field str. */
    static Object sendCode(Req r) {
        if (!r.p("imageCode").isEmpty()) checkCaptcha(r);
        else if (r.p("str").isEmpty()) throw new Fail(0, "参数错误");
        sendSms("u:", r.p("phone"));
        return obj("_message", "验证码已发送");
    }

    static Map<String, Object> newUser(String phone) {
        Map<String, Object> u = map("id", nextId(), "phone", phone, "userName", phone, "nickName", "用户" + phone.substring(7),
                "headPortrait", "http://res.example/avatar/default.png", "openId", "", "unionid", "", "wechatNickName", "",
                "createOn", now(), "loginTime", now(), "perfectInformation", "0", "concerns", "", "sex", "", "birthday", "",
                "height", "", "weight", "", "perfectTime", "", "targetStep", 0, "targetWeight", 0, "integral", 0.0,
                "balance", 0.0, "integralAbnormal", 0, "realName", "", "age", "", "email", "", "idcard", "", "_pwd", "",
                "_hrvDaysEnd", 0L, "_hrvCount", 0, "_hrvCountEnd", 0L);
        users.add(u);
        message(u.get("id"), "欢迎加入", "您的账号 " + phone + " 已注册成功。");
        return u;
    }

    /** The login payload: isPwd + user with a fresh token. */
    static Map<String, Object> login(Map<String, Object> u) {
        u.put("loginTime", now());
        Map<String, Object> user = pick(u, "id", "nickName", "userName", "phone", "openId", "unionid", "wechatNickName",
                "createOn", "loginTime", "perfectInformation", "concerns", "headPortrait");
        user.put("token", newToken(tokens, s(u, "id")));
        return obj("isPwd", !s(u, "_pwd").isEmpty(), "user", user, "unionid", s(u, "unionid"), "openId", s(u, "openId"));
    }

    /** user/codeLogin: the SMS code logs in, creating the account for a new phone. */
    static Object codeLogin(Req r) {
        String phone = r.p("phone");
        checkSms("u:", phone, r.p("code"));
        Map<String, Object> u = userByPhone(phone);
        return login(u != null ? u : newUser(phone));
    }

    static Object passwordLogin(Req r) {
        Map<String, Object> u = userByPhone(r.p("userName"));
        if (u == null || s(u, "_pwd").isEmpty() || !s(u, "_pwd").equals(r.p("psd"))) throw new Fail(0, "账号或密码错误");
        return login(u);
    }

    /** updateUserPwd (first password), retrievePwd (by SMS code), updateAppUserPwd (old -> new). */
    static Object passwords(Req r) {
        if (r.path.endsWith("retrievePwd")) {
            Map<String, Object> u = userByPhone(r.p("phone"));
            if (r.p("pwd1").isEmpty() || !r.p("pwd1").equals(r.p("pwd2"))) throw new Fail(0, "两次输入的密码不一致");
            if (u == null) throw new Fail(0, "该手机号未注册");
            checkSms("u:", r.p("phone"), r.p("code"));
            u.put("_pwd", r.p("pwd1"));
            tokens.values().removeIf(s(u, "id")::equals);
            return obj("_message", "密码已重置");
        }
        Map<String, Object> u = idUser(r);
        if (r.path.endsWith("updateUserPwd")) {
            Map<String, Object> caller = headerUser(r);
            if (!s(u, "_pwd").isEmpty() && caller != u) throw new Fail(0, "已设置过密码");
            if (r.p("password").isEmpty()) throw new Fail(0, "请输入密码");
            u.put("_pwd", r.p("password"));
            return obj("_message", "密码设置成功");
        }
        if (!s(u, "_pwd").equals(r.p("oldPwd"))) throw new Fail(0, "原密码错误");
        if (r.p("newPwd").isEmpty()) throw new Fail(0, "请输入新密码");
        u.put("_pwd", r.p("newPwd"));
        tokens.values().removeIf(s(u, "id")::equals);
        return obj("_message", "密码修改成功，请重新登录");
    }

    /** queryByPhone (1 = the new phone is free), updateUserPhone (SMS code sent to the new phone). */
    static Object phone(Req r) {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail(0, "手机号格式不正确");
        if (userByPhone(phone) != null) throw new Fail(0, "该手机号已注册");
        if (r.path.endsWith("queryByPhone")) return null;
        Map<String, Object> u = idUser(r);
        checkSms("u:", phone, r.p("authCode"));
        u.put("phone", phone);
        u.put("userName", phone);
        return obj("_message", "手机号已更换");
    }

    /** WeChat: queryUnionid (login, 4 = not bound), bindingUnionid, untying, bindingPhone (bind a phone to a WeChat account). */
    static Object wechat(Req r) {
        String unionid = r.p("unionid");
        if (r.path.endsWith("queryUnionid")) {
            Map<String, Object> u = find(users, "unionid", unionid);
            if (u == null) throw new Fail(4, "该微信未绑定账号");
            return login(u);
        }
        if (r.path.endsWith("untying")) {
            Map<String, Object> u = tokenUser(r);
            if (s(u, "unionid").isEmpty()) throw new Fail(0, "未绑定微信");
            u.put("unionid", ""); u.put("openId", ""); u.put("wechatNickName", "");
            return obj("_message", "已解除绑定");
        }
        Map<String, Object> u = r.path.endsWith("bindingPhone") ? null : tokenUser(r);
        if (unionid.isEmpty()) throw new Fail(0, "微信授权失败");
        if (u == null) {
            String phone = r.p("phone");
            checkSms("u:", phone, r.p("authCode"));
            u = userByPhone(phone);
            if (u == null) u = newUser(phone);
            if (!r.p("nickName").isEmpty()) { u.put("nickName", r.p("nickName")); u.put("wechatNickName", r.p("nickName")); }
            if (!r.p("headimgurl").isEmpty()) u.put("headPortrait", r.p("headimgurl"));
            if (!r.p("sex").isEmpty()) u.put("sex", r.p("sex"));
        }
        Map<String, Object> other = find(users, "unionid", unionid);
        if (other != null && other != u) throw new Fail(0, "该微信已绑定其他账号");
        u.put("unionid", unionid);
        u.put("openId", r.p("openId"));
        if (r.path.endsWith("bindingPhone")) {
            Map<String, Object> data = login(u);
            Map<String, Object> user = Json.m(data, "user");
            user.keySet().retainAll(java.util.Arrays.asList("token", "headPortrait", "nickName", "id", "perfectInformation", "concerns"));
            return data;
        }
        return obj("_message", "绑定成功");
    }

    // ---- profile -------------------------------------------------------------------------------------------

    /** user/queryUserByToken: the "My" page summary. */
    static Object summary(Req r) {
        Map<String, Object> u = tokenUser(r);
        Object id = u.get("id");
        int unread = where(messages, "userId", id, "state", "0").size();
        Map<String, Object> user = pick(u, "id", "nickName", "headPortrait", "openId", "perfectInformation", "concerns",
                "integral", "integralAbnormal", "phone", "unionid");
        return obj("orderNumber", where(orders, "userId", id).size(), "couponNumber", Orders.usable(u, r.p("areaId")).size(),
                "balance", Json.d(u, "balance"), "newsNumber", unread, "isUnionid", !s(u, "unionid").isEmpty(),
                "isPwd", !s(u, "_pwd").isEmpty(), "velterenExpireTime", Doctors.hrvDays(u), "velterenNumber", Doctors.hrvCount(u),
                "user", user);
    }

    /** queryUserById (profile page) and uploadHeadPortrait (avatar = a path from file/uploadFile, kept absolute). */
    static Object profile(Req r) {
        if (r.path.endsWith("uploadHeadPortrait")) {
            Map<String, Object> u = tokenUser(r);
            String url = r.p("headPortraitUrl");
            if (url.isEmpty()) throw new Fail(0, "请选择头像");
            u.put("headPortrait", url.startsWith("/") ? "http://res.example" + url : url);
            return obj("headPortrait", u.get("headPortrait"));
        }
        Map<String, Object> u = idUser(r);
        Map<String, Object> user = pick(u, "id", "headPortrait", "nickName", "realName", "sex", "phone", "wechatNickName", "age",
                "email", "idcard");
        user.put("account", u.get("phone"));
        if (s(u, "sex").isEmpty()) user.put("sex", null); // unset: JSON null, which the profile parser reads as unset
        return obj("user", user);
    }

    // ---- watch, SOS numbers, family phone book -------------------------------------------------------------

    static Object device(Req r) {
        String op = r.path.substring(r.path.lastIndexOf('/') + 1);
        switch (op) {
            case "queryByUser": {
                Map<String, Object> u = tokenUser(r);
                String imei = devices.get(s(u, "id"));
                if (imei == null) throw new Fail(4, "未绑定设备");
                return obj("watchUserInfo", obj("imei", imei, "userId", u.get("id")));
            }
            case "bindDevice": {
                Map<String, Object> u = idUser(r);
                String imei = r.p("imei"), mine = devices.get(s(u, "id"));
                if (!imei.matches("\\d{15}")) throw new Fail(2, "设备号应为15位数字");
                if (imei.equals(mine)) return obj("_message", "设备已绑定");
                if (devices.containsValue(imei)) throw new Fail(8, "该设备已被其他账号绑定");
                if (mine != null) throw new Fail(3, "您已绑定其他设备，请先解绑");
                devices.put(s(u, "id"), imei);
                return obj("_message", "绑定成功");
            }
            case "unBindDevice": {
                Map<String, Object> u = tokenUser(r);
                String imei = r.p("imei");
                if (!imei.equals(devices.get(s(u, "id")))) throw new Fail(0, "未绑定该设备");
                devices.remove(s(u, "id"));
                removeIf(contacts, c -> same(c.get("imei"), imei));
                return obj("_message", "已解绑");
            }
            case "querySosOrFamily": {
                Map<String, Object> u = idUser(r);
                String imei = devices.get(s(u, "id"));
                List<Object> mobiles = new ArrayList<>();
                if (imei != null) for (Map<String, Object> c : where(contacts, "imei", imei, "category", r.p("category")))
                    mobiles.add(pick(c, "id", "name", "mobileNo", "imei", "createOn"));
                return obj("mobiles", mobiles);
            }
            case "addSosApp": {
                String imei = r.p("imei");
                String owner = null;
                for (Map.Entry<String, String> e : devices.entrySet()) if (e.getValue().equals(imei)) owner = e.getKey();
                if (owner == null) throw new Fail(0, "设备未绑定");
                List<Map<String, Object>> list = Json.maps(Json.parseOr(r.p("sosList"), null));
                if (list.size() > 3) throw new Fail(0, "最多设置3个紧急联系人");
                for (Map<String, Object> c : list) if (!s(c, "mobileNo").matches("\\d{3,20}")) throw new Fail(0, "号码格式不正确");
                removeIf(contacts, c -> same(c.get("imei"), imei) && same(c.get("category"), "0"));
                for (Map<String, Object> c : list)
                    contacts.add(map("id", nextId(), "userId", Long.parseLong(owner), "imei", imei, "category", "0",
                            "name", s(c, "name"), "mobileNo", s(c, "mobileNo"), "createOn", now()));
                return obj("_message", "保存成功");
            }
            case "addFamily": {
                Map<String, Object> u = tokenUser(r);
                String imei = r.p("imei");
                if (!imei.equals(devices.get(s(u, "id")))) throw new Fail(0, "未绑定该设备");
                checkContact(r);
                contacts.add(map("id", nextId(), "userId", u.get("id"), "imei", imei, "category", "1", "name", r.p("name"),
                        "mobileNo", r.p("mobile"), "createOn", now()));
                return obj("_message", "添加成功");
            }
            default: {                                   // updateFamily, deleteFamily
                Map<String, Object> u = tokenUser(r);
                Map<String, Object> c = find(contacts, "id", r.p("id"));
                if (c == null || !same(c.get("userId"), u.get("id"))) throw new Fail(4, "联系人不存在");
                if (op.equals("deleteFamily")) { contacts.remove(c); return obj("_message", "已删除"); }
                checkContact(r);
                c.put("name", r.p("name"));
                c.put("mobileNo", r.p("mobile"));
                return obj("_message", "修改成功");
            }
        }
    }

    private static void checkContact(Req r) {
        if (r.p("name").isEmpty()) throw new Fail(0, "请输入姓名");
        if (!r.p("mobile").matches("\\d{3,20}")) throw new Fail(0, "号码格式不正确");
    }

    // ---- addresses -----------------------------------------------------------------------------------------

    static Object address(Req r) {
        String op = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (op.equals("queryAddressByUserId")) {
            Map<String, Object> u = idUser(r);
            return obj("addressList", nonEmpty(addressesOf(u)));
        }
        if (op.equals("delete")) {
            Map<String, Object> a = must(find(addresses, "id", r.p("id")), "地址"), caller = headerUser(r);
            if (caller != null && !same(a.get("userId"), caller.get("id"))) throw new Fail(4, "地址不存在");
            addresses.remove(a);
            return obj("_message", "已删除");
        }
        Map<String, Object> u = tokenUser(r);
        if (r.p("fullName").isEmpty()) throw new Fail(0, "请输入收货人");
        if (!r.p("mobilePhone").matches("1\\d{10}")) throw new Fail(0, "手机号格式不正确");
        if (r.p("detailAddress").isEmpty()) throw new Fail(0, "请输入详细地址");
        if (region(r.p("areaId")) == null) throw new Fail(0, "请选择所在地区");
        Map<String, Object> a;
        if (op.equals("update")) {
            a = find(addresses, "id", r.p("id"));
            if (a == null || !same(a.get("userId"), u.get("id"))) throw new Fail(4, "地址不存在");
        } else {
            a = map("id", nextId(), "userId", u.get("id"));
            addresses.add(a);
        }
        String[] names = regionNames(r.p("areaId"));
        boolean dflt = "1".equals(r.p("isDefault")) || addressesOf(u).size() == 1 && op.equals("add");
        if (dflt) for (Map<String, Object> o : where(addresses, "userId", u.get("id"))) o.put("isDefault", "0");
        a.put("fullName", r.p("fullName")); a.put("mobilePhone", r.p("mobilePhone")); a.put("areaId", r.p("areaId"));
        a.put("province", names[0]); a.put("area", names[1]); a.put("county", names[2]);
        a.put("detailAddress", r.p("detailAddress")); a.put("isDefault", dflt ? "1" : "0");
        return obj("id", a.get("id"), "_message", "保存成功");
    }

    static List<Map<String, Object>> addressesOf(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : where(addresses, "userId", u.get("id")))
            out.add(pick(a, "id", "fullName", "mobilePhone", "isDefault", "province", "area", "county", "detailAddress", "areaId"));
        out.sort((a, b) -> s(b, "isDefault").compareTo(s(a, "isDefault")));
        return out;
    }

    // ---- messages, suggestions, station master -------------------------------------------------------------

    /** The message centre, newest first; the returned messages count as read. */
    static Object messages(Req r) {
        Map<String, Object> u = idUser(r);
        List<Map<String, Object>> all = newestFirst(where(messages, "userId", u.get("id")), "pushTime");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : nonEmpty(page(all, num(r, "pageNum", 1), num(r, "pageSize", 10)))) {
            out.add(pick(m, "id", "msgTitle", "content", "pushTime", "state"));
            m.put("state", "1");
        }
        return obj("count", all.size(), "userMssageCenterList", out);
    }

    static Object proposal(Req r) {
        Map<String, Object> u = idUser(r);
        if (r.p("content").isEmpty()) throw new Fail(0, "请输入内容");
        proposals.add(map("id", nextId(), "userId", u.get("id"), "proposalType", r.p("proposalType"), "phone", r.p("phone"),
                "content", r.p("content"), "createOn", now()));
        return obj("_message", "感谢您的反馈");
    }

    static Object stationmaster(Req r) {
        Map<String, Object> u = idUser(r);
        Map<String, Object> a = find(stationmasters, "userId", u.get("id"));
        if (r.path.endsWith("queryApplyStationmaster")) {
            if (a == null) throw new Fail(4, "尚未申请");
            return obj("stationmaster", pick(a, "id", "applyName", "phone", "email", "state"));
        }
        if (a != null) throw new Fail(0, "您已提交过申请");
        if (r.p("applyName").isEmpty()) throw new Fail(0, "请输入姓名");
        if (!r.p("phone").matches("1\\d{10}")) throw new Fail(0, "手机号格式不正确");
        stationmasters.add(map("id", nextId(), "userId", u.get("id"), "applyName", r.p("applyName"), "phone", r.p("phone"),
                "email", r.p("email"), "state", "0", "createOn", now()));
        return obj("_message", "申请已提交，请等待审核");
    }
}
