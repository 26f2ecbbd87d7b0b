// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PHP backend's order calls: menu_orders_demo.php (add_order), get_orders.php,
 * update_order.php (prepared, order, item), get_cancelled_order.php (stall) and
 * vendor_get_order.php.
 */
final class OrderEndpoints {

    /** An order row as GetOrdersAdapter reads it; data2 (its items) is added by orderRows. */
    private static final String ORDER_ROW = "SELECT o.o_id, o.order_no, o.customer_name, o.customer_mob, o.card_no,"
            + " o.createdate, o.comment, o.dis_amt, o.net_amt, o.total_amt, o.order_through,"
            + " COALESCE(ov.name, '') AS online_vendor_name, o.paid_status, o.table_no, o.kitchen_status, o.status,"
            + " (SELECT COUNT(*) FROM order_items i WHERE i.o_id = o.o_id AND i.cancelled = 0) AS total_item,"
            + " o.ic_id, o.vendor_id, o.stall_id, s.stall_name"
            + " FROM orders o JOIN stalls s ON s.stall_id = o.stall_id LEFT JOIN online_vendors ov ON ov.id = o.online_vendor_id";

    private static final List<String> STATUSES = List.of("pending", "prepared", "delivered", "cancelled");

    private OrderEndpoints() {
    }

    static void register(BackendServer server) {
        server.on("menu_orders_demo", "add_order", OrderEndpoints::addOrder);
        server.on("get_orders", OrderEndpoints::todaysOrders);
        server.on("update_order", "prepared", OrderEndpoints::setPrepared);
        server.on("update_order", "order", OrderEndpoints::cancelOrder);
        server.on("update_order", "item", OrderEndpoints::cancelItem);
        server.on("get_cancelled_order", "stall", OrderEndpoints::cancelledOrders);
        server.on("vendor_get_order", OrderEndpoints::stallOrders);
    }

    /** Order rows matching where (appended after ORDER_ROW), newest first, each with data2 = items. */
    static List<Map<String, Object>> orderRows(Db db, String where, Object... args) throws Exception {
        List<Map<String, Object>> orders = db.rows(ORDER_ROW + " WHERE " + where + " ORDER BY o.o_id DESC", args);
        for (Map<String, Object> order : orders) {
            order.put("data2", db.rows("SELECT mo_id, m_id, m_name, qty, price, total_amount, cancelled, kitchen_status"
                    + " FROM order_items WHERE o_id = ? ORDER BY mo_id", Db.num(order.get("o_id"))));
        }
        return orders;
    }

    /**
     * data_1 = Gson[{card_no, vendor_id, stall_id, customer_name, customer_mob, ic_id, coupon_id,
     * offer_amt, net_amt, total, total_item, comment, mode_id?, mode_name?}], data_2 = Gson[{m_id,
     * m_name, qty, price, total_amount}]. Prices and the coupon are taken from the store; the card
     * pays net_amt. Answers balance (left on the card), order_no and total_amt (paid).
     */
    private static Reply addOrder(Call call) throws Exception {
        Db db = call.db();
        List<Map<String, String>> head = call.jsonList("data_1");
        List<Map<String, String>> lines = call.jsonList("data_2");
        if (head.isEmpty() || lines.isEmpty()) {
            return Reply.fail("No items in the order");
        }
        Map<String, String> h = head.get(0);
        Map<String, Object> card = db.row("SELECT ic_id, card_no, ct_id, customer_name, customer_mob, balance, status"
                + " FROM issued_cards WHERE ic_id = ?", Call.toId(h.get("ic_id")));
        if (card == null || !"1".equals(card.get("status"))) {
            return Reply.fail("This card is not active");
        }
        int icId = Db.num(card.get("ic_id"));
        Map<String, Object> stall = db.row("SELECT stall_id, vendor_id, stall_name, service, service_msg FROM stalls"
                + " WHERE stall_id = ? AND deleted = 0 AND status = 1", Call.toId(h.get("stall_id")));
        if (stall == null) {
            return Reply.fail("Unknown stall");
        }
        int stallId = Db.num(stall.get("stall_id"));
        if ("0".equals(stall.get("service"))) {
            String msg = (String) stall.get("service_msg");
            return Reply.fail(msg.isEmpty() ? db.value("SELECT val FROM settings WHERE name = 'service_msg'") : msg);
        }

        List<Object[]> items = new ArrayList<>();
        int total = 0;
        for (Map<String, String> line : lines) {
            Map<String, Object> item = db.row(VendorEndpoints.MENU_ITEM + " AND m.m_id = ? AND m.stall_id = ?",
                    Db.num(card.get("ct_id")), Call.toId(line.get("m_id")), stallId);
            Object[] orderLine = orderLine(item, line, " is not on this stall's menu");
            total += (int) orderLine[4];
            items.add(orderLine);
        }

        Integer couponId = null;
        int discount = 0;
        String sentCoupon = h.getOrDefault("coupon_id", "");
        if (!sentCoupon.isEmpty()) {
            Map<String, Object> coupon = db.row("SELECT * FROM coupons WHERE coupon_id = ?", Call.toId(sentCoupon));
            if (coupon == null) {
                return Reply.fail("Invalid coupon");
            }
            String refusal = CardEndpoints.couponRefusal(db, coupon, stallId, icId, total);
            if (refusal != null) {
                return Reply.fail(refusal);
            }
            couponId = Db.num(coupon.get("coupon_id"));
            discount = CardEndpoints.discount(coupon, total);
        }
        int net = total - discount;
        int balance = Db.num(card.get("balance"));
        if (net > balance) {
            return Reply.fail("Not enough card balance. Balance is ₹" + balance + ", order is ₹" + net);
        }

        Integer modeId = Call.toId(db.value("SELECT mode_id FROM payment_modes WHERE mode_id = ?", Call.toId(h.get("mode_id"))));
        int orderNo = db.intValue("SELECT COALESCE(MAX(order_no), 0) + 1 FROM orders WHERE stall_id = ?", stallId);
        int oId = db.insert("INSERT INTO orders (order_no, vendor_id, stall_id, ic_id, card_no, customer_name, customer_mob,"
                        + " total_amt, dis_amt, net_amt, coupon_id, comment, total_item, status, kitchen_status, order_through,"
                        + " paid_status, mode_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'pending', 0, 3, 1, ?)",
                orderNo, Db.num(stall.get("vendor_id")), stallId, icId, card.get("card_no"), card.get("customer_name"),
                card.get("customer_mob"), total, discount, net, couponId, h.getOrDefault("comment", ""), items.size(), modeId);
        for (Object[] item : items) {
            db.insert("INSERT INTO order_items (o_id, m_id, m_name, qty, price, total_amount) VALUES (?, ?, ?, ?, ?, ?)",
                    oId, item[0], item[1], item[2], item[3], item[4]);
        }
        int left = CardEndpoints.post(db, icId, "order", "Order #" + orderNo + " at " + stall.get("stall_name"),
                net, 0, oId, null, null);
        return Reply.ok("Order placed successfully").data(orderRows(db, "o.o_id = ?", oId))
                .put("balance", String.valueOf(left))
                .put("order_no", String.valueOf(orderNo))
                .put("total_amt", String.valueOf(net));
    }

    /**
     * The line {m_id, m_name, qty, price, amount} that line orders of item (a
     * VendorEndpoints.MENU_ITEM row, null when off the menu). Refuses the call for an item off the
     * menu (offMenu follows its name) or out of stock, or a quantity that is not a whole number
     * above 0.
     */
    static Object[] orderLine(Map<String, Object> item, Map<String, String> line, String offMenu) {
        if (item == null) {
            throw new Call.Refusal("Item " + line.getOrDefault("m_name", line.get("m_id")) + offMenu);
        }
        if ("1".equals(item.get("stock"))) {
            throw new Call.Refusal(item.get("m_name") + " is out of stock");
        }
        int qty = Call.amount(line.getOrDefault("qty", ""), "Invalid quantity for " + item.get("m_name"));
        if (qty <= 0) {
            throw new Call.Refusal("Invalid quantity for " + item.get("m_name"));
        }
        int price = Db.num(item.get("price"));
        return new Object[]{Db.num(item.get("m_id")), item.get("m_name"), qty, price, price * qty};
    }

    /**
     * vendor_id, stall_id, tag (pending|prepared|delivered|cancelled|all), kitchen_id: today's
     * orders of the stall with that status. No rows: "FALSE" with the message.
     */
    private static Reply todaysOrders(Call call) throws Exception {
        String tag = call.param("tag");
        if (!"all".equals(tag) && !STATUSES.contains(tag)) {
            return Reply.fail("Unknown tag: " + tag);
        }
        List<Map<String, Object>> orders = orderRows(call.db(), "o.stall_id = ? AND o.vendor_id = ?"
                        + " AND CAST(o.createdate AS DATE) = CURRENT_DATE AND (? = 'all' OR o.status = ?)",
                call.id("stall_id"), call.id("vendor_id"), tag, tag);
        return (orders.isEmpty() ? Reply.fail("No " + ("all".equals(tag) ? "" : tag + " ") + "orders found") : Reply.ok("Orders"))
                .data(orders);
    }

    /** o_id: a pending order is ready to hand over; its live items count as prepared. */
    private static Reply setPrepared(Call call) throws Exception {
        Db db = call.db();
        String status = db.value("SELECT status FROM orders WHERE o_id = ?", call.id("o_id"));
        if (status == null) {
            return Reply.fail("Order not found");
        }
        if (!"pending".equals(status)) {
            return Reply.fail("This order is already " + status);
        }
        db.update("UPDATE orders SET status = 'prepared', kitchen_status = 1, prepared_at = LOCALTIMESTAMP WHERE o_id = ?", call.id("o_id"));
        db.update("UPDATE order_items SET kitchen_status = 2 WHERE o_id = ? AND cancelled = 0", call.id("o_id"));
        return Reply.ok("Order is prepared");
    }

    /** o_id: cancels a pending order and gives what the card paid back to it. */
    private static Reply cancelOrder(Call call) throws Exception {
        Db db = call.db();
        Map<String, Object> order = db.row("SELECT o_id, order_no, status, ic_id, net_amt, paid_status FROM orders WHERE o_id = ?", call.id("o_id"));
        if (order == null) {
            return Reply.fail("Order not found");
        }
        if (!"pending".equals(order.get("status"))) {
            return Reply.fail("This order is already " + order.get("status"));
        }
        db.update("UPDATE orders SET status = 'cancelled', cancelled_at = LOCALTIMESTAMP WHERE o_id = ?", call.id("o_id"));
        Reply reply = Reply.ok("Order cancelled");
        if (!((String) order.get("ic_id")).isEmpty() && "1".equals(order.get("paid_status"))) {
            int left = CardEndpoints.post(db, Db.num(order.get("ic_id")), "refund", "Order #" + order.get("order_no") + " cancelled",
                    0, Db.num(order.get("net_amt")), Db.num(order.get("o_id")), null, null);
            reply.put("balance", String.valueOf(left));
        }
        return reply.data(orderRows(db, "o.o_id = ?", call.id("o_id")));
    }

    /**
     * mo_id: cancels one item of a pending order that keeps at least one other item; the order's
     * amounts are recomputed and the difference goes back to the card. total_amt: the new total.
     */
    private static Reply cancelItem(Call call) throws Exception {
        Db db = call.db();
        Map<String, Object> item = db.row("SELECT i.mo_id, i.m_name, i.total_amount, i.cancelled, o.o_id, o.order_no, o.status,"
                + " o.ic_id, o.total_amt, o.net_amt, o.coupon_id, o.paid_status FROM order_items i JOIN orders o ON o.o_id = i.o_id"
                + " WHERE i.mo_id = ?", call.id("mo_id"));
        if (item == null) {
            return Reply.fail("Item not found");
        }
        if (!"pending".equals(item.get("status"))) {
            return Reply.fail("This order is already " + item.get("status"));
        }
        if ("1".equals(item.get("cancelled"))) {
            return Reply.fail("This item is already cancelled");
        }
        int oId = Db.num(item.get("o_id"));
        if (db.intValue("SELECT COUNT(*) FROM order_items WHERE o_id = ? AND cancelled = 0", oId) < 2) {
            return Reply.fail("This is the order's only item. Cancel the order instead.");
        }
        db.update("UPDATE order_items SET cancelled = 1 WHERE mo_id = ?", call.id("mo_id"));
        int total = Db.num(item.get("total_amt")) - Db.num(item.get("total_amount"));
        int discount = 0;
        if (!((String) item.get("coupon_id")).isEmpty()) {
            discount = CardEndpoints.discount(db.row("SELECT * FROM coupons WHERE coupon_id = ?", Db.num(item.get("coupon_id"))), total);
        }
        int net = total - discount;
        db.update("UPDATE orders SET total_amt = ?, dis_amt = ?, net_amt = ? WHERE o_id = ?", total, discount, net, oId);
        Reply reply = Reply.ok(item.get("m_name") + " cancelled").put("total_amt", String.valueOf(total));
        int refund = Db.num(item.get("net_amt")) - net;
        if (!((String) item.get("ic_id")).isEmpty() && "1".equals(item.get("paid_status")) && refund > 0) {
            int left = CardEndpoints.post(db, Db.num(item.get("ic_id")), "refund",
                    "Order #" + item.get("order_no") + ": " + item.get("m_name") + " cancelled", 0, refund, oId, null, null);
            reply.put("balance", String.valueOf(left));
        }
        return reply;
    }

    /** vendor_id, stall_id: today's cancelled orders of the stall. */
    private static Reply cancelledOrders(Call call) throws Exception {
        List<Map<String, Object>> orders = orderRows(call.db(), "o.stall_id = ? AND o.vendor_id = ? AND o.status = 'cancelled'"
                + " AND CAST(o.createdate AS DATE) = CURRENT_DATE", call.id("stall_id"), call.id("vendor_id"));
        return Reply.ok(orders.isEmpty() ? "No cancelled orders" : "Cancelled orders").data(orders);
    }

    /**
     * tag (pending|prepared|delivered|cancelled|all), data = Gson {vendor_id, stall_id, date?
     * (yyyy-MM-dd)} or a list of one: the stall's orders with that status, of that day or of
     * every day, newest first.
     */
    private static Reply stallOrders(Call call) throws Exception {
        String tag = call.param("tag");
        if (!"all".equals(tag) && !STATUSES.contains(tag)) {
            return Reply.fail("Unknown tag: " + tag);
        }
        List<Map<String, String>> data = call.jsonList("data");
        Map<String, String> d = data.isEmpty() ? Map.of() : data.get(0);
        String date = d.getOrDefault("date", "");
        if (!date.isEmpty() && !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Reply.fail("Invalid date");
        }
        List<Map<String, Object>> orders = orderRows(call.db(), "o.stall_id = ? AND o.vendor_id = ? AND (? = 'all' OR o.status = ?)"
                        + " AND (? = '' OR CAST(o.createdate AS DATE) = CAST(? AS DATE))",
                Call.toId(d.get("stall_id")), Call.toId(d.get("vendor_id")), tag, tag, date, date.isEmpty() ? null : date);
        return Reply.ok(orders.isEmpty() ? "No orders found" : "Orders").data(orders);
    }
}
