/*
 * Drives the admin's menu screens, sales entry for a card holder and online orders under
 * Robolectric. Each flow is checked both on screen and in the rows the server stores. Tests log in
 * as the admin and walk from stalls to categories, groups and items. The screens' gallery and
 * camera requests are answered through shadow activities, so uploads reach the server's uploads
 * directory. rowWith waits until some laid-out row shows a given text anywhere in its view tree,
 * and waitForToast clears the toast record after each match, so each wait sees only later toasts.
 * The error tests switch the server between failing and answering around single steps and check
 * that progress ends hidden and buttons stay usable.
 */
package com.dornenix.dolphin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.activities.AddItemActivity;
import com.dornenix.dolphin.activities.MainActivity;
import com.dornenix.dolphin.activities.MainVendorActivity;
import com.dornenix.dolphin.activities.MenuCategoryActivity;
import com.dornenix.dolphin.activities.MenuGroupActivity;
import com.dornenix.dolphin.activities.MenuVendorsActivity;
import com.dornenix.dolphin.activities.SalesEntryActivity;
import com.dornenix.dolphin.activities.SearchOrdersActivity;
import com.dornenix.dolphin.activities.SubMenuActivity;
import com.dornenix.dolphin.activities.VendorCategoryActivity;
import com.dornenix.dolphin.activities.VendorCreateCustomer;
import com.dornenix.dolphin.activities.VendorMenuActivity;
import com.dornenix.dolphin.activities.VendorMenuItemActivity;
import com.dornenix.dolphin.activities.VendorMenuItemActivity_online;
import com.dornenix.dolphin.activities.VendorSubCategoryActivity;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.db.MenuItemRoomDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/** Issue 8 jobs 4-6: the admin's menus, sales entry for a card holder, online orders. */
public class MenuJobsTest extends JobTest {

    /**
     * Granted before every test, so the screens find camera and storage permissions already held
     * when a photo is picked or taken.
     */
    @Before
    public void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The row at position, laid out (the list is measured as a phone screen would). */
    private static View row(RecyclerView list, int position) {
        // Scrolls first so that a position beyond the first screenful is bound by the layout that
        // follows; otherwise findViewHolderForAdapterPosition gives null and the assertion fails.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * Gives 0 while no adapter is set, so a wait may begin before the list has loaded.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The first row showing text, waiting for the list to show it. */
    private static View rowWith(Activity screen, int listId, String text) {
        RecyclerView list = screen.findViewById(listId);
        // A one-element array lets the lambda keep the match, since the locals it captures must be
        // effectively final.
        View[] found = new View[1];
        waitUntil(() -> {
            // Every poll lays the rows out again, and the scan stops at the first match, so if two
            // rows show the text, the lower position wins.
            for (int i = 0; i < rows(list) && found[0] == null; i++) {
                View row = row(list, i);
                if (shows(row, text)) {
                    found[0] = row;
                }
            }
            return found[0] != null;
        });
        assertNotNull("no row with " + text, found[0]);
        return found[0];
    }

    /**
     * Searches the view tree depth first for a TextView whose whole text equals the given string;
     * a partial match does not count, so prices must be given with their exact formatting.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitForToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
        assertTrue("no toast " + text, ShadowToast.showedToast(text));
        // Resetting after a match keeps the next wait from being satisfied by this same toast.
        ShadowToast.reset();
    }

    /** Leaves the item list and comes back to it, which reloads it. */
    private static void comeBack(ActivityController<SubMenuActivity> items) {
        // Pausing and resuming the kept controller makes the screen reload. Waiting for its
        // progress layout to hide keeps later row lookups from reading the list before the reload
        // ends.
        items.pause().resume();
        waitUntil(() -> items.get().findViewById(R.id.progressLayout).getVisibility() == View.GONE);
    }

    /** Like next(), but keeps the controller, so the screen can be left and come back to. */
    private static <T extends Activity> ActivityController<T> nextKept(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        // Assigns inside the condition so the polled intent is kept, because each call to
        // getNextStartedActivity consumes one intent.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), started[0]);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // Builds the screen from the started intent so its extras arrive, and setup takes it
        // through create, start and resume.
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    /** A photo on the phone, handed back as the gallery would to the request the screen made. */
    private static File pickFromGallery(Activity screen, String name) throws Exception {
        return pickFromGallery(screen, name, false);
    }

    /** With fromProvider, the gallery hands back a content Uri whose provider gives no file path. */
    private static File pickFromGallery(Activity screen, String name, boolean fromProvider) throws Exception {
        // Writes a real 64 by 48 JPEG into the app's files dir so that the upload has bytes to
        // send and the server stores a non-empty file.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The screen must have asked for an ACTION_PICK result. The same intent is then taken off
        // the plain started-activity queue, so later next() calls do not meet it.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no gallery opened", request);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(screen).getNextStartedActivity();
        Uri picked = Uri.fromFile(photo);
        // For the provider case, the FileProvider is created and the resolver is given the photo's
        // bytes as an input stream for that content Uri, so the screen can only read the photo
        // through the stream.
        if (fromProvider) {
            Robolectric.buildContentProvider(FileProvider.class).create();
            picked = Uri.parse("content://com.dornenix.foodpark.provider/pictures/" + name);
            shadowOf(screen.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        }
        // Delivers RESULT_OK with the picked Uri as data, against the request intent the screen
        // made.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return photo;
    }

    /** Taps camera; the phone's camera takes a photo into the file the screen asked for and hands it back. */
    private static void takePhoto(Activity screen, View camera) throws Exception {
        // Registers a camera activity with an ACTION_IMAGE_CAPTURE filter in the default category,
        // so a query for a capture activity finds one when the camera button is tapped.
        ComponentName app = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(app, capture);
        camera.performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no camera opened", request);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        shadowOf(screen).getNextStartedActivity();
        // Takes the last file listed in the app's external Pictures dir as the capture target and
        // writes the JPEG into it; an empty dir makes the index fail.
        File[] taken = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        try (FileOutputStream out = new FileOutputStream(taken[taken.length - 1])) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, since the photo already sits in the file the request named.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
    }

    /**
     * Gives one row as a column-to-value map; the tests compare its values as strings, such as
     * status "0".
     */
    private Map<String, Object> dbRow(String sql, Object... args) throws Exception {
        return server.db().row(sql, args);
    }

    /**
     * Logs in as the admin and walks the stall, category and group screens, returning once the
     * Breakfast group is shown.
     */
    private static MenuGroupActivity openMenuGroups() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnMenu);
        MenuVendorsActivity stalls = next(home, MenuVendorsActivity.class);
        rowWith(stalls, R.id.vendorsRecyclerView, "Spice Corner").performClick();
        MenuCategoryActivity categories = next(stalls, MenuCategoryActivity.class);
        rowWith(categories, R.id.recyclerView, "South Indian").performClick();
        MenuGroupActivity groups = next(categories, MenuGroupActivity.class);
        rowWith(groups, R.id.recyclerView, "Breakfast");
        return groups;
    }

    /**
     * Types the name into the latest dialog, saves, and waits for the given toast; category and
     * group dialogs share these view ids, so the helper serves both.
     */
    private static void saveGroup(String name, String expectedToast) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogCategoryName)).setText(name);
        dialog.findViewById(R.id.dialogBtnSave).performClick();
        waitForToast(expectedToast);
    }

    @Test
    public void menuGroupsAreAddedWithAndWithoutImageEditedSwitchedAndDeleted() throws Exception {
        MenuGroupActivity groups = openMenuGroups();

        // A group saved without a picture is stored with an empty image column, as checked further
        // down.
        click(groups, R.id.btn_layout);
        saveGroup("Snacks", "Menu group added");
        rowWith(groups, R.id.recyclerView, "Snacks");

        click(groups, R.id.btn_layout);
        // The picture comes through a provider Uri that has no file path, yet it is still uploaded
        // under a name ending in the picked file's name.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogGalleryLayout).performClick();
        pickFromGallery(groups, "juice.jpg", true);
        saveGroup("Beverages", "Menu group added");
        rowWith(groups, R.id.recyclerView, "Beverages");
        String image = (String) dbRow("SELECT image FROM menu_groups WHERE mg_name = 'Beverages'").get("image");
        assertTrue(image.endsWith("juice.jpg"));
        assertTrue(Files.size(server.uploadsDir().resolve("category").resolve(image)) > 0);
        assertEquals("", dbRow("SELECT image FROM menu_groups WHERE mg_name = 'Snacks'").get("image"));

        // A photo picked and then cancelled must not carry over into the next edit, so the renamed
        // group keeps its empty image.
        click(groups, R.id.btn_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogGalleryLayout).performClick();
        pickFromGallery(groups, "cancelled.jpg");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogCancel).performClick();
        rowWith(groups, R.id.recyclerView, "Snacks").findViewById(R.id.btnEdit).performClick();
        assertEquals("Snacks", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialogCategoryName)).getText().toString());
        saveGroup("Evening Snacks", "Menu group updated");
        rowWith(groups, R.id.recyclerView, "Evening Snacks");
        // The edit renames the row in place; no row with the old name is left.
        assertEquals(0, server.db().intValue("SELECT COUNT(*) FROM menu_groups WHERE mg_name = 'Snacks'"));
        assertEquals("", dbRow("SELECT image FROM menu_groups WHERE mg_name = 'Evening Snacks'").get("image"));

        // Off and on toggle the status column between 0 and 1, each confirmed by its own toast.
        rowWith(groups, R.id.recyclerView, "Evening Snacks").findViewById(R.id.btnOff).performClick();
        waitForToast("Menu group disabled");
        assertEquals("0", dbRow("SELECT status FROM menu_groups WHERE mg_name = 'Evening Snacks'").get("status"));
        rowWith(groups, R.id.recyclerView, "Evening Snacks").findViewById(R.id.btnOn).performClick();
        waitForToast("Menu group enabled");
        assertEquals("1", dbRow("SELECT status FROM menu_groups WHERE mg_name = 'Evening Snacks'").get("status"));

        // Deleting takes the row out of the list at once, checked against the count before.
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        int before = rows(list);
        rowWith(groups, R.id.recyclerView, "Beverages").findViewById(R.id.btnDelete).performClick();
        waitForToast("Menu group deleted");
        assertEquals(before - 1, rows(list));

        // Tapping a group opens its items with the group name as the title extra.
        rowWith(groups, R.id.recyclerView, "Evening Snacks").performClick();
        SubMenuActivity items = next(groups, SubMenuActivity.class);
        assertEquals("Evening Snacks", items.getIntent().getStringExtra("title"));
    }

    @Test
    public void aNewStallsCategoriesAreAddedFromTheMenuSwitchedOffOpenTheirGroupsAndShowInSalesEntry() throws Exception {
        // A second stall is inserted with no categories, so everything its menu lists below is
        // added by this test.
        server.db().insert("INSERT INTO stalls (stall_name, stall_no, vendor_id, user_id) VALUES ('Tandoor Hut', 'S-02', 1, 1)");
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnMenu);
        MenuVendorsActivity stalls = next(home, MenuVendorsActivity.class);
        rowWith(stalls, R.id.vendorsRecyclerView, "Tandoor Hut").performClick();
        MenuCategoryActivity categories = next(stalls, MenuCategoryActivity.class);

        click(categories, R.id.addCategory);
        // Saving a category needs an image: the first save without one is refused, and it succeeds
        // after a pick.
        saveGroup("Tandoor Specials", "Please select image.");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogGalleryLayout).performClick();
        pickFromGallery(categories, "tandoor.jpg");
        saveGroup("Tandoor Specials", "Category added");
        click(categories, R.id.addCategory);
        saveGroup("Rotis", "Please select image."); // the last category's image is not reused
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogGalleryLayout).performClick();
        pickFromGallery(categories, "naan.jpg");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogCancel).performClick();
        click(categories, R.id.addCategory);
        saveGroup("Rotis", "Please select image."); // nor one picked before a cancel
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogGalleryLayout).performClick();
        pickFromGallery(categories, "roti.jpg");
        saveGroup("Rotis", "Category added");
        rowWith(categories, R.id.recyclerView, "Rotis");
        assertTrue(((String) dbRow("SELECT cat_image FROM menu_categories WHERE cat_name = 'Rotis'").get("cat_image")).endsWith("roti.jpg"));
        Map<String, Object> added = dbRow("SELECT * FROM menu_categories WHERE cat_name = 'Tandoor Specials'");
        assertEquals("100", added.get("stall_id"));
        // The stored file is fetched again through the public category image URL and must match
        // byte for byte.
        byte[] stored = Files.readAllBytes(server.uploadsDir().resolve("category").resolve((String) added.get("cat_image")));
        assertTrue(stored.length > 0);
        try (InputStream served = new URL(Common.CATEGORY_IMAGE + added.get("cat_image")).openStream()) {
            assertArrayEquals(stored, served.readAllBytes());
        }

        View rotis = rowWith(categories, R.id.recyclerView, "Rotis");
        View specials = rowWith(categories, R.id.recyclerView, "Tandoor Specials");
        // Both off taps go out before either reply arrives, so two toasts are awaited. The second
        // row must also end disabled, which the enable toast further down relies on.
        ShadowToast.reset();
        rotis.findViewById(R.id.btnOff).performClick();
        specials.findViewById(R.id.btnOff).performClick(); // before the first reply
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("0", dbRow("SELECT status FROM menu_categories WHERE cat_name = 'Rotis'").get("status"));
        // A second off on a category that is already disabled is refused with the server's
        // message.
        assertEquals("Category already disabled.", lastToastAfter(() -> rowWith(categories, R.id.recyclerView, "Rotis").findViewById(R.id.btnOff).performClick()));
        rowWith(categories, R.id.recyclerView, "Tandoor Specials").findViewById(R.id.btnOn).performClick();
        waitForToast("Category enabled");

        rowWith(categories, R.id.recyclerView, "Tandoor Specials").performClick();
        MenuGroupActivity groups = next(categories, MenuGroupActivity.class);
        assertEquals("Tandoor Specials", groups.getIntent().getStringExtra("title"));
        // The category id from the database reaches the group screen as a string extra.
        assertEquals(added.get("cat_id"), groups.getIntent().getStringExtra("cat_id"));

        // The new category must also show in sales entry under card 2001's category screen.
        click(home, R.id.btnSalesEntry);
        SalesEntryActivity cards = next(home, SalesEntryActivity.class);
        rowWith(cards, R.id.salesEntryRecyclerView, "2001").performClick();
        rowWith(next(cards, VendorCategoryActivity.class), R.id.recyclerView, "Tandoor Specials");
    }

    /**
     * Sets the day on the latest picker and presses its positive button; Calendar's zero-based
     * month is what updateDate expects.
     */
    private static void pickDate(Activity screen, int field, Calendar day) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Waits for the two card types to load before typing the offer into the given row.
     */
    private static void offerFor(AddItemActivity form, int cardRow, String amount) {
        RecyclerView cards = form.findViewById(R.id.card_type_list);
        waitUntil(() -> rows(cards) == 2);
        ((EditText) row(cards, cardRow).findViewById(R.id.card_offer)).setText(amount);
    }

    @Test
    public void itemIsAddedWithOffersUpdatedSwitchedAndDeletedAndTheVendorsMenuOffersIt() throws Exception {
        MenuGroupActivity groups = openMenuGroups();
        rowWith(groups, R.id.recyclerView, "Breakfast").performClick();
        ActivityController<SubMenuActivity> itemsScreen = nextKept(groups, SubMenuActivity.class);
        SubMenuActivity items = itemsScreen.get();
        rowWith(items, R.id.subMenuRecyclerView, "Masala Dosa");

        click(items, R.id.addItem);
        AddItemActivity form = next(items, AddItemActivity.class);
        // An offer price of 90 above the price of 80 is refused, the message names the price, and
        // the typed fields are kept.
        type(form, R.id.itemName, "Paneer Roll");
        type(form, R.id.item_price, "80");
        type(form, R.id.offer_price, "90");
        type(form, R.id.sgst, "2.5");
        type(form, R.id.itemDesc, "Roll with paneer tikka");
        click(form, R.id.btnSave);
        waitForToast("Offer price can't be greater than 80");
        assertEquals("Paneer Roll", text(form, R.id.itemName)); // a refusal keeps what was typed
        type(form, R.id.offer_price, "70");
        // Non-veg, active and timed offer are set here; they are stored below as is_veg 0, status
        // 1 and offer_time 1.
        click(form, R.id.btnNonVeg);
        click(form, R.id.active_check);
        click(form, R.id.offer_time_check);
        Calendar today = Calendar.getInstance();
        Calendar nextWeek = Calendar.getInstance();
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        pickDate(form, R.id.from_offer_date, today);
        pickDate(form, R.id.to_offer_date, nextWeek);
        // An offer of 60 in the first card-type row is stored for ct_id 1.
        offerFor(form, 0, "60");
        click(form, R.id.imgPickerLayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryLayout).performClick();
        pickFromGallery(form, "roll.jpg");
        click(form, R.id.btnSave);
        waitForToast("Menu item added");

        Map<String, Object> item = dbRow("SELECT * FROM menu_items WHERE m_name = 'Paneer Roll'");
        assertEquals("80", item.get("price"));
        assertEquals("70", item.get("offer_price"));
        assertEquals("2.5", item.get("cgst"));
        assertEquals("0", item.get("is_veg"));
        assertEquals("1", item.get("status"));
        assertEquals("1", item.get("offer_time"));
        // The stored dates are compared as yyyy-MM-dd strings of the two picked days.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(iso.format(today.getTime()), item.get("from_date"));
        assertEquals(iso.format(nextWeek.getTime()), item.get("to_date"));
        assertTrue(Files.size(server.uploadsDir().resolve("menu").resolve((String) item.get("m_img"))) > 0);
        assertEquals("60", server.db().value("SELECT offer_amount FROM menu_item_offers WHERE m_id = ? AND ct_id = 1", item.get("m_id")));

        // Coming back reloads the list so the new item can be found and tapped.
        comeBack(itemsScreen);
        rowWith(items, R.id.subMenuRecyclerView, "Paneer Roll").performClick();
        // The item's detail dialog leads to the same form, prefilled with the stored price for
        // editing.
        ShadowDialog.getLatestDialog().findViewById(R.id.editMenuItem).performClick();
        AddItemActivity edit = next(items, AddItemActivity.class);
        assertEquals("80", text(edit, R.id.item_price));
        type(edit, R.id.item_price, "90");
        type(edit, R.id.offer_price, "75");
        click(edit, R.id.imgPickerLayout);
        // A camera photo replaces the gallery one, which the JPEG_ check on the stored name
        // confirms below.
        takePhoto(edit, ShadowDialog.getLatestDialog().findViewById(R.id.cameraLayout));
        // Offers are typed for both card types, so ct_id 1 changes from 60 to 65 and ct_id 2 gets
        // 55.
        offerFor(edit, 0, "65");
        offerFor(edit, 1, "55");
        click(edit, R.id.btnSave);
        waitForToast("Menu item updated");
        item = dbRow("SELECT * FROM menu_items WHERE m_name = 'Paneer Roll'");
        assertEquals("90", item.get("price"));
        assertEquals("75", item.get("offer_price"));
        // The offer end date survives an edit that did not touch it.
        assertEquals(iso.format(nextWeek.getTime()), item.get("to_date"));
        assertEquals("65", server.db().value("SELECT offer_amount FROM menu_item_offers WHERE m_id = ? AND ct_id = 1", item.get("m_id")));
        assertEquals("55", server.db().value("SELECT offer_amount FROM menu_item_offers WHERE m_id = ? AND ct_id = 2", item.get("m_id")));
        assertTrue(((String) item.get("m_img")).contains("JPEG_"));

        comeBack(itemsScreen);
        rowWith(items, R.id.subMenuRecyclerView, "Paneer Roll").findViewById(R.id.btnOff).performClick();
        waitForToast("Item disabled");
        assertEquals("0", dbRow("SELECT status FROM menu_items WHERE m_name = 'Paneer Roll'").get("status"));
        rowWith(items, R.id.subMenuRecyclerView, "Paneer Roll").findViewById(R.id.btnOn).performClick();
        waitForToast("Item enabled");

        MainVendorActivity vendorHome = logIn("vendor1", "vendor123", MainVendorActivity.class);
        click(vendorHome, R.id.menuLayout);
        // The vendor's menu shows the item at its offer price of 75, not its price of 90.
        VendorMenuActivity vendorMenu = nextAfterFirstFrame(vendorHome, VendorMenuActivity.class);
        View offered = rowWith(vendorMenu, R.id.menuRecyclerView, "Paneer Roll");
        assertEquals("₹ 75", ((TextView) offered.findViewById(R.id.priceTxt)).getText().toString());

        // The admin's items screen is still held, so the delete runs there after the vendor login.
        RecyclerView list = items.findViewById(R.id.subMenuRecyclerView);
        int before = rows(list);
        rowWith(items, R.id.subMenuRecyclerView, "Paneer Roll").performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.deleteMenuItem).performClick();
        waitForToast("Menu item deleted");
        assertEquals(before - 1, rows(list));
        assertFalse(detail.isShowing());
        // The delete is soft: the row stays in menu_items with deleted set to 1.
        assertEquals("1", dbRow("SELECT deleted FROM menu_items WHERE m_name = 'Paneer Roll'").get("deleted"));
    }

    /** SalesEntryActivity down to VendorMenuItemActivity for card 2001 (Asha Rao, 500 on it). */
    private static VendorMenuItemActivity orderScreenForCard2001() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnSalesEntry);
        SalesEntryActivity cards = next(home, SalesEntryActivity.class);
        rowWith(cards, R.id.salesEntryRecyclerView, "2001").performClick();
        VendorCategoryActivity categories = next(cards, VendorCategoryActivity.class);
        rowWith(categories, R.id.recyclerView, "South Indian").performClick();
        VendorSubCategoryActivity groups = next(categories, VendorSubCategoryActivity.class);
        rowWith(groups, R.id.recyclerView, "Breakfast").performClick();
        VendorMenuItemActivity order = next(groups, VendorMenuItemActivity.class);
        rowWith(order, R.id.subMenuRecyclerView, "Masala Dosa");
        return order;
    }

    /**
     * Fails if the row hides its add button, as it should once an item cannot be afforded.
     */
    private static void add(Activity order, String item) {
        View addBtn = rowWith(order, R.id.subMenuRecyclerView, item).findViewById(R.id.addBtn);
        assertEquals(View.VISIBLE, addBtn.getVisibility());
        addBtn.performClick();
    }

    @Test
    public void salesEntryTakesTheOrderForTheChosenCardAtItsTypesPricesAndDebitsIt() throws Exception {
        // Card 2001 then pays 30 for the dosa; with coffee at 20 the total is 50, as the totals in
        // the online tests imply (dosa 60 plus coffee 20 is 80).
        server.db().update("INSERT INTO menu_item_offers (m_id, ct_id, offer_amount) VALUES (1, 1, 30)"); // Masala Dosa, Regular
        VendorMenuItemActivity order = orderScreenForCard2001();
        assertEquals("2001", text(order, R.id.cardNo));
        add(order, "Masala Dosa");
        add(order, "Filter Coffee");
        assertEquals("₹ 50", text(order, R.id.totalPrice));
        click(order, R.id.proceedBtn);
        payBy("Cash");
        waitForToast("Order placed successfully");
        // After placing the order, the screen moves on to the order search screen.
        assertEquals(SearchOrdersActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        Map<String, Object> placed = dbRow("SELECT * FROM orders WHERE ic_id = 1");
        assertEquals("2001", placed.get("card_no"));
        assertEquals("Asha Rao", placed.get("customer_name"));
        assertEquals("1", placed.get("stall_id"));
        assertEquals("50", placed.get("net_amt"));
        assertEquals(2, server.db().intValue("SELECT COUNT(*) FROM order_items WHERE o_id = ?", placed.get("o_id")));
        // The balance of 500 less 50 leaves 450, and one ledger debit of 50 is written for the
        // order.
        assertEquals("450", dbRow("SELECT balance FROM issued_cards WHERE ic_id = 1").get("balance"));
        assertEquals("50", server.db().value("SELECT dr_amt FROM card_ledger WHERE ic_id = 1 AND kind = 'order'"));
    }

    @Test
    public void salesEntryAddsNothingTheCardsBalanceCannotPay() throws Exception {
        // With 50 on the card, the dosa at 60 is refused, idli at 40 fits, and coffee would make
        // 60, so it is refused too.
        server.db().update("UPDATE issued_cards SET balance = 50 WHERE ic_id = 1");
        VendorMenuItemActivity order = orderScreenForCard2001();
        add(order, "Masala Dosa");
        assertEquals("Insufficient card balance", ShadowToast.getTextOfLatestToast());
        add(order, "Idli Sambar");
        assertEquals("₹ 40", text(order, R.id.totalPrice));
        add(order, "Filter Coffee");
        assertEquals("Insufficient card balance", ShadowToast.getTextOfLatestToast());
        assertEquals("₹ 40", text(order, R.id.totalPrice));
    }

    /** The admin's online order for Walk-in Ravi through Food Express Online, saved (its menu opens next). */
    private static VendorCreateCustomer onlineCustomerSaved() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnOnlineOrder);
        VendorCreateCustomer customer = next(home, VendorCreateCustomer.class);
        Spinner vendors = customer.findViewById(R.id.vendorSpinner);
        // Waits for three vendor entries; position 1 is the online vendor, stored later as
        // online_vendor_id 1.
        waitUntil(() -> vendors.getCount() == 3);
        assertEquals("Food Express Online", vendors.getItemAtPosition(1));
        vendors.setSelection(1);
        type(customer, R.id.onName, "Walk-in Ravi");
        type(customer, R.id.onMobile, "9000000020");
        click(customer, R.id.saveBnt);
        return customer;
    }

    @Test
    public void onlineOrderForAWalkInCustomerIsStoredAndLeadsHome() throws Exception {
        VendorMenuItemActivity_online order = next(onlineCustomerSaved(), VendorMenuItemActivity_online.class);

        add(order, "Masala Dosa");
        add(order, "Filter Coffee");
        // The cart is kept in the local Room database, one line per item, and is emptied once the
        // order is confirmed.
        assertEquals(2, MenuItemRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).menuItemDao().getAllOnlineMenu().size());
        type(order, R.id.comments, "Less spicy");
        click(order, R.id.confirmBtn);
        next(order, MainActivity.class);

        Map<String, Object> placed = dbRow("SELECT * FROM orders WHERE customer_mob = '9000000020'");
        // The stored total of 80 is one dosa at 60 and one coffee at 20, saved together with the
        // typed comment.
        assertEquals("2", placed.get("order_through"));
        assertEquals("1", placed.get("online_vendor_id"));
        assertEquals("Walk-in Ravi", placed.get("customer_name"));
        assertEquals("80", placed.get("total_amt"));
        assertEquals("Less spicy", placed.get("comment"));
        assertEquals(2, server.db().intValue("SELECT COUNT(*) FROM order_items WHERE o_id = ?", placed.get("o_id")));
        assertTrue(MenuItemRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).menuItemDao().getAllOnlineMenu().isEmpty());
    }

    /** Taps the plus or minus button of the cart row at position in the online order's sheet. */
    private static void tapInCart(VendorMenuItemActivity_online order, int position, int button) {
        row(order.findViewById(R.id.ordersRecyclerView), position).findViewById(button).performClick();
    }

    @Test
    public void onlineOrdersCartKeepsItsLinesWhenBackClosesTheSheetAndCountsInTheDevicesLanguage() throws Exception {
        VendorMenuItemActivity_online order = next(onlineCustomerSaved(), VendorMenuItemActivity_online.class);
        add(order, "Masala Dosa");
        click(order, R.id.viewCartLayout);
        // Minus on the only line brings its quantity to zero, so confirming is refused.
        tapInCart(order, 0, R.id.subBtn);
        assertEquals("Order amount can't be zero", lastToastAfter(() -> click(order, R.id.confirmBtn)));

        // The dosa line starts again at quantity 1, and two plus taps below take it to 3, giving 3
        // × 60 + 20 = 200.
        add(order, "Masala Dosa");
        add(order, "Filter Coffee");
        click(order, R.id.viewCartLayout);
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("mr", "IN")); // the phone set to Marathi, which writes its own digits
        try {
            // The taps run under the Marathi locale, and the total must still read ₹ 200 in Latin
            // digits.
            tapInCart(order, 0, R.id.addBtn);
            tapInCart(order, 0, R.id.addBtn);
        } finally {
            Locale.setDefault(before);
        }
        assertEquals("₹ 200", text(order, R.id.totalPrice));
        order.onBackPressed(); // closes the sheet only
        // Back closed only the sheet, so both cart lines remain and the order can still be
        // confirmed, with dosa stored at quantity 3.
        assertEquals(2, MenuItemRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).menuItemDao().getAllOnlineMenu().size());
        click(order, R.id.confirmBtn);
        next(order, MainActivity.class);
        Map<String, Object> placed = dbRow("SELECT * FROM orders WHERE customer_mob = '9000000020'");
        assertEquals("200", placed.get("total_amt"));
        assertEquals("3", server.db().value("SELECT qty FROM order_items WHERE o_id = ? AND m_id = 1", placed.get("o_id")));
    }

    @Test
    public void salesEntryAndOnlineOrdersReportAnHttpErrorAndStayUsable() throws Exception {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnSalesEntry);
        SalesEntryActivity cards = next(home, SalesEntryActivity.class);
        View card = rowWith(cards, R.id.salesEntryRecyclerView, "2001");
        // Errors start after the card list has loaded, so the card row is still there to tap
        // later.
        serverAnswersHttpErrors();
        click(home, R.id.btnOnlineOrder);
        VendorCreateCustomer unloaded = next(home, VendorCreateCustomer.class);
        type(unloaded, R.id.onName, "Walk-in Ravi");
        type(unloaded, R.id.onMobile, "9000000020");
        // With the vendor list failed to load, saving is refused and no screen opens.
        assertEquals("Please Select Vendor List.!", lastToastAfter(() -> click(unloaded, R.id.saveBnt)));
        assertNull(shadowOf(unloaded).getNextStartedActivity());

        card.performClick();
        next(cards, VendorCategoryActivity.class);
        waitForToast("No Internet.");
        // The group screen is opened directly with its extras, since the failed category screen
        // has nothing to tap; its progress must still end hidden.
        VendorSubCategoryActivity groups = open(VendorSubCategoryActivity.class, new Intent()
                .putExtra("vendor_id", "1").putExtra("stall_id", "1").putExtra("cat_id", "1"));
        waitUntil(() -> groups.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        assertEquals(View.GONE, groups.findViewById(R.id.progressLayout).getVisibility());

        // A fresh card list also fails and hides its progress before answers are switched back on.
        click(home, R.id.btnSalesEntry);
        SalesEntryActivity failedCards = next(home, SalesEntryActivity.class);
        waitForToast("No Internet Connection.");
        assertEquals(View.GONE, failedCards.findViewById(R.id.progressLayout).getVisibility());
        serverAnswersAgain();

        // The customer is saved while answers work, and errors start before the menu screen loads,
        // so it opens with no menu.
        VendorCreateCustomer customer = onlineCustomerSaved();
        serverAnswersHttpErrors();
        VendorMenuItemActivity_online failed = next(customer, VendorMenuItemActivity_online.class);
        waitForToast("No Internet Connection.");
        assertEquals(View.GONE, failed.findViewById(R.id.progressLayout).getVisibility());
        type(failed, R.id.searchMenuEdtTxt, "Dosa"); // no menu to search

        serverAnswersAgain();
        // A failed confirm must dismiss the dialog and keep the order screen open for another try.
        VendorMenuItemActivity_online order = next(onlineCustomerSaved(), VendorMenuItemActivity_online.class);
        add(order, "Masala Dosa");
        serverAnswersHttpErrors();
        click(order, R.id.confirmBtn);
        waitForToast("No Internet Connection.");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(order.isFinishing());
    }

    @Test
    public void theMenuScreensReportAnHttpErrorAndStayUsable() throws Exception {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnMenu);
        // Errors start after the tap but before the next screen is built, so that screen's first
        // load fails.
        serverAnswersHttpErrors();
        MenuVendorsActivity failedStalls = next(home, MenuVendorsActivity.class);
        waitForToast("No Internet Connection.");
        assertEquals(View.GONE, failedStalls.findViewById(R.id.spin_kit).getVisibility());

        serverAnswersAgain();
        click(home, R.id.btnMenu);
        MenuVendorsActivity stalls = next(home, MenuVendorsActivity.class);
        View stall = rowWith(stalls, R.id.vendorsRecyclerView, "Spice Corner");
        stall.performClick();
        serverAnswersHttpErrors();
        MenuCategoryActivity failedCategories = next(stalls, MenuCategoryActivity.class);
        waitForToast("No Internet Connection.");
        // A failed category load leaves the placeholder visible.
        assertEquals(View.VISIBLE, failedCategories.findViewById(R.id.placeholder).getVisibility());
        serverAnswersAgain();
        stall.performClick();
        MenuCategoryActivity categories = next(stalls, MenuCategoryActivity.class);
        View southIndian = rowWith(categories, R.id.recyclerView, "South Indian");
        serverAnswersHttpErrors();
        // The off tap and an image category save both fail; the dialog's spinner hides, and the
        // dialog stays open until it is cancelled.
        southIndian.findViewById(R.id.btnOff).performClick();
        waitForToast("No Internet Connection.");
        click(categories, R.id.addCategory);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogGalleryLayout).performClick();
        pickFromGallery(categories, "chaat.jpg");
        saveGroup("Chaats", "No Internet Connection.");
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialogSpinKit).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogCancel).performClick();

        // Tapping a category whose groups fail to load ends with progress hidden and the
        // placeholder shown.
        southIndian.performClick();
        MenuGroupActivity failedGroups = next(categories, MenuGroupActivity.class);
        waitUntil(() -> failedGroups.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, failedGroups.findViewById(R.id.placeholderLayout).getVisibility());
        serverAnswersAgain();
        southIndian.performClick();
        MenuGroupActivity groups = next(categories, MenuGroupActivity.class);
        View breakfast = rowWith(groups, R.id.recyclerView, "Breakfast");
        // A group save and a group off tap both fail with the same toast, and the list screen
        // stays put.
        serverAnswersHttpErrors();
        click(groups, R.id.btn_layout);
        saveGroup("Snacks", "No Internet Connection.");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogCancel).performClick();
        breakfast.findViewById(R.id.btnOff).performClick();
        waitForToast("No Internet Connection.");

        // An item list that fails to load still opens and toasts, after which answers return so
        // the real list can be used.
        breakfast.performClick();
        next(groups, SubMenuActivity.class);
        waitForToast("No Internet Connection.");
        serverAnswersAgain();
        breakfast.performClick();
        SubMenuActivity items = next(groups, SubMenuActivity.class);
        View dosa = rowWith(items, R.id.subMenuRecyclerView, "Masala Dosa");
        serverAnswersHttpErrors();
        dosa.findViewById(R.id.btnOff).performClick();
        waitForToast("No Internet Connection.");
        // A failed delete leaves the detail dialog showing, so its edit button can be tapped right
        // after.
        dosa.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteMenuItem).performClick();
        waitForToast("No Internet Connection.");
        assertEquals(View.GONE, items.findViewById(R.id.progressLayout).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.editMenuItem).performClick();
        AddItemActivity edit = next(items, AddItemActivity.class);
        // Saving an edit while errors are served toasts and hides the form's progress.
        click(edit, R.id.btnSave);
        waitForToast("No Internet Connection.");
        assertEquals(View.GONE, edit.findViewById(R.id.progressLayout).getVisibility());

        click(items, R.id.addItem);
        AddItemActivity form = next(items, AddItemActivity.class); // its card types fail to load
        type(form, R.id.itemName, "Paneer Roll");
        type(form, R.id.item_price, "80");
        type(form, R.id.offer_price, "70");
        type(form, R.id.sgst, "2.5");
        // A new item's save fails the same way, and the save button stays enabled so the form can
        // be sent again.
        click(form, R.id.btnSave);
        waitForToast("No Internet Connection.");
        assertTrue(form.findViewById(R.id.btnSave).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.progressLayout).getVisibility());
    }
}
