// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PHP backend's card counter calls of the admin: get_card_details.php (a blank
 * card in stock), add_card_type.php (get_card), issued_card_master.php (get_issued_card,
 * check_mob, issue_card, recharge_card, return_card), card_history.php and get_receipt.php.
 */
final class AdminCardEndpoints {

    /** An issued card as IssuedCardAdapter reads it. */
    private static final String ISSUED_ROW = "SELECT c.ic_id, c.card_no, c.ce_id, c.ct_id, t.card_type_name AS cardType,"
            + " c.customer_name, c.customer_mob, c.balance, c.security_amt, c.createdate"
            + " FROM issued_cards c JOIN card_types t ON t.ct_id = c.ct_id";

    private AdminCardEndpoints() {
    }

    static void register(BackendServer server) {
        server.on("get_card_details", AdminCardEndpoints::blankCard);
        server.on("add_card_type", "get_card", AdminCardEndpoints::cardTypes);
        server.on("issued_card_master", "get_issued_card", AdminCardEndpoints::issuedCards);
        server.on("issued_card_master", "check_mob", AdminCardEndpoints::checkMobile);
        server.on("issued_card_master", "issue_card", AdminCardEndpoints::issue);
        server.on("issued_card_master", "recharge_card", AdminCardEndpoints::recharge);
        server.on("issued_card_master", "return_card", AdminCardEndpoints::giveBack);
        server.on("card_history", AdminCardEndpoints::history);
        server.on("get_receipt", AdminCardEndpoints::receipts);
    }

    /** card_no, from (scanner|manual): the card, when it is in stock and not issued. */
    private static Reply blankCard(Call call) throws Exception {
        Map<String, Object> card = call.db().row("SELECT e.card_no, e.ce_id, e.ct_id, t.card_type_name, e.status, e.is_issued"
                + " FROM enrolled_cards e JOIN card_types t ON t.ct_id = e.ct_id WHERE e.card_no = ?", call.param("card_no").trim());
        String refusal = stockRefusal(card);
        return refusal != null ? Reply.fail(refusal) : Reply.ok("Card found").data(List.of(card));
    }

    /** Why an enrolled_cards row (or null) can't be issued, or null when it can. */
    private static String stockRefusal(Map<String, Object> card) {
        if (card == null) {
            return "This card is not in stock";
        }
        if (!"1".equals(card.get("status"))) {
            return "This card is not active";
        }
        return "1".equals(card.get("is_issued")) ? "This card is already issued" : null;
    }

    /**
     * user_id (granted Card Types, or Issue Card, whose screen picks a type): every card type
     * (card_type_name, ct_id, min_amt, replacement_amt, status).
     */
    private static Reply cardTypes(Call call) throws Exception {
        if (!call.granted("Card Types", "Issue Card")) {
            return Reply.logout("Access denied");
        }
        return Reply.ok("Card types").data(call.db().rows("SELECT ct_id, card_type_name, min_amt, replacement_amt,"
                + " security_amt, status FROM card_types ORDER BY ct_id"));
    }

    /** user_id (granted Issue Card): the cards customers hold now, newest first. */
    private static Reply issuedCards(Call call) throws Exception {
        if (!call.granted("Issue Card")) {
            return Reply.logout("Access denied");
        }
        return Reply.ok("Issued cards").data(call.db().rows(ISSUED_ROW + " WHERE c.status = 1 ORDER BY c.ic_id DESC"));
    }

    /**
     * data = Gson[{customer_mob}]: the customer known by that mobile (customer_name) and available
     * "1" when they hold a card now, "0" when they held one before; no row for a new customer.
     */
    private static Reply checkMobile(Call call) throws Exception {
        List<Map<String, String>> data = call.jsonList("data");
        String mobile = data.isEmpty() ? "" : data.get(0).getOrDefault("customer_mob", "").trim();
        Map<String, Object> last = call.db().row("SELECT customer_name, CASE WHEN status = 1 THEN '1' ELSE '0' END AS available"
                + " FROM issued_cards WHERE customer_mob = ? ORDER BY CASE WHEN status = 1 THEN 0 ELSE 1 END, ic_id DESC", mobile);
        return Reply.ok(last == null ? "New customer" : "Customer found").data(last == null ? List.of() : List.of(last));
    }

    /**
     * data = Gson[{id (mode_id), pay_mode, customer_name, ce_id, card_no, balance, ct_id, cardType,
     * customer_mob, customer_dob, customer_ma, user_id}]: gives the blank card to the customer
     * with balance as its opening load (at least the card type's min_amt) and writes the receipt.
     */
    private static Reply issue(Call call) throws Exception {
        Db db = call.db();
        List<Map<String, String>> data = call.jsonList("data");
        if (data.isEmpty()) {
            return Reply.fail("No card to issue");
        }
        Map<String, String> d = data.get(0);
        String name = d.getOrDefault("customer_name", "").trim();
        String mobile = d.getOrDefault("customer_mob", "").trim();
        if (name.isEmpty() || mobile.isEmpty()) {
            return Reply.fail("Please enter the customer's name and mobile");
        }
        Map<String, Object> card = db.row("SELECT ce_id, card_no, ct_id, status, is_issued FROM enrolled_cards WHERE ce_id = ?",
                Call.toId(d.get("ce_id")));
        String refusal = stockRefusal(card);
        if (refusal != null) {
            return Reply.fail(refusal);
        }
        if (db.value("SELECT ic_id FROM issued_cards WHERE customer_mob = ? AND status = 1", mobile) != null) {
            return Reply.fail("This mobile number already has a card");
        }
        Integer ctId = Call.toId(d.get("ct_id"));
        Map<String, Object> type = db.row("SELECT ct_id, card_type_name, min_amt, security_amt FROM card_types WHERE ct_id = ?",
                ctId == null ? Db.num(card.get("ct_id")) : ctId);
        if (type == null) {
            return Reply.fail("Unknown card type");
        }
        int opening = Call.amount(d.getOrDefault("balance", ""), "Invalid amount");
        if (opening < Math.max(1, Db.num(type.get("min_amt")))) {
            return Reply.fail("Amount must be at least ₹" + Math.max(1, Db.num(type.get("min_amt")))
                    + " for a " + type.get("card_type_name") + " card");
        }
        Integer modeId = paymentMode(db, d.get("id"));
        Integer userId = call.id("user_id");
        int security = Db.num(type.get("security_amt"));
        int icId = db.insert("INSERT INTO issued_cards (ce_id, card_no, ct_id, customer_name, customer_mob, customer_dob,"
                        + " customer_ma, balance, security_amt, user_id) VALUES (?, ?, ?, ?, ?, ?, ?, 0, ?, ?)",
                Db.num(card.get("ce_id")), card.get("card_no"), Db.num(type.get("ct_id")), name, mobile,
                d.getOrDefault("customer_dob", ""), d.getOrDefault("customer_ma", ""), security, userId);
        db.update("UPDATE enrolled_cards SET is_issued = 1 WHERE ce_id = ?", Db.num(card.get("ce_id")));
        int receiptId = receipt(db, icId, name, modeId, "issue", "Card " + card.get("card_no") + " issued", 0,
                opening + security, userId);
        CardEndpoints.post(db, icId, "issue", "Card issued", 0, opening, null, receiptId, userId);
        return Reply.ok("Card issued successfully").data(db.rows(ISSUED_ROW + " WHERE c.ic_id = ?", icId));
    }

    /**
     * ic_id, amount, pay_mode, mode_id: adds amount (within the min_recharge_amt..max_recharge_amt
     * settings) to the active card and writes the receipt.
     */
    private static Reply recharge(Call call) throws Exception {
        Db db = call.db();
        Map<String, Object> card = db.row("SELECT ic_id, card_no, customer_name, balance, status FROM issued_cards WHERE ic_id = ?",
                call.id("ic_id"));
        if (card == null || !"1".equals(card.get("status"))) {
            return Reply.fail("This card is not active");
        }
        int amount = Call.amount(call.param("amount"), "Invalid amount");
        int min = db.intValue("SELECT val FROM settings WHERE name = 'min_recharge_amt'");
        int max = db.intValue("SELECT val FROM settings WHERE name = 'max_recharge_amt'");
        if (amount < Math.max(1, min) || amount > max) {
            return Reply.fail("Recharge amount must be between ₹" + Math.max(1, min) + " and ₹" + max);
        }
        Integer modeId = paymentMode(db, call.param("mode_id"));
        Integer userId = call.id("user_id");
        int icId = Db.num(card.get("ic_id"));
        int receiptId = receipt(db, icId, (String) card.get("customer_name"), modeId, "recharge",
                "Card " + card.get("card_no") + " recharged", 0, amount, userId);
        int balance = CardEndpoints.post(db, icId, "recharge", "Card recharged", 0, amount, null, receiptId, userId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ic_id", String.valueOf(icId));
        row.put("card_no", card.get("card_no"));
        row.put("receipt_no", db.value("SELECT voucher_no FROM receipts WHERE receipt_id = ?", receiptId));
        row.put("old_amt", card.get("balance"));
        row.put("recharge_amt", String.valueOf(amount));
        row.put("total_amt", String.valueOf(balance));
        return Reply.ok("Card recharged successfully").data(List.of(row)).put("balance", String.valueOf(balance));
    }

    /** ic_id: takes the card back into stock and pays the customer its balance and deposit. */
    private static Reply giveBack(Call call) throws Exception {
        Db db = call.db();
        Map<String, Object> card = db.row("SELECT ic_id, ce_id, card_no, customer_name, balance, security_amt, status"
                + " FROM issued_cards WHERE ic_id = ?", call.id("ic_id"));
        if (card == null || !"1".equals(card.get("status"))) {
            return Reply.fail("This card is not active");
        }
        int icId = Db.num(card.get("ic_id"));
        int balance = Db.num(card.get("balance"));
        int refund = balance + Db.num(card.get("security_amt"));
        Integer userId = call.id("user_id");
        Integer receiptId = refund == 0 ? null : receipt(db, icId, (String) card.get("customer_name"), null, "return",
                "Card " + card.get("card_no") + " returned", refund, 0, userId);
        CardEndpoints.post(db, icId, "return", "Card returned", balance, 0, null, receiptId, userId);
        db.update("UPDATE issued_cards SET status = 0, closedate = LOCALTIMESTAMP WHERE ic_id = ?", icId);
        db.update("UPDATE enrolled_cards SET is_issued = 0 WHERE ce_id = ?", Db.num(card.get("ce_id")));
        return Reply.ok("Card returned successfully. Pay back ₹" + refund);
    }

    /** ic_id: the card's ledger, oldest first, with the running balance summed from the entries. */
    private static Reply history(Call call) throws Exception {
        return Reply.ok("Card history").data(call.db().rows("SELECT entry_id, t_date, kind, particular, dr_amt AS drAmt,"
                + " cr_amt AS crAmt, SUM(cr_amt - dr_amt) OVER (ORDER BY entry_id) AS balance"
                + " FROM card_ledger WHERE ic_id = ? ORDER BY entry_id", call.id("ic_id")));
    }

    /**
     * user_id (granted Receipts): the receipt vouchers written by its admin and the admin's
     * sub-users, newest first. crAmt is left out of a paid-back voucher, which ReceiptAdapter then
     * shows by its drAmt.
     */
    private static Reply receipts(Call call) throws Exception {
        if (!call.granted("Receipts")) {
            return Reply.logout("Access denied");
        }
        List<Map<String, Object>> rows = call.db().rows("SELECT r.receipt_id, r.voucher_no AS voucherNo,"
                + " r.voucher_date AS voucherDate, r.customer_name, r.kind, r.particular, COALESCE(m.name, '') AS mode,"
                + " r.dr_amt AS drAmt, r.cr_amt AS crAmt FROM receipts r LEFT JOIN payment_modes m ON m.mode_id = r.mode_id"
                + " WHERE r.user_id IN (SELECT u_id FROM users WHERE COALESCE(parent_id, u_id) = ?)"
                + " ORDER BY r.receipt_id DESC", call.admin());
        for (Map<String, Object> row : rows) {
            if ("0".equals(row.get("crAmt"))) {
                row.put("crAmt", null);
            }
        }
        return Reply.ok("Receipts").data(rows);
    }

    /** The payment mode the app picked (its id), refusing the call when there is none. */
    private static Integer paymentMode(Db db, String id) throws Exception {
        Integer modeId = Call.toId(db.value("SELECT mode_id FROM payment_modes WHERE mode_id = ? AND status = 1", Call.toId(id)));
        if (modeId == null) {
            throw new Call.Refusal("Please select a payment mode");
        }
        return modeId;
    }

    /** Writes a receipt voucher (RC-&lt;receipt_id&gt;) and answers its id. */
    private static int receipt(Db db, int icId, String customer, Integer modeId, String kind, String particular,
                               int dr, int cr, Integer userId) throws Exception {
        int id = db.insert("INSERT INTO receipts (voucher_no, ic_id, customer_name, mode_id, kind, particular, dr_amt, cr_amt, user_id)"
                + " VALUES ('', ?, ?, ?, ?, ?, ?, ?, ?)", icId, customer, modeId, kind, particular, dr, cr, userId);
        db.update("UPDATE receipts SET voucher_no = ? WHERE receipt_id = ?", "RC-" + id, id);
        return id;
    }
}
