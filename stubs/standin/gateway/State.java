package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's in-memory data, seeded from seed.json. Areas keep their own sections of the seed
 * (see {@link #section}); this class holds what sign-in and shops share: accounts, shops, sessions
 * and sent SMS codes. Requests are served one at a time (GatewayServer locks on this object).
 */
public class State {

    /** An account that can sign in, and the shops it works in. */
    public static class Account {
        public long id;
        public String account;
        public String mobile;
        public String countryCode;
        public String password;
        public String nickName;
        public String avatar;
        public int gender;
        public String qq;
        public String weixin;
        public String sign;
        public List<Membership> shops = new ArrayList<>();

        Membership membership(long kdtId) {
            for (Membership m : shops) {
                if (m.kdtId == kdtId) {
                    return m;
                }
            }
            return null;
        }
    }

    /** The roles an account holds in one shop. */
    public static class Membership {
        public long kdtId;
        public List<Integer> roles = new ArrayList<>();
    }

    /** One signed-in device: its tokens and the shop it works in. */
    public static class Session {
        public String accessToken;
        public String refreshToken;
        public String sessionId;
        public long accountId;
        public long kdtId;
    }

    private final JsonObject seed;
    public final List<Account> accounts = new ArrayList<>();
    /** Shops by kdtId, each a JSON object with the fields ShopInfoBO reads. */
    public final Map<Long, JsonObject> shops = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** Last SMS code sent, by mobile. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded files by their key (UploadRoutes). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private Session lastSession;

    public State(JsonObject seed) {
        this.seed = seed;
        for (JsonElement a : seed.getAsJsonArray("accounts")) {
            accounts.add(GatewayServer.GSON.fromJson(a, Account.class));
        }
        for (JsonElement s : seed.getAsJsonArray("shops")) {
            JsonObject shop = s.getAsJsonObject();
            shops.put(shop.get("kdtId").getAsLong(), shop);
        }
    }

    public static State load(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return read(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + path, e);
        }
    }

    /**
     * The seed named by system property "standin.gateway.seed", else the classpath resource
     * standin/gateway/seed.json, else stubs/standin/gateway/seed.json under the working directory.
     */
    public static State loadDefault() {
        String path = System.getProperty("standin.gateway.seed");
        if (path != null) {
            return load(path);
        }
        InputStream in = State.class.getResourceAsStream("/standin/gateway/seed.json");
        if (in != null) {
            try (InputStream stream = in) {
                return read(stream);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read seed resource", e);
            }
        }
        return load("stubs/standin/gateway/seed.json");
    }

    private static State read(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new State(GatewayServer.GSON.fromJson(reader, JsonObject.class));
        }
    }

    /** A top-level part of the seed, for an area's own data (a copy-free view; do not share). */
    public JsonElement section(String name) {
        return seed.get(name);
    }

    public JsonObject sectionObject(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public JsonArray sectionArray(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public String seedString(String name, String fallback) {
        JsonElement e = seed.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    /** Finds an account by its account name or mobile. */
    public Account findAccount(String name) {
        if (name == null) {
            return null;
        }
        for (Account a : accounts) {
            if (name.equals(a.account) || name.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    public Account account(long id) {
        for (Account a : accounts) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** Opens a session for the account in its first shop (0 when it has none). */
    public Session signIn(Account account) {
        Session s = new Session();
        s.accessToken = UUID.randomUUID().toString().replace("-", "");
        s.refreshToken = UUID.randomUUID().toString().replace("-", "");
        s.sessionId = UUID.randomUUID().toString().replace("-", "");
        s.accountId = account.id;
        s.kdtId = account.shops.isEmpty() ? 0 : account.shops.get(0).kdtId;
        sessions.put(s.accessToken, s);
        lastSession = s;
        return s;
    }

    public Session byRefreshToken(String refreshToken) {
        for (Session s : sessions.values()) {
            if (s.refreshToken.equals(refreshToken)) {
                return s;
            }
        }
        return null;
    }

    /**
     * The session of the request's access_token; without a known token, the last session opened,
     * or else one for the first seeded account (the stand-in does not refuse missing tokens).
     */
    public Session session(GatewayServer.Request request) {
        String token = request.param("access_token");
        if (token == null) {
            token = request.param("token");
        }
        Session s = token == null ? null : sessions.get(token);
        if (s != null) {
            return s;
        }
        if (lastSession == null) {
            signIn(accounts.get(0));
        }
        return lastSession;
    }

    public Account currentAccount(GatewayServer.Request request) {
        return account(session(request).accountId);
    }

    public JsonObject currentShop(GatewayServer.Request request) {
        return shops.get(session(request).kdtId);
    }

    public long nextKdtId() {
        long max = 0;
        for (long id : shops.keySet()) {
            max = Math.max(max, id);
        }
        return max + 1;
    }
}
