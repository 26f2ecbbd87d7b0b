/*
 * Drives the kitchen and vendor screens under Robolectric and checks them against the test
 * server's database. The tests check that incoming orders are listed and refreshed, and that items
 * are started and then prepared, with an optional SMS. They also check that pushes raise
 * notifications and rows, that a disabled kitchen user is sent back to login, and that the vendor
 * can add, edit and switch off kitchen users. Each test places orders or edits the database first,
 * logs in, walks from screen to screen, and waits with await before asserting. The list helpers
 * force a fixed phone-sized layout so view holders are bound and can be read or tapped. Tests in
 * the same JVM share the LocalBroadcastManager and the notification manager, and the push tests
 * allow for that.
 */
package com.dornenix.dolphin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.activities.EnterMobileActivity;
import com.dornenix.dolphin.activities.KitchenOrderDetails;
import com.dornenix.dolphin.activities.LoginActivity;
import com.dornenix.dolphin.activities.MainKitchenActivity;
import com.dornenix.dolphin.activities.MainVendorActivity;
import com.dornenix.dolphin.activities.SearchOrdersActivity;
import com.dornenix.dolphin.activities.VendorKitchenActivity;
import com.dornenix.dolphin.activities.VendorPreparedOrdersActivity;
import com.dornenix.dolphin.notifications.MyFirebaseInstanceService;
import com.dornenix.dolphin.server.SmsOutbox;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Issue 5: the kitchen's orders, items, history, pushes and forced logout; issue 6 job 8: kitchen users. */
public class KitchenJobsTest extends JobTest {

    /**
     * Measures and lays out the list at exactly 1080 by 1920 pixels on every call, so holders are
     * bound for the positions that fit even when no frame has been drawn yet;
     * findViewHolderForAdapterPosition returns null for positions without a bound holder.
     */
    private static RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static int rows(Activity screen, int id) {
        RecyclerView.Adapter<?> adapter = list(screen, id).getAdapter();
        // Counts adapter items rather than laid-out rows, and gives 0 while no adapter is set, so
        // a wait can begin before the screen has loaded its data.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(Activity screen, int id, int position) {
        // Throws NullPointerException when the position has no bound holder after layout, for
        // example a row below the 1920-pixel window.
        return list(screen, id).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(Activity screen, int list, int position, int view) {
        return ((TextView) row(screen, list, position).findViewById(view)).getText().toString();
    }

    /** waitUntil, then fails unless the condition holds. */
    private static void await(BooleanSupplier condition) {
        waitUntil(condition);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void incomingOrdersAreListedAndRefreshShowsNewOnes() throws Exception {
        // The values after the comment are read two per order item, so two values give the one row
        // awaited below; the first order placed shows as order number 1.
        placeOrder("", "1", "2");
        MainKitchenActivity home = logIn("kitchen1", "kitchen123", MainKitchenActivity.class);
        await(() -> rows(home, R.id.kitchenRecyclerView) == 1);
        assertEquals("1", rowText(home, R.id.kitchenRecyclerView, 0, R.id.orderId));
        assertEquals("Asha Rao", rowText(home, R.id.kitchenRecyclerView, 0, R.id.customer_name));

        // Placed after the list has loaded, so only the refresh menu item can bring it in; it must
        // then be the second row, with number 2.
        placeOrder("", "3", "1");
        shadowOf(home).clickMenuItem(R.id.refresh);
        await(() -> rows(home, R.id.kitchenRecyclerView) == 2);
        assertEquals("2", rowText(home, R.id.kitchenRecyclerView, 1, R.id.orderId));
    }

    @Test
    public void itemsArePreparedWithOrWithoutATextAndTheVendorGetsThePreparedOrder() throws Exception {
        // Four values give two item rows, as the wait below expects, and the comment text is shown
        // on the details screen.
        String oId = placeOrder("No onions", "1", "1", "3", "2");
        MainKitchenActivity home = logIn("kitchen1", "kitchen123", MainKitchenActivity.class);
        await(() -> rows(home, R.id.kitchenRecyclerView) == 1);
        row(home, R.id.kitchenRecyclerView, 0).performClick();
        KitchenOrderDetails details = next(home, KitchenOrderDetails.class);
        // The list passes the server's order id in the o_id extra, while the header shows the
        // order number instead.
        assertEquals(oId, details.getIntent().getStringExtra("o_id"));
        assertEquals("ORDER #1", text(details, R.id.order_id));
        await(() -> rows(details, R.id.recyclerView) == 2);
        assertEquals("No onions", text(details, R.id.comments));

        // Cleared so that the count below covers only the SMS sent while these two items are
        // prepared.
        SmsOutbox.clear();
        // Each item takes two taps on its action button: the first starts it and turns the label
        // to Set Prepare, the second prepares it and shows the status layout. Only item 0 has its
        // send_sms box ticked before the second tap, so exactly one SMS is expected.
        for (int item = 0; item < 2; item++) {
            int i = item;
            row(details, R.id.recyclerView, i).findViewById(R.id.btnAction).performClick();
            await(() -> rowText(details, R.id.recyclerView, i, R.id.btnTxt).equals("Set Prepare"));
            // the row may be drawn in the box that item 0 ticked; it shows the item's own flag
            assertFalse(((CheckBox) row(details, R.id.recyclerView, i).findViewById(R.id.send_sms)).isChecked());
            if (i == 0) {
                row(details, R.id.recyclerView, i).findViewById(R.id.send_sms).performClick();
            }
            row(details, R.id.recyclerView, i).findViewById(R.id.btnAction).performClick();
            await(() -> row(details, R.id.recyclerView, i).findViewById(R.id.statusLayout).getVisibility() == View.VISIBLE);
        }
        // One SMS for item 0, sent to the customer's mobile and naming the item. Once both items
        // are prepared, the order's own status in the database is prepared.
        assertEquals(1, SmsOutbox.sent().size());
        assertEquals("9000000010", SmsOutbox.last().mobile());
        assertTrue(SmsOutbox.last().text().contains("Masala Dosa"));
        assertEquals("prepared", server.db().value("SELECT status FROM orders WHERE o_id = ?", Integer.valueOf(oId)));

        // The call button hands the customer's number to the dialler with ACTION_DIAL; it does not
        // place the call.
        click(details, R.id.btn_call);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000010", dial.getDataString());

        // Logging in as the vendor must then show the same order, number 1, among prepared orders.
        MainVendorActivity vendor = logIn("vendor1", "vendor123", MainVendorActivity.class);
        click(vendor, R.id.btnPrepared);
        VendorPreparedOrdersActivity prepared = next(vendor, VendorPreparedOrdersActivity.class);
        await(() -> rows(prepared, R.id.preparedOrderRecyclerView) == 1);
        assertEquals("1", rowText(prepared, R.id.preparedOrderRecyclerView, 0, R.id.order_id));
    }

    /**
     * A row is retryable when its progress layout is hidden again, its button label is shown and
     * the button is enabled, so a second tap can go through.
     */
    private static void assertRetryable(View item) {
        await(() -> item.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, item.findViewById(R.id.btnTxt).getVisibility());
        assertTrue(item.findViewById(R.id.btnAction).isEnabled());
    }

    @Test
    public void aRefusedOrFailedItemStepLeavesItsButtonToTryAgain() throws Exception {
        String oId = placeOrder("", "1", "1");
        MainKitchenActivity home = logIn("kitchen1", "kitchen123", MainKitchenActivity.class);
        await(() -> rows(home, R.id.kitchenRecyclerView) == 1);
        row(home, R.id.kitchenRecyclerView, 0).performClick();
        KitchenOrderDetails details = next(home, KitchenOrderDetails.class);
        await(() -> rows(details, R.id.recyclerView) == 1);
        View item = row(details, R.id.recyclerView, 0);

        // the vendor sets the whole order prepared meanwhile
        api("update_order", "tag", "prepared", "o_id", oId);
        // The server refuses an item step on an order that is already prepared, and the screen
        // shows that refusal as a toast.
        assertEquals("This order is prepared", lastToastAfter(() -> item.findViewById(R.id.btnAction).performClick()));
        assertRetryable(item);
        // An HTTP error on the next tap must leave the row usable in the same way.
        serverAnswersHttpErrors();
        item.findViewById(R.id.btnAction).performClick();
        assertRetryable(item);

        // Refreshing the home screen while errors are still served must also end with its progress
        // layout hidden.
        shadowOf(home).clickMenuItem(R.id.refresh);
        await(() -> home.findViewById(R.id.progressLayoutDashboard).getVisibility() == View.GONE);
    }

    /** The list as a phone shows it, five rows at a time, drawn anew. */
    private static RecyclerView onPhone(RecyclerView list) {
        return laidOut(list, 490);
    }

    @Test
    public void rowsScrolledIntoViewShowTheirOwnItemsStatus() throws Exception {
        // Sixteen values give eight item rows, more than onPhone shows at once, so rows reached by
        // scrolling are bound into holders that earlier rows used.
        placeOrder("", "1", "1", "2", "1", "3", "1", "1", "1", "2", "1", "3", "1", "1", "1", "2", "1");
        MainKitchenActivity home = logIn("kitchen1", "kitchen123", MainKitchenActivity.class);
        await(() -> rows(home, R.id.kitchenRecyclerView) == 1);
        row(home, R.id.kitchenRecyclerView, 0).performClick();
        KitchenOrderDetails details = next(home, KitchenOrderDetails.class);
        await(() -> rows(details, R.id.recyclerView) == 8);
        RecyclerView items = details.findViewById(R.id.recyclerView);

        // the first item is started and prepared, a second after each tap
        for (int shown : new int[]{R.id.txt_preparing, R.id.statusLayout}) {
            // onPhone lays the list out again before each lookup, so the holder found is the one
            // bound to position 0 at that moment.
            onPhone(items).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnAction).performClick();
            await(() -> onPhone(items).findViewHolderForAdapterPosition(0).itemView.findViewById(shown).getVisibility() == View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Scrolling by one window height moves item 0 out of view, so the rows now shown may sit
        // in the holder that showed item 0's started and prepared state.
        items.scrollBy(0, 490);
        for (int i = 1; i < 8; i++) {
            RecyclerView.ViewHolder holder = onPhone(items).findViewHolderForAdapterPosition(i);
            // Positions left unbound by this layout are skipped; each bound row must show the
            // untouched state rather than item 0's.
            if (holder != null) {
                assertEquals("Start Preparing", ((TextView) holder.itemView.findViewById(R.id.btnTxt)).getText().toString());
                assertEquals(View.GONE, holder.itemView.findViewById(R.id.txt_preparing).getVisibility());
            }
        }
    }

    @Test
    public void historyListsTheKitchensPreparedOrdersOnly() throws Exception {
        // Only the first of the two orders is set prepared through the API, so the history must
        // list exactly that one.
        String done = placeOrder("", "1", "1");
        placeOrder("", "2", "1");
        api("update_order", "tag", "prepared", "o_id", done);
        MainKitchenActivity home = logIn("kitchen1", "kitchen123", MainKitchenActivity.class);
        shadowOf(home).clickMenuItem(R.id.history);
        SearchOrdersActivity history = next(home, SearchOrdersActivity.class);
        // The history screen is shared, and the is_from extra tells it which home screen opened
        // it.
        assertEquals("MainKitchenActivity", history.getIntent().getStringExtra("is_from"));
        await(() -> rows(history, R.id.ordersRecyclerView) == 1);
        assertEquals("1", rowText(history, R.id.ordersRecyclerView, 0, R.id.order_id));
    }

    /**
     * Fills the data keys of an order push. Only type and o_id vary between calls; the name,
     * mobile, total, time, title and message are fixed values.
     */
    private static RemoteMessage push(String type, String oId) {
        return new RemoteMessage.Builder("x").addData("type", type).addData("o_id", oId).addData("order_no", "2")
                .addData("name", "Asha Rao").addData("mobile", "9000000010").addData("total", "1")
                .addData("time", "2026-01-01 12:00:00").addData("title", "New order").addData("message", "Order #2").build();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Fails unless exactly one notification is posted, which is why the test cancels all
     * notifications before each further push.
     */
    private static Notification onlyNotification() {
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static String target(Notification notification) {
        // Reads the activity that a tap on the notification would open, from the intent saved in
        // its PendingIntent.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private static MyFirebaseInstanceService pushService(Activity screen) {
        // The service plays R.raw.definite; Robolectric's player needs to be told the sound exists.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + screen.getPackageName() + "/" + R.raw.definite),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return Robolectric.setupService(MyFirebaseInstanceService.class);
    }

    @Test
    public void aPushedOrderIsNotifiedAndListedAndAVendorPushOpensPreparedOrders() throws Exception {
        placeOrder("", "1", "1");
        MainKitchenActivity home = logIn("kitchen1", "kitchen123", MainKitchenActivity.class);
        await(() -> rows(home, R.id.kitchenRecyclerView) == 1);
        // Placed after the list has loaded, so this order can only reach the screen through the
        // push below.
        String oId = placeOrder("", "2", "1");

        MyFirebaseInstanceService service = pushService(home);
        // A kt_orders push must reach the kitchen screen's list and post one notification that
        // opens MainKitchenActivity with the push's title.
        service.onMessageReceived(push("kt_orders", oId));
        // Kitchen screens left resumed by earlier tests in this JVM get the broadcast too and store
        // the order again, so only the first and the last row are sure to be this screen's own.
        await(() -> rows(home, R.id.kitchenRecyclerView) >= 2);
        assertEquals("1", rowText(home, R.id.kitchenRecyclerView, 0, R.id.orderId));
        assertEquals("2", rowText(home, R.id.kitchenRecyclerView, rows(home, R.id.kitchenRecyclerView) - 1, R.id.orderId));
        assertEquals(MainKitchenActivity.class.getName(), target(onlyNotification()));
        assertEquals("New order", onlyNotification().extras.getString(Notification.EXTRA_TITLE));

        // With a vendor logged in, a vd_orders push opens prepared orders, and the offers type
        // opens the login screen.
        logIn("vendor1", "vendor123", MainVendorActivity.class);
        notifications().cancelAll();
        service.onMessageReceived(push("vd_orders", oId));
        assertEquals(VendorPreparedOrdersActivity.class.getName(), target(onlyNotification()));

        notifications().cancelAll();
        service.onMessageReceived(push("offers", oId));
        assertEquals(LoginActivity.class.getName(), target(onlyNotification()));
    }

    @Test
    public void aPushAfterPullToRefreshIsListedOnce() throws Exception {
        // only this test's screens hear the push, not those that earlier tests left resumed
        Field shared = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // Clearing the private singleton field makes the next getInstance build a new manager with
        // no receivers, so the receivers of earlier screens are dropped.
        shared.setAccessible(true);
        shared.set(null, null);
        placeOrder("", "1", "1");
        MainKitchenActivity home = logIn("kitchen1", "kitchen123", MainKitchenActivity.class);
        await(() -> rows(home, R.id.kitchenRecyclerView) == 1);
        // The pull to refresh reloads the list that already holds order 1. The push after it must
        // add one row, so the final count is exactly two, not merely at least two.
        pullToRefresh(home);
        await(() -> home.findViewById(R.id.progressLayoutDashboard).getVisibility() == View.GONE);

        String oId = placeOrder("", "2", "1");
        pushService(home).onMessageReceived(push("kt_orders", oId));
        await(() -> rows(home, R.id.kitchenRecyclerView) >= 2);
        assertEquals(2, rows(home, R.id.kitchenRecyclerView));
    }

    @Test
    public void aDisabledKitchenUserIsLoggedOutOnRefresh() throws Exception {
        MainKitchenActivity home = logIn("kitchen1", "kitchen123", MainKitchenActivity.class);
        // The user is disabled directly in the database, so only the server's answer to the
        // refresh can reveal it.
        server.db().update("UPDATE users SET status = 0 WHERE username = 'kitchen1'");
        shadowOf(home).clickMenuItem(R.id.refresh);
        next(home, LoginActivity.class);
        // The logout clears member type and kitchen id from the session; both read back as empty
        // strings.
        assertEquals("", session().getStringData("MEMBER_TYPE"));
        assertEquals("", session().getStringData("KITCHEN_ID"));
    }

    /**
     * Fills the latest dialog, which must be showing, and taps its add button. The same dialog
     * serves both adding and editing, as the edit further down shows.
     */
    private static void fillUserDialog(String name, String mobile) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialogName)).setText(name);
        ((EditText) dialog.findViewById(R.id.dialogMobile)).setText(mobile);
        dialog.findViewById(R.id.dilogAddUser).performClick();
    }

    /** The OTP login, as in SessionJobsTest: from LoginActivity's OTP link to the home screen. */
    private static Activity otpLogin(String mobile) {
        Activity login = open(LoginActivity.class, new Intent());
        click(login, R.id.otpLogin);
        EnterMobileActivity screen = next(login, EnterMobileActivity.class);
        // Outbox and toasts are reset so the toast wait and the empty-outbox check below refer
        // only to this send.
        SmsOutbox.clear();
        ShadowToast.reset();
        type(screen, R.id.mobileNo, mobile);
        click(screen, R.id.btnSend);
        await(() -> ShadowToast.getLatestToast() != null);
        // No SMS means the server refused the number, for example a disabled account; null is
        // returned and the caller reads the toast.
        if (SmsOutbox.sent().isEmpty()) {
            return null;
        }
        // Takes the first run of four digits in the SMS as the OTP: the lazy .*? stops at the
        // earliest match, and the trailing .* drops the rest of the text.
        type(screen, R.id.otpText, SmsOutbox.last().text().replaceAll(".*?(\\d{4}).*", "$1"));
        click(screen, R.id.btnSend);
        return next(screen, MainKitchenActivity.class);
    }

    @Test
    public void theVendorAddsEditsAndDisablesKitchenUsersWhoLogInByOtp() throws Exception {
        MainVendorActivity vendor = logIn("vendor1", "vendor123", MainVendorActivity.class);
        click(vendor, R.id.kitchenLayout);
        VendorKitchenActivity users = next(vendor, VendorKitchenActivity.class);
        // The vendor's kitchen-user list starts with the one kitchen user from the test data.
        await(() -> rows(users, R.id.addUserRecyclerView) == 1);

        click(users, R.id.addUser);
        fillUserDialog("Kitchen Two", "9000000020");
        await(() -> rows(users, R.id.addUserRecyclerView) == 2);
        assertEquals("Kitchen Two", rowText(users, R.id.addUserRecyclerView, 1, R.id.kitchenName));
        // A mobile that already belongs to a user is refused with a toast, and the list stays at
        // two rows.
        click(users, R.id.addUser);
        assertEquals("This mobile number is already registered", lastToastAfter(() -> fillUserDialog("Kitchen Three", "9000000003")));
        assertEquals(2, rows(users, R.id.addUserRecyclerView));
        // The new user logs in by OTP, lands on the kitchen home screen, and has KITCHEN_ID 1 in
        // the session.
        assertTrue(otpLogin("9000000020") instanceof MainKitchenActivity);
        assertEquals("1", session().getStringData("KITCHEN_ID"));

        // Tapping a row opens the dialog prefilled with that user's mobile; saving a new name and
        // mobile changes only that row.
        row(users, R.id.addUserRecyclerView, 1).performClick();
        assertEquals("9000000020", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialogMobile)).getText().toString());
        fillUserDialog("Kitchen Two B", "9000000021");
        await(() -> rowText(users, R.id.addUserRecyclerView, 1, R.id.kitchenName).equals("Kitchen Two B"));
        assertEquals("Kitchen One", rowText(users, R.id.addUserRecyclerView, 0, R.id.kitchenName));

        // The off button disables only this user in the database. The other kitchen user keeps
        // status 1, and the disabled mobile gets no OTP and a toast instead.
        row(users, R.id.addUserRecyclerView, 1).findViewById(R.id.btnOff).performClick();
        await(() -> "0".equals(valueOf("SELECT status FROM users WHERE mobile = '9000000021'")));
        assertEquals("1", valueOf("SELECT status FROM users WHERE username = 'kitchen1'"));
        assertNull(otpLogin("9000000021"));
        assertEquals("Your account is disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kitchenUsersStayUsableOnHttpErrorsAndGoWhenTheServerHasNone() throws Exception {
        MainVendorActivity vendor = logIn("vendor1", "vendor123", MainVendorActivity.class);
        click(vendor, R.id.kitchenLayout);
        VendorKitchenActivity users = next(vendor, VendorKitchenActivity.class);
        await(() -> rows(users, R.id.addUserRecyclerView) == 1);

        // With HTTP errors, every action must toast No Internet Connection and leave the screen
        // usable: progress hidden, the dialog's add button still shown for a retry, and the list
        // unchanged.
        serverAnswersHttpErrors();
        assertEquals("No Internet Connection.", lastToastAfter(() -> row(users, R.id.addUserRecyclerView, 0).findViewById(R.id.btnOff).performClick()));
        assertEquals(View.GONE, users.findViewById(R.id.progressLayout).getVisibility());
        click(users, R.id.addUser);
        assertEquals("No Internet Connection.", lastToastAfter(() -> fillUserDialog("Kitchen Two", "9000000020")));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.dilogAddUser).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogCancel).performClick();
        assertEquals("No Internet Connection.", lastToastAfter(() -> pullToRefresh(users)));
        assertEquals(View.GONE, users.findViewById(R.id.progressLayout).getVisibility());
        assertEquals(1, rows(users, R.id.addUserRecyclerView));

        // the stall's kitchen user is taken off on the server
        serverAnswersAgain();
        server.db().update("UPDATE users SET stall_id = NULL WHERE username = 'kitchen1'");
        pullToRefresh(users);
        await(() -> rows(users, R.id.addUserRecyclerView) == 0);
        assertEquals(View.VISIBLE, users.findViewById(R.id.placeholder).getVisibility());
    }

    /**
     * Wraps the checked SQLException so the helper can be called inside await's lambda, because a
     * BooleanSupplier cannot throw checked exceptions.
     */
    private String valueOf(String sql) {
        try {
            return server.db().value(sql);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }
}
