// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PHP backend's vendor home and menu calls: vendor_dashboard.php and
 * vendor_menu.php (get_menu, stock).
 */
final class VendorEndpoints {

    /**
     * A menu item with the price a holder of card type ? pays (its card-type offer, else its
     * running offer, else its list price, which is mrp). Joined as m (menu_items), s, v.
     */
    static final String MENU_ITEM = "SELECT m.m_id, m.m_name, m.m_desc, m.m_img,"
            + " CASE WHEN o.offer_amount > 0 THEN o.offer_amount"
            + "  WHEN m.set_offer = 1 AND m.offer_price > 0 AND (m.offer_time = 0"
            + "   OR CURRENT_DATE BETWEEN COALESCE(m.from_date, CURRENT_DATE) AND COALESCE(m.to_date, CURRENT_DATE))"
            + "  THEN m.offer_price ELSE m.price END AS price,"
            + " m.price AS mrp, m.stock, m.is_veg, m.cat_id, m.mg_id, m.cgst, m.sgst, m.vendor_id, m.stall_id,"
            + " v.vendor_name, s.stall_name, m.status"
            + " FROM menu_items m JOIN stalls s ON s.stall_id = m.stall_id JOIN vendors v ON v.vendor_id = m.vendor_id"
            + " LEFT JOIN menu_item_offers o ON o.m_id = m.m_id AND o.ct_id = ?"
            + " LEFT JOIN menu_groups g ON g.mg_id = m.mg_id"
            + " WHERE m.deleted = 0 AND m.status = 1 AND (g.mg_id IS NULL OR (g.status = 1 AND g.deleted = 0))";

    private VendorEndpoints() {
    }

    static void register(BackendServer server) {
        server.on("vendor_dashboard", VendorEndpoints::dashboard);
        server.on("vendor_menu", "get_menu", VendorEndpoints::menu);
        server.on("vendor_menu", "stock", VendorEndpoints::stock);
    }

    /**
     * u_id, vendor_id, stall_id, phone, firebase_token. Today's order counts of the vendor's stall,
     * card_option and the stall's service switch. "FAILED" (the app logs out) for an unknown or
     * disabled vendor user.
     */
    private static Reply dashboard(Call call) throws Exception {
        Db db = call.db();
        Map<String, Object> user = db.row("SELECT u_id, status, membertypeid, stall_id FROM users WHERE u_id = ?", call.id("u_id"));
        if (user == null || !"2".equals(user.get("membertypeid"))) {
            return Reply.logout("Your session has ended. Please log in again.");
        }
        if (!"1".equals(user.get("status"))) {
            return Reply.logout("Your account is disabled");
        }
        Map<String, Object> stall = db.row("SELECT stall_id, service, service_msg FROM stalls WHERE stall_id = ? AND deleted = 0",
                Db.num(user.get("stall_id")));
        if (stall == null) {
            return Reply.logout("Your stall is no longer registered");
        }
        saveToken(call, Db.num(user.get("u_id")), call.param("firebase_token"));
        Map<String, Object> row = db.row("SELECT COUNT(*) AS total,"
                + " COUNT(CASE WHEN status IN ('prepared', 'delivered') THEN 1 END) AS done,"
                + " COUNT(CASE WHEN status = 'pending' THEN 1 END) AS pending,"
                + " COUNT(CASE WHEN status = 'cancelled' THEN 1 END) AS cancelled"
                + " FROM orders WHERE stall_id = ? AND CAST(createdate AS DATE) = CURRENT_DATE", Db.num(stall.get("stall_id")));
        row.put("card_option", db.value("SELECT val FROM settings WHERE name = 'card_option'"));
        row.put("service", stall.get("service"));
        String msg = (String) stall.get("service_msg");
        row.put("service_msg", msg.isEmpty() ? db.value("SELECT val FROM settings WHERE name = 'service_msg'") : msg);
        return Reply.ok("Dashboard").data(List.of(row));
    }

    /** Keeps the user's push token (the app sends "null" or "" when it has none). */
    static void saveToken(Call call, int uId, String token) throws Exception {
        if (!token.isEmpty() && !"null".equals(token)) {
            call.db().update("UPDATE users SET fb_token = ? WHERE u_id = ?", token, uId);
        }
    }

    /**
     * vendor_id, stall_id, card_type (a card type name, "" or "null"): the stall's active items,
     * priced for that card type.
     */
    private static Reply menu(Call call) throws Exception {
        Integer ctId = Call.toId(call.db().value("SELECT ct_id FROM card_types WHERE card_type_name = ?", call.param("card_type")));
        List<Map<String, Object>> items = call.db().rows(MENU_ITEM + " AND m.stall_id = ? AND m.vendor_id = ? ORDER BY m.m_name",
                ctId, call.id("stall_id"), call.id("vendor_id"));
        return Reply.ok(items.isEmpty() ? "No menu items found" : "Menu items").data(items);
    }

    /** m_id, stock ("1" out of stock, "0" in stock). */
    private static Reply stock(Call call) throws Exception {
        String stock = call.param("stock");
        if (!"0".equals(stock) && !"1".equals(stock)) {
            return Reply.fail("Invalid stock value");
        }
        if (call.db().update("UPDATE menu_items SET stock = ? WHERE m_id = ? AND deleted = 0", Integer.valueOf(stock), call.id("m_id")) == 0) {
            return Reply.fail("Menu item not found");
        }
        return Reply.ok("1".equals(stock) ? "Item is out of stock" : "Item is in stock");
    }
}
