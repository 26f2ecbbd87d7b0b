/*
 * Runs the admin's stall, vendor and user screens end to end against the test server: it creates,
 * edits, searches, disables and deletes records, then checks both what the server stored and what
 * the reloaded lists show. Private helpers act for the user. row waits for a list to load, lays it
 * out tall and finds a row by its text. pickImage writes a small PNG, answers the gallery pick
 * with it and returns the cached copy the screen uploads, and assertServed compares that copy byte
 * for byte with what the image URL serves. Some tests write to the server's database directly, to
 * seed rows or to remove one partway through a flow. Others switch the server to HTTP error
 * answers, so every later request fails.
 */
package com.dornenix.dolphin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.activities.AddStallActivity;
import com.dornenix.dolphin.activities.MainActivity;
import com.dornenix.dolphin.activities.MainVendorActivity;
import com.dornenix.dolphin.activities.ManageUserActivity;
import com.dornenix.dolphin.activities.ModuleActivity;
import com.dornenix.dolphin.activities.ReceiptActivity;
import com.dornenix.dolphin.activities.ReportsActivity2;
import com.dornenix.dolphin.activities.StallActivity;
import com.dornenix.dolphin.activities.TransferCardVerifyMobileActivity;
import com.dornenix.dolphin.activities.VendorsActivity;
import com.dornenix.dolphin.activities.VendorsRegistrationActivity;
import com.dornenix.dolphin.common.Common;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Issue 8 jobs 1-3: the admin's stalls, vendors, and users with their privileges. */
public class StallVendorUserJobsTest extends JobTest {

    @Before
    public void allowTheGallery() {
        // Granted before each test so the image-source dialog can start the gallery pick without
        // meeting a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static <T extends Activity> T fromHome(MainActivity home, int button, Class<T> screen) {
        // Each call starts a fresh instance of the screen from the home button. This is how tests
        // see a list reloaded after a save instead of the instance that was open before.
        click(home, button);
        return next(home, screen);
    }

    /** The list drawn anew, tall enough that every row has its holder. */
    private static RecyclerView laidOutWhole(RecyclerView list) {
        return laidOut(list, 8000);
    }

    /** The row of the loaded list whose text view textId reads text. */
    private static View row(Activity screen, int listId, int textId, String text) {
        RecyclerView list = screen.findViewById(listId);
        // Waits for at least one row, so an empty list never reaches the search loop.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        laidOutWhole(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // After the tall layout, every adapter position has a holder. Without it,
            // findViewHolderForAdapterPosition returns null for rows that are not laid out.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        // Reached only when no loaded row's text view equals the text.
        throw new AssertionError("no row " + text);
    }

    private static int rowCount(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // Waits only for the adapter, not for rows, so this can report zero for an empty list.
        waitUntil(() -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }

    private static void toast(String expected) {
        // Waits for the expected text itself, because an earlier toast may still be the latest one
        // when the call begins.
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static View inDialog(int id) {
        // Finds views in the most recent dialog, such as a row's action dialog, the image-source
        // chooser or the add-user dialog.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Picks a small PNG from the gallery for an image slot; answers the copy the screen uploads. */
    private static File pickImage(Activity screen, int slot, String name) throws IOException {
        return pickImage(screen, slot, name, false);
    }

    /** With fromProvider, the gallery answers a content Uri whose provider has no file path column. */
    private static File pickImage(Activity screen, int slot, String name, boolean fromProvider) throws IOException {
        // Clicking the slot opens the source chooser. Its gallery entry starts an ACTION_PICK
        // request for a result, which the test answers below with RESULT_OK and the picked Uri.
        click(screen, slot);
        inDialog(R.id.galleryLayout).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The provider case writes the file under the external pictures directory and the plain
        // case under the internal files directory. The plain case is picked as a file Uri.
        File png = new File(fromProvider ? screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : screen.getFilesDir(), name);
        // An 8 by 8 red bitmap compressed as PNG gives a small but valid image file.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = fromProvider ? FileProvider.getUriForFile(screen, "com.dornenix.foodpark.provider", png) : Uri.fromFile(png);
        if (fromProvider) { // the provider's own stream would need java.io opened to Robolectric on this JDK
            shadowOf(screen.getContentResolver()).registerInputStream(picked, new FileInputStream(png));
        }
        // Delivering the result to the pick request hands the Uri to the screen, which is expected
        // to copy the image into its cache directory under the same name.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return new File(screen.getCacheDir(), name);
    }

    private static void assertServed(File uploaded, String url) throws IOException {
        // Reads the whole served file and requires exactly the uploaded bytes, so any change to
        // the image between pick and storage fails the check.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(uploaded.toPath()), in.readAllBytes());
        }
    }

    private static void pickVendor(AddStallActivity form, String vendor) {
        TextView field = form.findViewById(R.id.vendorName);
        // Waits until the vendor field is clickable before clicking it. The picker it opens lists
        // vendor names, and the entry equal to vendor is clicked by its index in that list.
        waitUntil(field::hasOnClickListeners);
        field.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(Arrays.asList(shadowOf(picker).getItems()).indexOf(vendor));
    }

    private static void save(Activity form) {
        // On both the stall form and the vendor form, addVendorLayout acts as the save button, and
        // a successful save finishes the form.
        click(form, R.id.addVendorLayout);
        waitUntil(form::isFinishing);
        assertTrue(form.isFinishing());
    }

    /** The edit screen of the stall's row, with the 21 values the row hands over. */
    private static AddStallActivity editStall(StallActivity list, String name) {
        // Clicking a row opens its action dialog, and the edit button there starts the form with
        // the row's values in the "data" list. The tests read these indexes from it: 0 stall name,
        // 1 vendor, 2 photo, 5 gumasta image, 8 licence image, 10 share, 15 contact and 20 stall
        // number.
        row(list, R.id.stallRecyclerView, R.id.stallName, name).performClick();
        inDialog(R.id.dialogEdtBtn).performClick();
        return next(list, AddStallActivity.class);
    }

    @Test
    public void stallIsCreatedWithItsVendorAndImagesThenEditedFromItsRow() throws IOException {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        StallActivity list = fromHome(home, R.id.btnStall, StallActivity.class);
        // Finding the seeded stall first confirms that the list has loaded before the form is
        // opened.
        row(list, R.id.stallRecyclerView, R.id.stallName, "Spice Corner");
        click(list, R.id.fab);
        AddStallActivity form = next(list, AddStallActivity.class);
        type(form, R.id.stall_name, "Chaat Point");
        type(form, R.id.stall_no, "S-02");
        type(form, R.id.contact_no, "9000000020");
        type(form, R.id.per_share, "12");
        pickVendor(form, "Ravi Kumar");
        File photo = pickImage(form, R.id.stall_img_layout, "stall.png");
        File licence = pickImage(form, R.id.upload_lic_img_layout, "licence.png");
        save(form);
        // The toast is checked after the form finishes, so the success message outlives the closed
        // form.
        toast("Stall created successfully");

        list = fromHome(home, R.id.btnStall, StallActivity.class);
        View row = row(list, R.id.stallRecyclerView, R.id.stallName, "Chaat Point");
        assertEquals("Ravi Kumar", ((TextView) row.findViewById(R.id.vendorName)).getText().toString());
        AddStallActivity edit = editStall(list, "Chaat Point");
        List<String> data = edit.getIntent().getStringArrayListExtra("data");
        // The gumasta slot, index 5, is still empty because only the photo and the licence were
        // picked. Indexes 2 and 8 hold the stored file names, which are served under STALL_IMAGE.
        assertEquals("", data.get(5));
        assertServed(photo, Common.STALL_IMAGE + data.get(2));
        assertServed(licence, Common.STALL_IMAGE + data.get(8));
        assertEquals("S-02", ((EditText) edit.findViewById(R.id.stall_no)).getText().toString());
        type(edit, R.id.stall_name, "Chaat Point Express");
        File gumasta = pickImage(edit, R.id.go_masta_img_layout, "gumasta.png");
        save(edit);
        toast("Stall updated successfully");

        list = fromHome(home, R.id.btnStall, StallActivity.class);
        List<String> edited = editStall(list, "Chaat Point Express").getIntent().getStringArrayListExtra("data");
        // The edit changed only the name and added a gumasta image. The photo and licence names,
        // the share "12" and the contact number therefore come back unchanged, which shows the
        // edit resubmits the values it was handed.
        assertEquals(Arrays.asList(data.get(2), data.get(8), "12", "9000000020"),
                Arrays.asList(edited.get(2), edited.get(8), edited.get(10), edited.get(15)));
        assertServed(gumasta, Common.STALL_IMAGE + edited.get(5));
    }

    @Test
    public void aStallMissingARequiredFieldIsRefusedAndOneWithoutImagesIsSaved() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        StallActivity list = fromHome(home, R.id.btnStall, StallActivity.class);
        click(list, R.id.fab);
        AddStallActivity form = next(list, AddStallActivity.class);
        // The checks run in this order: stall name, then vendor, then a contact number that is
        // refused at five digits, then the percentage share. Each click reports only the first
        // gap, and the form stays open throughout.
        click(form, R.id.addVendorLayout);
        assertEquals("Please Enter Stall Name.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.stall_name, "Juice Bar");
        type(form, R.id.stall_no, "S-03");
        click(form, R.id.addVendorLayout);
        assertEquals("Please select vendor", ShadowToast.getTextOfLatestToast());
        pickVendor(form, "Ravi Kumar");
        type(form, R.id.contact_no, "90000");
        click(form, R.id.addVendorLayout);
        assertEquals("Please enter valid number.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.contact_no, "9000000030");
        click(form, R.id.addVendorLayout);
        assertEquals("Please define percentage share.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        type(form, R.id.per_share, "8");
        save(form);
        list = fromHome(home, R.id.btnStall, StallActivity.class);
        List<String> data = editStall(list, "Juice Bar").getIntent().getStringArrayListExtra("data");
        // No image was picked, so the photo entry, index 2, is empty, yet the save still went
        // through with the name, vendor, share and stall number.
        assertEquals(Arrays.asList("Juice Bar", "Ravi Kumar", "", "8", "S-03"),
                Arrays.asList(data.get(0), data.get(1), data.get(2), data.get(10), data.get(20)));
    }

    @Test
    public void stallServiceStatusAndDeletionAreStoredAndTheVendorSeesTheService() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        StallActivity list = fromHome(home, R.id.btnStall, StallActivity.class);
        // The seeded stall starts with its service switch on. The switch and the dialog's status
        // button are separate: the switch stops the service, and the status button disables the
        // stall.
        SwitchCompat service = row(list, R.id.stallRecyclerView, R.id.stallName, "Spice Corner").findViewById(R.id.btnSwitch);
        assertTrue(service.isChecked());
        service.performClick();
        toast("Service stopped");
        row(list, R.id.stallRecyclerView, R.id.stallName, "Spice Corner").performClick();
        inDialog(R.id.dialogStatusBtn).performClick();
        toast("Stall disabled");

        MainVendorActivity vendor = logIn("vendor1", "vendor123", MainVendorActivity.class);
        // The vendor's home shows "Service Disabled" once it has loaded the stall's state, and the
        // wait covers that load.
        waitUntil(() -> text(vendor, R.id.scanCardTxt).equals("Service Disabled"));
        assertEquals("Service Disabled", text(vendor, R.id.scanCardTxt));

        list = fromHome(home, R.id.btnStall, StallActivity.class);
        View row = row(list, R.id.stallRecyclerView, R.id.stallName, "Spice Corner");
        // A reopened list reflects both stored changes: the switch is off, and the row's dialog
        // reads "Deactive".
        assertFalse(((SwitchCompat) row.findViewById(R.id.btnSwitch)).isChecked());
        row.performClick();
        assertEquals("Deactive", ((TextView) inDialog(R.id.dialog_status)).getText().toString());

        inDialog(R.id.dialogDelete).performClick();
        toast("Stall deleted");
        list = fromHome(home, R.id.btnStall, StallActivity.class);
        // Deleting the only stall leaves zero rows, and the placeholder becomes visible in their
        // place.
        assertEquals(0, rowCount(list, R.id.stallRecyclerView));
        assertEquals(View.VISIBLE, list.findViewById(R.id.placeholder).getVisibility());
    }

    private static int shownRows(Activity screen, int listId, int expected) {
        // Waits for the exact count before laying out, then reads the count again, so the returned
        // number belongs to the list that was just laid out.
        waitUntil(() -> rowCount(screen, listId) == expected);
        laidOutWhole(screen.findViewById(listId));
        return rowCount(screen, listId);
    }

    @Test
    public void aStallDeletedUnderASearchLeavesTheListAndTheOthersStay() throws Exception {
        // The committed insert gives the server a second stall, which is why the unfiltered list
        // shows two rows.
        server.db().update("INSERT INTO stalls (stall_name, vendor_id) VALUES ('Juice Bar', 1)");
        server.db().update("COMMIT");
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        StallActivity list = fromHome(home, R.id.btnStall, StallActivity.class);
        assertEquals(2, shownRows(list, R.id.stallRecyclerView, 2));
        // The lower-case "spice" still matches one row, so the filter ignores case.
        search(list, "spice");
        assertEquals(1, shownRows(list, R.id.stallRecyclerView, 1));
        row(list, R.id.stallRecyclerView, R.id.stallName, "Spice Corner").performClick();
        inDialog(R.id.dialogDelete).performClick();
        toast("Stall deleted");
        // Deleting under a filter removes the row from the filtered view. Clearing the search then
        // shows the one remaining stall, not the deleted one.
        assertEquals(0, shownRows(list, R.id.stallRecyclerView, 0));
        search(list, "");
        assertEquals(1, shownRows(list, R.id.stallRecyclerView, 1));
        row(list, R.id.stallRecyclerView, R.id.stallName, "Juice Bar");
    }

    @Test
    public void aStallRemovedMeanwhileOrAnErrorAnswerLeavesTheStallScreensUsable() throws Exception {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        click(home, R.id.btnStall);
        // Built through an ActivityController instead of next, so the test can later pause, stop,
        // restart and resume this same instance to make the list reload.
        ActivityController<StallActivity> screen = Robolectric.buildActivity(StallActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        StallActivity list = screen.get();
        row(list, R.id.stallRecyclerView, R.id.stallName, "Spice Corner").performClick();
        // another admin deletes the stall meanwhile
        server.db().update("UPDATE stalls SET deleted = 1 WHERE stall_id = 1");
        server.db().update("COMMIT");
        // With the stall gone on the server, the status button reports the server's "Stall not
        // found" and hides the dialog's spinner again.
        assertEquals("Stall not found", lastToastAfter(() -> inDialog(R.id.dialogStatusBtn).performClick()));
        assertEquals(View.GONE, inDialog(R.id.dialog_spin).getVisibility());
        // The stale dialog still opens the edit form. Saving there fails the same way, and the
        // save layout is left enabled with progress hidden, so the admin can try again.
        inDialog(R.id.dialogEdtBtn).performClick();
        AddStallActivity edit = next(list, AddStallActivity.class);
        click(edit, R.id.addVendorLayout);
        toast("Stall not found");
        assertTrue(edit.findViewById(R.id.addVendorLayout).isEnabled());
        assertEquals(View.GONE, edit.findViewById(R.id.progressBar).getVisibility());
        assertFalse(edit.isFinishing());

        serverAnswersHttpErrors();
        click(edit, R.id.addVendorLayout);
        toast("No Internet.");
        assertTrue(edit.findViewById(R.id.addVendorLayout).isEnabled());
        // back on the list, whose reload fails: the old rows stay and their buttons work
        assertEquals("No Internet Connection.", lastToastAfter(() -> screen.pause().stop().restart().resume()));
        assertEquals(View.GONE, list.findViewById(R.id.spin_kit).getVisibility());
        row(list, R.id.stallRecyclerView, R.id.stallName, "Spice Corner").performClick();
        assertTrue(inDialog(R.id.dialogEdtBtn).isEnabled());
        assertEquals("No Internet.", lastToastAfter(() -> inDialog(R.id.dialogStatusBtn).performClick()));
        assertTrue(inDialog(R.id.dialogStatusBtn).isEnabled());
        assertEquals("No Internet.", lastToastAfter(() -> inDialog(R.id.dialogDelete).performClick()));
        assertEquals(View.GONE, inDialog(R.id.dialog_spin).getVisibility());
    }

    private static void fillVendor(Activity form, String vendor, String contact) {
        // Fills every text field the registration form checks before the status. The contact
        // number is a parameter so that a test can pass an invalid one.
        type(form, R.id.firmName, vendor + " Foods");
        type(form, R.id.vendorName, vendor);
        type(form, R.id.residentAddress, "4 Lake View");
        type(form, R.id.contactNo, contact);
        type(form, R.id.emailId, "vendor@food.test");
    }

    @Test
    public void vendorIsRegisteredWithItsPhotoThenEditedAndDeactivated() throws IOException {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        VendorsActivity vendors = fromHome(home, R.id.btnVendors, VendorsActivity.class);
        click(vendors, R.id.regVendorLayout);
        VendorsRegistrationActivity form = next(vendors, VendorsRegistrationActivity.class);
        fillVendor(form, "Meena Shah", "9000000040");
        // enableBtn chooses the active status, without which the form refuses to save.
        click(form, R.id.enableBtn);
        File photo = pickImage(form, R.id.vendor_img_layout, "meena.png");
        save(form);
        toast("Vendor registered successfully");

        vendors = fromHome(home, R.id.btnVendors, VendorsActivity.class);
        row(vendors, R.id.recyclerView, R.id.vendor_name, "Meena Shah").performClick();
        inDialog(R.id.dialogEdtBtn).performClick();
        VendorsRegistrationActivity edit = next(vendors, VendorsRegistrationActivity.class);
        // Index 2 of the vendor's data list holds the stored photo file name, which is served
        // under VENDORS_IMAGE.
        String image = edit.getIntent().getStringArrayListExtra("data").get(2);
        assertServed(photo, Common.VENDORS_IMAGE + image);
        type(edit, R.id.remarks, "Open till late");
        save(edit);
        toast("Vendor updated successfully");

        vendors = fromHome(home, R.id.btnVendors, VendorsActivity.class);
        row(vendors, R.id.recyclerView, R.id.vendor_name, "Meena Shah").performClick();
        assertEquals("Open till late", ((TextView) inDialog(R.id.dialog_remarks)).getText().toString());
        inDialog(R.id.dialogStatusBtn).performClick();
        toast("Vendor deactivated");
        vendors = fromHome(home, R.id.btnVendors, VendorsActivity.class);
        View row = row(vendors, R.id.recyclerView, R.id.vendor_name, "Meena Shah");
        assertEquals("Deactive", ((TextView) row.findViewById(R.id.status)).getText().toString());
        row.performClick();
        inDialog(R.id.dialogEdtBtn).performClick();
        // After deactivation, the edit form still receives the same photo name, so the status
        // change keeps the stored image.
        assertEquals(image, next(vendors, VendorsRegistrationActivity.class).getIntent().getStringArrayListExtra("data").get(2));
    }

    @Test
    public void aVendorIsRefusedWithoutValidContactOrStatusAndWithoutPhotoIsOfferedForStalls() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        VendorsActivity vendors = fromHome(home, R.id.btnVendors, VendorsActivity.class);
        click(vendors, R.id.regVendorLayout);
        VendorsRegistrationActivity form = next(vendors, VendorsRegistrationActivity.class);
        // A five-digit contact is refused first. Once it is corrected, the missing status is asked
        // for, and setting it lets the save go through with no photo at all.
        fillVendor(form, "Kiran Rao", "90000");
        click(form, R.id.addVendorLayout);
        assertEquals("Please Enter Valid Contact No.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.contactNo, "9000000050");
        click(form, R.id.addVendorLayout);
        assertEquals("Please Select Vendor Status.", ShadowToast.getTextOfLatestToast());
        click(form, R.id.enableBtn);
        save(form);

        StallActivity list = fromHome(home, R.id.btnStall, StallActivity.class);
        click(list, R.id.fab);
        // A vendor saved without a photo is still offered in the stall form's vendor picker.
        pickVendor(next(list, AddStallActivity.class), "Kiran Rao");
    }

    private static String status(VendorsActivity vendors, String vendor) {
        return ((TextView) row(vendors, R.id.recyclerView, R.id.vendor_name, vendor).findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void eachVendorsStatusChangesInTurnUnderASearchAndAfterARefusalOrAnError() throws Exception {
        // The fixed vendor_id 50 lets the test delete exactly this vendor later in the flow.
        server.db().update("INSERT INTO vendors (vendor_id, firm_name, vendor_name) VALUES (50, 'Meena Foods', 'Meena Shah')");
        server.db().update("COMMIT");
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        VendorsActivity vendors = fromHome(home, R.id.btnVendors, VendorsActivity.class);
        assertEquals(2, shownRows(vendors, R.id.recyclerView, 2));
        search(vendors, "meena");
        assertEquals(1, shownRows(vendors, R.id.recyclerView, 1));
        row(vendors, R.id.recyclerView, R.id.vendor_name, "Meena Shah").performClick();
        inDialog(R.id.dialogStatusBtn).performClick();
        toast("Vendor deactivated");
        // The status changes inside the filtered list. Clearing the search shows both vendors,
        // with the other one still active.
        assertEquals("Deactive", status(vendors, "Meena Shah"));
        search(vendors, "");
        assertEquals(2, shownRows(vendors, R.id.recyclerView, 2));
        assertEquals("Active", status(vendors, "Ravi Kumar"));

        row(vendors, R.id.recyclerView, R.id.vendor_name, "Meena Shah").performClick();
        assertTrue(inDialog(R.id.dialogStatusBtn).isEnabled());
        // another admin removes the vendor meanwhile
        server.db().update("DELETE FROM vendors WHERE vendor_id = 50");
        server.db().update("COMMIT");
        assertEquals("Vendor not found", lastToastAfter(() -> inDialog(R.id.dialogStatusBtn).performClick()));
        assertEquals(View.GONE, inDialog(R.id.dialog_spin).getVisibility());
        // After both the "Vendor not found" refusal and the HTTP error, the spinner is hidden and
        // the status button stays enabled for another try.
        assertTrue(inDialog(R.id.dialogStatusBtn).isEnabled());
        serverAnswersHttpErrors();
        assertEquals("No Internet.", lastToastAfter(() -> inDialog(R.id.dialogStatusBtn).performClick()));
        assertTrue(inDialog(R.id.dialogStatusBtn).isEnabled());
        // Opening the vendors screen under HTTP errors reports the failed load with the same
        // message.
        assertEquals("No Internet.", lastToastAfter(() -> fromHome(home, R.id.btnVendors, VendorsActivity.class)));
    }

    @Test
    public void imagesPickedFromAGalleryThatGivesNoFilePathAreUploaded() throws Exception {
        // Creates the FileProvider, so the content Uri that pickImage builds in provider mode has
        // a provider to resolve it.
        Robolectric.buildContentProvider(FileProvider.class).create();
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        VendorsActivity vendors = fromHome(home, R.id.btnVendors, VendorsActivity.class);
        click(vendors, R.id.regVendorLayout);
        VendorsRegistrationActivity form = next(vendors, VendorsRegistrationActivity.class);
        fillVendor(form, "Meena Shah", "9000000040");
        click(form, R.id.enableBtn);
        File photo = pickImage(form, R.id.vendor_img_layout, "meena.png", true);
        save(form);
        // The stored file name is read straight from the database, because this test never opens
        // the edit form that would hand it over.
        assertServed(photo, Common.VENDORS_IMAGE + server.db().value("SELECT vendor_img FROM vendors WHERE vendor_name = 'Meena Shah'"));

        AddStallActivity stall = editStall(fromHome(home, R.id.btnStall, StallActivity.class), "Spice Corner");
        // The stall edit form handles a provider Uri as well, replacing the licence image of the
        // seeded stall.
        File licence = pickImage(stall, R.id.upload_lic_img_layout, "licence.png", true);
        save(stall);
        assertServed(licence, Common.STALL_IMAGE + server.db().value("SELECT lic_img FROM stalls WHERE stall_id = 1"));
    }

    @Test
    public void theUserScreensReportAnErrorAnswerAndStayUsable() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        ManageUserActivity users = fromHome(home, R.id.btnUsers, ManageUserActivity.class);
        click(users, R.id.addBtn);
        ((EditText) inDialog(R.id.dialogName)).setText("Nisha");
        ((EditText) inDialog(R.id.dialogMobile)).setText("9000000060");
        inDialog(R.id.dilogAddUser).performClick();
        toast("User added successfully");
        userRow(users, "Nisha").performClick();
        ModuleActivity modules = next(users, ModuleActivity.class);

        serverAnswersHttpErrors();
        // A failed module save hides the progress layout and leaves the screen open with its
        // choices.
        assertEquals("No Internet Connection.", lastToastAfter(() -> click(modules, R.id.btnSet)));
        assertEquals(View.GONE, modules.findViewById(R.id.progressLayout).getVisibility());
        assertFalse(modules.isFinishing());
        click(users, R.id.addBtn);
        ((EditText) inDialog(R.id.dialogName)).setText("Arun");
        ((EditText) inDialog(R.id.dialogMobile)).setText("9000000061");
        assertEquals("No Internet Connection.", lastToastAfter(() -> inDialog(R.id.dilogAddUser).performClick()));
        // After a failed add, the add button is still visible and the dialog's progress bar is
        // hidden, so the admin can try again.
        assertEquals(View.VISIBLE, inDialog(R.id.dilogAddUser).getVisibility());
        assertEquals(View.GONE, inDialog(R.id.dialogProgressBar).getVisibility());
        ManageUserActivity again = fromHome(home, R.id.btnUsers, ManageUserActivity.class);
        // The fresh users screen fails its load, and the same message shows once its progress
        // layout hides.
        waitUntil(() -> again.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
    }

    private static View userRow(ManageUserActivity users, String name) {
        return row(users, R.id.recyclerView, R.id.userName, name);
    }

    @Test
    public void userIsAddedGivenOpeningCashDisabledAndGrantedModules() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        ManageUserActivity users = fromHome(home, R.id.btnUsers, ManageUserActivity.class);
        // The admin starts with no users.
        assertEquals(0, rowCount(users, R.id.recyclerView));
        click(users, R.id.addBtn);
        ((EditText) inDialog(R.id.dialogName)).setText("Nisha");
        ((EditText) inDialog(R.id.dialogMobile)).setText("9000000060");
        inDialog(R.id.dilogAddUser).performClick();
        toast("User added successfully");

        View row = userRow(users, "Nisha");
        // Until an amount is saved, the row offers "Add Opening". Afterwards the row shows the
        // amount with the rupee sign, here "₹500".
        assertEquals("Add Opening", ((TextView) row.findViewById(R.id.addOpening)).getText().toString());
        row.findViewById(R.id.addOpening).performClick();
        ((EditText) inDialog(R.id.amount)).setText("500");
        inDialog(R.id.btnAdd).performClick();
        toast("Opening amount saved");
        // btnOff disables the user. On the reloaded row, its text color is white.
        row.findViewById(R.id.btnOff).performClick();
        toast("User disabled");

        row.performClick();
        ModuleActivity modules = next(users, ModuleActivity.class);
        RecyclerView grid = laidOutWhole(modules.findViewById(R.id.recyclerView));
        // Ticking grid positions 0 and 12 yields the stored privileges "Issue Card, Reports", so
        // these two positions stand for those modules in that order.
        for (int module : new int[]{0, 12}) {
            // each tap redraws the grid; the next frame lays it out again before another tap
            laidOutWhole(grid).findViewHolderForAdapterPosition(module).itemView.findViewById(R.id.checkBox).performClick();
        }
        assertTrue(laidOutWhole(grid).findViewHolderForAdapterPosition(12).itemView.<CheckBox>findViewById(R.id.checkBox).isChecked());
        click(modules, R.id.btnSet);
        waitUntil(modules::isFinishing);

        users = fromHome(home, R.id.btnUsers, ManageUserActivity.class);
        row = userRow(users, "Nisha");
        // The privileges shown on the reloaded row come from the modules saved through btnSet.
        assertEquals("Issue Card, Reports", ((TextView) row.findViewById(R.id.privilege)).getText().toString());
        assertEquals("₹500", ((TextView) row.findViewById(R.id.openingAmount)).getText().toString());
        assertEquals(ContextCompat.getColor(users, R.color.white), ((TextView) row.findViewById(R.id.btnOff)).getCurrentTextColor());
    }

    private static boolean denied(MainActivity home, int button, Class<? extends Activity> screen) {
        // Opens the screen and waits until either the access-denied view or the data layout is
        // visible, then reports whether access was denied. ReportsActivity2 has its data layout
        // under a different id.
        Activity opened = fromHome(home, button, screen);
        View view = opened.findViewById(R.id.access_denied);
        View data = opened.findViewById(screen == ReportsActivity2.class ? R.id.dataLayoutT : R.id.dataLayout);
        waitUntil(() -> view.getVisibility() == View.VISIBLE || data.getVisibility() == View.VISIBLE);
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void anAdminsUserOpensItsGrantedModulesOnTheAdminsDataAndIsDeniedTheOthers() throws Exception {
        // Both users have membertypeid 1 and parent_id 1, so both log into the admin home. Only
        // the first one is granted modules, chosen by name as Reports and Receipts.
        server.db().update("INSERT INTO users (u_id, name, username, password, mobile, membertypeid, parent_id) VALUES"
                + " (60, 'Rohan Das', 'rohan', 'rohan123', '9811122233', 1, 1), (61, 'Sneha Pillai', 'sneha', 'sneha123', '9811122244', 1, 1)");
        server.db().update("INSERT INTO user_privileges (u_id, module_id) SELECT 60, module_id FROM modules WHERE name IN ('Reports', 'Receipts')");
        server.db().update("COMMIT");

        MainActivity rohan = logIn("rohan", "rohan123", MainActivity.class);
        // The granted module opens its data, while the ungranted card replacement is denied.
        assertFalse(denied(rohan, R.id.btnReports, ReportsActivity2.class));
        assertTrue(denied(rohan, R.id.btnReplaceCard, TransferCardVerifyMobileActivity.class));
        // the admin's own voucher, RC-1
        row(fromHome(rohan, R.id.btnReceipt, ReceiptActivity.class), R.id.stallRecyclerView, R.id.voucher_no, "RC-1");

        MainActivity sneha = logIn("sneha", "sneha123", MainActivity.class);
        // The second user has no grants, so both modules are denied.
        assertTrue(denied(sneha, R.id.btnReports, ReportsActivity2.class));
        assertTrue(denied(sneha, R.id.btnReplaceCard, TransferCardVerifyMobileActivity.class));
    }

    @Test
    public void aUserNeedsANameAndAMobileNoOneElseHas() {
        MainActivity home = logIn("admin", "admin123", MainActivity.class);
        ManageUserActivity users = fromHome(home, R.id.btnUsers, ManageUserActivity.class);
        // Called only to wait until the list has its adapter, before the dialog is used.
        rowCount(users, R.id.recyclerView);
        click(users, R.id.addBtn);
        // With the name empty, the first check refuses the add.
        inDialog(R.id.dilogAddUser).performClick();
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        ((EditText) inDialog(R.id.dialogName)).setText("Ravi");
        ((EditText) inDialog(R.id.dialogMobile)).setText("9000000002");
        inDialog(R.id.dilogAddUser).performClick();
        // The mobile number is already in use, so the server refuses it.
        toast("Mobile number is already registered");
        // A fresh list still has no rows, so the refused user was never added.
        assertEquals(0, rowCount(fromHome(home, R.id.btnUsers, ManageUserActivity.class), R.id.recyclerView));
    }
}
