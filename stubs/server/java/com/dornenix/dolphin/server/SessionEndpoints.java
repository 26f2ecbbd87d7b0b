// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PHP backend's session calls: login_master.php, send_otp.php,
 * change_pass.php and get_home_data.php.
 */
final class SessionEndpoints {

    /**
     * The user row LoginActivity and EnterMobileActivity store. user_id is the account itself, so
     * the calls name who is working; the calls find a sub-user's admin from it (Call.admin()).
     */
    private static final String USER_ROW = "SELECT u.u_id, u.u_id AS user_id,"
            + " u.membertypeid, u.name, u.username, u.mobile, u.vendor_id, u.stall_id, u.kitchen_id,"
            + " v.vendor_name, s.stall_name, u.status"
            + " FROM users u LEFT JOIN vendors v ON v.vendor_id = u.vendor_id"
            + " LEFT JOIN stalls s ON s.stall_id = u.stall_id WHERE u.u_id = ?";

    /** A card holder's active cards, the rows ReplaceCardActivity reads. */
    private static final String CARD_ROWS = "SELECT c.ic_id, c.ce_id, c.ct_id, c.card_no,"
            + " c.customer_name, c.customer_mob, c.balance, t.card_type_name AS cardType, c.security_amt, c.createdate"
            + " FROM issued_cards c JOIN card_types t ON t.ct_id = c.ct_id"
            + " WHERE c.customer_mob = ? AND c.status = 1 ORDER BY c.ic_id";

    private static final SecureRandom RANDOM = new SecureRandom();

    private SessionEndpoints() {
    }

    static void register(BackendServer server) {
        server.on("login_master", SessionEndpoints::login);
        server.on("send_otp", "login", SessionEndpoints::otpForUser);
        server.on("send_otp", "replace", SessionEndpoints::otpForCardHolder);
        server.on("send_otp", "verify", SessionEndpoints::verifyOtp);
        server.on("change_pass", "reset", SessionEndpoints::resetPassword);
        server.on("change_pass", "change", SessionEndpoints::changePassword);
        server.on("get_home_data", SessionEndpoints::homeData);
    }

    /** username (or the user's mobile) and password, the app's POST form fields. */
    private static Reply login(Call call) throws Exception {
        String username = call.param("username").trim();
        String password = call.param("password");
        if (username.isEmpty() || password.isEmpty()) {
            return Reply.fail("Please enter username and password");
        }
        Map<String, Object> user = call.db().row("SELECT u_id, password, status FROM users"
                + " WHERE username = ? OR mobile = ? ORDER BY CASE WHEN username = ? THEN 0 ELSE 1 END",
                username, username, username);
        if (user == null || !password.equals(user.get("password"))) {
            return Reply.fail("Invalid username or password");
        }
        if (!"1".equals(user.get("status"))) {
            return Reply.fail("Your account is disabled");
        }
        return Reply.ok("Login successful").data(call.db().rows(USER_ROW, Db.num(user.get("u_id"))));
    }

    /**
     * tag=login: OTP login (from=otp) or forgotten password (from=forgot). Makes an OTP, keeps it
     * for the mobile and texts it; answers no rows: tag=verify answers the user's row.
     */
    private static Reply otpForUser(Call call) throws Exception {
        String mobile = call.param("customer_mob").trim();
        Map<String, Object> user = call.db().row("SELECT u_id, status FROM users WHERE mobile = ? ORDER BY u_id", mobile);
        if (user == null) {
            return Reply.fail("Mobile number is not registered");
        }
        if (!"1".equals(user.get("status"))) {
            return Reply.fail("Your account is disabled");
        }
        boolean forgot = "forgot".equals(call.param("from"));
        String otp = newOtp(call.db(), mobile, forgot ? "forgot" : "otp");
        SmsOutbox.send(mobile, forgot
                ? "Your OTP to reset your password is " + otp + "."
                : "Your OTP to log in is " + otp + ".");
        return Reply.ok("OTP sent to " + mobile);
    }

    /** tag=replace: texts an OTP to a card holder; tag=verify (from=replace) answers the card rows. */
    private static Reply otpForCardHolder(Call call) throws Exception {
        String mobile = call.param("customer_mob").trim();
        if (call.db().rows(CARD_ROWS, mobile).isEmpty()) {
            return Reply.fail("No active card is issued to this mobile number");
        }
        SmsOutbox.send(mobile, "Your OTP to replace your card is " + newOtp(call.db(), mobile, "replace") + ".");
        return Reply.ok("OTP sent to " + mobile);
    }

    /** A fresh 4-digit OTP, kept for the mobile and purpose in place of any earlier one. */
    private static String newOtp(Db db, String mobile, String purpose) throws Exception {
        String otp = String.format("%04d", RANDOM.nextInt(10000));
        db.update("MERGE INTO otps (mobile, purpose, code, verified) KEY (mobile, purpose) VALUES (?, ?, ?, 0)",
                mobile, purpose, otp);
        return otp;
    }

    /**
     * tag=verify: customer_mob, otp_txt as typed, from (otp, forgot or replace). When it is the OTP
     * last texted for them, uses it up and answers the user's row (the holder's card rows for
     * replace); forgot and replace also let one change_pass reset or replace_card follow.
     */
    private static Reply verifyOtp(Call call) throws Exception {
        String mobile = call.param("customer_mob").trim();
        String purpose = call.param("from");
        if (call.db().update("UPDATE otps SET code = NULL, verified = 1 WHERE mobile = ? AND purpose = ? AND code = ?",
                mobile, purpose, call.param("otp_txt").trim()) == 0) {
            return Reply.fail("OTP did not matched.");
        }
        if ("replace".equals(purpose)) {
            return Reply.ok("OTP verified").data(call.db().rows(CARD_ROWS, mobile));
        }
        return Reply.ok("OTP verified").data(call.db().rows(USER_ROW,
                call.db().intValue("SELECT u_id FROM users WHERE mobile = ? ORDER BY u_id", mobile)));
    }

    /**
     * After a forgotten-password OTP passed tag=verify for the user's mobile (once for each such
     * check): user_id (u_id) and new_pass.
     */
    private static Reply resetPassword(Call call) throws Exception {
        String newPass = call.param("new_pass");
        if (newPass.trim().isEmpty()) {
            return Reply.fail("Please enter the new password");
        }
        if (call.db().update("DELETE FROM otps WHERE purpose = 'forgot' AND verified = 1"
                + " AND mobile = (SELECT mobile FROM users WHERE u_id = ?)", call.id("user_id")) == 0) {
            return Reply.fail("Please verify your mobile number first");
        }
        if (call.db().update("UPDATE users SET password = ? WHERE u_id = ?", newPass, call.id("user_id")) == 0) {
            return Reply.fail("User not found");
        }
        return Reply.ok("Password changed successfully");
    }

    /** user_id (u_id), old_pass, new_pass (the passwords as POST form fields). */
    private static Reply changePassword(Call call) throws Exception {
        String newPass = call.param("new_pass");
        String stored = call.db().value("SELECT password FROM users WHERE u_id = ?", call.id("user_id"));
        if (stored == null) {
            return Reply.fail("User not found");
        }
        if (!stored.equals(call.param("old_pass"))) {
            return Reply.fail("Old password is incorrect");
        }
        if (newPass.trim().isEmpty()) {
            return Reply.fail("Please enter the new password");
        }
        call.db().update("UPDATE users SET password = ? WHERE u_id = ?", newPass, call.id("user_id"));
        return Reply.ok("Password changed successfully");
    }

    /**
     * The admin home: user_id (u_id). One row with the user, card_option, the card stock and
     * today's orders and collection, and data2 = the modules with selected = granted. Top level:
     * force_logout ("1" with success "FAILED" for an unknown or disabled user), min/max_recharge_amt.
     */
    private static Reply homeData(Call call) throws Exception {
        Db db = call.db();
        Map<String, Object> row = db.row("SELECT u.u_id, u.u_id AS user_id, u.name, u.username,"
                + " u.mobile, u.membertypeid, u.status,"
                + " (SELECT val FROM settings WHERE name = 'card_option') AS card_option,"
                + " (SELECT COUNT(*) FROM enrolled_cards WHERE status = 1 AND is_issued = 0) AS availabel_card,"
                + " (SELECT COUNT(*) FROM issued_cards WHERE status = 1) AS issueCard,"
                + " (SELECT COALESCE(SUM(balance), 0) FROM issued_cards WHERE status = 1) AS balance,"
                + " (SELECT COUNT(*) FROM orders WHERE CAST(createdate AS DATE) = CURRENT_DATE) AS total,"
                + " (SELECT COUNT(*) FROM orders WHERE CAST(createdate AS DATE) = CURRENT_DATE"
                + "   AND status IN ('prepared', 'delivered')) AS done,"
                + " (SELECT COUNT(*) FROM orders WHERE CAST(createdate AS DATE) = CURRENT_DATE AND status = 'pending') AS pending,"
                + " (SELECT COUNT(*) FROM orders WHERE CAST(createdate AS DATE) = CURRENT_DATE AND status = 'cancelled') AS cancelled,"
                + " (SELECT COALESCE(SUM(cr_amt - dr_amt), 0) FROM receipts"
                + "   WHERE CAST(voucher_date AS DATE) = CURRENT_DATE) AS collection,"
                + " (SELECT LISTAGG(m.name, ', ') WITHIN GROUP (ORDER BY m.sort_order) FROM user_privileges p"
                + "   JOIN modules m ON m.module_id = p.module_id WHERE p.u_id = u.u_id) AS privilege"
                + " FROM users u WHERE u.u_id = ?", call.id("user_id"));
        if (row == null || !"1".equals(row.get("status"))) {
            return Reply.logout(row == null ? "User not found" : "Your account is disabled").put("force_logout", "1");
        }
        row.put("data2", db.rows("SELECT m.module_id AS id, m.name, (p.u_id IS NOT NULL) AS selected FROM modules m"
                + " LEFT JOIN user_privileges p ON p.module_id = m.module_id AND p.u_id = ?"
                + " ORDER BY m.sort_order", Db.num(row.get("u_id"))));
        return Reply.ok("Home data").data(List.of(row))
                .put("force_logout", "0")
                .put("min_recharge_amt", db.value("SELECT val FROM settings WHERE name = 'min_recharge_amt'"))
                .put("max_recharge_amt", db.value("SELECT val FROM settings WHERE name = 'max_recharge_amt'"));
    }
}
