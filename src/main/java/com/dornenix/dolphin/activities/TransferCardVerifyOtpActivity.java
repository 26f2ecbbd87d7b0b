/*
 * Second step of card replacement. It shows which number the OTP went to, reads the code from a
 * pin view, and sends it for checking along with that number. On a "TRUE" reply it stores the
 * returned rows in the static Common.issueCardDetail, opens ReplaceCardActivity with flag "0" and
 * an empty card number and id, then closes. The resend link calls verifyMobileNo with the same
 * number. init must run before start, because start's listeners use the views and the mobile value
 * that init sets.
 */
package com.dornenix.dolphin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.goodiebag.pinview.Pinview;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.valdesekamdem.library.mdtoast.MDToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferCardVerifyOtpActivity extends AppCompatActivity {
    private static final String TAG = "TransferCardVerifyOtpAc";
    private Toolbar toolbar;
    private Pinview pinview;
    private FrameLayout proceedBtnLayout;
    private TextView resendBtn,mobileTxt;
    /**
     * Filled from the "mobile" extra in init and reused for both the check and any resend;
     * getStringExtra gives null if the extra is missing.
     */
    private String mobile = "";
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_card_verify_otp);
        init();
        start();

    }

    public void init()
    {
        toolbar = findViewById(R.id.toolbar);
        Global_Methods.setToolbar(this,"Verify OTP",toolbar);
        pinview = findViewById(R.id.pinview);
        proceedBtnLayout = findViewById(R.id.proceedBtnLayout);
        resendBtn = findViewById(R.id.resendBtn);
        mobileTxt = findViewById(R.id.mobileTxt);
        progressBar = findViewById(R.id.progressBar);
        mobile = getIntent().getStringExtra("mobile");
        // The "+91" prefix is only display text; requests send the number exactly as it was
        // received.
        mobileTxt.setText("OTP Send To +91 "+mobile);
    }

    public void start(){
        proceedBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userInput = pinview.getValue();
                // Only empty input is stopped here; any non-empty value is sent to the server,
                // which decides whether it matches.
                if(!TextUtils.isEmpty(userInput)){
                    // The server checks the typed OTP and answers the holder's card rows only when it matches.
                    progressBar.setVisibility(View.VISIBLE);
                    // The tags "verify" and "replace" go with the typed code and the mobile number
                    // from the intent.
                    Retrofit_Call.getApi().verifyOtp(new Global_Methods().Base64Encode(Common.API_KEY), mobile, userInput, "verify", "replace").enqueue(new Callback<Data_Model_Array>() {
                        @Override
                        public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                            // The spinner is hidden before the reply is inspected, so it clears
                            // both on success and when the code is rejected.
                            progressBar.setVisibility(View.GONE);
                            Data_Model_Array model_array = response.body();
                            if(model_array.getSuccess().equals("TRUE"))
                            {
                                // The rows are passed on through a static field rather than the
                                // intent, so they stay set after this screen finishes.
                                Common.issueCardDetail = model_array.getData();
                                Intent i = new Intent(TransferCardVerifyOtpActivity.this, ReplaceCardActivity.class);
                                i.putExtra("flag", "0");
                                i.putExtra("cardno", "");
                                i.putExtra("ce_id", "");
                                startActivity(i);
                                finish();
                                // Clearing runs after finish; finish only schedules the close, so
                                // the pin view can still be used here.
                                pinview.clearValue();
                            }else{
                                // Any non-"TRUE" reply is reported as an invalid OTP, and the
                                // server's own message is not shown.
                                MDToast.makeText(getApplicationContext(), "Please enter valid otp number",MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(TransferCardVerifyOtpActivity.this, "Please Connect Internet.", Toast.LENGTH_LONG).show();
                        }
                    });
                }else{
                    MDToast.makeText(getApplicationContext(), "Please enter pin number",MDToast.LENGTH_LONG, MDToast.TYPE_WARNING).show();
                }
            }
        });
        resendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyMobileNo(mobile);
            }
        });
    }

    /** Resend: the server makes a new OTP in place of the last and texts it. */
    public void verifyMobileNo(final String mobileNo){
        progressBar.setVisibility(View.VISIBLE);
        // Uses the same request as the first screen: tag "replace" with an empty final argument.
        // The progress bar is the only sign that the request is busy.
        Call<Data_Model_Array> call= Retrofit_Call.getApi().sendOtp(new Global_Methods().Base64Encode(Common.API_KEY),""+mobileNo,"replace","");
        Log.d("RRRRRR", "?customer_mob="+mobileNo);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array model_array = response.body();
                // The server's message is shown whether or not the resend succeeded.
                Toast.makeText(TransferCardVerifyOtpActivity.this, ""+model_array.getMsg(), Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d(TAG, "onFailure: "+t.toString());
                progressBar.setVisibility(View.GONE);
                Toast.makeText(TransferCardVerifyOtpActivity.this, "Please Connect Internet.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
