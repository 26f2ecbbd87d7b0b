/*
 * Drives the vendor's app screens under Robolectric against a test server and its database, and
 * checks what each step stores, shows and prints. Most tests log in as the stall's vendor, move
 * through the dashboard, order, order-list, menu and printer screens by clicking views, and then
 * read the database back. The small helpers below find list rows, read their text, confirm dialogs
 * and run SQL for assertions. Server calls, waiting and navigation come from the JobTest base
 * class. The static lists of printed slips are shared by all tests, so they are cleared before
 * each one.
 */
package com.dornenix.dolphin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.activities.AddPrinter;
import com.dornenix.dolphin.activities.CancelledOrderActivity;
import com.dornenix.dolphin.activities.CustomerDetailsActivity;
import com.dornenix.dolphin.activities.MainVendorActivity;
import com.dornenix.dolphin.activities.ScannerViewActivity;
import com.dornenix.dolphin.activities.SearchOrdersActivity;
import com.dornenix.dolphin.activities.VendorMenuActivity;
import com.dornenix.dolphin.activities.VendorMenuItemActivity;
import com.dornenix.dolphin.activities.VendorPreparedOrdersActivity;
import com.dornenix.dolphin.db.printer.DBPrintModal;
import com.dornenix.dolphin.db.printer.DataCreateModals;
import com.epson.epos2.printer.Printer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

/** Issue 6 jobs 1-7 and 10: the vendor's dashboard, orders for card holders, order lists, menu stock, printer. */
public class VendorJobsTest extends JobTest {

    /** This machine, where the printer's address points. */
    private static final String PRINTER_AT = InetAddress.getLoopbackAddress().getHostAddress();

    /**
     * Printer.PRINTED and PRINTED_TO are static and collect slips across tests, so each test
     * starts from empty lists. The camera grant lets the scanner screens open the camera.
     */
    @Before
    public void clearSlipsAndGrantCamera() {
        Printer.PRINTED.clear();
        Printer.PRINTED_TO.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The kitchen prepares every item of the order, by the kitchen app's calls. */
    private void prepareInKitchen(String oId) throws Exception {
        // Each item of the order is sent status "1" and then "2", in that order, through the same
        // api call the kitchen app uses.
        for (Map<String, Object> item : server.db().rows("SELECT mo_id FROM order_items WHERE o_id = ?", Integer.valueOf(oId))) {
            for (String status : new String[]{"1", "2"}) {
                api("get_kitchen_orders", "tag", "order_status", "o_id", oId, "mo_id", (String) item.get("mo_id"),
                        "status", status, "send_sms", "0");
            }
        }
    }

    /**
     * Wraps SQLException in an AssertionError so that the lookup can run inside the lambdas passed
     * to waitUntil, which cannot throw checked exceptions.
     */
    private String stored(String sql, Object... args) {
        try {
            return server.db().value(sql, args);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns 0 while the list has no adapter yet, so a waitUntil poll can run before the screen's
     * data has loaded.
     */
    private static int rows(Activity screen, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * findViewHolderForAdapterPosition only finds rows that are laid out, so the list is laid out
     * first. A position past the end fails with the position in the message.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = laidOut(list).findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * Convenience form that finds the list by its view id on the given screen.
     */
    private static View row(Activity screen, int id, int position) {
        return row((RecyclerView) screen.findViewById(id), position);
    }

    /**
     * Reads the text of a TextView inside a list row, for example a row's order_id or priceTxt.
     */
    private static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the newest dialog. The cast fails if that dialog is not an
     * AlertDialog, so it must follow a click that opens a confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Take Order with card_option "0": the dialog's manual entry, as the vendor types the card number. */
    private static VendorMenuItemActivity orderScreen(MainVendorActivity home, String cardNo) {
        // What Take Order does depends on the card_option the login stored in the session.
        // Clicking before it arrives could take the scanner path instead of the dialog.
        waitUntil(() -> "0".equals(session().getStringData("card_option")));
        click(home, R.id.scanCardTxt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Switches the dialog to manual entry so that the card number can be typed.
        dialog.findViewById(R.id.manuallyBtnLayout).performClick();
        ((EditText) dialog.findViewById(R.id.cardNoTxt)).setText(cardNo);
        dialog.findViewById(R.id.cardVerifyBtn).performClick();
        VendorMenuItemActivity order = next(home, VendorMenuItemActivity.class);
        // The stall's menu has three items, so three rows mean the menu has finished loading.
        waitUntil(() -> rows(order, R.id.subMenuRecyclerView) == 3);
        return order;
    }

    /**
     * Fills the add-printer form and saves it. Series and language are both "0".
     */
    private static void savePrinter(AddPrinter screen, String name, String address) {
        type(screen, R.id.printerName, name);
        type(screen, R.id.printerSeries, "0");
        type(screen, R.id.printerLang, "0");
        type(screen, R.id.printerIp, address);
        click(screen, R.id.btnSavePrinter);
    }

    @Test
    public void theDashboardCountsTodaysOrdersOfTheStallAndKeepsTheCardOption() throws Exception {
        // Four orders: the first stays pending, one is set prepared, one is cancelled through the
        // "order" tag, and one is moved to yesterday.
        placeOrder("", "1", "1");
        String prepared = placeOrder("", "2", "1");
        String cancelled = placeOrder("", "3", "1");
        String yesterday = placeOrder("", "3", "2");
        api("update_order", "tag", "prepared", "o_id", prepared);
        api("update_order", "tag", "order", "o_id", cancelled);
        // Moves this order back one day, so today's counts leave it out. That gives a total of 3,
        // not 4.
        server.db().update("UPDATE orders SET createdate = createdate - INTERVAL '1' DAY WHERE o_id = ?", Integer.valueOf(yesterday));

        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        waitUntil(() -> text(home, R.id.totalOrder).equals("3"));
        assertEquals("3", text(home, R.id.totalOrder));
        assertEquals("1", text(home, R.id.totalPrepared));
        assertEquals("1", text(home, R.id.totalPending));
        assertEquals("1", text(home, R.id.totalCancelled));
        assertEquals("0", session().getStringData("card_option"));
        assertEquals("Take Order", text(home, R.id.scanCardTxt));
        assertEquals(View.GONE, home.findViewById(R.id.serviceText).getVisibility());
    }

    @Test
    public void aStallWhoseServiceIsSwitchedOffTakesNoOrders() throws Exception {
        server.db().update("UPDATE stalls SET service = 0, service_msg = 'Closed for cleaning' WHERE stall_id = 1");
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        waitUntil(() -> text(home, R.id.scanCardTxt).equals("Service Disabled"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.serviceText).getVisibility());
        assertEquals("Closed for cleaning", text(home, R.id.serviceText));

        click(home, R.id.scanCardTxt);
        // Runs the posted main-thread work, so any dialog or start that the click had queued would
        // be visible to the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || !shown.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anOrderForATypedCardIsPaidByTheCardWithACouponAndPrintedOnTheSetPrinter() throws Exception {
        // Gives menu item 1 a 50 offer price for card type 1, the price the order screen shows for
        // card 2001.
        server.db().update("INSERT INTO menu_item_offers (m_id, ct_id, offer_amount) VALUES (1, 1, 50)");
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        shadowOf(home).clickMenuItem(R.id.printer);
        savePrinter(next(home, AddPrinter.class), "Counter", PRINTER_AT);

        VendorMenuItemActivity order = orderScreen(home, "2001");
        assertEquals("2001", text(order, R.id.cardNo));
        assertEquals("₹ 500", text(order, R.id.cardBalance));
        // the menu is sorted by name: Filter Coffee 20, Idli Sambar 40, Masala Dosa (50 for a Regular card)
        assertEquals("₹ 50", textOf(row(order, R.id.subMenuRecyclerView, 2), R.id.priceTxt));
        // Adds Masala Dosa, then Idli Sambar, then Filter Coffee, so the cart holds them in that
        // order: 50 + 40 + 20 = 110.
        for (int item : new int[]{2, 1, 0}) {
            row(order, R.id.subMenuRecyclerView, item).findViewById(R.id.addBtn).performClick();
        }
        assertEquals("Added", textOf(row(order, R.id.subMenuRecyclerView, 2), R.id.addBtn));
        assertEquals("₹ 110", text(order, R.id.totalPrice));
        // Cart row 0 is Masala Dosa, added first. Its quantity goes to 2, so the total is 100 + 40
        // + 20 = 160.
        row(order, R.id.ordersRecyclerView, 0).findViewById(R.id.addBtn).performClick();
        assertEquals("2", textOf(row(order, R.id.ordersRecyclerView, 0), R.id.qtyTxt));
        // Cart row 2 is Filter Coffee at quantity 1. Taking it off removes the row, leaving 100 +
        // 40 = 140 with two rows.
        row(order, R.id.ordersRecyclerView, 2).findViewById(R.id.subBtn).performClick();
        assertEquals(2, rows(order, R.id.ordersRecyclerView));
        assertEquals("₹ 140", text(order, R.id.totalPrice));
        assertEquals("2 ITEM", text(order, R.id.itemCount));

        click(order, R.id.scanner);
        // Feeds the scanned coupon code straight into the screen's scan handler, so no camera
        // frame is needed.
        order.handleResult(scanned("CPN20"));
        // CPN20 takes 20 off the 140 cart, giving 120.
        waitUntil(() -> text(order, R.id.totalPrice).equals("₹ 120"));
        assertEquals("₹ 120", text(order, R.id.totalPrice));
        assertEquals("₹ 20", text(order, R.id.offer_amt));

        click(order, R.id.proceedBtn);
        payBy("UPI");
        SearchOrdersActivity pending = next(order, SearchOrdersActivity.class);
        assertEquals("MainVendorActivity", pending.getIntent().getStringExtra("is_from"));
        waitUntil(() -> rows(pending, R.id.ordersRecyclerView) == 1);
        assertEquals("1", textOf(row(pending, R.id.ordersRecyclerView, 0), R.id.order_id));

        // Only this one order exists, so row() returns it.
        Map<String, Object> placed = server.db().row("SELECT o_id, total_amt, dis_amt, net_amt, coupon_id FROM orders");
        assertEquals("140", placed.get("total_amt"));
        assertEquals("20", placed.get("dis_amt"));
        assertEquals("120", placed.get("net_amt"));
        assertEquals("1", placed.get("coupon_id"));
        assertEquals("UPI", stored("SELECT m.name FROM orders o JOIN payment_modes m ON m.mode_id = o.mode_id"));
        assertEquals("2", stored("SELECT qty FROM order_items WHERE o_id = ? AND m_id = 1", Integer.valueOf((String) placed.get("o_id"))));
        // The card pays the net amount after the coupon: 500 - 120 = 380.
        assertEquals("380", stored("SELECT balance FROM issued_cards WHERE ic_id = 1"));

        assertEquals(1, Printer.PRINTED.size());
        assertEquals(PRINTER_AT, Printer.PRINTED_TO.get(0));
        String slip = Printer.PRINTED.get(0);
        assertTrue(slip, slip.contains("Order No : 1"));
        // The slip lays out items in left-justified columns of 24, 8, 8 and 8 characters: name,
        // quantity, unit price and line total.
        assertTrue(slip, slip.contains(String.format("%-24s%-8s%-8s%-8s", "Masala Dosa", "2", "50", "100/-")));
        assertTrue(slip, slip.contains("Balance On Card : 380"));
    }

    @Test
    public void anOrderProceededAgainAfterThePaymentDialogWasClosedIsSentOnce() throws Exception {
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        VendorMenuItemActivity order = orderScreen(home, "2001");
        // Menu row 0 is Filter Coffee at 20.
        row(order, R.id.subMenuRecyclerView, 0).findViewById(R.id.addBtn).performClick();
        click(order, R.id.proceedBtn);
        Dialog closed = paymentDialog();
        // Closes the payment dialog with back, without paying, so the cart is still unsent when
        // proceed is pressed again.
        closed.onBackPressed();
        assertFalse(closed.isShowing());

        click(order, R.id.proceedBtn);
        // Waits for a new payment dialog, so payBy does not act on the one that was closed.
        waitUntil(() -> ShadowDialog.getLatestDialog() != closed);
        payBy("Cash");
        next(order, SearchOrdersActivity.class);
        // A single order row with one item and a 20 charge shows that only the second proceed
        // reached the server. The card goes from 500 to 480.
        assertEquals("20", stored("SELECT total_amt FROM orders"));
        assertEquals("1", stored("SELECT COUNT(*) FROM order_items"));
        assertEquals("480", stored("SELECT balance FROM issued_cards WHERE ic_id = 1"));
    }

    /** Live threads of the scanner library's camera, which hold the camera open. */
    private static long cameraThreads() {
        // Counts by thread name and liveness. The test compares counts before and after a scan, so
        // camera threads left by earlier tests do not skew it.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("CameraHandlerThread") && t.isAlive()).count();
    }

    @Test
    public void aCouponTheChangedCartNoLongerMeetsIsDroppedAndTheScannersCameraIsReleased() throws Exception {
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        VendorMenuItemActivity order = orderScreen(home, "2001");
        // Masala Dosa at 60 plus Idli Sambar at 40 gives 100, the coupon's minimum. CPN20 then
        // brings it to 80.
        row(order, R.id.subMenuRecyclerView, 2).findViewById(R.id.addBtn).performClick();
        row(order, R.id.subMenuRecyclerView, 1).findViewById(R.id.addBtn).performClick();
        long cameras = cameraThreads();
        click(order, R.id.scanner);
        // Opening the scanner starts exactly one camera thread. After the scan result, the count
        // must return to its earlier value.
        assertEquals(cameras + 1, cameraThreads());
        order.handleResult(scanned("CPN20"));
        waitUntil(() -> text(order, R.id.totalPrice).equals("₹ 80") && cameraThreads() == cameras);
        assertEquals(cameras, cameraThreads());

        // Idli Sambar out: 60 is under the coupon's minimum of 100
        row(order, R.id.ordersRecyclerView, 1).findViewById(R.id.subBtn).performClick();
        waitUntil(() -> text(order, R.id.totalPrice).equals("₹ 60"));
        assertEquals("₹ 60", text(order, R.id.totalPrice));
        // The coupon field is emptied and the scan button comes back, so a new coupon can be
        // scanned.
        assertEquals("", text(order, R.id.coupon));
        assertEquals(View.VISIBLE, order.findViewById(R.id.scanner).getVisibility());

        click(order, R.id.proceedBtn);
        // Proceed is disabled once pressed, so a second press cannot send the order twice while
        // the payment dialog is open.
        assertFalse(order.findViewById(R.id.proceedBtn).isEnabled());
        payBy("Cash");
        next(order, SearchOrdersActivity.class);
        assertEquals("0", stored("SELECT dis_amt FROM orders"));
        // With no discount, the card pays the full 60: 500 - 60 = 440.
        assertEquals("440", stored("SELECT balance FROM issued_cards WHERE ic_id = 1"));
    }

    @Test
    public void theVendorsScreensStayUsableWhenTheServerAnswersAnHttpError() {
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        VendorMenuItemActivity order = orderScreen(home, "2001");
        row(order, R.id.subMenuRecyclerView, 0).findViewById(R.id.addBtn).performClick();
        click(order, R.id.proceedBtn);
        paymentDialog();
        // Errors start only after the menu and payment dialog have loaded, so it is the order
        // request that fails.
        serverAnswersHttpErrors();
        payBy("Cash");
        // After the failed send, proceed is enabled again, the payment dialog is closed and the
        // screen stays open for a retry.
        waitUntil(() -> order.findViewById(R.id.proceedBtn).isEnabled());
        assertTrue(order.findViewById(R.id.proceedBtn).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(order.isFinishing());

        // Reuses the order screen's intent, so the new screen gets the same card extras while
        // every request fails. Its spinner must still hide, and a search must find nothing.
        VendorMenuItemActivity noMenu = open(VendorMenuItemActivity.class, order.getIntent());
        waitUntil(() -> noMenu.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        type(noMenu, R.id.searchMenuEdtTxt, "Dosa");
        assertEquals(0, rows(noMenu, R.id.subMenuRecyclerView));

        open(MainVendorActivity.class, new Intent()); // its dashboard counts fail to load
        click(home, R.id.scanCardTxt);
        Dialog cardDialog = ShadowDialog.getLatestDialog();
        cardDialog.findViewById(R.id.manuallyBtnLayout).performClick();
        ((EditText) cardDialog.findViewById(R.id.cardNoTxt)).setText("2001");
        cardDialog.findViewById(R.id.cardVerifyBtn).performClick();
        // A failed card check must still hide the dialog's progress bar.
        waitUntil(() -> cardDialog.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, cardDialog.findViewById(R.id.progressBar).getVisibility());

        ScannerViewActivity scanner = open(ScannerViewActivity.class, new Intent());
        scanner.handleResult(scanned("2001"));
        waitUntil(() -> scanner.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        assertEquals(View.GONE, scanner.findViewById(R.id.progressLayout).getVisibility());
        // A failed scan lookup starts no order screen.
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void anOrderTheCardCanNoLongerPayIsRefusedWithTheServersMessageAndNotPrinted() throws Exception {
        // Saves a printer directly in the local printer store, so a printed slip would show up in
        // Printer.PRINTED.
        new DataCreateModals(RuntimeEnvironment.getApplication()).insertPrint("0", PRINTER_AT, "0", "Counter");
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        VendorMenuItemActivity order = orderScreen(home, "2001");
        row(order, R.id.subMenuRecyclerView, 2).findViewById(R.id.addBtn).performClick();
        // Another order on the same card, eight of item 1 at 60, spends 480 of the 500 and leaves
        // 20. The screen still shows its earlier balance.
        placeOrder("", "1", "8");

        assertEquals("Not enough card balance. Balance is ₹20, order is ₹60", lastToastAfter(() -> {
            click(order, R.id.proceedBtn);
            payBy("Cash");
        }));
        // Only the earlier order is stored. The balance, the printer output and the screen's 60
        // cart are all unchanged.
        assertEquals("1", stored("SELECT COUNT(*) FROM orders"));
        assertEquals("20", stored("SELECT balance FROM issued_cards WHERE ic_id = 1"));
        assertTrue(Printer.PRINTED.isEmpty());
        assertFalse(order.isFinishing());
        assertEquals("₹ 60", text(order, R.id.totalPrice));
    }

    @Test
    public void aScannedCardOpensItsOrderScreenAndTheHoldersDetailsWithTheCardsCode() throws Exception {
        // Setting card_option to "1" makes Take Order open the scanner screen instead of the
        // manual-entry dialog.
        server.db().update("UPDATE settings SET val = '1' WHERE name = 'card_option'");
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        waitUntil(() -> "1".equals(session().getStringData("card_option")));
        click(home, R.id.scanCardTxt);
        ScannerViewActivity scanner = next(home, ScannerViewActivity.class);

        // An unknown card only shows a toast. The same scanner screen then accepts a valid card.
        assertEquals("Invalid card number", lastToastAfter(() -> scanner.handleResult(scanned("9999"))));
        scanner.handleResult(scanned("2001"));
        VendorMenuItemActivity order = next(scanner, VendorMenuItemActivity.class);
        assertEquals("Regular", order.getIntent().getStringExtra("card_type_name"));
        assertEquals("₹ 500", text(order, R.id.cardBalance));

        click(order, R.id.cardInfoLayout);
        CustomerDetailsActivity details = next(order, CustomerDetailsActivity.class);
        assertEquals("Asha Rao", text(details, R.id.customer_name));
        assertEquals("2001", text(details, R.id.card_no));
        // The holder's screen draws the card's code into a bitmap. The test checks that a bitmap
        // exists, not its content.
        Drawable code = ((ImageView) details.findViewById(R.id.image_imageview)).getDrawable();
        assertTrue(code instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) code).getBitmap());
    }

    @Test
    public void pendingOrdersAreSetPreparedOrCancelledAndThePreparedAndCancelledListsFollow() throws Exception {
        // At the menu prices, order 1 is one Masala Dosa (60) and order 2 is one Idli Sambar (40).
        // Order 3 is one Masala Dosa and two Filter Coffee (100). Only order 1 goes through the
        // kitchen.
        String byKitchen = placeOrder("", "1", "1");
        String wholeCancelled = placeOrder("", "2", "1");
        placeOrder("", "1", "1", "3", "2");
        prepareInKitchen(byKitchen);
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);

        click(home, R.id.btnPrepared);
        VendorPreparedOrdersActivity prepared = next(home, VendorPreparedOrdersActivity.class);
        waitUntil(() -> rows(prepared, R.id.preparedOrderRecyclerView) == 1);
        View ready = row(prepared, R.id.preparedOrderRecyclerView, 0);
        assertEquals("1", textOf(ready, R.id.order_id));
        // Each order row holds its own nested list of items.
        View item = row((RecyclerView) ready.findViewById(R.id.subMenuRecyclerView), 0);
        assertEquals("Masala Dosa", textOf(item, R.id.m_nameTxt));
        assertEquals("₹60", textOf(item, R.id.priceTxt));
        ready.findViewById(R.id.btn_call).performClick();
        // Call is checked through the dial intent it starts, not through a real call.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000010", dial.getDataString());

        click(home, R.id.btnPending);
        SearchOrdersActivity pending = next(home, SearchOrdersActivity.class);
        waitUntil(() -> rows(pending, R.id.ordersRecyclerView) == 2);
        // Row 1 of the two pending orders is order 2, which is cancelled whole after confirming.
        row(pending, R.id.ordersRecyclerView, 1).findViewById(R.id.cancelOrder).performClick();
        confirm();
        waitUntil(() -> rows(pending, R.id.ordersRecyclerView) == 1);
        assertEquals("cancelled", stored("SELECT status FROM orders WHERE o_id = ?", Integer.valueOf(wholeCancelled)));

        View both = row(pending, R.id.ordersRecyclerView, 0);
        // Row 1 of order 3's items is the two Filter Coffee, 40. Cancelling that line alone leaves
        // order 3 at 60.
        row((RecyclerView) both.findViewById(R.id.subMenuRecyclerView), 1).findViewById(R.id.btnCancel).performClick();
        confirm();
        waitUntil(() -> textOf(row(pending, R.id.ordersRecyclerView, 0), R.id.total_amt).equals("60"));
        assertEquals("60", stored("SELECT net_amt FROM orders WHERE order_no = 3"));
        assertEquals("Set Prepared", textOf(both, R.id.btn_call));
        // Setting the remaining order prepared empties the pending list.
        both.findViewById(R.id.btn_call).performClick();
        waitUntil(() -> rows(pending, R.id.ordersRecyclerView) == 0);
        assertEquals("prepared", stored("SELECT status FROM orders WHERE order_no = 3"));
        // 500 - 60 - 40 - 100, then 40 and 40 back
        assertEquals("380", stored("SELECT balance FROM issued_cards WHERE ic_id = 1"));

        click(home, R.id.btnCancelled);
        CancelledOrderActivity cancelledList = next(home, CancelledOrderActivity.class);
        waitUntil(() -> rows(cancelledList, R.id.searchOrderRecyclerView) == 1);
        assertEquals("2", textOf(row(cancelledList, R.id.searchOrderRecyclerView, 0), R.id.order_id));

        // Logs in again to get a fresh dashboard. It should show 3 orders: 2 prepared, none
        // pending and 1 cancelled.
        MainVendorActivity again = logIn("vendor1", "vendor123", MainVendorActivity.class);
        waitUntil(() -> text(again, R.id.totalOrder).equals("3"));
        assertEquals("2", text(again, R.id.totalPrepared));
        assertEquals("0", text(again, R.id.totalPending));
        assertEquals("1", text(again, R.id.totalCancelled));

        // both prepared orders are handed over: a pull shows none left
        server.db().update("UPDATE orders SET status = 'delivered' WHERE status = 'prepared'");
        // The prepared-orders screen opened earlier is still live. A pull reloads it from the
        // server.
        pullToRefresh(prepared);
        waitUntil(() -> rows(prepared, R.id.preparedOrderRecyclerView) == 0);
        assertEquals(0, rows(prepared, R.id.preparedOrderRecyclerView));
        assertEquals(View.VISIBLE, prepared.findViewById(R.id.placeholderLayout).getVisibility());
    }

    @Test
    public void pendingOrdersFoundByNameAreCancelledWhereTheyShowAndKeepTheirOwnDiscountRow() throws Exception {
        // Orders 1 to 3 belong to the card's holder.
        for (int i = 0; i < 3; i++) {
            placeOrder("", "1", "1");
        }
        // order 4 is another customer's, paid with a coupon
        server.db().update("UPDATE orders SET customer_name = 'Ravi Kumar', card_no = '2002', dis_amt = 20 WHERE o_id = ?",
                Integer.valueOf(placeOrder("", "1", "2")));
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        click(home, R.id.btnPending);
        SearchOrdersActivity pending = next(home, SearchOrdersActivity.class);
        // Order 4, with its 20 discount, is listed first.
        waitUntil(() -> rows(pending, R.id.ordersRecyclerView) == 4);
        assertEquals(View.VISIBLE, row(pending, R.id.ordersRecyclerView, 0).findViewById(R.id.discLayout).getVisibility());

        search(pending, "Asha");
        waitUntil(() -> rows(pending, R.id.ordersRecyclerView) == 3);
        // The newest match is at the top. Cancelling row 0 removes order 3 first and then order 2,
        // leaving order 1 on top after the second pass.
        for (int left = 2; left > 0; left--) {
            row(pending, R.id.ordersRecyclerView, 0).findViewById(R.id.cancelOrder).performClick();
            confirm();
            // Copies the loop counter into an effectively final local for the lambda.
            int shown = left;
            waitUntil(() -> rows(pending, R.id.ordersRecyclerView) == shown);
            assertEquals(shown, rows(pending, R.id.ordersRecyclerView));
            assertEquals(String.valueOf(shown), textOf(row(pending, R.id.ordersRecyclerView, 0), R.id.order_id));
        }
        assertEquals("cancelled", stored("SELECT status FROM orders WHERE order_no = 2"));

        // Clearing the search brings back the two orders left, 4 and 1. Order 4's row must still
        // show its discount row after the rows above it were removed.
        search(pending, "");
        waitUntil(() -> rows(pending, R.id.ordersRecyclerView) == 2);
        View ravi = row(pending, R.id.ordersRecyclerView, 0);
        assertEquals("4", textOf(ravi, R.id.order_id));
        assertEquals(View.VISIBLE, ravi.findViewById(R.id.discLayout).getVisibility());
    }

    /** The shared progress dialog that the last step showed closes. */
    private static void progressCloses() {
        // Takes whichever dialog is newest when called, so it must run right after the step that
        // opened the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
    }

    @Test
    public void anHttpErrorAnswerToAnOrderOrStockStepClosesTheProgressAndChangesNothing() throws Exception {
        // One pending order with two items: item 1 and item 3.
        placeOrder("", "1", "1", "3", "1");
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        // The menu and pending lists are loaded before errors start, because loading them needs a
        // working server.
        click(home, R.id.menuLayout);
        VendorMenuActivity menu = nextAfterFirstFrame(home, VendorMenuActivity.class);
        waitUntil(() -> rows(menu, R.id.menuRecyclerView) == 3);
        click(home, R.id.btnPending);
        SearchOrdersActivity pending = next(home, SearchOrdersActivity.class);
        waitUntil(() -> rows(pending, R.id.ordersRecyclerView) == 1);
        serverAnswersHttpErrors();

        View order = row(pending, R.id.ordersRecyclerView, 0);
        // The errors cover all three order steps, each after its confirmation where it has one:
        // set prepared, cancel the whole order and cancel one item.
        order.findViewById(R.id.btn_call).performClick();
        progressCloses();
        order.findViewById(R.id.cancelOrder).performClick();
        confirm();
        progressCloses();
        row((RecyclerView) order.findViewById(R.id.subMenuRecyclerView), 1).findViewById(R.id.btnCancel).performClick();
        confirm();
        progressCloses();
        assertEquals(1, rows(pending, R.id.ordersRecyclerView));
        assertEquals("pending", stored("SELECT status FROM orders"));

        // Menu row 2 is Masala Dosa, item 1. A failed stock change must leave its switch off and
        // its stored stock at "0".
        row(menu, R.id.menuRecyclerView, 2).findViewById(R.id.btnSwitch).performClick();
        progressCloses();
        assertFalse(((SwitchCompat) row(menu, R.id.menuRecyclerView, 2).findViewById(R.id.btnSwitch)).isChecked());
        assertEquals("0", stored("SELECT stock FROM menu_items WHERE m_id = 1"));
    }

    @Test
    public void anItemSetOutOfStockIsStoredAndCannotBeOrdered() throws Exception {
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        click(home, R.id.menuLayout);
        VendorMenuActivity menu = nextAfterFirstFrame(home, VendorMenuActivity.class);
        waitUntil(() -> rows(menu, R.id.menuRecyclerView) == 3);
        View dosa = row(menu, R.id.menuRecyclerView, 2);
        assertEquals("Masala Dosa", textOf(dosa, R.id.title));
        // The switch starts off while item 1's stored stock is "0". One click stores "1".
        SwitchCompat stock = dosa.findViewById(R.id.btnSwitch);
        assertFalse(stock.isChecked());
        stock.performClick();
        waitUntil(() -> "1".equals(stored("SELECT stock FROM menu_items WHERE m_id = 1")));
        assertEquals("1", stored("SELECT stock FROM menu_items WHERE m_id = 1"));

        VendorMenuItemActivity order = orderScreen(home, "2001");
        View offered = row(order, R.id.subMenuRecyclerView, 2);
        // In this order screen the item's row shows a stock message and hides its add button,
        // while other rows keep theirs.
        assertEquals(View.VISIBLE, offered.findViewById(R.id.stockMsg).getVisibility());
        assertEquals(View.GONE, offered.findViewById(R.id.addBtn).getVisibility());
        assertEquals(View.VISIBLE, row(order, R.id.subMenuRecyclerView, 1).findViewById(R.id.addBtn).getVisibility());
    }

    @Test
    public void aPrinterIsAddedEditedAndDeletedFromTheVendorMenu() {
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        shadowOf(home).clickMenuItem(R.id.printer);
        AddPrinter printers = next(home, AddPrinter.class);
        savePrinter(printers, "Counter", PRINTER_AT);
        assertEquals(1, rows(printers, R.id.printerList));
        assertEquals("Counter (" + PRINTER_AT + ")", textOf(row(printers, R.id.printerList, 0), R.id.printerRowName));

        row(printers, R.id.printerList, 0).findViewById(R.id.btnEditPrinter).performClick();
        assertEquals(PRINTER_AT, text(printers, R.id.printerIp));
        // Editing the saved printer and saving again replaces its address, so the store and the
        // list still hold one printer.
        type(printers, R.id.printerIp, "localhost");
        click(printers, R.id.btnSavePrinter);
        List<DBPrintModal> saved = new DataCreateModals(RuntimeEnvironment.getApplication()).getAllPrinter();
        assertEquals(1, saved.size());
        assertEquals("localhost", saved.get(0).getIp());
        assertEquals("Counter (localhost)", textOf(row(printers, R.id.printerList, 0), R.id.printerRowName));

        // Delete removes the printer from both the list and the local store.
        row(printers, R.id.printerList, 0).findViewById(R.id.btnDeletePrinter).performClick();
        assertEquals(0, rows(printers, R.id.printerList));
        assertTrue(new DataCreateModals(RuntimeEnvironment.getApplication()).getAllPrinter().isEmpty());
    }
}
