/*
 * Lets a signed-in member change their password. The submit button checks the three fields in
 * order, stopping at the first problem with focus and a toast, and only then calls updatePass.
 * updatePass sends the member id from ShareUtils, the old and new passwords and the tag "change".
 * A "TRUE" success flag closes the screen, and the server's message is shown in either case.
 */
package com.dornenix.dolphin.activities;

import android.app.ProgressDialog;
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

public class ChangePassActivity extends AppCompatActivity {
    private EditText oldPass,newPass,confirmPass;
    private ProgressDialog progressDialog;

    private ShareUtils shareUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);

        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog =new Global_Methods().Loading_Show(this);

        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish();
            }
        });

        oldPass = findViewById(R.id.oldPass);
        newPass = findViewById(R.id.newPass);
        confirmPass = findViewById(R.id.confirmPass);
        View btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is judged after trimming, so a field holding only spaces counts as
                // empty.
                if (oldPass.getText().toString().trim().equals("")){
                    oldPass.requestFocus();
                    Toast.makeText(ChangePassActivity.this, "Please enter old password", Toast.LENGTH_SHORT).show();
                }
                else if (newPass.getText().toString().trim().equals("")){
                    newPass.requestFocus();
                    Toast.makeText(ChangePassActivity.this, "Please enter new password", Toast.LENGTH_SHORT).show();
                }
                else if (confirmPass.getText().toString().trim().equals("")){
                    confirmPass.requestFocus();
                    Toast.makeText(ChangePassActivity.this, "Please confirm password", Toast.LENGTH_SHORT).show();
                }
                else if (!newPass.getText().toString().equals(confirmPass.getText().toString())){
                    confirmPass.requestFocus();
                    Toast.makeText(ChangePassActivity.this, "Password did not matched", Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                        updatePass(oldPass.getText().toString(),newPass.getText().toString());
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(ChangePassActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void updatePass(String oldPass, String newPass) {
        // The dialog from Global_Methods.Loading_Show stays up until one of the two callbacks
        // dismisses it.
        progressDialog.show();
        Retrofit_Call.getApi().updatePass(
                new Global_Methods().Base64Encode(Common.API_KEY),
                shareUtils.getStringData("MEMBER_ID"),
                oldPass,
                newPass,
                "change"
        ).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                if (data_model_array.getSuccess().equals("TRUE")){
                    // finish only schedules the close, so the toast and dismiss below still run;
                    // the toast uses the application context so it can appear after this activity
                    // goes.
                    finish();
                }
                // Shown for both outcomes, so a rejected old password reaches the user as the
                // server's message.
                Toast.makeText(getApplicationContext(), data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: "+t.getMessage());
                // Any transport failure is reported as no connection, whatever the Throwable was.
                Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
