/*
 * Serves Dropbox API v2 calls on a random loopback port from in-memory state: handle finds the
 * account by bearer token, reads the call's argument and dispatches by endpoint, while store,
 * append and metadata build the upload and listing answers and send writes each reply. Every
 * request shares the public maps and counter, so tests can fill or read them directly.
 */
package localdropbox;

import com.dropbox.core.v2.common.UserRootInfo;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.users.FullAccount;
import com.dropbox.core.v2.users.Name;
import com.dropbox.core.v2.userscommon.AccountType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Local replacement of the Dropbox API v2 calls the app makes: users/get_current_account, files/upload,
 * files/upload_session/start|append_v2|finish, files/download, files/get_metadata and files/list_folder.
 * It keeps accounts (token → e-mail) and each account's files in memory and answers as Dropbox does
 * (JSON bodies, Dropbox-API-Arg / Dropbox-API-Result headers, 401/409 errors). Tests point the app at it
 * through the settings "dropbox_server_api.dropboxapi.com" and "dropbox_server_content.dropboxapi.com".
 * Only tests start it; the app itself links the real Dropbox SDK.
 */
public class LocalDropboxServer {

    public final HttpServer server;
    public final Map<String, String> accounts = new HashMap<>();
    /** Files by account e-mail + lower-case path. */
    public final Map<String, byte[]> files = new TreeMap<>();
    public final Map<String, Date> modified = new HashMap<>();
    public final Map<String, ByteArrayOutputStream> sessions = new HashMap<>();
    public int revisions = 0;

    public LocalDropboxServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/2/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            String user = accounts.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", ""));
            byte[] body = ex.getRequestBody().readAllBytes();
            if (user == null) {
                send(ex, 401, "{\"error_summary\":\"invalid_access_token/\",\"error\":{\".tag\":\"invalid_access_token\"}}", null);
                return;
            }
            String header = ex.getRequestHeaders().getFirst("Dropbox-API-Arg");
            // the argument comes in the Dropbox-API-Arg header (content calls) or as the JSON body ("null" when none)
            String text = header != null ? header : new String(body, StandardCharsets.UTF_8);
            JSONObject arg = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            String path = user + arg.optString("path").toLowerCase(Locale.ROOT);
            switch (ex.getRequestURI().getPath().substring(3)) {
                case "users/get_current_account":
                    send(ex, 200, new FullAccount(String.format("dbid:%-35s", user.hashCode()).replace(' ', 'A'),
                            new Name(user, "", user, user, "U"), user, true, false, "en", "https://db.tt/x", false,
                            AccountType.BASIC, new UserRootInfo("1", "1")).toString(), null);
                    return;
                case "files/upload":
                    send(ex, 200, store(user, arg, body), null);
                    return;
                case "files/upload_session/start":
                    String id = "session" + sessions.size();
                    sessions.put(id, new ByteArrayOutputStream());
                    sessions.get(id).write(body);
                    send(ex, 200, new JSONObject().put("session_id", id).toString(), null);
                    return;
                case "files/upload_session/append_v2":
                    if (append(ex, arg.getJSONObject("cursor"), body, false)) send(ex, 200, "null", null);
                    return;
                case "files/upload_session/finish":
                    if (append(ex, arg.getJSONObject("cursor"), body, true))
                        send(ex, 200, store(user, arg.getJSONObject("commit"),
                                sessions.remove(arg.getJSONObject("cursor").getString("session_id")).toByteArray()), null);
                    return;
                case "files/download":
                    if (!files.containsKey(path)) notFound(ex);
                    else send(ex, 200, files.get(path), metadata(path));
                    return;
                case "files/get_metadata":
                    // A folder has no key of its own here, so get_metadata on a folder path gives
                    // path/not_found, where Dropbox returns the folder's metadata.
                    if (!files.containsKey(path)) notFound(ex);
                    else send(ex, 200, metadata(path), null);
                    return;
                case "files/list_folder":
                    JSONArray entries = new JSONArray();
                    // Unlike Dropbox, whose list_folder is non-recursive by default and also
                    // returns folder entries, this lists every file at any depth below the path,
                    // never a folder, and never a second page.
                    for (String key : files.keySet())
                        if (key.startsWith(path + "/")) entries.put(new JSONObject(metadata(key)));
                    send(ex, 200, new JSONObject().put("entries", entries).put("cursor", "c" + revisions).put("has_more", false).toString(), null);
                    return;
                default:
                    send(ex, 400, "Unknown API function", null);
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e), null);
        }
    }

    public String store(String user, JSONObject commit, byte[] data) throws Exception {
        String path = user + commit.getString("path").toLowerCase(Locale.ROOT);
        // Always overwrites whatever the commit's mode says, whereas Dropbox's default add mode
        // does not replace an existing file that has different content.
        files.put(path, data);
        modified.put(path, commit.has("client_modified") ? format().parse(commit.getString("client_modified")) : new Date());
        revisions++;
        return metadata(path);
    }

    /** Adds a chunk to an upload session, refusing it (409 incorrect_offset) unless it starts where the session ends. */
    public boolean append(HttpExchange ex, JSONObject cursor, byte[] data, boolean finish) throws IOException {
        ByteArrayOutputStream session = sessions.get(cursor.optString("session_id"));
        if (session == null || cursor.optLong("offset") != session.size()) {
            String error = session == null ? "{\".tag\":\"not_found\"}"
                    : "{\".tag\":\"incorrect_offset\",\"correct_offset\":" + session.size() + "}";
            send(ex, 409, "{\"error_summary\":\"lookup\",\"error\":" + (finish ? "{\".tag\":\"lookup_failed\",\"lookup_failed\":" + error + "}" : error) + "}", null);
            return false;
        }
        session.write(data);
        return true;
    }

    public String metadata(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        // The rev is the global upload count at the time of the call, so an unchanged file's rev
        // moves after any other upload, unlike Dropbox's per-file revisions.
        return new FileMetadata(name, "id:" + Math.abs(path.hashCode()), modified.get(path), modified.get(path),
                String.format("%09x", revisions), files.get(path).length).toString();
    }

    public void notFound(HttpExchange ex) throws IOException {
        send(ex, 409, "{\"error_summary\":\"path/not_found/\",\"error\":{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}}", null);
    }

    public static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public void send(HttpExchange ex, int code, Object body, String result) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "application/octet-stream" : "application/json");
        ex.getResponseHeaders().set("X-Dropbox-Request-Id", "local" + revisions);
        if (result != null) ex.getResponseHeaders().set("Dropbox-API-Result", result);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
