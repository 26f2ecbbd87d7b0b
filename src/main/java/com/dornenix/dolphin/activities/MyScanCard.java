/*
 * Scans a barcode with the camera and opens ReplaceCardActivity for the card it identifies. The
 * scanner view is created once in onCreate. onResume starts it, asking for camera permission first
 * if needed, and onPause stops it. Each decoded result goes to getCardDetails. The asynchronous
 * callback copies the first entry's card number and ce_id into myGobalVar and passes them on as
 * extras. handleResult calls onBackPressed right after queuing the lookup, so the reply arrives
 * after the back action.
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

import com.google.android.material.snackbar.Snackbar;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.myGobalVar;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyScanCard extends AppCompatActivity implements ZBarScannerView.ResultHandler {


    public static String Scan_Card_no;
    private ZBarScannerView mScannerView;
    private ArrayList<Datamodel> dataList;
    private Toolbar toolbar;

    /**
     * No permission-result handler is overridden here. After a grant, the camera starts when the
     * activity resumes from the permission dialog and onResume checks again.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 1234;

    private ProgressBar progressBtn;
    private LinearLayout progressLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_scan_card);
        ViewGroup contentFrame = findViewById(R.id.content_frame);
        // The scanner view is created in code and added into content_frame, so the layout only
        // provides the container.
        mScannerView = new ZBarScannerView(this);
        contentFrame.addView(mScannerView);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks the permission again and restarts the camera. This pairs with
        // stopCamera in onPause, so the camera is released whenever the screen is not in front.
        showCameraPreview();

    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }


    @Override
    public void handleResult(Result rawResult) {
        Log.v("Result 1", rawResult.getContents());
        Log.v("Result 2", rawResult.getBarcodeFormat().toString());
        // The lookup is queued with the decoded text as the card number; the reply is handled
        // asynchronously.
        getCardDetails(rawResult.getContents());

        // The default back action finishes this screen while the lookup is still pending. The
        // callback still uses this activity as the context to start ReplaceCardActivity and to
        // show toasts.
        onBackPressed();
        // resumeCameraPreview lets the scanner deliver another result to handleResult.
        mScannerView.resumeCameraPreview(this);
    }

    public void getCardDetails(String card_no) {
        // The tag "scanner" is sent along with the scanned card number.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_card_details(new Global_Methods().Base64Encode(Common.API_KEY), card_no, "scanner");
        Log.d("WDCCDW", "?&card_no"+card_no);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();

                // dataList is read before the status check. On TRUE at least one entry is
                // expected, because only index 0 is used.
                dataList = data_model_array.getData();
                if(data_model_array.getSuccess().equals("TRUE")){
                    // The values are also kept in myGobalVar, so they stay readable after this
                    // screen has closed.
                    myGobalVar.Card_no_var=dataList.get(0).getCard_no();
                    myGobalVar.CE_id_var=dataList.get(0).getCe_id();
                    Intent intent=new Intent(MyScanCard.this,ReplaceCardActivity.class);
                    intent.putExtra("cardno",myGobalVar.Card_no_var);
                    intent.putExtra("ce_id",myGobalVar.CE_id_var);
                    intent.putExtra("flag","1");
                    startActivity(intent);


                }
                else{
                    Toast.makeText(MyScanCard.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();

                }


            }



            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                // Every transport failure is reported as a lost connection, and no further screen
                // is opened.
                Toast.makeText(MyScanCard.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showCameraPreview() {

        // Without the permission the camera is not started; the request path runs instead.
        if (ActivityCompat.checkSelfPermission(MyScanCard.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){

            requestCameraPermission();

        } else{

            startScannerCamera();
        }
    }

    private void requestCameraPermission() {

        // The permission is requested at once when no rationale is due. After a refusal a
        // snackbar says why and requests it again on OK.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(MyScanCard.this, Manifest.permission.CAMERA)){
            ActivityCompat.requestPermissions(MyScanCard.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
        } else {
            Snackbar.make(findViewById(R.id.content_frame), R.string.camera_access_required,
                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(MyScanCard.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
                }
            }).show();
        }
    }

    private void startScannerCamera() {

        // The handler is set before the camera starts, so the first decoded frame reaches
        // handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

}
