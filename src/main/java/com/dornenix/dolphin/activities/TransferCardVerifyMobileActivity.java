/*
 * First step of replacing a card. It checks that the stored user may use this feature, then takes
 * a mobile number and asks the server to text an OTP to it. start sets the toolbar, calls
 * checkUser and wires the proceed button. checkUser shows either the form or the access-denied
 * layout, depending on the reply. After a successful OTP request the number is passed to
 * TransferCardVerifyOtpActivity and this screen closes. While a request is in flight the button is
 * disabled and its label is swapped for a spinner.
 */
package com.dornenix.dolphin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.valdesekamdem.library.mdtoast.MDToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferCardVerifyMobileActivity extends AppCompatActivity {
    private static final String TAG = "TransferCardVerifyMobil";
    private Toolbar toolbar;
    private EditText mobileNoTxt;
    private FrameLayout proceedBtnLayout;
    private TextView proceedTxt;
    private ProgressBar proceedProgressBar;
    /**
     * checkUser toggles dataLayout and access_denied as a pair, so after a reply only one of them
     * is visible.
     */
    private LinearLayout access_denied,progressLayout,dataLayout;
    private ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_card_verify_mobile);
        init();
        start();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        progressLayout = findViewById(R.id.progressLayout);
        access_denied = findViewById(R.id.access_denied);
        dataLayout = findViewById(R.id.dataLayout);

        mobileNoTxt = findViewById(R.id.mobileNoTxt);
        proceedBtnLayout = findViewById(R.id.proceedBtnLayout);
        proceedTxt = findViewById(R.id.proceedTxt);
        proceedProgressBar = findViewById(R.id.proceedProgressBar);
    }

    private void start() {
        Global_Methods.setToolbar(this,"Replace Card",toolbar);
        try {
            checkUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        proceedBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only check is on length. Any input of ten or more characters passes, for
                // example ten digits or nine digits plus a space. Nine characters gives the
                // warning toast.
                if(mobileNoTxt.getText().toString().length()>=10){
                    verifyMobileNo(mobileNoTxt.getText().toString());
                }
                else {
                    MDToast.makeText(getApplicationContext(), "Please Enter Valid Mobile No.",MDToast.LENGTH_LONG, MDToast.TYPE_WARNING).show();
                }
            }
        });
    }


    /** The server makes the OTP and texts it; the card rows come only with its check on the next screen. */
    public void verifyMobileNo(final String mobileNo){
        // Hiding the label, showing the spinner and disabling the button stop a second tap from
        // sending a duplicate request while this one is pending.
        proceedTxt.setVisibility(View.GONE);
        proceedProgressBar.setVisibility(View.VISIBLE);
        proceedBtnLayout.setEnabled(false);
        // The tag "replace" marks this as a card-replacement OTP; the final argument is sent
        // empty.
        Call<Data_Model_Array> call= Retrofit_Call.getApi().sendOtp(""+new Global_Methods().Base64Encode(Common.API_KEY),""+mobileNo,"replace","");
        Log.d("WIIW", "?customer_mob="+mobileNo+"&tag=replace");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array model_array = response.body();
                if(model_array.getSuccess().equals("TRUE")){
                    Log.d("JKLLKJ", "onResponse: "+model_array.getMsg());
                    // The number goes in the "mobile" extra, which the OTP screen reads both to
                    // show it and to send it with the check.
                    Intent i = new Intent(TransferCardVerifyMobileActivity.this,TransferCardVerifyOtpActivity.class);
                    i.putExtra("mobile",mobileNo);
                    startActivity(i);
                    // finish takes this screen off the back stack, so pressing back on the OTP
                    // screen does not return here.
                    finish();
                }else{
                    // For a non-"TRUE" reply only the server message is logged; the button state
                    // is restored below.
                    Log.d(TAG, "onResponse: "+model_array.getMsg());
                }
                // These three lines run after both branches and undo the busy state that was set
                // before the request.
                proceedProgressBar.setVisibility(View.GONE);
                proceedBtnLayout.setEnabled(true);
                proceedTxt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d(TAG, "onFailure: "+t);
                Toast.makeText(TransferCardVerifyMobileActivity.this, "Please Connect Internet.", Toast.LENGTH_LONG).show();
                proceedProgressBar.setVisibility(View.GONE);
                proceedBtnLayout.setEnabled(true);
                proceedTxt.setVisibility(View.VISIBLE);
            }
        });
    }


    public void checkUser()
    {
        progressLayout.setVisibility(View.VISIBLE);
        // The access check sends the tag "check" with the stored "USER_ID", and its answer decides
        // which layout is shown.
        Call<Data_Model_Array> call= Retrofit_Call.getApi().checkUser(new Global_Methods().Base64Encode(Common.API_KEY),"check",shareUtils.getStringData("USER_ID"));
        Log.d("WEEEEEEE",  "onResponse: tag: check  USER_ID: "+shareUtils.getStringData("USER_ID"));

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                try {
                    // A "TRUE" reply reveals the form, and any other value shows the access-denied
                    // layout. An exception while reading the body is caught, so the overlay is
                    // hidden either way.
                    if(array.getSuccess().equals("TRUE"))
                    {
                        dataLayout.setVisibility(View.VISIBLE);
                        access_denied.setVisibility(View.GONE);
                    }
                    else
                    {
                        dataLayout.setVisibility(View.GONE);
                        access_denied.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d(TAG, "onFailure: "+t);
                Toast.makeText(TransferCardVerifyMobileActivity.this, "Please Connect Internet.", Toast.LENGTH_LONG).show();
                // On failure neither layout is toggled, so both keep the visibility they had
                // before the check.
                progressLayout.setVisibility(View.GONE);
            }
        });
    }
}
