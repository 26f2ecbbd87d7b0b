/*
 * Shows the menu categories of one vendor and stall, fetched from the server, and lets the user
 * add a category with an image, switch a category on or off, or open its groups. onCreate runs
 * Init and then Start, which builds the add dialog, reads the vendor and stall ids from the intent
 * and starts the first fetch. In the dialog, a camera or gallery tap records the source and its
 * request code, then check_permission either launches the picker through CameraAction or asks for
 * permissions first and resumes from onRequestPermissionsResult. onActivityResult stores a resized
 * copy of the picked image, and Save uploads it with the typed name in setCategory, which fetches
 * the list again on success. Status taps send set_status and update only the tapped row when the
 * server agrees.
 */
package com.dornenix.dolphin.activities;

import android.Manifest;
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
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.MenuCategoryAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;
import com.dornenix.dolphin.utils.CameraAction;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The adapter's click callbacks land here once getVendorsCategory registers this activity with
 * setOnItem, so row taps and on/off taps all arrive as positions into dataList.
 */
public class MenuCategoryActivity extends AppCompatActivity implements MenuCategoryAdapter.SetOnViewClickListener{

    private Toolbar toolbar;
    private TextView addCategory;
    private RecyclerView recyclerView;
    private LinearLayout placeholder;
    /**
     * Reassigned, not cleared, on each fetch, so code holding a position must index the current
     * list.
     */
    private ArrayList<Datamodel> dataList;
    private SpinKitView spin_kit;
    /**
     * Built once in Start and reused, so dismissing it keeps its views and any typed name for the
     * next show.
     */
    private Dialog dialog;

    private LinearLayout dialogCameraLayout, dialogGalleryLayout;
    private ImageView dialogAddImg, dialogCancel;
    private Button dialogBtnSave;
    private EditText dialogCategoryName;
    private SpinKitView dialogSpinKit;

    /**
     * Recreated on each successful fetch; setStatus notifies whichever instance is current.
     */
    MenuCategoryAdapter menuCategoryAdapter;

    /**
     * Request code of the combined permission request, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST = 83;
    /**
     * Set to 5432 for camera or 2222 for gallery just before a launch; onActivityResult compares
     * against those same two values to decide where image_path comes from.
     */
    private static int REQUEST_PICK_IMAGE;
    /**
     * Holds the source of the last dialog tap, "camera" or "gallery"; it outlives the permission
     * prompt so a grant resumes the same action, and with any other value neither launcher runs.
     */
    private String intentType = "";
    private Uri photoUri;
    private CameraAction cameraAction;
    /**
     * path and file name the resized copy made in onActivityResult; file is what setCategory
     * uploads.
     */
    private String path;
    private File file;
    /**
     * Path of the picked image before resizing.
     */
    private String image_path = "";
    private String image_name = "";
    private ShareUtils shareUtils;

    /**
     * v_id and s_id come from the intent extras and are reused by every fetch and by the upload.
     */
    String v_id = "";
    String s_id = "";
    String status = "";

    /**
     * Last tapped row; the status request carries its own copy of the position.
     */
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_category);
        // Init must run first, because Start uses the toolbar, button, list and spinner that Init
        // looks up.
        Init();
        Start();
    }

    /**
     * CameraAction is built on this activity, and its launch methods receive the request codes
     * that onActivityResult later checks.
     */
    private void Init() {
        toolbar = findViewById(R.id.toolbar);
        addCategory = findViewById(R.id.addCategory);
        recyclerView = findViewById(R.id.recyclerView);
        placeholder = findViewById(R.id.placeholder);
        spin_kit = findViewById(R.id.spin_kit);
        cameraAction = new CameraAction(this);
        shareUtils = new ShareUtils(getApplicationContext());
    }
    private void Start() {
        // initDialog must come before setDialogView, which finds its views inside the dialog's
        // content.
        initDialog();
        setDialogView();
        toolbar.setTitle("Category");
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar exists here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCategory.setEnabled(false);
                dialog.show();
                addCategory.setEnabled(true);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        dataList = new ArrayList<>();
        v_id = getIntent().getStringExtra("vendor_id");
        s_id = getIntent().getStringExtra("stall_id");
        // Until this reply arrives the list has no adapter and the spinner is showing.
        getVendorsCategory(v_id, s_id);
    }

    /**
     * The window gets a transparent background so the layout's own shape shows, spans the full
     * width, and ignores taps outside so it closes only through its own controls or back.
     */
    private void initDialog() {
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_add_category);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void setDialogView() {

        dialogAddImg = dialog.findViewById(R.id.dialogAddImg);
        dialogGalleryLayout = dialog.findViewById(R.id.dialogGalleryLayout);
        dialogCameraLayout = dialog.findViewById(R.id.dialogCameraLayout);
        dialogCategoryName = dialog.findViewById(R.id.dialogCategoryName);
        dialogBtnSave = dialog.findViewById(R.id.dialogBtnSave);
        dialogCancel = dialog.findViewById(R.id.dialogCancel);
        dialogSpinKit = dialog.findViewById(R.id.dialogSpinKit);

        // Both intentType and the request code are set before check_permission, since the
        // immediate launch and the launch after a grant both read them.
        dialogCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentType = "camera";
                REQUEST_PICK_IMAGE = 5432;
                check_permission();
            }
        });

        dialogGalleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentType = "gallery";
                REQUEST_PICK_IMAGE = 2222;
                check_permission();
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The preview and the pick are reset together, so after reopening the dialog the
                // image check asks for a new image.
                dialogAddImg.setImageResource(R.drawable.ic_image);
                image_name = "";
            }
        });

        // A check icon appears at the end of the field while it holds any text; both branches
        // reset the background to the grey border, so each edit replaces whatever background the
        // field had.
        dialogCategoryName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    dialogCategoryName.setBackgroundResource(R.drawable.grey_border_style);
                    dialogCategoryName.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    dialogCategoryName.setBackgroundResource(R.drawable.grey_border_style);
                    dialogCategoryName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The image is checked before the name, so with neither given only the image toast shows.
        // The name is not trimmed: a single space counts as a name and is sent as typed.
        dialogBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(image_name.equals("")){
                    Toast.makeText(MenuCategoryActivity.this, "Please select image.", Toast.LENGTH_SHORT).show();
                }else if (dialogCategoryName.getText().toString().equals("")) {
                    dialogBtnSave.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_error));
                    Global_Methods.setCautionResource(MenuCategoryActivity.this, dialogCategoryName, "Please Enter Category Name");
                }else {
                    setCategory(dialogCategoryName.getText().toString());
                }
            }
        });
    }

    /**
     * Shows the page spinner and asks the server for this vendor and stall's categories, sending
     * the Base64 of the API key with the tag "get_category".
     */
    public void getVendorsCategory(String vendor_id, String st_id) {
        spin_kit.setVisibility(View.VISIBLE);
        // Each call replaces dataList with the server's list, and the adapter is built on that
        // same list, so click positions index it directly; any other reply takes the rows away.
        // The placeholder follows emptiness (or an absent list) whatever the success flag says.
        retrofit2.Call<Data_Model_Array> session = Retrofit_Call.getApi().getVendorsCategory(new Global_Methods().Base64Encode(Common.API_KEY),  "get_category", vendor_id, st_id);
        session.enqueue(new retrofit2.Callback<Data_Model_Array>() {
            @Override
            public void onResponse(retrofit2.Call<Data_Model_Array> call, retrofit2.Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                dataList = array.getData();
                if (dataList == null || dataList.isEmpty()) {
                    placeholder.setVisibility(View.VISIBLE);
                } else {
                    placeholder.setVisibility(View.GONE);
                }
                // Success is an exact, case-sensitive match on "TRUE". On any other value the old
                // adapter is taken away and the server message is shown.
                if (array.getSuccess().equals("TRUE")) {
                    menuCategoryAdapter = new MenuCategoryAdapter(getApplicationContext(), dataList);
                    menuCategoryAdapter.setOnItem(MenuCategoryActivity.this);
                    recyclerView.setAdapter(menuCategoryAdapter);
                    Log.d("RRRRRR0", "onResponse: "+array.getMsg());
                } else {
                    recyclerView.setAdapter(null);
                    Toast.makeText(MenuCategoryActivity.this, array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // The spinner is hidden whichever way the success check goes.
                spin_kit.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(retrofit2.Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: "+t.getMessage());
                Toast.makeText(MenuCategoryActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                spin_kit.setVisibility(View.GONE);
                // On failure dataList and the current adapter are left as they were; only the
                // placeholder is shown.
                placeholder.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * All three permissions must already be granted to launch straight away; if any one is
     * missing, all three are requested.
     */
    private void check_permission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if(intentType.equals("camera")) {
                Log.d("RRRRRR4", "check_permission: "+intentType);
                cameraAction.dispatchTakePictureIntent(REQUEST_PICK_IMAGE);
            }else if(intentType.equals("gallery")){
                Log.d("RRRRRR4", "check_permission: "+intentType);
                cameraAction.openGalleryIntent(REQUEST_PICK_IMAGE);
            }

        } else {
            requestCameraPermission();
        }

    }

    private void requestCameraPermission() {
        // Both branches request the same three permissions under the same code, differing only in
        // order, and the result handler requires every entry to be granted whatever the order.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest
                .permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale
                (this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest
                    .permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            // A cancelled request yields an empty grantResults, which fails the length check and
            // is reported as denied.
            if (grantResults.length == 3
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.access_permission_granted, Toast.LENGTH_SHORT).show();
                // Resumes the action the user chose before the prompt, using the stored request
                // code.
                if(intentType.equals("camera")) {
                    Log.d("RRRRRR4", "check_permission: "+intentType);
                    cameraAction.dispatchTakePictureIntent(REQUEST_PICK_IMAGE);
                } else if(intentType.equals("gallery")){
                    Log.d("RRRRRR4", "check_permission: "+intentType);
                    cameraAction.openGalleryIntent(REQUEST_PICK_IMAGE);
                }
            } else {
                Toast.makeText(this, R.string.access_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result other than OK, such as backing out of the picker, leaves image_path, file and
        // image_name as they were.
        if (resultCode == RESULT_OK) {
            // Gallery results carry a content URI: it is turned into a file path for resizing,
            // while the preview loads from the URI itself.
            if (requestCode == 2222) {
                photoUri = data.getData();
                image_path = Global_Methods.getRealPathFromURIPath(photoUri, this);
                Global_Methods.setImageGlide(getApplicationContext(), dialogAddImg, photoUri.toString(), R.drawable.ic_photo);
            }else if (requestCode == 5432) {
                image_path = cameraAction.currentPhotoPath;
                Log.d("ERERER", "onActivityResult: "+image_path);
                Global_Methods.setImageGlide(getApplicationContext(), dialogAddImg, image_path, R.drawable.ic_photo);
            }
            // image_name first takes the picked file's name, then the resized copy's name. It
            // starts empty, is set only here and emptied when the dialog is cancelled or saved, so
            // a non-empty value means file points at the image the preview shows.
            image_name = new File(image_path).getName();
            // Returns the path of the resized, compressed copy; that copy, not the original, is
            // what gets uploaded.
            path = Global_Methods.resizeAndCompressImageBeforeSend(getApplicationContext(), image_path, image_name);
            file = new File(path);
            image_name = file.getName();
        }
    }

    @Override
    public void setOnItemClick(int position, View view) {
        Intent intent = new Intent(MenuCategoryActivity.this, MenuGroupActivity.class);
        // Title, category, vendor and stall ids are all taken from the same tapped row and handed
        // to MenuGroupActivity.
        intent.putExtra("title", dataList.get(position).getCat_name());
        intent.putExtra("cat_id", dataList.get(position).getCat_id());
        intent.putExtra("v_id", dataList.get(position).getVendor_id());
        intent.putExtra("s_id", dataList.get(position).getStall_id());
        startActivity(intent);
    }

    @Override
    public void setOnActiveStatusClick(int position, TextView btnOn) {
        // The row and the value are passed with the request, so its reply updates the row that
        // was clicked even after a click on another row.
        pos = position;
        // status is set before the check, so it changes even when no request follows.
        status = "1";
        if(!dataList.get(position).getStatus().equals("1")) {
            setStatus(dataList.get(position).getCat_id(), status, position);
        }else {
            Toast.makeText(this, "Category already enabled.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setOnDeactiveStatusClick(int position, TextView btnOff) {
        pos = position;
        status = "0";
        // Example: a row whose status is "1" sends cat_id with "0"; a row already at "0" only
        // shows the toast.
        if(!dataList.get(position).getStatus().equals("0")) {
            setStatus(dataList.get(position).getCat_id(), status, position);
        }else {
            Toast.makeText(this, "Category already disabled.", Toast.LENGTH_SHORT).show();
        }
    }

    private void setCategory(String cat_name) {
        dialogSpinKit.setVisibility(View.VISIBLE);
        RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        retrofit2.Call<Data_Model_Array> session = Retrofit_Call.getApi().setVendorsCategory(new Global_Methods().Base64Encode(Common.API_KEY), body, "set_category", ""+cat_name, ""+ v_id, ""+s_id, ""+file.getName());
        // Logs the request fields in query form for debugging; the multipart part prints as an
        // object, not its content.
        Log.d("RRRRRR12", "?file="+body+"&tag=set_category&cat_name="+cat_name+
                "&vendor_id="+v_id+"&stall_id="+s_id+"&filename="+file.getName());
        session.enqueue(new retrofit2.Callback<Data_Model_Array>() {
            @Override
            public void onResponse(retrofit2.Call<Data_Model_Array> call, retrofit2.Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                // On success the picked image is let go and the list is fetched again from the
                // server rather than the new row being added locally. On any other reply the
                // dialog stays open with its input, so the user can retry.
                if (array.getSuccess().equals("TRUE")) {
                    Toast.makeText(MenuCategoryActivity.this, array.getMsg(), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    dialogAddImg.setImageResource(R.drawable.ic_image);
                    image_name = "";
                    getVendorsCategory(v_id, s_id);
                }
                dialogSpinKit.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(retrofit2.Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: "+t.getMessage());
                Toast.makeText(MenuCategoryActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                // The dialog and its input stay as they were, so Save can be pressed again.
                dialogSpinKit.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Updates in place rather than fetching again: on a TRUE reply the captured row's status takes
     * the captured value and only that row is rebound. Example: tapping on for row 2 with status
     * "0" sends its cat_id with "1", and a TRUE reply sets row 2 to "1".
     */
    private void setStatus(String cat_id, final String status, final int pos) {
        spin_kit.setVisibility(View.VISIBLE);
        retrofit2.Call<Data_Model_Array> session = Retrofit_Call.getApi().setCategoryStatus(new Global_Methods().Base64Encode(Common.API_KEY), "set_status", ""+cat_id, ""+status);
        session.enqueue(new retrofit2.Callback<Data_Model_Array>() {
            @Override
            public void onResponse(retrofit2.Call<Data_Model_Array> call, retrofit2.Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                if (array.getSuccess().equals("TRUE")) {
                    dataList.get(pos).setStatus(status);
                    menuCategoryAdapter.notifyItemChanged(pos);
                    Toast.makeText(MenuCategoryActivity.this, array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // The spinner is hidden after any reply; a non-TRUE reply changes nothing and
                // shows no message.
                spin_kit.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(retrofit2.Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: "+t.getMessage());
                Toast.makeText(MenuCategoryActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                // On failure the row keeps its old status, so the user can tap again.
                spin_kit.setVisibility(View.GONE);
            }
        });
    }
}
