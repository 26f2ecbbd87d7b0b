// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the PHP backend's admin master data: stalls.php, stall_master.php,
 * search_data.php (get_vendor), vendor_get_data.php, vendor_registration.php and admin_user.php.
 */
final class MasterDataEndpoints {

    private static final String STALL_ROW = "SELECT s.stall_id, s.stall_name, s.stall_no, s.vendor_id, v.vendor_name,"
            + " s.contact_no, s.image, s.gst_no, s.gumasta_no, s.gumasta_img, s.gumasta_validity, s.food_lic_no,"
            + " s.lic_img, s.lic_validity, s.share_percent, s.bank_name, s.holder_name, s.acc_no, s.ifsc,"
            + " s.status, s.kot, s.service, s.createdate"
            + " FROM stalls s JOIN vendors v ON v.vendor_id = s.vendor_id WHERE s.deleted = 0";

    /** The stall columns stall_master.php takes from its data, by the Datamodel field name. */
    private static final String[] STALL_FIELDS = {"stall_name", "stall_no", "contact_no", "gst_no", "gumasta_no",
            "gumasta_validity", "food_lic_no", "lic_validity", "share_percent", "bank_name", "holder_name", "acc_no", "ifsc"};

    /** The modules with selected = granted to the user ?. */
    private static final String MODULES = "SELECT m.module_id AS id, m.name, (p.u_id IS NOT NULL) AS selected FROM modules m"
            + " LEFT JOIN user_privileges p ON p.module_id = m.module_id AND p.u_id = ? ORDER BY m.sort_order";

    private MasterDataEndpoints() {
    }

    static void register(BackendServer server) {
        server.on("stalls", "get_stall", MasterDataEndpoints::stalls);
        server.on("stalls", "status", MasterDataEndpoints::stallStatus);
        server.on("stalls", "delete", MasterDataEndpoints::stallDelete);
        server.on("stalls", "service", MasterDataEndpoints::stallService);
        server.on("stall_master", MasterDataEndpoints::saveStall);
        server.on("search_data", "get_vendor", MasterDataEndpoints::vendorNames);
        server.on("vendor_get_data", "get_data", MasterDataEndpoints::vendors);
        server.on("vendor_get_data", "disable_vendor", MasterDataEndpoints::vendorStatus);
        server.on("vendor_registration", MasterDataEndpoints::saveVendor);
        server.on("admin_user", "get_user", MasterDataEndpoints::users);
        server.on("admin_user", "set_user", MasterDataEndpoints::addUser);
        server.on("admin_user", "set_status", MasterDataEndpoints::userStatus);
        server.on("admin_user", "set_opening", MasterDataEndpoints::opening);
        server.on("admin_user", "privilege", MasterDataEndpoints::privileges);
    }

    /** Whether user_id is an active admin account (a top-level admin or a sub-user). */
    private static boolean isAdmin(Call call) throws Exception {
        return call.db().row("SELECT u_id FROM users WHERE u_id = ? AND membertypeid = 1 AND status = 1",
                call.id("user_id")) != null;
    }

    /** "0" or "1", else the call is refused. */
    private static int flag(Call call, String name) {
        String v = call.param(name);
        if (!"0".equals(v) && !"1".equals(v)) {
            throw new Call.Refusal("Invalid " + name);
        }
        return Integer.parseInt(v);
    }

    // ---- stalls ----

    /** user_id (granted Stalls): every stall not deleted, with its vendor's name. */
    private static Reply stalls(Call call) throws Exception {
        if (!call.granted("Stalls")) {
            return Reply.logout("Access denied");
        }
        List<Map<String, Object>> rows = call.db().rows(STALL_ROW + " ORDER BY s.stall_id");
        return Reply.ok(rows.isEmpty() ? "No stalls found" : "Stalls").data(rows);
    }

    /** stall_id, status. */
    private static Reply stallStatus(Call call) throws Exception {
        int status = flag(call, "status");
        if (call.db().update("UPDATE stalls SET status = ? WHERE stall_id = ? AND deleted = 0", status, call.id("stall_id")) == 0) {
            return Reply.fail("Stall not found");
        }
        return Reply.ok(status == 1 ? "Stall enabled" : "Stall disabled");
    }

    /** stall_id: the stall leaves the lists; its orders stay. */
    private static Reply stallDelete(Call call) throws Exception {
        if (call.db().update("UPDATE stalls SET deleted = 1 WHERE stall_id = ? AND deleted = 0", call.id("stall_id")) == 0) {
            return Reply.fail("Stall not found");
        }
        return Reply.ok("Stall deleted");
    }

    /** stall_id, service: "0" switches ordering off at the stall (the vendor dashboard reads it). */
    private static Reply stallService(Call call) throws Exception {
        int service = flag(call, "service");
        if (call.db().update("UPDATE stalls SET service = ? WHERE stall_id = ? AND deleted = 0", service, call.id("stall_id")) == 0) {
            return Reply.fail("Stall not found");
        }
        return Reply.ok(service == 1 ? "Service started" : "Service stopped");
    }

    /**
     * data = Gson of the stall (STALL_FIELDS, vendor_id, status, kot, action "create"|"update",
     * stall_id); multipart parts file1 (stall photo), file2 (gumasta licence), file3 (food licence),
     * kept in uploads/stalls. On update an image not sent keeps the stored one.
     */
    private static Reply saveStall(Call call) throws Exception {
        Map<String, String> d = call.jsonList("data").stream().findFirst().orElseThrow(() -> new Call.Refusal("Invalid data"));
        Db db = call.db();
        if (d.getOrDefault("stall_name", "").trim().isEmpty()) {
            return Reply.fail("Please enter the stall name");
        }
        Integer vendorId = Call.toId(d.get("vendor_id"));
        if (vendorId == null || db.row("SELECT vendor_id FROM vendors WHERE vendor_id = ?", vendorId) == null) {
            return Reply.fail("Please select a vendor");
        }
        Integer stallId;
        String action = d.getOrDefault("action", "");
        if ("create".equals(action)) {
            stallId = db.insert("INSERT INTO stalls (stall_name, vendor_id) VALUES (?, ?)", d.get("stall_name"), vendorId);
        } else if ("update".equals(action)) {
            stallId = Call.toId(d.get("stall_id"));
            if (db.row("SELECT stall_id FROM stalls WHERE stall_id = ? AND deleted = 0", stallId) == null) {
                return Reply.fail("Stall not found");
            }
        } else {
            return Reply.fail("Invalid action");
        }
        for (String field : STALL_FIELDS) {
            db.update("UPDATE stalls SET " + field + " = ? WHERE stall_id = ?", d.getOrDefault(field, "").trim(), stallId);
        }
        db.update("UPDATE stalls SET vendor_id = ?, status = ?, kot = ? WHERE stall_id = ?",
                vendorId, "0".equals(d.get("status")) ? 0 : 1, "1".equals(d.get("kot")) ? 1 : 0, stallId);
        String[][] images = {{"file1", "image"}, {"file2", "gumasta_img"}, {"file3", "lic_img"}};
        for (String[] image : images) {
            String name = call.saveUpload(image[0], "stalls");
            if (name != null) {
                db.update("UPDATE stalls SET " + image[1] + " = ? WHERE stall_id = ?", name, stallId);
            }
        }
        return Reply.ok("create".equals(action) ? "Stall created successfully" : "Stall updated successfully");
    }

    // ---- vendors ----

    /** The vendor picker of the stall form: active vendors' vendor_id and vendor_name. */
    private static Reply vendorNames(Call call) throws Exception {
        return Reply.ok("Vendors").data(call.db().rows(
                "SELECT vendor_id, vendor_name FROM vendors WHERE status = 1 ORDER BY vendor_name"));
    }

    /** user_id (granted Vendors): every vendor. */
    private static Reply vendors(Call call) throws Exception {
        if (!call.granted("Vendors")) {
            return Reply.logout("Access denied");
        }
        List<Map<String, Object>> rows = call.db().rows("SELECT vendor_id, vendor_name, firm_name, vendor_img, resi_address,"
                + " contact_no, email_id, remarks, status, createdate FROM vendors ORDER BY vendor_id");
        return Reply.ok(rows.isEmpty() ? "No vendors found" : "Vendors").data(rows);
    }

    /** vendor_id, status. */
    private static Reply vendorStatus(Call call) throws Exception {
        int status = flag(call, "status");
        if (call.db().update("UPDATE vendors SET status = ? WHERE vendor_id = ?", status, call.id("vendor_id")) == 0) {
            return Reply.fail("Vendor not found");
        }
        return Reply.ok(status == 1 ? "Vendor activated" : "Vendor deactivated");
    }

    /**
     * data = Gson of a list with one vendor (firm_name, vendor_name, resi_address, contact_no,
     * email_id, remarks, status, action "create"|"update", vendor_id); multipart part file1, the
     * vendor's photo, kept in uploads/vendors.
     */
    private static Reply saveVendor(Call call) throws Exception {
        Map<String, String> d = call.jsonList("data").stream().findFirst().orElseThrow(() -> new Call.Refusal("Invalid data"));
        Db db = call.db();
        if (d.getOrDefault("vendor_name", "").trim().isEmpty()) {
            return Reply.fail("Please enter the vendor name");
        }
        Integer vendorId;
        String action = d.getOrDefault("action", "");
        if ("create".equals(action)) {
            vendorId = db.insert("INSERT INTO vendors (vendor_name) VALUES (?)", d.get("vendor_name"));
        } else if ("update".equals(action)) {
            vendorId = Call.toId(d.get("vendor_id"));
            if (db.row("SELECT vendor_id FROM vendors WHERE vendor_id = ?", vendorId) == null) {
                return Reply.fail("Vendor not found");
            }
        } else {
            return Reply.fail("Invalid action");
        }
        db.update("UPDATE vendors SET firm_name = ?, vendor_name = ?, resi_address = ?, contact_no = ?, email_id = ?,"
                        + " remarks = ?, status = ? WHERE vendor_id = ?",
                d.getOrDefault("firm_name", "").trim(), d.get("vendor_name").trim(), d.getOrDefault("resi_address", "").trim(),
                d.getOrDefault("contact_no", "").trim(), d.getOrDefault("email_id", "").trim(),
                d.getOrDefault("remarks", "").trim(), "0".equals(d.get("status")) ? 0 : 1, vendorId);
        String name = call.saveUpload("file1", "vendors");
        if (name != null) {
            db.update("UPDATE vendors SET vendor_img = ? WHERE vendor_id = ?", name, vendorId);
        }
        return Reply.ok("create".equals(action) ? "Vendor registered successfully" : "Vendor updated successfully");
    }

    // ---- admin users ----

    /**
     * user_id (granted Users): its admin's sub-users with privilege (their modules' names) and
     * data2 (every module, selected = granted).
     */
    private static Reply users(Call call) throws Exception {
        if (!call.granted("Users")) {
            return Reply.logout("Access denied");
        }
        Db db = call.db();
        List<Map<String, Object>> rows = db.rows("SELECT u.u_id, u.name, u.mobile, u.status, u.opening_amt, u.opening_date,"
                + " COALESCE((SELECT LISTAGG(m.name, ', ') WITHIN GROUP (ORDER BY m.sort_order) FROM user_privileges p"
                + "   JOIN modules m ON m.module_id = p.module_id WHERE p.u_id = u.u_id), '') AS privilege"
                + " FROM users u WHERE u.parent_id = ? AND u.membertypeid = 1 ORDER BY u.u_id", call.admin());
        for (Map<String, Object> row : rows) {
            row.put("data2", db.rows(MODULES, Db.num(row.get("u_id"))));
        }
        return Reply.ok(rows.isEmpty() ? "No users found" : "Users").data(rows);
    }

    /**
     * name, mobile, user_id: a sub-user of user_id's admin, with no modules yet. Its username is the
     * mobile; with no password told, it logs in by OTP (or sets one through forgotten password).
     */
    private static Reply addUser(Call call) throws Exception {
        String name = call.param("name").trim();
        String mobile = call.param("mobile").trim();
        if (name.isEmpty() || mobile.isEmpty()) {
            return Reply.fail("Please enter name and mobile");
        }
        if (!isAdmin(call)) {
            return Reply.fail("Access denied");
        }
        if (call.db().row("SELECT u_id FROM users WHERE mobile = ? OR username = ?", mobile, mobile) != null) {
            return Reply.fail("Mobile number is already registered");
        }
        call.db().insert("INSERT INTO users (name, username, password, mobile, membertypeid, parent_id) VALUES (?, ?, ?, ?, 1, ?)",
                name, mobile, UUID.randomUUID().toString(), mobile, call.admin());
        return Reply.ok("User added successfully");
    }

    /** id (u_id), status. */
    private static Reply userStatus(Call call) throws Exception {
        int status = flag(call, "status");
        if (call.db().update("UPDATE users SET status = ? WHERE u_id = ? AND parent_id IS NOT NULL", status, call.id("id")) == 0) {
            return Reply.fail("User not found");
        }
        return Reply.ok(status == 1 ? "User enabled" : "User disabled");
    }

    /** user_id (of the admin), amount, id (u_id): the user's cash in the counter at opening today. */
    private static Reply opening(Call call) throws Exception {
        int amount = Call.amount(call.param("amount"), "Please enter valid amount");
        if (amount <= 0) {
            return Reply.fail("Please enter valid amount");
        }
        if (call.db().update("UPDATE users SET opening_amt = ?, opening_date = CURRENT_DATE WHERE u_id = ? AND parent_id = ?",
                amount, call.id("id"), call.admin()) == 0) {
            return Reply.fail("User not found");
        }
        return Reply.ok("Opening amount saved");
    }

    /** data = Gson of the module list (id, name, selected), id (u_id): the user gets the selected ones. */
    private static Reply privileges(Call call) throws Exception {
        Integer uId = call.id("id");
        List<Map<String, String>> modules = call.jsonList("data");
        if (call.db().row("SELECT u_id FROM users WHERE u_id = ? AND parent_id IS NOT NULL", uId) == null) {
            return Reply.fail("User not found");
        }
        call.db().update("DELETE FROM user_privileges WHERE u_id = ?", uId);
        for (Map<String, String> m : modules) {
            if ("true".equals(m.get("selected"))) {
                call.db().update("INSERT INTO user_privileges (u_id, module_id) SELECT ?, module_id FROM modules WHERE module_id = ?",
                        uId, Call.toId(m.get("id")));
            }
        }
        return Reply.ok("Privileges saved");
    }
}
