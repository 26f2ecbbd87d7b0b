/*
 * Drives the card-replacement, lost/damaged-report, card-type and card-stock screens the way a
 * user would, against the backend replacement started by JobTest. Each test checks three things:
 * the toasts and views the screens show, the rows the database holds afterwards, and the report
 * lists that read those rows back. The small helpers lay out a RecyclerView so its rows have
 * holders, read a row's text, pick a spinner item, or open a report through the Reports screen.
 * Every call to serverAnswersHttpErrors sends the app's calls to a failing path until
 * serverAnswersAgain points them back, so a test that switches errors on must switch them off
 * before a step that needs real answers. replaceScreen walks the mobile and OTP screens that come
 * before ReplaceCardActivity, and two tests start from it.
 */
package com.dornenix.dolphin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.activities.AddCardTypeActivity;
import com.dornenix.dolphin.activities.DamagesActvity;
import com.dornenix.dolphin.activities.EnrollCardActivity;
import com.dornenix.dolphin.activities.EnrollCardActivityLoading;
import com.dornenix.dolphin.activities.LostCardsActivity;
import com.dornenix.dolphin.activities.MainActivity;
import com.dornenix.dolphin.activities.MyScanCard;
import com.dornenix.dolphin.activities.ReplaceCardActivity;
import com.dornenix.dolphin.activities.ReplacedCardActivity;
import com.dornenix.dolphin.activities.ReportsActivity2;
import com.dornenix.dolphin.activities.SearchViewActivity;
import com.dornenix.dolphin.activities.TransferCardVerifyMobileActivity;
import com.dornenix.dolphin.activities.TransferCardVerifyOtpActivity;
import com.dornenix.dolphin.server.SmsOutbox;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/** Issue 7, jobs 7-10: replace a card, report a lost or damaged one, card types, card stock. */
public class CardStockJobsTest extends JobTest {

    /** Lays the list out (tall enough to show every row) and answers its row count. */
    private static int rows(RecyclerView list) {
        // A 20000-pixel exact height lets the list bind a holder for every row that fits, so row()
        // can find holders past the first screenful. On the stock screen, each layout that reaches
        // the end of the list also asks for the next page, so calling this inside waitUntil keeps
        // paging going.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Answers -1 while the screen has not yet set an adapter, so a condition such as
        // rows(list) == 1 stays false and waitUntil keeps waiting instead of throwing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // Laying out first makes the holder exist; for a position that was not laid out,
        // findViewHolderForAdapterPosition answers null and the next step throws a
        // NullPointerException.
        rows(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        // The id must name a TextView (or a subclass) inside the row, or the cast fails.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void choose(Activity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        // The spinner hands its selection to its listener through the main looper, so idling lets
        // the screen act on the choice before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same as JobTest.type but for the fields of a dialog, which are not found through the
     * activity.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T report(MainActivity home, int button, Class<T> screen) {
        // Report screens open from the home screen's Reports button. The returned screen is the
        // one the given button starts, built and set up by next.
        click(home, R.id.btnReports);
        ReportsActivity2 reports = next(home, ReportsActivity2.class);
        click(reports, button);
        return next(reports, screen);
    }

    private String db(String sql) {
        try {
            // Wraps the checked exceptions of the store in AssertionError, so this can be called
            // inside the BooleanSupplier lambdas given to waitUntil, which cannot throw checked
            // exceptions.
            return server.db().value(sql);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The toast the step shows while the backend answers HTTP errors; it answers again after. */
    private String toastOnHttpError(Runnable step) {
        // Errors are switched on before the step so that its very first call fails. lastToastAfter
        // waits for the toast, and only then are real answers restored for the steps that follow.
        serverAnswersHttpErrors();
        String toast = lastToastAfter(step);
        serverAnswersAgain();
        return toast;
    }

    /**
     * Replace Card from the home's button, through the holder's mobile and the OTP sent to it; the
     * send and the resend are each tried once first while the backend answers HTTP errors.
     */
    private ReplaceCardActivity replaceScreen(MainActivity home) {
        // Both tests that replace a card must start from here, since the replace screen is reached
        // only after the holder's mobile number and its OTP are checked.
        click(home, R.id.btnReplaceCard);
        TransferCardVerifyMobileActivity mobile = next(home, TransferCardVerifyMobileActivity.class);
        // The form shows only once the screen's module check has passed; with the module denied,
        // access_denied shows instead, as replaceAndStockScreensAreDeniedWithoutTheirModules
        // checks.
        waitUntil(() -> mobile.findViewById(R.id.dataLayout).getVisibility() == View.VISIBLE);
        // Emptied first so that SmsOutbox.last() below is the message this flow sent, not one left
        // from an earlier step.
        SmsOutbox.clear();
        type(mobile, R.id.mobileNoTxt, "9000000010");
        assertEquals("Please Connect Internet.", toastOnHttpError(() -> click(mobile, R.id.proceedBtnLayout)));
        // After the failed send the Proceed button must be enabled again, or the retry on the next
        // step would do nothing.
        assertTrue(mobile.findViewById(R.id.proceedBtnLayout).isEnabled());
        click(mobile, R.id.proceedBtnLayout);
        TransferCardVerifyOtpActivity otp = next(mobile, TransferCardVerifyOtpActivity.class);
        // Only the resend runs while errors are on; the OTP read below is the one the successful
        // Proceed sent.
        assertEquals("Please Connect Internet.", toastOnHttpError(() -> click(otp, R.id.resendBtn)));
        // The progress bar must be hidden again after the failed resend.
        assertEquals(View.GONE, otp.findViewById(R.id.progressBar).getVisibility());
        assertEquals("9000000010", SmsOutbox.last().mobile());
        // Keeps the first run of four digits in the message. For example, "Your OTP is 4821."
        // becomes "4821". If no four digits follow each other, replaceAll leaves the text
        // unchanged.
        String sent = SmsOutbox.last().text().replaceAll(".*?(\\d{4}).*", "$1");
        // Always types a code that differs from the one sent: 1111 when the sent code is 0000,
        // otherwise 0000.
        type(otp, R.id.pinview, "0000".equals(sent) ? "1111" : "0000");
        assertEquals("Please enter valid otp number", lastToastAfter(() -> click(otp, R.id.proceedBtnLayout)));
        // A wrong code must start no screen; the correct code below must start
        // ReplaceCardActivity.
        assertNull(shadowOf(otp).getNextStartedActivity());
        type(otp, R.id.pinview, sent);
        click(otp, R.id.proceedBtnLayout);

        return next(otp, ReplaceCardActivity.class);
    }

    @Test
    public void replacedCardTakesTheHolderAndBalanceLessTheCharge() throws Exception {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        ReplaceCardActivity replace = replaceScreen(home);
        // Card 2001 is the card the screen finds for mobile 9000000010, the number entered in
        // replaceScreen.
        assertEquals("2001", text(replace, R.id.card_no));
        // With the camera already granted, MyScanCard opens straight to scanning with no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(replace, R.id.search_ll);
        MyScanCard scan = next(replace, MyScanCard.class);
        // Hands the scanner's result to the screen directly, as the ZBar view would after reading
        // a barcode.
        scan.handleResult(scanned("1001"));
        // The scan screen starts a fresh ReplaceCardActivity that carries the scanned card number;
        // the rest of the test works on that instance.
        ReplaceCardActivity scanned = next(scan, ReplaceCardActivity.class);
        assertEquals("1001", text(scanned, R.id.scan_card_id));
        choose(scanned, R.id.spinnerReason, 2);
        assertEquals("Please Connect Internet.", toastOnHttpError(() -> click(scanned, R.id.replaceBtn)));
        assertEquals(View.GONE, scanned.findViewById(R.id.progressLayoutSmall).getVisibility());
        // A balance of 40 is below Regular's replacement charge of 50, so the next Replace must be
        // refused with both amounts in the toast.
        server.db().update("UPDATE issued_cards SET balance = 40 WHERE card_no = '2001'");
        assertEquals("The balance ₹40 does not cover the replacement charge ₹50",
                lastToastAfter(() -> click(scanned, R.id.replaceBtn)));
        // recharged, the same screen's next Replace goes through
        server.db().update("UPDATE issued_cards SET balance = 500 WHERE card_no = '2001'");
        click(scanned, R.id.replaceBtn);
        waitUntil(() -> scanned.findViewById(R.id.replaceCardDetailLayout).getVisibility() == View.VISIBLE);
        // 500 on card 2001, less Regular's replacement charge of 50
        assertEquals("₹ 450", text(scanned, R.id.replaceCardDepositAmount));
        // The new card 1001 is active (status 1) and holds 500 - 50 = 450. The old card 2001 is
        // set to status 3.
        assertEquals("450", db("SELECT balance FROM issued_cards WHERE card_no = '1001' AND status = 1"));
        assertEquals("3", db("SELECT status FROM issued_cards WHERE card_no = '2001'"));

        // The replaced-cards report reads back the replacement just made, as one row from 2001 to
        // 1001 under the holder's name.
        ReplacedCardActivity replaced = report(home, R.id.btnReplacedCards, ReplacedCardActivity.class);
        RecyclerView list = replaced.findViewById(R.id.stallRecyclerView);
        waitUntil(() -> rows(list) == 1);
        View first = row(list, 0);
        assertEquals("2001", text(first, R.id.from_card_no));
        assertEquals("1001", text(first, R.id.to_card_no));
        assertEquals("Asha Rao", text(first, R.id.customer_name));
    }

    @Test
    public void cameraRefusedOnceIsAskedForWithItsReasonAndAFailedLookupIsReported() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        ReplaceCardActivity replace = replaceScreen(home);
        // Robolectric then answers that the rationale should be shown, so the scan screen explains
        // itself in a snackbar before it asks for the camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        click(replace, R.id.search_ll);
        MyScanCard scan = next(replace, MyScanCard.class);
        // A one-element array, because the lambda below can assign only to an element, not to a
        // local variable.
        View[] ok = new View[1];
        // Waits for the snackbar's action button to appear in the decor view and keeps it.
        waitUntil(() -> (ok[0] = scan.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action)) != null);
        // The snackbar's text view sits under the same parent as its action, so it is found
        // through the action's parent.
        assertEquals(scan.getString(R.string.camera_access_required), ((TextView) ((View) ok[0].getParent())
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        ok[0].performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(scan).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action.
        // Taking it here means the assertNull at the end sees only screens started by the failed
        // lookup.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(scan).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        serverAnswersHttpErrors();
        // The lookup of the scanned card fails while errors are on, and the scan screen must
        // report it and stay put.
        assertEquals("No Internet Connection.", lastToastAfter(() -> scan.handleResult(scanned("1001"))));
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void theReplaceOtpSendAnswersNeitherTheCardsNorTheCode() throws Exception {
        // Calls the send_otp endpoint directly, as the mobile screen does, with an empty "from".
        JsonObject reply = api("send_otp", "tag", "replace", "customer_mob", "9000000010", "from", "");
        // The reply holds only success and msg, so neither the holder's cards nor the OTP itself
        // travel back to the app.
        assertEquals(Set.of("success", "msg"), reply.keySet());
        assertEquals("OTP sent to 9000000010", reply.get("msg").getAsString());
    }

    @Test
    public void reportedCardIsBlockedAndListedAsLost() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnDamage);
        DamagesActvity damage = next(home, DamagesActvity.class);
        type(damage, R.id.dialog_DCardTxt, "2001");
        // Reason position 2 is the one whose card the lost report below lists as Lost.
        choose(damage, R.id.D_spinnerReason, 2);
        type(damage, R.id.dialog_DreigionTxt, "Left at a table");
        click(damage, R.id.dialogDSubmitbtn);
        // A successful report returns to MainActivity, and the card's row in issued_cards is set
        // to status 3.
        next(damage, MainActivity.class);
        assertEquals("3", db("SELECT status FROM issued_cards WHERE card_no = '2001'"));

        LostCardsActivity lost = report(home, R.id.btnLostDamage, LostCardsActivity.class);
        RecyclerView list = lost.findViewById(R.id.stallRecyclerView);
        waitUntil(() -> rows(list) == 1);
        View first = row(list, 0);
        assertEquals("2001", text(first, R.id.card_no));
        assertEquals("Lost", text(first, R.id.status));
    }

    @Test
    public void lostAndDamagedCardsAreFoundByTheLettersOfTheirNumber() throws Exception {
        // Two enrolled cards are marked with statuses 2 and 3, and one is renamed so that its
        // number contains letters. The report should then list both, and the search should narrow
        // the list on letters.
        server.db().update("UPDATE enrolled_cards SET card_no = 'DX1002', status = 2 WHERE card_no = '1002'");
        server.db().update("UPDATE enrolled_cards SET status = 3 WHERE card_no = '1003'");
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        LostCardsActivity lost = report(home, R.id.btnLostDamage, LostCardsActivity.class);
        RecyclerView list = lost.findViewById(R.id.stallRecyclerView);
        waitUntil(() -> rows(list) == 2);
        // Types into the toolbar's search view; the list filters without a submit.
        search(lost, "DX");
        waitUntil(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        assertEquals("DX1002", text(row(list, 0), R.id.card_no));
    }

    @Test
    public void httpErrorAnswersOnTheDamageLostAndReplacedScreensAreReported() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        // Reports is opened while the backend still answers, so its buttons can be used after
        // errors are switched on. Errors stay on to the end of this test.
        click(home, R.id.btnReports);
        ReportsActivity2 reports = next(home, ReportsActivity2.class);
        click(home, R.id.btnDamage);
        DamagesActvity damage = next(home, DamagesActvity.class);
        type(damage, R.id.dialog_DCardTxt, "2001");
        choose(damage, R.id.D_spinnerReason, 2);
        type(damage, R.id.dialog_DreigionTxt, "Left at a table");
        serverAnswersHttpErrors();
        assertEquals("No Internet Connection.", lastToastAfter(() -> click(damage, R.id.dialogDSubmitbtn)));

        // Cleared so that the toast read below is the list screen's, not the damage screen's.
        ShadowToast.reset();
        click(reports, R.id.btnLostDamage);
        LostCardsActivity lost = next(reports, LostCardsActivity.class);
        // The spinner hides once the failed load has ended, which is when its toast is shown.
        waitUntil(() -> lost.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(reports, R.id.btnReplacedCards);
        ReplacedCardActivity replaced = next(reports, ReplacedCardActivity.class);
        waitUntil(() -> replaced.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownOrAlreadyReportedCardsAreRefused() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnDamage);
        DamagesActvity damage = next(home, DamagesActvity.class);
        // Reason and text are set once and stay in their fields across the three submits below.
        choose(damage, R.id.D_spinnerReason, 1);
        type(damage, R.id.dialog_DreigionTxt, "Cracked");
        // 9999 is unknown and is refused. The first 1002 is accepted. The second 1002 is refused
        // as already reported.
        for (String cardNo : new String[]{"9999", "1002", "1002"}) {
            ShadowToast.reset();
            type(damage, R.id.dialog_DCardTxt, cardNo);
            click(damage, R.id.dialogDSubmitbtn);
            // Each submit is awaited until it shows a toast, so the next number is not typed while
            // a call is still running.
            waitUntil(() -> ShadowToast.getLatestToast() != null);
        }
        // "1002" was taken the first time only
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already"));
        // Exactly one submit started a screen: the first read answers the accepted 1002's start,
        // and the second finds nothing more.
        assertTrue(shadowOf(damage).getNextStartedActivity() != null);
        assertNull(shadowOf(damage).getNextStartedActivity());
    }

    @Test
    public void replaceAndStockScreensAreDeniedWithoutTheirModules() throws Exception {
        // Takes both modules away from every user, so the admin logs in without them.
        server.db().update("DELETE FROM user_privileges WHERE module_id IN"
                + " (SELECT module_id FROM modules WHERE name IN ('Replace Card', 'Enroll Card'))");
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnReplaceCard);
        TransferCardVerifyMobileActivity mobile = next(home, TransferCardVerifyMobileActivity.class);
        // The mobile screen shows access_denied and keeps its form hidden.
        waitUntil(() -> mobile.findViewById(R.id.access_denied).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mobile.findViewById(R.id.dataLayout).getVisibility());

        click(home, R.id.btnEnrollCard);
        // The Enroll Card button opens the paged stock screen, which is denied in the same way.
        EnrollCardActivityLoading stock = next(home, EnrollCardActivityLoading.class);
        waitUntil(() -> stock.findViewById(R.id.access_denied).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, stock.findViewById(R.id.access_denied).getVisibility());
    }

    @Test
    public void cardTypesAreAddedEditedAndSwitchedOff() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnCardType);
        AddCardTypeActivity types = next(home, AddCardTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.addCardRecyclerView);
        // The list starts with the two card types already in the database.
        waitUntil(() -> rows(list) == 2);

        click(types, R.id.addCardTypeBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.dialogCardTypeName, "Gold");
        type(dialog, R.id.dialogMinAmount, "1000");
        type(dialog, R.id.dialogReplaceAmount, "150");
        // The new type is added as the third row, at position 2.
        dialog.findViewById(R.id.dialogAddLayout).performClick();
        waitUntil(() -> rows(list) == 3);
        assertEquals("Gold", text(row(list, 2), R.id.cardTypeName));

        // Edit reopens the same dialog instance, which the test relies on by typing into the
        // earlier reference again.
        row(list, 2).findViewById(R.id.btnEdit).performClick();
        type(dialog, R.id.dialogMinAmount, "1200");
        dialog.findViewById(R.id.dialogAddLayout).performClick();
        waitUntil(() -> "₹ 1200".equals(text(row(list, 2), R.id.minAmtTxt)));
        // The edit changed the Gold row in place: the table still has three types.
        assertEquals("3", db("SELECT COUNT(*) FROM card_types"));

        // Row 0 is Regular; switching it off sets its status to 0.
        row(list, 0).findViewById(R.id.btnOff).performClick();
        waitUntil(() -> "0".equals(db("SELECT status FROM card_types WHERE card_type_name = 'Regular'")));
        assertEquals("0", db("SELECT status FROM card_types WHERE card_type_name = 'Regular'"));
    }

    @Test
    public void stockIsListedPageByPageWithItsTotals() throws Exception {
        for (int i = 0; i < 12; i++) {
            // Adds twelve cards of type 1, numbered "40" + (10 + i): 4010 for i = 0 up to 4021 for
            // i = 11.
            server.db().update("INSERT INTO enrolled_cards (card_no, ct_id) VALUES (?, 1)", "40" + (10 + i));
        }
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnEnrollCard);
        EnrollCardActivityLoading stock = next(home, EnrollCardActivityLoading.class);
        // The 12 new cards and the 5 already available make 17; one more card is issued.
        waitUntil(() -> "17".equals(text(stock, R.id.availCardCount)));
        assertEquals("1", text(stock, R.id.issuedCardCount));
        RecyclerView list = stock.findViewById(R.id.recyclerView);
        // each layout that shows the end of the list asks for the next page, until one is empty
        waitUntil(() -> rows(list) == 18);
        // The newest number comes first, and the oldest card, 1001, is last.
        assertEquals("4021", text(row(list, 0), R.id.card_no));
        assertEquals("1001", text(row(list, 17), R.id.card_no));
        // Row 12, right after the twelve new cards, is the issued one.
        assertEquals("Issued", text(row(list, 12), R.id.is_issued));
    }

    /** Enrolls first as Premium, then tries second without choosing a type again. */
    private void secondCardAsksForItsType(Activity screen, String available, String first, String second) {
        // The count shows once the screen's first answer is in, so the Add button works on a
        // loaded screen.
        waitUntil(() -> available.equals(text(screen, R.id.availCardCount)));
        click(screen, R.id.btnAdd);
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.dialog_enroll_card_no, first);
        // the types come in their own answer, which may follow the stock's: a type is picked once shown
        Spinner types = add.findViewById(R.id.dialogItemCategory);
        // The spinner is used only once it holds all three entries; position 2 is Premium.
        waitUntil(() -> types.getCount() == 3);
        types.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.dialogBtnSave).performClick();
        // The dialog closes after a successful save, and the count goes up by one.
        waitUntil(() -> !add.isShowing());
        // Add reopens the same dialog. Only the card number is typed this time, so the save must
        // be refused because no type is chosen.
        click(screen, R.id.btnAdd);
        shadowOf(Looper.getMainLooper()).idle();
        type(add, R.id.dialog_enroll_card_no, second);
        assertEquals("Please select category.", lastToastAfter(() -> add.findViewById(R.id.dialogBtnSave).performClick()));
        // Exactly the first card is stored, and the second is not.
        assertEquals("1", db("SELECT COUNT(*) FROM enrolled_cards WHERE card_no = '" + first + "'"));
        assertEquals("0", db("SELECT COUNT(*) FROM enrolled_cards WHERE card_no = '" + second + "'"));
    }

    @Test
    public void eachCardEnrolledAsksForItsTypeAgain() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnEnrollCard);
        // The paged stock screen starts with 5 available cards.
        secondCardAsksForItsType(next(home, EnrollCardActivityLoading.class), "5", "3001", "3002");
        // the same dialog on the unpaged stock screen, which no menu opens; 3001 is in stock now
        secondCardAsksForItsType(open(EnrollCardActivity.class, new Intent()), "6", "3003", "3004");
    }

    @Test
    public void aCardFoundOnTheUnpagedStockScreenIsRenumberedInItsOwnRow() {
        logIn("admin", "admin123", MainActivity.class);
        EnrollCardActivity stock = open(EnrollCardActivity.class, new Intent());
        RecyclerView list = stock.findViewById(R.id.recyclerView);
        // The unpaged screen lists all six fixture cards at once, with no footer row.
        waitUntil(() -> rows(list) == 6);
        search(stock, "1003");
        waitUntil(() -> rows(list) == 1);
        // On this screen, clicking the whole row opens the edit dialog, and the found card keeps
        // position 0 after it is renamed.
        row(list, 0).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.edt_card_no, "3003");
        edit.findViewById(R.id.edtDialogAddLayout).performClick();
        waitUntil(() -> !edit.isShowing());
        assertEquals("3003", text(row(list, 0), R.id.card_no));
        // The rename changes the stored number, leaving exactly one card 3003.
        assertEquals("1", db("SELECT COUNT(*) FROM enrolled_cards WHERE card_no = '3003'"));
    }

    @Test
    public void stockScreenReportsServerErrorsAndRetriesAPageThatFailed() throws Exception {
        for (int i = 0; i < 12; i++) {
            server.db().update("INSERT INTO enrolled_cards (card_no, ct_id) VALUES (?, 1)", "40" + (10 + i));
        }
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        serverAnswersHttpErrors();
        // Opened directly while errors are on; its progress view must hide once the load has
        // failed.
        EnrollCardActivity unpaged = open(EnrollCardActivity.class, new Intent());
        waitUntil(() -> unpaged.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        assertEquals(View.GONE, unpaged.findViewById(R.id.progressLayout).getVisibility());
        // The paged screen opened from home must also hide its progress after the failure.
        click(home, R.id.btnEnrollCard);
        EnrollCardActivityLoading down = next(home, EnrollCardActivityLoading.class);
        waitUntil(() -> down.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        assertEquals(View.GONE, down.findViewById(R.id.progressLayout).getVisibility());

        serverAnswersAgain();
        click(home, R.id.btnEnrollCard);
        EnrollCardActivityLoading stock = next(home, EnrollCardActivityLoading.class);
        // With answers back, a fresh paged screen loads page 1 and the totals.
        waitUntil(() -> "17".equals(text(stock, R.id.availCardCount)));
        RecyclerView list = stock.findViewById(R.id.recyclerView);
        serverAnswersHttpErrors();
        // the layout that shows the footer asks for page 2, which fails: the footer offers a retry
        waitUntil(() -> rows(list) == 11 && row(list, 10).findViewById(R.id.loadmore_errorlayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(list, 10).findViewById(R.id.loadmore_errorlayout).getVisibility());
        serverAnswersAgain();
        // The retry asks again for the failed page. Paging then runs to the end: 17 available plus
        // 1 issued make 18 rows, with no footer left.
        row(list, 10).findViewById(R.id.loadmore_retry).performClick();
        waitUntil(() -> rows(list) == 18);
        assertEquals(18, rows(list));
        assertEquals("1001", text(row(list, 17), R.id.card_no));
    }

    @Test
    public void cardTypeCallsTheServerFailsAreReportedAndLeaveTheScreenUsable() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnCardType);
        AddCardTypeActivity types = next(home, AddCardTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.addCardRecyclerView);
        // Errors are switched on only after the list has loaded, so the failures below come from
        // the add, the switch-off and a second opening.
        waitUntil(() -> rows(list) == 2);
        serverAnswersHttpErrors();

        click(types, R.id.addCardTypeBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.dialogCardTypeName, "Gold");
        type(dialog, R.id.dialogMinAmount, "1000");
        type(dialog, R.id.dialogReplaceAmount, "150");
        assertEquals("No Internet Connection.", lastToastAfter(() -> dialog.findViewById(R.id.dialogAddLayout).performClick()));
        // After the failed add, the dialog stays open with its form shown and its progress bar
        // hidden, so the user can try again.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dilogAddCardType).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialogProgressBar).getVisibility());

        // The switch-off fails, the screen's progress hides again, and Regular keeps status 1 in
        // the database.
        assertEquals("No Internet Connection.", lastToastAfter(() -> row(list, 0).findViewById(R.id.btnOff).performClick()));
        assertEquals(View.GONE, types.findViewById(R.id.progressLayout).getVisibility());
        assertEquals("1", db("SELECT status FROM card_types WHERE card_type_name = 'Regular'"));

        click(home, R.id.btnCardType);
        AddCardTypeActivity[] again = new AddCardTypeActivity[1];
        // The toast comes from the new screen's first load, which runs inside next's setup, so
        // next must be called inside lastToastAfter. The array holds the screen built inside the
        // lambda.
        assertEquals("No Internet Connection.", lastToastAfter(() -> again[0] = next(home, AddCardTypeActivity.class)));
        assertEquals(View.GONE, again[0].findViewById(R.id.progressLayout).getVisibility());
    }

    @Test
    public void stockCardIsAddedRenumberedSwitchedOffAndFound() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnEnrollCard);
        EnrollCardActivityLoading stock = next(home, EnrollCardActivityLoading.class);
        RecyclerView list = stock.findViewById(R.id.recyclerView);
        // Both the total and the list (5 available plus 1 issued) must be in before Add is
        // pressed.
        waitUntil(() -> "5".equals(text(stock, R.id.availCardCount)) && rows(list) == 6);

        click(stock, R.id.btnAdd);
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.dialog_enroll_card_no, "3001");
        ((Spinner) add.findViewById(R.id.dialogItemCategory)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.dialogBtnSave).performClick();
        waitUntil(() -> "6".equals(text(stock, R.id.availCardCount)));
        assertEquals("Premium", db("SELECT t.card_type_name FROM enrolled_cards e JOIN card_types t"
                + " ON t.ct_id = e.ct_id WHERE e.card_no = '3001'"));
        waitUntil(() -> rows(list) == 7);
        // The new card is listed first.
        assertEquals("3001", text(row(list, 0), R.id.card_no));

        // On this screen, only the cardll view inside the row opens the edit dialog.
        row(list, 0).findViewById(R.id.cardll).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.edt_card_no, "3002");
        edit.findViewById(R.id.edtDialogAddLayout).performClick();
        waitUntil(() -> "3002".equals(text(row(list, 0), R.id.card_no)));
        assertEquals("1", db("SELECT COUNT(*) FROM enrolled_cards WHERE card_no = '3002'"));

        row(list, 0).findViewById(R.id.btnOff).performClick();
        // Switching the card off sets its status to 0 in enrolled_cards.
        waitUntil(() -> "0".equals(db("SELECT status FROM enrolled_cards WHERE card_no = '3002'")));
        assertEquals("0", db("SELECT status FROM enrolled_cards WHERE card_no = '3002'"));

        Toolbar toolbar = stock.findViewById(R.id.toolbar);
        // The toolbar's search item opens a separate search screen here instead of filtering in
        // place.
        toolbar.getMenu().performIdentifierAction(R.id.search, 0);
        SearchViewActivity search = next(stock, SearchViewActivity.class);
        // "300" matches only 3002 among the stock cards.
        type(search, R.id.searchText, "300");
        click(search, R.id.btnSearch);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(found) == 1);
        assertEquals("3002", text(row(found, 0), R.id.card_no));
        // The switched-off card still reads Available in the issued column.
        assertEquals("Available", text(row(found, 0), R.id.is_issued));
    }
}
