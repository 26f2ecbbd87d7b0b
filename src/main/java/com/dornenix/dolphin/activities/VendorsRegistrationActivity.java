/*
 * Collects a vendor's details and an optional photo in one form and sends them to the server as a
 * create or update request. init wires up every view and listener. When the launching intent
 * carries an action other than "vendor_reg" or empty, its string list pre-fills the form and the
 * button switches to update mode. A photo moves from the picker dialog through check_permission,
 * the camera or gallery intent and onActivityResult, which leaves the prepared file in file1.
 * Pressing the button checks the fields in order, wraps them in a one-item list and calls
 * registerVendor, which posts them with or without that file and closes the screen when the
 * reply's success flag is "TRUE".
 */
package com.dornenix.dolphin.activities;

import android.Manifest;
import android.app.Activity;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VendorsRegistrationActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private LinearLayout vendorLayout,vendor_img_layout,statusLayout;
    private FrameLayout addVendorLayout;
    private ProgressBar progressBar;
    private EditText firmName,vendorName,residentAddress,contactNo,emailId,remarks;
    private RadioButton enableBtn,disableBtn;
    private ImageView vendor_img;
    /**
     * intentType is "camera" or "gallery". It decides which intent runs once permission is granted
     * and how onActivityResult reads the result. status stays "" until a radio button is clicked
     * or pre-filled, then holds "1" for enabled or "0" for disabled. imagePath_1 is the source
     * image path, and path1 is the path Global_Methods returns after processing it.
     */
    private String intentType="",imagePath_1="",imageName_1="",path1="",status="",action="";
    private Uri photoUri;
    /**
     * Starts at 0 and becomes 1234 only when the image area is tapped. Both picker intents use it
     * as their request code, and onActivityResult compares the result against the literal 1234.
     */
    static int REQUEST_IMAGE_CAPTURE;
    /**
     * Set by createImageFile before the camera launches. onActivityResult reads it back, because
     * the camera writes into that file instead of returning the image in the result intent.
     */
    private String currentPhotoPath;
    /**
     * Stays null until an image has been picked and processed; registerVendor picks the multipart
     * call only when it is non-null.
     */
    private File file1;
    private Dialog dialog;
    private LinearLayout cameraLayout,galleryLayout;
    /**
     * Reused across submits and cleared before each one, so it always holds exactly the current
     * entry.
     */
    private ArrayList<Datamodel> dataList;
    /**
     * Positional edit-mode data: 0 firm name, 1 vendor name, 2 stored image name, 3 address, 4
     * contact, 5 email, 6 remarks, 7 status "0" or "1", 8 vendor id sent with an update.
     */
    private ArrayList<String>intentArray=new ArrayList<>();
    private TextView addVendor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendors_registration);
        init();
    }

    private void init() {
        // Must run first, because cameraLayout and galleryLayout below are looked up inside the
        // dialog's content view.
        initDialog();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Vendors Registration");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        vendor_img_layout=findViewById(R.id.vendor_img_layout);
        vendorLayout=findViewById(R.id.vendorLayout);
        statusLayout=findViewById(R.id.statusLayout);
        firmName=findViewById(R.id.firmName);
        firmName.requestFocus();
        vendorName=findViewById(R.id.vendorName);
        residentAddress=findViewById(R.id.residentAddress);
        contactNo=findViewById(R.id.contactNo);
        emailId=findViewById(R.id.emailId);
        remarks=findViewById(R.id.remarks);
        // Runs after all six EditTexts are found, since it attaches a watcher to each of them.
        editIndicator();

        vendor_img=findViewById(R.id.vendor_img);
        enableBtn=findViewById(R.id.enableBtn);
        disableBtn=findViewById(R.id.disableBtn);
       addVendor=findViewById(R.id.addVendor);
        progressBar=findViewById(R.id.progressBar);
        addVendorLayout=findViewById(R.id.addVendorLayout);
        cameraLayout = dialog.findViewById(R.id.cameraLayout);
        galleryLayout = dialog.findViewById(R.id.galleryLayout);

        dataList=new ArrayList<>();

        enableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the red border here undoes the mark that a submit with no status leaves
                // on statusLayout; the other button is unchecked so only one status stays
                // selected.
                statusLayout.setBackgroundResource(R.drawable.grey_border_style);
                if (disableBtn.isChecked()){
                    disableBtn.setChecked(false);
                }
                status="1";
            }
        });
        disableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.setBackgroundResource(R.drawable.grey_border_style);
                if (enableBtn.isChecked()){
                    enableBtn.setChecked(false);
                }
                status="0";
            }
        });

        vendor_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code is set before the dialog opens, so whichever picker the user
                // chooses starts with 1234.
                REQUEST_IMAGE_CAPTURE=1234;
                dialog.show();
            }
        });
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // intentType must be set before check_permission, which reads it either at once or
                // later in onRequestPermissionsResult after a grant.
                intentType = "camera";
                check_permission();
                dialog.dismiss();
            }
        });
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentType = "gallery";
                check_permission();
                dialog.dismiss();
            }
        });

        // Any action other than "vendor_reg" or "" switches the screen to edit mode. For example,
        // an action of "edit" with a nine-item list pre-fills the form and relabels the button.
        action=getIntent().getStringExtra("action");
        Log.d("RRRRRR10", "Action : "+action);
        intentArray=getIntent().getStringArrayListExtra("data");
        Log.d("RRRRRR10", "Action : "+new Gson().toJson(intentArray));
        if (!action.equals("vendor_reg") && !action.equals("")){
            setIntentData(intentArray);
            // Holds the stored image name until a newly picked image replaces it in
            // onActivityResult.
            imagePath_1=intentArray.get(2);
            getSupportActionBar().setTitle("Edit Vendor Registration");
            // The submit handler compares the button text against this exact string and against
            // "Register Vendor" to choose the action, so any change to the labels must be made in
            // both places.
            addVendor.setText("Update Registration");
        }

        addVendorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure. The email is only checked for
                // being non-empty, and remarks are optional.
                if (firmName.getText().toString().equals("")){
                    setCautionResource(firmName,"Please Enter Firm Name.");
                }else if (vendorName.getText().toString().equals("")){
                    setCautionResource(vendorName,"Please Enter Vendor Name.");
                }else if (residentAddress.getText().toString().equals("")){
                    setCautionResource(residentAddress,"Please Enter Resident Address.");
                }else if (!isValidMobile(contactNo.getText().toString())){
                    setCautionResource(contactNo,"Please Enter Valid Contact No.");
                }
                else if (emailId.getText().toString().equals("")){
                    setCautionResource(emailId,"Please Enter Valid Email Address.");
                }
                else if (status.equals("")){
                    statusLayout.setBackgroundResource(R.drawable.red_border_style);
                    Toast.makeText(VendorsRegistrationActivity.this, "Please Select Vendor Status.", Toast.LENGTH_SHORT).show();
                }else {
                    Datamodel datamodel=new Datamodel();
                    datamodel.setFirm_name(firmName.getText().toString());
                    datamodel.setVendor_name(vendorName.getText().toString());
                    datamodel.setResi_address(residentAddress.getText().toString());
                    datamodel.setContact_no(contactNo.getText().toString());
                    datamodel.setEmail_id(emailId.getText().toString());
                    datamodel.setRemarks(remarks.getText().toString());
                    datamodel.setStatus(status);
                    // In edit mode the action is "update" and the vendor id comes from index 8. A
                    // button showing neither label leaves the action unset.
                    if (addVendor.getText().equals("Update Registration")){
                        datamodel.setAction("update"); datamodel.setVendor_id(intentArray.get(8));
                    }else if (addVendor.getText().equals("Register Vendor")){
                        datamodel.setAction("create");
                    }
                    // Only the current entry is sent, so a retry does not resend earlier attempts
                    dataList.clear();
                    dataList.add(datamodel);
                    // Sends the one-item list; registerVendor disables the button until a reply or
                    // failure arrives.
                    registerVendor(dataList);
                }
            }
        });
    }

    /**
     * Indices 0 through 7 are read, and each one except index 2 is trimmed without a null check.
     * The image loads from Common.VENDORS_IMAGE plus the stored name only when index 2 is
     * non-null. A status other than "0" or "1" leaves both buttons as they were and status at "",
     * so submitting asks the user to pick one.
     */
    private void setIntentData(ArrayList<String> intentArray) {
        Log.d("RRRRRR11", "setIntentData: "+intentArray.get(0));
        firmName.setText(intentArray.get(0).trim());
        vendorName.setText(intentArray.get(1).trim());
        if (intentArray.get(2)!=null) {
            Global_Methods.setImageGlide(getApplicationContext(), vendor_img, Common.VENDORS_IMAGE + intentArray.get(2).trim(), R.drawable.ic_photo);
        }
        residentAddress.setText(intentArray.get(3).trim());
        contactNo.setText(intentArray.get(4).trim());
        emailId.setText(intentArray.get(5).trim());
        remarks.setText(intentArray.get(6).trim());
        if (intentArray.get(7).equals("0")){ disableBtn.setChecked(true); enableBtn.setChecked(false); status="0"; }
        else if (intentArray.get(7).equals("1")){ enableBtn.setChecked(true); disableBtn.setChecked(false); status="1";}
    }

    /**
     * Marks a field as invalid with focus, a red border, a toast and a problem icon on the right.
     * The watchers from editIndicator restore the grey border as soon as the user types.
     */
    private void setCautionResource(EditText editText,String msg) {
        editText.requestFocus();
        editText.setBackgroundResource(R.drawable.red_border_style);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        editText.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_problem),null);
    }

    /**
     * A full-width dialog with a transparent window background; touches outside it do not cancel
     * it.
     */
    private void initDialog() {
        dialog = new Dialog(VendorsRegistrationActivity.this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.camera_gallery_picker_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The gallery returns a content Uri in the result intent, which onActivityResult resolves to a
     * file path.
     */
    private void openGalleryIntent() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        startActivityForResult(pickPhoto, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Each of the six watchers resets the field to the grey border on every change. A non-empty
     * field gets a tick icon on the right, and an empty one has its icons removed. This undoes
     * anything setCautionResource left on that field.
     */
    private void editIndicator() {
        firmName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length()>0){
                    firmName.setBackgroundResource(R.drawable.grey_border_style);
                    firmName.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_correct),null);

                }else {
                    firmName.setBackgroundResource(R.drawable.grey_border_style);
                    firmName.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        vendorName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length()>0){
                    vendorName.setBackgroundResource(R.drawable.grey_border_style);
                    vendorName.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_correct),null);
                }else {
                    vendorName.setBackgroundResource(R.drawable.grey_border_style);
                    vendorName.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        residentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length()>0){
                    residentAddress.setBackgroundResource(R.drawable.grey_border_style);
                    residentAddress.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_correct), null);
                }else {
                    residentAddress.setBackgroundResource(R.drawable.grey_border_style);
                    residentAddress.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        contactNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length()>0){
                    contactNo.setBackgroundResource(R.drawable.grey_border_style);
                    contactNo.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_correct), null);
                }else {
                    contactNo.setBackgroundResource(R.drawable.grey_border_style);
                    contactNo.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        emailId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length()>0){
                    emailId.setBackgroundResource(R.drawable.grey_border_style);
                    emailId.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_correct), null);
                }else {
                    emailId.setBackgroundResource(R.drawable.grey_border_style);
                    emailId.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        remarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length()>0){
                    remarks.setBackgroundResource(R.drawable.grey_border_style);
                    remarks.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_correct), null);
                }else {
                    remarks.setBackgroundResource(R.drawable.grey_border_style);
                    remarks.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * createTempFile adds a unique suffix after the timestamped prefix, so two photos taken in the
     * same second still get distinct files. These files go in the app-specific pictures directory.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        currentPhotoPath = image.getAbsolutePath();
        Log.d("RRRRRR1", "currentPhotoPath: "+currentPhotoPath);
        return image;
    }

    /**
     * Proceeds only if some activity can handle the capture intent. If creating the file fails,
     * the IOException is swallowed, photoFile stays null and the camera is not launched.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for this app, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this, "com.dornenix.foodpark.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch uses currentPhotoPath, because with EXTRA_OUTPUT the image lands in
        // that file. The gallery branch shows the image straight from its Uri string and resolves
        // a file path for upload.
        if (resultCode == RESULT_OK && requestCode == 1234) {
            if (intentType.equals("camera")) {
                imagePath_1 = currentPhotoPath;
                setPhotoPath(getApplicationContext(),currentPhotoPath,vendor_img);
            }else {
                photoUri = data.getData();
                imagePath_1 = getRealPathFromURIPath(photoUri,this);
                setPhotoPath(getApplicationContext(),photoUri.toString(),vendor_img);
            }
            // getFileName keeps only the last path segment; for example "/x/Pictures/JPEG_a_1.jpg"
            // yields "JPEG_a_1.jpg". That name and the path go to Global_Methods, and the path it
            // returns becomes file1 for the upload.
            imageName_1 = getFileName(imagePath_1);
            path1 = Global_Methods.resizeAndCompressImageBeforeSend(getApplicationContext(), imagePath_1,imageName_1);
            file1 = new File(path1);
            }
    }

    /**
     * The picker opens directly only if all three permissions are already granted. Otherwise the
     * request goes out, and onRequestPermissionsResult continues with the same intentType.
     */
    private void check_permission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            if (intentType.equals("camera")) {
                Log.d("RRRRRR4", "check_permission: " + intentType);
                dispatchTakePictureIntent();
            } else if (intentType.equals("gallery")) {
                Log.d("RRRRRR4", "check_permission: " + intentType);
                openGalleryIntent();
            }
        }
    }

    /**
     * The explanatory snackbar appears only when the rationale flag is true for all three
     * permissions; it stays up until OK is tapped, and tapping OK sends the request. In every
     * other case the request is sent at once. The two arrays list the permissions in different
     * orders, which does no harm because the result handler requires all three to be granted.
     */
    private void requestCameraPermission() {
        final String[] PERMISSIONS_CAMERA_STORAGE = {
                android.Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Snackbar.make(vendorLayout, R.string.access_permission_required,
                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(VendorsRegistrationActivity.this, PERMISSIONS_CAMERA_STORAGE, PERMISSION_REQUEST);
                }
            }).show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Needs exactly three results, all granted. One denial, or an empty result array from an
        // interrupted request, shows the denied snackbar and opens no picker.
        if (requestCode == PERMISSION_REQUEST) {
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(vendorLayout, R.string.access_permission_granted,
                        Snackbar.LENGTH_SHORT)
                        .show();
                if (intentType.equals("camera")) {
                    dispatchTakePictureIntent();
                } else if (intentType.equals("gallery")) {
                    openGalleryIntent();
                }
            } else {
                Snackbar.make(vendorLayout, R.string.access_permission_denied,
                        Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shared request code that ties the permission requests to onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST = 0x00000053;

    /**
     * Glide accepts both a plain file path (camera) and a Uri string (gallery). The placeholder
     * shows while loading, and the image is center-cropped to fill the view.
     */
    public void setPhotoPath(final Context context, String path, final ImageView imageView) {
        Glide.with(context)
                .load(path)
                .centerCrop()
                .placeholder(R.drawable.picture)
                .into(imageView);


    }

    private boolean isValidMobile(String string) {
        // Accepts lengths 7 to 13 and rejects only strings made entirely of letters. For example,
        // "12345" fails on length, "abcdefg" fails as all letters, and "98765a4321" passes.
        if (string.length() > 6 && string.length() <= 13) {
            String expression = "[a-zA-Z]+";
            if (Pattern.matches(expression, string)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private boolean isValidMail(String email) {
        boolean check = false;
        Pattern p;
        Matcher m;
        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        p = Pattern.compile(EMAIL_STRING);
        m = p.matcher(email);
        check = m.matches();
        return check;
    }

    public boolean isValidEmail(String target) {
        // Null or empty input returns false before the platform's email pattern is applied.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public boolean isValidGST(String s) {
        // Matches exactly 15 characters: two digits, five uppercase letters, four digits, one
        // letter, one letter or digit, a literal Z, and one letter or digit.
        return s.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}[A-Z\\d]{1}[Z]{1}[A-Z\\d]{1}");
    }

    private String getFileName(String file_path) {
        File file = new File(file_path);
        return file.getName();
    }

    /**
     * Falls back to the URI's own path when the resolver returns no cursor; otherwise it reads the
     * DATA column of the first row or, where the provider has none, answers a copy's path.
     */
    private String getRealPathFromURIPath(Uri contentURI, Activity activity) {
        // Null projection and selection return every column of the row behind the Uri.
        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            // getColumnIndex returns -1 when the provider exposes no DATA column, which sends the
            // method to the copy branch.
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (idx == -1 || cursor.isNull(idx)) {
                // A provider that gives no file path: the image is copied into the cache to be read
                return Global_Methods.copyToCache(contentURI, activity);
            }
            return cursor.getString(idx);
        }
    }

    private void registerVendor(ArrayList<Datamodel> list) {
        // Disabling the button and swapping its label for the progress bar blocks repeat submits
        // while the request is in flight; every callback path below undoes all three.
        addVendorLayout.setEnabled(false);
        addVendor.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        MultipartBody.Part fileToUpload1 = null;
        Call<Data_Model_Array> call;

                if (file1 != null) {
                    // The part is named "file1" with a wildcard media type. Without an image, the
                    // call without a file part is used and only the JSON list and the encoded key
                    // are sent.
                    RequestBody filePart1 = RequestBody.create(MediaType.parse("*/*"), file1);
                    fileToUpload1 = MultipartBody.Part.createFormData("file1", file1.getName(), filePart1);
                    call = Retrofit_Call.getApi().vendor_registration1(new Global_Methods().Base64Encode(Common.API_KEY), new Gson().toJson(list), fileToUpload1);
                }else {
                    call = Retrofit_Call.getApi().vendor_registration(new Global_Methods().Base64Encode(Common.API_KEY), new Gson().toJson(list));
                }

                Toast.makeText(this, "Please wait while we create vendor.", Toast.LENGTH_LONG).show();
                // Retrofit on Android delivers these callbacks on the main thread, so they update
                // views directly.
                call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // Success requires a non-null body whose flag equals "TRUE". Any other reply
                // restores the button without a message.
                if (data_model_array != null && data_model_array.getSuccess().equals("TRUE")) {
                    Toast.makeText(VendorsRegistrationActivity.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                    addVendorLayout.setEnabled(true);
                    addVendor.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // finish() only schedules the close, so resetFields still runs on the live
                    // views.
                    finish();
                    resetFields();
                } else {
                    addVendorLayout.setEnabled(true);
                    addVendor.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // Any thrown failure is reported to the user as "No Internet." and the form is
                // left as filled for another try.
                Log.d("RRRRRR5", "onFailure: "+t.getMessage());
                Toast.makeText(VendorsRegistrationActivity.this, "No Internet.", Toast.LENGTH_SHORT).show();
                addVendorLayout.setEnabled(true);
                addVendor.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clearing the text fires the editIndicator watchers, which remove the tick icons. status,
     * file1 and the image paths are not reset here.
     */
    public void resetFields() {
        firmName.setText("");
        vendorName.setText("");
        residentAddress.setText("");
        contactNo.setText("");
        emailId.setText("");
        remarks.setText("");
        vendor_img.setImageResource(R.drawable.picture);
    }
}
