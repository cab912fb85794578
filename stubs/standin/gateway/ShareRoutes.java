package standin.gateway;

import java.util.HashMap;
import java.util.Map;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * The share module's short links (UrlShortService): a long URL answers {"short_url"} on a short
 * host, the same short link for the same long URL. An empty long URL is refused.
 */
public class ShareRoutes {

    static final int CODE_EMPTY_URL = 101600001;
    static final String SHORT_HOST = "https://short.example/";

    public void register(GatewayServer server) {
        server.route("POST", "kdt.utility.url/1.0.0/toShort", this::toShort);
    }

    private Reply toShort(Request r) {
        String longUrl = r.param("long_url");
        if (longUrl == null || longUrl.trim().isEmpty()) {
            return Reply.gatewayError(CODE_EMPTY_URL, "链接为空");
        }
        Map<String, String> reply = new HashMap<>();
        reply.put("short_url", SHORT_HOST + Integer.toString(longUrl.hashCode() & 0x7fffffff, 36));
        return Reply.gateway(reply);
    }
}
