// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PHP backend's add_user.php, the vendor's kitchen users: get_user, set_user,
 * edit and set_status. The add dialog asks for a name and a mobile only, so a new kitchen user
 * gets the mobile as username and no password: they log in with an OTP to that mobile (or set a
 * password through "forgot password").
 */
final class KitchenUserEndpoints {

    private KitchenUserEndpoints() {
    }

    static void register(BackendServer server) {
        server.on("add_user", "get_user", KitchenUserEndpoints::list);
        server.on("add_user", "set_user", KitchenUserEndpoints::add);
        server.on("add_user", "edit", KitchenUserEndpoints::edit);
        server.on("add_user", "set_status", KitchenUserEndpoints::setStatus);
    }

    /** vendor_id, stall_id: the stall's kitchen users. */
    private static Reply list(Call call) throws Exception {
        List<Map<String, Object>> users = call.db().rows("SELECT u.u_id, u.name, u.mobile, s.stall_name, u.status"
                + " FROM users u JOIN stalls s ON s.stall_id = u.stall_id"
                + " WHERE u.membertypeid = 3 AND u.stall_id = ? AND u.vendor_id = ? ORDER BY u.u_id",
                call.id("stall_id"), call.id("vendor_id"));
        return Reply.ok(users.isEmpty() ? "No kitchen users yet" : "Kitchen users").data(users);
    }

    /** name, mobile, vendor_id, stall_id: a new kitchen user of the stall's kitchen. */
    private static Reply add(Call call) throws Exception {
        Db db = call.db();
        String name = call.param("name").trim();
        String mobile = call.param("mobile").trim();
        Map<String, Object> stall = db.row("SELECT stall_id, vendor_id, stall_name FROM stalls"
                + " WHERE stall_id = ? AND vendor_id = ? AND deleted = 0", call.id("stall_id"), call.id("vendor_id"));
        if (stall == null) {
            return Reply.fail("Unknown stall");
        }
        String refusal = refusal(db, name, mobile, null);
        if (refusal != null) {
            return Reply.fail(refusal);
        }
        int stallId = Db.num(stall.get("stall_id"));
        Integer kitchenId = Call.toId(db.value("SELECT MIN(kitchen_id) FROM kitchens WHERE stall_id = ?", stallId));
        if (kitchenId == null) {
            kitchenId = db.insert("INSERT INTO kitchens (kitchen_name, vendor_id, stall_id) VALUES (?, ?, ?)",
                    stall.get("stall_name") + " Kitchen", Db.num(stall.get("vendor_id")), stallId);
        }
        db.insert("INSERT INTO users (name, username, password, mobile, membertypeid, vendor_id, stall_id, kitchen_id)"
                + " VALUES (?, ?, '', ?, 3, ?, ?, ?)", name, mobile, mobile, Db.num(stall.get("vendor_id")), stallId, kitchenId);
        return Reply.ok("Kitchen user added");
    }

    /** u_id, name, mobile, vendor_id, stall_id: renames a kitchen user of the stall or changes the mobile. */
    private static Reply edit(Call call) throws Exception {
        Db db = call.db();
        String name = call.param("name").trim();
        String mobile = call.param("mobile").trim();
        if (db.row("SELECT u_id FROM users WHERE u_id = ? AND membertypeid = 3 AND stall_id = ? AND vendor_id = ?",
                call.id("u_id"), call.id("stall_id"), call.id("vendor_id")) == null) {
            return Reply.fail("Kitchen user not found");
        }
        String refusal = refusal(db, name, mobile, call.id("u_id"));
        if (refusal != null) {
            return Reply.fail(refusal);
        }
        db.update("UPDATE users SET name = ?, mobile = ? WHERE u_id = ?", name, mobile, call.id("u_id"));
        return Reply.ok("Kitchen user updated");
    }

    /** u_id, status ("1" enabled, "0" disabled; a disabled user is logged out and can't log in). */
    private static Reply setStatus(Call call) throws Exception {
        String status = call.param("status");
        if (!"0".equals(status) && !"1".equals(status)) {
            return Reply.fail("Invalid status");
        }
        if (call.db().update("UPDATE users SET status = ? WHERE u_id = ? AND membertypeid = 3",
                Integer.valueOf(status), call.id("u_id")) == 0) {
            return Reply.fail("Kitchen user not found");
        }
        return Reply.ok("1".equals(status) ? "Kitchen user enabled" : "Kitchen user disabled");
    }

    /** Why name and mobile can't be stored for the user uId (null for a new one), or null. */
    private static String refusal(Db db, String name, String mobile, Integer uId) throws Exception {
        if (name.isEmpty() || mobile.isEmpty()) {
            return "Please enter the name and the mobile number";
        }
        if (db.row("SELECT u_id FROM users WHERE (mobile = ? OR username = ?) AND u_id <> ?",
                mobile, mobile, uId == null ? 0 : uId) != null) {
            return "This mobile number is already registered";
        }
        return null;
    }
}
