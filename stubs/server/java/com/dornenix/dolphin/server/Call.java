// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Stand-in for what a PHP script of the backend saw of one request: the query parameters
 * (URL-decoded; for a POST also its form fields or multipart text parts) and the uploaded file parts.
 */
public final class Call {

    /** A multipart part: name, file name ("" for a text part), bytes. */
    record Part(String name, String filename, byte[] bytes) {
    }

    /** A handler throws this to refuse the call: the call's writes are undone, success "FALSE". */
    public static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public Refusal(String msg) {
            super(msg);
        }
    }

    private final BackendServer server;
    private final Map<String, String> params;
    private final Map<String, Part> parts;

    Call(BackendServer server, Map<String, String> params, Map<String, Part> parts) {
        this.server = server;
        this.params = params;
        this.parts = parts;
    }

    public Db db() {
        return server.db();
    }

    /** The parameter's value, or "" when it was not sent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The parameter as an id, or null when it is absent or not a number (e.g. "" or "null"). */
    public Integer id(String name) {
        return toId(params.get(name));
    }

    /**
     * The admin whose data the call's user_id works on: the user's parent admin for a sub-user,
     * else the user itself.
     */
    public Integer admin() throws java.sql.SQLException {
        String parent = db().value("SELECT COALESCE(parent_id, u_id) FROM users WHERE u_id = ?", id("user_id"));
        return parent == null ? id("user_id") : Integer.valueOf(parent);
    }

    /** Whether user_id is an active user granted one of the modules (modules.name). */
    public boolean granted(String... modules) throws java.sql.SQLException {
        for (String module : modules) {
            if (db().intValue("SELECT COUNT(*) FROM users u JOIN user_privileges p ON p.u_id = u.u_id"
                    + " JOIN modules m ON m.module_id = p.module_id WHERE u.u_id = ? AND u.status = 1 AND m.name = ?",
                    id("user_id"), module) > 0) {
                return true;
            }
        }
        return false;
    }

    public static Integer toId(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A whole number the app typed or computed; refuses the call with msg when it is not one. */
    public static int amount(String value, String msg) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            throw new Refusal(msg);
        }
    }

    /**
     * A parameter holding Gson of a list of objects (or of one object), as the list of its
     * objects with each value as text ("" for JSON null).
     */
    public List<Map<String, String>> jsonList(String name) {
        List<Map<String, String>> out = new ArrayList<>();
        try {
            JsonElement root = new JsonParser().parse(param(name));
            JsonArray list = root.isJsonArray() ? root.getAsJsonArray() : new JsonArray();
            if (root.isJsonObject()) {
                list.add(root);
            }
            for (JsonElement e : list) {
                Map<String, String> obj = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : ((JsonObject) e).entrySet()) {
                    JsonElement v = f.getValue();
                    obj.put(f.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
                out.add(obj);
            }
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            throw new Refusal("Invalid " + name);
        }
        return out;
    }

    /**
     * Saves an uploaded file part under the server's uploads/&lt;folder&gt; (stalls, vendors,
     * category, menu) and answers the stored file name, served at GET /uploads/&lt;folder&gt;/&lt;name&gt;.
     * Null when no such file part was sent.
     */
    public String saveUpload(String partName, String folder) throws IOException {
        Part part = parts.get(partName);
        if (part == null || part.filename().isEmpty()) {
            return null;
        }
        String name = server.nextUploadNumber() + "_"
                + Path.of(part.filename()).getFileName().toString().replaceAll("[^A-Za-z0-9._-]", "_");
        Path dir = server.uploadsDir().resolve(folder);
        Files.createDirectories(dir);
        Files.write(dir.resolve(name), part.bytes());
        return name;
    }

    /** Names of the file parts sent, in order. */
    public List<String> fileParts() {
        List<String> names = new ArrayList<>();
        for (Part p : parts.values()) {
            if (!p.filename().isEmpty()) {
                names.add(p.name());
            }
        }
        return names;
    }

    static String utf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
