/*
 * Robolectric tests for report access, sales by stall, the collection summary and the vendor's own
 * sales report, each run against the test server. arrangeSales seeds a second stall and then
 * builds today's and this month's takings through the same server calls the app makes. These
 * include a cancelled line, a cancelled order, a backdated order and an online vendor's order.
 * Tests open each screen from the admin or vendor home and read its rows from RecyclerViews.
 * list() must lay a list out before row() can find its view holders. serverAnswersHttpErrors
 * switches later answers to HTTP errors until serverAnswersAgain, and several tests check that
 * screens close their progress views and stay usable.
 */
package com.dornenix.dolphin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.activities.CollectionReportActivity;
import com.dornenix.dolphin.activities.MainActivity;
import com.dornenix.dolphin.activities.MainVendorActivity;
import com.dornenix.dolphin.activities.OrderDetailsActivity;
import com.dornenix.dolphin.activities.ReportsActivity2;
import com.dornenix.dolphin.activities.SaleReportActivity;
import com.dornenix.dolphin.activities.SaleReportActivity2;
import com.dornenix.dolphin.activities.SummaryReportActivity;
import com.dornenix.dolphin.activities.VendorSalesDetailsActivity;
import com.dornenix.dolphin.fragments.MonthlyFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

/** Issue 9 jobs 1-3 (report access, sales by stall, collection summary) and issue 6 job 9 (the vendor's own sales). */
public class SalesReportJobsTest extends JobTest {

    /** Calls the backend as the app does, with the api_key; answers the JSON reply. */
    private JsonObject call(String api, String... params) throws Exception {
        JsonObject reply = api(api, params);
        // The whole reply is the failure message, so a refused call shows the server's answer.
        assertEquals(reply.toString(), "TRUE", reply.get("success").getAsString());
        return reply;
    }

    private static String base64(String text) {
        // The online vendor call takes its data parameters Base64-encoded, over UTF-8 bytes.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Card 2001 orders at a stall of vendor 1 as VendorMenuItemActivity sends it (items: m_id, name, qty, price); answers o_id. */
    private int order(int stallId, Object... items) throws Exception {
        StringBuilder lines = new StringBuilder();
        // Items come in groups of four: m_id, name, qty and price. qty and price must be Integers
        // for the casts. total_amount is qty×price, so (1, "Masala Dosa", 2, 60) sends 120.
        for (int i = 0; i < items.length; i += 4) {
            lines.append(i == 0 ? "" : ",").append(String.format("{\"m_id\":\"%s\",\"m_name\":\"%s\",\"qty\":\"%s\",\"price\":\"%s\","
                    + "\"total_amount\":\"%s\"}", items[i], items[i + 1], items[i + 2], items[i + 3],
                    (int) items[i + 2] * (int) items[i + 3]));
        }
        String head = "[{\"card_no\":\"2001\",\"vendor_id\":\"1\",\"stall_id\":\"" + stallId + "\",\"customer_name\":\"Asha Rao\","
                + "\"customer_mob\":\"9000000010\",\"ic_id\":\"1\",\"coupon_id\":\"\",\"comment\":\"\",\"mode_id\":\"1\"}]";
        return call("menu_orders_demo", "tag", "add_order", "data_1", head, "data_2", "[" + lines + "]")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("o_id").getAsInt();
    }

    /**
     * Today at stall 1 (Spice Corner): a card order of ₹140 (an Idli Sambar in it cancelled), a
     * cancelled ₹40 order and an online vendor's order of ₹60; at stall 2 (Chai Point): ₹30 today
     * and ₹15 on another day of this month.
     */
    private void arrangeSales() throws Exception {
        // The direct inserts are committed before any server call needs stall 2 or item 4.
        server.db().update("INSERT INTO stalls (stall_id, stall_name, stall_no, vendor_id) VALUES (2, 'Chai Point', 'S-02', 1)");
        server.db().update("INSERT INTO menu_items (m_id, m_name, price, vendor_id, stall_id) VALUES (4, 'Masala Chai', 15, 1, 2)");
        server.db().update("COMMIT");
        // Dosa 2×60 + Coffee 20 + Idli 40 = 180. Cancelling the Idli line leaves ₹140.
        int first = order(1, 1, "Masala Dosa", 2, 60, 3, "Filter Coffee", 1, 20, 2, "Idli Sambar", 1, 40);
        // The m_id 2 line is the Idli line cancelled above.
        call("update_order", "tag", "item", "mo_id", server.db().value("SELECT mo_id FROM order_items WHERE o_id = ? AND m_id = 2", first));
        // A ₹40 order cancelled whole, so no report counts it.
        call("update_order", "tag", "order", "o_id", String.valueOf(order(1, 2, "Idli Sambar", 1, 40)));
        order(2, 4, "Masala Chai", 2, 15);
        int earlier = order(2, 4, "Masala Chai", 1, 15);
        LocalDate today = LocalDate.now();
        // Moves the ₹15 chai to the 1st of the month, or to the 2nd when today is the 1st. It
        // stays in this month but never today. Chai Point then shows ₹30 for the day and ₹45 for
        // the month.
        LocalDate otherDay = today.getDayOfMonth() == 1 ? today.plusDays(1) : today.withDayOfMonth(1);
        server.db().update("UPDATE orders SET createdate = ? WHERE o_id = ?", Timestamp.valueOf(otherDay.atTime(12, 0)), earlier);
        // An online vendor's order (order_through 2), as the admin's online order screen sends it.
        call("online_vendor_make_order", "tag", "add_order_online_vendor",
                "data_1", base64("[{\"vendor_id\":\"1\",\"customer_name\":\"Ravi Guest\",\"customer_mob\":\"9000000030\","
                        + "\"total\":\"60\",\"total_item\":\"1\",\"comment\":\"\"}]"),
                "data_2", base64("[{\"m_id\":\"1\",\"m_name\":\"Masala Dosa\",\"qty\":\"1\",\"total_amount\":\"60\","
                        + "\"stall_id\":\"1\",\"vendor_id\":\"1\"}]"));
        server.db().update("COMMIT");
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The list's rows once it holds count of them (laid out, so that they are bound). */
    private static RecyclerView list(Activity screen, int id, int count) {
        RecyclerView[] list = new RecyclerView[1];
        // An array lets the lambda store the list it finds. The wait needs the view, its adapter
        // and exactly count items.
        waitUntil(() -> (list[0] = screen.findViewById(id)) != null && list[0].getAdapter() != null
                && list[0].getAdapter().getItemCount() == count);
        assertNotNull(list[0].getAdapter());
        assertEquals(count, list[0].getAdapter().getItemCount());
        // Only the RecyclerView is measured and laid out, so holders for its positions exist for
        // row().
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 1920);
        return list[0];
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * No wait here. Callers wait for dataLayoutT or access_denied themselves.
     */
    private static ReportsActivity2 reports(String username, String password) {
        MainActivity home = logIn(username, password, MainActivity.class);
        click(home, R.id.btnReports);
        return next(home, ReportsActivity2.class);
    }

    @Test
    public void reportsOpenForTheAdminAndAreDeniedWithoutTheReportsPrivilege() throws Exception {
        ReportsActivity2 admin = reports("admin", "admin123");
        waitUntil(() -> shown(admin, R.id.dataLayoutT));
        assertTrue(shown(admin, R.id.dataLayoutT));
        assertTrue(!shown(admin, R.id.access_denied));

        // A second admin account, given every module but the reports.
        server.db().update("INSERT INTO users (u_id, name, username, password, mobile, membertypeid)"
                + " VALUES (50, 'Counter Clerk', 'clerk', 'clerk123', '9000000020', 1)");
        // The clerk gets every module row except the one named Reports.
        server.db().update("INSERT INTO user_privileges (u_id, module_id) SELECT 50, module_id FROM modules WHERE name <> 'Reports'");
        server.db().update("COMMIT");
        ReportsActivity2 clerk = reports("clerk", "clerk123");
        // Without the Reports privilege, access_denied shows instead of the report layout.
        waitUntil(() -> shown(clerk, R.id.access_denied));
        assertTrue(shown(clerk, R.id.access_denied));
        assertTrue(!shown(clerk, R.id.dataLayoutT));
    }

    @Test
    public void salesByStallShowOfflineAndOnlineApartAndOpenTheStallsOrdersAndMenuTotals() throws Exception {
        arrangeSales();
        ReportsActivity2 reports = reports("admin", "admin123");
        waitUntil(() -> shown(reports, R.id.dataLayoutT));
        click(reports, R.id.btnSaleReport);
        SaleReportActivity sales = next(reports, SaleReportActivity.class);

        // One row per stall: offline takings, then online. A stall with no online sales shows
        // "₹XXXX".
        RecyclerView daily = list(sales, R.id.recyclerView, 2);
        assertEquals("Spice Corner", text(row(daily, 0), R.id.stall_name));
        assertEquals("₹140", text(row(daily, 0), R.id.total_daily));
        assertEquals("₹60", text(row(daily, 0), R.id.total_online));
        assertEquals("Chai Point", text(row(daily, 1), R.id.stall_name));
        assertEquals("₹30", text(row(daily, 1), R.id.total_daily));
        assertEquals("₹XXXX", text(row(daily, 1), R.id.total_online));

        row(daily, 0).findViewById(R.id.daily_showBtn).performClick();
        OrderDetailsActivity offline = next(sales, OrderDetailsActivity.class);
        View order = row(list(offline, R.id.recyclerView, 1), 0);
        assertEquals("₹140", text(order, R.id.total_amt));
        assertEquals("2001", text(order, R.id.cardNoTxt));
        // The cancelled Idli line still counts among the order's three lines, though not in its
        // ₹140.
        assertEquals(3, ((RecyclerView) order.findViewById(R.id.subMenuRecyclerView)).getAdapter().getItemCount());

        row(daily, 0).findViewById(R.id.online_showBtn).performClick();
        OrderDetailsActivity online = next(sales, OrderDetailsActivity.class);
        View onlineOrder = row(list(online, R.id.recyclerView, 1), 0);
        assertEquals("₹60", text(onlineOrder, R.id.total_amt));
        assertEquals("Ravi Guest", text(onlineOrder, R.id.customer_name));

        // The admin has no stall of his own: the summary is every stall's.
        row(daily, 0).findViewById(R.id.summary_showBtn).performClick();
        SummaryReportActivity summary = next(sales, SummaryReportActivity.class);
        RecyclerView items = list(summary, R.id.recyclerView, 3);
        assertEquals("Filter Coffee", text(row(items, 0), R.id.textViewName));
        assertEquals("Masala Chai", text(row(items, 1), R.id.textViewName));
        assertEquals("2", text(row(items, 1), R.id.textViewQuantity));
        assertEquals("Masala Dosa", text(row(items, 2), R.id.textViewName));
        assertEquals("3", text(row(items, 2), R.id.textViewQuantity));
        assertEquals("60", text(row(items, 2), R.id.textViewRate));
        assertEquals("180", text(row(items, 2), R.id.textViewTotalAmount));
        assertEquals("6", text(summary, R.id.total_quantitiy));
        assertEquals("230", text(summary, R.id.total_amount));

        ((TabLayout) sales.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitUntil(() -> sales.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof MonthlyFragment);
        RecyclerView monthly = list(sales, R.id.recyclerView, 2);
        assertEquals("₹140", text(row(monthly, 0), R.id.total_daily));
        assertEquals("₹60", text(row(monthly, 0), R.id.total_online));
        // The month adds the backdated chai: 30 + 15 = 45.
        assertEquals("₹45", text(row(monthly, 1), R.id.total_daily));
    }

    @Test
    public void reportsNarrowToThePickedStallAndShowNothingForAMonthWithoutTakings() throws Exception {
        arrangeSales();
        ReportsActivity2 reports = reports("admin", "admin123");
        waitUntil(() -> shown(reports, R.id.dataLayoutT));
        click(reports, R.id.btnSaleReport);
        SaleReportActivity sales = next(reports, SaleReportActivity.class);
        list(sales, R.id.recyclerView, 2);
        ((Spinner) sales.findViewById(R.id.filter_stall)).setSelection(2);
        RecyclerView picked = list(sales, R.id.recyclerView, 1);
        assertEquals("Chai Point", text(row(picked, 0), R.id.stall_name));
        assertEquals("₹30", text(row(picked, 0), R.id.total_daily));

        click(reports, R.id.btnConcessionReport);
        CollectionReportActivity collection = next(reports, CollectionReportActivity.class);
        ((Spinner) collection.findViewById(R.id.filter_month)).setSelection(1);
        ((Spinner) collection.findViewById(R.id.filter_year)).setSelection(1);
        // A second of looper time lets the spinner selections settle before Show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("No Data Found For Selected Entry!", lastToastAfter(() -> click(collection, R.id.showCardBtn)));
        assertTrue(!shown(collection, R.id.data_layout));
    }

    @Test
    public void collectionSummaryGivesEachDaysTakingsByPaymentModeWithRefundsAndNet() throws Exception {
        server.db().update("INSERT INTO payment_modes (mode_id, name) VALUES (4, 'Online')");
        String receipts = "INSERT INTO receipts (voucher_no, ic_id, customer_name, mode_id, kind, cr_amt, dr_amt, user_id)"
                + " VALUES (?, 1, 'Asha Rao', ?, ?, ?, ?, 1)";
        // Placeholders take (voucher, mode, kind, cr, dr). Modes 1 to 4 fill the Cash, UPI, Swipe
        // and Online columns.
        server.db().update(receipts, "RC-2", 1, "recharge", 300, 0);
        server.db().update(receipts, "RC-3", 2, "recharge", 200, 0);
        server.db().update(receipts, "RC-4", 3, "replace", 100, 0);
        server.db().update(receipts, "RC-5", 4, "recharge", 150, 0);
        // The return is a 50 dr, reported as the refund.
        server.db().update(receipts, "RC-6", 1, "return", 0, 50);
        // The opening entry does not count as cash: the expected Cash is 300, not 1300.
        server.db().update(receipts, "OP-1", 1, "opening", 1000, 0);
        server.db().update("COMMIT");

        ReportsActivity2 reports = reports("admin", "admin123");
        waitUntil(() -> shown(reports, R.id.dataLayoutT));
        click(reports, R.id.btnConcessionReport);
        CollectionReportActivity collection = next(reports, CollectionReportActivity.class);
        LocalDate today = LocalDate.now();
        ((Spinner) collection.findViewById(R.id.filter_month)).setSelection(today.getMonthValue());
        Spinner year = collection.findViewById(R.id.filter_year);
        for (int i = 0; i < year.getCount(); i++) {
            // The year is chosen by its label, since its position depends on the list's start
            // year.
            if (year.getItemAtPosition(i).equals(String.valueOf(today.getYear()))) {
                year.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(collection, R.id.showCardBtn);

        // Card 2001's issue (₹500 cash) was yesterday: its row is this month's too unless today is the 1st.
        int days = today.getDayOfMonth() == 1 ? 1 : 2;
        RecyclerView rows = list(collection, R.id.recyclerView, days);
        View day = row(rows, days - 1);
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(day, R.id.t_Date));
        assertEquals("300", text(day, R.id.t_cash));
        assertEquals("200", text(day, R.id.t_upi));
        assertEquals("100", text(day, R.id.t_swipe));
        assertEquals("150", text(day, R.id.t_online));
        // Takings 300 + 200 + 100 + 150 = 750, less the 50 refund, give a net of 700.
        assertEquals("750", text(day, R.id.t_Concession));
        assertEquals("50", text(day, R.id.t_refund));
        assertEquals("700", text(day, R.id.t_netConcession));
        if (days == 2) {
            assertEquals("500", text(row(rows, 0), R.id.t_cash));
        }
    }

    @Test
    public void collectionYearsRunFrom2019AndAnHttpErrorIsReportedByTheCollectionAndTheMenuSummary() throws Exception {
        arrangeSales();
        ReportsActivity2 reports = reports("admin", "admin123");
        waitUntil(() -> shown(reports, R.id.dataLayoutT));
        click(reports, R.id.btnConcessionReport);
        CollectionReportActivity collection = next(reports, CollectionReportActivity.class);
        Spinner year = collection.findViewById(R.id.filter_year);
        // Position 1 is 2019, so the year list starts at 2019 after whatever sits at position 0.
        assertEquals("2019", year.getItemAtPosition(1));
        assertEquals("2020", year.getItemAtPosition(2));
        ((Spinner) collection.findViewById(R.id.filter_month)).setSelection(1);
        year.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        serverAnswersHttpErrors();
        assertEquals("No Internet Connection.", lastToastAfter(() -> click(collection, R.id.showCardBtn)));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        serverAnswersAgain();
        click(reports, R.id.btnSaleReport);
        SaleReportActivity sales = next(reports, SaleReportActivity.class);
        RecyclerView daily = list(sales, R.id.recyclerView, 2);
        serverAnswersHttpErrors();
        row(daily, 0).findViewById(R.id.summary_showBtn).performClick();
        // An array lets the lambda hand back the summary activity it opens.
        SummaryReportActivity[] summary = new SummaryReportActivity[1];
        String toast = lastToastAfter(() -> summary[0] = next(sales, SummaryReportActivity.class));
        // The error answers surface as HTTP 404 in the summary's toast.
        assertTrue(toast, toast.contains("HTTP 404"));
        assertTrue(!shown(summary[0], R.id.progressLayout));
    }

    @Test
    public void vendorSeesItsOwnStallsSalesTheirDetailsAndMenuTotals() throws Exception {
        arrangeSales();
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        click(home, R.id.salesLayout);
        SaleReportActivity2 sales = next(home, SaleReportActivity2.class);

        // The vendor's list has one row, Spice Corner.
        RecyclerView daily = list(sales, R.id.recyclerView, 1);
        assertEquals("Spice Corner", text(row(daily, 0), R.id.stall_name));
        assertEquals("₹140", text(row(daily, 0), R.id.total_daily));
        assertEquals("₹60", text(row(daily, 0), R.id.total_online));

        row(daily, 0).findViewById(R.id.summary_showBtn).performClick();
        SummaryReportActivity summary = next(sales, SummaryReportActivity.class);
        list(summary, R.id.recyclerView, 2);
        // Vendor totals: Dosa 3 + Coffee 1 = 4, and 180 + 20 = 200.
        assertEquals("4", text(summary, R.id.total_quantitiy));
        assertEquals("200", text(summary, R.id.total_amount));

        click(sales, R.id.btnSalesDetails);
        VendorSalesDetailsActivity details = next(sales, VendorSalesDetailsActivity.class);
        ((Spinner) details.findViewById(R.id.spinner_month)).setSelection(2);
        RecyclerView orders = list(details, R.id.salesDetailRecyclerView, 2);
        assertEquals("₹ 140", text(row(orders, 0), R.id.revenueTxt));
        assertEquals("2001", text(row(orders, 0), R.id.card_no));
        assertEquals("₹ 60", text(row(orders, 1), R.id.revenueTxt));
        assertEquals("Ravi Guest", text(row(orders, 1), R.id.customerName));

        // an HTTP error answer leaves both detail screens usable
        serverAnswersHttpErrors();
        ((Spinner) details.findViewById(R.id.spinner_month)).setSelection(1);
        // The progress must appear and then clear for the failing fetch. The list keeps its two
        // orders.
        waitUntil(() -> shown(details, R.id.progressLayoutDashboard));
        waitUntil(() -> !shown(details, R.id.progressLayoutDashboard));
        assertTrue(!shown(details, R.id.progressLayoutDashboard));
        assertEquals(2, orders.getAdapter().getItemCount());
        row(daily, 0).findViewById(R.id.daily_showBtn).performClick();
        OrderDetailsActivity failed = next(sales, OrderDetailsActivity.class);
        waitUntil(() -> !shown(failed, R.id.progressLayout));
        assertTrue(!shown(failed, R.id.progressLayout));
    }

    @Test
    public void aDayWhoseSalesFailToComeAfterTheReportIsLeftCrashesNothing() throws Exception {
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        click(home, R.id.salesLayout);
        // Built through a controller from the intent the home started, so the test can pause, stop
        // and destroy the screen itself.
        ActivityController<SaleReportActivity2> sales = Robolectric.buildActivity(SaleReportActivity2.class,
                shadowOf(home).getNextStartedActivity()).setup();
        View dayProgress = sales.get().findViewById(R.id.progressLayout);
        waitUntil(() -> dayProgress.getVisibility() == View.GONE);
        serverAnswersHttpErrors();
        click(sales.get(), R.id.filterDate);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the picked day's call goes out; its answer waits in the main queue until after Back
        for (int i = 0; i < 50 && dayProgress.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, dayProgress.getVisibility());
        // Destroying the screen first means the failed answer reaches a screen that has already
        // been torn down.
        sales.pause().stop().destroy();                                     // Back, before the day's answer comes
        // The late answer still hides the progress without throwing.
        waitUntil(() -> dayProgress.getVisibility() == View.GONE);
        assertEquals(View.GONE, dayProgress.getVisibility());
    }
}
