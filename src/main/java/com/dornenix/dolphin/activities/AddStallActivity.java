/*
 * Collects a stall's registration details, either blank for a new stall or prefilled from an
 * intent list for an edit, and sends them to the server as a JSON string with up to three optional
 * images. Tapping one of three image slots stores that slot's request code, opens a
 * camera-or-gallery dialog, checks permissions and starts the chosen picker. onActivityResult then
 * resizes the picked image and keeps its path and File for that slot. A vendor list fetched on
 * start feeds a searchable dialog whose choice sets vendor_id. On submit the fields are checked in
 * order, a Datamodel is filled, and registerStall picks the endpoint that matches the filled image
 * slots, closing the screen when the server reports success.
 */
package com.dornenix.dolphin.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form screen for creating or editing one stall; all state lives in the fields below and is shared
 * between the click listeners, the picker results and the network callbacks.
 */
public class AddStallActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Layouts that act as tap targets: the three image slots open the picker dialog, statusLayout
     * turns red when no status is set, and vendorLayout anchors the permission snackbars.
     */
    private LinearLayout stall_img_layout,vendorLayout, statusLayout, go_masta_img_layout, upload_lic_img_layout, cameraLayout, galleryLayout;
    private EditText stall_name, stall_no, contact_no, gstNo, goMastaLicNo, food_lic_no, per_share, remarks, bank_name, holder_name, acc_no, ifsc;
    private TextView vendorName, go_masta_valid_upto, upload_lic_valid, addVendor;
    private ImageView stall_img, go_masta_img, upload_lic_img;
    private RadioButton enableBtn, disableBtn;
    private FrameLayout addVendorLayout;
    private ProgressBar progressBar;
    private CheckBox active_kot;
    private SpinnerDialog spinnerDialog;

    /**
     * Either "camera" or "gallery", set by the dialog buttons; check_permission and
     * onRequestPermissionsResult read it to decide which picker to start.
     */
    private String intentType = "";
    private Dialog dialog;
    /**
     * Shared by both validity-date fields; each tap builds a new dialog and stores it here.
     */
    DatePickerDialog picker;
    /**
     * Request code of the image slot tapped last: 1234 for the stall image, 2221 for the gumasta
     * licence image, 1112 for the food licence image. It is passed to both the camera and gallery
     * intents, and onActivityResult matches it to pick the slot.
     */
    static int REQUEST_IMAGE_CAPTURE;
    /**
     * Source path of the picked image for slots 1, 2 and 3, as used in onActivityResult; the
     * imageName fields hold the last path segment of each.
     */
    private String imagePath_1 = "", imagePath_2 = "", imagePath_3 = "";
    private String imageName_1 = "", imageName_2 = "", imageName_3 = "";

    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST = 83;

    /**
     * Content URI returned by the gallery; it is only read inside onActivityResult.
     */
    private Uri photoUri;
    /**
     * Absolute path of the file that createImageFile made for the camera to write into;
     * onActivityResult reads it back when intentType is "camera".
     */
    private String currentPhotoPath;
    /**
     * Resized images ready for upload, one per slot; registerStall turns each non-null file into a
     * multipart part.
     */
    private File file1, file2, file3;

    /**
     * Paths returned by the resize step; registerStall uses whether each one is empty to choose
     * the endpoint.
     */
    private String path1 = "", path2 = "", path3 = "";
    /**
     * "1" means enabled and "0" disabled; it starts at "1", so a new stall is enabled unless the
     * disable button is tapped.
     */
    private String status = "1";
    /**
     * "1" when the KOT check box is ticked, otherwise "0"; sent as is in the Datamodel.
     */
    private String kot = "0";
    /**
     * Zero-padded day and month text, written by both date pickers and kept between calls.
     */
    String date_to;
    String month_to;

    /**
     * Read from the "action" intent extra; edit mode is entered only when it is neither
     * "stall_reg" nor empty.
     */
    private String action = "";
    /**
     * Values of the stall being edited, read by fixed index in setIntentData and at submit (index
     * 13 is the stall id).
     */
    private ArrayList<String> intentArray = new ArrayList<>();
    /**
     * Id sent with the stall; it comes from index 14 of the intent list in edit mode or from the
     * vendor picked in the search dialog.
     */
    private String vendor_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stall);

        // All views, listeners, the vendor fetch and edit-mode prefilling are set up here in a
        // single pass.
        init();
    }

    /**
     * Order matters in this method: the dialog must exist before its buttons are looked up, and
     * editIndicator needs the text fields it watches to be found first.
     */
    private void init() {
        // Built first because cameraLayout and galleryLayout are looked up inside this dialog
        // further down.
        initDialog();

        // The title set here is replaced with the edit title further down when the activity is
        // opened for editing.
        setSupportActionBar(toolbar = findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Stall Registration");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        stall_img_layout = findViewById(R.id.stall_img_layout);
        go_masta_img_layout = findViewById(R.id.go_masta_img_layout);
        upload_lic_img_layout = findViewById(R.id.upload_lic_img_layout);

        vendorLayout = findViewById(R.id.vendorLayout);
        statusLayout = findViewById(R.id.statusLayout);
        stall_name = findViewById(R.id.stall_name);
        stall_no = findViewById(R.id.stall_no);
        stall_name.requestFocus();
        vendorName = findViewById(R.id.vendorName);
        contact_no = findViewById(R.id.contact_no);
        goMastaLicNo = findViewById(R.id.goMastaLicNo);
        gstNo = findViewById(R.id.gstNo);
        go_masta_valid_upto = findViewById(R.id.go_masta_valid_upto);
        food_lic_no = findViewById(R.id.food_lic_no);
        upload_lic_valid = findViewById(R.id.upload_lic_valid);
        remarks = findViewById(R.id.remarks);
        per_share = findViewById(R.id.per_share);
        bank_name = findViewById(R.id.bank_name);
        holder_name = findViewById(R.id.holder_name);
        acc_no = findViewById(R.id.acc_no);
        ifsc = findViewById(R.id.ifsc);
        // Called only after every field it attaches a watcher to has been found; any field still
        // null here would fail at addTextChangedListener.
        editIndicator();
        stall_img = findViewById(R.id.stall_img);
        go_masta_img = findViewById(R.id.go_masta_img);
        upload_lic_img = findViewById(R.id.upload_lic_img);
        enableBtn = findViewById(R.id.enableBtn);
        disableBtn = findViewById(R.id.disableBtn);
        active_kot = findViewById(R.id.active_kot);
        addVendor = findViewById(R.id.addVendor);

        progressBar = findViewById(R.id.progressBar);

        addVendorLayout = findViewById(R.id.addVendorLayout);

        // These two buttons belong to the dialog's own layout, so they are found through the
        // dialog rather than the activity.
        cameraLayout = dialog.findViewById(R.id.cameraLayout);
        galleryLayout = dialog.findViewById(R.id.galleryLayout);

        // Each status button unchecks the other, clears the red border that a failed status check
        // sets, and records the status code.
        enableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.setBackgroundResource(R.drawable.grey_border_style);
                if (disableBtn.isChecked()) {
                    disableBtn.setChecked(false);
                }
                status = "1";
            }
        });

        // Same as the enable button, but records "0".
        disableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.setBackgroundResource(R.drawable.grey_border_style);
                if (enableBtn.isChecked()) {
                    enableBtn.setChecked(false);
                }
                status = "0";
            }
        });

        // The stored code follows the box after each tap: ticked gives "1", unticked gives "0".
        active_kot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (active_kot.isChecked()) {
                    kot = "1";
                } else {
                    kot = "0";
                }
            }
        });

        stall_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot's code is stored before the dialog opens; the camera or gallery result
                // comes back with this code, and onActivityResult uses it to fill the matching
                // image.
                REQUEST_IMAGE_CAPTURE = 1234;
                dialog.show();
            }
        });

        go_masta_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code for the gumasta licence image slot, matched as 2221 in onActivityResult.
                REQUEST_IMAGE_CAPTURE = 2221;
                dialog.show();
            }
        });

        upload_lic_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code for the food licence image slot, matched as 1112 in onActivityResult.
                REQUEST_IMAGE_CAPTURE = 1112;
                dialog.show();
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so that, if permission has to be asked first,
                // onRequestPermissionsResult can still open the chosen picker.
                intentType = "camera"; //for camera
                check_permission();
                dialog.dismiss();
            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the camera button, but ends in openGalleryIntent.
                intentType = "gallery"; //for gallery
                check_permission();
                dialog.dismiss();
            }
        });

        go_masta_valid_upto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                final Calendar cldr = Calendar.getInstance();
                final int day = cldr.get(Calendar.DAY_OF_MONTH);
                final int month = cldr.get(Calendar.MONTH);
                final int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(AddStallActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months count from 0, so one is added; day and month below 10
                        // get a leading zero, so day 5 with month index 2 becomes 05-03 followed
                        // by the year.
                        monthOfYear = monthOfYear + 1;
                        month_to = String.valueOf(monthOfYear);
                        // Four branches cover each mix of one- and two-digit day and month; the
                        // text is always written as day-month-year.
                        if (monthOfYear < 10 && dayOfMonth < 10) {
                            month_to = "0" + monthOfYear;
                            date_to = "0" + dayOfMonth;
                            go_masta_valid_upto.setText(date_to + "-" + month_to + "-" + year);
                        } else if (monthOfYear < 10) {
                            month_to = "0" + monthOfYear;
                            go_masta_valid_upto.setText(dayOfMonth + "-" + month_to + "-" + year);
                        } else if (dayOfMonth < 10) {
                            date_to = "0" + dayOfMonth;
                            go_masta_valid_upto.setText(date_to + "-" + month_to + "-" + year);
                        } else {
                            go_masta_valid_upto.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                        }
                    }
                }, year, month, day);
                // The lower limit sits just before the current moment, so past days cannot be
                // picked while today still can.
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();
            }
        });

        // Same picker and formatting as the gumasta validity field, writing into the food licence
        // validity field instead.
        upload_lic_valid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                final int day = cldr.get(Calendar.DAY_OF_MONTH);
                final int month = cldr.get(Calendar.MONTH);
                final int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(AddStallActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Month turned from 0-based to 1-based, then day and month padded to two
                        // digits as in the other picker.
                        monthOfYear = monthOfYear + 1;
                        month_to = String.valueOf(monthOfYear);
                        if (monthOfYear < 10 && dayOfMonth < 10) {
                            month_to = "0" + monthOfYear;
                            date_to = "0" + dayOfMonth;
                            upload_lic_valid.setText(date_to + "-" + month_to + "-" + year);
                        } else if (monthOfYear < 10) {
                            month_to = "0" + monthOfYear;
                            upload_lic_valid.setText(dayOfMonth + "-" + month_to + "-" + year);
                        } else if (dayOfMonth < 10) {
                            date_to = "0" + dayOfMonth;
                            upload_lic_valid.setText(date_to + "-" + month_to + "-" + year);
                        } else {
                            upload_lic_valid.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                        }
                    }
                }, year, month, day);
                // Past days are blocked here as well; today remains selectable.
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();
            }
        });

        // The request runs asynchronously; this catch only covers building and queueing it, not
        // the answer.
        try {
            getVendors();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The caller is expected to pass this extra; its value decides below whether the form is
        // prefilled.
        action = getIntent().getStringExtra("action");
        Log.d("RRRRRR10", "Action : " + action);

        // Only read by position, so in edit mode the list must hold at least 21 entries in the
        // order setIntentData uses.
        intentArray = getIntent().getStringArrayListExtra("data");
        Log.d("RRRRRR10", "Action : " + new Gson().toJson(intentArray));

        // Edit mode: prefill the form and relabel the button, which later makes submit send action
        // "update".
        if (!(action.equals("stall_reg"))) {
            if (!action.equals("")) {
                setIntentData(intentArray);
                getSupportActionBar().setTitle("Edit Stall Registration");
                addVendor.setText("Update Stall");
            }
        }

        // Checks run in order and stop at the first failure, which is marked on screen; optional
        // fields such as GST, licences and bank details are not checked. Contact number must be
        // exactly 10 characters long.
        addVendorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stall_name.getText().toString().equals("")) {
                    setCautionResource(stall_name, "Please Enter Stall Name.");
                } else if (stall_no.getText().toString().equals("")) {
                    setCautionResource(stall_no, "Please Enter Stall No.");
                } else if (vendorName.getText().toString().equals("")) {
                    Toast.makeText(AddStallActivity.this, "Please select vendor", Toast.LENGTH_SHORT).show();
                } else if (contact_no.getText().toString().equals("")) {
                    setCautionResource(contact_no, "Please enter number.");
                } else if (contact_no.getText().toString().length() != 10) {
                    setCautionResource(contact_no, "Please enter valid number.");
                } else if (per_share.getText().toString().equals("")) {
                    setCautionResource(per_share, "Please define percentage share.");
                } else if (status.equals("")) {
                    statusLayout.setBackgroundResource(R.drawable.red_border_style);
                    Toast.makeText(AddStallActivity.this, "Please Select Vendor Status.", Toast.LENGTH_SHORT).show();
                } else {

                    // Every form value is sent as plain text, including the validity dates in the
                    // day-month-year form the pickers wrote.
                    Datamodel datamodel = new Datamodel();
                    datamodel.setStall_name(stall_name.getText().toString());
                    datamodel.setStall_no(stall_no.getText().toString());
                    datamodel.setVendor_id(vendor_id);
                    datamodel.setContact_no(contact_no.getText().toString());
                    datamodel.setGst_no(gstNo.getText().toString());
                    datamodel.setGumasta_no(goMastaLicNo.getText().toString());
                    datamodel.setGumasta_validity(go_masta_valid_upto.getText().toString());
                    datamodel.setFood_lic_no(food_lic_no.getText().toString());
                    datamodel.setLic_validity(upload_lic_valid.getText().toString());
                    datamodel.setShare_percent(per_share.getText().toString());
                    datamodel.setBank_name(bank_name.getText().toString());
                    datamodel.setHolder_name(holder_name.getText().toString());
                    datamodel.setAcc_no(acc_no.getText().toString());
                    datamodel.setIfsc(ifsc.getText().toString());
                    datamodel.setStatus(status);
                    datamodel.setKot(kot);

                    // The mode is read from the button label: "Update Stall", set in edit mode,
                    // sends an update with the stall id from index 13, while "Add Stall" sends a
                    // create.
                    if (addVendor.getText().equals("Update Stall")) {
                        datamodel.setAction("update");
                        datamodel.setStall_id(intentArray.get(13)); //stall id
                    } else if (addVendor.getText().equals("Add Stall")) {
                        datamodel.setAction("create");
                    }
                    registerStall(datamodel);
                }
            }
        });
    }

    /**
     * Fills the form from a list in a fixed order: 0 stall name, 1 vendor name, 2 stall image, 3
     * GST, 4 gumasta number, 5 gumasta image, 6 gumasta validity, 7 food licence number, 8 food
     * licence image, 9 licence validity, 10 share, 11 status, 12 KOT, 14 vendor id, 15 contact, 16
     * bank, 17 holder, 18 account, 19 IFSC, 20 stall number.
     */
    private void setIntentData(ArrayList<String> intentArray) {
        stall_name.setText(intentArray.get(0).trim());
        vendorName.setText(intentArray.get(1).trim());
        // Only the stall image entry is checked for null before loading; each image is loaded from
        // Common.STALL_IMAGE followed by the stored file name, with ic_photo as the fallback
        // drawable.
        if (intentArray.get(2) != null) {
            Global_Methods.setImageGlide(getApplicationContext(), stall_img, Common.STALL_IMAGE + intentArray.get(2).trim(), R.drawable.ic_photo);
        }

        gstNo.setText(intentArray.get(3).trim());
        goMastaLicNo.setText(intentArray.get(4).trim());
        Global_Methods.setImageGlide(getApplicationContext(), go_masta_img, Common.STALL_IMAGE + intentArray.get(5).trim(), R.drawable.ic_photo);
        go_masta_valid_upto.setText(intentArray.get(6).trim());
        food_lic_no.setText(intentArray.get(7).trim());
        Global_Methods.setImageGlide(getApplicationContext(), upload_lic_img, Common.STALL_IMAGE + intentArray.get(8).trim(), R.drawable.ic_photo);
        upload_lic_valid.setText(intentArray.get(9).trim());
        per_share.setText(intentArray.get(10).trim());

        // Any status other than "1" is treated as disabled, and the radio buttons and the status
        // field are kept in step.
        if (intentArray.get(11).equals("1")) { //status
            enableBtn.setChecked(true);
            disableBtn.setChecked(false);
            status = "1";
        } else {
            disableBtn.setChecked(true);
            enableBtn.setChecked(false);
            status = "0";
        }

        // KOT follows the same rule: only "1" ticks the box.
        if (intentArray.get(12).equals("1")) { //kot
            active_kot.setChecked(true);
            kot = "1";
        } else {
            active_kot.setChecked(false);
            kot = "0";
        }

        // Keeping the stored vendor id means an edited stall keeps its vendor unless another one
        // is picked from the dialog.
        vendor_id = intentArray.get(14);
        contact_no.setText(intentArray.get(15));
        bank_name.setText(intentArray.get(16));
        holder_name.setText(intentArray.get(17));
        acc_no.setText(intentArray.get(18));
        ifsc.setText(intentArray.get(19));
        stall_no.setText(intentArray.get(20)); //stall no
    }

    /**
     * Marks a field as invalid with focus, a red border, a warning icon on the right and a toast;
     * the watchers in editIndicator turn the border grey again once the field has text.
     */
    private void setCautionResource(EditText et, String msg) {
        et.requestFocus();
        et.setBackgroundResource(R.drawable.red_border_style);
        Toast.makeText(AddStallActivity.this, msg, Toast.LENGTH_SHORT).show();
        et.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_problem), null);
    }

    /**
     * The picker dialog gets a transparent window, full width and content height, and a touch
     * outside does not dismiss it.
     */
    private void initDialog() {
        dialog = new Dialog(AddStallActivity.this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.camera_gallery_picker_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Uses the same request code as the camera path, so onActivityResult tells the slot apart by
     * code and the source by intentType.
     */
    private void openGalleryIntent() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Each watcher reacts to every edit: with text, the field gets a grey border and a tick icon;
     * when empty, a grey border and no icon. This also clears the red state that
     * setCautionResource left.
     */
    private void editIndicator() {
        // Watcher for the stall name field.
        stall_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0) {
                    stall_name.setBackgroundResource(R.drawable.grey_border_style);
                    stall_name.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    stall_name.setBackgroundResource(R.drawable.grey_border_style);
                    stall_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Watcher for the gumasta licence number field.
        goMastaLicNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0) {
                    goMastaLicNo.setBackgroundResource(R.drawable.grey_border_style);
                    goMastaLicNo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    goMastaLicNo.setBackgroundResource(R.drawable.grey_border_style);
                    goMastaLicNo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Watcher for the GST number field.
        gstNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0) {
                    gstNo.setBackgroundResource(R.drawable.grey_border_style);
                    gstNo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    gstNo.setBackgroundResource(R.drawable.grey_border_style);
                    gstNo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Fires when the date picker writes into this field; the tick depends on the text length
        // and on the condition checked below.
        go_masta_valid_upto.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0 && !goMastaLicNo.getText().toString().equals("Select Date")) {
                    go_masta_valid_upto.setBackgroundResource(R.drawable.grey_border_style);
                    go_masta_valid_upto.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    go_masta_valid_upto.setBackgroundResource(R.drawable.grey_border_style);
                    go_masta_valid_upto.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Watcher for the food licence number field.
        food_lic_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0) {
                    food_lic_no.setBackgroundResource(R.drawable.grey_border_style);
                    food_lic_no.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    food_lic_no.setBackgroundResource(R.drawable.grey_border_style);
                    food_lic_no.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The tick appears only when the field has text other than "Select Date".
        upload_lic_valid.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0 && !upload_lic_valid.getText().toString().equals("Select Date")) {
                    upload_lic_valid.setBackgroundResource(R.drawable.grey_border_style);
                    upload_lic_valid.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    upload_lic_valid.setBackgroundResource(R.drawable.grey_border_style);
                    upload_lic_valid.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Watcher for the percentage share field.
        per_share.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0) {
                    per_share.setBackgroundResource(R.drawable.grey_border_style);
                    per_share.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    per_share.setBackgroundResource(R.drawable.grey_border_style);
                    per_share.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Makes an empty JPEG file in the app's own external pictures folder; createTempFile appends
     * its own unique part to the timestamped prefix, so two shots in the same second still get
     * separate files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Prefix of the form JPEG_yyyyMMdd_HHmmss_, to which createTempFile adds its unique part
        // and the .jpg suffix.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Saved before the camera starts, because the camera result brings no path back and
        // onActivityResult reads this field instead.
        currentPhotoPath = image.getAbsolutePath();
        Log.d("RRRRRR1", "currentPhotoPath: " + currentPhotoPath);
        return image;
    }

    /**
     * Starts the camera only when some app can handle the capture intent and the target file was
     * made; otherwise nothing happens and no error is shown.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // An IOException here leaves photoFile null, so the camera is not started.
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The file is shared through a FileProvider content URI; the authority string must
                // match a provider declared for the app, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this, "com.dornenix.foodpark.provider", photoFile);
                // With EXTRA_OUTPUT set, the camera writes the full image into the file, which is
                // why the result intent's data is not used for camera shots.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Results that are not RESULT_OK are ignored, keeping any image chosen earlier for that slot.
     * For an OK result the slot comes from the request code and the source from intentType; the
     * image is shown, then resized, and the resized path and File are stored for upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Log.d("WWWWWW", "onActivityResult: " + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1234) { //stall image
                Log.d("RRRRRR2", "requestCode: 1234");
                if (intentType.equals("camera")) {
                    // Camera result: the path comes from createImageFile, recorded before the
                    // capture started.
                    imagePath_1 = currentPhotoPath;
                    setPhotoPath(getApplicationContext(), currentPhotoPath, stall_img);
                } else {
                    // Gallery result: the URI comes from the result intent; it is shown directly
                    // and turned into a file path for the resize step.
                    photoUri = data.getData();
                    imagePath_1 = getRealPathFromURIPath(photoUri, AddStallActivity.this);
                    setPhotoPath(getApplicationContext(), photoUri.toString(), stall_img);
                }

                imageName_1 = getFileName(imagePath_1);
                // Returns the path of the resized copy, which becomes path1 and then the upload
                // File.
                path1 = Global_Methods.resizeAndCompressImageBeforeSend(getApplicationContext(), imagePath_1, imageName_1);
                file1 = new File(path1);
                Log.d("RRRRRR4", "imagePath_1: " + imageName_1);
            } else if (requestCode == 2221) { //gumasta licence image
                Log.d("RRRRRR2", "requestCode: 2221");
                if (intentType.equals("camera")) {
                    imagePath_2 = currentPhotoPath;
                    setPhotoPath(getApplicationContext(), currentPhotoPath, go_masta_img);
                } else {
                    photoUri = data.getData();
                    imagePath_2 = getRealPathFromURIPath(photoUri, AddStallActivity.this);
                    setPhotoPath(getApplicationContext(), photoUri.toString(), go_masta_img);
                }

                imageName_2 = getFileName(imagePath_2);
                path2 = Global_Methods.resizeAndCompressImageBeforeSend(getApplicationContext(), imagePath_2, imageName_2);
                file2 = new File(path2);
                Log.d("RRRRRR4", "imageName_2: " + imageName_2);
            } else if (requestCode == 1112) { //food licence image
                Log.d("RRRRRR2", "requestCode: 1112");
                if (intentType.equals("camera")) {
                    imagePath_3 = currentPhotoPath;
                    setPhotoPath(getApplicationContext(), currentPhotoPath, upload_lic_img);
                } else {
                    photoUri = data.getData();
                    imagePath_3 = getRealPathFromURIPath(photoUri, AddStallActivity.this);
                    setPhotoPath(getApplicationContext(), photoUri.toString(), upload_lic_img);
                }

                // Takes the last path segment directly, the same result getFileName gives for the
                // other two slots.
                imageName_3 = new File(imagePath_3).getName();
                path3 = Global_Methods.resizeAndCompressImageBeforeSend(getApplicationContext(), imagePath_3, imageName_3);
                file3 = new File(path3);
                Log.d("RRRRRR4", "imageName_3: " + imageName_3);
            }
        }
    }

    ////////////////Camera & Gallery//////////////////////////////////
    private void check_permission() {

        // All three permissions must already be granted to open a picker at once; if any one is
        // missing, all three are requested.
        if (ActivityCompat.checkSelfPermission(AddStallActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(AddStallActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(AddStallActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {

            if (intentType.equals("camera")) { //for Camera
                Log.d("RRRRRR4", "check_permission: " + intentType);
                dispatchTakePictureIntent();
            } else if (intentType.equals("gallery")) { //for Gallery
                Log.d("RRRRRR4", "check_permission: " + intentType);
                openGalleryIntent();
            }
        } else {
            requestCameraPermission();
        }
    }

    private void requestCameraPermission() {
        // A rationale snackbar with an OK action appears only when the system asks for a rationale
        // for all three permissions; in every other case the request goes out at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(AddStallActivity.this, Manifest.permission.CAMERA) &&
                ActivityCompat.shouldShowRequestPermissionRationale(AddStallActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                ActivityCompat.shouldShowRequestPermissionRationale(AddStallActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            Snackbar.make(vendorLayout, R.string.access_permission_required, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(AddStallActivity.this,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    PERMISSION_REQUEST);
                        }
                    }).show();
        } else {
            // request the permission.
            ActivityCompat.requestPermissions(AddStallActivity.this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST);
        }
    }

    /**
     * Acts only on this activity's request code; the picker chosen before the prompt is opened
     * only when exactly three results come back and all are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST) {
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                // All Permissions Granted
                Snackbar.make(vendorLayout, R.string.access_permission_granted,
                        Snackbar.LENGTH_SHORT).show();
                // Uses the intentType stored when the dialog button was tapped.
                if (intentType.equals("camera")) { //for Camera
                    dispatchTakePictureIntent();
                } else if (intentType.equals("gallery")) { //for Gallery
                    openGalleryIntent();
                }
            } else {
                // Permission Denied
                Snackbar.make(vendorLayout, R.string.access_permission_denied, Snackbar.LENGTH_SHORT)
                        .show();
            }
        }
    }

    ////////////////Camera & Gallery//////////////////////////////////

    public void setPhotoPath(Context context, String path, ImageView imageView) {
        // Glide accepts either a file path (camera) or a content URI string (gallery) here, so
        // both sources share this loader; the picture drawable shows while loading.
        Glide.with(context)
                .load(path)
                .centerCrop()
                .placeholder(R.drawable.picture)
                .into(imageView);
    }

    /**
     * True when the text is not made only of letters and is 7 to 13 characters long; "abc" gives
     * false because it is all letters, and "12345" gives false because it is too short.
     */
    private boolean isValidMobile(String phone) {
        if (!Pattern.matches("[a-zA-Z]+", phone)) {
            return phone.length() > 6 && phone.length() <= 13;
        }
        return false;
    }

    private boolean isValidMail(String email) {
        // Local part of letters, digits, underscore, hyphen or plus, optionally in dot-separated
        // groups, then @, a domain, and a final label of at least two letters.
        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        return Pattern.compile(EMAIL_STRING).matcher(email).matches();
    }

    public boolean isValidEmail(String target) {
        // Empty or null text gives false; otherwise the platform's email pattern decides.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public boolean isValidGST(String gst) {
        // Fifteen characters: two digits, five capitals, four digits, one capital, one capital or
        // digit, a literal Z, and one capital or digit; matches must cover the whole string.
        String regex = "\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}[A-Z\\d]{1}[Z]{1}[A-Z\\d]{1}";
        return gst.matches(regex);
    }

    //////////////////////Path Converter///////////////////////////
    private String getFileName(String pathURL) {
        // Returns only the last path segment, so "/a/b/IMG_1.jpg" gives "IMG_1.jpg".
        File file = new File(pathURL);
        return file.getName();
    }

    /**
     * If the resolver returns no cursor, the URI's own path is used. Otherwise the DATA column of
     * the first row is taken as the file path, or, where the provider has none, a copy's path.
     */
    private String getRealPathFromURIPath(Uri contentURI, Activity activity) {
        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            // Only the first row is read; the URI names a single image.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (idx == -1 || cursor.isNull(idx)) {
                // A provider that gives no file path: the image is copied into the cache to be read
                return Global_Methods.copyToCache(contentURI, activity);
            }
            return cursor.getString(idx);
        }
    }

    private void registerStall(Datamodel datamodel) {
        // The button is disabled and replaced by the progress bar while the request runs, so a
        // second tap cannot submit twice. It is restored on any answer or failure, and on success
        // the screen closes.
        addVendorLayout.setEnabled(false);
        addVendor.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // A part stays null when its slot has no resized file; the endpoint chosen below decides
        // which parts are sent.
        MultipartBody.Part part1 = null;
        MultipartBody.Part part2 = null;
        MultipartBody.Part part3 = null;

        try {
            if (file1 != null) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file1);
                part1 = MultipartBody.Part.createFormData("file1", file1.getName(), requestFile);
            }
            if (file2 != null) {
                RequestBody requestFile2 = RequestBody.create(MediaType.parse("*/*"), file2);
                part2 = MultipartBody.Part.createFormData("file2", file2.getName(), requestFile2);
            }
            if (file3 != null) {
                RequestBody requestFile3 = RequestBody.create(MediaType.parse("*/*"), file3);
                part3 = MultipartBody.Part.createFormData("file3", file3.getName(), requestFile3);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Eight endpoints cover every mix of filled slots. For example, with path1 and path3 set
        // and path2 empty, the first two tests fail and stall_registration4 gets part1 and part3.
        // Every call also carries the Base64 form of the API key and the Datamodel as JSON.
        Call<Data_Model_Array> call;

        if (!path1.equals("") && !path2.equals("") && !path3.equals("")) {
            call = Retrofit_Call.getApi().stall_registration3(new Global_Methods().Base64Encode(Common.API_KEY), new Gson().toJson(datamodel), part1, part2, part3);
        } else if (!path1.equals("") && !path2.equals("")) {
            call = Retrofit_Call.getApi().stall_registration2(new Global_Methods().Base64Encode(Common.API_KEY), new Gson().toJson(datamodel), part1, part2);
        } else if (!path1.equals("") && !path3.equals("")) {
            call = Retrofit_Call.getApi().stall_registration4(new Global_Methods().Base64Encode(Common.API_KEY), new Gson().toJson(datamodel), part1, part3);
        } else if (!path2.equals("") && !path3.equals("")) {
            call = Retrofit_Call.getApi().stall_registration5(new Global_Methods().Base64Encode(Common.API_KEY), new Gson().toJson(datamodel), part2, part3);
        } else if (!path1.equals("")) {
            call = Retrofit_Call.getApi().stall_registration1(new Global_Methods().Base64Encode(Common.API_KEY), new Gson().toJson(datamodel), part1);
        } else if (!path2.equals("")) {
            call = Retrofit_Call.getApi().stall_registration6(new Global_Methods().Base64Encode(Common.API_KEY), new Gson().toJson(datamodel), part2);
        } else if (!path3.equals("")) {
            call = Retrofit_Call.getApi().stall_registration7(new Global_Methods().Base64Encode(Common.API_KEY), new Gson().toJson(datamodel), part3);
        } else {
            // No image chosen: only the key and the JSON are sent.
            call = Retrofit_Call.getApi().stall_registration(new Global_Methods().Base64Encode(Common.API_KEY), new Gson().toJson(datamodel));
        }

        Log.d("RRRRRR6", "?data=" + new Gson().toJson(datamodel));
        Toast.makeText(AddStallActivity.this, "Please wait while we create stall.", Toast.LENGTH_LONG).show();

        // The callbacks run after the request completes; both restore the button, and only a
        // success reply closes the screen.
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // The server's own message is shown whatever the outcome.
                Toast.makeText(AddStallActivity.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                addVendorLayout.setEnabled(true);
                addVendor.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // Success is the exact text "TRUE"; any other value leaves the form open so it can
                // be corrected and sent again.
                if (data_model_array.getSuccess().equals("TRUE")) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR5", "onFailure: " + t.getMessage());
                // Any transport failure is shown as a missing connection, and the form stays
                // filled for another try.
                Toast.makeText(AddStallActivity.this, "No Internet.", Toast.LENGTH_SHORT).show();
                addVendorLayout.setEnabled(true);
                addVendor.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads all vendors once; the search dialog and the tap handler on the vendor field are set up
     * only after a successful answer, so the field does not open the dialog before that.
     */
    public void getVendors() {
        Call<Data_Model_Array> call = Retrofit_Call.getApi().search_name(new Global_Methods().Base64Encode(Common.API_KEY), "get_vendor");

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // When the reply is not "TRUE", no dialog is built.
                if (data_model_array.getSuccess().equals("TRUE")) {

                    ArrayList<String> vendor = new ArrayList<>();
                    for (Datamodel datamodel : data_model_array.getData()) {
                        // Entries without a name are left out, so list positions in the dialog
                        // need not match positions in the data; the choice is therefore mapped
                        // back by name.
                        if (datamodel.getVendor_name() != null) {
                            vendor.add(datamodel.getVendor_name());
                        }
                    }
                    try {
                        spinnerDialog = new SpinnerDialog(AddStallActivity.this, vendor, "Select or Search Name", R.style.DialogAnimations_SmileWindow, "Close");
                        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                            @Override
                            public void onClick(String item, int position) {
                                try {
                                    for (Datamodel datamodel : data_model_array.getData()) {
                                        // The loop does not stop at the first match, so when two
                                        // vendors share a name the id of the last one is kept.
                                        if (item.equals(datamodel.getVendor_name())) {
                                            vendor_id = datamodel.getVendor_id();
                                        }
                                    }
                                } catch (Exception ignored) {

                                }
                                // The shown name is what the empty-vendor check on submit reads.
                                vendorName.setText(item);
                            }
                        });

                    } catch (Exception ignored) {

                    }

                    // Attached only here, after the dialog exists, so each tap opens the
                    // searchable list.
                    vendorName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            spinnerDialog.showSpinerDialog();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // A failed fetch leaves the vendor field without a working picker; in edit mode
                // the prefilled vendor id still stands.
                Log.d("RRRRRR2", "onFailure: " + t.getMessage());
                Toast.makeText(AddStallActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
