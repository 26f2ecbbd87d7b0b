/*
 * Runs a two-step mobile check by OTP, either to log in or, when the "from" extra is "forgot", to
 * verify a user before a password reset. The button's text works as the stage marker. While it
 * does not read "Verify", a valid tap calls sendOtp. A successful sendOtp reveals the OTP field
 * and renames the button "Verify", so later taps send verifyOtp instead. After a verified login,
 * the first returned row's member type decides which values ShareUtils saves and which home screen
 * opens as a new task. In forgot mode, ForgotPassActivity opens with the user id instead. A single
 * progress dialog is shown during each request and dismissed when the callback runs.
 */
package com.dornenix.dolphin.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterMobileActivity extends AppCompatActivity {


    private EditText mobileNo, otpText;
    private TextView btnSend;
    private ProgressDialog progressDialog;
    /**
     * This is read once in onCreate and sent with both requests. The launching Intent must supply
     * it, because from.equals is called on it directly.
     */
    private String from;
    private LinearLayout otpLayout;
    private ShareUtils shareUtils;
    /**
     * Holds the rows of the last successful verification; only the first row is used.
     */
    private ArrayList<Datamodel> resList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_mobile);
        resList = new ArrayList<>();
        shareUtils = new ShareUtils(getApplicationContext());
        // A single dialog instance is reused, so sendOtp and the verify call each show it and
        // dismiss it in their callbacks.
        progressDialog =new Global_Methods().Loading_Show(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mobileNo=findViewById(R.id.mobileNo);
        otpText=findViewById(R.id.otpText);
        btnSend=findViewById(R.id.btnSend);
        otpLayout=findViewById(R.id.otpLayout);
        TextView tvLabel = findViewById(R.id.label);

        from = getIntent().getStringExtra("from");

        if (from.equals("forgot")) {
            tvLabel.setText("Mobile Verification");

        }

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check trims the text, but the length check counts the raw text, so it
                // needs exactly 10 characters, and spaces count toward the 10.
                if (mobileNo.getText().toString().trim().equals("")){
                    mobileNo.requestFocus();
                    Toast.makeText(EnterMobileActivity.this, "Please enter number", Toast.LENGTH_SHORT).show();
                } else if (mobileNo.getText().toString().length()!=10){
                    mobileNo.requestFocus();
                    Toast.makeText(EnterMobileActivity.this, "Enter valid number", Toast.LENGTH_SHORT).show();
                } else if (btnSend.getText().toString().equals("Verify")) {
                    // The server checks the typed OTP and answers the account rows only when it matches.
                    progressDialog.show();
                    // The OTP is sent as typed, even when empty, together with the mobile number,
                    // the tag "verify" and the mode from "from".
                    Retrofit_Call.getApi().verifyOtp(new Global_Methods().Base64Encode(Common.API_KEY), mobileNo.getText().toString(),
                            otpText.getText().toString(), "verify", from).enqueue(new Callback<Data_Model_Array>() {
                        @Override
                        public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                            // The dialog is dismissed before the body is read, so it closes
                            // whatever the outcome.
                            progressDialog.dismiss();
                            Data_Model_Array data_model_array = response.body();
                            if (data_model_array.getSuccess().equals("TRUE")){
                                resList = data_model_array.getData();
                                // In forgot mode this activity is not finished, so it remains on
                                // the back stack under ForgotPassActivity.
                                if (from.equals("forgot")) {
                                    Intent intent = new Intent(EnterMobileActivity.this, ForgotPassActivity.class);
                                    intent.putExtra("user_id", resList.get(0).getU_id());
                                    startActivity(intent);
                                } else {
                                    // The member type is matched as a string. A type other than
                                    // "1", "2" or "3" saves nothing and opens nothing, but the
                                    // finish below still closes this screen.
                                    switch (resList.get(0).getMembertypeid()) {
                                        case "1":
                                            // Only type "1" stores USER_ID, the key that
                                            // DamagesActvity reads when it sends its requests.
                                            shareUtils.saveString("USER_ID",resList.get(0).getUser_id());
                                            shareUtils.saveString("MEMBER_ID",resList.get(0).getU_id());
                                            shareUtils.saveString("MEMBER_TYPE",resList.get(0).getMembertypeid());
                                            shareUtils.saveString("MEMBER_USERNAME",resList.get(0).getUsername());
                                            // NEW_TASK together with CLEAR_TASK starts the home
                                            // screen in a fresh task, so Back does not return to
                                            // this login screen.
                                            startActivity(new Intent(EnterMobileActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                            break;
                                        case "2":
                                            shareUtils.saveString("MEMBER_ID",resList.get(0).getU_id());
                                            shareUtils.saveString("MEMBER_TYPE",resList.get(0).getMembertypeid());
                                            shareUtils.saveString("MEMBER_USERNAME",resList.get(0).getUsername());
                                            shareUtils.saveString("MEMBER_VENDOR_ID",resList.get(0).getVendor_id());
                                            shareUtils.saveString("MEMBER_STALL_ID",resList.get(0).getStall_id());
                                            // The phone saved here is the number typed on this
                                            // screen, not a value from the response.
                                            shareUtils.saveString("MEMBER_PHONE",mobileNo.getText().toString());
                                            startActivity(new Intent(EnterMobileActivity.this, MainVendorActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                            break;
                                        case "3":
                                            shareUtils.saveString("MEMBER_ID",resList.get(0).getU_id());
                                            shareUtils.saveString("MEMBER_TYPE",resList.get(0).getMembertypeid());
                                            shareUtils.saveString("MEMBER_USERNAME",resList.get(0).getUsername());
                                            // Kitchen members also save KITCHEN_ID, along with the
                                            // vendor and stall ids that vendors save.
                                            shareUtils.saveString("KITCHEN_ID",resList.get(0).getKitchen_id());
                                            shareUtils.saveString("MEMBER_VENDOR_ID",resList.get(0).getVendor_id());
                                            shareUtils.saveString("MEMBER_STALL_ID",resList.get(0).getStall_id());
                                            startActivity(new Intent(EnterMobileActivity.this, MainKitchenActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                            break;
                                    }
                                    finish();

                                }
                            }else {
                                // Any success value other than "TRUE" is reported as an OTP
                                // mismatch.
                                Toast.makeText(EnterMobileActivity.this, "OTP did not matched.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "Please Connect Internet.", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    });
                } else {
                    try {
                        // The catch only covers building and queueing the call; a network error
                        // arrives later in onFailure and never reaches this block.
                        sendOtp(mobileNo.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(EnterMobileActivity.this,e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /** The server makes the OTP and texts it; its answer carries no account rows. */
    public void sendOtp(final String mobile_no) {
        progressDialog.show();
        // The request always carries the tag "login", whatever the mode; the mode itself travels
        // as the last argument, from.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().sendOtp(new Global_Methods().Base64Encode(Common.API_KEY), mobile_no+"","login",from);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // Only a "TRUE" reply moves the screen to the verify stage; otherwise the button
                // keeps its text and the next tap asks for a new OTP.
                if (data_model_array.getSuccess().equals("TRUE")) {
                    otpLayout.setVisibility(View.VISIBLE);
                    otpText.requestFocus();
                    btnSend.setText("Verify");
                }
                // The message is toasted whatever the outcome; concatenating with "" shows a null
                // message as the text "null" rather than failing.
                Toast.makeText(getApplicationContext(), ""+data_model_array.getMsg(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet.", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });


    }


}
