// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Stand-in for the PHP backend's JSON answer, in the shape Data_Model_Array reads: "success"
 * ("TRUE", "True" for the screens that test that, "FALSE" for a refusal, "FAILED" for an ended
 * session), "msg", "data" rows and any other top-level value (data2, total, balance, order_no,
 * total_amt, force_logout, ...).
 */
public final class Reply {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    private final Map<String, Object> body = new LinkedHashMap<>();

    private Reply(int status, String success, String msg) {
        this.status = status;
        body.put("success", success);
        body.put("msg", msg);
    }

    public static Reply ok(String msg) {
        return new Reply(200, "TRUE", msg);
    }

    /** A refusal: success "FALSE". */
    public static Reply fail(String msg) {
        return new Reply(200, "FALSE", msg);
    }

    /** success "FAILED": the vendor and kitchen homes log the user out on it. */
    public static Reply logout(String msg) {
        return new Reply(200, "FAILED", msg);
    }

    static Reply notFound(String msg) {
        return new Reply(404, "FALSE", msg);
    }

    static Reply error(String msg) {
        return new Reply(500, "FALSE", msg);
    }

    /** Replaces the success literal, e.g. "True" for fsn_report and account_payment_details. */
    public Reply success(String literal) {
        body.put("success", literal);
        return this;
    }

    public Reply data(List<Map<String, Object>> rows) {
        body.put("data", rows);
        return this;
    }

    public Reply put(String key, Object value) {
        body.put(key, value);
        return this;
    }

    String json() {
        return GSON.toJson(body);
    }
}
