// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PHP backend's sales reports: check_report.php, sales_report_new.php (stalls),
 * sales_report_admin.php (daily, monthly), order_details.php, menu_wise_sales_report.php,
 * vendor_get_sales_details.php and monthly_collection_summary_report.php. Sales are the stored
 * orders that were not cancelled, at their total_amt; online orders are those with
 * order_through 2, every other order is offline.
 */
final class SalesReportEndpoints {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private SalesReportEndpoints() {
    }

    static void register(BackendServer server) {
        server.on("check_report", SalesReportEndpoints::checkReport);
        server.on("sales_report_new", "stalls", SalesReportEndpoints::stalls);
        server.on("sales_report_admin", "daily", SalesReportEndpoints::dailySales);
        server.on("sales_report_admin", "monthly", SalesReportEndpoints::monthlySales);
        server.on("order_details", SalesReportEndpoints::orderDetails);
        server.on("menu_wise_sales_report", SalesReportEndpoints::menuWise);
        server.on("vendor_get_sales_details", SalesReportEndpoints::vendorSalesDetails);
        server.on("monthly_collection_summary_report", "monthlycollection", SalesReportEndpoints::collection);
    }

    /** user_id: an active user holding the Reports privilege may open the reports. */
    private static Reply checkReport(Call call) throws Exception {
        return call.granted("Reports") ? Reply.ok("Access granted") : Reply.fail("You have no access to the reports");
    }

    /** The stalls to pick from (name, stall_id). */
    private static Reply stalls(Call call) throws Exception {
        List<Map<String, Object>> rows = call.db().rows(
                "SELECT stall_id, stall_name AS name FROM stalls WHERE deleted = 0 ORDER BY stall_id");
        return (rows.isEmpty() ? Reply.fail("No stalls found") : Reply.ok("Stalls")).data(rows);
    }

    /** stall_id ("0": every stall), date (dd-MM-yyyy), from (admin|stall): each stall's sales that day. */
    private static Reply dailySales(Call call) throws Exception {
        LocalDate day = day(call.param("date"));
        if (day == null) {
            return Reply.fail("Invalid date");
        }
        return stallSales(call, day, day.plusDays(1));
    }

    /** stall_id ("0": every stall), month (yyyy-MM), from (admin|stall): each stall's sales that month. */
    private static Reply monthlySales(Call call) throws Exception {
        YearMonth month = month(call.param("month"));
        if (month == null) {
            return Reply.fail("Invalid month");
        }
        return stallSales(call, month.atDay(1), month.plusMonths(1).atDay(1));
    }

    /** Rows of name, image, stall_id, offline_order and online_order for orders in [from, to). */
    private static Reply stallSales(Call call, LocalDate from, LocalDate to) throws Exception {
        Integer stallId = stall(call.param("stall_id"));
        if (stallId == null && "stall".equals(call.param("from"))) {
            return Reply.fail("Unknown stall");
        }
        List<Object> args = new ArrayList<>(List.of(start(from), start(to)));
        String sql = "SELECT s.stall_id, s.stall_name AS name, s.image,"
                + " COALESCE(SUM(CASE WHEN o.order_through <> 2 THEN o.total_amt END), 0) AS offline_order,"
                + " COALESCE(SUM(CASE WHEN o.order_through = 2 THEN o.total_amt END), 0) AS online_order"
                + " FROM stalls s LEFT JOIN orders o ON o.stall_id = s.stall_id AND o.status <> 'cancelled'"
                + " AND o.createdate >= ? AND o.createdate < ? WHERE s.deleted = 0";
        if (stallId != null) {
            sql += " AND s.stall_id = ?";
            args.add(stallId);
        }
        List<Map<String, Object>> rows = call.db().rows(sql + " GROUP BY s.stall_id, s.stall_name, s.image ORDER BY s.stall_id",
                args.toArray());
        return (rows.isEmpty() ? Reply.fail("No records found") : Reply.ok("Sales")).data(rows);
    }

    /**
     * stall_id, tag (day|month), filter (dd-MM-yyyy for a day, yyyy-MM for a month), from_id (1
     * offline, 2 online): that stall's orders, each with its items in data2.
     */
    private static Reply orderDetails(Call call) throws Exception {
        LocalDate[] range = range(call.param("tag"), call.param("filter"), call.param("filter"), call.param("filter"));
        if (range == null) {
            return Reply.fail("Invalid filter");
        }
        String through = "2".equals(call.param("from_id")) ? "o.order_through = 2" : "o.order_through <> 2";
        List<Map<String, Object>> orders = OrderEndpoints.orderRows(call.db(), "o.stall_id = ? AND o.status <> 'cancelled'"
                + " AND o.createdate >= ? AND o.createdate < ? AND " + through, call.id("stall_id"), start(range[0]), start(range[1]));
        return (orders.isEmpty() ? Reply.fail("No orders found") : Reply.ok("Orders")).data(orders);
    }

    /**
     * stall_id ("" or "0": every stall), tag (date: from_date to to_date, dd-MM-yyyy; month:
     * month, yyyy-MM): the items sold, one row per item and rate, with total_qty and total_amt.
     */
    private static Reply menuWise(Call call) throws Exception {
        LocalDate[] range = range(call.param("tag"), call.param("from_date"), call.param("to_date"), call.param("month"));
        if (range == null) {
            return Reply.fail("Invalid date");
        }
        List<Object> args = new ArrayList<>(List.of(start(range[0]), start(range[1])));
        String sql = "SELECT i.m_name, SUM(i.qty) AS qty, i.price AS rate, SUM(i.total_amount) AS total_amount"
                + " FROM order_items i JOIN orders o ON o.o_id = i.o_id WHERE i.cancelled = 0 AND o.status <> 'cancelled'"
                + " AND o.createdate >= ? AND o.createdate < ?";
        Integer stallId = stall(call.param("stall_id"));
        if (stallId != null) {
            sql += " AND o.stall_id = ?";
            args.add(stallId);
        }
        List<Map<String, Object>> rows = call.db().rows(sql + " GROUP BY i.m_id, i.m_name, i.price ORDER BY i.m_name, i.price",
                args.toArray());
        if (rows.isEmpty()) {
            return Reply.fail("No sales found");
        }
        int qty = 0;
        int amount = 0;
        for (Map<String, Object> row : rows) {
            qty += Db.num(row.get("qty"));
            amount += Db.num(row.get("total_amount"));
        }
        return Reply.ok("Menu wise sales").data(rows).put("total_qty", String.valueOf(qty)).put("total_amt", String.valueOf(amount));
    }

    /**
     * data = Gson[{date_start, date_end (yyyy-MM-dd), vendor_id?, stall_id?}]: the orders of that
     * vendor and/or stall in those days (o_id, card_no, customer_name, order_date, total_amt).
     */
    private static Reply vendorSalesDetails(Call call) throws Exception {
        List<Map<String, String>> data = call.jsonList("data");
        Map<String, String> d = data.isEmpty() ? Map.of() : data.get(0);
        LocalDate first;
        LocalDate last;
        try {
            first = LocalDate.parse(d.getOrDefault("date_start", ""));
            last = LocalDate.parse(d.getOrDefault("date_end", ""));
        } catch (DateTimeParseException e) {
            return Reply.fail("Invalid date");
        }
        Integer vendorId = Call.toId(d.get("vendor_id"));
        Integer stallId = Call.toId(d.get("stall_id"));
        if (vendorId == null && stallId == null) {
            return Reply.fail("Unknown vendor");
        }
        List<Object> args = new ArrayList<>(List.of(start(first), start(last.plusDays(1))));
        String sql = "SELECT o_id, card_no, customer_name, createdate AS order_date, total_amt FROM orders"
                + " WHERE status <> 'cancelled' AND createdate >= ? AND createdate < ?";
        if (vendorId != null) {
            sql += " AND vendor_id = ?";
            args.add(vendorId);
        }
        if (stallId != null) {
            sql += " AND stall_id = ?";
            args.add(stallId);
        }
        List<Map<String, Object>> rows = call.db().rows(sql + " ORDER BY createdate, o_id", args.toArray());
        return Reply.ok(rows.isEmpty() ? "No sales found" : "Sales details").data(rows);
    }

    /**
     * month (MM), year (yyyy): per day, the money received at the counter (receipts) by payment
     * mode (Cash → cash, Card → swipe, UPI → upi, any other mode → online), its sum (collection),
     * what was paid back (refound) and net_amount; in collection_date. Opening cash is no collection.
     */
    private static Reply collection(Call call) throws Exception {
        YearMonth month = month(call.param("year") + "-" + call.param("month"));
        if (month == null) {
            return Reply.fail("Invalid month");
        }
        List<Map<String, Object>> rows = call.db().rows("SELECT CAST(r.voucher_date AS DATE) AS date,"
                + " SUM(CASE WHEN UPPER(m.name) = 'CASH' THEN r.cr_amt ELSE 0 END) AS cash,"
                + " SUM(CASE WHEN UPPER(m.name) = 'CARD' THEN r.cr_amt ELSE 0 END) AS swipe,"
                + " SUM(CASE WHEN UPPER(m.name) = 'UPI' THEN r.cr_amt ELSE 0 END) AS upi,"
                + " SUM(CASE WHEN UPPER(m.name) NOT IN ('CASH', 'CARD', 'UPI') THEN r.cr_amt ELSE 0 END) AS online,"
                + " SUM(r.dr_amt) AS refound"
                + " FROM receipts r LEFT JOIN payment_modes m ON m.mode_id = r.mode_id"
                + " WHERE r.kind <> 'opening' AND r.voucher_date >= ? AND r.voucher_date < ?"
                + " GROUP BY CAST(r.voucher_date AS DATE) ORDER BY CAST(r.voucher_date AS DATE)",
                start(month.atDay(1)), start(month.plusMonths(1).atDay(1)));
        if (rows.isEmpty()) {
            return Reply.fail("No collection in this month");
        }
        for (Map<String, Object> row : rows) {
            int collected = Db.num(row.get("cash")) + Db.num(row.get("swipe")) + Db.num(row.get("upi")) + Db.num(row.get("online"));
            row.put("date", LocalDate.parse((String) row.get("date")).format(DAY));
            row.put("collection", String.valueOf(collected));
            row.put("net_amount", String.valueOf(collected - Db.num(row.get("refound"))));
        }
        return Reply.ok("Collection summary").put("collection_date", rows);
    }

    /** tag date|day: from..to (dd-MM-yyyy, both days in); tag month: month (yyyy-MM). [start, end) or null. */
    private static LocalDate[] range(String tag, String from, String to, String month) {
        if ("month".equals(tag)) {
            YearMonth m = month(month);
            return m == null ? null : new LocalDate[]{m.atDay(1), m.plusMonths(1).atDay(1)};
        }
        LocalDate first = day(from);
        LocalDate last = day(to);
        return first == null || last == null || !("date".equals(tag) || "day".equals(tag)) ? null
                : new LocalDate[]{first, last.plusDays(1)};
    }

    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.trim(), DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static YearMonth month(String text) {
        try {
            return YearMonth.parse(text.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** A stall id; "", "0" or no number: none (every stall). */
    private static Integer stall(String text) {
        Integer id = Call.toId(text);
        return id == null || id == 0 ? null : id;
    }

    private static Timestamp start(LocalDate day) {
        return Timestamp.valueOf(day.atStartOfDay());
    }
}
