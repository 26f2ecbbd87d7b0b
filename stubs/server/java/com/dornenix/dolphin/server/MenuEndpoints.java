// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the PHP backend's admin menu, sales-entry and online-order calls:
 * menu_vendors.php, category_master.php, menu_group_master.php, menu_master.php, card_type_list.php,
 * sales_entry.php, vendor_get_category.php, online_vendor_list.php, online_vendor_item_list.php and
 * online_vendor_make_order.php.
 */
final class MenuEndpoints {

    /** Offer dates as the app writes and shows them. */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private MenuEndpoints() {
    }

    static void register(BackendServer server) {
        server.on("menu_vendors", "get_vendor", MenuEndpoints::stalls);
        server.on("category_master", "get_category", MenuEndpoints::stallCategories);
        server.on("category_master", "set_category", MenuEndpoints::addCategory);
        server.on("category_master", "set_status", MenuEndpoints::categoryStatus);
        server.on("menu_group_master", "get_menu_group", MenuEndpoints::groups);
        server.on("menu_group_master", "set_menu_group", MenuEndpoints::saveGroup);
        server.on("menu_group_master", "set_status", MenuEndpoints::groupStatus);
        server.on("menu_group_master", "delete", MenuEndpoints::deleteGroup);
        server.on("menu_master", "get_menu", MenuEndpoints::items);
        server.on("menu_master", "set_menu", call -> saveItem(call, false));
        server.on("menu_master", "update_menu_item", call -> saveItem(call, true));
        server.on("menu_master", "set_status", MenuEndpoints::itemStatus);
        server.on("menu_master", "delete", MenuEndpoints::deleteItem);
        server.on("card_type_list", "card_type_list", MenuEndpoints::cardTypes);
        server.on("sales_entry", "get_issued_card", MenuEndpoints::issuedCards);
        server.on("vendor_get_category", MenuEndpoints::categories);
        server.on("online_vendor_list", MenuEndpoints::onlineVendors);
        server.on("online_vendor_item_list", "get_menu", MenuEndpoints::onlineMenu);
        server.on("online_vendor_make_order", "add_order_online_vendor", MenuEndpoints::onlineOrder);
    }

    /** user_id (granted Menu): every registered stall with its vendor. "FAILED" for anyone else. */
    private static Reply stalls(Call call) throws Exception {
        Db db = call.db();
        if (!call.granted("Menu")) {
            return Reply.logout("Access denied");
        }
        List<Map<String, Object>> rows = db.rows("SELECT s.vendor_id, s.stall_id, v.vendor_name, s.stall_name, s.image, s.status"
                + " FROM stalls s JOIN vendors v ON v.vendor_id = s.vendor_id WHERE s.deleted = 0 ORDER BY s.stall_name");
        return Reply.ok(rows.isEmpty() ? "No stalls found" : "Stalls").data(rows);
    }

    /** vendor_id, stall_id: the stall's categories, on and off. */
    private static Reply stallCategories(Call call) throws Exception {
        List<Map<String, Object>> rows = call.db().rows("SELECT cat_id, cat_name, cat_image, vendor_id, stall_id, status"
                + " FROM menu_categories WHERE vendor_id = ? AND stall_id = ? ORDER BY cat_name",
                call.id("vendor_id"), call.id("stall_id"));
        return Reply.ok(rows.isEmpty() ? "No categories found" : "Categories").data(rows);
    }

    /** cat_name, vendor_id, stall_id, an image part "file" (kept in uploads/category). */
    private static Reply addCategory(Call call) throws Exception {
        Db db = call.db();
        String name = call.param("cat_name").trim();
        if (name.isEmpty()) {
            return Reply.fail("Please enter the category name");
        }
        Integer stallId = Call.toId(db.value("SELECT stall_id FROM stalls WHERE stall_id = ? AND vendor_id = ? AND deleted = 0",
                call.id("stall_id"), call.id("vendor_id")));
        if (stallId == null) {
            return Reply.fail("Unknown stall");
        }
        String image = call.saveUpload("file", "category");
        if (image == null) {
            return Reply.fail("Please select image.");
        }
        db.insert("INSERT INTO menu_categories (cat_name, cat_image, vendor_id, stall_id) VALUES (?, ?, ?, ?)",
                name, image, call.id("vendor_id"), stallId);
        return Reply.ok("Category added");
    }

    /** cat_id, status ("1" on, "0" off). */
    private static Reply categoryStatus(Call call) throws Exception {
        String status = call.param("status");
        if (!"0".equals(status) && !"1".equals(status)) {
            return Reply.fail("Invalid status");
        }
        if (call.db().update("UPDATE menu_categories SET status = ? WHERE cat_id = ?",
                Integer.valueOf(status), call.id("cat_id")) == 0) {
            return Reply.fail("Category not found");
        }
        return Reply.ok("1".equals(status) ? "Category enabled" : "Category disabled");
    }

    /** vendor_id, stall_id: the stall's menu groups. */
    private static Reply groups(Call call) throws Exception {
        List<Map<String, Object>> rows = call.db().rows("SELECT mg_id, mg_name, image, cat_id, vendor_id, stall_id, status"
                + " FROM menu_groups WHERE vendor_id = ? AND stall_id = ? AND deleted = 0 ORDER BY mg_name",
                call.id("vendor_id"), call.id("stall_id"));
        return Reply.ok(rows.isEmpty() ? "No menu groups found" : "Menu groups").data(rows);
    }

    /**
     * data = Gson[{mg_name, vendor_id, stall_id, action (create|edit), mg_id (edit)}], with or
     * without an image part "file" (kept in uploads/category, where the app looks for it).
     */
    private static Reply saveGroup(Call call) throws Exception {
        Db db = call.db();
        List<Map<String, String>> data = call.jsonList("data");
        if (data.isEmpty()) {
            return Reply.fail("No menu group sent");
        }
        Map<String, String> g = data.get(0);
        String name = g.getOrDefault("mg_name", "").trim();
        if (name.isEmpty()) {
            return Reply.fail("Please enter the group name");
        }
        String image = call.saveUpload("file", "category");
        if ("edit".equals(g.get("action"))) {
            Integer mgId = Call.toId(g.get("mg_id"));
            if (db.update("UPDATE menu_groups SET mg_name = ?, image = COALESCE(?, image) WHERE mg_id = ? AND deleted = 0",
                    name, image, mgId) == 0) {
                return Reply.fail("Menu group not found");
            }
            return Reply.ok("Menu group updated");
        }
        if (!"create".equals(g.get("action"))) {
            return Reply.fail("Unknown action");
        }
        Integer stallId = Call.toId(db.value("SELECT stall_id FROM stalls WHERE stall_id = ? AND vendor_id = ? AND deleted = 0",
                Call.toId(g.get("stall_id")), Call.toId(g.get("vendor_id"))));
        if (stallId == null) {
            return Reply.fail("Unknown stall");
        }
        db.insert("INSERT INTO menu_groups (mg_name, image, vendor_id, stall_id) VALUES (?, ?, ?, ?)",
                name, image == null ? "" : image, Call.toId(g.get("vendor_id")), stallId);
        return Reply.ok("Menu group added");
    }

    /** mg_id, status ("1" on, "0" off). */
    private static Reply groupStatus(Call call) throws Exception {
        String status = call.param("status");
        if (!"0".equals(status) && !"1".equals(status)) {
            return Reply.fail("Invalid status");
        }
        if (call.db().update("UPDATE menu_groups SET status = ? WHERE mg_id = ? AND deleted = 0",
                Integer.valueOf(status), call.id("mg_id")) == 0) {
            return Reply.fail("Menu group not found");
        }
        return Reply.ok("1".equals(status) ? "Menu group enabled" : "Menu group disabled");
    }

    /** mg_id: the group leaves the lists, and its items leave the menus. */
    private static Reply deleteGroup(Call call) throws Exception {
        if (call.db().update("UPDATE menu_groups SET deleted = 1 WHERE mg_id = ? AND deleted = 0", call.id("mg_id")) == 0) {
            return Reply.fail("Menu group not found");
        }
        return Reply.ok("Menu group deleted");
    }

    /** mg_id: the group's items with all their fields and offer_card (every card type's offer). */
    private static Reply items(Call call) throws Exception {
        Db db = call.db();
        List<Map<String, Object>> rows = db.rows("SELECT m_id, m_name, m_desc, m_img, price, offer_price, cgst, sgst, is_veg,"
                + " status, stock, set_offer, offer_time, from_date, to_date, mg_id, cat_id, vendor_id, stall_id, createdate"
                + " FROM menu_items WHERE mg_id = ? AND deleted = 0 ORDER BY m_name", call.id("mg_id"));
        for (Map<String, Object> row : rows) {
            row.put("from_date", appDate((String) row.get("from_date")));
            row.put("to_date", appDate((String) row.get("to_date")));
            row.put("offer_card", db.rows("SELECT t.ct_id, t.card_type_name AS card_name, o.offer_amount FROM card_types t"
                    + " LEFT JOIN menu_item_offers o ON o.ct_id = t.ct_id AND o.m_id = ? WHERE t.status = 1 ORDER BY t.ct_id",
                    Db.num(row.get("m_id"))));
        }
        return Reply.ok(rows.isEmpty() ? "No menu items found" : "Menu items").data(rows);
    }

    /**
     * data = Gson[{m_id (update), m_name, price, offer_price, sgst, cgst, m_desc, is_veg, vendor_id,
     * stall_id, mg_id, status, set_offer, from_date, to_date (dd-MM-yyyy), offer_time}], card_type =
     * Base64 of Gson[{ct_id, card_name, offer_amount}], an image part "file" or none.
     */
    private static Reply saveItem(Call call, boolean update) throws Exception {
        Db db = call.db();
        List<Map<String, String>> data = call.jsonList("data");
        if (data.isEmpty()) {
            return Reply.fail("No menu item sent");
        }
        Map<String, String> d = data.get(0);
        String name = d.getOrDefault("m_name", "").trim();
        if (name.isEmpty()) {
            return Reply.fail("Please enter the item name");
        }
        int price = Call.amount(d.getOrDefault("price", ""), "Invalid price");
        int offerPrice = Call.amount(d.getOrDefault("offer_price", ""), "Invalid offer price");
        if (price <= 0) {
            return Reply.fail("Invalid price");
        }
        if (offerPrice < 0 || offerPrice > price) {
            return Reply.fail("Offer price can't be greater than " + price);
        }
        Map<String, Object> group = db.row("SELECT mg_id, cat_id, vendor_id, stall_id FROM menu_groups WHERE mg_id = ? AND deleted = 0",
                Call.toId(d.get("mg_id")));
        if (group == null) {
            return Reply.fail("Menu group not found");
        }
        LocalDate from = offerDate(d.get("from_date"));
        LocalDate to = offerDate(d.get("to_date"));
        if (from != null && to != null && to.isBefore(from)) {
            return Reply.fail("The offer's end date is before its start date");
        }
        List<int[]> offers = cardOffers(call.param("card_type"));
        String image = call.saveUpload("file", "menu");
        Object[] values = {name, d.getOrDefault("m_desc", ""), price, offerPrice, d.getOrDefault("cgst", "0"),
                d.getOrDefault("sgst", "0"), flag(d.get("is_veg")), flag(d.get("status")), flag(d.get("set_offer")),
                flag(d.get("offer_time")), from == null ? null : java.sql.Date.valueOf(from), to == null ? null : java.sql.Date.valueOf(to)};
        int mId;
        if (update) {
            mId = Db.num(db.value("SELECT m_id FROM menu_items WHERE m_id = ? AND deleted = 0", Call.toId(d.get("m_id"))));
            if (mId == 0) {
                return Reply.fail("Menu item not found");
            }
            db.update("UPDATE menu_items SET m_name = ?, m_desc = ?, price = ?, offer_price = ?, cgst = ?, sgst = ?, is_veg = ?,"
                    + " status = ?, set_offer = ?, offer_time = ?, from_date = ?, to_date = ?, m_img = COALESCE(?, m_img)"
                    + " WHERE m_id = ?", append(values, image, mId));
        } else {
            mId = db.insert("INSERT INTO menu_items (m_name, m_desc, price, offer_price, cgst, sgst, is_veg, status, set_offer,"
                    + " offer_time, from_date, to_date, m_img, mg_id, cat_id, vendor_id, stall_id)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    append(values, image == null ? "" : image, Db.num(group.get("mg_id")), Call.toId((String) group.get("cat_id")),
                            Db.num(group.get("vendor_id")), Db.num(group.get("stall_id"))));
        }
        if (offers != null) {
            db.update("DELETE FROM menu_item_offers WHERE m_id = ?", mId);
            for (int[] offer : offers) {
                db.update("INSERT INTO menu_item_offers (m_id, ct_id, offer_amount) VALUES (?, ?, ?)", mId, offer[0], offer[1]);
            }
        }
        return Reply.ok(update ? "Menu item updated" : "Menu item added");
    }

    /** m_id, status ("1" on, "0" off). */
    private static Reply itemStatus(Call call) throws Exception {
        String status = call.param("status");
        if (!"0".equals(status) && !"1".equals(status)) {
            return Reply.fail("Invalid status");
        }
        if (call.db().update("UPDATE menu_items SET status = ? WHERE m_id = ? AND deleted = 0",
                Integer.valueOf(status), call.id("m_id")) == 0) {
            return Reply.fail("Menu item not found");
        }
        return Reply.ok("1".equals(status) ? "Item enabled" : "Item disabled");
    }

    /** m_id: the item leaves the menus (past orders keep it). */
    private static Reply deleteItem(Call call) throws Exception {
        if (call.db().update("UPDATE menu_items SET deleted = 1 WHERE m_id = ? AND deleted = 0", call.id("m_id")) == 0) {
            return Reply.fail("Menu item not found");
        }
        return Reply.ok("Menu item deleted");
    }

    /** No api_key. The active card types as data_card_typed, with no offer yet. */
    private static Reply cardTypes(Call call) throws Exception {
        return Reply.ok("Card types").put("data_card_typed", call.db().rows(
                "SELECT ct_id, card_type_name AS card_name, '' AS offer_amount FROM card_types WHERE status = 1 ORDER BY ct_id"));
    }

    /** The cards customers hold now. */
    private static Reply issuedCards(Call call) throws Exception {
        List<Map<String, Object>> rows = call.db().rows("SELECT c.ic_id, c.card_no, c.customer_name, c.customer_mob, c.balance,"
                + " c.createdate, c.ct_id, t.card_type_name FROM issued_cards c JOIN card_types t ON t.ct_id = c.ct_id"
                + " WHERE c.status = 1 ORDER BY c.ic_id DESC");
        return Reply.ok(rows.isEmpty() ? "No issued cards" : "Issued cards").data(rows);
    }

    /**
     * vendor_id, stall_id: that stall's active categories; both empty (an admin, who has no stall
     * of his own): those of every active stall. Each row names its stall.
     */
    private static Reply categories(Call call) throws Exception {
        boolean all = call.param("vendor_id").isEmpty() && call.param("stall_id").isEmpty();
        List<Map<String, Object>> rows = call.db().rows("SELECT c.cat_id, c.cat_name, c.cat_image, c.vendor_id, c.stall_id,"
                + " s.stall_name, c.status FROM menu_categories c JOIN stalls s ON s.stall_id = c.stall_id"
                + " WHERE c.status = 1 AND s.status = 1 AND s.deleted = 0 AND (? OR (c.vendor_id = ? AND c.stall_id = ?))"
                + " ORDER BY s.stall_name, c.cat_name", all, call.id("vendor_id"), call.id("stall_id"));
        return Reply.ok(rows.isEmpty() ? "No categories found" : "Categories").data(rows);
    }

    /** The active online vendors (id, name). */
    private static Reply onlineVendors(Call call) throws Exception {
        return Reply.ok("Online vendors").data(call.db().rows("SELECT id, name FROM online_vendors WHERE status = 1 ORDER BY name"));
    }

    /** ledger_id (an online vendor): the menus of every active stall, at their running price. */
    private static Reply onlineMenu(Call call) throws Exception {
        Db db = call.db();
        if (db.value("SELECT id FROM online_vendors WHERE id = ? AND status = 1", call.id("ledger_id")) == null) {
            return Reply.fail("Unknown online vendor");
        }
        List<Map<String, Object>> rows = db.rows(VendorEndpoints.MENU_ITEM + " AND s.status = 1 AND s.deleted = 0"
                + " ORDER BY s.stall_name, m.m_name", (Object) null);
        return Reply.ok(rows.isEmpty() ? "No menu items found" : "Menu items").data(rows);
    }

    /**
     * data_1 = Base64 of Gson[{vendor_id (the online vendor), customer_name, customer_mob, total,
     * total_item, comment}], data_2 = Base64 of Gson[{m_id, m_name, qty, total_amount, stall_id,
     * vendor_id}]. One order per stall, priced from the store, paid through the online vendor.
     */
    private static Reply onlineOrder(Call call) throws Exception {
        Db db = call.db();
        List<Map<String, String>> head = decodedList(call, "data_1");
        List<Map<String, String>> lines = decodedList(call, "data_2");
        if (head.isEmpty() || lines.isEmpty()) {
            return Reply.fail("No items in the order");
        }
        Map<String, String> h = head.get(0);
        Integer onlineVendor = Call.toId(db.value("SELECT id FROM online_vendors WHERE id = ? AND status = 1", Call.toId(h.get("vendor_id"))));
        if (onlineVendor == null) {
            return Reply.fail("Unknown online vendor");
        }
        String customer = h.getOrDefault("customer_name", "").trim();
        String mobile = h.getOrDefault("customer_mob", "").trim();
        if (customer.isEmpty() || mobile.isEmpty()) {
            return Reply.fail("Please enter the customer's name and mobile");
        }
        Map<Integer, List<Object[]>> byStall = new LinkedHashMap<>();
        for (Map<String, String> line : lines) {
            Map<String, Object> item = db.row(VendorEndpoints.MENU_ITEM + " AND s.status = 1 AND s.deleted = 0 AND m.m_id = ?",
                    null, Call.toId(line.get("m_id")));
            Object[] orderLine = OrderEndpoints.orderLine(item, line, " is not on any menu");
            byStall.computeIfAbsent(Db.num(item.get("stall_id")), k -> new ArrayList<>()).add(orderLine);
        }
        List<Map<String, Object>> placed = new ArrayList<>();
        for (Map.Entry<Integer, List<Object[]>> stallItems : byStall.entrySet()) {
            int stallId = stallItems.getKey();
            Map<String, Object> stall = db.row("SELECT vendor_id, service, service_msg FROM stalls WHERE stall_id = ?", stallId);
            if ("0".equals(stall.get("service"))) {
                String msg = (String) stall.get("service_msg");
                throw new Call.Refusal(msg.isEmpty() ? db.value("SELECT val FROM settings WHERE name = 'service_msg'") : msg);
            }
            int total = 0;
            for (Object[] item : stallItems.getValue()) {
                total += (Integer) item[4];
            }
            int orderNo = db.intValue("SELECT COALESCE(MAX(order_no), 0) + 1 FROM orders WHERE stall_id = ?", stallId);
            int oId = db.insert("INSERT INTO orders (order_no, vendor_id, stall_id, customer_name, customer_mob, total_amt,"
                            + " dis_amt, net_amt, comment, total_item, status, kitchen_status, order_through, paid_status,"
                            + " online_vendor_id) VALUES (?, ?, ?, ?, ?, ?, 0, ?, ?, ?, 'pending', 0, 2, 1, ?)",
                    orderNo, Db.num(stall.get("vendor_id")), stallId, customer, mobile, total, total,
                    h.getOrDefault("comment", ""), stallItems.getValue().size(), onlineVendor);
            for (Object[] item : stallItems.getValue()) {
                db.insert("INSERT INTO order_items (o_id, m_id, m_name, qty, price, total_amount) VALUES (?, ?, ?, ?, ?, ?)",
                        oId, item[0], item[1], item[2], item[3], item[4]);
            }
            placed.addAll(OrderEndpoints.orderRows(db, "o.o_id = ?", oId));
        }
        return Reply.ok("Order placed successfully").data(placed);
    }

    /** A parameter holding Base64 of Gson of a list of objects, as Call.jsonList gives it. */
    private static List<Map<String, String>> decodedList(Call call, String name) {
        String json;
        try {
            json = new String(Base64.getMimeDecoder().decode(call.param(name)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Call.Refusal("Invalid " + name);
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put(name, json);
        return new Call(null, params, Map.of()).jsonList(name);
    }

    /**
     * card_type: Base64 of Gson[{ct_id, card_name, offer_amount}] as {ct_id, amount} for each known
     * card type with an offer; null when the app sent no list (Gson "null").
     */
    private static List<int[]> cardOffers(String param) throws Exception {
        if (param.isEmpty()) {
            return null;
        }
        JsonElement root;
        try {
            root = new JsonParser().parse(new String(Base64.getMimeDecoder().decode(param), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Call.Refusal("Invalid card_type");
        }
        if (!root.isJsonArray()) {
            return null;
        }
        List<int[]> offers = new ArrayList<>();
        for (JsonElement e : (JsonArray) root) {
            JsonObject o = e.getAsJsonObject();
            Integer ctId = o.has("ct_id") && !o.get("ct_id").isJsonNull() ? Call.toId(o.get("ct_id").getAsString()) : null;
            String amount = o.has("offer_amount") && !o.get("offer_amount").isJsonNull() ? o.get("offer_amount").getAsString().trim() : "";
            String card = o.has("card_name") && !o.get("card_name").isJsonNull() ? o.get("card_name").getAsString() : "";
            int value = amount.isEmpty() ? 0 : Call.amount(amount, "Invalid offer amount for " + card);
            if (ctId != null && value > 0) {
                offers.add(new int[]{ctId, value});
            }
        }
        return offers;
    }

    /** An offer date as the app sends it (dd-MM-yyyy, maybe with spaces around); blank: none. */
    private static LocalDate offerDate(String value) {
        String v = value == null ? "" : value.trim();
        if (v.isEmpty() || "null".equals(v)) {
            return null;
        }
        try {
            return LocalDate.parse(v, APP_DATE);
        } catch (DateTimeParseException e) {
            throw new Call.Refusal("Invalid offer date: " + v);
        }
    }

    /** A stored date (yyyy-MM-dd, or "") the way the app writes it. */
    private static String appDate(String stored) {
        return stored.isEmpty() ? "" : LocalDate.parse(stored).format(APP_DATE);
    }

    private static int flag(String value) {
        return "1".equals(value == null ? "" : value.trim()) ? 1 : 0;
    }

    private static Object[] append(Object[] values, Object... more) {
        Object[] all = new Object[values.length + more.length];
        System.arraycopy(values, 0, all, 0, values.length);
        System.arraycopy(more, 0, all, values.length, more.length);
        return all;
    }
}
