// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the PHP backend's item and account reports: sales_report_new.php (top_ten,
 * menu_wise), top_ten_sale_report.php (topten), fsn_report.php (detail, report) and
 * account_payment_details.php (account_payment). Every figure is summed from the stored orders
 * and receipts.
 *
 * <p>A sale is an item line not cancelled, of an order not cancelled, dated by the order. "Weekly"
 * is today and the 6 days before, "monthly" (fsn_report is_for 1) today and the 29 days before.
 *
 * <p>Fast / slow / non-moving (fsn_report), over the period, among the active menu items: an item
 * that sold nothing is non-moving; of the items that sold, those whose quantity sold is at least
 * the median quantity of those items are fast, the rest slow. The shares are the percentages of
 * the items in each class.
 */
final class ReportEndpoints {

    /** Rows per page of fsn_report report and account_payment_details. */
    static final int PAGE_SIZE = 10;

    private static final String SOLD = " FROM order_items i JOIN orders o ON o.o_id = i.o_id JOIN menu_items m ON m.m_id = i.m_id"
            + " WHERE i.cancelled = 0 AND o.status <> 'cancelled'";
    private static final String IN_DAYS = " AND CAST(o.createdate AS DATE) BETWEEN ? AND ?";
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d-M-uuuu");

    private ReportEndpoints() {
    }

    static void register(BackendServer server) {
        server.on("sales_report_new", "top_ten", ReportEndpoints::topTen);
        server.on("sales_report_new", "menu_wise", ReportEndpoints::menuWise);
        server.on("top_ten_sale_report", "topten", ReportEndpoints::itemSales);
        server.on("fsn_report", "detail", ReportEndpoints::fsnShares);
        server.on("fsn_report", "report", ReportEndpoints::fsnItems);
        server.on("account_payment_details", "account_payment", ReportEndpoints::accountPayments);
    }

    /** The ten items sold most (by quantity, then amount), of all time: name, orders, qty, total. */
    private static Reply topTen(Call call) throws Exception {
        List<Map<String, Object>> rows = call.db().rows("SELECT m.m_name AS name, COUNT(DISTINCT i.o_id) AS orders,"
                + " SUM(i.qty) AS qty, SUM(i.total_amount) AS total" + SOLD
                + " GROUP BY m.m_id, m.m_name ORDER BY SUM(i.qty) DESC, SUM(i.total_amount) DESC, m.m_name LIMIT 10");
        return rows.isEmpty() ? Reply.fail("No sales found") : Reply.ok("Top 10 menus").data(rows);
    }

    /** month (yyyy-MM): every item sold in that month: name, orders, qty, total. */
    private static Reply menuWise(Call call) throws Exception {
        LocalDate first;
        try {
            first = LocalDate.parse(call.param("month") + "-01");
        } catch (DateTimeParseException e) {
            return Reply.fail("Invalid month");
        }
        List<Map<String, Object>> rows = call.db().rows("SELECT m.m_name AS name, COUNT(DISTINCT i.o_id) AS orders,"
                + " SUM(i.qty) AS qty, SUM(i.total_amount) AS total" + SOLD + IN_DAYS
                + " GROUP BY m.m_id, m.m_name ORDER BY m.m_name",
                first, first.plusMonths(1).minusDays(1));
        return rows.isEmpty() ? Reply.fail("No sales in this month") : Reply.ok("Menu-wise sales").data(rows);
    }

    /**
     * mode 1 (the week) or 2 (month, year), typewise 1 (by quantity) or 2 (by amount): the ten
     * items sold most: m_img, m_name, qty, total_amount.
     */
    private static Reply itemSales(Call call) throws Exception {
        LocalDate from;
        LocalDate to;
        if ("1".equals(call.param("mode"))) {
            to = LocalDate.now();
            from = to.minusDays(6);
        } else if ("2".equals(call.param("mode"))) {
            try {
                from = LocalDate.parse(call.param("year") + "-" + call.param("month") + "-01");
            } catch (DateTimeParseException e) {
                return Reply.fail("Invalid month");
            }
            to = from.plusMonths(1).minusDays(1);
        } else {
            return Reply.fail("Invalid mode");
        }
        String typewise = call.param("typewise");
        if (!"1".equals(typewise) && !"2".equals(typewise)) {
            return Reply.fail("Invalid report type");
        }
        String rank = "1".equals(typewise) ? "SUM(i.qty) DESC, SUM(i.total_amount) DESC" : "SUM(i.total_amount) DESC, SUM(i.qty) DESC";
        List<Map<String, Object>> rows = call.db().rows("SELECT m.m_img, m.m_name, SUM(i.qty) AS qty,"
                + " SUM(i.total_amount) AS total_amount" + SOLD + IN_DAYS
                + " GROUP BY m.m_id, m.m_img, m.m_name ORDER BY " + rank + ", m.m_name LIMIT 10", from, to);
        return rows.isEmpty() ? Reply.fail("No sales found") : Reply.ok("Top 10 item sales").data(rows);
    }

    /** user_id, stall_id ("" all), is_for 0|1: data_list[0] = the shares of the three classes. */
    private static Reply fsnShares(Call call) throws Exception {
        List<List<Map<String, Object>>> classes = fsnClasses(call);
        if (classes == null) {
            return Reply.fail("Invalid period").success("False");
        }
        int items = classes.get(0).size() + classes.get(1).size() + classes.get(2).size();
        if (items == 0) {
            return Reply.fail("No menu items found").success("False");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("fast_sale_qty_per", percent(classes.get(0).size(), items));
        row.put("slow_sale_qty_per", percent(classes.get(1).size(), items));
        row.put("non_moving_qty_per", percent(classes.get(2).size(), items));
        return Reply.ok("Fast slow non-moving").success("True").put("data_list", List.of(row));
    }

    /**
     * user_id, stall_id, is_for 0|1, report_type 0 fast | 1 slow | 2 non-moving, page ("" all):
     * the class's items, most sold first: m_img, m_name, total_sale_qty, total_sale_amount.
     */
    private static Reply fsnItems(Call call) throws Exception {
        List<List<Map<String, Object>>> classes = fsnClasses(call);
        Integer type = call.id("report_type");
        if (classes == null || type == null || type < 0 || type > 2) {
            return Reply.fail("Invalid report").success("False").put("data_list", List.of());
        }
        List<Map<String, Object>> rows = page(classes.get(type), call.param("page"));
        return (rows.isEmpty() ? Reply.fail("No items found").success("False") : Reply.ok("Items").success("True"))
                .put("data_list", rows);
    }

    /** The period's active items split into fast, slow and non-moving; null for a bad is_for. */
    private static List<List<Map<String, Object>>> fsnClasses(Call call) throws Exception {
        String isFor = call.param("is_for");
        if (!"0".equals(isFor) && !"1".equals(isFor)) {
            return null;
        }
        LocalDate to = LocalDate.now();
        LocalDate from = to.minusDays("0".equals(isFor) ? 6 : 29);
        Integer stallId = call.id("stall_id");
        List<Map<String, Object>> items = call.db().rows("SELECT m.m_img, m.m_name,"
                + " COALESCE(s.qty, 0) AS total_sale_qty, COALESCE(s.amount, 0) AS total_sale_amount"
                + " FROM menu_items m LEFT JOIN (SELECT i.m_id, SUM(i.qty) AS qty, SUM(i.total_amount) AS amount" + SOLD + IN_DAYS
                + " GROUP BY i.m_id) s ON s.m_id = m.m_id"
                + " WHERE m.deleted = 0 AND m.status = 1 AND (CAST(? AS INT) IS NULL OR m.stall_id = ?)"
                + " ORDER BY COALESCE(s.qty, 0) DESC, COALESCE(s.amount, 0) DESC, m.m_name",
                from, to, stallId, stallId);
        List<Integer> sold = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (Db.num(item.get("total_sale_qty")) > 0) {
                sold.add(Db.num(item.get("total_sale_qty")));
            }
        }
        // items are sorted by quantity, most first, so sold is too
        int n = sold.size();
        double median = n == 0 ? 0 : (sold.get((n - 1) / 2) + sold.get(n / 2)) / 2.0;
        List<List<Map<String, Object>>> classes = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (Map<String, Object> item : items) {
            int qty = Db.num(item.get("total_sale_qty"));
            classes.get(qty == 0 ? 2 : qty >= median ? 0 : 1).add(item);
        }
        return classes;
    }

    /**
     * tag account_payment; from_date, to_date (d-M-yyyy, "" no bound), keyword (customer, mode,
     * voucher or particular), page ("" or absent: all): the receipts' entries, oldest first:
     * voucherNo, voucherDate, customer_name, mode, drAmt, crAmt ("" for none), particular; total[0]
     * = total_dr_amount, total_cr_amount of every matching entry.
     */
    private static Reply accountPayments(Call call) throws Exception {
        LocalDate from;
        LocalDate to;
        try {
            from = call.param("from_date").isEmpty() ? null : LocalDate.parse(call.param("from_date"), APP_DATE);
            to = call.param("to_date").isEmpty() ? null : LocalDate.parse(call.param("to_date"), APP_DATE);
        } catch (DateTimeParseException e) {
            return Reply.fail("Invalid date").success("False").data(List.of());
        }
        String keyword = call.param("keyword").trim().toLowerCase(Locale.ROOT);
        String like = "%" + keyword + "%";
        String where = " FROM receipts r LEFT JOIN payment_modes p ON p.mode_id = r.mode_id"
                + " WHERE (CAST(? AS DATE) IS NULL OR CAST(r.voucher_date AS DATE) >= ?)"
                + " AND (CAST(? AS DATE) IS NULL OR CAST(r.voucher_date AS DATE) <= ?)"
                + " AND (? = '' OR LOWER(r.customer_name) LIKE ? OR LOWER(COALESCE(p.name, '')) LIKE ?"
                + "  OR LOWER(r.voucher_no) LIKE ? OR LOWER(r.particular) LIKE ?)";
        Object[] args = {from, from, to, to, keyword, like, like, like, like};
        List<Map<String, Object>> rows = page(call.db().rows("SELECT r.voucher_no AS voucherNo, r.voucher_date AS voucherDate,"
                + " r.customer_name, COALESCE(p.name, '') AS mode,"
                + " CASE WHEN r.dr_amt = 0 THEN '' ELSE CAST(r.dr_amt AS VARCHAR) END AS drAmt,"
                + " CASE WHEN r.cr_amt = 0 THEN '' ELSE CAST(r.cr_amt AS VARCHAR) END AS crAmt, r.particular"
                + where + " ORDER BY r.voucher_date, r.receipt_id", args), call.param("page"));
        List<Map<String, Object>> total = call.db().rows("SELECT COALESCE(SUM(r.dr_amt), 0) AS total_dr_amount,"
                + " COALESCE(SUM(r.cr_amt), 0) AS total_cr_amount" + where, args);
        return (rows.isEmpty() ? Reply.fail("No entries found").success("False") : Reply.ok("Account payments").success("True"))
                .data(rows).put("total", total);
    }

    /** Page page (from 1) of rows, PAGE_SIZE a page; all rows when page is "". */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String page) {
        if (page.isEmpty()) {
            return rows;
        }
        Integer n = Call.toId(page);
        int start = n == null || n < 1 ? rows.size() : Math.min(rows.size(), (n - 1) * PAGE_SIZE);
        return rows.subList(start, Math.min(rows.size(), start + PAGE_SIZE));
    }

    private static String percent(int part, int whole) {
        return String.format(Locale.ROOT, "%.2f", part * 100.0 / whole);
    }
}
