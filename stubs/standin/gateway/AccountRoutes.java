package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;
import standin.gateway.State.Account;
import standin.gateway.State.Membership;
import standin.gateway.State.Session;

/**
 * Sign-in area: SSO tokens, SMS captcha, password reset, account info and permissions.
 */
public class AccountRoutes {

    /** SSO error codes for refused sign-ins (any non-zero code is a failure to the app). */
    static final int WRONG_PASSWORD = 20001;
    static final int NO_SUCH_ACCOUNT = 20002;
    static final int BAD_CAPTCHA = 20003;
    static final int BAD_REQUEST = 20004;

    private final State state;

    public AccountRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        // SSO (SsoTokenService, base ".../sso/")
        server.route("POST", "sso/yzApp/login", this::login);
        server.route("POST", "sso/yzApp/refreshLogin", this::refreshLogin);
        server.route("POST", "sso/yzApp/refreshSession", this::refreshSession);
        // captcha (CaptchaService)
        server.route("GET", "kdt.utility.time/1.0.0/get", this::serverTime);
        server.route("GET", "kdt.auth.sms/1.0.0/send", this::sendSms);
        server.route("GET", "kdt.auth.sms/1.0.0/valid", this::verifySms);
        // forgotten password (retail AccountService.changePassword, base ".../buyer/auth/")
        server.route("POST", "buyer/auth/changepassword.json", this::resetPassword);
        // country codes, account, push (mobile.account services)
        server.route("GET", "account.countryCode.CountryCodeService/1.0.0/getFirstPyCountryMap", this::countryCodes);
        server.route("GET", "kdtpartner.account.admin/1.0.0/get", this::accountInfo);
        server.route("POST", "kdtpartner.account.reg/1.0.0/post", this::signUp);
        server.route("POST", "kdtpartner.account.password/1.0.0/update", this::updatePassword);
        server.route("GET", "kdtpartner.oauth.token/1.0.0/limit", r -> Reply.gateway(success()));
        server.route("GET", "kdtpartner.app.active/1.0.0/set", r -> Reply.gateway(success()));
        server.route("GET", "kdtpartner.app.active/1.0.0/delete", r -> Reply.gateway(success()));
        // retail account (AccountService, ShopAccountService)
        server.route("GET", "youzan.retail.shop.single.account/1.0.0/query", this::queryAccount);
        server.route("POST", "youzan.retail.shop.single.account/1.0.0/query", this::queryAccount);
        server.route("POST", "youzan.retail.shop.single.account/1.0.0/update", this::updateAccount);
        server.route("GET", "youzan.retail.shop.single.multistore/1.0.0/query", this::multiStores);
        // permissions (bizperm PermService)
        server.route("POST", "shopco.retail.shop.single.sam.menulist/1.0.0/query", this::menuPerms);
        server.route("POST", "shopco.retail.shop.single.userperms/1.0.0/query", this::staffPerms);
    }

    // ---- SSO ----

    private Reply login(Request r) {
        Account account = state.findAccount(r.param("username"));
        if (account == null) {
            return Reply.ssoError(NO_SUCH_ACCOUNT, "账号不存在");
        }
        if (!account.password.equals(password(r.param("password")))) {
            return Reply.ssoError(WRONG_PASSWORD, "账号或密码错误");
        }
        return Reply.sso(signIn(state.signIn(account)));
    }

    private Reply refreshLogin(Request r) {
        Session s = state.byRefreshToken(r.param("refresh_token", ""));
        if (s == null) {
            return Reply.ssoError(BAD_REQUEST, "refresh_token 无效");
        }
        state.sessions.remove(s.accessToken);
        s.accessToken = java.util.UUID.randomUUID().toString().replace("-", "");
        state.sessions.put(s.accessToken, s);
        return Reply.sso(signIn(s));
    }

    private Reply refreshSession(Request r) {
        Session s = state.sessions.get(r.param("token", ""));
        JsonObject data = new JsonObject();
        data.addProperty("session_id", s != null ? s.sessionId : r.param("session_id", ""));
        return Reply.sso(data);
    }

    /** SignInModel's fields, in the OAuth names. */
    private JsonObject signIn(Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", s.accessToken);
        o.addProperty("expires_in", 7 * 24 * 3600);
        o.addProperty("refresh_token", s.refreshToken);
        o.addProperty("scope", "multi_store");
        o.addProperty("session_id", s.sessionId);
        o.addProperty("token_type", "bearer");
        return o;
    }

    // ---- SMS captcha and password reset ----

    private Reply serverTime(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("time", System.currentTimeMillis());
        return Reply.gateway(o);
    }

    private Reply sendSms(Request r) {
        String mobile = r.param("mobile");
        if (mobile == null || mobile.isEmpty() || r.param("sms_token") == null) {
            return Reply.gatewayError(BAD_REQUEST, "手机号不能为空");
        }
        state.smsCodes.put(mobile, state.seedString("smsCode", "123456"));
        return Reply.gateway(success());
    }

    private Reply verifySms(Request r) {
        if (!codeMatches(r.param("mobile"), r.param("sms_code"))) {
            return Reply.gatewayError(BAD_CAPTCHA, "验证码错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        return Reply.gateway(o);
    }

    private boolean codeMatches(String mobile, String code) {
        String sent = mobile == null ? null : state.smsCodes.get(mobile);
        return sent != null && sent.equals(code);
    }

    /** Bare reply {"code", "msg"} (ForgetPwdResponse): 0 is success. */
    private Reply resetPassword(Request r) {
        JsonObject o = new JsonObject();
        Account account = state.findAccount(r.param("phone"));
        String password = password(r.param("password"));
        if (account == null) {
            o.addProperty("code", NO_SUCH_ACCOUNT);
            o.addProperty("msg", "账号不存在");
        } else if (!codeMatches(r.param("phone"), r.param("code"))) {
            o.addProperty("code", BAD_CAPTCHA);
            o.addProperty("msg", "验证码错误");
        } else if (password == null || password.isEmpty()) {
            o.addProperty("code", BAD_REQUEST);
            o.addProperty("msg", "密码不能为空");
        } else {
            account.password = password;
            state.smsCodes.remove(r.param("phone"));
            o.addProperty("code", 0);
            o.addProperty("msg", "ok");
            o.add("data", new JsonObject());
        }
        return new Reply(200, o);
    }

    // ---- mobile.account services ----

    private Reply countryCodes(Request r) {
        JsonObject o = new JsonObject();
        o.add("data", state.sectionArray("countryCodes"));
        return Reply.gateway(o);
    }

    private Reply accountInfo(Request r) {
        Account a = state.currentAccount(r);
        JsonObject info = new JsonObject();
        info.addProperty("user_id", a.id);
        info.addProperty("account", a.account);
        info.addProperty("nick_name", a.nickName);
        info.addProperty("mobile", a.mobile);
        info.addProperty("country_code", a.countryCode);
        info.addProperty("avatar", a.avatar);
        JsonObject o = new JsonObject();
        o.add("account_info", info);
        return Reply.gateway(o);
    }

    private Reply signUp(Request r) {
        String mobile = r.param("mobile");
        String password = password(r.param("password"));
        if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty()) {
            return Reply.gatewayError(BAD_REQUEST, "手机号和密码不能为空");
        }
        if (state.findAccount(mobile) != null) {
            return Reply.gatewayError(BAD_REQUEST, "该手机号已注册");
        }
        Account a = new Account();
        a.id = 1;
        for (Account other : state.accounts) {
            a.id = Math.max(a.id, other.id + 1);
        }
        a.account = mobile;
        a.mobile = mobile;
        a.countryCode = r.param("country_code", "+86");
        a.password = password;
        a.nickName = r.param("nickname", mobile);
        state.accounts.add(a);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.id);
        return Reply.gateway(o);
    }

    private Reply updatePassword(Request r) {
        Account a = state.currentAccount(r);
        if (!a.password.equals(password(r.param("old_password")))) {
            return Reply.gatewayError(WRONG_PASSWORD, "原密码错误");
        }
        a.password = password(r.param("new_password"));
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        return Reply.gateway(o);
    }

    // ---- retail account ----

    private Reply queryAccount(Request r) {
        return Reply.gateway(accountDto(state.currentAccount(r)));
    }

    /** AccountDTO / ShopAccountDTO fields. */
    static JsonObject accountDto(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("account", a.account);
        o.addProperty("userName", a.account);
        o.addProperty("nickName", a.nickName);
        o.addProperty("mobile", a.mobile);
        o.addProperty("avatar", a.avatar);
        o.addProperty("gender", a.gender);
        o.addProperty("qq", a.qq);
        o.addProperty("weixin", a.weixin);
        o.addProperty("sign", a.sign);
        o.addProperty("isValid", 1);
        return o;
    }

    /** Applies the known fields among the posted ones (nick_name/nickName, sign, gender, ...). */
    private Reply updateAccount(Request r) {
        Account a = state.currentAccount(r);
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            switch (e.getKey()) {
                case "nick_name":
                case "nickName":
                    a.nickName = e.getValue();
                    break;
                case "sign":
                    a.sign = e.getValue();
                    break;
                case "avatar":
                    a.avatar = e.getValue();
                    break;
                case "qq":
                    a.qq = e.getValue();
                    break;
                case "weixin":
                    a.weixin = e.getValue();
                    break;
                case "gender":
                    a.gender = r.intParam("gender", a.gender);
                    break;
                default:
                    break;
            }
        }
        return Reply.gateway(new JsonObject());
    }

    /** MultiStoreBO list: the account's shops. */
    private Reply multiStores(Request r) {
        JsonArray list = new JsonArray();
        for (Membership m : state.currentAccount(r).shops) {
            JsonObject shop = state.shops.get(m.kdtId);
            JsonObject o = new JsonObject();
            o.addProperty("id", m.kdtId);
            o.addProperty("name", shop == null ? "" : shop.get("shopName").getAsString());
            list.add(o);
        }
        return Reply.gateway(list);
    }

    // ---- permissions ----

    /** MenuPermResp: {"response": {"retailMenuVOs": [...], "version": n}} from seed permissions.menus. */
    private Reply menuPerms(Request r) {
        JsonObject perms = state.sectionObject("permissions");
        JsonObject o = new JsonObject();
        o.add("retailMenuVOs", perms.has("menus") ? perms.get("menus") : new JsonArray());
        o.addProperty("version", perms.has("version") ? perms.get("version").getAsInt() : 1);
        return Reply.gateway(o);
    }

    /**
     * StaffPermResp: {"response": {"perms": [...]}}, the permission mask (words of bits, as each
     * menu's retail list in permissions.menus) of the session's roles in its shop, ORed word by word.
     */
    private Reply staffPerms(Request r) {
        Session s = state.session(r);
        Membership m = state.account(s.accountId).membership(s.kdtId);
        JsonObject byRole = state.sectionObject("permissions").getAsJsonObject("rolePerms");
        List<Long> mask = new ArrayList<>();
        if (m != null && byRole != null) {
            for (int role : m.roles) {
                JsonElement list = byRole.get(String.valueOf(role));
                if (list != null) {
                    JsonArray words = list.getAsJsonArray();
                    for (int i = 0; i < words.size(); i++) {
                        if (mask.size() <= i) {
                            mask.add(0L);
                        }
                        mask.set(i, mask.get(i) | words.get(i).getAsLong());
                    }
                }
            }
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("perms", mask);
        return Reply.gateway(o);
    }

    // ---- helpers ----

    static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    /**
     * The password as typed: the app sends it AES-encrypted with CryptoUtil's key and IV (or plain
     * when its encryption failed), so whatever does not decrypt is taken as plain text.
     */
    static String password(String sent) {
        if (sent == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/ISO10126Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("AES_IV_16_BYTES_".getBytes(StandardCharsets.UTF_8)));
            byte[] raw = Base64.getDecoder().decode(sent.replaceAll("\\s", ""));
            return new String(cipher.doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception notEncrypted) {
            return sent;
        }
    }
}
