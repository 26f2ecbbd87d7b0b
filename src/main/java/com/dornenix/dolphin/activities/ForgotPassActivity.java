/*
 * Lets a user set a new password by entering it twice. Once both fields pass the form checks, the
 * password is sent to the reset endpoint with the user id taken from the launching intent's
 * "user_id" extra. A "TRUE" reply starts LoginActivity in a fresh task. Every reply shows the
 * server message and closes the loading dialog, and a failed request is reported as a lost
 * connection.
 */
package com.dornenix.dolphin.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassActivity extends AppCompatActivity {

    private ShareUtils shareUtils;
    private EditText newPass, confirmPass;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);
        shareUtils = new ShareUtils(getApplicationContext());
        // One dialog is created up front; resetPass shows it and each callback dismisses it.
        progressDialog = new Global_Methods().Loading_Show(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        newPass = findViewById(R.id.newPass);
        confirmPass = findViewById(R.id.confirmPass);

        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty checks use trimmed text, so a field holding only spaces counts as
                // empty. The match check below compares untrimmed text, so "abc " and "abc" do not
                // match, and the untrimmed value is what gets sent.
                if (newPass.getText().toString().trim().equals("")) {
                    newPass.requestFocus();
                    Toast.makeText(ForgotPassActivity.this, "Please enter new password", Toast.LENGTH_SHORT).show();
                } else if (confirmPass.getText().toString().trim().equals("")) {
                    confirmPass.requestFocus();
                    Toast.makeText(ForgotPassActivity.this, "Please confirm password", Toast.LENGTH_SHORT).show();
                } else {
                    if (newPass.getText().toString().equals(confirmPass.getText().toString())) {
                        // Only exceptions thrown while the call is built reach this catch and are
                        // shown as a toast. Network errors arrive in onFailure instead.
                        try {
                            resetPass(newPass.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ForgotPassActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        confirmPass.requestFocus();
                        Toast.makeText(ForgotPassActivity.this, "Password did not matched", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void resetPass(String password) {
        progressDialog.show();
        // The request carries the encoded key, the intent's "user_id" extra, the tag "reset" and
        // the new password as typed.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().resetPass(
                new Global_Methods().Base64Encode(Common.API_KEY),
                getIntent().getStringExtra("user_id"),
                "reset",
                password);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array resObj = response.body();
                // Success requires the exact upper-case string "TRUE".
                if (resObj.getSuccess().equals("TRUE")) {
                    Intent intent = new Intent(ForgotPassActivity.this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK discards the existing back stack, so Back
                    // from the login screen cannot return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                // The server message is shown whether or not the reset succeeded.
                Toast.makeText(getApplicationContext(), resObj.getMsg(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                // Every failure is reported as a missing connection, whatever the cause; the real
                // message goes only to the log.
                Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
