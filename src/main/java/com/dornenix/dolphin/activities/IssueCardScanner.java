/*
 * Scans a card's barcode with the camera, looks the number up on the server and leaves the result
 * in static fields on Common before closing. The lookup chosen depends on Common.SCANNED_FROM:
 * "Issue", "Main" and "c_detail" fetch card details, while "Recharge" and "Return" fetch customer
 * details. The SCAN flag blocks new lookups while one is pending; it is cleared on each resume and
 * when a lookup fails. The camera preview starts in onResume once the camera permission is held
 * and stops in onPause.
 */
package com.dornenix.dolphin.activities;

import android.Manifest;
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

public class IssueCardScanner extends AppCompatActivity implements ZBarScannerView.ResultHandler {
    private ZBarScannerView mScannerView;
    /**
     * True while a lookup request is pending; handleResult ignores scans until it is cleared.
     */
    private boolean SCAN;
    /**
     * Replaced by the data list from each response, and its first element feeds the Common fields.
     */
    private ArrayList<Datamodel> dataList;
    private LinearLayout progressLayout;
    private ProgressBar progressBtn;
    private Toolbar toolbar;

    private static final int PERMISSION_REQUEST_CAMERA = 1234;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_scanner_view);
        // Toolbar and progressLayout must be found before any scan result can arrive, since the
        // lookups show progressLayout.
        init();
        ViewGroup contentFrame = findViewById(R.id.content_frame);
        // The scanner view is built in code and added to content_frame. Its camera stays off until
        // onResume starts it.
        mScannerView = new ZBarScannerView(this);
        contentFrame.addView(mScannerView);
    }

    public void init() {
        toolbar = findViewById(R.id.toolbar);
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

        progressLayout = findViewById(R.id.progressLayout);
        dataList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        // Resetting the flag on every resume means a lookup left pending from before the pause no
        // longer blocks new scans.
        SCAN = false;
        super.onResume();
        showCameraPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.v("RRRRRR1", rawResult.getContents());
        Log.v("RRRRRR1", rawResult.getBarcodeFormat().getName());

        // An empty code triggers only a toast and no request.
        if (rawResult.getContents() == null || rawResult.getContents().equals("")) {
            Toast.makeText(this, "Invalid Barcode", Toast.LENGTH_SHORT).show();
        } else {
            // A SCANNED_FROM value that matches none of the cases starts no lookup, and the scan
            // is dropped silently.
            if (!SCAN) {
                switch (Common.SCANNED_FROM) {
                    case "Issue": case "Main":
                        getCardDetails(rawResult.getContents());
                        break;
                    case "Recharge": case "Return":
                        getCustomerDetails(rawResult.getContents());
                        break;
                    case "c_detail":
                        getCardDetails(rawResult.getContents());
                        break;
                }
            }
        }
        // The preview is resumed after every result, accepted or not, so the scanner keeps reading
        // codes while a lookup is pending.
        mScannerView.resumeCameraPreview(this);
    }

    public void getCardDetails(String card_no) {
        progressLayout.setVisibility(View.VISIBLE);
        // The flag is raised before the request is enqueued, so codes read while the request runs
        // are ignored.
        SCAN = true;
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_card_details(
                new Global_Methods().Base64Encode(Common.API_KEY),
                card_no , "scanner");

        // The API key is masked so it does not end up in the log
        Log.d("WDCCDW", "https://server.example/food_park/mobile_app_api/get_card_details.php?api="
                + "***" +
                "&card_no=" + card_no
                + "&from=scanner");

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array resObj = response.body();
                // dataList is replaced before success is checked, so even an unsuccessful reply
                // overwrites it.
                dataList = resObj.getData();

                Log.d("WDCCDW", new Gson().toJson(dataList));
                // On "TRUE" the first item's card number, ce_id and ct_id are copied into Common
                // and SCANNED is set. These static values remain after finish() closes the screen.
                if (resObj.getSuccess().equals("TRUE")) {
                    Common.SCANNED = true;
                    Common.CARD_NO = dataList.get(0).getCard_no();
                    Common.CE_ID = dataList.get(0).getCe_id();
                    Common.CT_ID = dataList.get(0).getCt_id();
                    finish();
                } else {
                    SCAN = false;
                    Common.SCANNED = false;
                    Toast.makeText(IssueCardScanner.this, resObj.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
                // finish() does not destroy the activity right away, so hiding the progress view
                // here still runs.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                SCAN = false;
                Common.SCANNED = false;
                Toast.makeText(IssueCardScanner.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
                // A network failure on a card lookup closes the screen too, with SCANNED left
                // false.
                finish();
            }
        });
    }

    public void getCustomerDetails(String card_no) {
        // Raising the flag first blocks duplicate lookups from further scans while this request is
        // pending.
        SCAN = true;
        progressLayout.setVisibility(View.VISIBLE);

        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_customer_details(
                new Global_Methods().Base64Encode(Common.API_KEY),
                "get_customer",
                card_no, "scanner");

        // The API key is masked so it does not end up in the log
        Log.d("WDCCDW", "api=" + Common.BASE_URL + "mobile_app_api/get_customer_details.php?api_key="
                + "***"
                + "&tag=get_customer"
                + "&card_no=" + card_no
                + "&from=" + "scanner");

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array resObj = response.body();
                dataList = resObj.getData();
                // On "TRUE" the name, mobile, card number, balance and ic_id of the first customer
                // are copied into Common, and the screen closes.
                if (resObj.getSuccess().equals("TRUE")) {
                    Common.SCANNED = true;
                    Common.CUSTOMER_NAME = dataList.get(0).getCustomer_name();
                    Common.CUSTOMER_MOBILE = dataList.get(0).getCustomer_mob();
                    Common.CUSTOMER_CARD_NO = dataList.get(0).getCard_no();
                    Common.CUSTOMER_BALANCE = dataList.get(0).getBalance();
                    Common.CARD_IC_ID = dataList.get(0).getIc_id();
                    finish();
                } else {
                    // Only SCAN is cleared here, so the screen stays open for a rescan.
                    // Common.SCANNED keeps whatever value it already had.
                    SCAN = false;
                    Toast.makeText(IssueCardScanner.this, resObj.getMsg(), Toast.LENGTH_SHORT).show();
                }

                Log.d("WDCCDW", resObj.getMsg());
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                SCAN = false;
                Toast.makeText(IssueCardScanner.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                // Unlike the card lookup, a failed customer lookup leaves the screen open.
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    private void showCameraPreview() {
        // Check if the Camera permission is already available.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Camera permission is not available. Requests the permission
            requestCameraPermission();
        } else {
            // Camera permission is available, start the preview
            startScannerCamera();
        }
    }

    /**
     * Requests the {@link Manifest.permission#CAMERA} permission.
     * If an additional rationale should be displayed, the user has to launch the request from
     * a SnackBar that includes additional information.
     */
    private void requestCameraPermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // Display a SnackBar with a button to request the missing permission.
            Snackbar.make(findViewById(R.id.scannerLayout), R.string.camera_access_required,
                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In this branch the permission request starts only when the user taps OK on
                    // the indefinite snackbar.
                    ActivityCompat.requestPermissions(IssueCardScanner.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
                }
            }).show();

        } else {
            // Without a rationale, a short notice appears and the permission is requested at once.
            Snackbar.make(findViewById(R.id.scannerLayout), R.string.camera_unavailable, Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
        }
    }

    private void startScannerCamera() {
        // Because showCameraPreview runs from every onResume, the handler is registered again
        // after each pause.
        mScannerView.setResultHandler(this); // Register to receive results
        mScannerView.startCamera();          // Start camera preview
    }
}
