/*
 * Signs a user in with username and password and sends them to the home screen for their member
 * type. Start rejects empty fields before getLogin sends both values with the Base64-encoded API
 * key. When the response reports "TRUE", the first record's membertypeid chooses a branch. Each
 * branch saves its own set of ShareUtils strings and starts MainActivity, MainVendorActivity or
 * MainKitchenActivity in a fresh task. Two extra links open EnterMobileActivity with a "from"
 * extra of "otp" or "forgot".
 */
package com.dornenix.dolphin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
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

public class LoginActivity extends AppCompatActivity {

    private Button btnLogin;
    private EditText usernameTxt, passwordTxt;
    private LinearLayout loginProgressLayout;
    private ShareUtils shareUtils;

    /**
     * Holds the data array of the latest login response; only its first element is read.
     */
    private ArrayList<Datamodel> resList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Global_Methods().changeStatusBarColor(this);
        setContentView(R.layout.activity_login);
        Init();
        Start();
    }

    private void Init() {

        btnLogin = findViewById(R.id.btnLogin);
        usernameTxt = findViewById(R.id.usernameTxt);
        passwordTxt = findViewById(R.id.passwordTxt);
        loginProgressLayout = findViewById(R.id.loginProgressLayout);

        shareUtils = new ShareUtils(getApplicationContext());
        resList = new ArrayList<>();

        // Both links open the same screen, and the "from" extra tells it which flow to run.
        findViewById(R.id.otpLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(LoginActivity.this,EnterMobileActivity.class);
                intent.putExtra("from","otp");
                startActivity(intent);
            }
        });

        findViewById(R.id.forgotPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(LoginActivity.this,EnterMobileActivity.class);
                intent.putExtra("from","forgot");
                startActivity(intent);
            }
        });


    }


    private void Start() {

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a completely empty field is rejected; text made of spaces passes through
                // unchanged to the server.
                if (usernameTxt.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, "Please Enter Username", Toast.LENGTH_SHORT).show();
                } else if (passwordTxt.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                } else {
                    getLogin(usernameTxt.getText().toString(), passwordTxt.getText().toString());
                }

            }
        });


    }

    private void getLogin(final String username, final String password) {
        loginProgressLayout.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> loginCall = Retrofit_Call
                .getApi()
                .getLogin(new Global_Methods().Base64Encode(
                        Common.API_KEY), username + "", password + "");
        // Both travel in the POST body, not the URL; the log carries only the username.
        Log.d("WPPW","SHOWTHIS = "+Common.BASE_URL + "mobile_app_api/login_master.php "+
                "username=" + username);
        loginCall.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array ret_model = response.body();

                // The payload is stored and logged as JSON for every response, whether or not
                // login succeeded.
                resList = ret_model.getData();

                Log.d("WPPW",new Gson().toJson(resList));

                if(ret_model.getSuccess().equals("TRUE")){
                    Intent intent;

                    // The member type is compared as a string, so "1", "2" and "3" must match
                    // exactly; for example " 1" or "01" match no case.
                    String membertypeid = resList.get(0).getMembertypeid();
                    Log.d("WRRW", String.valueOf(membertypeid));

                    switch (membertypeid) {

                        case "1":

                            // Only type 1 stores USER_ID, and it stores no vendor, stall or
                            // kitchen ids.
                            shareUtils.saveString("USER_ID", resList.get(0).getUser_id());
                            shareUtils.saveString("MEMBER_ID", resList.get(0).getU_id());
                            shareUtils.saveString("MEMBER_TYPE", resList.get(0).getMembertypeid());
                            shareUtils.saveString("MEMBER_USERNAME", resList.get(0).getUsername());
                            intent = new Intent(LoginActivity.this, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back
                            // from the home screen does not return to the login screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                            break;

                        case "2":

                            shareUtils.saveString("MEMBER_ID", resList.get(0).getU_id());
                            shareUtils.saveString("MEMBER_TYPE", resList.get(0).getMembertypeid());
                            shareUtils.saveString("MEMBER_USERNAME", resList.get(0).getUsername());

                            shareUtils.saveString("MEMBER_VENDOR_ID", resList.get(0).getVendor_id());
                            shareUtils.saveString("MEMBER_STALL_ID", resList.get(0).getStall_id());
                            // The username exactly as typed is saved under MEMBER_PHONE, only for
                            // type 2.
                            shareUtils.saveString("MEMBER_PHONE", username);


                            intent = new Intent(LoginActivity.this, MainVendorActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                            break;

                        case "3":

                            shareUtils.saveString("MEMBER_ID", resList.get(0).getU_id());
                            shareUtils.saveString("MEMBER_TYPE", resList.get(0).getMembertypeid());
                            shareUtils.saveString("MEMBER_USERNAME", resList.get(0).getUsername());

                            // Type 3 stores KITCHEN_ID as well as the vendor and stall ids that
                            // type 2 also stores, but no MEMBER_PHONE.
                            shareUtils.saveString("KITCHEN_ID", resList.get(0).getKitchen_id());
                            shareUtils.saveString("MEMBER_VENDOR_ID", resList.get(0).getVendor_id());
                            shareUtils.saveString("MEMBER_STALL_ID", resList.get(0).getStall_id());

                            intent = new Intent(LoginActivity.this, MainKitchenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                            break;
                    }
                    finish();

                }else {
                    // On a refusal the server's message is shown and the screen stays open, so the
                    // user can retry with the same fields.
                    Toast.makeText(LoginActivity.this, ret_model.getMsg(), Toast.LENGTH_SHORT).show();
                }

                // The overlay is hidden after both success and refusal, because this line sits
                // outside the success check.
                loginProgressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("LOGLOG", "onFailure: " + t.getMessage());
                // Retrofit calls onFailure for network errors and also for responses it could not
                // convert, so both cases show the same "No Internet" message.
                Toast.makeText(LoginActivity.this, "No Internet", Toast.LENGTH_SHORT).show();
                loginProgressLayout.setVisibility(View.GONE);
            }
        });

    }

}
