/*
 * Drives a screen that creates a new menu item or edits an existing one. Init reads the launching
 * intent's "type" extra. In "update" mode it fills the form from extras and shows card types from
 * GlobalData.card_type_offers. In "insert" mode it keeps the vendor, stall and group ids and
 * fetches card types from the server. Start wires the listeners. Save checks the required fields
 * in order, puts one Datamodel into dataList and sends it through addNewItem or updateItem. Images
 * come from a dialog, then a permission check, then CameraAction, then onActivityResult, which
 * sets the file and path fields the uploads read.
 */
package com.dornenix.dolphin.activities;

import android.Manifest;
import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.Card_type_adapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.GlobalData;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.CardDatamodal;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;
import com.dornenix.dolphin.utils.CameraAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddItemActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private Button btnSave;
    private Dialog dialog;
    private LinearLayout galleryLayout, cameraLayout,imgPickerLayout, progressLayout;
    private EditText itemName, item_price,offer_price, sgst, cgst, itemDesc;
    private ImageView addImg;
    private CameraAction cameraAction;
    private TextView btnVeg, btnNonVeg, progressLayoutTxt,from_offer_date,to_offer_date ;
    /**
     * Request code that onRequestPermissionsResult matches before it resumes the pending image
     * pick.
     */
    private static final int PERMISSION_REQUEST = 83;
    private Uri photoUri;
    /**
     * Set to 4545 for the camera or 1212 for the gallery just before check_permission.
     * onActivityResult compares against those same literals, so any change must be made in both
     * places. Being static, the value is shared by every instance of this activity.
     */
    private static int REQUEST_PICK_IMAGE;
    /**
     * Resized image chosen in onActivityResult. It stays null until an image is picked. addNewItem
     * sends a multipart request only when it is non-null, and a successful add sets it back to
     * null.
     */
    private File file;
    /**
     * Filled by the date pickers in dd-MM-yyyy form. They stay null until a date is picked, and
     * only the insert branch of save reads them.
     */
    String from_date, to_date;
    /**
     * Read from the "offer_time" extra in update mode; "0" hides the date fields and any other
     * value shows them.
     */
    String offer_time;
    RelativeLayout set_offer_card;
    private RecyclerView card_type_list;
    private CheckBox active_check,offer_time_check;
    Card_type_adapter adapter;
    private final String set_offers="0";
    int item_prc=0,oferr_prc=0;


    /**
     * Init must run before Start because Start attaches listeners to the views that Init looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);
        Init();
        Start();
    }

    /**
     * path stays empty until a resized image exists, and updateItem uses that emptiness to choose
     * between its two endpoints. intentType holds "camera" or "gallery" so the choice survives the
     * permission round trip.
     */
    private String image_path = "", image_name="",path="", intentType = "";
    /**
     * The flags are "0"/"1" strings that are copied into the request as they are. type keeps "0"
     * when the intent has no extras, which matches neither mode, so save then takes the insert
     * branch with empty ids and calls addNewItem.
     */
    private String v_id ="", s_id="",mg_id="", is_veg = "1",active="0",set_offerstime="0",type ="0";
    /**
     * Holds the single item built by each save. Both request callbacks clear it, so every request
     * carries a one-element JSON array.
     */
    private ArrayList<Datamodel> dataList;
    private ArrayList<CardDatamodal> card_type_arr;
    /**
     * Binds views and, depending on the intent, prepares the screen for inserting or editing. Only
     * the update branch pre-fills anything.
     */
    private void Init() {
        toolbar = findViewById(R.id.toolbar);
        btnVeg = findViewById(R.id.btnVeg);
        btnNonVeg = findViewById(R.id.btnNonVeg);
        itemName = findViewById(R.id.itemName);
        item_price = findViewById(R.id.item_price);
        offer_price = findViewById(R.id.offer_price);
        sgst = findViewById(R.id.sgst);
        cgst = findViewById(R.id.cgst);
        itemDesc = findViewById(R.id.itemDesc);
        addImg = findViewById(R.id.addImg);
        btnSave = findViewById(R.id.btnSave);
        active_check = findViewById(R.id.active_check);
        imgPickerLayout = findViewById(R.id.imgPickerLayout);
        progressLayout = findViewById(R.id.progressLayout);
        progressLayoutTxt = findViewById(R.id.progressLayoutTxt);
        set_offer_card = findViewById(R.id.set_offer_card);
        card_type_list = findViewById(R.id.card_type_list);
        offer_time_check = findViewById(R.id.offer_time_check);
        from_offer_date = findViewById(R.id.from_offer_date);
        to_offer_date = findViewById(R.id.to_offer_date);
        cameraAction = new CameraAction(this);

        // With no extras at all, type keeps its default and no card-type list is loaded.
        if (getIntent().getExtras() != null) {
            // Whenever extras are present, "type" must be among them, because its value is
            // dereferenced right away.
            type = getIntent().getStringExtra("type");
            if (type.equals("insert")) {
                v_id = getIntent().getStringExtra("v_id");
                s_id = getIntent().getStringExtra("s_id");
                mg_id = getIntent().getStringExtra("mg_id");
                // Insert mode loads card types from the server; the callback rebuilds the adapter
                // when the response arrives.
                getCard_type();
            } else if (type.equals("update")) {
                itemName.setText(getIntent().getStringExtra("m_name"));
                item_price.setText(getIntent().getStringExtra("price"));
                offer_price.setText(getIntent().getStringExtra("offer_price"));
                sgst.setText(getIntent().getStringExtra("sgst"));
                cgst.setText(getIntent().getStringExtra("cgst"));
                itemDesc.setText(getIntent().getStringExtra("m_desc"));
                v_id = getIntent().getStringExtra("vendor_id");
                s_id = getIntent().getStringExtra("stall_id");
                mg_id = getIntent().getStringExtra("mg_id");
                from_offer_date.setText(getIntent().getStringExtra("from_date"));
                to_offer_date.setText(getIntent().getStringExtra("to_date"));
                // In update mode the "is_veg", "status" and "offer_time" extras are dereferenced
                // directly, so the caller must supply all three.
                String isVeg = getIntent().getStringExtra("is_veg");
                // "0" selects non-veg styling and "1" selects veg. Any other value leaves the
                // default look, and is_veg keeps "1".
                if (isVeg.equals("0")) {
                    isNoVeg();
                } else if (isVeg.equals("1")) {
                    isVeg();
                }

                // Only the checkbox reflects the status here; the active field stays "0". In
                // update mode the saved status is read again from the extra at save time.
                String status = getIntent().getStringExtra("status");
                if (status.equals("0")) {
                    active_check.setChecked(false);
                } else if (status.equals("1")) {
                    active_check.setChecked(true);
                }

                getIntent().getStringExtra("set_offers");
                offer_time = getIntent().getStringExtra("offer_time");

                if (offer_time.equals("0")){
                    offer_time_check.setChecked(false);
                    from_offer_date.setVisibility(View.GONE);
                    to_offer_date.setVisibility(View.GONE);

                }else {
                    offer_time_check.setChecked(true);
                    from_offer_date.setVisibility(View.VISIBLE);
                    to_offer_date.setVisibility(View.VISIBLE);
                }

                // The image URL is Common.MENU_IMAGE with the "m_img" extra appended.
                // R.drawable.ic_image is handed to setImageGlide together with it.
                Global_Methods.setImageGlide(getApplicationContext(), addImg, Common.MENU_IMAGE + getIntent().getStringExtra("m_img"), R.drawable.ic_image);

                // Update mode lists the card types already held in GlobalData.card_type_offers
                // instead of fetching them.
                adapter = new Card_type_adapter(AddItemActivity.this,GlobalData.card_type_offers);
                card_type_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                card_type_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
        // These lists are created after the intent branch. Retrofit delivers the card-type
        // callback started above later on the main thread, where it replaces card_type_arr.
        dataList = new ArrayList<>();
        card_type_arr = new ArrayList<>();
    }

    /**
     * Sets up the picker dialog, toolbar and every listener. initDialog must come before
     * setDialogView, which looks up views inside the dialog.
     */
    private void Start() {
        initDialog();
        setDialogView();
        toolbar.setTitle("Add New Item");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The toggle follows the active string rather than the checkbox's own state and forces the
        // checkbox to match. In insert mode the first tap therefore checks it and stores "1".
        active_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (active.equals("0")) {
                    active_check.setChecked(true);
                    active = "1";

                }else if (active.equals("1")) {
                    active_check.setChecked(false);
                    active = "0";
                }
            }
        });

        // Turning the offer time off hides the date fields and restores their placeholder labels.
        // from_date and to_date keep any earlier picks, and the insert branch still sends them.
        offer_time_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (set_offerstime.equals("0")) {
                    offer_time_check.setChecked(true);
                    set_offerstime = "1";
                    from_offer_date.setVisibility(View.VISIBLE);
                    to_offer_date.setVisibility(View.VISIBLE);

                }else{
                    offer_time_check.setChecked(false);
                    set_offerstime = "0";
                    from_offer_date.setVisibility(View.GONE);
                    to_offer_date.setVisibility(View.GONE);
                    from_offer_date.setText(" From Date");
                    to_offer_date.setText(" To Date");
                }
            }
        });

        Log.d("WPPW",String.valueOf(getIntent().getStringExtra("set_offers")));

        btnVeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isVeg();
            }
        });

        btnNonVeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNoVeg();
            }
        });

        imgPickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        // edtTxtCaution registers its watchers first, so SGST ends up with two watchers: the
        // styling one and the mirror below.
        edtTxtCaution();

        // Every change to SGST is copied into CGST, which also fires the CGST styling watcher.
        // Editing CGST never touches SGST.
        sgst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cgst.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        from_offer_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFromdate();

            }
        });

        to_offer_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToDate();
            }
        });

        // The checks run in order, and only the first empty field is flagged before nothing is
        // sent. Description and offer dates are not required.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemName.getText().toString().equals("")) {
                    setCautionResource(itemName, "Please Enter Item Name.");
                } else if (item_price.getText().toString().equals("")) {
                    setCautionResource(item_price, "Please Enter Price.");
                } else if (offer_price.getText().toString().equals("")) {
                    setCautionResource(offer_price,"Please Enter offer Price.");
                } else if (sgst.getText().toString().equals("")) {
                    setCautionResource(sgst, "Please Enter SGST.");
                } else if (cgst.getText().toString().equals("")) {
                    setCautionResource(cgst, "Please Enter CGST.");
                } else {

                        Datamodel datamodel = new Datamodel();
                        // In update mode the ids, status, offer flag, dates and offer time come
                        // from the launching intent, not from the form. Only the veg choice and
                        // the text fields reflect edits. Both dates are sent with two leading
                        // spaces.
                        if (type.equals("update")){
                            datamodel.setM_id(getIntent().getStringExtra("m_id"));
                            datamodel.setVendor_id(getIntent().getStringExtra("vendor_id"));
                            datamodel.setStall_id(getIntent().getStringExtra("stall_id"));
                            datamodel.setMg_id(getIntent().getStringExtra("mg_id"));
                            datamodel.setIs_veg(is_veg);
                            datamodel.setStatus(getIntent().getStringExtra("status"));
                            datamodel.setSet_offer(getIntent().getStringExtra("set_offers"));
                            datamodel.setFrom_date("  " +getIntent().getStringExtra("from_date"));
                            datamodel.setTo_date("  " +getIntent().getStringExtra("to_date"));
                            datamodel.setOffer_time(getIntent().getStringExtra("offer_time"));
                        }else {
                            datamodel.setIs_veg(is_veg);
                            datamodel.setVendor_id(v_id);
                            datamodel.setStall_id(s_id);
                            datamodel.setMg_id(mg_id);
                            datamodel.setStatus(active);
                            datamodel.setSet_offer("1");
                            datamodel.setFrom_date(from_date);
                            datamodel.setTo_date(to_date);
                            datamodel.setOffer_time(set_offerstime);
                        }
                        // Both modes take the text fields as typed, with no trimming and no
                        // numeric parsing.
                        datamodel.setM_name(itemName.getText().toString());
                        datamodel.setPrice(item_price.getText().toString());
                        datamodel.setOffer_price(offer_price.getText().toString());
                        datamodel.setSgst(sgst.getText().toString());
                        datamodel.setCgst(cgst.getText().toString());
                        datamodel.setM_desc(itemDesc.getText().toString());

                        dataList.add(datamodel);

                        Log.d("RRRRRR9", "&data=" + new Gson().toJson(dataList));

                        // The mode decides the endpoint: "update" goes to updateItem, and anything
                        // else, including the default "0", goes to addNewItem.
                        if (type.equals("update")) {
                            updateItem(dataList);

                        } else {
                            addNewItem(dataList);
                        }
                    }
                }
        });
    }

    /**
     * Fetches the card-type list and rebuilds the RecyclerView adapter from the response. A failed
     * request is ignored, so the previous list stays on screen.
     */
    private void getCard_type() {
        Call<Data_Model_Array> call = Retrofit_Call.getApi().card_type_list("card_type_list");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array dataModel=response.body();
                Log.d("CCCCCCc",new Gson().toJson(dataModel.getData_card_typed()));
                card_type_arr = dataModel.getData_card_typed();
                adapter = new Card_type_adapter(AddItemActivity.this,dataModel.getData_card_typed());
                card_type_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                card_type_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {

            }
        });
    }

    /**
     * Shows a date picker opening on today and stores the chosen day in dd-MM-yyyy form.
     */
    private void showFromdate() {
        final Calendar[] c = {Calendar.getInstance()};
        int year = c[0].get(Calendar.YEAR);
        int month = c[0].get(Calendar.MONTH);

        int day = c[0].get(Calendar.DAY_OF_MONTH);
        DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int YYYY, int MM, int DD) {
                // Day and month are padded only when they have one digit. Day 5 of month index 2
                // in year Y gives "5-3-Y", then "05-3-Y", then "05-03-Y". Day 12 of month index 2
                // skips the first step and becomes "12-03-Y". The index-4 check works because the
                // day is already two characters by then.
                from_date = DD + "-" + (MM + 1) + "-" + YYYY;
                if (from_date.charAt(1) == '-') {
                    from_date = "0" + from_date;
                }
                if (from_date.charAt(4) == '-') {
                    from_date = from_date.substring(0, 3) + '0' + from_date.substring(3);
                }
                from_offer_date.setText(" " +from_date);

            }
        }, year, month, day);
        // Days before today cannot be picked. The to-date picker is not tied to the chosen
        // from-date.
        pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        pickerDialog.getDatePicker();
        pickerDialog.show();
    }

    /**
     * Same flow as showFromdate, writing to to_date and its label.
     */
    private void showToDate() {
        final Calendar[] c = {Calendar.getInstance()};
        int year = c[0].get(Calendar.YEAR);
        int month = c[0].get(Calendar.MONTH);

        int day = c[0].get(Calendar.DAY_OF_MONTH);
        DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int YYYY, int MM, int DD) {
                to_date = DD + "-" + (MM + 1) + "-" + YYYY;
                if (to_date.charAt(1) == '-') {
                    to_date = "0" + to_date;
                }
                if (to_date.charAt(4) == '-') {
                    to_date = to_date.substring(0, 3) + '0' + to_date.substring(3);
                }
                to_offer_date.setText(" " +to_date);

            }
        }, year, month, day);
        pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        pickerDialog.getDatePicker();
        pickerDialog.show();
    }

    /**
     * Flags a field with focus, a red border, a problem icon and a toast. The field's watcher in
     * edtTxtCaution restores the grey border as soon as its text changes.
     */
    private void setCautionResource(EditText tv, String toastMsg) {
        tv.requestFocus();
        tv.setBackgroundResource(R.drawable.red_border_style);
        Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_problem), null);
    }

    /**
     * Builds the camera/gallery chooser once per activity. It is full width, has a transparent
     * background and cannot be dismissed by touching outside.
     */
    private void initDialog() {
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.camera_gallery_picker_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Each option records its source and request code before check_permission, because the
     * permission callback reads both later.
     */
    private void setDialogView() {
        cameraLayout = dialog.findViewById(R.id.cameraLayout);
        galleryLayout = dialog.findViewById(R.id.galleryLayout);
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentType = "camera";
                REQUEST_PICK_IMAGE = 4545;
                check_permission();
                dialog.dismiss();
            }
        });
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentType = "gallery";
                REQUEST_PICK_IMAGE = 1212;
                check_permission();
                dialog.dismiss();
            }
        });
    }

    /**
     * All three permissions must already be granted before CameraAction is started. Otherwise the
     * request goes to the system, and the pick resumes in onRequestPermissionsResult.
     */
    private void check_permission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (intentType.equals("camera")) {
                Log.d("RRRRRR4", "check_permission: " + intentType);
                cameraAction.dispatchTakePictureIntent(REQUEST_PICK_IMAGE);
            } else if (intentType.equals("gallery")) {
                Log.d("RRRRRR4", "check_permission: " + intentType);
                cameraAction.openGalleryIntent(REQUEST_PICK_IMAGE);
            }
        } else {
            requestCameraPermission();
        }
    }

    /**
     * The rationale check only changes the order in which the permissions are listed. Either way
     * the system is asked for camera, read and write storage under PERMISSION_REQUEST.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
        }
    }

    /**
     * Continues the pick only if exactly three results come back and all are granted. Any denial
     * just shows a toast, so the user must open the dialog again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.access_permission_granted, Toast.LENGTH_SHORT).show();
                if (intentType.equals("camera")) {
                    Log.d("RRRRRR4", "check_permission: " + intentType);
                    cameraAction.dispatchTakePictureIntent(REQUEST_PICK_IMAGE);
                } else if (intentType.equals("gallery")) {
                    Log.d("RRRRRR4", "check_permission: " + intentType);
                    cameraAction.openGalleryIntent(REQUEST_PICK_IMAGE);
                }
            } else
                Toast.makeText(this, R.string.access_permission_denied, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only RESULT_OK is handled. A cancelled pick leaves the earlier image, path and file as they
     * were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A gallery result arrives as a content URI, which Global_Methods converts to a file
            // path. The camera result instead uses the path CameraAction saved when it created the
            // photo file.
            if (requestCode == 1212) {
                photoUri = data.getData();
                image_path = (Global_Methods.getRealPathFromURIPath(photoUri, this));
                Global_Methods.setImageGlide(getApplicationContext(), addImg, photoUri.toString(), R.drawable.ic_photo);
            } else if (requestCode == 4545) {
                image_path = cameraAction.currentPhotoPath;
                Log.d("ERERER", "onActivityResult: " + image_path);
                Global_Methods.setImageGlide(getApplicationContext(), addImg, image_path, R.drawable.ic_photo);
            }
            // The name from the original file is passed to the resize step. It is then replaced by
            // the name of the resized copy, which is the file that gets uploaded.
            image_name = new File(image_path).getName();
            path = Global_Methods.resizeAndCompressImageBeforeSend(getApplicationContext(), image_path, image_name);
            Log.d("PATHAPTH", "Path: " + path);
            // Getting the file
            file = new File(path);
            image_name = file.getName();
            Log.d("IMAGE_NAME", "Path: " + file.getName());
        }
    }

    /**
     * Adds one watcher per field. A non-empty field gets a grey border and a tick icon, and an
     * empty one gets a grey border and no icon. This clears any red marking left by
     * setCautionResource.
     */
    public void edtTxtCaution() {
        itemName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    itemName.setBackgroundResource(R.drawable.grey_border_style);
                    itemName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(getApplicationContext(),
                                    R.drawable.ic_correct), null);
                } else {
                    itemName.setBackgroundResource(R.drawable.grey_border_style);
                    itemName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        item_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    item_price.setBackgroundResource(R.drawable.grey_border_style);
                    item_price.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(getApplicationContext(),
                                    R.drawable.ic_correct), null);
                } else {
                    item_price.setBackgroundResource(R.drawable.grey_border_style);
                    item_price.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        offer_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both prices are parsed as whole numbers. Item 100 with offer 120 shows the
                // warning. Item 100 with offer 80 shows a tick and stores 100 in item_prc. Any
                // text that is not a whole number, including an empty item price, ends in the
                // catch, which only logs.
                if (s.length() > 0) {
                    try {
                        int itemPrice = Integer.parseInt(item_price.getText().toString());
                        int offerPrice = Integer.parseInt(offer_price.getText().toString());
                        if (item_price.getText().toString().equals("")) {
                            setCautionResource(offer_price, "Please Enter Item Price.");
                        }else if (itemPrice < offerPrice) {
                            setCautionResource(offer_price, "Amount can't be greater then " + item_price.getText().toString());
                            offer_price.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    ContextCompat.getDrawable(getApplicationContext(),
                                            R.drawable.ic_exclamation_mark), null);
                        } else {

                            offer_price.setBackgroundResource(R.drawable.grey_border_style);
                            offer_price.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    ContextCompat.getDrawable(getApplicationContext(),
                                            R.drawable.ic_correct), null);
                            item_prc = Integer.parseInt(item_price.getText().toString());
                        }
                    } catch (Exception e) {
                        Log.d("CDCD", e.getMessage());
                    }
                } else {
                    offer_price.setBackgroundResource(R.drawable.grey_border_style);
                    offer_price.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The SGST styling watcher also stores the current offer price in oferr_prc when it parses
        // as a whole number.
        sgst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    sgst.setBackgroundResource(R.drawable.grey_border_style);
                    sgst.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(getApplicationContext(),
                                    R.drawable.ic_correct), null);
                    try {
                        oferr_prc = Integer.parseInt(offer_price.getText().toString());
                    } catch (NumberFormatException e) {
                        // offer price not entered yet or not a whole number
                    }
                } else {
                    sgst.setBackgroundResource(R.drawable.grey_border_style);
                    sgst.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cgst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    cgst.setBackgroundResource(R.drawable.grey_border_style);
                    cgst.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(getApplicationContext(),
                                    R.drawable.ic_correct), null);
                } else {
                    cgst.setBackgroundResource(R.drawable.grey_border_style);
                    cgst.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        itemDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    itemDesc.setBackgroundResource(R.drawable.grey_border_style);
                    itemDesc.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(getApplicationContext(),
                                    R.drawable.ic_correct), null);
                } else {
                    itemDesc.setBackgroundResource(R.drawable.grey_border_style);
                    itemDesc.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the progress layout and locks the form, then posts the item. The multipart endpoint is
     * used when an image file exists, and the no-image endpoint otherwise. Both send the list as
     * JSON and the edited card-type offers as JSON passed through Base64Encode.
     */
    private void addNewItem(final ArrayList<Datamodel> reqList) {

        progressLayout.setVisibility(View.VISIBLE);
        setViewDisable();
        Call<Data_Model_Array> dataModelCall;
        if(file != null) {

            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            // The multipart part is named "file" and keeps the resized file's name. The tag
            // "set_menu" selects the server action.
            dataModelCall = Retrofit_Call.getApi().addNewMenuItem(new Global_Methods().Base64Encode(Common.API_KEY), filePart, "set_menu", new Gson().toJson(reqList),"" + new Global_Methods().Base64Encode(new Gson().toJson(GlobalData.edited_card_type_offers)));
            Log.d("TAG", "addNewItem: " + Common.BASE_URL+"mobile_app_api/menu_master.php?api_key=***&file="+filePart+"&tag=set_menu&data="+new Gson().toJson(reqList)+"&card_type="+new Global_Methods().Base64Encode(new Gson().toJson(GlobalData.edited_card_type_offers)));

        }else {
            dataModelCall = Retrofit_Call.getApi().addNewMenuItemNoImage(new Global_Methods().Base64Encode(Common.API_KEY), "set_menu", new Gson().toJson(reqList), "" +new Global_Methods().Base64Encode(new Gson().toJson(GlobalData.edited_card_type_offers)));
            Log.d("TAG", "addNewItem2: " + Common.BASE_URL+"mobile_app_api/menu_master.php?api_key=***&tag=set_menu&data="+new Gson().toJson(reqList)+"&card_type="+new Global_Methods().Base64Encode(new Gson().toJson(GlobalData.edited_card_type_offers)));

        }
        Log.d("RRRRRR9", "?api_key=***&data=" + new Gson().toJson(reqList)+"&tag="+"set_menu"+" " + new Gson().toJson(GlobalData.edited_card_type_offers));
        Log.d("RRRRRR9", "?api_key=***&data=" + new Gson().toJson(reqList)+"&tag="+"set_menu&card_type="+new Global_Methods().Base64Encode(new Gson().toJson(GlobalData.edited_card_type_offers)));

        dataModelCall.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array d_model = response.body();
                // Success is a case-sensitive comparison with the literal "TRUE"; any other value
                // is treated as a rejection and only shows the server message.
                if(d_model.getSuccess().equals("TRUE")) {
                    if(file != null) {
                        file = null;
                    }
                    Toast.makeText(AddItemActivity.this, d_model.getMsg(), Toast.LENGTH_SHORT).show();
                    // After a successful add the image file is dropped, the card types are fetched
                    // again and the text fields are cleared, ready for another item.
                    getCard_type();
                    setViewReset();
                } else {
                    Toast.makeText(AddItemActivity.this, d_model.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // The form is re-enabled on both success and server-side rejection, but it is
                // reset only after a successful add. A rejection or a network failure keeps the
                // entered values and the picked image so they can be corrected and resent.
                progressLayout.setVisibility(View.GONE);
                setViewEnable();
                // Clearing both lists here means the next save sends only the item built at that
                // time.
                reqList.clear();
                card_type_arr.clear();
            }

            // A network failure shows a fixed message and unlocks the form without resetting it.
            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                Toast.makeText(AddItemActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
                setViewEnable();
                reqList.clear();
                card_type_arr.clear();
            }
        });
    }

    /**
     * Unlocks the form controls. It also starts a card-type fetch, so each enable rebuilds the
     * list when the response arrives.
     */
    private void setViewEnable() {
        addImg.setEnabled(true);
        btnVeg.setEnabled(true);
        btnNonVeg.setEnabled(true);
        itemName.setEnabled(true);
        item_price.setEnabled(true);
        offer_price.setEnabled(true);
        sgst.setEnabled(true);
        cgst.setEnabled(true);
        itemDesc.setEnabled(true);
        active_check.setEnabled(true);
        btnSave.setEnabled(true);
        getCard_type();
    }

    /**
     * Locks the form while a request is in flight so it cannot be edited or submitted twice. Like
     * setViewEnable, it starts a card-type fetch.
     */
    private void setViewDisable() {
        addImg.setEnabled(false);
        btnVeg.setEnabled(false);
        btnNonVeg.setEnabled(false);
        itemName.setEnabled(false);
        item_price.setEnabled(false);
        offer_price.setEnabled(false);
        sgst.setEnabled(false);
        cgst.setEnabled(false);
        itemDesc.setEnabled(false);
        active_check.setEnabled(false);
        btnSave.setEnabled(false);
        getCard_type();
    }

    /**
     * Clearing the texts fires each field's watcher, which removes the icons, and clearing SGST
     * also clears CGST. is_veg, active, set_offerstime, from_date and to_date keep their values,
     * so the next add reuses them unless they are changed.
     */
    private void setViewReset() {
        itemName.setText("");
        item_price.setText("");
        offer_price.setText("");
        sgst.setText("");
        cgst.setText("");
        itemDesc.setText("");
        from_offer_date.setText(" From Date");
        to_offer_date.setText(" To Date");
        addImg.setImageResource(R.drawable.ic_image);
    }

    /**
     * Marks the item as veg in both the buttons' look and the is_veg value that save sends.
     */
    private void isVeg() {
        btnVeg.setBackground(getResources().getDrawable(R.drawable.veg_bg_style));
        btnVeg.setTextColor(getResources().getColor(R.color.white));
        btnNonVeg.setBackground(getResources().getDrawable(R.drawable.nonveg_white_bg_style));
        btnNonVeg.setTextColor(getResources().getColor(R.color.light_weight_gray));
        is_veg = "1";
        Log.d("RWRWRW1", "1");
    }

    /**
     * Marks the item as non-veg; the exact mirror of isVeg.
     */
    private void isNoVeg() {
        btnNonVeg.setBackground(getResources().getDrawable(R.drawable.non_veg_bg_style));
        btnNonVeg.setTextColor(getResources().getColor(R.color.white));
        btnVeg.setBackground(getResources().getDrawable(R.drawable.veg_white_bg_style));
        btnVeg.setTextColor(getResources().getColor(R.color.light_weight_gray));
        is_veg = "0";
        Log.d("RWRWRW1", "0");
    }

    /**
     * Posts the edited item without locking the form. path becomes non-empty once any image has
     * been picked here, and that selects the multipart endpoint; otherwise only the form fields
     * are sent.
     */
    public void updateItem(final ArrayList<Datamodel> listData) {
        progressLayout.setVisibility(View.VISIBLE);
        progressLayoutTxt.setText("Updating Menu Item.");
        MultipartBody.Part filePart= null;

        // When no new image was picked, file is null and building the part throws. The exception
        // is caught, so filePart stays null.
        try {
        RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
        filePart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    } catch (Exception e) {
        e.printStackTrace();
    }
        Call<Data_Model_Array> modelCall;
        // With a non-empty path the file has also been set, so filePart is built and sent.
        if(!path.equals("")){
            modelCall = Retrofit_Call.getApi().updateMenuItem1(new Global_Methods().Base64Encode(Common.API_KEY), filePart, "update_menu_item", "" + new Gson().toJson(listData), "" +new Global_Methods().Base64Encode(new Gson().toJson(GlobalData.edited_card_type_offers)));
            Log.d("TAG", "updateItem: " + Common.BASE_URL+"mobile_app_api/menu_master.php?api_key=***file="+filePart+"&tag=update_menu_item&data="+new Gson().toJson(listData)+"&card_type="+new Global_Methods().Base64Encode(new Gson().toJson(GlobalData.edited_card_type_offers)));
        }else {
            modelCall = Retrofit_Call.getApi().updateMenuItem2(new Global_Methods().Base64Encode(Common.API_KEY), "update_menu_item", "" + new Gson().toJson(listData),"" +new Global_Methods().Base64Encode(new Gson().toJson(GlobalData.edited_card_type_offers)));
            Log.d("TAG", "updateItem: " + Common.BASE_URL+"mobile_app_api/menu_master.php?api_key=***&tag=update_menu_item&data="+new Gson().toJson(listData)+"&card_type="+new Global_Methods().Base64Encode(new Gson().toJson(GlobalData.edited_card_type_offers)));
        }

        modelCall.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // The server message is shown whatever the outcome, and the form stays filled.
                // Only the one-item list is cleared for the next save.
                Data_Model_Array dataModel = response.body();
                Toast.makeText(AddItemActivity.this, dataModel.getMsg(), Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
                listData.clear();

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // On failure the list is cleared as on success, so a retry builds the item again
                // from the form.
                Log.d("RREEWW" , "onFailure: " + t.getMessage());
                Toast.makeText(AddItemActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
                listData.clear();
            }
        });
    }
}
