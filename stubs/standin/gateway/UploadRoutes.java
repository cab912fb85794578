package standin.gateway;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * The image upload host (QiNiuService.uploadFile, pointed here by the "standin.gateway" setting) and
 * the files it stores. An upload is a multipart form with the upload token SettingsRoutes hands out
 * ("token") and the file ("file"); the file is kept in State.files under a new key and the answer is
 * {"code": 0, "data": {"attachment_full_url": its URL}}, the URL served back by "qiniu/file?key=".
 */
public class UploadRoutes {

    private final State state;
    private GatewayServer server;

    public UploadRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        this.server = server;
        server.route("POST", "qiniu/", this::upload);
        server.route("GET", "qiniu/file", this::file);
    }

    private Reply upload(Request r) {
        Map<String, byte[]> parts = parts(r);
        byte[] token = parts.get("token");
        if (token == null || !new String(token, StandardCharsets.UTF_8).startsWith("standin-image-token-")) {
            return Reply.ssoError(401, "上传凭证无效");
        }
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) {
            return Reply.ssoError(400, "没有上传文件");
        }
        String key = "img" + (state.files.size() + 1) + ".jpg";
        state.files.put(key, file);
        JsonObject o = new JsonObject();
        o.addProperty("attachment_full_url", server.baseUrl() + "qiniu/file?key=" + key);
        return Reply.sso(o);
    }

    private Reply file(Request r) {
        byte[] bytes = state.files.get(r.param("key", ""));
        if (bytes == null) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "no such file");
            return new Reply(404, o);
        }
        // Every stored file is served back as image/jpeg under an imgN.jpg key, whatever was
        // uploaded, whereas a real storage host keeps the type that was sent.
        return Reply.file(bytes, "image/jpeg");
    }

    /** The multipart body's parts by their form name, each part's bytes as sent. */
    private static Map<String, byte[]> parts(Request r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = r.contentType == null ? "" : r.contentType;
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged
        String body = new String(r.bytes, StandardCharsets.ISO_8859_1);
        int start = body.indexOf(boundary);
        while (start >= 0) {
            int headersFrom = start + boundary.length();
            if (body.startsWith("--", headersFrom)) {
                break;
            }
            int headersEnd = body.indexOf("\r\n\r\n", headersFrom);
            int next = body.indexOf("\r\n" + boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = body.substring(headersFrom, headersEnd);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                String partName = headers.substring(name + 6, headers.indexOf('"', name + 6));
                parts.put(partName, body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
            }
            start = next + 2;
        }
        return parts;
    }
}
