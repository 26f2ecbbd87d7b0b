// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PHP backend's admin calls on lost, damaged and replaced cards and on the card
 * stock: issued_card_master.php tags check, replace_card, damage and setprepare;
 * get_replaced_card.php, get_lost_damage.php; add_card_type.php (set_card, set_status; get_card
 * and get_card_details.php are in AdminCardEndpoints), get_category.php; enroll_card_master.php
 * (get_enrolled_card, set_enroll_card, edt_card, set_status, search_card).
 */
final class AdminCardStockEndpoints {

    /** Rows per page of get_enrolled_card. */
    static final int PAGE_SIZE = 10;

    private static final String STOCK_ROW = "SELECT e.ce_id, e.card_no, e.ct_id, t.card_type_name, e.createdate,"
            + " e.is_issued, e.status FROM enrolled_cards e JOIN card_types t ON t.ct_id = e.ct_id";

    private AdminCardStockEndpoints() {
    }

    static void register(BackendServer server) {
        server.on("issued_card_master", "check", AdminCardStockEndpoints::checkReplace);
        server.on("issued_card_master", "replace_card", AdminCardStockEndpoints::replaceCard);
        server.on("issued_card_master", "damage", AdminCardStockEndpoints::damage);
        server.on("issued_card_master", "setprepare", AdminCardStockEndpoints::issuedCard);
        server.on("get_replaced_card", AdminCardStockEndpoints::replacedCards);
        server.on("get_lost_damage", AdminCardStockEndpoints::lostDamagedCards);
        server.on("add_card_type", "set_card", AdminCardStockEndpoints::saveCardType);
        server.on("add_card_type", "set_status", AdminCardStockEndpoints::cardTypeStatus);
        server.on("get_category", AdminCardStockEndpoints::activeCardTypes);
        server.on("enroll_card_master", "get_enrolled_card", AdminCardStockEndpoints::stock);
        server.on("enroll_card_master", "search_card", AdminCardStockEndpoints::searchStock);
        server.on("enroll_card_master", "set_enroll_card", AdminCardStockEndpoints::enroll);
        server.on("enroll_card_master", "edt_card", AdminCardStockEndpoints::renumber);
        server.on("enroll_card_master", "set_status", AdminCardStockEndpoints::stockStatus);
    }

    /** tag=check, user_id: may this user replace cards. */
    private static Reply checkReplace(Call call) throws Exception {
        return call.granted("Replace Card")
                ? Reply.ok("Access granted") : Reply.fail("Access denied");
    }

    /**
     * tag=replace_card, user_id, data=[{ic_id, card_no2, ce_id2, status, ...}]: each entry moves the
     * holder and the balance, less the old card type's replacement charge, from the active card
     * ic_id to the blank card ce_id2, and marks the old card with status (2 damaged, 3 lost); each
     * uses up a replace OTP that passed send_otp.php tag=verify for the holder's mobile.
     * msg is the new card's balance, which the screen shows.
     */
    private static Reply replaceCard(Call call) throws Exception {
        Db db = call.db();
        Integer userId = call.id("user_id");
        int newBalance = 0;
        for (Map<String, String> req : call.jsonList("data")) {
            String status = req.getOrDefault("status", "");
            if (!"2".equals(status) && !"3".equals(status)) {
                throw new Call.Refusal("Select reason");
            }
            Map<String, Object> old = db.row("SELECT c.*, t.replacement_amt FROM issued_cards c"
                    + " JOIN card_types t ON t.ct_id = c.ct_id WHERE c.ic_id = ?", Call.toId(req.get("ic_id")));
            if (old == null || !"1".equals(old.get("status"))) {
                throw new Call.Refusal("This card is no longer active");
            }
            if (db.update("DELETE FROM otps WHERE purpose = 'replace' AND verified = 1 AND mobile = ?",
                    old.get("customer_mob")) == 0) {
                throw new Call.Refusal("Please verify the card holder's mobile number first");
            }
            Map<String, Object> blank = db.row("SELECT * FROM enrolled_cards WHERE ce_id = ?", Call.toId(req.get("ce_id2")));
            String refusal = blankRefusal(blank);
            if (refusal != null) {
                throw new Call.Refusal(refusal);
            }
            int oldIc = Db.num(old.get("ic_id"));
            int balance = Db.num(old.get("balance"));
            int charge = Db.num(old.get("replacement_amt"));
            if (balance < charge) {
                throw new Call.Refusal("The balance ₹" + balance + " does not cover the replacement charge ₹" + charge);
            }
            String oldNo = (String) old.get("card_no");
            String newNo = (String) blank.get("card_no");

            CardEndpoints.post(db, oldIc, "replace", "Moved to card " + newNo, balance, 0, null, null, userId);
            db.update("UPDATE issued_cards SET status = ?, closedate = LOCALTIMESTAMP WHERE ic_id = ?", Db.num(status), oldIc);
            db.update("UPDATE enrolled_cards SET status = ?, is_issued = 0 WHERE ce_id = ?", Db.num(status), Db.num(old.get("ce_id")));

            int newIc = db.insert("INSERT INTO issued_cards (ce_id, card_no, ct_id, customer_name, customer_mob, customer_dob,"
                    + " customer_ma, balance, security_amt, user_id) VALUES (?, ?, ?, ?, ?, ?, ?, 0, ?, ?)",
                    Db.num(blank.get("ce_id")), newNo, Db.num(blank.get("ct_id")), old.get("customer_name"),
                    old.get("customer_mob"), old.get("customer_dob"), old.get("customer_ma"),
                    Db.num(old.get("security_amt")), userId);
            db.update("UPDATE enrolled_cards SET is_issued = 1 WHERE ce_id = ?", Db.num(blank.get("ce_id")));
            CardEndpoints.post(db, newIc, "replace", "Balance from card " + oldNo, 0, balance, null, null, userId);
            if (charge > 0) {
                CardEndpoints.post(db, newIc, "replace", "Replacement charge", charge, 0, null, null, userId);
            }
            newBalance = balance - charge;
            db.insert("INSERT INTO card_replacements (from_ic_id, to_ic_id, c_from_no, c_to_no, customer_name, customer_mob,"
                    + " balance, status, charge, user_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    oldIc, newIc, oldNo, newNo, old.get("customer_name"), old.get("customer_mob"),
                    newBalance, Db.num(status), charge, userId);
        }
        return Reply.ok(String.valueOf(newBalance));
    }

    /**
     * tag=damage, user_id, data=[{card_no, status, reason}]: marks a card of the stock lost (3) or
     * damaged (2) with the reason; a card a customer holds is blocked with it.
     */
    private static Reply damage(Call call) throws Exception {
        Db db = call.db();
        String status = "";
        for (Map<String, String> req : call.jsonList("data")) {
            status = req.getOrDefault("status", "");
            if (!"2".equals(status) && !"3".equals(status)) {
                throw new Call.Refusal("Select reason here");
            }
            Map<String, Object> card = db.row("SELECT ce_id, status FROM enrolled_cards WHERE card_no = ?",
                    req.getOrDefault("card_no", "").trim());
            if (card == null) {
                throw new Call.Refusal("Invalid card number");
            }
            if ("2".equals(card.get("status")) || "3".equals(card.get("status"))) {
                throw new Call.Refusal("This card is already reported lost or damaged");
            }
            int ceId = Db.num(card.get("ce_id"));
            db.update("UPDATE issued_cards SET status = ?, closedate = LOCALTIMESTAMP WHERE ce_id = ? AND status = 1",
                    Db.num(status), ceId);
            db.update("UPDATE enrolled_cards SET status = ?, is_issued = 0, reason = ?, user_id = ? WHERE ce_id = ?",
                    Db.num(status), req.getOrDefault("reason", ""), call.id("user_id"), ceId);
        }
        return Reply.ok("3".equals(status) ? "Card reported lost" : "Card reported damaged");
    }

    /** tag=setprepare, data=[{card_no}]: the active issued card with that number. */
    private static Reply issuedCard(Call call) throws Exception {
        List<Map<String, String>> req = call.jsonList("data");
        List<Map<String, Object>> rows = call.db().rows("SELECT ic_id, ce_id, card_no, customer_name, customer_mob, balance,"
                + " status FROM issued_cards WHERE card_no = ? AND status = 1",
                req.isEmpty() ? "" : req.get(0).getOrDefault("card_no", "").trim());
        return rows.isEmpty() ? Reply.fail("This card is not issued to any customer").data(rows)
                : Reply.ok("Card found").data(rows);
    }

    /** The replacements, newest first. */
    private static Reply replacedCards(Call call) throws Exception {
        return Reply.ok("Replaced cards").data(call.db().rows("SELECT id, c_from_no AS cFromNo, c_to_no AS cToNo,"
                + " customer_name, customer_mob, balance, status, createdate FROM card_replacements ORDER BY id DESC"));
    }

    /** The cards marked lost (3) or damaged (2), newest first. */
    private static Reply lostDamagedCards(Call call) throws Exception {
        return Reply.ok("Lost and damaged cards").data(call.db().rows("SELECT e.ce_id, e.card_no,"
                + " t.card_type_name AS cardType, e.status, e.reason, e.createdate FROM enrolled_cards e"
                + " JOIN card_types t ON t.ct_id = e.ct_id WHERE e.status IN (2, 3) ORDER BY e.ce_id DESC"));
    }

    /** Why a stock card (enrolled_cards row, or null) can't be handed out, or null when it can. */
    private static String blankRefusal(Map<String, Object> card) {
        if (card == null) {
            return "Invalid card number";
        }
        if ("1".equals(card.get("is_issued"))) {
            return "This card is already issued";
        }
        if (!"1".equals(card.get("status"))) {
            return "This card is not active";
        }
        return null;
    }

    /** tag=set_card: card_type_name, min_amt, replacement_amt, action (create|edit), ct_id. */
    private static Reply saveCardType(Call call) throws Exception {
        Db db = call.db();
        String name = call.param("card_type_name").trim();
        if (name.isEmpty()) {
            return Reply.fail("Please Enter Card Type.");
        }
        int minAmt = Call.amount(call.param("min_amt"), "Invalid minimum amount");
        int replacementAmt = Call.amount(call.param("replacement_amt"), "Invalid replacement amount");
        boolean edit = "edit".equals(call.param("action"));
        Integer ctId = edit ? call.id("ct_id") : null;
        if (db.intValue("SELECT COUNT(*) FROM card_types WHERE LOWER(card_type_name) = LOWER(?) AND ct_id <> ?",
                name, ctId == null ? 0 : ctId) > 0) {
            return Reply.fail("Card type " + name + " already exists");
        }
        if (edit) {
            if (db.update("UPDATE card_types SET card_type_name = ?, min_amt = ?, replacement_amt = ? WHERE ct_id = ?",
                    name, minAmt, replacementAmt, ctId) == 0) {
                return Reply.fail("Card type not found");
            }
            return Reply.ok("Card type updated");
        }
        db.insert("INSERT INTO card_types (card_type_name, min_amt, replacement_amt) VALUES (?, ?, ?)", name, minAmt, replacementAmt);
        return Reply.ok("Card type added");
    }

    /** tag=set_status: ct_id, status (1 on, 0 off). */
    private static Reply cardTypeStatus(Call call) throws Exception {
        String status = call.param("status");
        if (!"0".equals(status) && !"1".equals(status)) {
            return Reply.fail("Invalid status");
        }
        if (call.db().update("UPDATE card_types SET status = ? WHERE ct_id = ?", Db.num(status), call.id("ct_id")) == 0) {
            return Reply.fail("Card type not found");
        }
        return Reply.ok("1".equals(status) ? "Card type enabled" : "Card type disabled");
    }

    /** The card types new stock may be enrolled under (ct_id, card_type_name). */
    private static Reply activeCardTypes(Call call) throws Exception {
        return Reply.ok("Card types").data(call.db().rows(
                "SELECT ct_id, card_type_name FROM card_types WHERE status = 1 ORDER BY ct_id"));
    }

    /**
     * tag=get_enrolled_card, user_id, page (from 1): a page of the stock, newest first, and
     * total_cards = [{availabel_card, issueCard}]. "FAILED" without the Enroll Card module.
     */
    private static Reply stock(Call call) throws Exception {
        Db db = call.db();
        if (!call.granted("Enroll Card")) {
            return Reply.logout("Access denied");
        }
        Integer page = call.id("page");
        int offset = (page == null || page < 1 ? 0 : page - 1) * PAGE_SIZE;
        return Reply.ok("Enrolled cards")
                .data(db.rows(STOCK_ROW + " ORDER BY e.ce_id DESC LIMIT ? OFFSET ?", PAGE_SIZE, offset))
                .put("total_cards", db.rows("SELECT"
                        + " (SELECT COUNT(*) FROM enrolled_cards WHERE status = 1 AND is_issued = 0) AS availabel_card,"
                        + " (SELECT COUNT(*) FROM issued_cards WHERE status = 1) AS issueCard"));
    }

    /** tag=search_card, user_id, card_no: the stock cards whose number contains card_no. */
    private static Reply searchStock(Call call) throws Exception {
        Db db = call.db();
        if (!call.granted("Enroll Card")) {
            return Reply.logout("Access denied");
        }
        List<Map<String, Object>> rows = db.rows(STOCK_ROW + " WHERE e.card_no LIKE ? ORDER BY e.card_no",
                "%" + call.param("card_no").trim() + "%");
        return rows.isEmpty() ? Reply.fail("No card found") : Reply.ok("Cards found").data(rows);
    }

    /** tag=set_enroll_card: card_no, ct_id, status (1 active, 0 disabled). */
    private static Reply enroll(Call call) throws Exception {
        Db db = call.db();
        String cardNo = call.param("card_no").trim();
        String status = call.param("status");
        if (cardNo.isEmpty()) {
            return Reply.fail("Please enter card no.");
        }
        if (db.intValue("SELECT COUNT(*) FROM card_types WHERE ct_id = ? AND status = 1", call.id("ct_id")) == 0) {
            return Reply.fail("Please select category.");
        }
        if (db.value("SELECT ce_id FROM enrolled_cards WHERE card_no = ?", cardNo) != null) {
            return Reply.fail("Card " + cardNo + " is already enrolled");
        }
        db.insert("INSERT INTO enrolled_cards (card_no, ct_id, status) VALUES (?, ?, ?)",
                cardNo, call.id("ct_id"), "0".equals(status) ? 0 : 1);
        return Reply.ok("Card " + cardNo + " enrolled");
    }

    /** tag=edt_card, data=[{ce_id, card_no}]: a new number for a stock card (and for its holder's card). */
    private static Reply renumber(Call call) throws Exception {
        Db db = call.db();
        for (Map<String, String> req : call.jsonList("data")) {
            String cardNo = req.getOrDefault("card_no", "").trim();
            Integer ceId = Call.toId(req.get("ce_id"));
            if (cardNo.isEmpty()) {
                throw new Call.Refusal("Please Valid Card No.");
            }
            if (db.intValue("SELECT COUNT(*) FROM enrolled_cards WHERE card_no = ? AND ce_id <> ?", cardNo, ceId) > 0) {
                throw new Call.Refusal("Card " + cardNo + " is already enrolled");
            }
            if (db.update("UPDATE enrolled_cards SET card_no = ? WHERE ce_id = ?", cardNo, ceId) == 0) {
                throw new Call.Refusal("Card not found");
            }
            db.update("UPDATE issued_cards SET card_no = ? WHERE ce_id = ? AND status = 1", cardNo, ceId);
        }
        return Reply.ok("Card number changed");
    }

    /** tag=set_status: ce_id, status (1 active, 0 disabled). */
    private static Reply stockStatus(Call call) throws Exception {
        String status = call.param("status");
        if (!"0".equals(status) && !"1".equals(status)) {
            return Reply.fail("Invalid status");
        }
        if (call.db().update("UPDATE enrolled_cards SET status = ? WHERE ce_id = ?", Db.num(status), call.id("ce_id")) == 0) {
            return Reply.fail("Card not found");
        }
        return Reply.ok("1".equals(status) ? "Card activated" : "Card deactivated");
    }
}
