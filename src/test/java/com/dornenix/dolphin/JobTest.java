package com.dornenix.dolphin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.host.AppLauncher;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dornenix.dolphin.server.BackendServer;
import com.dornenix.dolphin.shadows.ShadowImageScanner;
import com.dornenix.dolphin.shadows.ShadowZBarScannerView;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app's jobs as a user would: from LoginActivity, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ShadowZBarScannerView.class, ShadowImageScanner.class},
        instrumentedPackages = {"me.dm7.barcodescanner.zbar", "net.sourceforge.zbar"})
public abstract class JobTest {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Android runs the manifest's FirebaseInitProvider at start; Robolectric leaves providers alone
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // A new app process starts with FileProvider's folders unread; here its cache would keep
        // an earlier test's folders, which Robolectric makes anew for each test
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        server = new BackendServer();
        server.start();
        AppLauncher.pointAppAt(server.baseUrl());
    }


    @After
    public void stopServer() {
        server.stop();
    }

    /** Calls the backend replacement as the app does (GET, with the api_key) and answers its JSON. */
    protected JsonObject api(String file, String... params) throws Exception {
        StringBuilder url = new StringBuilder(server.baseUrl() + "mobile_app_api/" + file + ".php?api_key="
                + new Global_Methods().Base64Encode(Common.API_KEY));
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** From now on the app's calls reach a path where the backend replacement answers HTTP 404. */
    protected void serverAnswersHttpErrors() {
        Common.BASE_URL = server.baseUrl() + "gone/";
    }

    /** The app's calls reach the backend replacement again. */
    protected void serverAnswersAgain() {
        AppLauncher.pointAppAt(server.baseUrl());
    }

    /** A card's barcode as the ZBar scanner hands it to the screen. */
    protected static Result scanned(String cardNo) {
        Result result = new Result();
        result.setContents(cardNo);
        result.setBarcodeFormat(BarcodeFormat.CODE128);
        return result;
    }

    /** Places an order on card 2001 at stall 1 by the call the vendor's app makes; answers its o_id. */
    protected String placeOrder(String comment, String... itemAndQty) throws Exception {
        List<Map<String, String>> items = new ArrayList<>();
        for (int i = 0; i < itemAndQty.length; i += 2) {
            items.add(Map.of("m_id", itemAndQty[i], "qty", itemAndQty[i + 1]));
        }
        String head = new Gson().toJson(List.of(Map.of("card_no", "2001", "vendor_id", "1", "stall_id", "1",
                "ic_id", "1", "customer_name", "Asha Rao", "customer_mob", "9000000010", "comment", comment)));
        JsonObject reply = api("menu_orders_demo", "tag", "add_order", "data_1", head, "data_2", new Gson().toJson(items));
        assertEquals(reply.toString(), "TRUE", reply.get("success").getAsString());
        return reply.getAsJsonArray("data").get(0).getAsJsonObject().get("o_id").getAsString();
    }

    /** The app's session values, as ShareUtils keeps them. */
    protected static ShareUtils session() {
        return new ShareUtils(RuntimeEnvironment.getApplication());
    }

    /** Lets the main looper run, with the network, until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the search field of the screen's toolbar, once the menu has it. */
    protected static void search(Activity screen, String text) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(text, false);
    }

    /** Runs the action and answers the text of the toast it shows (waiting for it). */
    protected static String lastToastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the activity the given one started (waiting for it), as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), started[0]);
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return (T) Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Pulls the screen's swipe_container down, as a user would, and lets its delayed reload start. */
    protected static void pullToRefresh(Activity screen) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipe_container))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Logs in on LoginActivity and returns the home screen it opens. */
    protected static <T extends Activity> T logIn(String username, String password, Class<T> home) {
        Activity login = open(com.dornenix.dolphin.activities.LoginActivity.class, new Intent());
        type(login, R.id.usernameTxt, username);
        type(login, R.id.passwordTxt, password);
        click(login, R.id.btnLogin);
        return next(login, home);
    }

    /**
     * Opens the screen from started, holding the store's answers until the screen's first frame
     * (with its options menu) is drawn, which on a device comes before any answer of the network.
     */
    protected <T extends Activity> T nextAfterFirstFrame(Activity from, Class<T> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        synchronized (server.db()) {
            T screen = Robolectric.buildActivity(expected, started).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen;
        }
    }

    /** The payment-mode dialog that an order's Proceed opens, once it shows. */
    protected static Dialog paymentDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnNext) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks mode in the payment-mode dialog and presses Next. */
    protected static void payBy(String mode) {
        Dialog dialog = paymentDialog();
        RecyclerView modes = dialog.findViewById(R.id.paymentRecycler);
        for (int i = 0; i < modes.getAdapter().getItemCount(); i++) {
            View row = laidOut(modes).findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(mode)) {
                row.performClick();
            }
        }
        laidOut(modes); // the picked row saves its mode as it is drawn again
        dialog.findViewById(R.id.btnNext).performClick();
    }

    /** The list drawn anew on a 1080 x 1920 screen, so the rows that fit have their holders. */
    protected static RecyclerView laidOut(RecyclerView list) {
        return laidOut(list, 1920);
    }

    /** The list drawn anew, 1080 wide and height high. */
    protected static RecyclerView laidOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }
}
