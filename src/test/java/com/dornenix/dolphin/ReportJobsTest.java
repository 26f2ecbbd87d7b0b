/*
 * Robolectric tests for the admin's item, FSN and account reports and the other screens on the
 * admin home, each run against the test server. Orders are placed through the server's add_order
 * call and then backdated by writing orders.createdate directly. Each test then opens a screen
 * from the admin home and waits until the list rows read back equal the expected text. Rows are
 * read by creating and binding a fresh view holder for every adapter position. The static FSN
 * lists in GlobalData are shared between screens and are reset before each test. Scrolling a list
 * to its end makes the screen fetch its next page.
 */
package com.dornenix.dolphin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.activities.AccountActivity;
import com.dornenix.dolphin.activities.AccountingActivity;
import com.dornenix.dolphin.activities.DailySalesActivity;
import com.dornenix.dolphin.activities.FastShowNonMovingActivity;
import com.dornenix.dolphin.activities.ItemsSalesReportActivity;
import com.dornenix.dolphin.activities.MainActivity;
import com.dornenix.dolphin.activities.MenuWiseActivity;
import com.dornenix.dolphin.activities.ReportsActivity2;
import com.dornenix.dolphin.activities.StallLedgerActivity;
import com.dornenix.dolphin.activities.TodayOrdersActivity;
import com.dornenix.dolphin.activities.TopTenActivity;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.GlobalData;
import com.dornenix.dolphin.server.SmsOutbox;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Issue 9 jobs 5-9: the item and account reports, and the admin home's other report screens. */
public class ReportJobsTest extends JobTest {

    private static final String[] MENU = {"", "Masala Dosa", "Idli Sambar", "Filter Coffee"};
    /**
     * m_ids of the three seeded menu items. The expected rows imply prices of 60, 40 and 20.
     */
    private static final int DOSA = 1, IDLI = 2, COFFEE = 3;

    /**
     * GlobalData is static and outlives a test, so the FSN lists are emptied here. A later "not
     * empty" wait then sees only the current test's fetch.
     */
    @Before
    public void clearReportState() throws Exception {
        GlobalData.weekly_fsn_data = new ArrayList<>();
        GlobalData.monthly_fsn_data = new ArrayList<>();
        GlobalData.FSN_TYPE = "";
        // room on card 2001 for every order a test places
        server.db().update("UPDATE issued_cards SET balance = 5000 WHERE ic_id = 1");
    }

    // ---- arranging: orders through the vendor's add_order call -------------------------------

    /** Card 2001 orders at stall 1 (m_id, qty pairs), daysAgo days back; answers the o_id. */
    private int order(int daysAgo, int... itemQty) throws Exception {
        // Builds data_2 from (m_id, qty) pairs, with a comma before every object except the first.
        // For example, (1,3, 3,1) gives {"m_id":"1","qty":"3"},{"m_id":"3","qty":"1"}. An odd
        // count of arguments makes itemQty[i + 1] throw.
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < itemQty.length; i += 2) {
            lines.append(i == 0 ? "" : ",").append("{\"m_id\":\"").append(itemQty[i]).append("\",\"qty\":\"")
                    .append(itemQty[i + 1]).append("\"}");
        }
        // ic_id 1 is the card whose balance clearReportState raises to 5000.
        String head = "[{\"card_no\":\"2001\",\"vendor_id\":\"1\",\"stall_id\":\"1\",\"customer_name\":\"Asha Rao\","
                + "\"customer_mob\":\"9000000010\",\"ic_id\":\"1\",\"coupon_id\":\"\",\"comment\":\"\"}]";
        JsonObject reply = api("menu_orders_demo", "tag", "add_order", "data_1", head, "data_2", "[" + lines + "]");
        // The whole reply is the failure message, so a refused order shows the server's answer.
        assertEquals(reply.toString(), "TRUE", reply.get("success").getAsString());
        int oId = reply.getAsJsonArray("data").get(0).getAsJsonObject().get("o_id").getAsInt();
        // The order is dated only after it has been created, at noon of the wanted day.
        dateOrder(oId, LocalDate.now().minusDays(daysAgo));
        return oId;
    }

    private void dateOrder(int oId, LocalDate day) throws Exception {
        server.db().update("UPDATE orders SET createdate = ? WHERE o_id = ?", Timestamp.valueOf(day.atTime(12, 0)), oId);
    }

    /** A month of this year other than this one, on the 15th. */
    private static LocalDate otherMonth() {
        LocalDate now = LocalDate.now();
        // Returns January 15, or February 15 when the current month is January, of the current
        // year. The result is never the current month, so month filters can tell its orders apart.
        // For example, in March it gives January 15.
        return LocalDate.of(now.getYear(), now.getMonthValue() == 1 ? 2 : 1, 15);
    }

    // ---- reading the screens ---------------------------------------------------------------

    private static ReportsActivity2 reports() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnReports);
        ReportsActivity2 reports = next(home, ReportsActivity2.class);
        // dataLayoutT becomes visible only once the reports screen has passed its access check.
        // The other test class sees access_denied instead when the privilege is missing.
        waitUntil(() -> reports.findViewById(R.id.dataLayoutT).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, reports.findViewById(R.id.dataLayoutT).getVisibility());
        return reports;
    }

    /** Lays the screen out as a 1080x1920 window would (spinner selections, list rows, paging). */
    private static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1080x1920. Idling the main looper
        // then runs the work the layout posted, such as spinner callbacks, row binding and page
        // loads.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row of the list as the texts of the given views joined by "|"; rows without them (footers) left out. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> rows(RecyclerView list, int... ids) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Every position gets a freshly created and bound holder instead of the one on screen.
        // This reads rows that are not laid out as well.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                TextView text = holder.itemView.findViewById(id);
                // A holder that lacks any of the asked-for views, such as the paging footer, drops
                // the whole row. It does not leave a partial entry.
                if (text == null) {
                    row = null;
                    break;
                }
                row.append(row.length() == 0 ? "" : "|").append(text.getText());
            }
            if (row != null) {
                out.add(row.toString());
            }
        }
        return out;
    }

    private static List<String> waitForRows(Activity screen, RecyclerView list, List<String> expected, int... ids) {
        // Each poll lays the screen out again before reading, so posted binds and selections are
        // applied.
        waitUntil(() -> {
            layout(screen);
            return rows(list, ids).equals(expected);
        });
        // The rows are read again, so the caller's assertEquals reports what the screen shows at
        // that moment.
        return rows(list, ids);
    }

    // ---- job 5 -----------------------------------------------------------------------------

    @Test
    public void topTenMenusAndMenuWiseSalesOfAMonthAreSummedFromTheOrders() throws Exception {
        // Dosa 3+1 = 4 for ₹240, Idli 2 for ₹80, and Coffee 1 this month plus 1 in another month.
        // The fourth order is cancelled.
        order(0, DOSA, 3, COFFEE, 1);
        order(0, DOSA, 1, IDLI, 2);
        dateOrder(order(0, COFFEE, 1), otherMonth());
        // Tag "order" cancels the whole order. Its 5 coffees appear in neither report.
        api("update_order", "tag", "order", "o_id", "" + order(0, COFFEE, 5));   // cancelled: no sale

        ReportsActivity2 reports = reports();
        click(reports, R.id.btnTopTenMenu);
        TopTenActivity topTen = next(reports, TopTenActivity.class);
        RecyclerView list = topTen.findViewById(R.id.recyclerView);
        // Top ten counts both coffee orders: 2 orders, 2 qty, ₹40. It includes the one moved to
        // another month but not the cancelled one.
        List<String> expected = List.of("Masala Dosa|2|4|₹240", "Idli Sambar|1|2|₹80", "Filter Coffee|2|2|₹40");
        assertEquals(expected, waitForRows(topTen, list, expected, R.id.name, R.id.totOrder, R.id.totQty, R.id.totAmt));

        click(reports, R.id.btnMenuWiseReport);
        MenuWiseActivity menuWise = next(reports, MenuWiseActivity.class);
        RecyclerView sales = menuWise.findViewById(R.id.recyclerView);
        int[] cols = {R.id.name, R.id.totOrder, R.id.totQty, R.id.totAmt};
        // The month's list holds only this month's coffee (1, ₹20), and rows come in name order.
        List<String> thisMonth = List.of("Filter Coffee|1|1|₹20", "Idli Sambar|1|2|₹80", "Masala Dosa|2|4|₹240");
        assertEquals(thisMonth, waitForRows(menuWise, sales, thisMonth, cols));

        ((Spinner) menuWise.findViewById(R.id.filter_month)).setSelection(otherMonth().getMonthValue() - 1);
        List<String> other = List.of("Filter Coffee|1|1|₹20");
        assertEquals(other, waitForRows(menuWise, sales, other, cols));
    }
    @Test
    public void topTenKeepsTheTenMostSoldLiveLinesAndAMonthWithoutSalesShowsThePlaceholder() throws Exception {
        // Nine extra items, m_id 100 to 108, are added beside the three seeded ones. items[i] - 99
        // names them Extra 01 to Extra 09.
        int[] items = {DOSA, IDLI, COFFEE, 100, 101, 102, 103, 104, 105, 106, 107, 108};
        int[] lines = new int[items.length * 2];
        for (int i = 0; i < items.length; i++) {
            if (items[i] >= 100) {
                server.db().insert("INSERT INTO menu_items (m_id, m_name, price, mg_id, cat_id, vendor_id, stall_id)"
                        + " VALUES (?, ?, 10, 1, 1, 1, 1)", items[i], String.format("Extra %02d", items[i] - 99));
            }
            lines[2 * i] = items[i];
            // Quantities run 1 to 12 in list order. Dosa gets 1, Idli 2, Coffee 3, Extra 01 gets 4
            // and so on up to Extra 09 with 12.
            lines[2 * i + 1] = i + 1;                        // Dosa 1, Idli 2, ..., Extra 09 12
        }
        int oId = order(0, lines);
        int extra09 = server.db().intValue("SELECT mo_id FROM order_items WHERE o_id = ? AND m_id = 108", oId);
        // Tag "item" cancels just Extra 09's line (qty 12) and leaves the rest of the order live.
        assertEquals("TRUE", api("update_order", "tag", "item", "mo_id", "" + extra09).get("success").getAsString());

        ReportsActivity2 reports = reports();
        click(reports, R.id.btnTopTenMenu);
        TopTenActivity topTen = next(reports, TopTenActivity.class);
        List<String> expected = new ArrayList<>();
        // With Extra 09 gone, the ten largest live lines are Extra 08 (11) down to Extra 01 (4),
        // then Coffee 3 and Idli 2. Dosa, at 1, is the one left out. For qty 11, qty - 3 gives
        // "Extra 08".
        for (int qty = 11; qty >= 4; qty--) {
            expected.add(String.format("Extra %02d|%d", qty - 3, qty));
        }
        expected.add("Filter Coffee|3");
        expected.add("Idli Sambar|2");
        assertEquals(expected, waitForRows(topTen, topTen.findViewById(R.id.recyclerView), expected, R.id.name, R.id.totQty));

        click(reports, R.id.btnMenuWiseReport);
        MenuWiseActivity menuWise = next(reports, MenuWiseActivity.class);
        waitUntil(() -> {
            layout(menuWise);
            // Menu-wise lists all 11 live lines, Dosa included, because it is not capped at ten.
            return rows(menuWise.findViewById(R.id.recyclerView), R.id.name).size() == 11;
        });
        assertEquals(View.GONE, menuWise.findViewById(R.id.placeholder).getVisibility());
        // Toasts are cleared so the wait below only sees one raised by the month change.
        ShadowToast.reset();
        ((Spinner) menuWise.findViewById(R.id.filter_month)).setSelection(otherMonth().getMonthValue() - 1);
        waitUntil(() -> {
            layout(menuWise);
            return ShadowToast.getLatestToast() != null;
        });
        assertEquals("No sales in this month", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, menuWise.findViewById(R.id.placeholder).getVisibility());
    }

    // ---- job 6 -----------------------------------------------------------------------------

    @Test
    public void itemSalesOfTheWeekAndOfAMonthRankByQuantityOrByAmount() throws Exception {
        // The week covers today and the six days before it. The order 7 days back falls outside
        // it.
        order(0, DOSA, 2, IDLI, 1);
        order(6, COFFEE, 3);
        order(7, IDLI, 9);                                   // the day before the week
        dateOrder(order(0, IDLI, 2), otherMonth());

        ReportsActivity2 reports = reports();
        click(reports, R.id.btnItemsSalesReport);
        ItemsSalesReportActivity isr = next(reports, ItemsSalesReportActivity.class);
        int[] cols = {R.id.isr_itemName, R.id.isr_itemQty, R.id.isr_itemAmount};
        // By quantity: Coffee 3 (3×20 = 60), Dosa 2 (2×60 = 120), Idli 1 (40). Names are shown in
        // upper case.
        List<String> byQty = List.of("FILTER COFFEE|Qty - 3|60 /-", "MASALA DOSA|Qty - 2|120 /-", "IDLI SAMBAR|Qty - 1|40 /-");
        assertEquals(byQty, waitForRows(isr, isr.findViewById(R.id.recyclerView), byQty, cols));

        click(isr, R.id.radioAmountWise);
        // By amount the order becomes Dosa 120, Coffee 60, Idli 40.
        List<String> byAmount = List.of("MASALA DOSA|Qty - 2|120 /-", "FILTER COFFEE|Qty - 3|60 /-", "IDLI SAMBAR|Qty - 1|40 /-");
        assertEquals(byAmount, waitForRows(isr, isr.findViewById(R.id.recyclerView), byAmount, cols));

        click(isr, R.id.monthlyCard);
        // spinner_month exists only once the monthly view has been attached after the card tap.
        waitUntil(() -> isr.findViewById(R.id.spinner_month) != null);
        layout(isr);
        ((Spinner) isr.findViewById(R.id.spinner_month)).setSelection(otherMonth().getMonthValue() - 1);
        // Only the order moved to the other month counts there: Idli 2, for 2×40 = 80.
        List<String> month = List.of("IDLI SAMBAR|Qty - 2|80 /-");
        assertEquals(month, waitForRows(isr, isr.findViewById(R.id.recyclerView), month, cols));

        Spinner year = isr.findViewById(R.id.spinner_year);
        // The year spinner starts at 2019.
        assertEquals(List.of("2019", "2020", "2021"), List.of(year.getItemAtPosition(0), year.getItemAtPosition(1), year.getItemAtPosition(2)));
    }

    // ---- job 7 -----------------------------------------------------------------------------

    private static List<Float> pie(Activity screen) {
        List<Float> shares = new ArrayList<>();
        // Values come from the first data set of pieChart, in entry order. The screen shows the
        // fast, slow and non-moving shares in that order.
        for (PieEntry e : ((PieDataSet) ((Chart<?>) screen.findViewById(R.id.pieChart)).getData().getDataSets().get(0)).getEntries()) {
            shares.add(e.getValue());
        }
        return shares;
    }

    private static final int[] FSN_COLS = {R.id.isr_itemName, R.id.isr_itemQty, R.id.isr_itemAmount};

    /** The class's items once the expected pages have come (the list laid out and scrolled to its end). */
    private static List<String> fsnRows(Activity screen, int card, List<String> expected) {
        // Tapping a class card swaps the list to that class and starts again from its first page.
        click(screen, card);
        return endOfList(screen, expected, FSN_COLS);
    }

    /** The FSN list's rows with the given views once they are the expected ones, the list laid out and scrolled to its end. */
    private static List<String> endOfList(Activity screen, List<String> expected, int... ids) {
        waitUntil(() -> {
            RecyclerView list = screen.findViewById(R.id.chartRecyclerView);
            layout(screen);
            // Scrolling to the last position reaches the paging footer, which asks for the next
            // page. The second layout binds what the scroll brought into view.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(screen);
            return rows(list, ids).equals(expected);
        });
        // Read once more after the wait, so the caller compares the current rows.
        return rows(screen.findViewById(R.id.chartRecyclerView), ids);
    }

    /** Adds twelve items that no one orders (two pages of the non-moving class); answers their rows. */
    private List<String> unsoldItems() throws Exception {
        List<String> unsold = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            String name = String.format("Extra %02d", i);
            // m_id is left for the database to assign. The FSN test relies on the first such item
            // getting 100.
            server.db().insert("INSERT INTO menu_items (m_name, price, mg_id, cat_id, vendor_id, stall_id) VALUES (?, 10, 1, 1, 1, 1)", name);
            // Expected non-moving row: upper-case name, quantity 0 and amount 0.
            unsold.add(name.toUpperCase() + "|Qty : 0|0/-");
        }
        return unsold;
    }

    @Test
    public void fastSlowAndNonMovingItemsOfTheWeekAndOfTheMonth() throws Exception {
        // 15 items in all: the 3 seeded and 12 extras.
        List<String> unsold = unsoldItems();
        order(0, DOSA, 5, IDLI, 2);
        order(2, COFFEE, 1);
        // 20 days back is outside the week but inside the monthly report, as its expected pie
        // shows.
        order(20, COFFEE, 3, 100, 1);                        // in the month, not the week; 100 = Extra 01

        ReportsActivity2 reports = reports();
        waitUntil(() -> !GlobalData.weekly_fsn_data.isEmpty() && !GlobalData.monthly_fsn_data.isEmpty());
        // Week: Dosa and Idli are fast (2 of 15 = 13.33%), Coffee is slow (1 of 15 = 6.67%), and
        // 12 of 15 = 80% are non-moving.
        assertEquals("13.33|6.67|80.00", GlobalData.weekly_fsn_data.get(0).getFast_sale_qty_per() + "|"
                + GlobalData.weekly_fsn_data.get(0).getSlow_sale_qty_per() + "|" + GlobalData.weekly_fsn_data.get(0).getNon_moving_qty_per());

        click(reports, R.id.btnFSN);
        FastShowNonMovingActivity fsn = next(reports, FastShowNonMovingActivity.class);
        assertEquals(List.of(13.33f, 6.67f, 80f), pie(fsn));
        // The twelve unsold rows only arrive once the list has been scrolled through a second
        // page.
        assertEquals(unsold, fsnRows(fsn, R.id.nonMovingCard, unsold));   // two pages
        List<String> fast = List.of("MASALA DOSA|Qty : 5|300/-", "IDLI SAMBAR|Qty : 2|80/-");
        assertEquals(fast, fsnRows(fsn, R.id.fastCard, fast));
        List<String> slow = List.of("FILTER COFFEE|Qty : 1|20/-");
        assertEquals(slow, fsnRows(fsn, R.id.slowCard, slow));

        click(fsn, R.id.monthlyCard);
        waitUntil(() -> fsn.getSupportFragmentManager().findFragmentById(R.id.framelayout)
                instanceof com.dornenix.dolphin.fragments.FSNMonthlyFragment);
        // Month: Dosa 5 and Coffee 1+3 are fast (2/15), Idli 2 and Extra 01 are slow (2/15), and
        // the other 11 extras are non-moving (73.33%).
        assertEquals(List.of(13.33f, 13.33f, 73.33f), pie(fsn));
        // the month's first class (non-moving) loads as the fragment starts; let it come before the tap
        waitUntil(() -> ((RecyclerView) fsn.findViewById(R.id.chartRecyclerView)).getAdapter().getItemCount() > 0);
        List<String> slowMonth = List.of("IDLI SAMBAR|Qty : 2|80/-", "EXTRA 01|Qty : 1|10/-");
        assertEquals(slowMonth, fsnRows(fsn, R.id.slowCard, slowMonth));
    }

    /** Waits for page 1 of the non-moving class: ten rows and the footer, spinning. */
    private static void firstPage(RecyclerView list) {
        // Page 1 is ten rows plus the footer, 11 items, loaded once the progress dialog has
        // closed.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getAdapter().getItemCount() == 11);
        // Only the footer carries loadmore_errortxt. Its empty text means no error is shown.
        assertEquals(List.of(""), rows(list, R.id.loadmore_errortxt));
    }

    /** Page 2 meets an HTTP error as the list scrolls to its end: the footer offers a retry. */
    private void secondPageFails(Activity fsn) {
        // Answers turn to HTTP errors only for the page-2 fetch, then go back to normal so that
        // later fetches succeed.
        serverAnswersHttpErrors();
        List<String> retry = List.of("Something went wrong. Try again.");
        assertEquals(retry, endOfList(fsn, retry, R.id.loadmore_errortxt));
        serverAnswersAgain();
    }

    @Test
    public void aPageThatFailedComesOnTheFootersRetryOrWhenTheClassIsTappedAgain() throws Exception {
        List<String> unsold = unsoldItems();
        order(0, DOSA, 1, IDLI, 1, COFFEE, 1);
        ReportsActivity2 reports = reports();
        waitUntil(() -> !GlobalData.weekly_fsn_data.isEmpty());
        click(reports, R.id.btnFSN);
        FastShowNonMovingActivity fsn = next(reports, FastShowNonMovingActivity.class);
        RecyclerView list = fsn.findViewById(R.id.chartRecyclerView);

        firstPage(list);
        secondPageFails(fsn);
        // The holder is created for position 10, the footer, but is not bound. The click works
        // only if the retry listener is set when the holder is created.
        RecyclerView.ViewHolder footer = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(10));
        footer.itemView.findViewById(R.id.loadmore_retry).performClick();    // the footer's retry, as tapped
        // Retrying fetches the failed page 2, so all twelve rows come.
        assertEquals(unsold, endOfList(fsn, unsold, FSN_COLS));

        // The second path: tapping the class again starts over from page 1 instead of retrying the
        // failed page.
        click(fsn, R.id.nonMovingCard);
        firstPage(list);
        secondPageFails(fsn);
        click(fsn, R.id.nonMovingCard);
        firstPage(list);
        assertEquals(unsold, endOfList(fsn, unsold, FSN_COLS));
    }

    @Test
    public void theReportScreensTellOfAnHttpErrorAndStayUsable() throws Exception {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        serverAnswersHttpErrors();
        click(home, R.id.btnReports);                                   // the access check and both FSN fetches fail
        // The reports screen shows its own wording for the failed access check.
        assertEquals("Please Connect Internet.", lastToastAfter(() -> next(home, ReportsActivity2.class)));
        serverAnswersAgain();
        click(home, R.id.btnReports);
        ReportsActivity2 reports = next(home, ReportsActivity2.class);
        waitUntil(() -> reports.findViewById(R.id.dataLayoutT).getVisibility() == View.VISIBLE);

        serverAnswersHttpErrors();
        // The FSN screen still closes its progress dialog when every fetch fails.
        click(reports, R.id.btnFSN);                                    // its fetches and its list's first page fail
        next(reports, FastShowNonMovingActivity.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(reports, R.id.btnItemsSalesReport);
        // An array holds the activity because the lambda can only capture an effectively final
        // local.
        ItemsSalesReportActivity[] isr = new ItemsSalesReportActivity[1];
        assertEquals("No Internet Connection.", lastToastAfter(() -> isr[0] = next(reports, ItemsSalesReportActivity.class)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(isr[0], R.id.monthlyCard);
        assertEquals("No Internet Connection.", lastToastAfter(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            layout(isr[0]);
        }));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(isr[0], R.id.weeklyCard);
        // The second tap comes before the week's (failing) answer. Even so, the week's progress
        // dialog must close.
        click(isr[0], R.id.monthlyCard);                                // before the week's answer comes
        shadowOf(Looper.getMainLooper()).idle();
        Dialog week = ShadowDialog.getLatestDialog();
        waitUntil(() -> !week.isShowing());
        assertFalse(week.isShowing());
    }

    // ---- job 8 -----------------------------------------------------------------------------

    private static void pickDate(Activity screen, int card, LocalDate day) {
        click(screen, card);
        // The tap is expected to open a DatePickerDialog as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, hence month value minus 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback that the OK button posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void receipt(String voucher, int daysAgo, String customer, int modeId, int dr, int cr) throws Exception {
        // Stamped at 10:00 on the day daysAgo back. A dr amount makes it a "return", and anything
        // else a "recharge".
        server.db().insert("INSERT INTO receipts (voucher_no, voucher_date, customer_name, mode_id, kind, dr_amt, cr_amt, user_id)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, 1)", voucher, Timestamp.valueOf(LocalDate.now().minusDays(daysAgo).atTime(10, 0)),
                customer, modeId, dr > 0 ? "return" : "recharge", dr, cr);
    }

    @Test
    public void accountEntriesBetweenTwoDatesPageByPageAndByKeywordWithTheirTotals() throws Exception {
        // with the seeded RC-1 (yesterday, 500 received): 13 entries in the last 20 days
        for (int d = 2; d <= 12; d++) {
            // d = 2 to 12 gives 11 receipts of 100 Cr. Even days use mode 1 (Cash) and odd days
            // mode 2.
            receipt("RC-" + (100 + d), d, "Asha Rao", d % 2 == 0 ? 1 : 2, 0, 100);
        }
        receipt("RT-1", 3, "Vikram Shah", 1, 50, 0);
        // 40 days back is outside the 20-day range and must not count.
        receipt("RC-99", 40, "Asha Rao", 1, 0, 700);

        ReportsActivity2 reports = reports();
        click(reports, R.id.btnAccount);
        AccountActivity account = next(reports, AccountActivity.class);
        pickDate(account, R.id.from_dateCard, LocalDate.now().minusDays(20));
        pickDate(account, R.id.to_dateCard, LocalDate.now());
        click(account, R.id.showCardBtn);
        RecyclerView list = account.findViewById(R.id.recyclerView);
        int[] cols = {R.id.particular_text, R.id.payMode_text, R.id.total_text};
        waitUntil(() -> {
            layout(account);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(account);
            // Thirteen entries span two pages. The wait keeps scrolling until all 13 are in and no
            // footer error is shown.
            return rows(list, cols).size() == 13 && rows(list, R.id.loadmore_errortxt).isEmpty();
        });
        List<String> entries = rows(list, cols);
        assertEquals(13, entries.size());
        // Oldest first: d = 12 is even, so Cash. Indices 0 to 9 are d = 12 down to 3, RT-1 (also 3
        // days back) is 10, d = 2 is 11, and RC-1 is 12.
        assertEquals("Asha Rao|Cash|100 Cr /-", entries.get(0));                  // 12 days ago, the oldest
        assertEquals("Vikram Shah|Cash|50 Dr /-", entries.get(10));
        assertEquals("Asha Rao|Cash|500 Cr /-", entries.get(12));
        assertEquals("Dr.  :  50 /-", text(account, R.id.drAmount));
        // Cr = 11×100 + 500 = 1600, against Dr 50, so the balance is 1600 − 50 = 1550 Cr.
        assertEquals("Cr.  :  1600 /-", text(account, R.id.crAmount));
        assertEquals("Closing Balance  :  1550.0 Cr.", text(account, R.id.total_drCr));

        // The keyword matches the name regardless of case. The totals are worked out again over
        // the matches only.
        type(account, R.id.SearchView, "vikram");
        List<String> vikram = List.of("VIKRAM SHAH|Cash|50 Dr /-");
        assertEquals(vikram, waitForRows(account, list, vikram, cols));
        assertEquals("Dr.  :  50 /-", text(account, R.id.drAmount));
        assertEquals("Cr.  :  0 /-", text(account, R.id.crAmount));
        // With Cr 0 and Dr 50 the balance is printed with "/-" and no Cr or Dr word.
        assertEquals("Closing Balance  :  50.0 /-", text(account, R.id.total_drCr));

        // Clearing the keyword brings back the full two-page list and its totals.
        type(account, R.id.SearchView, "");
        waitUntil(() -> {
            layout(account);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(account);
            return rows(list, cols).equals(entries) && rows(list, R.id.loadmore_errortxt).isEmpty();
        });
        assertEquals(entries, rows(list, cols));
        assertEquals("Cr.  :  1600 /-", text(account, R.id.crAmount));

        pickDate(account, R.id.from_dateCard, LocalDate.now().minusDays(2));
        click(account, R.id.showCardBtn);
        // From 2 days back, only entries 11 and 12 remain, for a Cr of 100 + 500 = 600. RT-1, 3
        // days back, drops out.
        assertEquals(entries.subList(11, 13), waitForRows(account, list, entries.subList(11, 13), cols));
        assertEquals("Cr.  :  600 /-", text(account, R.id.crAmount));
    }

    /** Scrolls the list to its last row, as a user reaching the paging footer does. */
    private static void scrollDown(Activity screen, RecyclerView list) {
        layout(screen);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(screen);
    }

    /** The paging footer, the list's last row, as it is drawn now. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View footer(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The last adapter position is bound as it is now, so a shown footer error becomes
        // visible.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(adapter.getItemCount() - 1));
        adapter.bindViewHolder(holder, adapter.getItemCount() - 1);
        return holder.itemView;
    }

    /** The account report for the last 20 days, which hold 12 entries (two pages), before Show. */
    private AccountActivity accountOf12Entries() throws Exception {
        // Eleven receipts plus the seeded RC-1 give 12 entries: a page of 10 and a page of 2.
        for (int d = 2; d <= 12; d++) {
            receipt("RC-" + (100 + d), d, "Asha Rao", 1, 0, 100);
        }
        ReportsActivity2 reports = reports();
        click(reports, R.id.btnAccount);
        AccountActivity account = next(reports, AccountActivity.class);
        pickDate(account, R.id.from_dateCard, LocalDate.now().minusDays(20));
        pickDate(account, R.id.to_dateCard, LocalDate.now());
        return account;
    }

    @Test
    public void accountPagesRetryAFailedPageAndStartOverAndAFailedLoadOrAnEmptyRangeKeepsNoOldTotals() throws Exception {
        AccountActivity account = accountOf12Entries();
        RecyclerView list = account.findViewById(R.id.recyclerView);
        // The first pass recovers through the footer's retry. The second recovers by pressing
        // Show, which loads the list again from page 1.
        for (boolean retry : new boolean[]{true, false}) {
            // page 1 of 12 entries, then page 2 fails: the footer offers a retry
            click(account, R.id.showCardBtn);
            waitUntil(() -> rows(list, R.id.particular_text).size() == 10);
            serverAnswersHttpErrors();
            // Scrolling keeps asking for page 2 until the failed answer shows the footer's error
            // layout.
            waitUntil(() -> {
                scrollDown(account, list);
                return footer(list).findViewById(R.id.loadmore_errorlayout).getVisibility() == View.VISIBLE;
            });
            assertEquals(View.VISIBLE, footer(list).findViewById(R.id.loadmore_errorlayout).getVisibility());
            serverAnswersAgain();
            if (retry) {
                footer(list).findViewById(R.id.loadmore_retry).performClick();
            } else {
                click(account, R.id.showCardBtn);
            }
            waitUntil(() -> {
                scrollDown(account, list);
                return rows(list, R.id.particular_text).size() == 12;
            });
            assertEquals(12, rows(list, R.id.particular_text).size());
        }

        serverAnswersHttpErrors();
        // With errors, both Show and a keyword search toast and leave no dialog open.
        assertEquals("No Internet Connection.", lastToastAfter(() -> click(account, R.id.showCardBtn)));
        assertEquals("No Internet Connection.", lastToastAfter(() -> type(account, R.id.SearchView, "asha")));
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        serverAnswersAgain();
        // An empty keyword on a working server loads page 1 (10 rows) again.
        type(account, R.id.SearchView, "");
        waitUntil(() -> rows(list, R.id.particular_text).size() == 10);
        pickDate(account, R.id.from_dateCard, LocalDate.now().minusDays(30));
        pickDate(account, R.id.to_dateCard, LocalDate.now().minusDays(25));
        click(account, R.id.showCardBtn);
        // Nothing lies 30 to 25 days back. r_2 is hidden and the list is empty, so no totals from
        // before remain.
        waitUntil(() -> account.findViewById(R.id.r_2).getVisibility() == View.GONE);
        assertEquals(View.GONE, account.findViewById(R.id.r_2).getVisibility());
        assertEquals(List.of(), rows(list, R.id.particular_text));
    }

    @Test
    public void aPageAskedForBeforeShowThatFailsAfterItLeavesTheNewListsFooterLoading() throws Exception {
        AccountActivity account = accountOf12Entries();
        RecyclerView list = account.findViewById(R.id.recyclerView);
        click(account, R.id.showCardBtn);
        waitUntil(() -> rows(list, R.id.particular_text).size() == 10);
        // The loopback socket accepts a connection but sends nothing. Page 2's request stays
        // pending until the test answers it.
        try (ServerSocket slow = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // BASE_URL is static, so the page-2 fetch goes to that socket.
            Common.BASE_URL = "http://127.0.0.1:" + slow.getLocalPort() + "/";   // page 2 waits for its answer here
            scrollDown(account, list);
            serverAnswersAgain();
            RecyclerView.Adapter<?> before = list.getAdapter();
            click(account, R.id.showCardBtn);
            // The wait needs a new adapter holding page 1, which confirms Show replaced the list
            // while page 2 was still out.
            waitUntil(() -> list.getAdapter() != before && rows(list, R.id.particular_text).size() == 10);
            try (Socket page2 = slow.accept()) {
                // The 500 answer comes only after the new list is shown.
                page2.getOutputStream().write("HTTP/1.1 500 Error\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            }
        }
        // About a second of real time, with the looper idled on each pass, lets the failed
        // callback reach the screen.
        for (int i = 0; i < 40; i++) { // the failed page 2's answer reaches the screen
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stale failure must not mark the new list's footer with an error.
        assertEquals(View.GONE, footer(list).findViewById(R.id.loadmore_errorlayout).getVisibility());
    }

    @Test
    public void dailySalesReportsAnHttpError() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        serverAnswersHttpErrors();
        click(home, R.id.btnDailySales);
        assertEquals("No Internet Connection.", lastToastAfter(() -> next(home, DailySalesActivity.class)));
    }

    // ---- job 9 -----------------------------------------------------------------------------

    @Test
    public void dailySalesTodaysOrdersAccountingAndStallLedgerOpenFromTheAdminHome() throws Exception {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);

        // card 2001 replaced by blank card 1001 after the holder's OTP, as the replace-card screens do
        api("send_otp", "tag", "replace", "customer_mob", "9000000010");
        api("send_otp", "tag", "verify", "customer_mob", "9000000010", "from", "replace",
                "otp_txt", SmsOutbox.last().text().replaceAll(".*?(\\d{4}).*", "$1"));
        api("issued_card_master", "tag", "replace_card", "user_id", "1",
                "data", "[{\"ic_id\":\"1\",\"card_no2\":\"1001\",\"ce_id2\":\"1\",\"status\":\"2\"}]");
        List<String> replaced = new ArrayList<>();
        // Each replaced card becomes "name|mobile|₹ balance", the form the daily-sales rows show.
        api("get_replaced_card").getAsJsonArray("data").forEach(r -> replaced.add(r.getAsJsonObject().get("customer_name")
                .getAsString() + "|" + r.getAsJsonObject().get("customer_mob").getAsString() + "|₹ " + r.getAsJsonObject().get("balance").getAsString()));
        assertEquals(1, replaced.size());
        click(home, R.id.btnDailySales);
        DailySalesActivity daily = next(home, DailySalesActivity.class);
        RecyclerView cards = daily.findViewById(R.id.recyclerView);
        waitUntil(() -> cards.getAdapter() != null);
        assertEquals(replaced, rows(cards, R.id.customer_name, R.id.customer_mobile, R.id.security_deposit));

        click(home, R.id.btnTodayOrders);
        TodayOrdersActivity today = next(home, TodayOrdersActivity.class);
        assertEquals("Today Order", today.getSupportActionBar().getTitle());
        pickDate(today, R.id.pickDate, LocalDate.of(2026, 3, 5));
        // The picked day is shown in dd-MM-yyyy form.
        assertEquals("05-03-2026", text(today, R.id.pickDate));

        click(home, R.id.btnAccounting);
        AccountingActivity accounting = next(home, AccountingActivity.class);
        // Both buttons only toast and start nothing.
        for (int button : new int[]{R.id.btnStallLed, R.id.btnTransaction}) {
            ShadowToast.reset();
            click(accounting, button);
            assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(accounting).getNextStartedActivity());
        }

        click(home, R.id.btnStallLedger);
        StallLedgerActivity ledger = next(home, StallLedgerActivity.class);
        // The ledger's title is read as the first child of the content view's first child.
        View page = ((ViewGroup) ledger.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Stall Ledger", ((TextView) ((ViewGroup) page).getChildAt(0)).getText().toString());
    }
}
