/*
 * Drives the login, OTP, password reset, password change and logout screens end to end under
 * Robolectric against the test server, checking which screen each flow lands on, what the session
 * holds afterwards and which toast appears. Besides the helpers it inherits, the class has two of
 * its own: sendOtp opens the mobile-entry screen and waits until an SMS for that number reaches
 * the outbox, and otpIn pulls the code out of that SMS so a test can type it back. Several tests
 * switch the server to HTTP error answers partway through, so every request after that call fails.
 */
package com.dornenix.dolphin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dornenix.dolphin.activities.ChangePassActivity;
import com.dornenix.dolphin.activities.EnterMobileActivity;
import com.dornenix.dolphin.activities.ForgotPassActivity;
import com.dornenix.dolphin.activities.LoginActivity;
import com.dornenix.dolphin.activities.MainActivity;
import com.dornenix.dolphin.activities.MainKitchenActivity;
import com.dornenix.dolphin.activities.MainVendorActivity;
import com.dornenix.dolphin.server.SmsOutbox;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/** Issue 4: log in by password and by OTP, reset and change the password, log out. */
public class SessionJobsTest extends JobTest {

    @Test
    public void loginOpensEachMembersHomeWithItsSession() {
        // Each member type lands on its own home activity, and MEMBER_TYPE is stored as a string:
        // "1" after the admin login, "2" after the vendor login, "3" after the kitchen login. The
        // id key that must be non-empty differs by type: USER_ID, MEMBER_STALL_ID or KITCHEN_ID.
        logIn("admin", "admin123", MainActivity.class);
        assertEquals("1", session().getStringData("MEMBER_TYPE"));
        assertNotEquals("", session().getStringData("USER_ID"));

        logIn("vendor1", "vendor123", MainVendorActivity.class);
        assertEquals("2", session().getStringData("MEMBER_TYPE"));
        assertEquals("vendor1", session().getStringData("MEMBER_PHONE"));
        assertNotEquals("", session().getStringData("MEMBER_STALL_ID"));

        logIn("kitchen1", "kitchen123", MainKitchenActivity.class);
        assertEquals("3", session().getStringData("MEMBER_TYPE"));
        assertNotEquals("", session().getStringData("KITCHEN_ID"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreAskedFor() {
        Activity login = open(LoginActivity.class, new Intent());
        // Empty fields are checked in order, username first, so the password message only appears
        // once a username has been typed.
        click(login, R.id.btnLogin);
        assertEquals("Please Enter Username", ShadowToast.getTextOfLatestToast());
        type(login, R.id.usernameTxt, "vendor1");
        click(login, R.id.btnLogin);
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.passwordTxt, "wrong");
        // The exact wording comes from the server, so the test only requires the word "password".
        // A null next started activity shows that no screen was opened after the refusal.
        assertTrue(lastToastAfter(() -> click(login, R.id.btnLogin)).toLowerCase().contains("password"));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anHttpErrorAnswerToTheLoginIsReportedAndTheProgressHides() {
        Activity login = open(LoginActivity.class, new Intent());
        // From here every server answer is an HTTP error. The login reports it as "No Internet"
        // and must hide its progress layout again instead of leaving it visible.
        serverAnswersHttpErrors();
        type(login, R.id.usernameTxt, "vendor1");
        type(login, R.id.passwordTxt, "vendor123");
        assertEquals("No Internet", lastToastAfter(() -> click(login, R.id.btnLogin)));
        assertEquals(View.GONE, login.findViewById(R.id.loginProgressLayout).getVisibility());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /**
     * Clearing the outbox before sending makes last() return the SMS for this send only. The
     * button text switching to "Verify" marks the move from sending to verifying, and the same
     * button is then clicked again to submit the code.
     */
    private static EnterMobileActivity sendOtp(String from, String mobile) {
        EnterMobileActivity screen = open(EnterMobileActivity.class,
                new Intent().putExtra("from", from));
        SmsOutbox.clear();
        type(screen, R.id.mobileNo, mobile);
        click(screen, R.id.btnSend);
        waitUntil(() -> text(screen, R.id.btnSend).equals("Verify"));
        assertEquals(mobile, SmsOutbox.last().mobile());
        return screen;
    }

    private static String otpIn(SmsOutbox.Sms sms) {
        // Keeps the first run of four digits, found through the lazy prefix, and drops the rest;
        // for example, "Your code 4821 is valid" gives "4821". If the text holds no four-digit
        // run, nothing matches and the whole text comes back unchanged.
        return sms.text().replaceAll(".*?(\\d{4}).*", "$1");
    }

    @Test
    public void otpLoginLandsOnTheMembersHome() {
        EnterMobileActivity screen = sendOtp("otp", "9000000002");
        // Picks a code that is certain to differ from the one sent: "1111" when the real code is
        // "0000", otherwise "0000".
        type(screen, R.id.otpText, "0000".equals(otpIn(SmsOutbox.last())) ? "1111" : "0000");
        assertEquals("OTP did not matched.", lastToastAfter(() -> click(screen, R.id.btnSend)));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // After a mismatch, the same screen accepts a second try with the right code.
        type(screen, R.id.otpText, otpIn(SmsOutbox.last()));
        click(screen, R.id.btnSend);
        next(screen, MainVendorActivity.class);
        assertEquals("9000000002", session().getStringData("MEMBER_PHONE"));
    }

    @Test
    public void theOtpSendAnswersNeitherTheAccountNorTheCode() throws Exception {
        for (String from : new String[]{"otp", "forgot"}) {
            // Calls the API directly so the raw reply can be seen for both flows. The reply has
            // only the "success" and "msg" keys, so it reveals neither the account nor the OTP.
            JsonObject reply = api("send_otp", "tag", "login", "customer_mob", "9000000002", "from", from);
            assertEquals(Set.of("success", "msg"), reply.keySet());
            assertEquals("OTP sent to 9000000002", reply.get("msg").getAsString());
        }
    }

    @Test
    public void forgottenPasswordIsResetThenUsedToLogIn() {
        // With "forgot" as the from extra, the verified OTP leads to the reset screen instead of a
        // home. The new password then works for kitchen1, so this mobile number belongs to that
        // account.
        EnterMobileActivity screen = sendOtp("forgot", "9000000003");
        type(screen, R.id.otpText, otpIn(SmsOutbox.last()));
        click(screen, R.id.btnSend);
        ForgotPassActivity reset = next(screen, ForgotPassActivity.class);
        type(reset, R.id.newPass, "fresh456");
        type(reset, R.id.confirmPass, "fresh456");
        click(reset, R.id.btnSubmit);
        next(reset, LoginActivity.class);

        logIn("kitchen1", "fresh456", MainKitchenActivity.class);
    }

    @Test
    public void httpErrorAnswersToTheOtpResetAndChangeAreReportedAndTheirDialogsClose() {
        // Both the change screen and the reset screen are opened while the server still answers
        // normally, and errors are switched on only after that, so each submit below is the first
        // request to fail.
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        shadowOf(home).clickMenuItem(R.id.changePass);
        ChangePassActivity change = next(home, ChangePassActivity.class);
        EnterMobileActivity screen = sendOtp("forgot", "9000000003");
        type(screen, R.id.otpText, otpIn(SmsOutbox.last()));
        click(screen, R.id.btnSend);
        ForgotPassActivity reset = next(screen, ForgotPassActivity.class);
        serverAnswersHttpErrors();

        type(reset, R.id.newPass, "fresh456");
        type(reset, R.id.confirmPass, "fresh456");
        assertEquals("No Internet Connection.", lastToastAfter(() -> click(reset, R.id.btnSubmit)));
        // The latest dialog is the progress dialog shown by the submit just clicked, and a failed
        // request must dismiss it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(change, R.id.oldPass, "vendor123");
        type(change, R.id.newPass, "better789");
        type(change, R.id.confirmPass, "better789");
        assertEquals("No Internet Connection.", lastToastAfter(() -> click(change, R.id.btnSubmit)));
        // A failed change must neither leave its dialog showing nor close the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || change.isFinishing());
        EnterMobileActivity otp = open(EnterMobileActivity.class, new Intent().putExtra("from", "otp"));
        type(otp, R.id.mobileNo, "9000000002");
        // The OTP send reports the same error in its own wording, which differs from the reset and
        // change screens.
        assertEquals("Please Connect Internet.", lastToastAfter(() -> click(otp, R.id.btnSend)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passwordIsChangedFromTheVendorMenuOnlyWithTheRightOldOne() {
        MainVendorActivity home = logIn("vendor1", "vendor123", MainVendorActivity.class);
        shadowOf(home).clickMenuItem(R.id.changePass);
        ChangePassActivity change = next(home, ChangePassActivity.class);
        type(change, R.id.oldPass, "nope");
        type(change, R.id.newPass, "better789");
        type(change, R.id.confirmPass, "better789");
        // Resetting toasts first lets the wait below catch the refusal's toast, not one left over
        // from the login.
        ShadowToast.reset();
        click(change, R.id.btnSubmit);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // With the wrong old password the screen stays open. Correcting only the old password then
        // succeeds, closes the screen, and the new password works for a fresh login.
        assertTrue(!change.isFinishing());

        type(change, R.id.oldPass, "vendor123");
        click(change, R.id.btnSubmit);
        waitUntil(change::isFinishing);
        assertTrue(change.isFinishing());
        logIn("vendor1", "better789", MainVendorActivity.class);
    }

    @Test
    public void logoutFromEachHomeClearsTheSession() {
        // All three homes are logged in before any logout happens, and the loop then logs out of
        // each one in turn.
        Activity[] homes = {
                logIn("admin", "admin123", MainActivity.class),
                logIn("vendor1", "vendor123", MainVendorActivity.class),
                logIn("kitchen1", "kitchen123", MainKitchenActivity.class)};
        for (Activity home : homes) {
            // Writing a non-empty MEMBER_TYPE first means an empty value afterwards can only come
            // from the logout, whichever member logged in last.
            session().saveString("MEMBER_TYPE", "x");
            shadowOf(home).clickMenuItem(R.id.logout);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            next(home, LoginActivity.class);
            assertEquals("", session().getStringData("MEMBER_TYPE"));
        }
    }
}
