/*
 * Shows the menu groups for the vendor and stall ids received in the launching intent, and lets
 * the user add, edit, switch on or off, delete or open each group. onResume calls getMenuGroup,
 * which replaces dataList from the server reply and builds a new adapter that reports taps back to
 * this activity. One dialog, built once, serves both create and edit: the action and mg_id fields
 * decide which, and the save button posts a one-item JSON list through setSubMenuGroup. Picking an
 * image goes from a camera or gallery tap to check_permission and then onActivityResult, which
 * compresses the picture into file for the next save. Status and delete replies update the local
 * list in place instead of reloading it.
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
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.MenuGroupAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;
import com.dornenix.dolphin.utils.CameraAction;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuGroupActivity extends AppCompatActivity implements MenuGroupAdapter.SetOnViewGroupClickListener {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * v_id and s_id come from the launching intent and are sent with every list request and every
     * save; mg_id starts from the intent and is replaced by the tapped row's id when an edit
     * opens.
     */
    String cat_id = "", v_id = "", s_id = "", mg_id = "",status = "",get_file_name = "";
    /**
     * Position of the most recent status or delete tap. The callbacks do not read it: a status
     * request carries its own row and a delete finds its row again, so a later tap on another row
     * does not redirect an earlier reply.
     */
    int pos;
    /**
     * Created once in initDialog and reused, so its views and listeners are set up only once and
     * every open must reset what the previous use left behind.
     */
    private Dialog dialog;
    private MenuGroupAdapter menuGroupAdapter;
    private LinearLayout btn_layout;
    private LinearLayout placeholderLayout, progressLayout;
    private EditText dialogCategoryName;
    private TextView dialog_title;
    private ImageView dialogAddImg, dialogCancel;
    private LinearLayout dialogGalleryLayout, dialogCameraLayout;
    private SpinKitView dialogSpinKit;
    private Button dialogBtnSave;
    private Uri photoUri;
    private File file;
    private CameraAction cameraAction;
    /**
     * Static, so it is shared by every instance of this activity; a tap sets it to 5432 for camera
     * or 2222 for gallery just before check_permission, and onActivityResult matches those same
     * literals.
     */
    private static int REQUEST_PICK_IMAGE;
    private String image_path = "";
    private String image_name = "";
    private String path,intentType = "";
    /**
     * One of "create", "edit" or "delete"; both ways of showing the dialog set it first, so the
     * "delete" left by a delete tap is never what the save button copies into the model.
     */
    private String action = "create";
    ArrayList<Datamodel> dataList;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the reply to
     * requestCameraPermission.
     */
    private static final int PERMISSION_REQUEST = 83;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_group);
        // init must run before start, because start uses the toolbar and btn_layout views that
        // init looks up.
        init();
        start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so this is where the first load happens; it also refreshes
        // the list when the user comes back from SubMenuActivity.
        getMenuGroup();
    }

    private void init() {
        // The dialog has to exist before setDialogView looks up the views inside it.
        initDialog();
        setDialogView();
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        placeholderLayout = findViewById(R.id.placeholderLayout);
        progressLayout = findViewById(R.id.progressLayout);
        btn_layout = findViewById(R.id.btn_layout);
        cameraAction = new CameraAction(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataList = new ArrayList<>();
        // getStringExtra gives null when an extra is absent, and that null is then passed on in
        // every request.
        v_id = getIntent().getStringExtra("v_id");
        s_id = getIntent().getStringExtra("s_id");
        mg_id = getIntent().getStringExtra("mg_id");
        Log.d("RTRTRTRT", "cat_id:" + cat_id + " v_id: " + v_id + " s_id: " + s_id + "mg_id: " + mg_id);

    }

    private void initDialog() {
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_add_category);
        // The transparent window background lets the layout's own shape show; the width spans the
        // screen and the height follows the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside does not close the dialog; the cancel icon or a successful save
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
    }

    private void start() {
        toolbar.setTitle("Category");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = "create";
                btn_layout.setEnabled(false);
                dialog.show();
                btn_layout.setEnabled(true);
                // The same dialog instance serves create and edit, so the leftovers of an earlier
                // edit, and an image picked before a cancel, are reset here.
                dialogCategoryName.setText("");
                dialogAddImg.setImageResource(R.drawable.ic_image);
                file = null;
                dialog_title.setText("Add Category");
                dialogBtnSave.setText("Create");
            }
        });
    }

    /**
     * The position indexes dataList, which is the same list the current adapter was built from in
     * getMenuGroup, so the row tapped is the row read.
     */
    @Override
    public void setOnItemClick(int position, View view) {
        Intent intent = new Intent(MenuGroupActivity.this, SubMenuActivity.class);
        intent.putExtra("title", dataList.get(position).getMg_name());
        intent.putExtra("mg_id", dataList.get(position).getMg_id());
        intent.putExtra("v_id", dataList.get(position).getVendor_id());
        intent.putExtra("s_id", dataList.get(position).getStall_id());
        startActivity(intent);
    }

    @Override
    public void setOnActiveStatusClick(int position, TextView btnOn) {
        Datamodel datamodel = dataList.get(position);
        pos = position;
        // "1" turns the group on and setOnDeactiveStatusClick sends "0"; the position is passed on
        // so the reply updates the row that was tapped.
        setStatus(datamodel.getMg_id(),"1", position);
    }

    @Override
    public void setOnDeactiveStatusClick(int position, TextView btnOff) {
        Datamodel datamodel = dataList.get(position);
        pos = position;
        setStatus(datamodel.getMg_id(),"0", position);
    }

    @Override
    public void setOnEditClick(int position, View view) {
        Datamodel datamodel = dataList.get(position);
        action = "edit";
        // Overwrites the mg_id that came from the intent, so the save button sends this row's id,
        // and drops an image picked before a cancel, so only a new pick replaces the row's image.
        mg_id = datamodel.getMg_id();
        file = null;
        dialog_title.setText("Edit Category");
        dialogBtnSave.setText("Update");
        dialog.show();
        // The text is set after show, so the watcher shows the tick icon for a non-empty name; the
        // preview loads from Common.CATEGORY_IMAGE joined with the row's stored image name.
        dialogCategoryName.setText(datamodel.getMg_name());
        Global_Methods.setImageGlide(getApplicationContext(),dialogAddImg, Common.CATEGORY_IMAGE+datamodel.getImage(),R.drawable.ic_photo);
    }

    @Override
    public void setOnDeleteClick(int adapterPosition, View itemView) {
        Datamodel datamodel = dataList.get(adapterPosition);
        action = "delete";
        pos = adapterPosition;
        // The model object is passed along so the reply can find its row by object even if
        // positions have moved by then.
        deleteGroup(datamodel.getMg_id(),datamodel);
    }

    private void setDialogView() {
        dialogAddImg = dialog.findViewById(R.id.dialogAddImg);
        dialogGalleryLayout = dialog.findViewById(R.id.dialogGalleryLayout);
        dialogCameraLayout = dialog.findViewById(R.id.dialogCameraLayout);
        dialogCategoryName = dialog.findViewById(R.id.dialogCategoryName);
        dialogBtnSave = dialog.findViewById(R.id.dialogBtnSave);
        dialogCancel = dialog.findViewById(R.id.dialogCancel);
        dialogSpinKit = dialog.findViewById(R.id.dialogSpinKit);
        dialog_title = dialog.findViewById(R.id.dialog_title);
        dialog_title.setText("Add Category");

        // Both the request code and intentType are stored before check_permission, because if
        // permission has to be asked first, onRequestPermissionsResult reads the same fields later
        // to resume this pick.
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
                // Only the preview is reset here; file keeps any picked image until the next open
                // from btn_layout or an edit sets it to null.
                dialog.dismiss();
                dialogAddImg.setImageResource(R.drawable.ic_image);
            }
        });
        dialogCategoryName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches set the same background; they differ only in showing the tick icon
                // while the name is non-empty.
                if (s.length() > 0) {
                    dialogCategoryName.setBackgroundResource(R.drawable.grey_border_style);
                    dialogCategoryName.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_correct), null);
                }
                else {
                    dialogCategoryName.setBackgroundResource(R.drawable.grey_border_style);
                    dialogCategoryName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialogBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty name is refused; a name made of spaces passes this check
                // and is sent.
                if (dialogCategoryName.getText().toString().equals("")){
                    dialogBtnSave.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_error));
                    Global_Methods.setCautionResource(MenuGroupActivity.this, dialogCategoryName, "Please Enter Category Name");
                    }else {
                    // Gson serialises a list of one model, so the server gets a JSON array holding
                    // one object that carries the name, vendor id, stall id and action.
                    ArrayList<Datamodel> list = new ArrayList<>();
                    Datamodel datamodel = new Datamodel();
                    datamodel.setMg_name(dialogCategoryName.getText().toString());
                    datamodel.setVendor_id(v_id);
                    datamodel.setStall_id(s_id);
                    datamodel.setAction(action);
                    // Only an edit carries mg_id; a create leaves it unset on the model.
                    if (action.equals("edit")) {
                        datamodel.setMg_id(mg_id);
                    }
                    list.add(datamodel);
                    setSubMenuGroup(list);
                }
            }
        });
    }

    public void getMenuGroup() {
        // The progress view stays up until one of the callbacks hides it.
        progressLayout.setVisibility(View.VISIBLE);
        final Call<Data_Model_Array> call = Retrofit_Call.getApi()
                .getMenuGroup(new Global_Methods().Base64Encode(Common.API_KEY), "get_menu_group", v_id, s_id);
        Log.d("RRRRRRP", "getMenuGroup == " + Common.BASE_URL + "mobile_app_api/menu_group_master.php?api_key=***" + "&tag=get_menu_group&vendor_id=" + v_id + "&stall_id=" + s_id);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array res = response.body();

                // The list is reassigned from every response, and click handlers index into it by
                // adapter position; a reply other than "TRUE" takes the old rows away with it.
                dataList = res.getData();
                if (res.getSuccess().equals("TRUE")) {
                    // A fresh adapter is built on the new dataList for every successful load and
                    // this activity is set as its listener again, so later notify calls reach the
                    // adapter that holds the current list.
                    menuGroupAdapter = new MenuGroupAdapter(getApplicationContext(), dataList);
                    menuGroupAdapter.setOnItem(MenuGroupActivity.this);
                    recyclerView.setAdapter(menuGroupAdapter);
                    placeholderLayout.setVisibility(View.GONE);
                } else {
                    // Clearing the adapter and showing the placeholder is how an empty or refused
                    // list appears.
                    recyclerView.setAdapter(null);
                    placeholderLayout.setVisibility(View.VISIBLE);
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                // On failure the previous adapter and dataList stay in place while the placeholder
                // is shown over them.
                placeholderLayout.setVisibility(View.VISIBLE);
                Log.d("RURURU", "onFailure: " + t.getMessage());
            }
        });
    }

    public void setSubMenuGroup(final ArrayList<Datamodel> data) {
        dialogSpinKit.setVisibility(View.VISIBLE);
        final Call<Data_Model_Array> call1;
        if (file != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
            final MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            call1 = Retrofit_Call.getApi().setMenuGroup(new Global_Methods().Base64Encode(Common.API_KEY), body,
                    "set_menu_group", new Gson().toJson(data) + "");
            Log.d("TAG", "setSubMenuGroup: " + Common.BASE_URL + "mobile_app_api/menu_group_master.php?api_key=***" +
                    "&file=" + body +
                    "&tag=set_menu_group&data=" + new Gson().toJson(data));


        } else {
            call1 = Retrofit_Call.getApi().setMenuGroupNoImage(new Global_Methods().Base64Encode(Common.API_KEY),
                    "set_menu_group", new Gson().toJson(data) + "");
        }
        Log.d("ERERER", "&tag=set_menu_group&data=" + new Gson().toJson(data));
        call1.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                dialogSpinKit.setVisibility(View.GONE);
                Data_Model_Array res = response.body();
                if (res.getSuccess().equals("TRUE")) {
                    Toast.makeText(MenuGroupActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                    // Clearing file after success keeps the next save from sending the same image
                    // again; after a refusal or failure file is kept, so a retry sends it once
                    // more.
                    if (file !=null){
                        file = null;
                    }
                    dialog.dismiss();
                    // The whole list is reloaded from the server rather than patched locally, so a
                    // created or changed row appears as the server now holds it.
                    getMenuGroup();
                } else {
                    // On a refusal the dialog stays open with the entered name, so the user can
                    // change it and save again.
                    Toast.makeText(MenuGroupActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                }
                dialogSpinKit.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                dialogSpinKit.setVisibility(View.GONE);
                Toast.makeText(MenuGroupActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                Log.d("RRRUUU", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * The mg_id and pos parameters shadow the fields of the same name, so a status tap changes
     * neither the id the edit dialog would save nor the row this reply updates.
     */
    private void setStatus(String mg_id, final String status, final int pos) {
        progressLayout.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().setMenuGroupStatus(new Global_Methods().Base64Encode(Common.API_KEY),
                "set_status", mg_id+"", status+"");
        Log.d("RRRRRRP", "setstatus == " + Common.BASE_URL + "mobile_app_api/menu_group_master.php?api_key=***" + "&tag=set_status&mg_id=" + mg_id + "status=" + status );
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array res = response.body();

                if (res.getSuccess().equals("TRUE")) {
                    // Uses the row the request was sent for, and updates only the local row so the
                    // list is not reloaded.
                    dataList.get(pos).setStatus(status);
                    menuGroupAdapter.notifyItemChanged(pos);
                    Toast.makeText(MenuGroupActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MenuGroupActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR2", "onFailure: " +t.getMessage());
                Toast.makeText(MenuGroupActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    private void deleteGroup(String mg_id, final Datamodel datamodel) {
        progressLayout.setVisibility(View.VISIBLE);
        // A delete goes through the same status call with the tag "delete" and an empty status.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().setMenuGroupStatus(new Global_Methods().Base64Encode(Common.API_KEY),
                "delete", mg_id+"", "");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array res = response.body();
                // When the reply is anything but "TRUE", the list is left as it was and only the
                // server's message is shown.
                if (res.getSuccess().equals("TRUE")) {
                    // Removes the row by object rather than by index, then tells the adapter about
                    // the removal where that row stood, whatever was tapped since.
                    int at = dataList.indexOf(datamodel);
                    dataList.remove(datamodel);
                    menuGroupAdapter.notifyItemRemoved(at);
                }
                Toast.makeText(MenuGroupActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR2", "onFailure: " +t.getMessage());
                Toast.makeText(MenuGroupActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }



    private void check_permission() {
        // All three permissions must already be granted for the pick to start at once; if any one
        // is missing, all three are requested.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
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
    private void requestCameraPermission() {
        // Both branches request the same three permissions and differ only in their order;
        // onRequestPermissionsResult checks all three results, so the order has no effect there.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST);

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            // Exactly three results, all granted, are needed; an empty result array, as when the
            // request is interrupted, counts as denied.
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(MenuGroupActivity.this, R.string.access_permission_granted, Toast.LENGTH_SHORT).show();
                // Resumes the pick the user tapped, using the intentType and request code stored
                // before permission was asked.
                if (intentType.equals("camera")) {
                    Log.d("RRRRRR4", "check_permission: " + intentType);
                    cameraAction.dispatchTakePictureIntent(REQUEST_PICK_IMAGE);
                } else if (intentType.equals("gallery")) {
                    Log.d("RRRRRR4", "check_permission: " + intentType);
                    cameraAction.openGalleryIntent(REQUEST_PICK_IMAGE);
                }
            } else {
                Toast.makeText(MenuGroupActivity.this, R.string.access_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing, so file keeps whatever it held before.
        if (resultCode == RESULT_OK) {
            // For a gallery pick the content Uri is turned into a file path for compression, while
            // the preview loads from the Uri itself.
            if (requestCode == 2222) {
                photoUri = data.getData();
                image_path = Global_Methods.getRealPathFromURIPath(photoUri, MenuGroupActivity.this);
                Global_Methods.setImageGlide(getApplicationContext(), dialogAddImg, photoUri.toString(),R.drawable.ic_photo);
            } else if (requestCode == 5432) {
                // For a camera shot the path comes from the one CameraAction keeps for the
                // captured photo.
                image_path = cameraAction.currentPhotoPath;
                Log.d("ERERER", "onActivityResult: " + image_path);
                Global_Methods.setImageGlide(getApplicationContext(), dialogAddImg, image_path,R.drawable.ic_photo);
            }
            // Runs after either branch: for a path like /x/IMG_1.jpg the name is IMG_1.jpg, the
            // helper returns the path of its compressed copy, and that copy becomes file, which
            // the next save uploads.
            image_name = new File(image_path).getName();
            path = Global_Methods.resizeAndCompressImageBeforeSend(getApplicationContext(), image_path, image_name);
            file = new File(path);
            image_name = file.getName();
        }
    }

}
