/*
 * Scans a card barcode with a ZBar camera view and, when the server accepts the card, opens
 * VendorMenuItemActivity with that customer's details as intent extras. onResume clears the SCAN
 * flag and starts the camera once the camera permission is held, asking for it otherwise, and
 * onPause stops the camera. Each non-empty scan result calls getCustomerDetails unless SCAN is
 * already set. SCAN is set when a lookup starts and cleared only by a failed call, a reply that is
 * not "TRUE", or the next onResume. After every result the preview is resumed so further codes
 * keep arriving.
 */
package com.dornenix.dolphin.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScannerViewActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {
    /**
     * Request code sent with both camera permission requests.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 1234;
    private ZBarScannerView mScannerView;
    /**
     * True while a lookup is pending or after a successful one; while set, handleResult ignores
     * new codes, so a card held in front of the camera triggers a single request.
     */
    private boolean SCAN ;
    private Toolbar toolbar;
    private LinearLayout progressLayout;
    /**
     * Replaced by the data list of each server reply; only its first record is used.
     */
    private ArrayList<Datamodel> dataList;
    private ProgressBar progressBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_view);
        init();
        ViewGroup contentFrame = findViewById(R.id.content_frame);
        // The scanner view is created in code and added to content_frame here, but the camera only
        // starts in onResume.
        mScannerView = new ZBarScannerView(this);
        contentFrame.addView(mScannerView);


    }



    public void init(){

        toolbar      = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Scan Card");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));

        progressLayout=findViewById(R.id.progressLayout);

        dataList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        // Cleared on every resume, so after returning from VendorMenuItemActivity a new card can
        // be scanned.
        SCAN=false;
        super.onResume();
        showCameraPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the activity is in the background; onResume starts it again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {

        Log.v("RRRRRR1", result.getContents());
        Log.v("RRRRRR1", result.getBarcodeFormat().getName());
        // A null or empty result shows a toast, while a valid code read during a pending or
        // finished lookup is dropped without any message.
        if (result.getContents()!=null && !result.getContents().equals("")){
            if(!SCAN) {
                getCustomerDetails(result.getContents());
            }
        } else {
            Toast.makeText(this, "Invalid Barcode", Toast.LENGTH_SHORT).show();
        }
        // Called for every result, including ignored ones, because the scanner view stops
        // delivering codes until its preview is resumed.
        mScannerView.resumeCameraPreview(this);
    }

    public void getCustomerDetails(String cardNo){
        // Set before the request is enqueued so that codes scanned while it is pending are
        // ignored.
        SCAN=true;
        progressLayout.setVisibility(View.VISIBLE);
        // The arguments are the Base64-encoded API key, the tag "get_customer", the scanned text
        // as the card number and "scanner" as the source.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_customer_details(
                new Global_Methods().Base64Encode(Common.API_KEY),
                "get_customer",
                ""+cardNo, "scanner");
        Log.d("ssssssss","api is==  https://api.example/food_park/mobile_app_api/get_customer_details.php?api_key="
                +"<redacted>"+"&tag=get_customer&card_no="+cardNo+"&from=scanner"
        );
        Log.d("WDCCDW","?tag=getcustomer&card_no="+cardNo);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array responseModel = response.body();
                dataList = responseModel.getData();
                Log.d("WDCCDW", new Gson().toJson(dataList));
                Log.d("WDCCDW", new Gson().toJson(responseModel));
                // On "TRUE" only the first record is forwarded; "security_deposit" carries
                // getBalance while "balance_in_card" carries getBalance_in_card, so the two extras
                // are separate values. SCAN stays true, so no second lookup starts before the next
                // onResume.
                if(responseModel.getSuccess().equals("TRUE")) {

                    Intent intent = new Intent(getApplicationContext(), VendorMenuItemActivity.class);
                    intent.putExtra("card_no", dataList.get(0).getCard_no());
                    intent.putExtra("ce_id", dataList.get(0).getCe_id());
                    intent.putExtra("createdate", dataList.get(0).getCreatedate());
                    intent.putExtra("customer_name", dataList.get(0).getCustomer_name());
                    intent.putExtra("customer_mob", dataList.get(0).getCustomer_mob());
                    intent.putExtra("security_deposit", dataList.get(0).getBalance());
                    intent.putExtra("ct_id", dataList.get(0).getCt_id());
                    intent.putExtra("ic_id", dataList.get(0).getIc_id());
                    intent.putExtra("card_type_name", dataList.get(0).getCardType());
                    intent.putExtra("balance_in_card", dataList.get(0).getBalance_in_card());
                    intent.putExtra("security_amt", dataList.get(0).getSecurity_amt());
                    intent.putExtra("min_amt", dataList.get(0).getMin_amt());
                    startActivity(intent);
                }else{
                    // Cleared so that scanning the same or another card can start a new lookup.
                    SCAN=false;
                    Toast.makeText(ScannerViewActivity.this, responseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
                Log.d("WDCCDW", responseModel.getMsg());
                // Hidden after both branches, once the reply has been handled.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("WDCCDW", "onFailure: "+t.getMessage());
                // A failed call resets the flag and hides progress without any message; the next
                // scanned code starts a new lookup.
                SCAN=false;
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs at every resume and decides whether the camera can start now or the permission has to
     * be asked for first.
     */
    private void showCameraPreview() {
        // Check if the Camera permission has been granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            // Camera permission is available
            // Start the scanner showing a preview of the camera.
            startScannerCamera();
        } else {
            // Camera permission has not been granted yet. Request it directly.
            requestCameraPermission();
        }
    }



    /**
     * shouldShowRequestPermissionRationale reports whether Android wants an explanation shown; if
     * so an indefinite Snackbar waits for OK before asking, otherwise a short camera-unavailable
     * Snackbar is shown and the request is made at once.
     */
    private void requestCameraPermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // Display a SnackBar with a button to request the missing permission.
            final Snackbar snackbar = Snackbar.make(findViewById(R.id.scannerLayout), R.string.camera_access_required,
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // request the permission.
                    ActivityCompat.requestPermissions(ScannerViewActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            PERMISSION_REQUEST_CAMERA);
                }
            });
            snackbar.show();
        } else {
            // Camera permission has not been granted yet. Request it directly.
            Snackbar.make(findViewById(R.id.scannerLayout), R.string.camera_unavailable, Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    PERMISSION_REQUEST_CAMERA);
        }
    }


    /**
     * The result handler is set before the camera starts so that every decoded code reaches
     * handleResult.
     */
    private void startScannerCamera() {
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }
}
