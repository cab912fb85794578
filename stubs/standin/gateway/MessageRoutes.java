package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * The message tab: shop notifications over the gateway (mobile.zanim's NotificationAPI,
 * NotificationDetailAPI, NotificationSettingsAPI, LastNotificationApi, MediaAPI's token), and
 * IM conversations over a line socket ({@link ImServer}).
 *
 * Seed section "messages": {"noticeTypes": [{"noticeType", "noticeTypeName", "isOpen"}],
 * "notices": [{"noticeId", "noticeType", "subType", "createdAt", "isRead", "content", "detailTitle",
 * "extContent"}], "conversations": [{"conversation_id", "nickname", "avatar", "user_type",
 * "is_active", "is_expired"}], "imMessages": [{"msg_id", "conversation_id", "msg_type", "content",
 * "create_time", "is_self", "read"}]}. Reading, deleting and switching a notice type change that
 * state; an IM message sent is stored and listed with its conversation.
 */
public class MessageRoutes {

    private final State state;

    public MessageRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        server.route("POST", "youzan.message.notify.totalinfo/1.0.0/get", this::lastNotification);
        server.route("POST", "youzan.message.notify.alltype.totalinfo/1.0.0/get", this::totalInfo);
        server.route("POST", "youzan.message.notify.list/1.0.0/get", this::noticeList);
        server.route("POST", "youzan.message.notify.list/1.0.0/update", this::markTypeRead);
        server.route("POST", "youzan.message.notify.notice/1.0.0/update", this::markNoticeRead);
        server.route("POST", "youzan.message.notify.notice/1.0.0/delete", this::deleteNotices);
        server.route("GET", "youzan.message.notify.setting/1.0.0/get", r -> Reply.gateway(settings()));
        server.route("POST", "youzan.message.notify.setting/1.0.0/update", this::updateSetting);
        server.route("GET", "youzan.message.image.seller/1.0.0/token", r -> {
            JsonObject token = new JsonObject();
            token.addProperty("token", "standin-upload-token");
            return Reply.gateway(token);
        });
    }

    private JsonObject section() {
        return state.sectionObject("messages");
    }

    private JsonArray notices() {
        return section().getAsJsonArray("notices");
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    /** The newest notice among the given types, with the count of unread ones. */
    private Reply lastNotification(Request r) {
        synchronized (state) {
            List<Integer> types = intList(r.param("notice_types"));
            JsonObject last = null;
            int unread = 0;
            for (JsonElement e : notices()) {
                JsonObject n = e.getAsJsonObject();
                if (!types.isEmpty() && !types.contains(intOf(n, "noticeType"))) {
                    continue;
                }
                if (intOf(n, "isRead") == 0) {
                    unread++;
                }
                if (last == null || n.get("createdAt").getAsLong() > last.get("createdAt").getAsLong()) {
                    last = n;
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("createdAt", last == null ? 0L : last.get("createdAt").getAsLong());
            reply.addProperty("unReadCount", unread);
            if (last != null) {
                reply.add("content", last.get("content"));
            }
            return Reply.gateway(reply);
        }
    }

    /** Per notice type: its newest notice, unread count and switch; and the unread total. */
    private Reply totalInfo(Request r) {
        synchronized (state) {
            JsonArray items = new JsonArray();
            int total = 0;
            for (JsonElement t : section().getAsJsonArray("noticeTypes")) {
                JsonObject type = t.getAsJsonObject();
                int code = intOf(type, "noticeType");
                JsonObject item = new JsonObject();
                item.addProperty("noticeType", code);
                item.add("noticeTypeName", type.get("noticeTypeName"));
                item.addProperty("isOpen", intOf(type, "isOpen"));
                long createdAt = 0;
                String content = "";
                int unread = 0;
                for (JsonElement e : notices()) {
                    JsonObject n = e.getAsJsonObject();
                    if (intOf(n, "noticeType") != code) {
                        continue;
                    }
                    if (intOf(n, "isRead") == 0) {
                        unread++;
                    }
                    if (n.get("createdAt").getAsLong() >= createdAt) {
                        createdAt = n.get("createdAt").getAsLong();
                        content = n.get("content").getAsString();
                    }
                }
                item.addProperty("createdAt", createdAt);
                item.addProperty("unReadCount", unread);
                item.addProperty("content", content);
                items.add(item);
                total += unread;
            }
            JsonObject reply = new JsonObject();
            reply.add("noticeTypeTotalInfos", items);
            reply.addProperty("unReadCount", total);
            return Reply.gateway(reply);
        }
    }

    /** A page of one type's notices, newest first, older than last_id when given. */
    private Reply noticeList(Request r) {
        synchronized (state) {
            int type = r.intParam("notice_type", 0);
            int limit = r.intParam("limit", 20);
            long lastId = r.longParam("last_id", 0L);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : notices()) {
                JsonObject n = e.getAsJsonObject();
                if (intOf(n, "noticeType") == type && (lastId <= 0 || n.get("noticeId").getAsLong() < lastId)) {
                    list.add(n);
                }
            }
            list.sort((a, b) -> Long.compare(b.get("noticeId").getAsLong(), a.get("noticeId").getAsLong()));
            JsonArray page = new JsonArray();
            for (int i = 0; i < list.size() && i < limit; i++) {
                page.add(list.get(i));
            }
            return Reply.gateway(page);
        }
    }

    private Reply markTypeRead(Request r) {
        synchronized (state) {
            int type = r.intParam("notice_type", 0);
            int changed = 0;
            for (JsonElement e : notices()) {
                JsonObject n = e.getAsJsonObject();
                if (intOf(n, "noticeType") == type && intOf(n, "isRead") == 0) {
                    n.addProperty("isRead", 1);
                    changed++;
                }
            }
            return Reply.gateway(changed);
        }
    }

    private Reply markNoticeRead(Request r) {
        synchronized (state) {
            long id = r.longParam("notice_id", -1L);
            for (JsonElement e : notices()) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("noticeId").getAsLong() == id) {
                    n.addProperty("isRead", 1);
                    return Reply.gateway(1);
                }
            }
            return Reply.gateway(0);
        }
    }

    private Reply deleteNotices(Request r) {
        synchronized (state) {
            List<Long> ids = new ArrayList<>();
            for (Integer i : intList(r.param("notice_ids"))) {
                ids.add(i.longValue());
            }
            JsonArray all = notices();
            int removed = 0;
            for (int i = all.size() - 1; i >= 0; i--) {
                if (ids.contains(all.get(i).getAsJsonObject().get("noticeId").getAsLong())) {
                    all.remove(i);
                    removed++;
                }
            }
            return Reply.gateway(removed);
        }
    }

    private JsonArray settings() {
        synchronized (state) {
            JsonArray list = new JsonArray();
            long id = 1;
            for (JsonElement t : section().getAsJsonArray("noticeTypes")) {
                JsonObject type = t.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", id++);
                item.addProperty("noticeType", intOf(type, "noticeType"));
                item.add("noticeTypeName", type.get("noticeTypeName"));
                item.addProperty("isOpen", intOf(type, "isOpen"));
                list.add(item);
            }
            return list;
        }
    }

    private Reply updateSetting(Request r) {
        synchronized (state) {
            int code = r.intParam("notice_type", -1);
            for (JsonElement t : section().getAsJsonArray("noticeTypes")) {
                JsonObject type = t.getAsJsonObject();
                if (intOf(type, "noticeType") == code) {
                    type.addProperty("isOpen", r.intParam("is_open", 0));
                    return Reply.gateway(1);
                }
            }
            return Reply.gatewayError(101500001, "未知的通知类型");
        }
    }

    /** "[1,2]" or "1,2" to a list of numbers. */
    private static List<Integer> intList(String raw) {
        List<Integer> out = new ArrayList<>();
        if (raw == null) {
            return out;
        }
        for (String part : raw.replace("[", "").replace("]", "").split(",")) {
            String p = part.trim();
            if (!p.isEmpty()) {
                out.add(Integer.parseInt(p));
            }
        }
        return out;
    }

    /**
     * Stand-in for the IM socket server: one JSON request per line in ({"version", "reqType",
     * "reqId", "requestChannel", "body"}), one JSON reply per line out, with "status" 0 and the
     * body as a JSON string. Answers ping (1), login (7), conversation list (3), history (2),
     * send (4; pushes of type 11 go to other clients, none here), unread (12), mark read (14), online state (18; set by 48),
     * reception (47) from the "messages" seed section; any other type gets an empty object.
     */
    public static class ImServer {
        private final State state;
        private ServerSocket serverSocket;
        private long nextMsgId = 100000;

        public ImServer(State state) {
            this.state = state;
        }

        /** Listens on 127.0.0.1:port (0 = any free port); returns the bound port. */
        public synchronized int start(int port) throws IOException {
            serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            Thread acceptor = new Thread(this::acceptLoop, "im-standin");
            acceptor.setDaemon(true);
            acceptor.start();
            return serverSocket.getLocalPort();
        }

        public synchronized void stop() throws IOException {
            if (serverSocket != null) {
                serverSocket.close();
            }
        }

        private void acceptLoop() {
            try {
                while (true) {
                    Socket socket = serverSocket.accept();
                    Thread t = new Thread(() -> serve(socket), "im-standin-client");
                    t.setDaemon(true);
                    t.start();
                }
            } catch (IOException closed) {
                // server stopped
            }
        }

        private void serve(Socket socket) {
            try (Socket s = socket) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = s.getOutputStream();
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    JsonObject req = new JsonParser().parse(line).getAsJsonObject();
                    for (JsonObject reply : answer(req)) {
                        out.write((reply.toString() + "\r\n").getBytes(StandardCharsets.UTF_8));
                    }
                    out.flush();
                }
            } catch (IOException | RuntimeException gone) {
                // client gone or bad line: the connection ends
            }
        }

        List<JsonObject> answer(JsonObject req) {
            synchronized (state) {
                int type = req.get("reqType").getAsInt();
                JsonObject body = new JsonObject();
                if (req.has("body") && !req.get("body").isJsonNull()) {
                    String raw = req.get("body").getAsString();
                    if (!raw.isEmpty()) {
                        body = new JsonParser().parse(raw).getAsJsonObject();
                    }
                }
                JsonObject section = state.sectionObject("messages");
                List<JsonObject> replies = new ArrayList<>();
                JsonElement data;
                switch (type) {
                    case 7: {
                        JsonObject login = new JsonObject();
                        login.addProperty("admin_id", "1");
                        data = login;
                        break;
                    }
                    case 3:
                        data = conversations(section, body);
                        break;
                    case 2:
                        data = history(section, body);
                        break;
                    case 4: {
                        JsonObject msg = new JsonObject();
                        msg.addProperty("msg_id", nextMsgId++);
                        msg.add("conversation_id", body.get("conversation_id"));
                        msg.add("msg_type", body.get("msg_type"));
                        msg.add("content", body.get("content"));
                        msg.add("msg_req_id", body.get("msg_req_id"));
                        long now = System.currentTimeMillis();
                        msg.addProperty("create_time", now);
                        msg.addProperty("operate_time", now);
                        msg.addProperty("is_self", true);
                        msg.addProperty("read", true);
                        section.getAsJsonArray("imMessages").add(msg);
                        data = msg;
                        break;
                    }
                    case 12: {
                        int unread = 0;
                        for (JsonElement e : section.getAsJsonArray("imMessages")) {
                            JsonObject m = e.getAsJsonObject();
                            if (!m.get("read").getAsBoolean()) {
                                unread++;
                            }
                        }
                        JsonObject u = new JsonObject();
                        u.addProperty("unread", unread);
                        data = u;
                        break;
                    }
                    case 14: {
                        String id = body.has("conversation_id") ? body.get("conversation_id").getAsString() : "";
                        for (JsonElement e : section.getAsJsonArray("imMessages")) {
                            JsonObject m = e.getAsJsonObject();
                            if (id.equals(m.get("conversation_id").getAsString())) {
                                m.addProperty("read", true);
                            }
                        }
                        data = new JsonObject();
                        break;
                    }
                    case 18: {
                        JsonObject online = new JsonObject();
                        online.addProperty("status", section.has("onlineStatus") ? section.get("onlineStatus").getAsInt() : 1);
                        online.addProperty("web_online", false);
                        data = online;
                        break;
                    }
                    case 48:
                        section.add("onlineStatus", body.get("status"));
                        data = new JsonObject();
                        break;
                    case 47: {
                        JsonObject reception = new JsonObject();
                        reception.addProperty("max_num", 10);
                        reception.addProperty("reception_num", section.getAsJsonArray("conversations").size());
                        reception.addProperty("inactive_num", 0);
                        reception.addProperty("waiting_num", 0);
                        data = reception;
                        break;
                    }
                    default:
                        data = new JsonObject();
                }
                replies.add(reply(req, type, data));
                return replies;
            }
        }

        private static JsonObject reply(JsonObject req, int type, JsonElement data) {
            JsonObject reply = new JsonObject();
            reply.addProperty("version", req.has("version") ? req.get("version").getAsInt() : 0);
            reply.addProperty("reqType", type);
            reply.addProperty("respType", type);
            reply.add("reqId", req.get("reqId"));
            reply.addProperty("requestChannel", req.has("requestChannel") && !req.get("requestChannel").isJsonNull()
                    ? req.get("requestChannel").getAsString() : "");
            reply.addProperty("body", data.toString());
            reply.addProperty("status", 0);
            return reply;
        }

        /** Each seeded conversation with its newest message and unread count, newest first. */
        private static JsonObject conversations(JsonObject section, JsonObject body) {
            int offset = body.has("offset") ? body.get("offset").getAsInt() : 0;
            int limit = body.has("limit") ? body.get("limit").getAsInt() : 20;
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : section.getAsJsonArray("conversations")) {
                JsonObject conv = c.getAsJsonObject();
                String id = conv.get("conversation_id").getAsString();
                JsonObject item = conv.deepCopy();
                JsonObject last = null;
                int unread = 0;
                for (JsonElement e : section.getAsJsonArray("imMessages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (!id.equals(m.get("conversation_id").getAsString())) {
                        continue;
                    }
                    if (!m.get("read").getAsBoolean()) {
                        unread++;
                    }
                    if (last == null || m.get("create_time").getAsLong() >= last.get("create_time").getAsLong()) {
                        last = m;
                    }
                }
                item.addProperty("unread", unread);
                item.add("msg_type", last == null ? null : last.get("msg_type"));
                item.add("message", last == null ? null : last.get("content"));
                item.addProperty("timestamp", last == null ? 0L : last.get("create_time").getAsLong());
                list.add(item);
            }
            list.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
            JsonArray page = new JsonArray();
            for (int i = offset; i < list.size() && i < offset + limit; i++) {
                page.add(list.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.add("conversations", page);
            return reply;
        }

        /**
         * A conversation's messages, oldest first: the newest page without msg_id (or 0); else the
         * page after msg_id, the newest message the chat holds, which is its cursor.
         */
        private static JsonArray history(JsonObject section, JsonObject body) {
            String id = body.has("conversation_id") ? body.get("conversation_id").getAsString() : "";
            int limit = body.has("limit") ? body.get("limit").getAsInt() : 20;
            long after = body.has("msg_id") ? body.get("msg_id").getAsLong() : 0L;
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : section.getAsJsonArray("imMessages")) {
                JsonObject m = e.getAsJsonObject();
                if (id.equals(m.get("conversation_id").getAsString()) && m.get("msg_id").getAsLong() > after) {
                    list.add(m);
                }
            }
            list.sort((a, b) -> Long.compare(a.get("msg_id").getAsLong(), b.get("msg_id").getAsLong()));
            JsonArray page = new JsonArray();
            int from = after > 0 ? 0 : Math.max(0, list.size() - limit);
            for (int i = from; i < list.size() && i < from + limit; i++) {
                page.add(list.get(i));
            }
            return page;
        }
    }
}
