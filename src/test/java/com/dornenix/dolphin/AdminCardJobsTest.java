/*
 * Drives the admin's card screens under Robolectric against the server that JobTest holds,
 * checking what each screen shows, the rows it leaves in the server's database and the slips the
 * Epson Printer records. A test logs in through home(), clicks a button, catches the started
 * intent with startedFrom and then works the screen's dialogs through inDialog and pay. Lists are
 * read through row(), which lays a RecyclerView out so its view holders exist. Some tests first
 * call the API directly through Retrofit_Call with KEY, so a card already has a history when the
 * screen opens.
 */
package com.dornenix.dolphin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.activities.AccountingActivity;
import com.dornenix.dolphin.activities.AddCardTypeActivity;
import com.dornenix.dolphin.activities.CardHistoryActivity;
import com.dornenix.dolphin.activities.DailySalesActivity;
import com.dornenix.dolphin.activities.DamagesActvity;
import com.dornenix.dolphin.activities.EnrollCardActivityLoading;
import com.dornenix.dolphin.activities.IssueCardActivity;
import com.dornenix.dolphin.activities.IssueCardScanner;
import com.dornenix.dolphin.activities.MainActivity;
import com.dornenix.dolphin.activities.ManageUserActivity;
import com.dornenix.dolphin.activities.MenuVendorsActivity;
import com.dornenix.dolphin.activities.ReceiptActivity;
import com.dornenix.dolphin.activities.ReportsActivity2;
import com.dornenix.dolphin.activities.SalesEntryActivity;
import com.dornenix.dolphin.activities.StallActivity;
import com.dornenix.dolphin.activities.StallLedgerActivity;
import com.dornenix.dolphin.activities.TodayOrdersActivity;
import com.dornenix.dolphin.activities.TransferCardVerifyMobileActivity;
import com.dornenix.dolphin.activities.VendorCreateCustomer;
import com.dornenix.dolphin.activities.VendorsActivity;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.db.printer.DataCreateModals;
import com.epson.epos2.printer.Printer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Issue 7, admin card jobs: the admin home, issue, recharge and return a card, card history,
 * payment modes and receipts. Seeded: blank cards 1001-1005, card 2001 (ic_id 1) issued to Asha
 * Rao (9000000010) with 500; modes Cash 1, UPI 2, Card 3; recharges from 100 to 10000.
 */
public class AdminCardJobsTest extends JobTest {

    /**
     * The Base64 form of Common.API_KEY, passed as the first argument of each direct Retrofit_Call
     * request in these tests.
     */
    private static final String KEY = new Global_Methods().Base64Encode(Common.API_KEY);

    /**
     * PRINTED and PRINTED_TO are static, so they outlive a test. Without clearing, a later test's
     * wait for a non-empty PRINTED could pass at once and get(0) would return an earlier test's
     * slip.
     */
    @Before
    public void clearSlips() {
        Printer.PRINTED.clear();
        Printer.PRINTED_TO.clear();
    }

    private static MainActivity home() {
        // Logs in as the admin through JobTest and then waits for card_option "0" in the session,
        // so screens opened from the home see the saved session.
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        waitUntil(() -> "0".equals(session().getStringData("card_option")));
        return home;
    }

    /** The screen from started (its controller, so the test can pause and resume it). */
    private static <T extends Activity> ActivityController<T> started(Intent started, Class<T> screen) {
        // A null intent means the click started nothing. The class-name check catches a button
        // that opened the wrong screen.
        assertNotNull("no screen started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup() runs the screen through create, start and resume with the caught intent, so its
        // extras reach it as in the app.
        return Robolectric.buildActivity(screen, started).setup();
    }

    private static <T extends Activity> ActivityController<T> startedFrom(Activity from, Class<T> screen) {
        // A one-slot array, because the lambda may capture only effectively final locals but must
        // keep the intent it polled. getNextStartedActivity removes each intent it returns, so the
        // intent is stored at the moment it appears.
        Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started(intent[0], screen);
    }

    /** IssueCardActivity from the home's button, once its list and payment modes are in. */
    /** Scans the card on the issue screen's scanner and comes back to the screen, as after the scanner closes. */
    private static void scanInto(ActivityController<IssueCardActivity> controller, String cardNo) {
        // Opens the add-card chooser with the screen's floating button, then picks the scanner
        // from that dialog.
        click(controller.get(), R.id.fab);
        inDialog(R.id.scannerBtnLayout).performClick();
        IssueCardScanner scanner = startedFrom(controller.get(), IssueCardScanner.class).get();
        // Hands the scanner a result for cardNo, as though a code had been read, and waits until
        // the scanner finishes itself.
        scanner.handleResult(scanned(cardNo));
        waitUntil(scanner::isFinishing);
        // Pausing and resuming the issue screen replays its return to the foreground after the
        // scanner closes.
        controller.pause().resume();
    }

    private static ActivityController<IssueCardActivity> issueScreen() {
        // Starts from a logged-in admin home and opens the issue screen from its button.
        MainActivity home = home();
        click(home, R.id.btnIssueCard);
        ActivityController<IssueCardActivity> screen = startedFrom(home, IssueCardActivity.class);
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        // Both the adapter and Common.ledgerList must be set before a test reads rows or opens the
        // pay dialog; until then either can be null.
        waitUntil(() -> list.getAdapter() != null && Common.ledgerList != null);
        return screen;
    }

    /** Lays the list out as the screen would and answers row i. */
    private static View row(RecyclerView list, int i) {
        // A RecyclerView creates view holders only during layout, so without this measure and
        // layout findViewHolderForAdapterPosition returns null. A 1080 by 1920 frame holds the few
        // rows these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The view with this id in the dialog shown last that has it. */
    @SuppressWarnings("unchecked")
    private static <V extends View> V inDialog(int id) {
        // Walks the shown dialogs from newest to oldest, so a view id reused in several dialogs
        // resolves to the latest one still showing; dialogs already dismissed are skipped.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return (V) dialog.findViewById(id);
            }
        }
        // An AssertionError rather than a null, so a missing dialog fails the test at this call;
        // inDialogOrNull catches it to ask whether a view is showing.
        throw new AssertionError("no dialog showing " + id);
    }

    private static String shownText(int id) {
        return ((TextView) inDialog(id)).getText().toString();
    }

    /** Picks payment mode i in the shown pay dialog and presses Next. */
    private static void pay(int i) {
        // The payment-mode list inside the pay dialog; in the seeded data position 0 is Cash, 1 is
        // UPI and 2 is Card.
        RecyclerView modes = inDialog(R.id.paymentRecycler);
        row(modes, i).performClick();
        // Lays the list out again so the rows reflect the click before Next is pressed; the
        // returned view is not needed.
        row(modes, i);
        inDialog(R.id.btnNext).performClick();
    }

    private Map<String, Object> dbRow(String sql, Object... args) throws Exception {
        // Reads the first row the query returns from the server's database as column name to
        // value; the tests compare its values as text, such as "300".
        return server.db().row(sql, args);
    }

    @Test
    public void adminHomeSavesTheSessionAndOpensEachAdminScreen() {
        MainActivity home = home();
        // home() has already waited for this value; asserting it again records that the admin
        // login saved card_option "0".
        assertEquals("0", session().getStringData("card_option"));
        // Seventeen pairs of a home button and the screen class it must start.
        Object[][] buttons = {
                {R.id.btnIssueCard, IssueCardActivity.class}, {R.id.btnEnrollCard, EnrollCardActivityLoading.class},
                {R.id.btnCardType, AddCardTypeActivity.class}, {R.id.btnReplaceCard, TransferCardVerifyMobileActivity.class},
                {R.id.btnDamage, DamagesActvity.class}, {R.id.btnReceipt, ReceiptActivity.class},
                {R.id.btnStall, StallActivity.class}, {R.id.btnVendors, VendorsActivity.class},
                {R.id.btnUsers, ManageUserActivity.class}, {R.id.btnMenu, MenuVendorsActivity.class},
                {R.id.btnSalesEntry, SalesEntryActivity.class}, {R.id.btnOnlineOrder, VendorCreateCustomer.class},
                {R.id.btnReports, ReportsActivity2.class}, {R.id.btnAccounting, AccountingActivity.class},
                {R.id.btnStallLedger, StallLedgerActivity.class}, {R.id.btnTodayOrders, TodayOrdersActivity.class},
                {R.id.btnDailySales, DailySalesActivity.class}};
        for (Object[] button : buttons) {
            click(home, (Integer) button[0]);
            // Each call takes the intent from the latest click off the queue, so every iteration
            // checks only its own button.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertNotNull(intent);
            assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void cardFoundByScanIsIssuedWithThePickedModeAndItsSlipPrints() throws Exception {
        new DataCreateModals(RuntimeEnvironment.getApplication()).insertPrint("0", "127.0.0.1", "0", "Counter");
        ActivityController<IssueCardActivity> controller = issueScreen();
        IssueCardActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // One row at the start: card 2001, the only card issued in the seeded data.
        assertEquals(1, list.getAdapter().getItemCount());

        scanInto(controller, "1001");
        assertEquals("1001", shownText(R.id.dialogCardNum));

        ((EditText) inDialog(R.id.dialogNameTxt)).setText("Ravi Shah");
        ((EditText) inDialog(R.id.dialogDepositeAmoungTxt)).setText("300");
        ((EditText) inDialog(R.id.dialogMobileTxt)).setText("9000000020");
        inDialog(R.id.dialogIssueBtn).performClick();
        RecyclerView modes = inDialog(R.id.paymentRecycler);
        // The three seeded modes; row 1 is UPI, whose mode id is 2.
        assertEquals(3, modes.getAdapter().getItemCount());
        assertEquals("UPI", ((TextView) row(modes, 1).findViewById(R.id.name)).getText().toString());
        pay(1);
        assertEquals("2", session().getStringData("mode_id"));
        assertEquals("UPI", session().getStringData("pay_mode"));
        // The slip and the refreshed list arrive after the server answers, so the test waits for
        // both: the list grows from 1 to 2 cards.
        waitUntil(() -> !Printer.PRINTED.isEmpty() && list.getAdapter().getItemCount() == 2);

        String slip = Printer.PRINTED.get(0);
        assertTrue(slip, slip.contains("Card No : 1001\n") && slip.contains("Name : Ravi Shah\n")
                && slip.contains("Mobile : 9000000020\n") && slip.contains("Card Balance : 300\n"));
        assertEquals("127.0.0.1", Printer.PRINTED_TO.get(0));
        // Joins the issued card to its stock entry, so one row shows both the deposit and that the
        // stock card is now marked issued.
        Map<String, Object> card = dbRow("SELECT c.ic_id, c.balance, c.status, e.is_issued FROM issued_cards c"
                + " JOIN enrolled_cards e ON e.ce_id = c.ce_id WHERE c.card_no = '1001' AND c.customer_mob = '9000000020'");
        assertEquals("300", card.get("balance"));
        assertEquals("1", card.get("is_issued"));
        // ic_id comes back as text and is passed as an int to match the receipts column in the
        // query.
        Map<String, Object> receipt = dbRow("SELECT kind, mode_id, cr_amt FROM receipts WHERE ic_id = ?", Integer.parseInt((String) card.get("ic_id")));
        assertEquals("issue", receipt.get("kind"));
        assertEquals("2", receipt.get("mode_id"));
        assertEquals("300", receipt.get("cr_amt"));
        // The newly issued card 1001 appears at position 0, ahead of the seeded card.
        assertEquals("1001", ((TextView) row(list, 0).findViewById(R.id.card_no)).getText().toString());
    }

    @Test
    public void manualEntryFindsOnlyStockCardsAndACardHolderOrTooLittleIsRefused() throws Exception {
        IssueCardActivity screen = issueScreen().get();
        click(screen, R.id.fab);
        inDialog(R.id.manuallyBtnLayout).performClick();
        EditText number = inDialog(R.id.cardNoTxt);
        View verify = inDialog(R.id.cardVerifyBtn);
        // The three lookups cover each answer: 9999 is not in stock, 2001 is already issued to
        // Asha Rao, and 1002 is a blank stock card that opens the issue dialog.
        number.setText("9999");
        assertEquals("This card is not in stock", lastToastAfter(verify::performClick));
        number.setText("2001");
        assertEquals("This card is already issued", lastToastAfter(verify::performClick));
        number.setText("1002");
        verify.performClick();
        waitUntil(() -> inDialogOrNull(R.id.dialogCardNum) != null);
        assertEquals("1002", shownText(R.id.dialogCardNum));

        ((EditText) inDialog(R.id.dialogNameTxt)).setText("Meera Iyer");
        ((EditText) inDialog(R.id.dialogMobileTxt)).setText("9000000021");
        ((EditText) inDialog(R.id.dialogDepositeAmoungTxt)).setText("50");
        inDialog(R.id.dialogIssueBtn).performClick();
        // An amount of 50 passes the Issue button and is refused only when a mode is paid, since
        // the regular minimum is 100.
        assertEquals("Amount must be at least ₹100 for a Regular card", lastToastAfter(() -> pay(0)));

        // Amount typed before the mobile of a card holder: the holder is named, and refused.
        ((EditText) inDialog(R.id.dialogDepositeAmoungTxt)).setText("300");
        ((EditText) inDialog(R.id.dialogMobileTxt)).setText("9000000010");
        // Typing a card holder's mobile renames the Issue button to "Already have card" and fills
        // in the holder's name once the server answers.
        waitUntil(() -> "Already have card".equals(shownText(R.id.dialogIssueBtn)));
        assertEquals("Asha Rao", shownText(R.id.dialogNameTxt));
        inDialog(R.id.dialogIssueBtn).performClick();
        assertEquals("This mobile number already has a card", lastToastAfter(() -> pay(0)));
        // After both refusals nothing has changed: 1002 is still in stock and issued_cards still
        // holds only the seeded card.
        assertEquals("0", dbRow("SELECT is_issued FROM enrolled_cards WHERE card_no = '1002'").get("is_issued"));
        assertEquals("1", dbRow("SELECT COUNT(*) AS n FROM issued_cards").get("n"));
    }

    @Test
    public void aCardHoldersMobileCorrectedToANewCustomersGetsTheDepositAndTheCard() throws Exception {
        IssueCardActivity screen = issueScreen().get();
        click(screen, R.id.fab);
        inDialog(R.id.manuallyBtnLayout).performClick();
        ((EditText) inDialog(R.id.cardNoTxt)).setText("1002");
        inDialog(R.id.cardVerifyBtn).performClick();
        waitUntil(() -> inDialogOrNull(R.id.dialogCardNum) != null);
        // the holder's mobile first, before any amount: the deposit field hides
        ((EditText) inDialog(R.id.dialogMobileTxt)).setText("9000000010");
        // Entering the holder's mobile before any amount hides the deposit field, as the earlier
        // comment notes.
        waitUntil(() -> "Already have card".equals(shownText(R.id.dialogIssueBtn)));
        ((EditText) inDialog(R.id.dialogMobileTxt)).setText("9000000022");
        // Replacing it with a mobile that has no card brings back Issue and the deposit field, so
        // the corrected customer can pay.
        waitUntil(() -> "Issue".equals(shownText(R.id.dialogIssueBtn)));
        assertEquals(View.VISIBLE, inDialog(R.id.dialogDepositeAmoungTxt).getVisibility());

        ((EditText) inDialog(R.id.dialogNameTxt)).setText("Kiran Das");
        ((EditText) inDialog(R.id.dialogDepositeAmoungTxt)).setText("300");
        inDialog(R.id.dialogIssueBtn).performClick();
        // Pays with mode 0, Cash; the list then grows from 1 to 2 cards and card 1002 is recorded
        // under the new customer's name.
        pay(0);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("1", dbRow("SELECT is_issued FROM enrolled_cards WHERE card_no = '1002'").get("is_issued"));
        assertEquals("Kiran Das", dbRow("SELECT customer_name FROM issued_cards WHERE card_no = '1002'").get("customer_name"));
    }

    @Test
    public void aScanTheServerFailsIsReportedAndBringsBackNoEarlierCard() {
        ActivityController<IssueCardActivity> controller = issueScreen();
        IssueCardActivity screen = controller.get();
        scanInto(controller, "1001");
        assertEquals("1001", shownText(R.id.dialogCardNum));
        // Cancels the 1001 dialog, so any later card dialog can only come from the second scan.
        inDialog(R.id.dialogCancel).performClick();

        click(screen, R.id.fab);
        inDialog(R.id.scannerBtnLayout).performClick();
        IssueCardScanner again = startedFrom(screen, IssueCardScanner.class).get();
        // From here the server answers every request with an HTTP error.
        serverAnswersHttpErrors();
        assertEquals("No Internet Connection.", lastToastAfter(() -> again.handleResult(scanned("1002"))));
        waitUntil(again::isFinishing);
        controller.pause().resume();
        // No card dialog after the return: the failed scan must not bring back the cancelled 1001
        // dialog.
        assertNull(inDialogOrNull(R.id.dialogCardNum));
    }

    @Test
    public void receiptsTheServerFailsToSendAreReported() {
        MainActivity home = home();
        serverAnswersHttpErrors();
        click(home, R.id.btnReceipt);
        ReceiptActivity[] receipts = new ReceiptActivity[1];
        // The receipts screen starts inside lastToastAfter because it makes its request while it
        // starts; the array keeps the screen for the spinner check.
        assertEquals("No Internet Connection.", lastToastAfter(() -> receipts[0] = startedFrom(home, ReceiptActivity.class).get()));
        // The loading spinner is hidden again after the failure.
        assertEquals(View.GONE, receipts[0].findViewById(R.id.spin_kit).getVisibility());
    }

    private static View inDialogOrNull(int id) {
        try {
            return inDialog(id);
        } catch (AssertionError e) {
            return null;
        }
    }

    @Test
    public void rechargeRaisesTheBalanceStoresTheModeAndPrintsTheReceipt() throws Exception {
        new DataCreateModals(RuntimeEnvironment.getApplication()).insertPrint("0", "127.0.0.1", "0", "Counter");
        IssueCardActivity screen = issueScreen().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        row(list, 0).performClick();
        // Row 0 is card 2001 with its seeded balance of 500.
        assertEquals("₹ 500", shownText(R.id.returnedAvailBalanceTxt));
        inDialog(R.id.rechargeCardBtn).performClick();
        ((EditText) inDialog(R.id.rechargeAmount)).setText("200");
        inDialog(R.id.rechargeNowCardBtn).performClick();
        // Row 2 is Card, mode id 3. The new balance is 500 + 200 = 700.
        pay(2);
        waitUntil(() -> !Printer.PRINTED.isEmpty());

        String slip = Printer.PRINTED.get(0);
        assertTrue(slip, slip.contains("Old Balance on Card : 500\n") && slip.contains("New Recharge Amt : 200\n")
                && slip.contains("Balance On Card : 700\n") && slip.contains("Card No : 2001\n"));
        assertEquals("700", dbRow("SELECT balance FROM issued_cards WHERE ic_id = 1").get("balance"));
        Map<String, Object> receipt = dbRow("SELECT voucher_no, mode_id, cr_amt FROM receipts WHERE kind = 'recharge'");
        assertEquals("3", receipt.get("mode_id"));
        assertEquals("200", receipt.get("cr_amt"));
        // The receipt number on the slip must equal the voucher number the server stored for this
        // recharge.
        assertTrue(slip.contains("Receipt No : " + receipt.get("voucher_no") + "\n"));
        assertEquals("₹ 700", ((TextView) row(list, 0).findViewById(R.id.security_deposit)).getText().toString());
    }

    @Test
    public void rechargeOutsideTheLimitsIsRefused() throws Exception {
        IssueCardActivity screen = issueScreen().get();
        row(screen.findViewById(R.id.recyclerView), 0).performClick();
        inDialog(R.id.rechargeCardBtn).performClick();
        EditText amount = inDialog(R.id.rechargeAmount);
        View now = inDialog(R.id.rechargeNowCardBtn);
        // The first two amounts are refused by the recharge button itself: 0 as missing and
        // 1000001 as above 1000000.
        amount.setText("0");
        assertEquals("Please add amount", lastToastAfter(now::performClick));
        amount.setText("1000001");
        assertEquals("Amount can't be greater than 1000000", lastToastAfter(now::performClick));
        // 50 and 20000 pass the button's checks but fall outside the 100 to 10000 range, so they
        // are refused only when a mode is paid.
        for (String tooMuchOrLittle : new String[] {"50", "20000"}) {
            amount.setText(tooMuchOrLittle);
            now.performClick();
            assertEquals("Recharge amount must be between ₹100 and ₹10000", lastToastAfter(() -> pay(0)));
        }
        // After every refusal, card 2001 still holds 500 and no recharge receipt exists.
        assertEquals("500", dbRow("SELECT balance FROM issued_cards WHERE ic_id = 1").get("balance"));
        assertEquals("0", dbRow("SELECT COUNT(*) AS n FROM receipts WHERE kind = 'recharge'").get("n"));
    }

    @Test
    public void returnedCardGoesBackToStockAndLeavesTheList() throws Exception {
        IssueCardActivity screen = issueScreen().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A card number looked up and refused before must not disturb the list.
        click(screen, R.id.fab);
        inDialog(R.id.manuallyBtnLayout).performClick();
        ((EditText) inDialog(R.id.cardNoTxt)).setText("9999");
        // A refused lookup of 9999, then its dialog is closed through the cancel button found from
        // the card-number field's root view.
        lastToastAfter(inDialog(R.id.cardVerifyBtn)::performClick);
        inDialog(R.id.cardNoLayout).getRootView().findViewById(R.id.dialogCancel).performClick();
        row(list, 0).performClick();
        inDialog(R.id.returnedCardBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0", dbRow("SELECT status FROM issued_cards WHERE ic_id = 1").get("status"));
        assertEquals("0", dbRow("SELECT is_issued FROM enrolled_cards WHERE card_no = '2001'").get("is_issued"));
        // Once it is back in stock, card 2001 is found again by a manual lookup.
        assertEquals("TRUE", Retrofit_Call.getApi().get_card_details(KEY, "2001", "manual").execute().body().getSuccess());
    }

    @Test
    public void historyListsEachEntryOfTheCardWithItsRunningBalance() throws Exception {
        // Recharges card 2001 with 200 in Cash, then places a 60 order on it, giving three entries
        // before the screen opens.
        Retrofit_Call.getApi().rechargeCard(KEY, "1", "recharge_card", "1", "200", "Cash", "1").execute();
        Retrofit_Call.getApi().setMenuOrder(KEY, "add_order", "[{\"ic_id\":\"1\",\"card_no\":\"2001\",\"vendor_id\":\"1\","
                + "\"stall_id\":\"1\"}]", "[{\"m_id\":\"1\",\"m_name\":\"Masala Dosa\",\"qty\":\"1\",\"price\":\"60\","
                + "\"total_amount\":\"60\"}]").execute();
        IssueCardActivity screen = issueScreen().get();
        row(screen.findViewById(R.id.recyclerView), 0).findViewById(R.id.btnHistory).performClick();
        // The history button's intent is read from the application rather than from the issue
        // screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CardHistoryActivity history = started(intent, CardHistoryActivity.class).get();
        waitUntil(() -> text(history, R.id.totalBal).equals("640"));

        assertEquals("60", text(history, R.id.totalDr));
        assertEquals("700", text(history, R.id.totalCr));
        RecyclerView entries = history.findViewById(R.id.recyclerView);
        // Each entry is debit, credit and running balance: the 500 issue, the 200 recharge (700)
        // and the 60 order (640). The totals are a debit of 60, a credit of 500 + 200 = 700 and a
        // balance of 700 - 60 = 640.
        String[][] expected = {{"0", "500", "500"}, {"0", "200", "700"}, {"60", "0", "640"}};
        assertEquals(3, entries.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            View entry = row(entries, i);
            assertEquals(expected[i][0], ((TextView) entry.findViewById(R.id.dr_amt)).getText().toString());
            assertEquals(expected[i][1], ((TextView) entry.findViewById(R.id.cr_amt)).getText().toString());
            assertEquals(expected[i][2], ((TextView) entry.findViewById(R.id.balance)).getText().toString());
        }

        // Returns the card, then reopens the history with the same intent so it fetches again.
        Retrofit_Call.getApi().returnCard(KEY, "1", "return_card", "1").execute();
        CardHistoryActivity again = open(CardHistoryActivity.class, intent);
        waitUntil(() -> text(again, R.id.totalBal).equals("0"));
        // The return is a fourth entry that debits the remaining 640, leaving a balance of 0.
        View returned = row(again.findViewById(R.id.recyclerView), 3);
        assertEquals("640", ((TextView) returned.findViewById(R.id.dr_amt)).getText().toString());
        assertEquals("0", ((TextView) returned.findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void receiptsListTheVouchersOfIssuesRechargesAndReturns() throws Exception {
        // A 200 UPI recharge and then a return, so one voucher exists of each kind.
        Retrofit_Call.getApi().rechargeCard(KEY, "1", "recharge_card", "1", "200", "UPI", "2").execute();
        Retrofit_Call.getApi().returnCard(KEY, "1", "return_card", "1").execute();
        MainActivity home = home();
        click(home, R.id.btnReceipt);
        ReceiptActivity receipts = startedFrom(home, ReceiptActivity.class).get();
        RecyclerView list = receipts.findViewById(R.id.stallRecyclerView);
        waitUntil(() -> list.getAdapter() != null);

        // Listed newest first: the return of the 700 balance (500 + 200), the 200 recharge, then
        // the seeded issue of 500.
        String[][] expected = {{"RC-101", "₹ 700"}, {"RC-100", "₹ 200"}, {"RC-1", "₹ 500"}};
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            View voucher = row(list, i);
            assertEquals(expected[i][0], ((TextView) voucher.findViewById(R.id.voucher_no)).getText().toString());
            assertEquals("Asha Rao", ((TextView) voucher.findViewById(R.id.customer_name)).getText().toString());
            assertEquals(expected[i][1], ((TextView) voucher.findViewById(R.id.amount)).getText().toString());
        }
    }
}
