// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PHP backend's kitchen calls: kitchen_get_order.php (get_orders) and
 * get_kitchen_orders.php (order_details, order_status) and get_orders.php (history).
 */
final class KitchenEndpoints {

    private KitchenEndpoints() {
    }

    static void register(BackendServer server) {
        server.on("kitchen_get_order", "get_orders", KitchenEndpoints::orders);
        server.on("get_kitchen_orders", "order_details", KitchenEndpoints::orderDetails);
        server.on("get_kitchen_orders", "order_status", KitchenEndpoints::itemStatus);
        server.on("get_orders", "history", KitchenEndpoints::history);
    }

    /**
     * u_id, kitchen_id, vendor_id, stall_id, firebase_token: the orders of the kitchen user's stall
     * not yet prepared, oldest first. "FAILED" (the app logs out) for an unknown or disabled user.
     */
    private static Reply orders(Call call) throws Exception {
        Map<String, Object> user = call.db().row("SELECT u_id, status, membertypeid, stall_id FROM users WHERE u_id = ?", call.id("u_id"));
        if (user == null || !"3".equals(user.get("membertypeid"))) {
            return Reply.logout("Your session has ended. Please log in again.");
        }
        if (!"1".equals(user.get("status"))) {
            return Reply.logout("Your account is disabled");
        }
        VendorEndpoints.saveToken(call, Db.num(user.get("u_id")), call.param("firebase_token"));
        return Reply.ok("Orders").data(call.db().rows("SELECT o.o_id, o.order_no, o.customer_name, o.customer_mob,"
                + " o.createdate, o.comment,"
                + " (SELECT COUNT(*) FROM order_items i WHERE i.o_id = o.o_id AND i.cancelled = 0) AS total_item"
                + " FROM orders o WHERE o.stall_id = ? AND o.status = 'pending' ORDER BY o.o_id",
                Db.num(user.get("stall_id"))));
    }

    /** o_id: the order's live items; msg is the order's comment (the screen shows it). */
    private static Reply orderDetails(Call call) throws Exception {
        String comment = call.db().value("SELECT comment FROM orders WHERE o_id = ?", call.id("o_id"));
        if (comment == null) {
            return Reply.fail("Order not found");
        }
        return Reply.ok(comment).data(call.db().rows("SELECT i.mo_id, i.m_id, i.m_name AS item_name, i.m_name, i.qty,"
                + " m.is_veg, i.kitchen_status, i.send_sms FROM order_items i JOIN menu_items m ON m.m_id = i.m_id"
                + " WHERE i.o_id = ? AND i.cancelled = 0 ORDER BY i.mo_id", call.id("o_id")));
    }

    /**
     * o_id, mo_id, status (the item's next step: 1 preparing, 2 prepared), send_sms ("1": text the
     * customer that the item is ready). When every live item is prepared, so is the order.
     */
    private static Reply itemStatus(Call call) throws Exception {
        Db db = call.db();
        Map<String, Object> item = db.row("SELECT i.mo_id, i.m_name, i.kitchen_status, i.cancelled, o.status AS order_status,"
                + " o.order_no, o.customer_mob, s.stall_name FROM order_items i JOIN orders o ON o.o_id = i.o_id"
                + " JOIN stalls s ON s.stall_id = o.stall_id WHERE i.mo_id = ? AND i.o_id = ?", call.id("mo_id"), call.id("o_id"));
        if (item == null) {
            return Reply.fail("Item not found");
        }
        if (!"pending".equals(item.get("order_status"))) {
            return Reply.fail("This order is " + item.get("order_status"));
        }
        if ("1".equals(item.get("cancelled"))) {
            return Reply.fail("This item was cancelled");
        }
        int status = Db.num(call.param("status"));
        if (status < 1 || status > 2 || status != Db.num(item.get("kitchen_status")) + 1) {
            return Reply.fail("Invalid status for this item");
        }
        boolean sms = "1".equals(call.param("send_sms"));
        db.update("UPDATE order_items SET kitchen_status = ?, send_sms = ? WHERE mo_id = ?", status, sms ? 1 : 0, call.id("mo_id"));
        String mobile = (String) item.get("customer_mob");
        if (status == 2 && sms && !mobile.isEmpty()) {
            SmsOutbox.send(mobile, "Order #" + item.get("order_no") + ": " + item.get("m_name")
                    + " is ready. Please collect it from " + item.get("stall_name") + ".");
        }
        if (db.intValue("SELECT COUNT(*) FROM order_items WHERE o_id = ? AND cancelled = 0 AND kitchen_status < 2", call.id("o_id")) == 0) {
            db.update("UPDATE orders SET status = 'prepared', kitchen_status = 1, prepared_at = LOCALTIMESTAMP WHERE o_id = ?", call.id("o_id"));
        }
        return Reply.ok(status == 1 ? "Item is being prepared" : "Item is prepared");
    }

    /** kitchen_id: the orders its kitchen has prepared (delivered ones too), of every day, newest first. */
    private static Reply history(Call call) throws Exception {
        Integer stallId = Call.toId(call.db().value("SELECT stall_id FROM kitchens WHERE kitchen_id = ?", call.id("kitchen_id")));
        if (stallId == null) {
            return Reply.fail("Kitchen not found");
        }
        List<Map<String, Object>> orders = OrderEndpoints.orderRows(call.db(),
                "o.stall_id = ? AND o.status IN ('prepared', 'delivered')", stallId);
        return Reply.ok(orders.isEmpty() ? "No orders yet" : "Orders").data(orders);
    }
}
