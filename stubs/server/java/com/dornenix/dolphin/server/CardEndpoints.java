// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PHP backend's card-holder calls used at the counter: get_customer_details.php,
 * get_ledger.php and couponcard_validate.php; also the card-balance and coupon rules the order
 * calls share.
 */
final class CardEndpoints {

    private CardEndpoints() {
    }

    static void register(BackendServer server) {
        server.on("get_customer_details", "get_customer", CardEndpoints::customer);
        server.on("get_ledger", CardEndpoints::ledger);
        server.on("couponcard_validate", CardEndpoints::coupon);
    }

    /** card_no, from (scanner|mannual): the active card's holder, balance and card type. */
    private static Reply customer(Call call) throws Exception {
        Db db = call.db();
        String cardNo = call.param("card_no").trim();
        Map<String, Object> card = db.row("SELECT c.card_no, c.ce_id, c.createdate, c.customer_name, c.customer_mob,"
                + " c.balance, c.ct_id, c.ic_id, t.card_type_name AS cardType, c.balance AS balance_in_card,"
                + " c.security_amt, t.min_amt, c.status FROM issued_cards c JOIN card_types t ON t.ct_id = c.ct_id"
                + " WHERE c.card_no = ? ORDER BY c.ic_id DESC", cardNo);
        if (card == null) {
            return Reply.fail(db.value("SELECT ce_id FROM enrolled_cards WHERE card_no = ?", cardNo) == null
                    ? "Invalid card number" : "This card is not issued to any customer");
        }
        if (!"1".equals(card.get("status"))) {
            return Reply.fail("This card is no longer active");
        }
        if ("0".equals(card.get("security_amt"))) {
            card.put("security_amt", "");
        }
        return Reply.ok("Card found").data(List.of(card));
    }

    /** token | ct_id | ct_id + order: the payment modes (id, name). */
    private static Reply ledger(Call call) throws Exception {
        return Reply.ok("Payment modes").data(call.db().rows(
                "SELECT mode_id AS id, name FROM payment_modes WHERE status = 1 ORDER BY mode_id"));
    }

    /**
     * No api_key. total_amt, stall_id, coupon_barcode, card_No: checks the coupon for this order
     * and answers the discount (offer_amt) and the amount left to pay (net_amt, discount_amt_cal).
     */
    private static Reply coupon(Call call) throws Exception {
        Db db = call.db();
        Map<String, Object> coupon = db.row("SELECT * FROM coupons WHERE coupon_barcode = ?", call.param("coupon_barcode").trim());
        if (coupon == null) {
            return Reply.fail("Invalid coupon");
        }
        int total = Call.amount(call.param("total_amt"), "Invalid order amount");
        Integer icId = null;
        if (!call.param("card_No").trim().isEmpty()) {
            icId = Call.toId(db.value("SELECT ic_id FROM issued_cards WHERE card_no = ? AND status = 1", call.param("card_No").trim()));
            if (icId == null) {
                return Reply.fail("This card is not active");
            }
        }
        String refusal = couponRefusal(db, coupon, call.id("stall_id"), icId, total);
        if (refusal != null) {
            return Reply.fail(refusal);
        }
        int discount = discount(coupon, total);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("coupon_id", coupon.get("coupon_id"));
        row.put("coupon_barcode", coupon.get("coupon_barcode"));
        row.put("couponcard_no", coupon.get("couponcard_no"));
        row.put("total", String.valueOf(total));
        row.put("total_amount", String.valueOf(total));
        row.put("offer_amt", String.valueOf(discount));
        row.put("net_amt", String.valueOf(total - discount));
        row.put("discount_amt_cal", String.valueOf(total - discount));
        return Reply.ok("Coupon applied").data(List.of(row));
    }

    /** Why the coupon (a coupons row) can't be used on this order, or null when it can. */
    static String couponRefusal(Db db, Map<String, Object> coupon, Integer stallId, Integer icId, int total) throws Exception {
        if (!"1".equals(coupon.get("status"))) {
            return "This coupon is not active";
        }
        if (db.intValue("SELECT COUNT(*) FROM coupons WHERE coupon_id = ? AND (valid_from IS NULL OR valid_from <= CURRENT_DATE)"
                + " AND (valid_to IS NULL OR valid_to >= CURRENT_DATE)", Db.num(coupon.get("coupon_id"))) == 0) {
            return "This coupon has expired";
        }
        String stall = (String) coupon.get("stall_id");
        if (!stall.isEmpty() && !stall.equals(String.valueOf(stallId))) {
            return "This coupon is not valid at this stall";
        }
        if (total < Db.num(coupon.get("min_order_amt"))) {
            return "Order amount must be at least ₹" + coupon.get("min_order_amt") + " for this coupon";
        }
        if (icId != null && db.intValue("SELECT COUNT(*) FROM orders WHERE coupon_id = ? AND ic_id = ? AND status <> 'cancelled'",
                Db.num(coupon.get("coupon_id")), icId) > 0) {
            return "This coupon has already been used with this card";
        }
        return null;
    }

    /** The coupon's discount on total: flat rupees or a percentage, never more than total. */
    static int discount(Map<String, Object> coupon, int total) {
        int value = Db.num(coupon.get("discount_value"));
        int discount = "percent".equals(coupon.get("discount_type")) ? total * value / 100 : value;
        return Math.min(discount, total);
    }

    /**
     * Moves a card's balance (cr_amt adds, dr_amt takes), writes the card ledger entry and answers
     * the new balance.
     */
    static int post(Db db, int icId, String kind, String particular, int dr, int cr, Integer oId, Integer receiptId,
                    Integer userId) throws Exception {
        int balance = db.intValue("SELECT balance FROM issued_cards WHERE ic_id = ?", icId) + cr - dr;
        db.update("UPDATE issued_cards SET balance = ? WHERE ic_id = ?", balance, icId);
        db.insert("INSERT INTO card_ledger (ic_id, kind, particular, dr_amt, cr_amt, balance, o_id, receipt_id, user_id)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", icId, kind, particular, dr, cr, balance, oId, receiptId, userId);
        return balance;
    }
}
